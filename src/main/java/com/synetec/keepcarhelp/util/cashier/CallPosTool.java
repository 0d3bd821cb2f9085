/*
 * Starts an external card-payment app's activity for payment, void, refund, pre-authorization and
 * other transactions. Each method fills a HashMap with the field names the target reads, always
 * including TransType and CardType "01". It puts that map as a Serializable under "map" in a
 * Bundle, targets the fixed component and starts it with request code 1, so the outcome reaches
 * the calling Activity's onActivityResult. Call isCallable first, because startActivityForResult
 * throws ActivityNotFoundException when no activity matches.
 */
package com.synetec.keepcarhelp.util.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单封装了一下调用
 */
public class CallPosTool {
    public static String packageContext = "com.urovo.sybpos";
    /**
     * Holds the target activity's class name, used with setClassName rather than as an intent
     * action.
     */
    public static String action = "com.urovo.sybpos.view.activity.MainActivity";

    /**
     * 刷卡消费
     *
     * @param transType   交易类型
     * @param Amount      交易金额
     * @param orderNumber 单号
     */

    public static void payment(Activity context, String transType, String Amount, String orderNumber) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("TransType", transType);
        map.put("CardType", "01");
//        交易金额
        map.put("Amount", Amount);
//        交易备注
        map.put("Memo", orderNumber);
        intent.setClassName(packageContext, action);
        Bundle bundle = new Bundle();
        // HashMap implements Serializable, so this cast always succeeds.
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtras(bundle);
        // Request code 1 is shared by every method here, so the caller can't tell the transaction
        // kind from the code alone.
        context.startActivityForResult(intent, 1);

    }

    /**
     * 撤销
     */
    public static void revoke(Activity context, String transType, String Number, String orderNumber) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("TransType", transType);
        map.put("CardType", "01");
        map.put("Memo", orderNumber);
        // Type "3" sends the original number as OldTraceNumber; any other type, null included,
        // sends it as TransId. No amount is sent.
        if (transType != null && transType.equals("3")) {
            map.put("OldTraceNumber", Number);  // 原交易流水号
        } else {
            map.put("TransId", Number);  // 原交易流水号
        }

        intent.setClassName(packageContext, action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);

    }

    /**
     * 退款
     */
    public static void refund(Activity context, String transType, String Number, String transDate, String Amount, String orderNumber) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("TransType", transType);
        map.put("CardType", "01");
        map.put("Memo", orderNumber);
        // Type "4" sends the original number as HostserialNumber and any other type sends it as
        // TransId; date and amount are sent in both cases.
        if (transType != null && transType.equals("4")) {
            map.put("HostserialNumber", Number);  // 原交易流水号
        } else {
            map.put("TransId", Number);  // 原交易流水号
        }
        map.put("TransDate", transDate);  // 原交易日期
        map.put("Amount", Amount);  // 金额
        intent.setClassName(packageContext, action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);

    }

    /**
     * 预授权
     */
    public static void preAuth(Activity context, String transType, String Number, String transDate, String Amount, String orderNumber) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("TransType", transType);
        map.put("CardType", "01");
        map.put("Memo", orderNumber);
        // transType must not be null here. Type "6" sends only the amount, while "7" and "8" add
        // the date and AuthNumber. Any other type sends just OldTraceNumber, dropping amount and
        // date.
        if (transType.equals("6")) {
            map.put("Amount", Amount);  // 金额
        } else if (transType.equals("7") || transType.equals("8")) {
            map.put("Amount", Amount); // 金额
            map.put("TransDate", transDate);    // 交易日期时间
            map.put("AuthNumber", Number); // 预授权码
        } else {
            map.put("OldTraceNumber", Number);  // 原交易流水号
        }
        intent.setClassName(packageContext, action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);

    }

    /**
     * 其他交易
     */
    public static void otherFun(Activity context, String transType, String Number) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("TransType", transType);
        map.put("CardType", "01");
        // No Memo is sent; only types "15" and "16" carry the original trace number.
        if (transType.equals("16") || transType.equals("15")) {
            map.put("OldTraceNumber", Number);  // 原交易流水号
        }
        intent.setClassName(packageContext, action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);

    }

    /**
     * 简单判断库方是否安装。
     *
     * @param context 直接 new 一个 Intent，通过 packageManager 去匹配，
     * @return false 表示没有 app 响应该 intent
     */
    public static boolean isCallable(Context context) {
        Intent intent = new Intent();
        intent.setClassName(packageContext, action);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one installed activity resolves for the same explicit component the
        // launch methods use.
        return list.size() > 0;
    }
}
