package com.dgame.dbase;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dgame.info.DBaseInfo;
import com.unity3d.player.UnityPlayer;

/**
 * The activity the Unity game talks to: the game calls its public methods and hears back through
 * JSON messages from onUnitySendMessage.
 */
public abstract class DBaseActivity extends Activity {

    /** Every message goes to this game object and method; the JSON names its event. */
    public static final String UNITY_GAME_OBJECT = "DGameSDK";
    public static final String UNITY_METHOD = "OnSDKMessage";

    protected DBaseInfo mDBaseInfo = new DBaseInfo();

    public abstract void showVideoAd();

    public abstract void exit();

    public abstract void payByProduct(String productJsonStr);

    public void onUnitySendMessage(String json) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_METHOD, json);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getMetaDataValue(String name) {
        try {
            // A number in the manifest comes out as an Integer, so read it with get().
            Object value = getPackageManager()
                .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                .metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
