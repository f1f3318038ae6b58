/*
 * Stand-in for the 4399 operate SDK's center: no sign-in or billing service is reached. Login
 * needs a game key, recharge always answers unpaid, and the player always quits when asked.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {
    public static final int OK = 0;
    public static final int NO_GAME_KEY = 1;
    public static final int UNPAID = 2;
    public static final int LOGGED_OUT = 3;

    private static final OperateCenter INSTANCE = new OperateCenter();

    private OperateCenterConfig config;
    /** The user center's logout and account switch answer through this. */
    public OnInitGloabListener initListener;

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public static String getResultMsg(int code) {
        return code == LOGGED_OUT ? "已退出登录" : code == UNPAID ? "未支付" : "结果" + code;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(true, null);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (config == null || config.gameKey == null || config.gameKey.isEmpty()) {
            listener.onLoginFinished(false, NO_GAME_KEY, null);
        } else {
            listener.onLoginFinished(true, OK, new User("player"));
        }
    }

    public void recharge(Activity activity, int price, String transNo, String productName,
            OnRechargeFinishedListener listener) {
        listener.onRechargeFinished(false, UNPAID, getResultMsg(UNPAID));
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public void destroy() {
        initListener = null;
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean isInited, User user);

        void onUserAccountLogout(boolean isLogin, int code);

        void onSwitchUserAccountFinished(boolean isLogin, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isLogined, int code, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int returnCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuitGame);
    }
}
