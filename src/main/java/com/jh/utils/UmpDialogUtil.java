/*
 * Shows a consent dialog that cannot be cancelled, with links to the terms of service and the
 * privacy policy, when the online "GDPRCustom" value is "2" and the user has not yet agreed.
 * showCustomizeDialog picks the current host or overlay activity and passes it to showUmpDialog.
 * showUmpDialog builds the linked text with getSpannableString and the button label with
 * getNextText. Tapping the button stores the agreement under HAS_AGREE_CUSTOMIZE_UMP, tells
 * UmpHelper and reports a click event. isUserConsent reads the same flag, and the online value is
 * fetched once and cached in the singleton.
 */
package com.jh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.AdEventReporter2;
import app.util.OnlineConfig;
import app.util.ResourceHelper;
import app.util.UmpHelper;

import com.common.common.act.v2.ActDelegate;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;

import java.util.HashMap;

public class UmpDialogUtil {

    /**
     * Set before the online read in getGDPRCustom, so each instance fetches the config at most
     * once and later calls return the cached GDPRCustom.
     */
    private volatile boolean hasGetGDPRCustom = false;
    private String GDPRCustom = "";
    /**
     * SharedPreferences key for the stored agreement: written true by the dialog button and read
     * by isUserConsent and showCustomizeDialog.
     */
    public String HAS_AGREE_CUSTOMIZE_UMP = "HAS_AGREE_CUSTOMIZE_UMP";
    /**
     * Makes the button handler do its work once. The first click sets it and nothing in this class
     * clears it, so later clicks only log and return.
     */
    private volatile boolean hasDismissDialog = false;
    private final String TAG = "UmpDialogUtil ";

    private UmpDialogUtil(){}

    private static volatile UmpDialogUtil instance;

