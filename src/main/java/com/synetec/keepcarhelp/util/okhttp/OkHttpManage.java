/*
 * Runs HTTP calls asynchronously on one shared OkHttpClient and reports each outcome to the
 * caller's callback on the UI thread of the given context. That context is cast to Activity, so
 * callers pass an Activity. execRequest maps the body to ReturnValue through Gson,
 * execLoginRequest picks state and message out by key and hands back the raw JSON, and
 * execPlateRequest passes raw strings, treating status "0" as success. The first two re-send once
 * after an empty or timeout IOException message, tracked by a per-call ReloadBean. On State -97
 * they call exit, which clears the stored login and opens LoginActivity, instead of the callback.
 */
package com.synetec.keepcarhelp.util.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.interface_result.PlateResult;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实现重新连接1次，如果再失败就不再继续请求
 */

public class OkHttpManage {

    /**
     * One client shared by every request: 30 s connect, 15 s read and 20 s write timeouts.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpManage mOkHttpManage;


    //单例模式
    private OkHttpManage() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写入超时时间
                .build();
    }


    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from building two clients.
     */
    public static OkHttpManage getInstance() {
        if (mOkHttpManage == null) {
            synchronized (OkHttpManage.class) {
                if (mOkHttpManage == null) {
                    mOkHttpManage = new OkHttpManage();
                }
            }
        }
        return mOkHttpManage;
    }


