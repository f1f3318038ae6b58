/*
 * Runs DGameActivity under Robolectric through launch, user-center logout and account switch,
 * video ads, payment and exit, and checks what it reports. Each test reads results in three ways:
 * the last message sent to Unity, which UnityPlayer.UnitySendMessage writes to the log under the
 * tag "Unity"; the latest toast; and shadow state of the activity, the process and the alarm
 * manager. Faults in configuration are set up by blanking a manifest meta-data entry before
 * launch, and SDK answers by putting an OperateCenter subclass into the activity's mOpeCenter.
 */
package com.jalvevik.ninja.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Process;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DGameActivityTest {

    /** Starts the activity as Android does, with the meta-data of that name emptied first. */
    private DGameActivity start(String emptyMeta) {
        // The entry is set to an empty string before buildActivity, so the blank value is in place
        // for the whole launch. The package name must match the app's own, or
        // getInternalMutablePackageInfo finds nothing.
        if (emptyMeta != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.jalvevik.ninja.m4399")
                .applicationInfo.metaData.putString(emptyMeta, "");
        }
        // setup() takes the activity through create, start and resume, so whatever the launch
        // triggers has already run when the test gets the activity.
        return Robolectric.buildActivity(DGameActivity.class).setup().get();
    }

    /** The last JSON message that reached the Unity game. */
    private static String unity() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Each log line reads "gameObject.method json", so removing the prefix leaves only the
        // JSON. With nothing logged, the index is -1 and get throws.
        return logs.get(logs.size() - 1).msg.replace("DGameSDK.OnSDKMessage ", "");
    }

    /**
     * A full end needs three signs: the SDK center reference cleared, finish() called, and the
     * current process killed, as ShadowProcess records it.
     */
    private static void assertEnded(DGameActivity activity) {
        assertNull(activity.mOpeCenter);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void launchLogsInAndInitsAds() {
        DGameActivity activity = start(null);
        assertEquals("{\"eventCode\":0,\"eventName\":\"onInitAdSucc\"}", unity());
        // The same position id shows up below as sceneId in the video ad message.
        assertEquals("10086", activity.videoPosId);
        assertFalse(activity.isFinishing());

        // A second activity in the same test: with a blank ad key, init fails, and the SDK's
        // message is shown as a toast and also sent as eventData of onInitAdFail.
        start("AD_AppKey");
        assertEquals("广告appKey为空", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"eventCode\":0,\"eventData\":\"广告appKey为空\",\"eventName\":\"onInitAdFail\"}", unity());
    }

    @Test
    public void refusedLoginEndsTheGame() {
        // A blank APP_key is expected to reach login as an empty game key, which
        // OperateCenter.login refuses with NO_GAME_KEY.
        assertEnded(start("APP_key"));
    }

    private static void assertRestarted(Activity activity) {
        // A restart shows up as an alarm whose PendingIntent relaunches DGameActivity.
        ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(DGameActivity.class.getName(),
            shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The alarm must fire after now and no more than 200 ms later.
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(delay > 0 && delay <= 200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userCenterLogoutRestarts() {
        DGameActivity activity = start(null);
        // This calls the listener that the activity passed to init, which OperateCenter.init keeps
        // in initListener.
        OperateCenter.getInstance().initListener.onUserAccountLogout(true, OperateCenter.LOGGED_OUT);
        assertEquals("已退出登录(从用户中心退出)", ShadowToast.getTextOfLatestToast());
        assertRestarted(activity);
    }

    @Test
    public void userCenterSwitchRestarts() {
        DGameActivity activity = start(null);
        OperateCenter.getInstance().initListener.onSwitchUserAccountFinished(false, new User("p2"));
        assertEquals("p2(不是从用户中心切换用户)", ShadowToast.getTextOfLatestToast());
        assertRestarted(activity);
    }

    @Test
    public void videoAdRewardsOnClose() {
        DGameActivity activity = start(null);
        activity.showVideoAd();
        // eventData holds the DAdInfo as a JSON string inside the outer JSON, which is why it is
        // escaped twice. The last message is onVideoAdClose with couldReward true, because
        // AdUnionVideo.show calls show, complete and closed in that order.
        assertEquals("{\"eventCode\":0,\"eventData\":\"{\\\"adChannel\\\":\\\"4399\\\",\\\"advertiser\\\":"
            + "\\\"4399\\\",\\\"couldReward\\\":true,\\\"sceneId\\\":\\\"10086\\\"}\",\"eventName\":\"onVideoAdClose\"}",
            unity());
        // A close with no completion before it must report couldReward false.
        activity.videoAd.listener.onVideoAdClosed();
        assertTrue(unity().contains("couldReward\\\":false"));

        start("AD_AppKey").showVideoAd();
        assertEquals("{\"eventCode\":0,\"eventData\":\"视频广告位id为空\",\"eventName\":\"onShowVideoAdFailed\"}", unity());
    }

    /** A billing service that answers paid or not with the code, and records what it was asked. */
    private static OperateCenter billing(boolean paid, int code, String[] asked) {
        // The listener is answered at once, so the result is there as soon as payByProduct
        // returns.
        return new OperateCenter() {
            @Override
            public void recharge(Activity a, int price, String transNo, String name, OnRechargeFinishedListener l) {
                // The price arrives as an int, so the "1990" in cents must be turned into 19 (1990
                // / 100, the remainder dropped) before recharge is called.
                asked[0] = price + " " + transNo + " " + name;
                l.onRechargeFinished(paid, code, "ok");
            }
        };
    }

    @Test
    public void payReportsPaidOnlyWithoutCode9002() {
        String product = "{\"productPrice\":\"1990\",\"transNo\":\"t1\",\"productName\":\"gold\"}";
        String failed = "{\"eventCode\":0,\"eventData\":\"支付失败\",\"eventName\":\"onPayFail\"}";
        DGameActivity activity = start(null);
        // The default center's recharge always answers unpaid, so this first payment fails with
        // both a toast and onPayFail.
        activity.payByProduct(product);
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals(failed, unity());

        String[] asked = new String[1];
        activity.mOpeCenter = billing(true, 200, asked);
        activity.payByProduct(product);
        assertEquals("19 t1 gold", asked[0]);
        assertEquals("{\"eventCode\":0,\"eventName\":\"onPaySucc\"}", unity());

        // A paid flag with code 9002 still counts as a failure, while the same flag with code 200
        // counted as paid.
        activity.mOpeCenter = billing(true, 9002, asked);
        activity.payByProduct(product);
        assertEquals(failed, unity());
    }

    @Test
    public void exitQuitsOnlyWhenTheSdkSaysSo() {
        DGameActivity activity = start(null);
        activity.mOpeCenter = new OperateCenter() {
            @Override
            public void shouldQuitGame(Activity a, OnQuitGameListener listener) {
                // The SDK answering false must leave the activity running.
                listener.onQuitGame(false);
            }
        };
        activity.exit();
        assertFalse(activity.isFinishing());

        // The shared instance's shouldQuitGame answers true, which must end the game completely.
        activity.mOpeCenter = OperateCenter.getInstance();
        activity.exit();
        assertEnded(activity);
    }
}
