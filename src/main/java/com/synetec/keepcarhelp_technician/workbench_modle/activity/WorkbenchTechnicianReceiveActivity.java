/*
 * Lists tasks page by page and lets the user pick one and claim it. Pull-to-refresh and load-more
 * share one request method whose callbacks fill the list the adapter reads and keep the page
 * number in step with what loaded. A checkbox tap in a row reaches setCheckOnClick through the
 * adapter callback, which marks that row alone and refreshes the selected-count label. The confirm
 * button then checks that some row is selected and posts the claim, closing the screen on success.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.JobMoreSelectUpdateParmtModle;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTechnicianReceiveAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianReceiveModle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkbenchTechnicianReceiveActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, WorkbenchTechnicianReceiveAdapter.OnClickCkAll {
    XListView xListView;
    /**
     * 1-based page index: set to 1 by onRefresh, raised by onLoadMore, and lowered again when a
     * later page is empty or fails.
     */
    int page;
    TextView tv_select;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Shared by reference with the adapter; only WorkbenchTechnicianReceiveModle rows are ever
     * added, which the casts throughout this class rely on.
     */
    List<Object> mList = new ArrayList<>();
    WorkbenchTechnicianReceiveAdapter workbenchTechnicianReceiveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workbench_technician_receive);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle("领取任务");
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setText("领取任务");
        tv_select = (TextView) findViewById(R.id.tv_select);
        // Starts blank; setReceiveNums fills it after the first selection.
        tv_select.setText("");
        tv_ok.setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xLv);
        workbenchTechnicianReceiveAdapter = new WorkbenchTechnicianReceiveAdapter(this, mList);
        // Registers this activity so checkbox taps inside rows come back to setCheckOnClick.
        workbenchTechnicianReceiveAdapter.setOnclickCkAll(this);
        xListView.setAdapter(workbenchTechnicianReceiveAdapter);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Stops at the first checked row found; with none, the claim request is never sent
                // and only a toast appears.
                boolean isBol = false;
                for (int i = 0; i < mList.size(); i++) {
                    WorkbenchTechnicianReceiveModle workbenchTechnicianReceiveModle = (WorkbenchTechnicianReceiveModle) mList.get(i);
                    if (workbenchTechnicianReceiveModle.isCheck) {
                        isBol = true;
                        break;
                    }
                }
                if (!isBol) {
                        ToastUtil.showToast(this, "还未选择任何一个项目哦!");
                } else {
                        getZxbRepairActionAddRepairWorks();
                }
                break;
        }
    }

    /**
     * Counts checked rows and formats the label from R.string.joincar_bottom_select with a prefix
     * and the count. It is rendered through Html.fromHtml so markup in that resource takes effect.
     * After a tap on a listed row the count is 1, because setCheckOnClick leaves only that row
     * checked.
     */
    public void setReceiveNums() {
        int tempProjectNums = 0;
        for (int i = 0; i < mList.size(); i++) {
            WorkbenchTechnicianReceiveModle workbenchTechnicianReceiveModle = (WorkbenchTechnicianReceiveModle) mList.get(i);
            if (workbenchTechnicianReceiveModle.isCheck) {
                tempProjectNums++;
            }
        }
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.joincar_bottom_select), "已领", tempProjectNums + "个" + "项目")));

    }

    @Override
    public void onRefresh() {
        page = 1;
        getZxbRepairActionGetQuestArrages();
    }

    @Override
    public void onLoadMore() {
        page++;
        getZxbRepairActionGetQuestArrages();
    }

    private void onLoad() {
        xListView.stopRefresh();
    }

    public void getZxbRepairActionGetQuestArrages() {
        showLoadDialog("正在加载,请稍后...");
        // Posts the page number with a page size of 10.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetQuestArrages(this, page, 10)),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        List<WorkbenchTechnicianReceiveModle> workbenchTechnicianReceiveModles = result.getPersons("table", WorkbenchTechnicianReceiveModle.class);
                        onLoad();
                        if (workbenchTechnicianReceiveModles != null && workbenchTechnicianReceiveModles.size() > 0) {
                            // Rows are replaced only once a non-empty first page arrives; a later
                            // page appends to them.
                            if (page == 1) {
                                mList.clear();
                            }
                            xListView.setResult(workbenchTechnicianReceiveModles.size());
                            xListView.stopLoadMore();

                            mList.addAll(workbenchTechnicianReceiveModles);
                            workbenchTechnicianReceiveAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                mList.clear();
                                workbenchTechnicianReceiveAdapter.notifyDataSetChanged();
                                xListView.setResult(-1);
                            } else {
                                // For example, load-more raised page from 2 to 3; an empty page 3
                                // puts it back to 2, so the next load-more asks for page 3 again.
                                page--;
                                xListView.setResult(-2);
                            }
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(WorkbenchTechnicianReceiveActivity.this, result.Message);
                        }
                        onLoad();
                        // A failed first page empties the list, while a failed later page keeps
                        // its rows and rewinds the page for a retry.
                        if (page == 1) {
                            mList.clear();
                            workbenchTechnicianReceiveAdapter.notifyDataSetChanged();
                            xListView.setResult(-1);
                        } else {
                            page--;
                        }
                        xListView.stopLoadMore();
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Network errors close the dialog, stop the list indicators and undo a
                        // pending page advance.
                        dismissLoadDialog();
                        onLoad();
                        if (page > 1) {
                            page--;
                        }
                        xListView.stopLoadMore();
                    }
                });
    }

    // Only one task can be selected at a time
    @Override
    public void setCheckOnClick(int position) {
        // Every row is rewritten, so an earlier selection is always cleared; a position outside
        // the list leaves every row unchecked.
        for (int i = 0; i < mList.size(); i++) {
            WorkbenchTechnicianReceiveModle workbenchTechnicianReceiveModle = (WorkbenchTechnicianReceiveModle) mList.get(i);
            if (position == i) {
                workbenchTechnicianReceiveModle.isCheck = true;
            } else {
                workbenchTechnicianReceiveModle.isCheck = false;
            }
        }
        workbenchTechnicianReceiveAdapter.notifyDataSetChanged();
        setReceiveNums();
    }

    public void getZxbRepairActionAddRepairWorks() {
        showLoadDialog("正在加载,请稍后...");
        // Filled from a checked row; they would stay empty strings if none were checked, though
        // onClick only calls this after finding one.
        String repairid = "";
        String platenumber = "";

        List<JobMoreSelectUpdateParmtModle> list = new ArrayList<JobMoreSelectUpdateParmtModle>();
        StringBuilder arrage = new StringBuilder();
        // Joins checked row ids with commas and takes repairid and platenumber from the last
        // checked row. For example, checked ids 5 and 9 build "5,9," and cutting the trailing
        // comma gives "5,9"; a single selection sends just that id.
        for (int i = 0; i < mList.size(); i++) {
            WorkbenchTechnicianReceiveModle workbenchTechnicianReceiveModle = (WorkbenchTechnicianReceiveModle) mList.get(i);
            if (workbenchTechnicianReceiveModle.isCheck) {
                arrage.append(workbenchTechnicianReceiveModle.id + ",");
                repairid = workbenchTechnicianReceiveModle.repairid;
                platenumber = workbenchTechnicianReceiveModle.platenumber;
            }
        }
        if (arrage.length() > 0) {
            arrage.setLength(arrage.length() - 1);

        }
        // The request carries a one-element array naming the current user, with an empty amt and
        // rate "100". It is serialised by fastjson's JSON.toJSON and sent as its string form.
        JobMoreSelectUpdateParmtModle modle = new JobMoreSelectUpdateParmtModle();
        modle.userid = KeepCarHelpApplication.getInstance().userBean.userid;
        modle.amt = "";
        modle.rate = "100";
        list.add(modle);
        Object json = JSON.toJSON(list);

        // Posts the id list, repair id, plate number and the user array.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionAddRepairWorks(this, arrage.toString(), repairid, platenumber, json.toString())),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // A successful claim is recorded as a GetTask event in both Umeng and
                        // Baidu statistics, then the server message is toasted and the screen
                        // closes.
                        MobclickAgent.onEvent(WorkbenchTechnicianReceiveActivity.this, "GetTask", UmengparameterUtils.setParameter());
                        StatService.onEvent(WorkbenchTechnicianReceiveActivity.this, "GetTask", "GetTask", 1, UmengparameterUtils.setParameter());
                        if (result != null) {
                            ToastUtil.showToast(WorkbenchTechnicianReceiveActivity.this, result.Message);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // On failure or a network error the screen stays open with the selection
                        // intact, so confirm can be tapped again.
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(WorkbenchTechnicianReceiveActivity.this, result.Message);
                        }
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
    }
}
