/*
 * Shows a paged list of claim totals for a chosen date range, grouped one of two ways. A popup
 * picks the grouping: it sets both the request's type code and the adapter's tag. The date tabs
 * and a custom-range dialog set start and endt. Every change of grouping or range calls onRefresh,
 * which resets page to 1 and posts type, start, endt, page and a page size of 10. In the first
 * grouping the reply's rows get a difference and a percentage computed locally before being shown.
 * Page 1 replaces the list, later pages append, and failed or empty later pages roll page back.
 */
package com.synetec.keepcarhelp_full.statistics.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_full.statistics.adapter.ClaimAdapter;
import com.synetec.keepcarhelp_full.statistics.modle.ClaimModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClaimActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    View view;
    TextView tv_popupText;//选择框
    PopupWindowUtil popupWindowUtil;
    /**
     * The popup's choices; the chosen index decides type and the adapter tag in onClick.
     */
    List<Object> listPop = new ArrayList<>();
    /**
     * The same list instance the adapter holds, so it is only cleared or appended in place,
     * followed by notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<>();//数据
    ClaimAdapter claimAdapter;//适配器


    TextView tv_today;
    TextView tv_yesterday;
    TextView tv_7day;
    TextView tv_appointTime;
    View v_today, v_yesterday, v_7day, v_appointTime;
    AnimationSet animationSet;
    RelativeLayout rl_outside;

    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * 1-based page number; onLoadMore raises it before the request and failure paths lower it
     * again so a retry asks for the same page.
     */
    public int page = 1;
    XListView xLv;
    /**
     * Start and end dates sent with every request, set by the date tabs or by the custom-range
     * dialog.
     */
    String start = "";//开始时间
    String endt = "";//结束时间
    /**
     * "1" goes with the first popup choice and adapter tag 1, "0" with the second and tag 2; the
     * initial value matches the label and tag set in initView.
     */
    String type = "1";

    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(ClaimActivity.this).inflate(
                R.layout.activity_achievements, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        initView();
        // The custom-range callback is registered once here on the inflated root view; it updates
        // the range and reloads only when both dates are non-empty, otherwise it shows a toast and
        // keeps the old range.
        DefineTimeUtil.getInstance().setShowTimeDialog(ClaimActivity.this, "1", view, new DefineTimeResult() {
            @Override
            public void sucess(String start_time, String end_time) {
                if ("".equals(start_time)) {
                    ToastUtil.showToast(ClaimActivity.this, "开始时间不能为空");

                } else if ("".equals(end_time)) {
                    ToastUtil.showToast(ClaimActivity.this, "结束时间不能为空");
                } else {
                    start = start_time;
                    endt = end_time;
                    onRefresh();
                }

            }

            @Override
            public void failue() {

            }
        });

    }

    public void initView() {
        setActivityTitle("理赔汇总");
        workbenchUrlManage = new WorkbenchUrlManage();
        tv_popupText = (TextView) findViewById(R.id.tv_popupText);

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_yesterday = (TextView) findViewById(R.id.tv_yesterday);
        tv_7day = (TextView) findViewById(R.id.tv_7day);
        tv_appointTime = (TextView) findViewById(R.id.tv_appointTime);

        v_today = (View) findViewById(R.id.v_today);
        v_yesterday = (View) findViewById(R.id.v_yesterday);
        v_7day = (View) findViewById(R.id.v_7day);
        v_appointTime = (View) findViewById(R.id.v_appointTime);

        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);

        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_7day.setOnClickListener(this);
        tv_appointTime.setOnClickListener(this);
        tv_popupText.setOnClickListener(this);
        findViewById(R.id.lr_popupText).setOnClickListener(this);

        listPop.add("厂家汇总");
        listPop.add("人员汇总");
        tv_popupText.setText("厂家汇总");

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);

        claimAdapter = new ClaimAdapter(ClaimActivity.this, mList);
        // Tag 1 and the label set above must agree with type "1" so the first request and the
        // first adapter layout match.
        claimAdapter.setTag(1);
        xLv.setAdapter(claimAdapter);

        // Selecting the "today" tab sets the range and calls onRefresh, which makes this the
        // screen's first load.
        setSelectColor(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lr_popupText:
            case R.id.tv_popupText:
                // Built once and reused for every later tap, so its callback keeps referring to
                // this activity's fields.
                if (popupWindowUtil == null) {
                    popupWindowUtil = new PopupWindowUtil(ClaimActivity.this, 0, listPop, new PopupSelectPositionResult() {
                        @Override
                        public void sucess(int position) {
                            tv_popupText.setText(listPop.get(position).toString());

                            // Only positions 0 and 1 change the grouping; any other position
                            // leaves type and tag as they were but still refreshes.
                            switch (position) {
                                case 0:
                                    claimAdapter.setTag(1);
                                    type = "1";
                                    break;
                                case 1:
                                    claimAdapter.setTag(2);
                                    type = "0";
                                    break;
                            }

                            onRefresh();
                        }

                        @Override
                        public void failue() {

                        }
                    });
                }

                popupWindowUtil.showAtLocation((View) findViewById(R.id.tv_popupText), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

                break;
            case R.id.tv_today://今天
                setSelectColor(1);
                break;
            case R.id.tv_yesterday://昨天
                setSelectColor(2);
                break;
            case R.id.tv_7day://最近7天
                setSelectColor(3);
                break;
            case R.id.tv_appointTime://时间段
                // The animation is loaded once and replayed on each tap.
                if (animationSet == null)
                    animationSet = (AnimationSet) AnimationUtils.loadAnimation(ClaimActivity.this, R.anim.push_bottom_in);
                rl_outside.startAnimation(animationSet);
                rl_outside.setVisibility(View.VISIBLE);
                // Unlike the other tabs this does not reload; new data comes only when the range
                // dialog reports both dates.
                setSelectColor(4);
                break;
        }
    }

    /**
     * Highlights the tab at position 1 to 4 and shows only its underline; positions 1 to 3 also
     * set start and endt from MyTimeUtils and reload from page 1, while 4 only changes the
     * highlight.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1://今天
                tv_today.setTextColor(getResources().getColor(R.color.color_head));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_7day.setTextColor(getResources().getColor(R.color.color_black));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_black));

                v_today.setVisibility(View.VISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_7day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);
                // Today is a single-day range, so start and end are the same date.
                start = MyTimeUtils.getTime1();
                endt = MyTimeUtils.getTime1();
                onRefresh();
                break;
            case 2://昨天
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_head));
                tv_7day.setTextColor(getResources().getColor(R.color.color_black));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_black));
                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.VISIBLE);
                v_7day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);
                start = MyTimeUtils.getOld1Datas();
                endt = MyTimeUtils.getOld1Datas();
                onRefresh();
                break;
            case 3://最近7天
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_7day.setTextColor(getResources().getColor(R.color.color_head));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_black));
                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_7day.setVisibility(View.VISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);
                // The last-7-days range runs from MyTimeUtils.getOld7Dates up to today.
                start = MyTimeUtils.getOld7Dates();
                endt = MyTimeUtils.getTime1();
                onRefresh();
                break;
            case 4://时间段
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_7day.setTextColor(getResources().getColor(R.color.color_black));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_head));
                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_7day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success path clear the old rows before adding the new
        // ones.
        page = 1;
        getZxbRepairActionGetClaimGroupBy();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onError, onFailure and an empty reply each lower it again.
        page++;
        getZxbRepairActionGetClaimGroupBy();
    }

    /**
     * Stops only the pull-down refresh; each result path calls xLv.stopLoadMore separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    public void getZxbRepairActionGetClaimGroupBy() {
        showLoadDialog("正在加载,请稍后...");
        // Page size is fixed at 10; the loading dialog shown above is dismissed first in each of
        // the three callbacks.
        okHttpManage.execRequest(ClaimActivity.this, requestManage.postRequest(ClaimActivity.this, workbenchUrlManage.getZxbRepairActionGetClaimGroupBy(ClaimActivity.this, type, start, endt, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                xLv.stopLoadMore();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page; page 1 is never lowered.
                if (page > 1)
                    page--;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the reply's "table" entry.
                List<ClaimModle> ClaimModles = result.getPersons("table", ClaimModle.class);

                onLoad();
                if (ClaimModles != null && ClaimModles.size() > 0) {

                    for (int i = 0; i < ClaimModles.size(); i++) {
                        // The grouping is judged by the popup's current label rather than by type,
                        // so the extra fields are filled only for the first choice.
                        if (tv_popupText != null && StringUtil.isSame(tv_popupText.getText().toString(), "厂家汇总")) {
                            // wamt is tlamt minus camt, e.g. tlamt "500" and camt "200" give 300.
                            ClaimModles.get(i).wamt = DoubleUtil.sub(ClaimModles.get(i).tlamt, ClaimModles.get(i).camt);

                            // A zero tlamt gives scale "0" without dividing, so no division by
                            // zero happens.
                            if (MyDoubleUtil.parseDouble(ClaimModles.get(i).tlamt) == 0) {
                                ClaimModles.get(i).scale = "0";


                            } else {
                                // scale is camt as a percentage of tlamt, e.g. 200 / 500 × 100 =
                                // 40.
                                ClaimModles.get(i).scale = DoubleUtil.mul(DoubleUtil.Div(ClaimModles.get(i).camt, ClaimModles.get(i).tlamt), "100");
                            }

                        }
                    }


                    // Only a fresh load replaces the list; later pages are appended below it.
                    if (page == 1) {
                        mList.clear();
                    }
                    //点完后添加数据
                    xLv.setResult(ClaimModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(ClaimModles);

                    claimAdapter.notifyDataSetChanged();
                } else {//假如没有数据 显示空页面
                    // An empty first page clears the list and passes -1 to the list view; an empty
                    // later page only rolls page back, keeping the rows already shown.
                    if (page == 1) {
                        mList.clear();
                        claimAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                    } else {
                        page--;
                    }
                    xLv.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server message is shown only when a result object is present.
                if (result != null)
                    ToastUtil.showToast(ClaimActivity.this, result.Message);
                onLoad();//无论成功失败都要结束此动画
                //第一页时显示空页面
                if (page == 1) {
                    mList.clear();
                    claimAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
                if (page > 1)
                    page--;
            }
        });

    }
}
