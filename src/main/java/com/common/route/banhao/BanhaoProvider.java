package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

/**
 * Route to the module that shows the game's publishing licence number.
 */
public interface BanhaoProvider {
    String getBanhaoInGame(Activity activity);

    void showBanhao(Context context);
}
