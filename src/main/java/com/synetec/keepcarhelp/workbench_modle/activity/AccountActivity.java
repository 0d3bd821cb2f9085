/*
 * Shows the bookkeeping home screen. One request fetches a summary row of receivable and payable
 * totals (overall, today, this month, this year), which is kept in mIndexTotal and fills eight
 * labels. Row taps open the receivable, payable or period-history screens and pass slices of that
 * stored summary, so the taps do nothing until the first load succeeds. The add-entry buttons open
 * a screen for a result, and a successful return reloads the summary.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.GetIndexTotal;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

/**
 * 记账主页
 */
public class AccountActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code for the add-entry screen; onActivityResult reloads the summary only for this
     * code.
     */
    public static final int ADD_CODE = 40;
    int position, day, month, year;
    TextView tv_price1, tv_price2, tv_receive_price, tv_pay_price,
            tv_receive_price2, tv_pay_price2, tv_receive_price3,
            tv_pay_price3;
    ImageView ivGrab;
    /**
     * Null until loadData succeeds with at least one row; onClick and fillData both check it
     * before use.
     */
    GetIndexTotal mIndexTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_index);
        super.onCreate(savedInstanceState);
        // init must run before loadData, because fillData, reached from the request callback,
        // writes into the labels that init looks up.
        init();
        loadData();
    }

    private void init() {
        ivGrab = (ImageView) findViewById(R.id.iv_image);
        findViewById(R.id.iv_remember).setOnClickListener(this);
        findViewById(R.id.iv_magic).setOnClickListener(this);
        setActivityTitle("记账");
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_price2 = (TextView) findViewById(R.id.tv_price2);
        tv_receive_price = (TextView) findViewById(R.id.tv_receive_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_receive_price2 = (TextView) findViewById(R.id.tv_receive_price2);
        tv_pay_price2 = (TextView) findViewById(R.id.tv_pay_price2);
        tv_receive_price3 = (TextView) findViewById(R.id.tv_receive_price3);
        tv_pay_price3 = (TextView) findViewById(R.id.tv_pay_price3);
        RelativeLayout rl_income = (RelativeLayout) findViewById(R.id.rl_income);
        RelativeLayout rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        RelativeLayout rl_today = (RelativeLayout) findViewById(R.id.rl_today);
        RelativeLayout rl_month = (RelativeLayout) findViewById(R.id.rl_month);
        RelativeLayout rl_year = (RelativeLayout) findViewById(R.id.rl_year);
        rl_income.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        rl_today.setOnClickListener(this);
        rl_month.setOnClickListener(this);
        rl_year.setOnClickListener(this);
        // Today's date is captured once at creation; Calendar.MONTH is zero-based, hence the +1,
        // so January gives 1.
        Calendar cal = Calendar.getInstance();
        this.day = cal.get(Calendar.DATE);
        this.month = cal.get(Calendar.MONTH) + 1;
        this.year = cal.get(Calendar.YEAR);
    }

    @Override
    public void onClick(View arg0) {
        // Stays null when a row is tapped before data arrives, so the final check starts nothing.
        Intent intent = null;
        switch (arg0.getId()) {
            case R.id.rl_income:
                if (mIndexTotal != null) {
                    intent = new Intent(this, AccountReceivableActivity.class);
                    // Passes the overall receivable total under the literal "PRICE_KEY", the same
                    // string as AccountPayActivity.PRICE_KEY used for the pay row below.
                    intent.putExtra("PRICE_KEY",
                            mIndexTotal.s);
                }
                break;
            case R.id.rl_pay:
                if (mIndexTotal != null) {
                    intent = new Intent(this, AccountPayActivity.class);
                    intent.putExtra(AccountPayActivity.PRICE_KEY,
                            mIndexTotal.f);
                }
                break;
            case R.id.rl_today:
                if (mIndexTotal != null) {
                    intent = new Intent(this, AccountHistoryActivity.class);
                    // Time type 0 selects the day label in AccountHistoryActivity; the month and
                    // year rows below pass 1 and 2.
                    intent.putExtra(AccountHistoryActivity.TIME_TYPE_KEY, 0);
                    // A fresh summary carries only this period's pair, moved into s and f, because
                    // the history screen reads just those two fields; for example, sn=120 and
                    // fn=30 arrive there as s=120 and f=30.
                    GetIndexTotal getIndexTotal = new GetIndexTotal();
                    getIndexTotal.s = mIndexTotal.sn;
                    getIndexTotal.f = mIndexTotal.fn;
                    intent.putExtra(AccountHistoryActivity.DATA_KEY,
                            getIndexTotal);
                }
                break;
            case R.id.rl_month:
                if (mIndexTotal != null) {
                    intent = new Intent(this, AccountHistoryActivity.class);
                    intent.putExtra(AccountHistoryActivity.TIME_TYPE_KEY, 1);
                    GetIndexTotal getIndexTotal = new GetIndexTotal();
                    getIndexTotal.s = mIndexTotal.sm;
                    getIndexTotal.f = mIndexTotal.fm;
                    intent.putExtra(AccountHistoryActivity.DATA_KEY,
                            getIndexTotal);
                }
                break;
            case R.id.rl_year:
                if (mIndexTotal != null) {
                    intent = new Intent(this, AccountHistoryActivity.class);
                    intent.putExtra(AccountHistoryActivity.TIME_TYPE_KEY, 2);
                    GetIndexTotal getIndexTotal = new GetIndexTotal();
                    getIndexTotal.s = mIndexTotal.sy;
                    getIndexTotal.f = mIndexTotal.fy;
                    intent.putExtra(AccountHistoryActivity.DATA_KEY,
                            getIndexTotal);
                }
                break;
            case R.id.iv_remember:
            // Both buttons open the same add-entry screen for a result.
            case R.id.iv_magic:
                Intent intent1 = new Intent(this, RememberAcountActivity.class);
                startActivityForResult(intent1, ADD_CODE);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void loadData() {
        // Each of the three callbacks dismisses this dialog.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        new WorkbenchUrlManage().getCWViewPage(this)),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Errors close the dialog with no message, while onFailure also shows the
                        // server's message.
                        dismissLoadDialog();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Only the first row of the table is used; an empty or missing table
                        // leaves the previous summary and labels unchanged.
                        ArrayList<GetIndexTotal> list = (ArrayList) result
                                .getPersons("table", GetIndexTotal.class);
                        if (list != null && list.size() > 0) {
                            mIndexTotal = list.get(0);
                            fillData();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(AccountActivity.this, result.Message);
                    }
                });
    }

    private void fillData() {
        if (mIndexTotal != null) {
            // The labels map pairwise: s/f overall, sn/fn today, sm/fm month and sy/fy year, the
            // same pairs that onClick hands to the history screen.
            tv_price1.setText(StringUtil.parseEmptyPrice(mIndexTotal.s));
            tv_price2.setText(StringUtil.parseEmptyPrice(mIndexTotal.f));
            tv_receive_price.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.sn));
            tv_pay_price.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.fn));
            tv_receive_price2.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.sm));
            tv_pay_price2.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.fm));
            tv_receive_price3.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.sy));
            tv_pay_price3.setText(StringUtil
                    .parseEmptyPrice(mIndexTotal.fy));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less return skips the reload.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ADD_CODE) {
                // A saved entry changes the totals, so the summary is fetched again, with the
                // dialog shown.
                loadData();
            }
        }
    }
}
