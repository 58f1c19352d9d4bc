package app.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.ShowAgeCallBack;

/**
 * The age question: a dialog asking whether the user is 13 or older. The answer is kept ("1" 13
 * or older, "2" under 13, "3" closed without an answer, "4" never asked) and goes to the caller
 * and to the age listener AgeHelper holds.
 */
public class AgeDialogHelper {
    private static final String KEY_AGE = "AGE_DIALOG_ANSWER";

    public static String getAge() {
        return SharedPreferencesUtil.getInstance().getString(KEY_AGE, "4");
    }

    /**
     * showType says who asks ("1" the ad SDK); the dialog is the same for all.
     */
    public static void show(Activity activity, String showType, ShowAgeCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("How old are you?")
                .setPositiveButton("13 or older", (dialog, which) -> answer("1", true, callBack))
                .setNegativeButton("Under 13", (dialog, which) -> answer("2", true, callBack))
                .setOnCancelListener(dialog -> answer("3", false, callBack))
                .show();
    }

    private static void answer(String age, boolean isAgree, ShowAgeCallBack callBack) {
        SharedPreferencesUtil.getInstance().setString(KEY_AGE, age);
        if (callBack != null) {
            callBack.ageFinish(age, isAgree);
        }
        AgeHelper.notifyResult(isAgree);
    }
}
