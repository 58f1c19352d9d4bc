package com.common.route.age;

/**
 * Told when the age dialog closes: the age answer kept (see AgeDialogHelper) and whether the user
 * answered rather than closing the dialog.
 */
public interface ShowAgeCallBack {
    void ageFinish(String age, Boolean isAgree);
}
