/*
 * Exposes methods that script in a WebView can call to open native screens: plate and licence
 * recognition, code scanning, the EPC car-type screen and logout. Each method builds an Intent
 * against the held Context. Most start the screen for a result, so the outcome returns to the
 * hosting activity's onActivityResult under that method's request code. Those methods cast the
 * Context to Activity, so they only work when the Context is one.
 */
package com.synetec.keepcarhelp.workbench_modle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.kernal.passportreader.sdk.CameraActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.h5version.H5LoginActivity;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.epc.EpcConfirmCarTypeActivity;
import com.umeng.analytics.MobclickAgent;

public class JsInterface {
    /**
     * Used both as the Intent source and, cast to Activity, to start for a result or to finish; a
     * non-Activity context makes those casts throw ClassCastException.
     */
    private Context context;

    public JsInterface(Context context) {
        this.context = context;
    }

    /**
     * 识别车牌号码
     */
    @JavascriptInterface
    public void identifyPlateNumber() {
        // Same target screen as pushToEPCData, but started for a result under request code 66 so
        // the hosting activity receives the outcome.
        Intent intent = new Intent(context, EpcConfirmCarTypeActivity.class);
        ((Activity) context).startActivityForResult(intent, 66);
    }

    /**
     * 跳转eps原生
     */
    @JavascriptInterface
    public void pushToEPCData() {
        Intent intent = new Intent(context, EpcConfirmCarTypeActivity.class);
        // A plain start with no result and no cast, so this one works for any Context.
        context.startActivity(intent);
    }

    /**
     * 驾驶证识别
     */
    @JavascriptInterface
    public void callDrivingLicScan() {
        Intent intent = new Intent(context, CameraActivity.class);
        ((Activity) context).startActivityForResult(intent, 111);
    }

    /**
     * 拍照识别车牌
     */
    @JavascriptInterface
    public void callDevice() {
        Intent intent = new Intent(context, PatPlateActivity.class);
        ((Activity) context).startActivityForResult(intent, 122);
    }

    @JavascriptInterface
    public void callScan() {
        Intent intent = new Intent(context, MipcaActivityCapture.class);
        // The scan result comes back to the hosting activity under request code 133.
        intent.putExtra("morevalue", 1);
        ((Activity) context).startActivityForResult(intent, 133);
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void callLoginQuit() {
        // Overwrites the stored user key with an empty string, then clears the in-memory login
        // flag and user, so the application singleton no longer reports a logged-in user.
        new SharepreferenceUtil(context).saveData("USER_KEY",
                "USER_KEY", "");
        BaseApplication.getInstance().logined = false;
        BaseApplication.getInstance().userBean = null;
        Intent intent = new Intent(context, H5LoginActivity.class);
        // The login screen is started before finish(), while the host activity is still valid as
        // the Intent's source; the analytics sign-off happens in between.
        context.startActivity(intent);
        MobclickAgent.onProfileSignOff();
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void uploadImg() {
        ToastUtil.showToast(context, "aaaaaaaaaaa");
    }

}
