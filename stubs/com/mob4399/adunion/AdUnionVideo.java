/* Stand-in for the 4399 ad SDK's rewarded video: no ad is shown; it loads, then with a pos id plays through. */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final String posId;
    /** The player closes the video early through this. */
    public final OnAuVideoAdListener listener;
    private boolean loaded;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        activity.getMainExecutor().execute(() -> loaded = true);
    }

    public void show() {
        if (posId == null || posId.isEmpty()) {
            listener.onVideoAdFailed("视频广告位id为空");
            return;
        }
        if (!loaded) {
            listener.onVideoAdFailed("视频广告未加载");
            return;
        }
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
    }
}
