/*
 * Shows a dashboard of store statistics: receivables, claims, payables, stock and this month's
 * staff performance. On bind, and again on each pull-to-refresh, two POST requests are sent. Each
 * success callback pulls named lists and values out of the ReturnValue and passes them to one of
 * the two setHeadDatas overloads, which fill the matching text views. The views and the activity
 * must be set before the requests go out, because every callback writes to those views and stops
 * the refresh spinner. Taps on the stock and claim sections open other screens.
 */
package com.synetec.keepcarhelp_full.statistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.statistics_modle.StatisticsUrlManage;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.SpannableStringUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.SuperSwipeRefreshLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp_full.statistics.activity.ClaimActivity;
import com.synetec.keepcarhelp_full.statistics.modle.StatisticsUpdateModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

import okhttp3.Call;

/**
 * Handles clicks for only two section ids. Its pull-refresh listener re-runs both report requests.
 */
public class StatisticsUpdateFragment extends BaseFragment implements View.OnClickListener, SuperSwipeRefreshLayout.OnPullRefreshListener {
    /**
     * Builds the request for each report from the activity. It is created first in initView
     * because both request methods dereference it.
     */
    StatisticsUrlManage statisticsUrlManage;

    /**
     * Scratch reference to the server row being rendered. Each block in either setHeadDatas
     * overload overwrites it, so after a call it holds the last non-empty row handled, not any
     * particular report.
     */
    StatisticsUpdateModle statisticsUpdateModle;

    /**
     * Its spinner is stopped through onLoad on every callback path of both requests.
     */
    SuperSwipeRefreshLayout mPullToRefreshView;

    //应收账款
    TextView tv_receivableTime, tv_receivableMoney, tv_small30ReceivableMoney, tv_small90ReceivableMoney, tv_big90ReceivableMoney;

    //理赔中心
    TextView tv_claimTime, tv_claimMoney, tv_claimOrderNums, tv_claimdifferenceMoney;

    //应付账款
    TextView tv_payableTime, tv_payableMoney, tv_supplierPayableNums, tv_big90PayableMoney;

    //库存
    TextView tv_stockTime, tv_stockMoney, tv_stockNums, tv_outStockNums, tv_outStockMoney, tv_inStockNums, tv_inStockMoney;

    //当月业绩
    TextView tv_achievementsTime, tv_achievementsMoney, tv_achievementsThree, tv_achievementsFour, tv_achievementsFive, tv_achievementsSix, tv_achievementsOne, tv_achievementsOneMoney, tv_achievementsTwo, tv_achievementsTwoMoney;
    /**
     * Dividers made visible together with the first and second ranking rows.
     */
    View v_achievementsOne, v_achievementsTwo;
    LinearLayout lr_achievementsOne, lr_achievementsTwo;
    /**
     * Made visible only when the staff list has a seventh or later entry, which reaches the
     * default branch of the ranking switch.
     */
    ImageView img_more;

    /**
     * Host activity kept from onAttach. It is the Context for the requests, the toasts and the
     * screen-width measurements in initViewParameter.
     */
    Activity activity;

