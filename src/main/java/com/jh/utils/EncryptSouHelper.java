/*
 * Holds two values, source and plan, parsed from a JSON media string that MediaDataProvider
 * supplies. The singleton constructor parses any data already available. init registers a provider
 * callback when that data is empty or lacks the source key. Later results are parsed and reported
 * to the listener only while the request switch is on, so setRequestSwitch(true) must be in effect
 * when the result arrives.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.util.MediaDataCallback;
import app.util.MediaDataProvider;

import org.json.JSONObject;

public class EncryptSouHelper {

    private static final String TAG = "EncryptSouHelper";

    private static final String SOURCE_KEY = "user_param4";
    private static final String PLAN_KEY = "user_param3";

    private String mSou = "";
    private String mPl = "";
    private String mMediaStr = "";
    private boolean requestSwitch;
    private EncryptSouListener encryptSouListener;


    private static volatile EncryptSouHelper INSTANCE;

    private EncryptSouHelper() {
        mMediaStr = MediaDataProvider.getMediaData();
        if (!TextUtils.isEmpty(mMediaStr)) {
            parseMediaData(mMediaStr);
        }
    }

    public static EncryptSouHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (EncryptSouHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EncryptSouHelper();
                }
            }
        }
        return INSTANCE;
    }

    private void setCallBack() {
        MediaDataProvider.setCallback(new MediaDataCallback() {
            @Override
            public void result(String str) {
                // A result that arrives while the switch is off, or an empty one, is dropped and
                // the listener is not called.
                if (requestSwitch) {
                    if (!TextUtils.isEmpty(str)) {
                        parseMediaData(str);
                        if (encryptSouListener != null) {
                            encryptSouListener.onMediaSuccess();
                        }
                    }

                }
            }
        });
    }

    /**
     * optString yields "" for a missing key, so valid JSON without a key clears that field.
     * Malformed JSON is ignored and the previous values stay.
     */
    private void parseMediaData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            mSou = jsonObject.optString(SOURCE_KEY);
            mPl = jsonObject.optString(PLAN_KEY);
        } catch (Exception e) {
        }
    }

    private void log(String msg) {
    }

    public String getmSou() {
        // Never returns null; the same holds for getmPl.
        return mSou == null ? "" : mSou;
    }

    public String getmPl() {
        return mPl == null ? "" : mPl;
    }

    /**
     * Sets the flag for the provider as well as gating the callback.
     */
    public void setRequestSwitch(boolean switchRequest) {
        this.requestSwitch = switchRequest;
        MediaDataProvider.setSwitch(switchRequest);
    }

    public void init(EncryptSouListener listener) {
        this.encryptSouListener = listener;
        // This is a substring check on the raw string, so the key merely appearing in the text is
        // enough to skip registering the callback.
        if (TextUtils.isEmpty(mMediaStr) || !mMediaStr.contains(SOURCE_KEY)) {
            setCallBack();
        }
    }

    public interface EncryptSouListener {
        void onMediaSuccess();
    }

}
