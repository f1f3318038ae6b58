/*
 * Wires an activity to two SDKs: OperateCenter for login, account changes, quitting and recharge,
 * and AdUnionSDK for rewarded video ads. onCreate configures and initializes OperateCenter, whose
 * init callback immediately requests login, then starts the ad SDK, whose success callback builds
 * the video ad. Each outcome is reported by filling the shared mDBaseInfo and passing its JSON to
 * onUnitySendMessage. Logout and account switches relaunch the app through an alarm, while a
 * failed login or a confirmed quit tears down OperateCenter and kills the process.
 */
package com.jalvevik.ninja.m4399;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.alibaba.fastjson.JSON;
import com.dgame.dbase.DBaseActivity;
import com.dgame.info.DAdInfo;
import com.dgame.info.DProductInfo;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class DGameActivity extends DBaseActivity {
    
    /**
     * Read from the AD_PosId metadata only when ad init succeeds; until then it is null.
     */
    protected String videoPosId;
    protected AdUnionVideo videoAd;
    /**
     * Reused for every close event; couldReward is set by onVideoAdComplete and cleared after each
     * close is reported.
     */
    protected DAdInfo mAdInfo = new DAdInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // OperateCenter is set up before the ad SDK starts; exit and payByProduct dereference
        // mOpeCenter directly, so it must be assigned here first.
        initSDK();
        
        /** --------------4399广告sdk------------- **/
        AdUnionSDK.init(this, getMetaDataValue("AD_AppKey"), onAuInitListener);
    }

    /**
     * Assigned by initSDK and cleared by destroySDK.
     */
    OperateCenter mOpeCenter;

    /** --------------4399广告sdk------------- **/
    private OnAuInitListener onAuInitListener = new OnAuInitListener() {

        @Override
        public void onSucceed() {
            mDBaseInfo.eventName = "onInitAdSucc";
            mDBaseInfo.eventCode = 0;
            mDBaseInfo.eventData = null;
            // mDBaseInfo is shared by every callback, so each one sets all three fields before
            // serializing, and no value from an earlier event leaks into this message.
            onUnitySendMessage(JSON.toJSONString(mDBaseInfo));

            // 4399:初始化成功之后再创建视频广告
            videoPosId = getMetaDataValue("AD_PosId");
            // The video ad is only built after ad init succeeds, so videoAd stays null until
            // then and showVideoAd makes one with the null videoPosId.
            videoAd = new AdUnionVideo(DGameActivity.this, videoPosId, onAuVideoAdListener);
        }

        @Override
        public void onFailed(String msg) {
            showToast(msg);
            mDBaseInfo.eventName = "onInitAdFail";
            mDBaseInfo.eventCode = 0;
            mDBaseInfo.eventData = msg;
            onUnitySendMessage(JSON.toJSONString(mDBaseInfo));
        }
    };

    /** --------------4399广告sdk------------- **/
    private OnAuVideoAdListener onAuVideoAdListener = new OnAuVideoAdListener() {

        @Override
        public void onVideoAdLoaded() {
        }

        @Override
        public void onVideoAdShow() {
        }

        @Override
        public void onVideoAdClosed() {
            // couldReward is read here: it is true only if onVideoAdComplete fired for this view,
            // otherwise it still holds the false left by the previous close.
            mAdInfo.sceneId = videoPosId;
            mAdInfo.advertiser = "4399";
            mAdInfo.adChannel = "4399";
            mDBaseInfo.eventName = "onVideoAdClose";
            mDBaseInfo.eventCode = 0;
            mDBaseInfo.eventData = JSON.toJSONString(mAdInfo);
            onUnitySendMessage(JSON.toJSONString(mDBaseInfo));
            // Reset after sending so the next video reports no reward unless it also completes.
            mAdInfo.couldReward = false;
        }

        @Override
        public void onVideoAdFailed(String msg) {
            mDBaseInfo.eventName = "onShowVideoAdFailed";
            mDBaseInfo.eventCode = 0;
            mDBaseInfo.eventData = msg;
            onUnitySendMessage(JSON.toJSONString(mDBaseInfo));
        }

        @Override
        public void onVideoAdClicked() {
        }

        @Override
        public void onVideoAdComplete() {
            // A view closed before completion never reaches this, so its close event reports
            // couldReward false.
            mAdInfo.couldReward = true;
        }
    };
    

    @Override
    public void showVideoAd() {
        // Builds the ad on demand if init success has not created one yet; the same instance is
        // reused for later shows.
        if (videoAd == null) {
            videoAd = new AdUnionVideo(DGameActivity.this, videoPosId, onAuVideoAdListener);
        }
        videoAd.show();
    }
  
    @Override
    public void exit() {
        // The quit decision is left to OperateCenter; when it answers false nothing happens and
        // the game keeps running.
        mOpeCenter.shouldQuitGame(this, new OperateCenter.OnQuitGameListener() {
            
            @Override
            public void onQuitGame(boolean shouldQuitGame) {
                if (shouldQuitGame) {
                    destroySDK();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void payByProduct(String productJsonStr) {
        DProductInfo mProduct = JSON.parseObject(productJsonStr, DProductInfo.class);
        // productPrice is parsed as an integer and divided by 100 with integer division, e.g.
        // "650" gives 6 and "99" gives 0; a non-numeric string throws NumberFormatException before
        // recharge is called.
        final int price = Integer.parseInt(mProduct.productPrice) / 100;
        mOpeCenter.recharge(
            DGameActivity.this,
            price,
            mProduct.transNo,
            mProduct.productName,
            new OperateCenter.OnRechargeFinishedListener() {
                @Override
                public void onRechargeFinished(boolean success, int returnCode, String msg) {
                    // Success needs both the flag and a return code other than 9002; every other
                    // outcome, including success with 9002, takes the failure branch and reports
                    // onPayFail.
                    if (success && returnCode != 9002) {
                        showToast(msg);
                        showToast(returnCode + "");

                        mDBaseInfo.eventName = "onPaySucc";
                        mDBaseInfo.eventData = null;
                        mDBaseInfo.eventCode = 0;
                        onUnitySendMessage(JSON.toJSONString(mDBaseInfo));
                    }
                    else {
                        showToast("支付失败");
                        showToast(JSON.toJSONString(msg));
                        showToast(returnCode + "");
                        
                        mDBaseInfo.eventName = "onPayFail";
                        mDBaseInfo.eventData = "支付失败";
                        mDBaseInfo.eventCode = 0;
                        onUnitySendMessage(JSON.toJSONString(mDBaseInfo));
                    }
                }
            });
    }

    private void initSDK() {
        mOpeCenter = OperateCenter.getInstance();

        OperateCenterConfig config = new OperateCenterConfig.Builder(this)
            .setDebugEnabled(false)
            .setOrientation(1)
            .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
            .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
            .setSupportExcess(false)
            .setGameKey(getMetaDataValue("APP_key"))
            .build();
        mOpeCenter.setConfig(config);

        mOpeCenter.init(this, new OperateCenter.OnInitGloabListener() {
            
            @Override
            public void onInitFinished(boolean isInited, User user) {
                // Login is requested inside the init callback whatever isInited holds, so it only
                // starts once init has finished.
                mOpeCenter.login(DGameActivity.this, new OperateCenter.OnLoginFinishedListener() {
                    
                    @Override
                    public void onLoginFinished(boolean isLogined, int code, User userLogIn) {
                        // If login fails, the game ends: the SDK is destroyed, the activity
                        // finished and the process killed.
                        if (!isLogined) {
                            destroySDK();
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
            
            @Override
            public void onUserAccountLogout(boolean isLogin, int code) {
                String from = isLogin?"从用户中心退出":"不是从用户中心退出";
                showToast(OperateCenter.getResultMsg(code) + "(" + from + ")");
                // Both logout and account switch relaunch the app after 200 ms rather than
                // updating state in place.
                doRestart(200);
            }
            
            @Override
            public void onSwitchUserAccountFinished(boolean isLogin, User user) {

                String from = isLogin?"从用户中心切换用户":"不是从用户中心切换用户";
                showToast(user.toString() + "(" + from + ")");
                
                doRestart(200);
            }
        });
    }

    private void restartApplication() {
        Intent intent = getBaseContext()
            .getPackageManager()
            .getLaunchIntentForPackage(getBaseContext().getPackageName());

        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),
            0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);

        System.exit(0);
        finish();
    }

    /**
     * Schedules the launch intent as an RTC alarm delayed milliseconds ahead, then finishes and
     * kills the process; the alarm has to be set first because nothing runs after killProcess.
     */
    public void doRestart(int delayed) {
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0,
            getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delayed, restartIntent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * The null check plus clearing the field make a second call do nothing.
     */
    private void destroySDK() {
        if (mOpeCenter != null) {
            mOpeCenter.destroy();
            mOpeCenter = null;
        }
    }
}
