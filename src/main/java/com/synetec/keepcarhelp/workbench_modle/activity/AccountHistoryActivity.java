/*
 * Shows bookkeeping entries for one period in one of two modes, chosen by the launching Intent.
 * With a "statisrics" extra it shows a single list, receivable or payable according to the "type"
 * extra, with a date range and total taken from the Intent, and it hides the tabs. Otherwise it
 * shows two lists in a ViewPager, receivable ("1") and payable ("-1"). A radio group switches
 * between them, moves an indicator and swaps the total shown from the summary passed under
 * DATA_KEY. Both setters update that summary and refresh the label only when its tab is showing.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.modle.GetIndexTotal;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.fragment.AccountHistoryFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 记账--本日/本月/本年
 */
public class AccountHistoryActivity extends BaseActivity implements
        OnCheckedChangeListener {
    /**
     * Extras written by AccountActivity: TIME_TYPE_KEY holds 0, 1 or 2 for day, month or year, and
     * DATA_KEY holds a summary whose s and f are that period's totals.
     */
    public static final String TIME_TYPE_KEY = "TIME_TYPE_KEY",
            DATA_KEY = "DATA_KEY";
    private TextView tv_time, tv_type, tv_price;
    private View view_indicator;
    private ViewPager vp;
    private ArrayList<Fragment> fragments;
    private RadioButton rbtn_s;
    private RadioGroup rg;
    /**
     * type is 1 for receivable and 2 for payable; offsetWidth is the indicator's width, half the
     * screen, and is the step for sliding it between tabs.
     */
    private int offsetWidth = 0, type;
    public int time_type;
    private GetIndexTotal getIndexTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_history);
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("statisrics")) {
            initViewStatistics();
            if (getIntent().getIntExtra("type", 0) == 1) {
                setActivityTitle("收入明细");
                tv_type.setText("收：");
                type = 1;
            } else {
                setActivityTitle("支出明细");
                tv_type.setText("支：");
                type = 2;
            }
            // Joins the start and end strings from the Intent around a separator; a missing extra
            // shows as "null" through string concatenation.
            tv_time.setText(getIntent().getStringExtra("start")+"至"+getIntent().getStringExtra("endt"));
            tv_price.setText(StringUtil.parseEmptyPrice(getIntent().getStringExtra("price")));
        } else {
            setActivityTitle("记账");
            // Must be read before initView, because checking the first radio button there can fire
            // onCheckedChanged, which reads getIndexTotal.s.
            getIndexTotal = (GetIndexTotal) getIntent().getSerializableExtra(
                    DATA_KEY);
            initView();
            time_type = getIntent().getIntExtra(TIME_TYPE_KEY, 0);
            switch (time_type) {
                case 0:
                    tv_time.setText(MyTimeUtils.getTime1());
                    break;
                case 1:
                    tv_time.setText(MyTimeUtils.getNowMonth());
                    break;
                case 2:
                    tv_time.setText(MyTimeUtils.getNowYear());
                    break;

                // Any other value leaves the time label as laid out.
                default:
                    break;
            }
            tv_price.setText(StringUtil.parseEmptyPrice(getIndexTotal.s));
            Display display = getWindow().getWindowManager()
                    .getDefaultDisplay();
            ViewGroup.LayoutParams lp = view_indicator.getLayoutParams();
            // Sets the indicator to half the display width and stores the same value, so on a
            // 1080-pixel screen it is 540 wide and moves 540 pixels for the payable tab.
            offsetWidth = lp.width = display.getWidth() / 2;
            view_indicator.setLayoutParams(lp);
        }
    }

    private void initView() {
        // Starts on the receivable tab, matching the radio button checked below.
        type = 1;
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        view_indicator = findViewById(R.id.view_indicator);
        vp = (ViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<Fragment>();
        // Two fragments of one class, told by setType which list to show: index 0 is receivable
        // and index 1 payable; onCheckedChanged and onActivityResult rely on this order.
        fragments.add(new AccountHistoryFragment());
        fragments.add(new AccountHistoryFragment());
        ((AccountHistoryFragment) fragments.get(0)).setType("1");
        ((AccountHistoryFragment) fragments.get(1)).setType("-1");
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(),
                fragments));
        rg = (RadioGroup) findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        rbtn_s = (RadioButton) findViewById(R.id.rbtn_s);
        rbtn_s.setChecked(true);
    }

    private void initViewStatistics() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        view_indicator = findViewById(R.id.view_indicator);
        // Statistics mode hides the indicator here and the tabs below, so only the single list can
        // be reached.
        view_indicator.setVisibility(View.GONE);
        vp = (ViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<Fragment>();
        fragments.add(new AccountHistoryFragment());
        if (getIntent().getIntExtra("type", 0) == 1) {
            ((AccountHistoryFragment) fragments.get(0)).setType("1");
        } else {
            ((AccountHistoryFragment) fragments.get(0)).setType("-1");
        }
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(),
                fragments));
        rg = (RadioGroup) findViewById(R.id.rg);
        rg.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_s:
                type = 1;
                vp.setCurrentItem(0, false);
                tv_type.setText("收：");
                tv_price.setText(StringUtil
                        .parseEmptyPrice(getIndexTotal.s));
                break;
            case R.id.rbtn_f:
                type = 2;
                vp.setCurrentItem(1, false);
                tv_type.setText("支：");
                tv_price.setText(StringUtil
                        .parseEmptyPrice(getIndexTotal.f));
                break;

            default:
                break;
        }
        // (type - 1) * offsetWidth gives 0 for receivable and one indicator width for payable;
        // during initView offsetWidth is still 0, so the first call leaves the indicator at 0.
        view_indicator.setTranslationX((type - 1) * offsetWidth);
    }

    public void setGetIndexTotalS(String started) {
        getIndexTotal.s = started;
        // The label refreshes only while the receivable tab is showing; otherwise the new value
        // appears at the next switch to that tab.
        if (type == 1)
            tv_price.setText(StringUtil.parseEmptyPrice(getIndexTotal.s));
    }

    public void setGetIndexTotalF(String finished) {
        getIndexTotal.f = finished;
        if (type == 2)
            tv_price.setText(StringUtil.parseEmptyPrice(getIndexTotal.f));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (RESULT_OK == resultCode) {
                // Request codes 55 and 56 are routed to the receivable and payable fragments;
                // other codes and cancelled results stop here.
                if (requestCode == 55) {
                    fragments.get(0)
                            .onActivityResult(requestCode, resultCode, data);
                } else if (requestCode == 56) {
                    fragments.get(1)
                            .onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }
}
