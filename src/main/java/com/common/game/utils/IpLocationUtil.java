/*
 * Wraps CommonUtils.requestIpLocation: requestLocation passes an inner listener that logs each
 * outcome and forwards the raw response or error message to the caller's IpLocationCallback.
 */
package com.common.game.utils;

import com.common.common.utils.CommonUtils;
import com.common.common.utils.Logger;

public class IpLocationUtil {

    public static String TAG = "COM-IpLocationUtil";

    private volatile static IpLocationUtil instance;

    private IpLocationUtil() {
    }

    public static IpLocationUtil getInstance() {
        if (instance == null) {
            synchronized (IpLocationUtil.class) {
                instance = new IpLocationUtil();
            }
        }
        return instance;
    }

    public interface IpLocationCallback {
        void onSuccess(final String location);

        void onFail(final String msg);
    }

    /**
     * The callback is used as given in both branches, so a null callback fails only when a result
     * arrives.
     */
    public void requestLocation(IpLocationCallback ipLocationCallback){
        CommonUtils.requestIpLocation(new CommonUtils.IpLocationListener() {
            @Override
            public void onSuccess(String response) {
                Logger.LogD(TAG,"获取位置信息成功："+response);
                ipLocationCallback.onSuccess(response);
            }

            @Override
            public void onFail(String ioException) {
                Logger.LogD(TAG,"获取位置信息报错："+ioException);
                ipLocationCallback.onFail(ioException);
            }
        });
    }
}
