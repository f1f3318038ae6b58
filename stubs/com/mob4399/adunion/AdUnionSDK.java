/* Stand-in for the 4399 ad SDK: no ad service is reached; init needs an app key. */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    public static void init(Activity activity, String appKey, OnAuInitListener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.onFailed("广告appKey为空");
        } else {
            listener.onSucceed();
        }
    }
}
