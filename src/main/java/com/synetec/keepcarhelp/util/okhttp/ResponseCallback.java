/*
 * Callback receiving a ReturnValue on success, failure or error; only onError also gets the Call.
 */
package com.synetec.keepcarhelp.util.okhttp;

import okhttp3.Call;

/**
 * 返回回调接口
 */
public interface ResponseCallback {

    void onFailure(ReturnValue result);

    void onError(Call call, ReturnValue result);

    void onSuccess(ReturnValue result);
}
