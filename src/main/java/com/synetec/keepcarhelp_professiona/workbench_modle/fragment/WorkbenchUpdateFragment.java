/*
 * Drives a workbench screen with a user header, three count badges, a ranking board for today,
 * this week or this month, and a grid of repair orders. onBindView wires the views and starts two
 * independent requests. The repair order request refills mList, which the grid adapter shares. The
 * service info request passes its lists and counts to setDatas for the selected tab, and tab taps
 * call setColorTo, which restyles the tabs and repeats that request. Scroll callbacks move
 * lr_infactoryChild between two containers and toggle a back-to-top button, and grid taps open a
 * screen chosen by the order's state.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.activity.RepairDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.VisitDetailsActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.MyScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.RepairOrderActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SettleActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.RepairOrderBean;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.WorkbenchUpdateAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.WorkbenchUpdateModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own listener for clicks, grid item taps and MyScrollView scroll events, so every
 * handler below shares the view fields found in onBindView.
 */
public class WorkbenchUpdateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener {
    Activity activity;
    TextView tv_head, tv_serviceConsultant, tv_evaluateGrade, tv_ranking, tv_rankingDifference, tv_todayMan, tv_weekMan,
            tv_monthMan, tv_cusVisitNums, tv_subscribeDocnoNums, tv_businessWarnNums, tv_noneCar;
    ImageView img_top;
    LinearLayout lr_infactoryTopLayout, lr_infactoryVisible, lr_infactoryHide, lr_infactoryChild, lr_inMyInfo;
    MyScrollView scollew;
    WorkbenchUrlManage workbenchUrlManage;
    TextView tv_today, tv_week, tv_month;
    GridView gv;
    /**
     * Backs the grid adapter. The request callbacks clear and refill this same list in place and
     * then notify the adapter, so the adapter never needs a new list reference. Only
     * RepairOrderBean rows are ever added, which onItemClick relies on when it casts.
     */
    List<Object> mList = new ArrayList<>();
    WorkbenchUpdateAdapter workbenchUpdateAdapter;
    View view;
    /**
     * Scroll offset at which lr_infactoryChild moves to lr_infactoryHide. It stays 0 until
     * onWindowFocusChanged computes it, so before that every scroll position counts as past the
     * threshold.
     */
    private int searchLayoutTop;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissLoadDialog();
        serRepair_GetSerStkBalances();
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_workbench_update_newest, container, false);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("工作台");
        ((TextView) view.findViewById(R.id.tv_sure)).setText("维修接车");
        // Must exist before setColorTo and the repair request below, since both build their URLs
        // from it.
        workbenchUrlManage = new WorkbenchUrlManage();

        tv_head = (TextView) view.findViewById(R.id.tv_head);
        img_top = (ImageView) view.findViewById(R.id.img_top);
        scollew = (MyScrollView) view.findViewById(R.id.scollew);
        scollew.scrollTo(0, 0);
        lr_infactoryTopLayout = (LinearLayout) view.findViewById(R.id.lr_infactoryTopLayout);
        lr_infactoryVisible = (LinearLayout) view.findViewById(R.id.lr_infactoryVisible);
        lr_infactoryHide = (LinearLayout) view.findViewById(R.id.lr_infactoryHide);
        lr_infactoryChild = (LinearLayout) view.findViewById(R.id.lr_infactoryChild);
        tv_serviceConsultant = (TextView) view.findViewById(R.id.tv_serviceConsultant);
        tv_evaluateGrade = (TextView) view.findViewById(R.id.tv_evaluateGrade);
        tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
        tv_rankingDifference = (TextView) view.findViewById(R.id.tv_rankingDifference);
        tv_todayMan = (TextView) view.findViewById(R.id.tv_todayMan);
        tv_weekMan = (TextView) view.findViewById(R.id.tv_weekMan);
        tv_monthMan = (TextView) view.findViewById(R.id.tv_monthMan);
        tv_cusVisitNums = (TextView) view.findViewById(R.id.tv_cusVisitNums);
        tv_subscribeDocnoNums = (TextView) view.findViewById(R.id.tv_subscribeDocnoNums);
        tv_businessWarnNums = (TextView) view.findViewById(R.id.tv_businessWarnNums);
        tv_noneCar = (TextView) view.findViewById(R.id.tv_noneCar);
        lr_inMyInfo = (LinearLayout) view.findViewById(R.id.lr_inMyInfo);
        lr_inMyInfo.setOnClickListener(this);

        tv_today = (TextView) view.findViewById(R.id.tv_today);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_today.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        img_top.setOnClickListener(this);
        view.findViewById(R.id.rl_cusVisit).setOnClickListener(this);
        view.findViewById(R.id.rl_subscribeDocno).setOnClickListener(this);
        view.findViewById(R.id.rl_businessWarn).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        gv = (GridView) view.findViewById(R.id.gv);
        gv.setOnItemClickListener(this);
        scollew.addOnScrollListner(this);
        workbenchUpdateAdapter = new WorkbenchUpdateAdapter(activity, mList);
        gv.setAdapter(workbenchUpdateAdapter);
        setColorTo(1);
        serRepair_GetSerStkBalances();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_today:
                setColorTo(1);
                break;
            case R.id.tv_week:
                setColorTo(2);
                break;
            case R.id.tv_month:
                setColorTo(3);
                break;
            case R.id.lr_inMyInfo:
                intent = new Intent(activity, MyInfoActivity.class);
                break;
            case R.id.img_top:
                // Back-to-top scrolls up, hides the button and moves lr_infactoryChild back into
                // lr_infactoryVisible. The parent check avoids adding a view that already has a
                // parent, which Android rejects with an exception.
                scollew.scrollTo(0, 0);
                img_top.setVisibility(View.GONE);
                if (lr_infactoryChild.getParent() != lr_infactoryVisible) {
                    lr_infactoryHide.removeView(lr_infactoryChild);
                    lr_infactoryVisible.addView(lr_infactoryChild);
                    lr_infactoryVisible.setBackgroundColor(activity.getResources().getColor(com.synetec.common.R.color.color_white));
                    lr_infactoryHide.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case R.id.rl_cusVisit:
                // These three entries only show a placeholder toast and open nothing.
                ToastUtil.showToast(activity, "敬请期待!");
                break;
            case R.id.rl_subscribeDocno:
                ToastUtil.showToast(activity, "敬请期待!");
                break;
            case R.id.rl_businessWarn:
                ToastUtil.showToast(activity, "敬请期待!");
                break;
            case R.id.tv_sure:
                //维修接车
                intent = new Intent(activity, JoinCarOfferActivity.class);
                // Passes the same isProfessionaJoinCar flag that onItemClick adds for state 1
                // orders.
                intent.putExtra("isProfessionaJoinCar", true);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 设置初始界面都设置颜色
     *
     * @param tag
     */
    public void setColorTo(int tag) {
        tv_today.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_week.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_month.setTextColor(getResources().getColor(R.color.color_danBlack));

        switch (tag) {
            case 1:
                tv_today.setTextColor(getResources().getColor(R.color.color_head));
                break;
            case 2:
                tv_week.setTextColor(getResources().getColor(R.color.color_head));
                break;
            case 3:
                tv_month.setTextColor(getResources().getColor(R.color.color_head));
                break;
            default:
                tv_today.setTextColor(getResources().getColor(R.color.color_head));
                break;
        }
        getZxbRepairActionGetServiceInfo(tag);
    }

    /**
     * 获取维修单列表
     */
    public void serRepair_GetSerStkBalances() {
        // Each outcome clears or replaces mList in place and notifies the adapter. tv_noneCar
        // shows whenever the list ends up empty, including on error and on failure.
        showLoadDialog("正在加载,请稍后...");

        // The arguments passed to getRepairOrder are constants here, so every call issues the same
        // query.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.getRepairOrder(ctx, StringUtil.parseEmpty(""), 3, 1, 50)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // On error the grid is emptied, so orders from an earlier load do not stay on
                // screen.
                mList.clear();
                workbenchUpdateAdapter.notifyDataSetChanged();
                tv_noneCar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows come from the "table" array of the response; null and an empty list both
                // take the empty path.
                List<RepairOrderBean> repairOrderBeens = result.getPersons("table", RepairOrderBean.class);
                if (repairOrderBeens != null && repairOrderBeens.size() > 0) {
                    tv_noneCar.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(repairOrderBeens);
                    workbenchUpdateAdapter.notifyDataSetChanged();
                } else {
                    mList.clear();
                    workbenchUpdateAdapter.notifyDataSetChanged();
                    tv_noneCar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    // The server message is toasted only when a result object came back.
                    ToastUtil.showToast(activity, result.Message);
                }
                mList.clear();
                workbenchUpdateAdapter.notifyDataSetChanged();
                tv_noneCar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches header, badge and ranking data in one request. The tag is captured as final, so the
     * response is rendered for the tab that was selected when the request was sent. With two quick
     * tab taps, whichever response arrives last decides what the board shows.
     */
    public void getZxbRepairActionGetServiceInfo(final int tag) {
        showLoadDialog("正在加载,请稍后...");

        // The request carries no period argument; one response holds all three periods.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.getZxbRepairActionGetServiceInfo(ctx)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(activity, result.Message);
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // All four lists are read on every response, though setDatas uses only the one
                // matching tag. The three counts arrive as strings and are parsed in setDatas.
                List<WorkbenchUpdateModle> userInfos = result.getPersons("userInfo", WorkbenchUpdateModle.class);
                List<WorkbenchUpdateModle> todays = result.getPersons("today", WorkbenchUpdateModle.class);
                List<WorkbenchUpdateModle> weeks = result.getPersons("week", WorkbenchUpdateModle.class);
                List<WorkbenchUpdateModle> months = result.getPersons("month", WorkbenchUpdateModle.class);
                String visitCount = result.getDataFieldValue("visitCount");
                String orderCount = result.getDataFieldValue("orderCount");
                String noticeCount = result.getDataFieldValue("noticeCount");
                setDatas(tag, userInfos, todays, weeks, months, visitCount, orderCount, noticeCount);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(activity, result.Message);
                }
            }
        });
    }

    /**
     * 设置数据显示
     *
     * @param tag 1今天 2本周 3本月
     */
    public void setDatas(int tag, List<WorkbenchUpdateModle> userInfos, List<WorkbenchUpdateModle> todays, List<WorkbenchUpdateModle> weeks, List<WorkbenchUpdateModle> months, String visitCount, String orderCount, String noticeCount) {
        if (userInfos != null && userInfos.size() != 0) {
            WorkbenchUpdateModle workbenchUpdateModle_c = userInfos.get(0);
            // Shows only the last character of the username. For example, "abc" gives "c", while a
            // one-character or empty name is shown whole.
            if (StringUtil.parseEmpty(workbenchUpdateModle_c.username).length() <= 1) {
                tv_head.setText(StringUtil.parseEmpty(workbenchUpdateModle_c.username));
            } else {
                tv_head.setText(StringUtil.parseEmpty(workbenchUpdateModle_c.username).substring((StringUtil.parseEmpty(workbenchUpdateModle_c.username).length() - 1), StringUtil.parseEmpty(workbenchUpdateModle_c.username).length()));
            }

            // posttypename and chainname go straight into the two text views, without the
            // empty-string handling used for the username.
            tv_serviceConsultant.setText(workbenchUpdateModle_c.posttypename);
            tv_evaluateGrade.setText(workbenchUpdateModle_c.chainname);
        } else {
            tv_head.setText("");
            tv_serviceConsultant.setText("");
            tv_evaluateGrade.setText("");
        }

        // A badge shows only when its count parses above zero and is hidden otherwise. So "0"
        // hides it, while "3" shows "3".
        if (MyDoubleUtil.parseDouble(visitCount) > 0) {
            tv_cusVisitNums.setVisibility(View.VISIBLE);
            tv_cusVisitNums.setText(StringUtil.parseEmpty(visitCount));
        } else {
            tv_cusVisitNums.setVisibility(View.GONE);
        }
        if (MyDoubleUtil.parseDouble(orderCount) > 0) {
            tv_subscribeDocnoNums.setVisibility(View.VISIBLE);
            tv_subscribeDocnoNums.setText(StringUtil.parseEmpty(orderCount));
        } else {
            tv_subscribeDocnoNums.setVisibility(View.GONE);
        }
        if (MyDoubleUtil.parseDouble(noticeCount) > 0) {
            tv_businessWarnNums.setVisibility(View.VISIBLE);
            tv_businessWarnNums.setText(StringUtil.parseEmpty(noticeCount));
        } else {
            tv_businessWarnNums.setVisibility(View.GONE);
        }
        // && binds tighter than ||, so this reads as three tag/list pairs. When the list for the
        // selected period is null, the board falls back to no rank and blank names. A tag outside
        // 1 to 3 matches neither this nor the branches below.
        if (tag == 1 && todays == null || tag == 2 && weeks == null || tag == 3 && months == null) {
            tv_ranking.setText("暂无名次");
            tv_rankingDifference.setVisibility(View.GONE);
            tv_todayMan.setText("");
            tv_weekMan.setText("");
            tv_monthMan.setText("");
        }
        // Blanks the three name views first, so names from a previous period never remain when
        // this list is shorter.
        if (tag == 1 && todays != null) {

            tv_todayMan.setText("");
            tv_weekMan.setText("");
            tv_monthMan.setText("");

            // Rows 0, 1 and 2 fill tv_todayMan, tv_weekMan and tv_monthMan in that order, and the
            // list is taken as already sorted. Lists longer than three show only the first three
            // rows. For example, two rows fill the first two views and leave the third blank.
            switch (todays.size()) {
                case 0:
                    break;
                case 1:
                    tv_todayMan.setText(todays.get(0).username);
                    break;
                case 2:
                    tv_todayMan.setText(todays.get(0).username);
                    tv_weekMan.setText(todays.get(1).username);
                    break;
                case 3:
                    tv_todayMan.setText(todays.get(0).username);
                    tv_weekMan.setText(todays.get(1).username);
                    tv_monthMan.setText(todays.get(2).username);
                    break;

                default:
                    tv_todayMan.setText(todays.get(0).username);
                    tv_weekMan.setText(todays.get(1).username);
                    tv_monthMan.setText(todays.get(2).username);
                    break;
            }
            // Finds the logged-in user's row by matching userid to receiver and shows its rn as
            // the rank. If no row matches, the loop ends and the board shows no rank with the gap
            // hidden.
            for (int i = 0; i < todays.size(); i++) {
                if (StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, todays.get(i).receiver)) {
                    tv_ranking.setText("第" + todays.get(i).rn + "名");
                    // Rank 1, or a first row with no one above it, hides the gap label. An rn that
                    // does not parse above 1 leaves the gap label as it was.
                    if (MyDoubleUtil.parseDouble(todays.get(i).rn) == 1 || i == 0) {
                        tv_rankingDifference.setVisibility(View.GONE);
                        return;
                    } else if (MyDoubleUtil.parseDouble(todays.get(i).rn) > 1) {
                        tv_rankingDifference.setVisibility(View.VISIBLE);
                        // Gap to the next rank up, taken from the row before this one. Example:
                        // previous c "12", own c "9.5" gives 2.5, shown as "与上一名差2.5部".
                        double c_ = MyDoubleUtil.parseDouble(todays.get(i - 1).c) - MyDoubleUtil.parseDouble(todays.get(i).c);
                        tv_rankingDifference.setText("与上一名差" + StringUtil.subZeroAndDot(c_ + "") + "部");
                    }
                    return;
                }
            }
            tv_ranking.setText("暂无名次");
            tv_rankingDifference.setVisibility(View.GONE);

        } else if (tag == 2 && weeks != null) {
            tv_todayMan.setText("");
            tv_weekMan.setText("");
            tv_monthMan.setText("");

            switch (weeks.size()) {
                case 0:
                    break;
                case 1:
                    tv_todayMan.setText(weeks.get(0).username);
                    break;
                case 2:
                    tv_todayMan.setText(weeks.get(0).username);
                    tv_weekMan.setText(weeks.get(1).username);
                    break;
                case 3:
                    tv_todayMan.setText(weeks.get(0).username);
                    tv_weekMan.setText(weeks.get(1).username);
                    tv_monthMan.setText(weeks.get(2).username);
                    break;

                default:
                    tv_todayMan.setText(weeks.get(0).username);
                    tv_weekMan.setText(weeks.get(1).username);
                    tv_monthMan.setText(weeks.get(2).username);
                    break;
            }
            for (int i = 0; i < weeks.size(); i++) {
                if (StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, weeks.get(i).receiver)) {
                    tv_ranking.setText("第" + weeks.get(i).rn + "名");
                    if (MyDoubleUtil.parseDouble(weeks.get(i).rn) == 1 || i == 0) {
                        tv_rankingDifference.setVisibility(View.GONE);
                        return;
                    } else if (MyDoubleUtil.parseDouble(weeks.get(i).rn) > 1) {
                        tv_rankingDifference.setVisibility(View.VISIBLE);
                        // Reached only with i above 0, because row 0 returns earlier, so get(i -
                        // 1) stays in range.
                        double c_ = MyDoubleUtil.parseDouble(weeks.get(i - 1).c) - MyDoubleUtil.parseDouble(weeks.get(i).c);
                        tv_rankingDifference.setText("与上一名差" + StringUtil.subZeroAndDot(c_ + "") + "部");
                    }
                    return;
                }
            }
            tv_ranking.setText("暂无名次");
            tv_rankingDifference.setVisibility(View.GONE);
        } else if (tag == 3 && months != null) {
            tv_todayMan.setText("");
            tv_weekMan.setText("");
            tv_monthMan.setText("");

            switch (months.size()) {
                case 0:
                    break;
                case 1:
                    tv_todayMan.setText(months.get(0).username);
                    break;
                case 2:
                    tv_todayMan.setText(months.get(0).username);
                    tv_weekMan.setText(months.get(1).username);
                    break;
                case 3:
                    tv_todayMan.setText(months.get(0).username);
                    tv_weekMan.setText(months.get(1).username);
                    tv_monthMan.setText(months.get(2).username);
                    break;

                default:
                    tv_todayMan.setText(months.get(0).username);
                    tv_weekMan.setText(months.get(1).username);
                    tv_monthMan.setText(months.get(2).username);
                    break;
            }
            for (int i = 0; i < months.size(); i++) {
                if (StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, months.get(i).receiver)) {
                    tv_ranking.setText("第" + months.get(i).rn + "名");
                    if (MyDoubleUtil.parseDouble(months.get(i).rn) == 1 || i == 0) {
                        tv_rankingDifference.setVisibility(View.GONE);
                        return;
                    } else if (MyDoubleUtil.parseDouble(months.get(i).rn) > 1) {
                        tv_rankingDifference.setVisibility(View.VISIBLE);
                        double c_ = MyDoubleUtil.parseDouble(months.get(i - 1).c) - MyDoubleUtil.parseDouble(months.get(i).c);
                        tv_rankingDifference.setText("与上一名差" + StringUtil.subZeroAndDot(c_ + "") + "部");
                    }
                    return;
                }
            }
            tv_ranking.setText("暂无名次");
            tv_rankingDifference.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RepairOrderBean repairOrderBean = (RepairOrderBean) mList.get(position);
        if (StringUtil.isSame(repairOrderBean.state, "0") || StringUtil.isSame(repairOrderBean.state, "1") || StringUtil.isSame(repairOrderBean.state, "2")) {
            if (StringUtil.isSame(repairOrderBean.state, "0")) {
                Intent intent_service = new Intent(activity, AddJoinProjectQuoteActivity.class);
                // The quote screen receives the order id, plate number and server id bundled in
                // one ClientRecordParamtModle extra.
                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                clientRecordParamtModle.repairid = repairOrderBean.id;
                clientRecordParamtModle.carNums = repairOrderBean.platenumber;
                clientRecordParamtModle.serverid = repairOrderBean.serverid;
                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent_service);
            } else if (StringUtil.isSame(repairOrderBean.state, "1")) {
                Intent intentAllocating = new Intent(activity, AllocatingTaskActivity.class);
                intentAllocating.putExtra("epairId", repairOrderBean.id);
                intentAllocating.putExtra("title", repairOrderBean.platenumber);
                intentAllocating.putExtra("isProfessionaJoinCar",true);
                startActivity(intentAllocating);
            } else {
                Intent intent_settle = new Intent(activity, SettleActivity.class);
                intent_settle.putExtra("platenumber", repairOrderBean.platenumber);
                intent_settle.putExtra("repairid", repairOrderBean.id);
                intent_settle.putExtra("serverid", repairOrderBean.serverid);
                startActivity(intent_settle);
            }
        } else if (StringUtil.isSame(repairOrderBean.state, "3")) {
            Intent intent_collect = new Intent(activity, RepairOrderActivity.class);
            intent_collect.putExtra("TITLE_KEY", repairOrderBean.platenumber);
            intent_collect.putExtra("repairid", repairOrderBean.id);
            startActivity(intent_collect);
        } else if (StringUtil.isSame(repairOrderBean.state, "4")) {
            Intent intentYet_collet = new Intent(ctx, RepairOrderActivity.class);
            intentYet_collet.putExtra("TITLE_KEY", repairOrderBean.platenumber);
            intentYet_collet.putExtra("repairid", repairOrderBean.id);
            intentYet_collet.putExtra("type", 1);
            startActivity(intentYet_collet);
        } else if (StringUtil.isSame(repairOrderBean.state, "-4")) {
            Intent intent_cancle = new Intent(activity, RepairDetailsActivity.class);
            intent_cancle.putExtra("TITLE_KEY", repairOrderBean.platenumber);
            // Builds a RepairBean by serialising the order to JSON and parsing that JSON into the
            // other class, so the detail screen gets the order's fields in the type it is handed.
            RepairBean repairBean = JsonUtil.toObject(new GsonUtil().converToJson(repairOrderBean), RepairBean.class);
            intent_cancle.putExtra("DATA_KEY", repairBean);
            startActivity(intent_cancle);
        } else if (StringUtil.isSame(repairOrderBean.state, "5") && StringUtil.isSame(repairOrderBean.visit, "0")) {
            Intent intent_yetpay = new Intent(activity, VisitDetailsActivity.class);
            intent_yetpay.putExtra("DATA_ID_KEY", repairOrderBean.id);
            intent_yetpay.putExtra("IS_VISIT", false);
            intent_yetpay.putExtra("TITLE_KEY", repairOrderBean.platenumber);
            startActivity(intent_yetpay);
        } else if (StringUtil.isSame(repairOrderBean.state, "5") && MyDoubleUtil.parseInt(repairOrderBean.visit) >= 1) {
            Intent intent_pay = new Intent(activity, VisitDetailsActivity.class);
            intent_pay.putExtra("DATA_ID_KEY", repairOrderBean.id);
            intent_pay.putExtra("IS_VISIT", true);
            intent_pay.putExtra("serverid", repairOrderBean.serverid);
            intent_pay.putExtra("TITLE_KEY", repairOrderBean.platenumber);
            startActivity(intent_pay);
        }

    }

    @Override
    public void onScrollStateChanged(MyScrollView view, int scrollState) {
        String state = "ERROR";
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            state = "IDLE";
        } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            state = "DRAG";
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            state = "FLING";
        }
        System.out.println("滑动状态：" + state);
    }

    /**
     * Offset recorded when the bottom was last reached with y_temp above 20; onScroll compares
     * against it to hide the back-to-top button.
     */
    int y_tempBottom;

    @Override
    public void onScroll(MyScrollView view, int y) {
        System.out.println("滑动状态y-----" + y);
        y_temp = y;
        if (y_tempBottom - 20 > y_temp) {
            img_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollToTop() {
        System.out.println("滑动状态：到顶部");
        img_top.setVisibility(View.GONE);
    }

    @Override
    public void onScrollToBottom() {
        System.out.println("滑动状态：到底部");
        if (y_temp > 20) {
            y_tempBottom = y_temp;
            img_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Latest offset from onScroll(MyScrollView, int); it stays 0 until that callback runs.
     */
    int y_temp;

    @Override
    public void onScroll(int scrollY) {

        if (scrollY >= searchLayoutTop) {
            if (lr_infactoryChild.getParent() != lr_infactoryHide) {
                lr_infactoryVisible.removeView(lr_infactoryChild);
                lr_infactoryHide.addView(lr_infactoryChild);
                lr_infactoryHide.setBackgroundColor(activity.getResources().getColor(R.color.color_kuandivider));
            }
        } else {
            if (lr_infactoryChild.getParent() != lr_infactoryVisible) {
                lr_infactoryHide.removeView(lr_infactoryChild);
                lr_infactoryVisible.addView(lr_infactoryChild);
                lr_infactoryVisible.setBackgroundColor(activity.getResources().getColor(com.synetec.common.R.color.color_white));
                lr_infactoryHide.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Computes the threshold from the bottoms of lr_inMyInfo and lr_infactoryTopLayout plus 8dp in
     * pixels. For example, bottoms 300 and 120 at density 2 give 300 + 120 + 16 = 436. It needs to
     * run after layout, since getBottom reads 0 before the views are laid out.
     */
    public void onWindowFocusChanged() {
        searchLayoutTop = lr_inMyInfo.getBottom() + lr_infactoryTopLayout.getBottom() + LayoutParamentUtils.dip2px(activity, 8.0F);
    }
}
