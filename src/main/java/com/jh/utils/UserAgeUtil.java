/*
 * Answers age questions for ad code: whether the stored age marks a user under 13, and whether the
 * online "child_directed_return" switch allows returning the age. It also reads how many inits
 * "init_max_config" allows when "age_control" is "1" or "2". showAgeDialog opens the age dialog
 * through AgeDialogHelper, guarded by sIsShow, and passes the result to a ShowCallBack.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.util.AgeDialogHelper;
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import com.adv.core.AdsManager;
import com.common.route.age.ShowAgeCallBack;

public class UserAgeUtil {
    public static final String AGE_ABOVE_13 = "1";//正常年龄 ，年龄大于等于13岁
    public static final String AGE_BELOW_13 = "2";//年龄小于13岁
    public static final String NO_CHOICE = "4"; //本地表示从未选择过
    public static final String CLOSE_POP = "3"; //本地表示关闭弹窗
    /**
     * The online child_directed_return value that forbids returning the age. Any other value,
     * including none, allows it.
     */
    private static final String CANNOT_RETURN_AGE = "1";

    /**
     * Set when a dialog is started. While it is true, later calls to showAgeDialog answer false at
     * once.
     */
    private  static volatile boolean sIsShow;

    private static final String ONLINE_PARAM_KEY = "child_directed_return";

    private static final String AGE_SHOW_CONFIG = "age_control";
    private static final String INIT_MAX_CONFIG = "init_max_config";
    private static final String SHOW_DIALOG_BY_AD = "1";

    public static String getAgeValue() {
        return AgeDialogHelper.getAge();
    }

    /**
     * 判断用户是否禁止年龄选择
     * */
    public static boolean canReturnAge(){
        String onlineDate = OnlineConfig.getOnlineConfigParams(ONLINE_PARAM_KEY);
        boolean isCannotReturnAge = CANNOT_RETURN_AGE.equals(onlineDate);
        return !isCannotReturnAge;
    }

    public static boolean isAgeRestrictedUser() {
        String ageValue = getAgeValue();
        return AGE_BELOW_13.equals(ageValue);
    }

    /**
     * @return init_max_config 的值，age_control 不为 1 或 2 时为 0
     */
    public static int getMaxInitConfig(){
        String onlineControl = OnlineConfig.getOnlineConfigParams(AGE_SHOW_CONFIG);

        // Example: age_control "2" with init_max_config "5" gives 5. age_control "0" gives 0
        // without reading init_max_config. 0 is also the default handed to
        // PriceFormatter.parseInt.
        if(TextUtils.equals(onlineControl,"1")||TextUtils.equals(onlineControl,"2")){
            String onlineParams = OnlineConfig.getOnlineConfigParams(INIT_MAX_CONFIG);

            return PriceFormatter.parseInt(onlineParams, 0);
        }else{
            return  0;
        }

    }

    public static void showAgeDialog(Context context, ShowCallBack showCallBack){

        final ShowCallBack callBack = showCallBack;
        final boolean isOpenTest = AdsTestUtils.getInstance().isOpenAdsTest;

        // In ads test mode, with a context that is not an Activity, or while a dialog is marked
        // shown, the callback gets false and no dialog appears.
        if(isOpenTest||!(context instanceof Activity)||sIsShow){
            showCallBack.showFinish(false);
            return;
        }
        sIsShow = true;

            AgeDialogHelper.show((Activity) context,
                    SHOW_DIALOG_BY_AD,
                    new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String age, Boolean isAgree) {
                            // Privacy states are refreshed only on agreement, and before the
                            // caller's callback runs.
                            if(isAgree){
                                //弹出年龄选择弹窗后，更新隐私状态
                                AdsManager.getInstance().updatePrivacyStates();
                            }
                            ShowCallBack show = callBack;
                            show.showFinish(isAgree);

                        }
                    });
        }

    public interface ShowCallBack {
        void showFinish(Boolean showResult);}

}
