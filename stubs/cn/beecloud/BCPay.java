/*
 * Stand-in for the BeeCloud payment SDK (WeChat, Alipay and UnionPay payments). It is billing, so
 * it answers unpaid: every payment request is answered, on a background thread, with result
 * "FAIL" (errCode -1, errMsg "PAY_CHANNEL_UNAVAILABLE") and no bill id; no WeChat app is reported
 * as installed. Nothing is sent and nothing is charged. Only a test's own call to
 * setAnswerPaidForTest(true) makes requests answer "SUCCESS".
 */
package cn.beecloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    /** Parameters of a generic payment request. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
    }

    private static BCPay instance;
    private static volatile boolean answerPaidForTest;
    private static volatile PayParams lastRequest;
    private static String wechatAppId;

    private final Context context;

    private BCPay(Context context) {
        this.context = context;
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** Registers the WeChat app id; returns null (no error). */
    public static String initWechatPay(Context context, String appId) {
        wechatAppId = appId;
        return null;
    }

    /** No WeChat client is available to the stand-in. */
    public static boolean isWXAppInstalledAndSupported() {
        // Always false in this stub, whatever is installed on the device, unlike the real SDK,
        // which checks for the WeChat client.
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        request(BCReqParams.BCChannelTypes.WX_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        request(BCReqParams.BCChannelTypes.ALI_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        request(params.channelType, params.billTitle, params.billTotalFee, params.billNum, params.optional, callback);
    }

    private void request(BCReqParams.BCChannelTypes channel, String billTitle, Integer billTotalFee, String billNum,
                         Map<String, String> optional, final BCCallback callback) {
        PayParams p = new PayParams();
        p.channelType = channel;
        p.billTitle = billTitle;
        p.billTotalFee = billTotalFee;
        p.billNum = billNum;
        p.optional = optional == null ? null : new HashMap<>(optional);
        lastRequest = p;
        final BCPayResult answer = answerPaidForTest
                ? new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "OK", String.valueOf(channel), UUID.randomUUID().toString())
                : new BCPayResult(BCPayResult.RESULT_FAIL, -1, "PAY_CHANNEL_UNAVAILABLE",
                        channel + " 支付服务不可用，未付款", null);
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(answer);
            }
        }, "BCPay-answer").start();
    }

    /** Releases the SDK's state. */
    public static synchronized void clear() {
        instance = null;
    }

    public static void detachWechat() {
        wechatAppId = null;
    }

    public static void detachBaiduPay() {
    }

    /** For a test's own use only: true makes later requests answer "SUCCESS" (paid). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    /** The last payment request made (a copy of its parameters), or null; for a test to read. */
    public static PayParams getLastRequest() {
        return lastRequest;
    }
}
