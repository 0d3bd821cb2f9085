/*
 * Runs a checkout screen for one of three flows, chosen by the paymentType extra (4, 5 or 6), and
 * one payment method, held in payType (cash, WeChat, Alipay or bank card). onCreate builds the
 * views and reads the extras, then fillData hides rows and points keyboardUtil at the field the
 * user types into, while text watchers keep the amount due, cash and change fields in step.
 * Pressing OK checks the amount, runs a server check first for flow 5, and shows a confirm dialog
 * whose button calls goPay. Cash then goes to acceptPayment, which posts a settlement request, and
 * the other methods go to CallPosTool. A POS result arriving in onActivityResult is posted by
 * afterReceived, which keeps a JSON copy in cashierStr for MoneyThreadHandler when the post fails.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.SettlementHeaderBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.KeyboardUtil;
import com.synetec.keepcarhelp.util.MoneyThreadHandler;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.cashier.CallPosTool;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Map;

import okhttp3.Call;

/**
 * 收银
 *
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Amount string taken from the PAY_AMT extra; fillData copies it into the total, amount-due
     * and cash fields as their starting values.
     */
    String payAmt;
    String customid;
    /**
     * Flow selector read from PAYMENT_TYPE, defaulting to 0 when absent; only 4, 5 and 6 get their
     * own layout, validation and request fields, and any other value falls into the generic
     * branches or sends empty amounts.
     */
    int paymentType;
    /**
     * Settlement header from RELATED_DATA; flow 5 needs it for the pre-payment check and for
     * opening RepairOrderActivity with its id and platenumber, and afterReceived sends its id, or
     * an empty string when it is null.
     */
    SettlementHeaderBean relatedBean;
    private WorkbenchUrlManage workbenchUrlManage;

    /**
     * Intent extra keys that callers use to pass the amount, customer id, repair id, settlement
     * header and flow type.
     */
    public static final String PAY_AMT = "PAY_AMT";
    public static final String CUSTOM_ID = "customid";
    public static final String REPAIRID = "repairid";
    public static final String RELATED_DATA = "RELATED_DATA";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    /**
     * Confirm dialog built once in onCreate and reused; each OK press only sets its price text and
     * shows it again.
     */
    private DialogUtil mPayPrompt;
    private TextView tv_total_price;
    private TextView tv_cashier_total;
    private TextView tv_cash;
    private TextView tv_return_price;
    /**
     * Row containers whose visibility fillData and setSelect toggle; taps on the discount, cash
     * and cashier rows move the keypad target the same way taps on their inner fields do.
     */
    View ll_favorable_price;
    View ll_cashier_total;
    View ll_cash;
    View ll_return_price;
    View ll_total_price;
    View ll_the_cashier;
    TextView tv_the_cashier;
    private TextView tv_favorable_price;
    /**
     * Custom keypad created in initView; setTextView chooses which field it feeds, and rl_delete
     * calls its delete.
     */
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        super.onCreate(savedInstanceState);
        setActivityTitle("收银");

        workbenchUrlManage = new WorkbenchUrlManage();
        // initView must run before fillData, because fillData uses the views and keyboardUtil it
        // creates; it also calls setSelect while paymentType is still 0, so the cash and change
        // rows start visible and fillData may hide them afterwards.
        initView();
        mPayPrompt = new DialogUtil();
        // The confirm handler closes the dialog and pays the same field that OK validated: the
        // amount due for flow 5 and the typed cashier amount otherwise.
        mPayPrompt.createMessageDialog(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayPrompt.dismissDialog(PayActivity.this);
                if (paymentType == 5) {
                    goPay(tv_cashier_total.getText().toString());
                } else {
                    goPay(tv_the_cashier.getText().toString());
                }
            }
        });
        Intent intent = getIntent();
        payAmt = intent.getStringExtra(PAY_AMT);
        customid = intent.getStringExtra(CUSTOM_ID);
        repairid = intent.getStringExtra(REPAIRID);
        relatedBean = (SettlementHeaderBean) intent.getSerializableExtra
                (RELATED_DATA);
        paymentType = intent.getIntExtra(PAYMENT_TYPE, 0);
        // fillData sets tv_cash, which fires the cash watcher installed in initView, so the change
        // field is computed once before any typing.
        fillData();
    }

    /**
     * Seeds the three amount fields with payAmt and shapes the layout per flow; for values other
     * than 4, 5 and 6, every row stays as initView and setSelect left it, and setTextView is not
     * called here.
     */
    private void fillData() {
        tv_total_price.setText(StringUtil.parseEmpty(payAmt));
        tv_cashier_total.setText(StringUtil.parseEmpty(payAmt));
        tv_cash.setText(StringUtil.parseEmpty(payAmt));
        // Flow 4 keeps only the typed cashier amount row; the total, discount, amount due, cash
        // and change rows are hidden.
        if (paymentType == 4) {
            keyboardUtil.setTextView(tv_the_cashier);
            ll_cash.setVisibility(View.GONE);
            ll_favorable_price.setVisibility(View.GONE);
            ll_cashier_total.setVisibility(View.GONE);
            ll_return_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
        } else if (paymentType == 6) {
            keyboardUtil.setTextView(tv_the_cashier);
            ll_favorable_price.setVisibility(View.GONE);
            ll_cashier_total.setVisibility(View.GONE);
        } else if (paymentType == 5) {
            ll_favorable_price.setVisibility(View.GONE);
            ll_the_cashier.setVisibility(View.GONE);
            keyboardUtil.setTextView(tv_cash);
        }
    }

    /**
     * Looks up every field and makes this activity the click listener for fields, rows, OK, delete
     * and the four method buttons. It also installs the watchers that link the amount fields to
     * each other.
     */
    private void initView() {
        // Created with a null second argument before any field exists; fillData or a later field
        // tap gives it its target.
        keyboardUtil = new KeyboardUtil(this, null);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_the_cashier = (TextView) findViewById(R.id.tv_the_cashier);
        tv_favorable_price = (TextView) findViewById(R.id.tv_favorable_price);
        tv_cashier_total = (TextView) findViewById(R.id.tv_cashier_total);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_return_price = (TextView) findViewById(R.id.tv_return_price);
        tv_total_price.setOnClickListener(this);
        tv_favorable_price.setOnClickListener(this);
        tv_cashier_total.setOnClickListener(this);
        tv_cash.setOnClickListener(this);
        tv_return_price.setOnClickListener(this);
        tv_the_cashier.setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);

        ll_total_price = findViewById(R.id.ll_total_price);
        ll_total_price.setOnClickListener(this);

        ll_favorable_price = findViewById(R.id.ll_favorable_price);
        ll_favorable_price.setOnClickListener(this);
        ll_cashier_total = findViewById(R.id.ll_cashier_total);
        ll_cashier_total.setOnClickListener(this);
        ll_cash = findViewById(R.id.ll_cash);
        ll_cash.setOnClickListener(this);
        ll_return_price = findViewById(R.id.ll_return_price);
        ll_return_price.setOnClickListener(this);

        ll_the_cashier = findViewById(R.id.ll_the_cashier);
        ll_the_cashier.setOnClickListener(this);
        // Discount watcher: first recomputes the amount due from total and discount, then the
        // change from cash and that new amount due; the order matters because the second call
        // reads tv_cashier_total after it is updated.
        tv_favorable_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                tv_cashier_total.setText(DoubleUtil.sub(tv_total_price
                                .getText().toString(),
                        tv_favorable_price.getText().toString()));
                tv_return_price.setText(DoubleUtil
                        .sub(tv_cash.getText().toString(),
                                tv_cashier_total.getText()
                                        .toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Cash watcher: in flow 6 the change is taken against the typed cashier amount, since the
        // amount-due row is hidden there; in all other flows it is taken against tv_cashier_total.
        tv_cash.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                tv_return_price.setText(DoubleUtil.sub(tv_cash.getText()
                                .toString(),
                        (paymentType == 6 ? tv_the_cashier : tv_cashier_total).getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_the_cashier.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Setting tv_cash here fires the cash watcher too, which computes change against
                // the amount due; the next line then overwrites it with cash minus cashier,
                // which is 0 because the two values are equal.
                tv_cash.setText(tv_the_cashier.getText().toString());
                tv_return_price.setText(DoubleUtil.sub(tv_cash.getText()
                        .toString(), tv_the_cashier.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvBankClick = (TextView) findViewById(R.id.tv_bank_click);
        tvBankClick.setOnClickListener(this);
        tvAlipayClick = (TextView) findViewById(R.id.tv_alipay_click);
        tvAlipayClick.setOnClickListener(this);
        tvWxClick = (TextView) findViewById(R.id.tv_wx_click);
        tvWxClick.setOnClickListener(this);
        tvCashClick = (TextView) findViewById(R.id.tv_cash_click);
        tvCashClick.setOnClickListener(this);

        findViewById(R.id.rl_delete).setOnClickListener(this);

        // The four method buttons above must be found before this call, which paints them for the
        // default cash choice before any extras are read.
        setSelect();
    }

    /**
     * Single click dispatcher: field and row taps only move the keypad target, method buttons
     * change payType and repaint, and OK runs validation and then the confirm path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The amount checked here is the one the confirm dialog will later pay; an empty
                // value, or one at or below 0 such as "0", shows a toast and stops, while "12.5"
                // passes.
                if (paymentType == 4) {
                    if (StringUtil.isEmpty(tv_the_cashier.getText().toString())
                            || Double.valueOf(tv_the_cashier.getText().toString
                            ()) <= 0) {
                        ToastUtil.showToast(this, "收银金额需大于0");
                        return;
                    }
                } else {
                    if (paymentType == 5) {
                        if (StringUtil.isEmpty(tv_cashier_total.getText()
                                .toString()) || Double.valueOf(tv_cashier_total
                                .getText().toString()) <= 0) {
                            ToastUtil.showToast(this, "收银金额需大于0");
                            return;
                        }
                    } else {
                        if (StringUtil.isEmpty(tv_the_cashier.getText()
                                .toString()) || Double.valueOf(tv_the_cashier
                                .getText()
                                .toString()) <= 0) {
                            ToastUtil.showToast(this, "收银金额需大于0");
                            return;
                        }
                    }
                    // For cash in flows other than 4, the change field must be present and not
                    // negative; a change of -20 blocks with the toast saying cash may not be below
                    // the amount. Flow 4 skips this check, and its cash row is hidden.
                    if (payType == 0) {

                        if (StringUtil.isEmpty(tv_return_price.getText()
                                .toString()) || Double.valueOf
                                (tv_return_price.getText()
                                .toString()) < 0) {
                            if (payType == 0) {
                                ToastUtil.showToast(this, "现金不能小于收银金额");
                                return;
                            }
                        }
                    }
                }
                // Flow 5 asks the server to check the repair settlement, using the header's id,
                // receiveamt, accountid and flag, before confirming; with a null header nothing is
                // shown, and onError only closes the loading dialog.
                if (paymentType == 5) {
                    if (relatedBean != null) {
                        showLoadDialog("请稍候...");
                        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage
                                .checkRepairCashier(this, relatedBean.id,
                                        relatedBean.receiveamt, relatedBean
                                                .accountid,
                                        relatedBean.flag
                                )), new ResponseCallback() {
                            @Override
                            public void onError(Call call, ReturnValue result) {
                                dismissLoadDialog();
                            }

                            // Only a successful check opens the confirm dialog, priced from the
                            // amount due.
                            @Override
                            public void onSuccess(ReturnValue result) {
                                dismissLoadDialog();
                                mPayPrompt.setPrice("￥" +
                                        tv_cashier_total.getText().toString());
                                mPayPrompt.showDialog(PayActivity.this);
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                dismissLoadDialog();
                                ToastUtil.showToast(PayActivity.this, result
                                        .Message);
                            }
                        });
                    }
                } else {
                    // Flows other than 5 skip the server check and confirm the typed cashier
                    // amount directly.
                    mPayPrompt.setPrice("￥" + tv_the_cashier.getText()
                            .toString());
                    mPayPrompt.showDialog(PayActivity.this);
                }
                break;
            // These cases only change which field the keypad writes into; they do not touch
            // payType or the layout.
            case R.id.tv_the_cashier:
            case R.id.ll_the_cashier:
                keyboardUtil.setTextView(tv_the_cashier);
                break;
            case R.id.tv_favorable_price:
            case R.id.ll_favorable_price:
                keyboardUtil.setTextView(tv_favorable_price);
                break;
            case R.id.tv_cash:
            case R.id.ll_cash:
                keyboardUtil.setTextView(tv_cash);
                break;

            // Method buttons store 0 to 3 in payType and call setSelect, which repaints the
            // buttons and shows or hides the cash and change rows.
            case R.id.tv_cash_click:
                payType = 0;
                setSelect();
                break;
            case R.id.tv_wx_click:
                payType = 1;
                setSelect();
                break;
            case R.id.tv_alipay_click:
                payType = 2;
                setSelect();
                break;
            case R.id.tv_bank_click:
                payType = 3;
                setSelect();
                break;
            case R.id.rl_delete:
                keyboardUtil.delete();
                break;
        }
    }

    /**
     * Resets all four method buttons to white with font_color text, then highlights the one
     * matching payType with red_font; a value outside 0 to 3 leaves none highlighted.
     */
    private void setSelect() {
        tvCashClick.setBackgroundColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvCashClick.setTextColor(getResources().getColor(R.color.font_color));
        tvWxClick.setBackgroundColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvWxClick.setTextColor(getResources().getColor(R.color.font_color));
        tvAlipayClick.setBackgroundColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvAlipayClick.setTextColor(getResources().getColor(R.color.font_color));
        tvBankClick.setBackgroundColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvBankClick.setTextColor(getResources().getColor(R.color.font_color));
        // Cash and change rows show only for cash outside flow 4; flow 6 with WeChat, for example,
        // hides them, and validation at OK then skips the change check as well.
        if (payType == 0 && paymentType != 4) {
            ll_return_price.setVisibility(View.VISIBLE);
            ll_cash.setVisibility(View.VISIBLE);
        } else {
            ll_return_price.setVisibility(View.GONE);
            ll_cash.setVisibility(View.GONE);
        }
        if (payType == 0) {
            tvCashClick.setBackgroundColor(getResources().getColor(R.color.red_font));
            tvCashClick.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        } else if (payType == 1) {
            tvWxClick.setBackgroundColor(getResources().getColor(R.color.red_font));
            tvWxClick.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        } else if (payType == 2) {
            tvAlipayClick.setBackgroundColor(getResources().getColor(R.color.red_font));
            tvAlipayClick.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        } else if (payType == 3) {
            tvBankClick.setBackgroundColor(getResources().getColor(R.color.red_font));
            tvBankClick.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        }
    }

    /** 0：现金 1：微信 2：支付宝 3：银行卡 **/
    int payType = 0;
    /**
     * Method buttons, looked up in initView and repainted by setSelect.
     */
    TextView tvCashClick;
    TextView tvWxClick;
    TextView tvAlipayClick;
    TextView tvBankClick;

    /**
     * 调起支付进行支付
     **/
    private void goPay(String amount) {

        // Cash skips the POS: acceptPayment does not receive the amount argument and reads the
        // same field itself, chosen by flow.
        switch (payType) {
            case 0:
                acceptPayment();
                break;
            case 1:
                // Non-cash methods need device_id and a POS app that CallPosTool.isCallable
                // reports; each method passes its own code string to CallPosTool.payment, and
                // afterReceived runs only from onActivityResult.
                if (BaseApplication.getInstance().device_id != null) {
                    if (CallPosTool.isCallable(this)) {
                        // Each POS call sends an empty goods description.
                        String goods_describe = "";
                        CallPosTool.payment(this, "21", amount, goods_describe);
                    } else {
                        ToastUtil.showToast(this, "未检测到通联收银宝");
                    }
                } else {
                    ToastUtil.showToast(this, "暂不支持");
                }
                break;
            case 2:
                if (BaseApplication.getInstance().device_id != null) {
                    if (CallPosTool.isCallable(this)) {
                        String goods_describe = "";
                        CallPosTool.payment(this, "24", amount, goods_describe);
                    } else {
                        ToastUtil.showToast(this, "未检测到通联收银宝");
                    }
                } else {
                    ToastUtil.showToast(this, "暂不支持");
                }
                break;
            // Bank card with no device_id shows its own toast asking the user to work on the POS
            // terminal, instead of the generic not-supported message.
            case 3:
                if (BaseApplication.getInstance().device_id != null) {
                    if (CallPosTool.isCallable(this)) {
                        String goods_describe = "";
                        CallPosTool.payment(this, "2", amount, goods_describe);
                    } else {
                        ToastUtil.showToast(this, "未检测到通联收银宝");
                    }
                } else {
                    ToastUtil.showToast(this, "手机app不支持该功能，请使用pos机进行操作。");
                }
                break;
        }
    }

    /**
     * 将收款结果提交到服务器
     **/
    private void afterReceived(String trade_no, String voucher_no) {
        String
                original_money = "",
                money = "",
                discount_money = "",
                paid = "",
                change = "";
        // Maps payType to the method name sent to the server; a value outside 0 to 3 leaves
        // pay_type null.
        String pay_type = null;
        if (payType == 0) {
            pay_type = "CASH";
        } else if (payType == 1) {
            pay_type = "WX";
        } else if (payType == 2) {
            pay_type = "ALI";
        } else if (payType == 3) {
            pay_type = "BANK_CARD";
        }
        // Request fields per flow: flow 4 sends only money; flow 5 sends total, amount due and
        // discount; flow 6 sends total and the typed amount, with type string "2" rather than "6".
        // Paid and change are filled only for cash, and every unused field stays an empty string.
        String paymentTypeStr = null;
        if (paymentType == 4) {
            money = tv_the_cashier.getText().toString();
            paymentTypeStr = "4";
        } else if (paymentType == 5) {
            paymentTypeStr = "5";
            if (payType == 0) {
                paid = tv_cash.getText().toString();
                change = tv_return_price.getText().toString();
            }
            original_money = tv_total_price.getText().toString();
            money = tv_cashier_total.getText().toString();
            discount_money = tv_favorable_price.getText().toString();
        } else if (paymentType == 6) {
            paymentTypeStr = "2";
            if (payType == 0) {
                paid = tv_cash.getText().toString();
                change = tv_return_price.getText().toString();
            }
            original_money = tv_total_price.getText().toString();
            money = tv_the_cashier.getText().toString();
        }
        showLoadDialog("请稍候...");
        // The terminal flag is "1" when device_id is set and "2" when it is null; device_id itself
        // goes in as the last argument.
        Param param = workbenchUrlManage.paymentReturnServer(this,
                original_money, money
                , discount_money, paid, change, customid, pay_type
                , BaseApplication.getInstance().userBean.userid, paymentTypeStr,
                relatedBean == null ? "" : relatedBean.id, trade_no, voucher_no,
                BaseApplication.getInstance().device_id == null ? "2" : "1",
                "1", BaseApplication.getInstance().device_id);
        // Serialized before sending so the callbacks can hand this exact request to
        // MoneyThreadHandler.addMoneyCatch if it does not go through.
        cashierStr = JSON.toJSONString(param);
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                param),
                new ResponseCallback() {
                    // Every outcome leaves the screen: flow 5 opens RepairOrderActivity for the
                    // header's repair, and other flows return RESULT_OK with the launching intent.
                    // An error also shows the message and always caches cashierStr.
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(PayActivity.this, result.Message);
                        if (paymentType == 5) {
                            Intent intent = new Intent(PayActivity.this,
                                    RepairOrderActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("repairid",
                                    relatedBean.id);
                            intent.putExtra("TITLE_KEY",
                                    relatedBean
                                            .platenumber);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, getIntent());
                        }
                        MoneyThreadHandler.getinstance(PayActivity.this)
                                .addMoneyCatch
                                        (cashierStr);
                        finish();
                    }

                    // Success takes the same exit as the other outcomes but caches nothing.
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (paymentType == 5) {
                            Intent intent = new Intent(PayActivity.this,
                                    RepairOrderActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("repairid",
                                    relatedBean.id);
                            intent.putExtra("TITLE_KEY",
                                    relatedBean
                                            .platenumber);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, getIntent());
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        ToastUtil.showToast(PayActivity.this, result.Message);
                        dismissLoadDialog();
                        if (paymentType == 5) {
                            Intent intent = new Intent(PayActivity.this,
                                    RepairOrderActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("repairid",
                                    relatedBean.id);
                            intent.putExtra("TITLE_KEY",
                                    relatedBean
                                            .platenumber);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, getIntent());
                        }
                        // Failure caches the request only when State is -99; any other failure
                        // state just exits.
                        if (result != null && result.State == -99) {
                            MoneyThreadHandler.getinstance(PayActivity.this)
                                    .addMoneyCatch(cashierStr);
                        }
                        finish();
                    }
                });
    }

    /**
     * Holds the last afterReceived request as JSON; it is set just before that request is sent and
     * read only by its callbacks.
     */
    private String cashierStr;

    /**
     * Records a cash payment by posting the repair id and amount to repairSettlementOrCashier.
     * Unlike afterReceived, error and failure keep the screen open, and only success leaves it.
     */
    public void acceptPayment() {
        showLoadDialog("正在提交...");
        // The amount is chosen by flow, as in validation; a flow other than 4, 5 or 6 posts an
        // empty amount.
        String amount = "";
        if (paymentType == 4) {
            amount = tv_the_cashier.getText().toString();
        } else if (paymentType == 5) {
            amount = tv_cashier_total.getText().toString();
        } else if (paymentType == 6) {
            amount = tv_the_cashier.getText().toString();
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.repairSettlementOrCashier(this,
                        repairid, amount, "1", "1",
                        null, null, null)), new ResponseCallback() {
                    // onError closes the loading dialog without a message, unlike onFailure, which
                    // shows the server's message.
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (paymentType == 5) {
                            Intent intent = new Intent(PayActivity.this,
                                    RepairOrderActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("repairid",
                                    relatedBean.id);
                            intent.putExtra("TITLE_KEY",
                                    relatedBean
                                            .platenumber);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, getIntent());
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(PayActivity.this, result.Message);
                    }

                }
        );
    }

    /**
     * Filled from the REPAIRID extra in onCreate, so the empty default is replaced by whatever the
     * extra holds, which is null when it is absent.
     */
    String repairid = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0, the value of Activity.RESULT_CANCELED, with non-null data is
        // read; any other code records nothing.
        if (resultCode == 0 && data != null) {
            Map<String, Object> map =
                    (Map<String, Object>) data.getSerializableExtra("map");
            if (map != null) {
                Object RejCode = map.get("RejCode");
                // A RejCode of "00" hands PosTraceNumber and OldTraceNumber to afterReceived as
                // trade_no and voucher_no; any other code records nothing.
                if (RejCode.equals("00")) {
                    afterReceived(map.get("PosTraceNumber").toString(), map
                            .get("OldTraceNumber").toString());
                }
            }
        }
    }
}
