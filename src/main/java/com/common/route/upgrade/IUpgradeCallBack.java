package com.common.route.upgrade;

/**
 * Told the state of the force-update dialog; 0: none is shown.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int state);
}