    /**
     * General request runner, with every result delivered on the Activity's UI thread. Network
     * failures go to onError, and HTTP codes other than 200 go to onError with the reason phrase.
     * A parsed body with State 1 goes to onSuccess, and any other body goes to onFailure.
     */
    public void execRequest(final Context context, Request request, final ResponseCallback responseCallback) {
        // A fresh flag for each call, captured by the callback below so the retry decision
        // survives re-enqueueing.
        final ReloadBean reload = new ReloadBean();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final ReturnValue returnValue = new ReturnValue();
                returnValue.Message = e.getMessage();
                // If the Activity is finishing, nothing is reported and the callback is never
                // called.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    // Retry only when the message is empty or exactly
                    // "java.net.SocketTimeoutException". Trace: the first such failure finds
                    // isReload false, sets it and re-sends the same request with this same
                    // callback. A second one finds it true and falls through to report the error.
                    // Any other message is reported at once.
                    if (StringUtil.isEmpty(returnValue.Message) || StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException")) {
                        if (reload.isReload) {
                        } else {
                            reload.isReload = true;
                            // Passing this, not a new callback, keeps the same ReloadBean, which
                            // limits retries to one.
                            mOkHttpClient.newCall(call.request()).enqueue(this);
                            return;
                        }
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-timeout message containing a certificate-validity text is
                            // replaced by a prompt to check the device clock; otherwise a toast
                            // appears only if the device is offline. An empty or timeout message
                            // shows the timeout toast instead. onError runs in every case.
                            if (!StringUtil.isEmpty(returnValue.Message) && !StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException")) {
                                if (!StringUtil.isEmpty(returnValue.Message) && StringUtil.isContain(returnValue.Message, "Certificate not valid until Mon Nov 27 20:46:10 GMT+08:00 2017")) {
                                    returnValue.Message = "您当前APP系统时间有误，请核对正确在进行登录！";
                                } else if (!ConnectivityUtil.isOnline(context)) {
                                    ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                                }
                            } else {
                                ToastUtil.showToast(context, "请求超时,请稍候重试!");
                            }
                            responseCallback.onError(call, returnValue);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body can be read only once, so it is kept as a string for parsing.
                    final String json = response.body().string().trim();
                    final ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                    // Only State 1 counts as success; a null result from GsonUtil goes down the
                    // other branch.
                    if (returnValue != null && returnValue.State == 1) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(returnValue);
                            }
                        });
                    } else {
                        boolean isNew = false;
                        final ReturnValue returnValueNew = new ReturnValue();
                        // Nothing was parsed, so a blank ReturnValue with Message "" is sent to
                        // onFailure and callers see no server text.
                        if (returnValue == null) {
                            isNew = true;
                        }
                        if (isNew) {
                            if (StringUtil.isEmpty(returnValueNew.Message))
                                returnValueNew.Message = "";
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    responseCallback.onFailure(returnValueNew);
                                }
                            });
                        } else {
                            // An empty Message is normalised to "" before reaching onFailure.
                            if (StringUtil.isEmpty(returnValue.Message))
                                returnValue.Message = "";
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //用户令牌过期或者已失效，需重新登录
                                    if (returnValue != null && returnValue.State == -97) {
                                        ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
                                        exit(context);
                                    } else {
                                        responseCallback.onFailure(returnValue);
                                    }
                                }
                            });
                        }
                    }

                } else {
                    // Non-200 status: only the HTTP reason phrase is passed on, and the body is
                    // not read.
                    final ReturnValue returnValue = new ReturnValue();
                    returnValue.Message = response.message();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onError(call, returnValue);
                        }
                    });
                }
            }
        });
    }


    /**
     * Same failure handling and single retry as execRequest; it differs in reading a 200 body by
     * key instead of mapping it through Gson.
     */
    public void execLoginRequest(final Context context, Request request, final ResponseCallback responseCallback) {
        final ReloadBean reload = new ReloadBean();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final ReturnValue returnValue = new ReturnValue();
                returnValue.Message = e.getMessage();
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    if (StringUtil.isEmpty(returnValue.Message) || StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException")) {
                        if (reload.isReload) {
                        } else {
                            reload.isReload = true;
                            mOkHttpClient.newCall(call.request()).enqueue(this);
                            return;
                        }
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!StringUtil.isEmpty(returnValue.Message) && !StringUtil.isSame(returnValue.Message, "java.net.SocketTimeoutException")) {
                                if (!StringUtil.isEmpty(returnValue.Message) && StringUtil.isContain(returnValue.Message, "Certificate not valid until Mon Nov 27 20:46:10 GMT+08:00 2017")) {
                                    returnValue.Message = "您当前APP系统时间有误，请核对正确在进行登录！";
                                } else if (!ConnectivityUtil.isOnline(context)) {
                                    ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                                }
                            } else {
                                ToastUtil.showToast(context, "请求超时,请稍候重试!");
                            }
                            responseCallback.onError(call, returnValue);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string().trim();
                    final ReturnValue returnValue = new ReturnValue();
                    try {
                        // State is looked up under "state", then under "State". If neither yields
                        // an integer, Integer.valueOf throws NumberFormatException and State
                        // becomes -1, which is then treated as failure.
                        returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(json, "state"));
                    } catch (NumberFormatException e) {
                        try {
                            returnValue.State = Integer.valueOf(JsonUtil.getJsonValueByKey(json, "State"));
                        } catch (NumberFormatException e1) {
                            //返回不是json
                            returnValue.State = -1;
                        }
                    }
                    if (returnValue != null && returnValue.State == 1) {
                        // On success the whole raw JSON string is passed in Message, so callers
                        // parse it themselves.
                        returnValue.Message = json;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(returnValue);
                            }
                        });
                    } else {
                        // Failure text is taken from "Message", then "message", else "", before
                        // the -97 check below.
                        returnValue.Message = JsonUtil.getJsonValueByKey(json, "Message");
                        if (StringUtil.isEmpty(returnValue.Message)) {
                            returnValue.Message = JsonUtil.getJsonValueByKey(json, "message");
                            if (StringUtil.isEmpty(returnValue.Message))
                                returnValue.Message = "";
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //用户令牌过期或者已失效，需重新登录
                                if (returnValue != null && returnValue.State == -97) {
                                    ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
                                    exit(context);
                                } else {
                                    responseCallback.onFailure(returnValue);
                                }
                            }
                        });
                    }

                } else {
                    final ReturnValue returnValue = new ReturnValue();
                    returnValue.Message = response.message();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onError(call, returnValue);
                        }
                    });
                }
            }
        });
    }

    /**
     * 车牌识别专用的请求方式
     *
     * @param context
     * @param request
     * @param responseCallback
     */
    public void execPlateRequest(final Context context, Request request, final PlateResult responseCallback) {
        // Plate-recognition variant with no retry and no finishing check. Results are passed as
        // strings: the IOException's toString on failure, the raw body otherwise.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ConnectivityUtil.isOnline(context)) {
                            ToastUtil.showToast(context, "网络不给力，请检查网络设置。");
                        }
                        responseCallback.onError(call, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check, so non-200 bodies are also passed to onError.
                final String result = response.body().string().trim();
                if (response.code() == 200) {
                    String status = JsonUtil.getJsonValueByKey(result, "status");
                    // Here status "0", not State 1, marks success.
                    if (!StringUtil.isEmpty(status) && StringUtil.isSame(status, "0")) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onSuccess(result);
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onFailure(result);
                            }
                        });
                    }

                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            responseCallback.onError(call, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs out: clears the saved token under USER_KEY, resets the login flag and user, and opens
     * LoginActivity. It then closes the main screen and the current Activity and signs the
     * analytics profile out.
     */
    public void exit(Context context) {
        //清空本地保存的token
        SharepreferenceUtil mSharepreferenceUtil = new SharepreferenceUtil(context);
        mSharepreferenceUtil.saveData("USER_KEY", "USER_KEY", "");
        BaseApplication.getInstance().logined = false;
        BaseApplication.getInstance().userBean = null;
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        FinishSelectActivity.getInstance().finishActivity(MainUpdateActivity.activity);
        MobclickAgent.onProfileSignOff();//友盟账号登出
        ((Activity) context).finish();
    }

}
