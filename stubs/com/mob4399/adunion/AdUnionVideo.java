/* Stand-in for the 4399 ad SDK's rewarded video: no ad is shown; with a pos id it plays through. */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final String posId;
    private final OnAuVideoAdListener listener;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void show() {
        if (posId == null || posId.isEmpty()) {
            listener.onVideoAdFailed("视频广告位id为空");
            return;
        }
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
    }
}
