/*
 * Shows a paged list of rows loaded for a date range, with a total amount label above it. The
 * start and end dates arrive as intent extras. They can be replaced through a date panel that
 * slides in from the search icon, and a confirmed range is stored as yyyy-MM-dd and reloads from
 * page one. Pull-to-refresh and load-more both go through getZxbRepairActionGetFineDetails, which
 * posts the range and page number. Its callbacks replace or append rows in the list shared with
 * the adapter and keep the page field in step with what was actually loaded.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTechnicianInfoAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianInfoModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkbenchTechnicianInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    XListView xLv;
    View view;
    /**
     * Handed to the adapter by reference, so rows added or cleared here only show after
     * notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<>();
    WorkbenchUrlManage workbenchUrlManage;
    WorkbenchTechnicianInfoAdapter workbenchTechnicianInfoAdapter;
    /**
     * 1-based page index sent with each request: reset by onRefresh, raised by onLoadMore, and
     * lowered again when a later page comes back empty or fails.
     */
    public int page = 1;
    /**
     * Date bounds sent with each request; if an intent extra is missing these start as null rather
     * than empty, and a confirmed picker range rewrites both.
     */
    public String start = "";
    public String endt = "";
    RelativeLayout rl_outside;
    TextView tv_money;
    TextView tv_noInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because the date picker helper is given it along with the
        // range.
        view = LayoutInflater.from(this).inflate(R.layout.activity_workbench_technician_info, null);
        setContentView(view);
        start = getIntent().getStringExtra("start");
        endt = getIntent().getStringExtra("endt");
        initView();
    }

    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提成明细");
        workbenchUrlManage = new WorkbenchUrlManage();

        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_noInfo = (TextView) findViewById(R.id.tv_noInfo);
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        xLv = (XListView) findViewById(R.id.xLv);
        workbenchTechnicianInfoAdapter = new WorkbenchTechnicianInfoAdapter(this, mList);
        xLv.setAdapter(workbenchTechnicianInfoAdapter);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        // The first page is requested with the range from the intent, before the picker is
        // registered.
        onRefresh();

        DefineTimeUtil.getInstance().setShowTimeDialog(WorkbenchTechnicianInfoActivity.this, start, endt, view, new DefineTimeResult() {

            @Override
            public void sucess(String start_time, String end_time) {
                // An empty start or end only shows a toast; the stored range and the list stay as
                // they were.
                if ("".equals(start_time)) {
                    ToastUtil.showToast(WorkbenchTechnicianInfoActivity.this, "开始时间不能为空");
                } else if ("".equals(end_time)) {
                    ToastUtil.showToast(WorkbenchTechnicianInfoActivity.this, "结束时间不能为空");
                } else {
                    // Each picked date goes through MyTimeUtils parse and format with the same
                    // yyyy-MM-dd pattern before it is stored, so the request always receives that
                    // form.
                    start = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(start_time, "yyyy-MM-dd"), "yyyy-MM-dd");
                    endt = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(end_time, "yyyy-MM-dd"), "yyyy-MM-dd");
                    onRefresh();
                }

            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the picker again on every resume with the current start and endt, so it
        // reflects the range last applied; on first launch this follows the identical call made in
        // initView.
        DefineTimeUtil.getInstance().setShowTimeDialog(WorkbenchTechnicianInfoActivity.this, start, endt, view, new DefineTimeResult() {

            @Override
            public void sucess(String start_time, String end_time) {
                if ("".equals(start_time)) {
                    ToastUtil.showToast(WorkbenchTechnicianInfoActivity.this, "开始时间不能为空");
                } else if ("".equals(end_time)) {
                    ToastUtil.showToast(WorkbenchTechnicianInfoActivity.this, "结束时间不能为空");
                } else {
                    start = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(start_time, "yyyy-MM-dd"), "yyyy-MM-dd");
                    endt = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(end_time, "yyyy-MM-dd"), "yyyy-MM-dd");
                    onRefresh();
                }

            }

            @Override
            public void failue() {

            }
        });

    }

    /**
     * Loaded from R.anim.push_bottom_in on the first search tap and reused for later taps.
     */
    AnimationSet animationSet;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back closes the date panel first and leaves the screen only when the panel is
                // hidden; onBackPressed applies the same rule to the system back key.
                if (rl_outside != null && rl_outside.getVisibility() == View.VISIBLE) {
                    rl_outside.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.img_search:
                if (animationSet == null) {
                    animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                }
                rl_outside.startAnimation(animationSet);
                rl_outside.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        getZxbRepairActionGetFineDetails();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; an empty reply on a later page steps the page number back.
        page++;
        getZxbRepairActionGetFineDetails();
    }

    /**
     * Stops only the pull-to-refresh indicator; each callback calls stopLoadMore on its own.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    public void getZxbRepairActionGetFineDetails() {
        showLoadDialog("正在加载,请稍后...");
        // Posts start, endt, the current page and a page size of 10.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetFineDetails(this, start, endt, page, 10)), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<WorkbenchTechnicianInfoModle> WorkbenchTechnicianInfoModles = result.getPersons("table", WorkbenchTechnicianInfoModle.class);
                // The total from tlamt is shown on every successful reply, including one with no
                // rows.
                String tlamt = result.getDataFieldValue("tlamt");
                setDatas(tlamt);
                onLoad();
                if (WorkbenchTechnicianInfoModles != null && WorkbenchTechnicianInfoModles.size() > 0) {
                    tv_noInfo.setVisibility(View.GONE);
                    // A first page replaces the rows only when its reply arrives, so old rows stay
                    // on screen during a refresh; later pages append.
                    if (page == 1) {
                        mList.clear();
                    }
                    xLv.setResult(WorkbenchTechnicianInfoModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(WorkbenchTechnicianInfoModles);

                    workbenchTechnicianInfoAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the rows already loaded visible.
                    if (page == 1) {
                        tv_noInfo.setVisibility(View.VISIBLE);
                        mList.clear();
                        workbenchTechnicianInfoAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                    } else {
                        // For example, load-more raised page from 2 to 3; an empty page 3 puts it
                        // back to 2, so the next load-more asks for page 3 again.
                        page--;
                        xLv.setResult(-2);
                    }
                    xLv.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                tv_noInfo.setVisibility(View.VISIBLE);
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(WorkbenchTechnicianInfoActivity.this, result.Message);
                }
                onLoad();
                // A failed first page empties the list, while a failed later page keeps its rows
                // and rewinds the page so it can be retried.
                if (page == 1) {
                    mList.clear();
                    workbenchTechnicianInfoAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    page--;
                }
                xLv.stopLoadMore();
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                // Network errors close the dialog, stop the pull-to-refresh and load-more
                // indicators and step a load-more page back so it can be requested again.
                dismissLoadDialog();
                onLoad();
                xLv.stopLoadMore();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (rl_outside != null && rl_outside.getVisibility() == View.VISIBLE) {
            rl_outside.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The text is written as given; a null value leaves the label blank.
     */
    public void setDatas(String tlamt) {
        tv_money.setText(tlamt);
    }
}
