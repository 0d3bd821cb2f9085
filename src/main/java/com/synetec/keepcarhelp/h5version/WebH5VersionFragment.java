/*
 * Hosts the app's web pages in a web view fragment with the JS interface turned on. It forwards
 * the results of the native screens started from the page back to the page's script. Request codes
 * select the script function. Text results are passed through as they are, and the licence scan's
 * extras are turned into a JSON object first.
 */
package com.synetec.keepcarhelp.h5version;

import android.content.Intent;
import android.os.Bundle;

import com.synetec.keepcarhelp.workbench_modle.fragment.YCGWebViewFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import org.json.JSONObject;

import java.util.Set;

/**
 * H5版主页面：整个应用是网页，原生功能（扫码、拍车牌、行驶证识别、退出登录）由 JsInterface 提供。
 * The results of those screens come back through WebH5VersionActivity and are handed to the page:
 * 111 行驶证识别 -> callDrivingLicScanResult(json of the result extras),
 * 122 拍照识别车牌 -> callDeviceResult(myCarCode),
 * 133 扫一扫 -> callScanResult(productId).
 */
public class WebH5VersionFragment extends YCGWebViewFragment {

    /** 由 WebH5VersionActivity 在 commit 之前传入地址 */
    public void getTopParmt(String url) {
        // Only stores the address in the inherited urlStr field; nothing is reloaded here.
        urlStr = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_h5_version;
    }

    @Override
    protected boolean isAddJsInterface() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the result first; results with other request codes are left to it
        // alone.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            callJs("callDrivingLicScanResult", extrasToJson(data.getExtras()));
        } else if (requestCode == 122) {
            callJs("callDeviceResult", data.getStringExtra("myCarCode"));
        } else if (requestCode == 133) {
            callJs("callScanResult", data.getStringExtra("productId"));
        }
    }

    /** 把结果里的字符串等简单值转成 json 文本 */
    private String extrasToJson(Bundle extras) {
        // With null or empty extras the result is "{}".
        JSONObject json = new JSONObject();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object value = extras.get(key);
                // Only strings, numbers and booleans are kept. Null values, nested bundles, arrays
                // and other parcelables are left out of the JSON.
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    try {
                        // Each key is put on its own, so one failing value, such as a NaN or
                        // infinite number that org.json refuses, leaves the other keys in the
                        // object.
                        json.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json.toString();
    }
}