    /**
     * Double-checked locking: the volatile instance field keeps other threads from seeing a partly
     * built object.
     */
    public static UmpDialogUtil getInstance() {
        if (instance == null) {
            synchronized (UmpDialogUtil.class) {
                if (instance == null) {
                    instance = new UmpDialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the localized "next_ump" string. Falls back to the literal "NEXT" when the activity
     * is gone, the resource is absent (id -1) or the text is empty.
     */
    private String getNextText(Activity activity){
        if (activity == null || activity.isFinishing()){
            return "NEXT";
        }
        int id = ResourceHelper.getIdByName("string", "next_ump");
        if (id == -1){
            return "NEXT";
        }

        String next = activity.getResources().getString(id);
        if (TextUtils.isEmpty(next)){
            next = "NEXT";
        }

        return next;
    }

    /**
     * Builds the dialog text from seven named string resources. Returns null if the activity is
     * gone or any piece is missing, and showUmpDialog then skips the dialog.
     */
    private SpannableString getSpannableString(Activity activity){
        if (activity == null || activity.isFinishing()){
            return null;
        }

        int product_id = ResourceHelper.getIdByName("string", "product_ump");
        int introduction_part_one = ResourceHelper.getIdByName("string", "introduction_part_one_ump");
        int introduction_part_two = ResourceHelper.getIdByName("string", "introduction_part_two_ump");
        int terms_service = ResourceHelper.getIdByName("string", "terms_service_ump");
        int introduction_part_there = ResourceHelper.getIdByName("string", "introduction_part_there_ump");
        int privacy_policy = ResourceHelper.getIdByName("string", "privacy_policy_ump");
        int introduction_part_four = ResourceHelper.getIdByName("string", "introduction_part_four_ump");

        // ResourceHelper reports a missing resource as -1. Every id is logged so the missing one
        // can be found.
        if (product_id == -1
                || introduction_part_one == -1
                || introduction_part_two == -1
                || terms_service == -1
                || introduction_part_there == -1
                || privacy_policy == -1
                || introduction_part_four == -1){
            log(" productId "+product_id);
            log(" introductionPartOneId "+introduction_part_one);
            log(" introductionPartTwoId "+introduction_part_two);
            log(" termsServiceId "+terms_service);
            log(" introductionPartThereId "+introduction_part_there);
            log(" privacyPolicyId "+privacy_policy);
            log(" introductionPartFourId "+introduction_part_four);
            return null;
        }

        // Fall back to the bundled product name when the app name is unavailable
        String product = GameActHelper.getAppNameStatic();
        if (TextUtils.isEmpty(product)){
            product = activity.getResources().getString(product_id);
        }

        // The text is joined as part one, space, product, part two, space, terms, space, part
        // three, space, privacy, then ".\n" and part four. The span offsets below depend on this
        // exact order.
        String splice1 = activity.getResources().getString(introduction_part_one)+" "+product+activity.getResources().getString(introduction_part_two)+" ";
        String termsOfService = activity.getResources().getString(terms_service);
        String splice2 = " "+activity.getResources().getString(introduction_part_there)+" ";
        String privacyPolicy = activity.getResources().getString(privacy_policy);
        String splice3 = ".\n"+activity.getResources().getString(introduction_part_four);

        // The splice pieces always carry their added spaces, so in practice this check catches an
        // empty product, terms or privacy string.
        if (TextUtils.isEmpty(product)
                || TextUtils.isEmpty(splice1)
                || TextUtils.isEmpty(termsOfService)
                || TextUtils.isEmpty(splice2)
                || TextUtils.isEmpty(privacyPolicy)
                || TextUtils.isEmpty(splice3)){
            log(" product "+product);
            log(" splice1 "+splice1);
            log(" termsOfService "+termsOfService);
            log(" splice2 "+splice2);
            log(" privacyPolicy "+privacyPolicy);
            log(" splice3 "+splice3);
            return null;
        }

        String content = splice1 + termsOfService + splice2 + privacyPolicy + splice3;

        SpannableString spannableString = new SpannableString(content);
        // The whole text is drawn black, whatever text color the dialog theme uses.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets come from the concatenation. With splice1 of 30 chars, terms of 16, splice2 of 5
        // and privacy of 14, terms covers 30 to 46 and privacy covers 51 to 65, end exclusive.
        int start = splice1.length();

        int end = start + termsOfService.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomClickableSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        start = end+splice2.length();
        end = start + privacyPolicy.length();

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomClickableSpan(1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Link span whose clickType picks the target: 0 opens the terms of service, 1 the privacy
     * policy, and any other value does nothing.
     */
    private static class CustomClickableSpan extends ClickableSpan {
        private final int clickType;

        public CustomClickableSpan(int clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(View widget) {
            if (clickType == 0) {
                GameActHelper.gotoTermsServiceStatic();
            } else if (clickType == 1){
                GameActHelper.gotoPrivacyPolicyStatic();
            }
        }

        /**
         * Replaces the default link color with black and draws the link bold and underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLACK);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }
    }


    /**
     * Builds the dialog in code: a padded TextView inside a centered LinearLayout, with a single
     * positive button.
     */
    private void showUmpDialog(Activity activity){
        if (activity == null || activity.isFinishing()){
            log(" showUmpDialog activity null "+activity);
            return;
        }

        final SpannableString spannableString = getSpannableString(activity);
        if (spannableString == null){
            log(" showUmpDialog failure spannableString null ");
            return;
        }

        TextView textView = new TextView(activity);
        textView.setPadding(50, 50, 50, 50);
        textView.setTextSize(16);
        textView.setText(spannableString);
        // ClickableSpans receive taps only through LinkMovementMethod. The transparent highlight
        // hides the tap highlight on the links.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(textView);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);

        builder.setPositiveButton(getNextText(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log(" onClick hasDismissDialog " + hasDismissDialog);
                if (hasDismissDialog){
                    return;
                }
                hasDismissDialog = true;

                // Sends "UMP_POP" as status and "CLICK" as name, following uploadEvent's parameter
                // order.
                uploadEvent("UMP_POP","CLICK");

                // The agreement flag is written before UmpHelper.notifyResult is called, so
                // consent is already stored when the result is announced.
                SharedPreferencesUtil.getInstance().setBoolean(HAS_AGREE_CUSTOMIZE_UMP,true);
                UmpHelper.notifyResult();

                dialog.dismiss();
            }
        });
        // With setCanceledOnTouchOutside(false) as well, neither the back button nor an outside
        // tap closes the dialog, which leaves the button as the only way out.
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        uploadEvent("UMP_POP","SHOW");
    }

    private void log(String txt) {
        DAULogger.LogDByDebug(TAG + txt);
    }

    /**
     * The first argument goes into "status" and the second into "name" of a "custom_gdpr" event.
     */
    private void uploadEvent(String status, String value){
        log(" uploadTestEvent-> value:" + value +" status "+status);

        HashMap<String, Object> eValue = new HashMap<>(2);
        eValue.put("status", status);
        eValue.put("name", value);

        AdEventReporter2.getInstance().trackEvent("custom_gdpr", eValue, 1);
    }

    /**
     * Reads "GDPRCustom" from online config on the first call and returns the cached string
     * afterwards, even if the online value later changes.
     */
    public String getGDPRCustom() {

        if (!hasGetGDPRCustom){
            hasGetGDPRCustom = true;
            GDPRCustom = OnlineConfig.getOnlineConfigParams("GDPRCustom");
        }

        return GDPRCustom;
    }

    public boolean isUserConsent(){
        // When nothing is stored, this defaults to true unless the online value requires the
        // dialog, in which case it defaults to false like showCustomizeDialog.
        return SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP,!TextUtils.equals("2",getGDPRCustom()));
    }

    /**
     * Only the value "2" with no stored agreement leads to the dialog; here a missing flag counts
     * as not agreed. Every call logs the value and the flag.
     */
    public void showCustomizeDialog(){
        String gdprCustom = getGDPRCustom();

        boolean hasAgreeUmp = SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP, false);

        if (TextUtils.equals("2",gdprCustom)){
            if (!hasAgreeUmp){
                boolean defaultHost = ActDelegate.getInstance().isDefaultHost();
                Activity act;
                // Uses the host's activity when the host is the default, otherwise the overlay's.
                // showUmpDialog returns early if that activity is null or finishing.
                if (defaultHost){
                    act = ActDelegate.getInstance().getHost().getAct();
                }
                else {
                    act = ActDelegate.getInstance().getOverlay().getAct();
                }
                showUmpDialog(act);
            }
        }
        log(" showCustomizeDialog gdprCustom " + gdprCustom +" hasAgreeCustomizeUmp "+hasAgreeUmp);
    }
}
