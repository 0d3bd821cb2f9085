/*
 * Shows turnover, 实收, 应收, income and expense totals for a date range held in startTime and
 * endTime. The range starts as today. It is replaced by the today, yesterday, week and month
 * buttons, or by the custom range returned through the DefineTimeUtil dialog callback, and each
 * change calls getForms. getForms posts the range, reads the first row of the "header" and
 * "detail" tables, and writes the five totals. The money cards open detail screens and pass the
 * current range along. getForms uses the managers and text views assigned in onBindView, so it
 * must not run before that method.
 */
package com.synetec.keepcarhelp.statistics_modle.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.statistics_modle.StatisticsUrlManage;
import com.synetec.keepcarhelp.statistics_modle.activity.PracticalMoneyActivity;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.AccountHistoryActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StatisticsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept so onResume can register the time dialog again against the same root view.
     */
    View view;
    //营业额
    TextView tv_turnover;
    //当天
    TextView tv_today;
    //昨天
    TextView tv_yesterday;
    //周
    TextView tv_week;
    //月
    TextView tv_month;
    //自选
    TextView tv_period;
    //实收
    TextView tv_officialMoney;
    //应收
    TextView tv_receivableMoney;
    //收入
    TextView tv_income;
    //支出
    TextView tv_expend;
    /**
     * The shared range read by getForms and sent with every detail screen. The two fields are
     * reassigned by the buttons and by both dialog callbacks.
     */
    public String startTime = "";
    public String endTime = "";

    RelativeLayout rl_outside;
    LinearLayout lr_officialMoney;
    LinearLayout lr_receivableMoney;
    LinearLayout lr_income;
    LinearLayout lr_expend;
    /**
     * Loaded on the first tap of tv_period and reused on later taps.
     */
    AnimationSet animationSet;


    /**
     * These three stay null until onBindView assigns them, and getForms dereferences them.
     */
    private StatisticsUrlManage statisticsUrlManage;
    private RequestManage requestManage;
    private OkHttpManage okHttpManage;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // Start and end are both today, so the first load covers a single day.
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();
        DefineTimeUtil.getInstance().setShowTimeDialog(getActivity(), startTime, endTime, view, new DefineTimeResult() {
            @Override
            public void sucess(String start_time, String end_time) {
                // The fields take the new values before validation. An empty value therefore stays
                // in the range and is sent by a later card tap, but getForms runs only when both
                // values are non-empty.
                startTime = start_time;
                endTime = end_time;
                if ("".equals(start_time)) {
                    ToastUtil.showToast(getActivity(), "开始时间不能为空");
                } else if ("".equals(end_time)) {
                    ToastUtil.showToast(getActivity(), "结束时间不能为空");
                } else {
                    getForms();
                }
            }

            // A cancelled or failed pick changes nothing.
            @Override
            public void failue() {
            }
        });
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        tv_turnover = (TextView) contentView.findViewById(R.id.tv_turnover);
        tv_today = (TextView) contentView.findViewById(R.id.tv_today);
        tv_yesterday = (TextView) contentView.findViewById(R.id.tv_yesterday);
        tv_week = (TextView) contentView.findViewById(R.id.tv_week);
        tv_month = (TextView) contentView.findViewById(R.id.tv_month);
        tv_period = (TextView) contentView.findViewById(R.id.tv_period);
        tv_officialMoney = (TextView) contentView.findViewById(R.id.tv_officialMoney);
        tv_receivableMoney = (TextView) contentView.findViewById(R.id.tv_receivableMoney);
        tv_income = (TextView) contentView.findViewById(R.id.tv_income);
        tv_expend = (TextView) contentView.findViewById(R.id.tv_expend);

        lr_officialMoney = (LinearLayout) contentView.findViewById(R.id.lr_officialMoney);
        lr_receivableMoney = (LinearLayout) contentView.findViewById(R.id.lr_receivableMoney);
        lr_income = (LinearLayout) contentView.findViewById(R.id.lr_income);
        lr_expend = (LinearLayout) contentView.findViewById(R.id.lr_expend);

        rl_outside = (RelativeLayout) contentView.findViewById(R.id.rl_outside);
        // The five range buttons and four money cards all route to onClick below.
        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_period.setOnClickListener(this);
        lr_officialMoney.setOnClickListener(this);
        lr_receivableMoney.setOnClickListener(this);
        lr_income.setOnClickListener(this);
        lr_expend.setOnClickListener(this);

        statisticsUrlManage = new StatisticsUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // The first load runs here, after the managers exist.
        getForms();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, passing the current range instead of today's. The
        // callback does the same as the one in onInflaterLayout.
        DefineTimeUtil.getInstance().setShowTimeDialog(getActivity(), startTime, endTime, view, new DefineTimeResult() {
            @Override
            public void sucess(String start_time, String end_time) {
                startTime = start_time;
                endTime = end_time;
                if ("".equals(start_time)) {
                    ToastUtil.showToast(getActivity(), "开始时间不能为空");
                } else if ("".equals(end_time)) {
                    ToastUtil.showToast(getActivity(), "结束时间不能为空");
                } else {
                    getForms();
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:
                setSelectBg(1);
                // Today to today is a one-day range; yesterday to yesterday below works the same
                // way.
                startTime = MyTimeUtils.getTime1();
                endTime = MyTimeUtils.getTime1();
                getForms();
                break;
            case R.id.tv_yesterday:
                setSelectBg(2);
                startTime = MyTimeUtils.getOld1Datas();
                endTime = MyTimeUtils.getOld1Datas();
                getForms();
                break;
            case R.id.tv_week:
                setSelectBg(3);
                // Week and month ranges run from their first day up to today.
                startTime = MyTimeUtils.getWeekFirstData();
                endTime = MyTimeUtils.getTime1();
                getForms();
                break;
            case R.id.tv_month:
                setSelectBg(4);
                startTime = MyTimeUtils.getMonthFirstDay();
                endTime = MyTimeUtils.getTime1();
                getForms();
                break;
            case R.id.tv_period:
                // The custom option only slides the picker panel in and highlights the tab. No
                // reload happens until the dialog callback returns a range.
                if (animationSet == null) {
                    // The cast assumes the root of push_bottom_in is an animation set.
                    animationSet = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
                }
                rl_outside.startAnimation(animationSet);
                rl_outside.setVisibility(View.VISIBLE);
                setSelectBg(5);
                break;
            case R.id.lr_officialMoney:
                //实收
                Intent intent1 = new Intent(getActivity(), PracticalMoneyActivity.class);
                // pag 1 requests the 实收 view and pag 2 the 应收 view. The adapters in this package
                // treat 1 as one mode and any other value as the other.
                intent1.putExtra("pag", 1);
                intent1.putExtra("startTime", startTime);
                intent1.putExtra("endTime", endTime);
                getActivity().startActivity(intent1);
                break;
            case R.id.lr_receivableMoney:
                //应收
                Intent intent2 = new Intent(getActivity(), PracticalMoneyActivity.class);
                intent2.putExtra("pag", 2);
                intent2.putExtra("startTime", startTime);
                intent2.putExtra("endTime", endTime);
                getActivity().startActivity(intent2);
                break;
            case R.id.lr_income:
                //收入
                Intent intent3 = new Intent(getActivity(), AccountHistoryActivity.class);
                // This screen's extras use the keys "start" and "endt", unlike the "startTime" and
                // "endTime" keys above. type 1 means income and 2 means expense.
                intent3.putExtra("statisrics", true);
                intent3.putExtra("type", 1);
                intent3.putExtra("start", startTime);
                intent3.putExtra("endt", endTime);
                // Sends the shown total without the currency sign, e.g. "￥120.5" becomes "120.5".
                intent3.putExtra("price", tv_income.getText().toString().replace("￥", ""));
                getActivity().startActivity(intent3);
                break;
            case R.id.lr_expend:
                //支出
                Intent intent4 = new Intent(getActivity(), AccountHistoryActivity.class);
                intent4.putExtra("statisrics", true);
                intent4.putExtra("type", 2);
                intent4.putExtra("start", startTime);
                intent4.putExtra("endt", endTime);
                intent4.putExtra("price", tv_expend.getText().toString().replace("￥", ""));
                getActivity().startActivity(intent4);
                break;
        }
    }

    /**
     * Highlights one of the five tabs with the rounded drawable and clears the other four.
     * Positions outside 1 to 5 change nothing.
     */
    public void setSelectBg(int position) {
        switch (position) {
            case 1:
                //当天
                tv_today.setBackgroundResource(R.drawable.textround_linewhite_bg7aa);
                // Color.alpha(0) evaluates to 0, so setBackgroundColor(0) makes the background
                // transparent.
                tv_yesterday.setBackgroundColor(Color.alpha(0));
                tv_week.setBackgroundColor(Color.alpha(0));
                tv_month.setBackgroundColor(Color.alpha(0));
                tv_period.setBackgroundColor(Color.alpha(0));
                break;
            case 2:
                //昨天
                tv_today.setBackgroundResource(Color.alpha(0));
                tv_yesterday.setBackgroundResource(R.drawable.textround_linewhite_bg7aa);
                tv_week.setBackgroundColor(Color.alpha(0));
                tv_month.setBackgroundColor(Color.alpha(0));
                tv_period.setBackgroundColor(Color.alpha(0));
                break;
            case 3:
                //周
                tv_today.setBackgroundResource(Color.alpha(0));
                tv_yesterday.setBackgroundResource(Color.alpha(0));
                tv_week.setBackgroundResource(R.drawable.textround_linewhite_bg7aa);
                tv_month.setBackgroundColor(Color.alpha(0));
                tv_period.setBackgroundColor(Color.alpha(0));
                break;
            case 4:
                //月
                tv_today.setBackgroundResource(Color.alpha(0));
                tv_yesterday.setBackgroundResource(Color.alpha(0));
                tv_week.setBackgroundResource(Color.alpha(0));
                tv_month.setBackgroundResource(R.drawable.textround_linewhite_bg7aa);
                tv_period.setBackgroundColor(Color.alpha(0));
                break;
            case 5:
                //自选
                tv_today.setBackgroundResource(Color.alpha(0));
                tv_yesterday.setBackgroundResource(Color.alpha(0));
                tv_week.setBackgroundResource(Color.alpha(0));
                tv_month.setBackgroundResource(Color.alpha(0));
                tv_period.setBackgroundResource(R.drawable.textround_linewhite_bg7aa);
                break;
        }
    }

    public void getForms() {
        // The failure, error and success callbacks all dismiss this dialog first, so it never
        // stays open after a reply.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(getActivity(), requestManage.postRequest(ctx,
                statisticsUrlManage.getStatisForms(ctx, startTime, endTime)), new ResponseCallback() {
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Only row 0 of each table is read. A null or empty table leaves the defaults of
                // "" and 0, and those defaults are what gets displayed.
                List<Map<String, Object>> header = result.getDataTableFieldValue("header");
                List<Map<String, Object>> detail = result.getDataTableFieldValue("detail");
                String str_z = "";
                String str_p = "";
                double d_y = 0;
                String str_sr = "";
                String str_zc = "";
                if (header != null) {
                    if (header.size() != 0) {
                        // z is the turnover and p is the 实收 amount shown below.
                        str_z = header.get(0).get("z").toString();
                        str_p = header.get(0).get("p").toString();
                        // 应收 is derived as turnover minus 实收. For example, z of 500 and p of 320
                        // give a d_y of 180.
                        d_y = MyDoubleUtil.parseDouble(str_z) - MyDoubleUtil.parseDouble(str_p);
                    }
                }

                if (detail != null) {
                    if (detail.size() != 0) {
                        str_sr = detail.get(0).get("sr").toString();
                        str_zc = detail.get(0).get("zc").toString();
                    }
                }
                tv_turnover.setText("￥" + DoubleUtil.exactValue(str_z));
                tv_officialMoney.setText("￥" + DoubleUtil.exactValue(str_p));
                // d_y + "" turns the double into text first, e.g. 180.0 becomes "180.0", before
                // the same formatting as the other totals.
                tv_receivableMoney.setText("￥" + DoubleUtil.exactValue(d_y + ""));

                tv_income.setText("￥" + DoubleUtil.exactValue(str_sr));
                tv_expend.setText("￥" + DoubleUtil.exactValue(str_zc));
                // The expense text colour is set again on every successful load.
                tv_expend.setTextColor(getResources().getColor(R.color.color_juse));
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the shared date picker only if it exists and is showing, then drops the
        // singleton's reference to it.
        if (DefineTimeUtil.getInstance().my_dataPickerPopWindow != null) {
            if (DefineTimeUtil.getInstance().my_dataPickerPopWindow.isShowing()) {
                DefineTimeUtil.getInstance().my_dataPickerPopWindow.dismiss();
                DefineTimeUtil.getInstance().my_dataPickerPopWindow = null;
            }
        }
    }
}