    /**
     * Captures the host before the layout is bound, so activity is non-null by the time initView
     * runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Passes false for attachToRoot because the returned view is added to the container by the
     * caller, not here.
     */
    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics_update, container, false);
    }

    /**
     * All view lookup and the first data load happen through initView.
     */
    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }

    /**
     * The order of steps matters. The URL manager is created before the requests, views are found
     * before listeners and sizes are applied to them, and both requests start last because their
     * callbacks write into these fields.
     */
    public void initView(View view) {
        statisticsUrlManage = new StatisticsUrlManage();

        ((TextView) view.findViewById(R.id.tv_title)).setText("统计");

        // Looked up before any request so that onLoad never dereferences null.
        mPullToRefreshView = (SuperSwipeRefreshLayout) view.findViewById(R.id.main_pull_refresh_view);

        tv_receivableTime = (TextView) view.findViewById(R.id.tv_receivableTime);
        tv_receivableMoney = (TextView) view.findViewById(R.id.tv_receivableMoney);
        tv_small30ReceivableMoney = (TextView) view.findViewById(R.id.tv_small30ReceivableMoney);
        tv_small90ReceivableMoney = (TextView) view.findViewById(R.id.tv_small90ReceivableMoney);
        tv_big90ReceivableMoney = (TextView) view.findViewById(R.id.tv_big90ReceivableMoney);

        tv_claimTime = (TextView) view.findViewById(R.id.tv_claimTime);
        tv_claimMoney = (TextView) view.findViewById(R.id.tv_claimMoney);
        tv_claimOrderNums = (TextView) view.findViewById(R.id.tv_claimOrderNums);
        tv_claimdifferenceMoney = (TextView) view.findViewById(R.id.tv_claimdifferenceMoney);

        tv_payableTime = (TextView) view.findViewById(R.id.tv_payableTime);
        tv_payableMoney = (TextView) view.findViewById(R.id.tv_payableMoney);
        tv_supplierPayableNums = (TextView) view.findViewById(R.id.tv_supplierPayableNums);
        tv_big90PayableMoney = (TextView) view.findViewById(R.id.tv_big90PayableMoney);

        tv_stockTime = (TextView) view.findViewById(R.id.tv_stockTime);
        tv_stockMoney = (TextView) view.findViewById(R.id.tv_stockMoney);
        tv_stockNums = (TextView) view.findViewById(R.id.tv_stockNums);
        tv_outStockNums = (TextView) view.findViewById(R.id.tv_outStockNums);
        tv_outStockMoney = (TextView) view.findViewById(R.id.tv_outStockMoney);
        tv_inStockNums = (TextView) view.findViewById(R.id.tv_inStockNums);
        tv_inStockMoney = (TextView) view.findViewById(R.id.tv_inStockMoney);

        tv_achievementsTime = (TextView) view.findViewById(R.id.tv_achievementsTime);
        tv_achievementsMoney = (TextView) view.findViewById(R.id.tv_achievementsMoney);

        // Each of the first two ranking slots has a row container, a divider, a name label and an
        // amount label, all filled by index in the four-list setHeadDatas.
        lr_achievementsOne = (LinearLayout) view.findViewById(R.id.lr_achievementsOne);
        v_achievementsOne = view.findViewById(R.id.v_achievementsOne);
        tv_achievementsOne = (TextView) view.findViewById(R.id.tv_achievementsOne);
        tv_achievementsOneMoney = (TextView) view.findViewById(R.id.tv_achievementsOneMoney);

        lr_achievementsTwo = (LinearLayout) view.findViewById(R.id.lr_achievementsTwo);
        v_achievementsTwo = view.findViewById(R.id.v_achievementsTwo);
        tv_achievementsTwo = (TextView) view.findViewById(R.id.tv_achievementsTwo);
        tv_achievementsTwoMoney = (TextView) view.findViewById(R.id.tv_achievementsTwoMoney);

        // Slots three to six show only a single character each and are sized as squares in
        // initViewParameter.
        tv_achievementsThree = (TextView) view.findViewById(R.id.tv_achievementsThree);
        tv_achievementsFour = (TextView) view.findViewById(R.id.tv_achievementsFour);
        tv_achievementsFive = (TextView) view.findViewById(R.id.tv_achievementsFive);
        tv_achievementsSix = (TextView) view.findViewById(R.id.tv_achievementsSix);
        img_more = (ImageView) view.findViewById(R.id.img_more);

        // Only these two sections are clickable, and onClick switches on exactly these ids.
        view.findViewById(R.id.lr_stock).setOnClickListener(this);
        view.findViewById(R.id.lr_claim).setOnClickListener(this);

        mPullToRefreshView.setOnPullRefreshListener(this);

        // Needs the ranking views found above and the attached activity for the screen width.
        initViewParameter();

        // The two requests run independently and may complete in either order. Each one fills a
        // separate set of views, so the order does not matter for the result.
        getZxbRepairActionGetRepairFinanceReports();

        getZxbRepairActionGetRepairReports();
    }

    @Override
    public void onClick(View v) {
        // Stays null for any unlisted id, and then nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lr_stock://库存
                intent = new Intent(activity, StockManageActivity.class);
                break;
            case R.id.lr_claim: //理赔
                intent = new Intent(activity, ClaimActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Sizes the four single-character ranking badges and the more icon as equal squares. The side
     * is (window width minus 198dp converted by dip2px) divided by 5 with integer division. For
     * example, a 1080px width and 594px for the dp term give 486/5 = 97px, used for both width and
     * height.
     */
    public void initViewParameter() {
        //三四五六布局宽度
        tv_achievementsThree.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5, (LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5));
        tv_achievementsFour.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5, (LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5));
        tv_achievementsFive.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5, (LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5));
        tv_achievementsSix.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5, (LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5));
        img_more.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5, (LayoutParamentUtils.getWindowParamentWidth(activity) - LayoutParamentUtils.dip2px(activity, 198)) / 5));

        // These are the params objects just assigned above, so changing their fields in place sets
        // the spacing between the squares. Slot three gets no left margin because it is the first
        // in the row.
        LinearLayout.LayoutParams layoutParamsFour = (LinearLayout.LayoutParams) tv_achievementsFour.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFive = (LinearLayout.LayoutParams) tv_achievementsFive.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsSix = (LinearLayout.LayoutParams) tv_achievementsSix.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsMore = (LinearLayout.LayoutParams) img_more.getLayoutParams();
        // The margin is a raw pixel value, not converted from dp like the width, so the gap looks
        // narrower on denser screens.
        layoutParamsFour.leftMargin = 8;
        layoutParamsFive.leftMargin = 8;
        layoutParamsSix.leftMargin = 8;
        layoutParamsMore.leftMargin = 8;
    }

    //  设置头部信息数据
    public void setHeadDatas(List<StatisticsUpdateModle> receiveTotals, List<StatisticsUpdateModle> claimTotals, List<StatisticsUpdateModle> payTotals, String claimCount, String vendorCount) {
        // Each list may be null or empty. In that case its views, including the "截止" time label,
        // keep whatever they showed before, because nothing here resets them.
        if (receiveTotals != null && receiveTotals.size() != 0) {
            // Only the first row of each list is read. Money totals are divided by "10000" before
            // display, so a raw 250000 is shown as 25 in units of ten thousand. The trailing
            // integers are passed unchanged to the formatting helper; headline totals use 2,1,1,1
            // and breakdowns use 2,1,2,1.
            statisticsUpdateModle = receiveTotals.get(0);
            tv_receivableTime.setText("截止" + MyTimeUtils.getTimeMouthOrDay());
            // 应收金额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt, "10000"), tv_receivableMoney, 2, 1, 1, 1);
            // 小于30天
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt_30, "10000"), tv_small30ReceivableMoney, 2, 1, 2, 1);
            // 30-90天
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt_90, "10000"), tv_small90ReceivableMoney, 2, 1, 2, 1);
            // 大于90天
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt_MT90, "10000"), tv_big90ReceivableMoney, 2, 1, 2, 1);
        }
        // The claim difference shown below comes from the tlpayamt field of the same row as the
        // claim total.
        if (claimTotals != null && claimTotals.size() != 0) {
            statisticsUpdateModle = claimTotals.get(0);
            tv_claimTime.setText("截止" + MyTimeUtils.getTimeMouthOrDay());
            // 理赔金额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.tlamt, "10000"), tv_claimMoney, 2, 1, 1, 1);
            // 差异金额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.tlpayamt, "10000"), tv_claimdifferenceMoney, 2, 1, 2, 1);
        }
        // 理赔单数
        SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                activity, claimCount, tv_claimOrderNums, 9, 1, 2, 1);
        // Payables reuse the totalEndAmt and totalEndAmt_MT90 fields seen in the receivables row,
        // read here from the payTotal row. The supplier count after this block is written even
        // when payTotals is empty.
        if (payTotals != null && payTotals.size() != 0) {
            statisticsUpdateModle = payTotals.get(0);
            tv_payableTime.setText("截止" + MyTimeUtils.getTimeMouthOrDay());
            // 应付金额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt, "10000"), tv_payableMoney, 2, 1, 1, 1);
            // 大于90天
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.totalEndAmt_MT90, "10000"), tv_big90PayableMoney, 2, 1, 2, 1);

        }

        // 供应商数量
        SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                activity, vendorCount, tv_supplierPayableNums, 6, 4, 2, 1);
    }


    /**
     * This overload takes four lists and is told apart from the finance overload by its parameter
     * list. It fills stock, today's stock movement, the staff ranking and the month's total.
     */
    public void setHeadDatas(List<StatisticsUpdateModle> stockNums, List<StatisticsUpdateModle> stockNumForTodays, List<StatisticsUpdateModle> workLists, List<StatisticsUpdateModle> workTotals) {
        // Stock balance is scaled by 10000 like the finance totals, but the quantity is only
        // passed through subZeroAndDot, with no division.
        if (stockNums != null && stockNums.size() != 0) {
            statisticsUpdateModle = stockNums.get(0);
            tv_stockTime.setText("截止" + MyTimeUtils.getTimeMouthOrDay());
            // 库存余额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.famt, "10000"), tv_stockMoney, 2, 1, 1, 1);
            // 库存量
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, StringUtil.subZeroAndDot(statisticsUpdateModle.fqty), tv_stockNums, 4, 1, 2, 1);
        }
        // Today's in and out amounts are shown through subZeroAndDot without the 10000 division
        // used for the balances.
        if (stockNumForTodays != null && stockNumForTodays.size() != 0) {
            statisticsUpdateModle = stockNumForTodays.get(0);
            // 今日出库量
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, StringUtil.subZeroAndDot(statisticsUpdateModle.outfqty), tv_outStockNums, 4, 4, 2, 1);
            // 今日出库额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, StringUtil.subZeroAndDot(statisticsUpdateModle.outfamt), tv_outStockMoney, 1, 1, 2, 1);
            // 今日入库量
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, StringUtil.subZeroAndDot(statisticsUpdateModle.infqty), tv_inStockNums, 4, 4, 2, 1);

            // 今日入库额
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, StringUtil.subZeroAndDot(statisticsUpdateModle.infamt), tv_inStockMoney, 1, 1, 2, 1);
            // The quantity labels are only ever made visible here and never hidden. Once a nonzero
            // day has shown them, a later refresh with zero leaves them visible with the new text.
            if (MyDoubleUtil.parseDouble(statisticsUpdateModle.outfqty) != 0)
                tv_outStockNums.setVisibility(View.VISIBLE);
            if (MyDoubleUtil.parseDouble(statisticsUpdateModle.infqty) != 0)
                tv_inStockNums.setVisibility(View.VISIBLE);
        }
        // The list index picks the slot. Indices 0 and 1 get a full name and amount row, 2 to 5
        // get one character of the name in a square badge, and 6 or more only reveal the more
        // icon. For example, 8 entries fill both rows and all four badges, and then set img_more
        // visible twice. Slots are never hidden, so a shorter list on refresh leaves older entries
        // showing.
        if (workLists != null && workLists.size() != 0) {
            for (int i = 0; i < workLists.size(); i++) {
                statisticsUpdateModle = workLists.get(i);
                switch (i) {
                    case 0:
                        // The name is joined after a fixed rank prefix, and the amount is shown
                        // through subZeroAndDot without scaling.
                        tv_achievementsOne.setText("第一名 " + statisticsUpdateModle.username);
                        // 第一名业绩
                        SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                                activity, StringUtil.subZeroAndDot(statisticsUpdateModle.amt), tv_achievementsOneMoney, 1, 1, 2, 1);
                        lr_achievementsOne.setVisibility(View.VISIBLE);
                        v_achievementsOne.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_achievementsTwo.setText("第二名 " + statisticsUpdateModle.username);
                        //第二名业绩
                        SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                                activity, StringUtil.subZeroAndDot(statisticsUpdateModle.amt), tv_achievementsTwoMoney, 1, 1, 2, 1);
                        lr_achievementsTwo.setVisibility(View.VISIBLE);
                        v_achievementsTwo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // Shows only the last character of the name, taken with
                        // substring(length-1, length). A three-character name yields just its
                        // third character. The emptiness check keeps this away from empty names,
                        // where the start index would be -1.
                        if (!StringUtil.isEmpty(statisticsUpdateModle.username)) {
                            String subName = statisticsUpdateModle.username.substring(statisticsUpdateModle.username.length() - 1, statisticsUpdateModle.username.length());
                            // 第三名名字
                            tv_achievementsThree.setText(subName);
                            tv_achievementsThree.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (!StringUtil.isEmpty(statisticsUpdateModle.username)) {
                            String subName = statisticsUpdateModle.username.substring(statisticsUpdateModle.username.length() - 1, statisticsUpdateModle.username.length());
                            // 第四名名字
                            tv_achievementsFour.setText(subName);
                            tv_achievementsFour.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (!StringUtil.isEmpty(statisticsUpdateModle.username)) {
                            String subName = statisticsUpdateModle.username.substring(statisticsUpdateModle.username.length() - 1, statisticsUpdateModle.username.length());
                            // 第五名名字
                            tv_achievementsFive.setText(subName);
                            tv_achievementsFive.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (!StringUtil.isEmpty(statisticsUpdateModle.username)) {
                            String subName = statisticsUpdateModle.username.substring(statisticsUpdateModle.username.length() - 1, statisticsUpdateModle.username.length());
                            // 第六名名字
                            tv_achievementsSix.setText(subName);
                            tv_achievementsSix.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Covers every index from 6 upward, so the loop keeps running but only the
                    // more icon changes.
                    default:
                        img_more.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // The month's total is divided by 10000 like the other headline amounts, unlike the
        // per-person amounts above.
        if (workTotals != null && workTotals.size() != 0) {
            statisticsUpdateModle = workTotals.get(0);
            tv_achievementsTime.setText("截止" + MyTimeUtils.getTimeMouthOrDay());
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(
                    activity, DoubleUtil.Div(statisticsUpdateModle.amt, "10000"), tv_achievementsMoney, 2, 1, 1, 1);
        }
    }


    /**
     * 获取上部分统计内容
     */
    public void getZxbRepairActionGetRepairFinanceReports() {
        // Fetches receivable, claim and payable totals plus the claim and supplier counts. Each of
        // the three callback paths calls both onLoad and dismissLoadDialog, so neither the refresh
        // spinner nor the dialog is left showing after any outcome.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(activity, requestManage.postRequest(activity, statisticsUrlManage.getZxbRepairActionGetRepairFinanceReports(activity)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                onLoad();
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                // A null result leaves every view unchanged and only shows a toast.
                if (result != null) {
                    // These keys must match the names in the server response. A missing key gives
                    // whatever getPersons returns, which setHeadDatas treats as no data when it is
                    // null or empty.
                    List<StatisticsUpdateModle> receiveTotals = result.getPersons("receiveTotal", StatisticsUpdateModle.class);   //应收账款
                    List<StatisticsUpdateModle> claimTotals = result.getPersons("claimTotal", StatisticsUpdateModle.class);//理赔合计
                    List<StatisticsUpdateModle> payTotals = result.getPersons("payTotal", StatisticsUpdateModle.class);//应付账款
                    String claimCount = result.getDataFieldValue("claimCount");//理赔单数
                    String vendorCount = result.getDataFieldValue("vendorCount");//供应商数量
                    setHeadDatas(receiveTotals, claimTotals, payTotals, claimCount, vendorCount);//设置数据
                } else {
                    ToastUtil.showToast(activity, "未返回正确对象");
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // Shows the server's Message through ctx, which comes from BaseFragment rather
                // than the activity field.
                if (result != null)
                    ToastUtil.showToast(ctx, result.Message);
                onLoad();
                dismissLoadDialog();
            }
        });
    }

    /**
     * 获取下部分统计内容
     */
    public void getZxbRepairActionGetRepairReports() {
        // Fetches stock balance and quantity, today's movement, the staff ranking list and the
        // month's total. It follows the same callback pattern as the finance request, so all paths
        // release the spinner and dialog.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(activity, requestManage.postRequest(activity, statisticsUrlManage.getZxbRepairActionGetRepairReports(activity)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                onLoad();
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                // The four lists are handed to the four-argument overload in the order stock,
                // today, ranking, total, which matches its parameter order.
                if (result != null) {
                    List<StatisticsUpdateModle> stockNums = result.getPersons("stockNum", StatisticsUpdateModle.class);   //库存余额,库存量
                    List<StatisticsUpdateModle> stockNumForTodays = result.getPersons("stockNumForToday", StatisticsUpdateModle.class);//今日出入库
                    List<StatisticsUpdateModle> workLists = result.getPersons("workList", StatisticsUpdateModle.class);//当月员工业绩列表
                    List<StatisticsUpdateModle> workTotals = result.getPersons("workTotal", StatisticsUpdateModle.class);//当月业绩
                    setHeadDatas(stockNums, stockNumForTodays, workLists, workTotals);//设置数据
                } else {
                    ToastUtil.showToast(activity, "未返回正确对象");

                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The message toast is shown only when a result came back with the failure.
                if (result != null)
                    ToastUtil.showToast(ctx, result.Message);
                onLoad();
                dismissLoadDialog();
            }
        });
    }

    /**
     * Called from every callback of both requests. It runs even when no refresh gesture started
     * the load.
     */
    private void onLoad() {
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Re-sends both requests. Views are only overwritten by new data and never cleared, so
     * sections missing from the new response keep their old values.
     */
    @Override
    public void onRefresh() {
        getZxbRepairActionGetRepairFinanceReports();
        getZxbRepairActionGetRepairReports();
    }

    /**
     * Required by the refresh listener interface. Pull distance is not used.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Required by the refresh listener interface. The enable state is not used.
     */
    @Override
    public void onPullEnable(boolean enable) {

    }
}
