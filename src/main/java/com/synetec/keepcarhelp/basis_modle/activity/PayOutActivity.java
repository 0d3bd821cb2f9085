/*
 * Loads one order's details from a web service, shows its amounts, and lets the user pay for it by
 * WeChat, Alipay or UnionPay through the BeeCloud SDK. onCreate reads the order ids from the
 * intent, builds the views, then requests the order detail. The payment buttons do nothing until
 * that request has filled orderDetail. Every payment request reports to the shared bcCallback. On
 * success it closes the app's other activities and returns RESULT_OK. When the UnionPay plugin is
 * missing or outdated, it messages mHandler, which offers to install it.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.OrderDetail;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PayOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView and filled with order text only when getOrderDetail succeeds.
     */
    TextView tvTtilte, tvNum, tvOriginalPrice, tvPreferentialAmount, tvPaymentAmount;
    /**
     * Stays null until the detail request returns at least one row; each payment branch checks it,
     * so taps made before then are ignored.
     */
    OrderDetail orderDetail;
    /**
     * Copied from intent extras in initData. rentid and chainid only address the detail request,
     * while idStr and xpartsIdStr also form the WeChat and Alipay bill number and optional fields.
     */
    String idStr, xpartsIdStr, rentidStr, chainidStr;
    /**
     * Shown when a payment request starts and dismissed by bcCallback, or right away when WeChat
     * cannot be used.
     */
    private ProgressDialog loadingDialog;

    /**
     * Created with the activity, so it runs on the main thread; msg.what 1 comes from bcCallback
     * when the UnionPay plugin is not installed or needs an upgrade.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayOutActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The button labelled confirm starts the UnionPay plugin install;
                                // the other button only closes the dialog.
                                UPPayAssistEx.installUPPayPlugin(PayOutActivity.this);
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
            // Returns true for every message, so nothing else handles them.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application so finishOthersActivity can later close the rest of the
        // stack.
        BaseApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_pay_out);
        // WeChat pay is initialised here, before any button can request a WeChat payment.
        BCPay.initWechatPay(this, "WECHAT_APP_ID_PLACEHOLDER"); // 需要wechatAppID，参数为微信AppID
        // The order matters: initData sets the ids getOrderDetail sends, and initView must create
        // the text views before the asynchronous response writes to them.
        initData();
        initView();
        getOrderDetail();
    }

    /**
     * 网络支付的的回调
     */
    BCCallback bcCallback = new BCCallback() {

        @Override
        public void done(final BCResult bcResult) {
            // The result is cast directly to a payment result; the loading dialog is dismissed
            // before the switch to the UI thread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            loadingDialog.dismiss();
            //发起支付请求的loading（优化用户体验时）
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    if (result.equals("SUCCESS")) {
                        //支付页面成功并返回,当状态为支付成功时，请及时刷新当前订单页面以显示最新的支付状态
                        // 关闭相关的界面
                        BaseApplication.getInstance().finishOthersActivity(PayOutActivity.class);
                        Toast.makeText(PayOutActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        Handler handler = new Handler();
                        // Two chained one-second delays: RESULT_OK is set after about 1 s and
                        // finish follows about 1 s later, leaving the success toast on screen
                        // meanwhile.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    } else if (result.equals("CANCEL")) {//支付页面取消并返回，可能是示意查询当前订单的状态
                        Toast.makeText(PayOutActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        //支付页面失败并返回，可能是示意查询当前订单的状态
                        //同时伴有失败的原因 将失败原因显示出来
                        String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # "
                                + bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo();
                        // Only an Alipay-parameter PAY_FACTOR_NOT_SET error swaps in the fixed
                        // Alipay message; other failures show code, message and detail joined by "
                        // # ".
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                                && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，" +
                                    "给您带来的不便，敬请谅解";
                        }
                        //[微信支付在apk没有被安装情况下启动异常，如没安装apk就去启动微信支付]需要处理
                        if (bcPayResult.getErrCode() == -12
                                && bcPayResult.getDetailInfo().startsWith("WECHAT_PAY")) {
                            ToastUtil.showToast(getApplicationContext(), "微信启动异常");
                        } else {
                            Toast.makeText(PayOutActivity.this, toastMsg,
                                    Toast.LENGTH_LONG).show();
                        }

                        // After the failure toast, a missing or outdated plugin also posts message
                        // 1 so mHandler offers the install dialog.
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")
                                || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {
                        //订单状态未知，请稍后查询当前订单的状态
                        Toast.makeText(PayOutActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PayOutActivity.this, "invalid return",
                                Toast.LENGTH_LONG).show();
                    }
                    // The bill id is logged for any result, not just success.
                    if (bcPayResult.getId() != null) {
                        //可以查询或者管理此单据 bcPayResult.getId()
                        Log.i("TAG", "bill id retrieved : " + bcPayResult.getId());
                    }
                }
            });
        }
    };

    private void initData() {
        Intent intent = getIntent();
        // Without an intent all four ids stay null.
        if (intent != null) {
            idStr = intent.getStringExtra("idStr");
            xpartsIdStr = intent.getStringExtra("xpartsId");
            rentidStr = intent.getStringExtra("rentid");
            chainidStr = intent.getStringExtra("chainid");
        }
    }

    private void initView() {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);
        tvTtilte = (TextView) findViewById(R.id.tv_title);
        tvTtilte.setText("支付");
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        tvPreferentialAmount = (TextView) findViewById(R.id.tv_preferential_amount);
        tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
        findViewById(R.id.ly_wx_pay).setOnClickListener(this);
        findViewById(R.id.ly_alipay_pay).setOnClickListener(this);
        findViewById(R.id.ly_unionpay).setOnClickListener(this);
        // Cancelable, so the user can dismiss the wait with Back even if no callback arrives.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("启动第三方支付，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_wx_pay:
                // The WeChat branch shows the dialog before checking that WeChat is installed and
                // supported, then dismisses it if the check fails.
                if (orderDetail != null) {
                    Map<String, String> mapOptional = new HashMap<>();
                    mapOptional.put("id", idStr);
                    mapOptional.put("source_type", "wd_sq");
                    mapOptional.put("xpartsid", BaseApplication.getInstance().userBean.userXpartsId);
                    mapOptional.put("userid", BaseApplication.getInstance().userBean.userid);
                    mapOptional.put("vendor_xpartsid", xpartsIdStr);
                    loadingDialog.show();
                    if (BCPay.isWXAppInstalledAndSupported() &&
                            BCPay.isWXPaySupported()) {
                        // Converts the payable amount to the smallest unit; for autamt "12.34",
                        // 12.34 * 100 is about 1233.9999, Math.round gives 1234 and the cast keeps
                        // 1234.
                        int money = (int) Math.round(StringUtil.parseDouble(orderDetail.autamt) * 100);
                        // The bill number is idStr followed by xpartsIdStr; mapOptional travels
                        // with the bill as the order id, source type, user and vendor ids.
                        BCPay.getInstance(this).reqWXPaymentAsync("网上订单:" + orderDetail.docno, money, idStr+ xpartsIdStr, mapOptional, bcCallback);
                    } else {
                        Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                }
                break;
            // Alipay makes no install check; it sends the same title, amount and bill number
            // scheme as WeChat.
            case R.id.ly_alipay_pay:
                // 支付宝支付
                if (orderDetail != null) {
                    loadingDialog.show();
                    int money = (int) Math.round(StringUtil.parseDouble(orderDetail.autamt) * 100);
                    Map<String, String> mapOptional = new HashMap<>();
                    mapOptional.put("id", idStr);
                    mapOptional.put("source_type", "wd_sq");
                    mapOptional.put("userid", BaseApplication.getInstance().userBean.userid);
                    mapOptional.put("xpartsid", BaseApplication.getInstance().userBean.userXpartsId);
                    mapOptional.put("vendor_xpartsid", xpartsIdStr);
                    BCPay.getInstance(this).reqAliPaymentAsync("网上订单:" + orderDetail.docno, money, idStr + xpartsIdStr, mapOptional, bcCallback);
                }
                break;
            case R.id.ly_unionpay:
                // 银联支付
                if (orderDetail != null) {
                    loadingDialog.show();
                    // UnionPay goes through generic PayParams with channel UN_APP; unlike the
                    // other two, its title is submitremark and its bill number is docno.
                    BCPay.PayParams payParam = new BCPay.PayParams();
                    Map<String, String> mapOptional = new HashMap<>();
                    mapOptional.put("id", idStr);
                    mapOptional.put("source_type", "wd_sq");
                    mapOptional.put("userid", BaseApplication.getInstance().userBean.userid);
                    mapOptional.put("xpartsid", BaseApplication.getInstance().userBean.userXpartsId);
                    mapOptional.put("vendor_xpartsid", xpartsIdStr);
                    payParam.optional = mapOptional;
                    payParam.channelType = BCReqParams.BCChannelTypes.UN_APP;
                    payParam.billTitle = orderDetail.submitremark;
                    payParam.billTotalFee = (int) Math.round(StringUtil.parseDouble(orderDetail.autamt) * 100);
                    payParam.billNum = orderDetail.docno;
                    BCPay.getInstance(this).reqPaymentAsync(payParam, bcCallback);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the BeeCloud state on destroy, including the WeChat pay set up in onCreate.
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }

    /**
     * 获取订单的详情
     */
    private void getOrderDetail() {
        // 获取数据
        Param request = new Param("OrderManageAction.GetOrderDetail");
        // rentid is used both as the shard id and as a request parameter.
        request.ShardId = rentidStr;
        request.setParameter("rentid", rentidStr);
        request.setParameter("chainid", chainidStr);
        // The token is left empty and isnotoken is set to 1; doctype SQ with id selects the order
        // to read.
        request.setParameter("usertoken", "");
        request.setParameter("userId", BaseApplication.getInstance().userBean.dateCenterId);
        request.setParameter("isnotoken", 1);
        request.setParameter("doctype", "SQ");
        request.setParameter("id", idStr);
        showLoadDialog("获取订单信息...");
        // The request is posted to the Entrance endpoint under the user's configured web service
        // URL.
        okHttpManage.execRequest(this,
                requestManage.postWebViewRequest(BaseApplication.getInstance().userBean.webServiceUrl + "/hosting/appserver.asmx/Entrance",
                        request),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // An error only hides the loading dialog; orderDetail stays null, so the
                        // payment buttons keep doing nothing.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Only the first row of the "main" result is used; an empty or null list
                        // leaves the views as the layout set them.
                        List<OrderDetail> orderDetails = result.getPersons("main", OrderDetail.class);
                        if (orderDetails != null && orderDetails.size() > 0) {
                            orderDetail = orderDetails.get(0);
                            tvTtilte.setText("网上订单：" + orderDetail.docno);
                            tvNum.setText("共" + orderDetail.tlqty + "件商品");
                            tvOriginalPrice.setText("￥" + orderDetail.tlamt);
                            tvPaymentAmount.setText("￥" + orderDetail.autamt);
                            tvPreferentialAmount.setText("￥" + orderDetail.decamt);
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // A failure shows the server's Message text in a toast.
                        ToastUtil.showToast(PayOutActivity.this, result.Message);
                    }
                });
    }
}
