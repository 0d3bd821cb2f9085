/*
 * Shows a paged list of history records that match the current repair item and lets the user add
 * one of them to the repair. Records are fetched with filters from the serializable intent extra
 * and a type code chosen by three tabs. Opening the screen, pulling to refresh and switching tabs
 * all reset to page 1 through onRefresh, while load-more raises page. Both paths end in
 * getPicKingList, whose callback replaces or appends rows in mList, the list handed to the
 * adapter. Once any join succeeds, the back button also closes two earlier screens before
 * finishing this one.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.AddProjectMaterialHistoryModle;
import com.synetec.keepcarhelp.modle.AddProjectMaterialHistoryPamatModle;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AddProjectMaterialHistoryAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用料历史
 */
public class AddProjectMaterialHistoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AddProjectMaterialHistoryAdapter.OnClickJoin {
    /**
     * Given mList when built; every callback changes mList and then calls notifyDataSetChanged on
     * this adapter.
     */
    AddProjectMaterialHistoryAdapter addProjectMaterialHistoryAdapter;

    XListView xLv;
    /**
     * 1-based page number, sent with a page size of 10; onRefresh sets it to 1 and onLoadMore
     * raises it.
     */
    public int page = 1;
    TextView tv_identicalCar, tv_identicalCarType, tv_identicalProject;
    View v_identicalCar, v_identicalCarType, v_identicalProject;
    /**
     * Holds only AddProjectMaterialHistoryModle rows, since those are all the callbacks ever add;
     * sucessJoin relies on this when it casts an item back.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Read from the intent in onCreate. Its serverid, bullet and projectName filter every list
     * request, and its repairId, arrageId and projectName go with every join, so the extra must be
     * present.
     */
    AddProjectMaterialHistoryPamatModle addProjectMaterialHistoryPamatModle;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Sent as the filter code on each list request; only setOnClickColor changes it.
     */
    String type = "0";//type 0:相同车型，1、相同车系，2、相同项目
    /**
     * Set after a successful join and never cleared; read only when the back button is clicked.
     */
    boolean isJionProdSucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_material_history);
        addProjectMaterialHistoryPamatModle = (AddProjectMaterialHistoryPamatModle) getIntent().getSerializableExtra("addProjectMaterialHistoryPamatModle");
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("用料历史");
        workbenchUrlManage = new WorkbenchUrlManage();
        tv_identicalCar = (TextView) findViewById(R.id.tv_identicalCar);
        tv_identicalCarType = (TextView) findViewById(R.id.tv_identicalCarType);
        tv_identicalProject = (TextView) findViewById(R.id.tv_identicalProject);
        v_identicalCar = findViewById(R.id.v_identicalCar);
        v_identicalCarType = findViewById(R.id.v_identicalCarType);
        v_identicalProject = findViewById(R.id.v_identicalProject);

        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_identicalCar.setOnClickListener(this);
        tv_identicalCarType.setOnClickListener(this);
        tv_identicalProject.setOnClickListener(this);

        // Pull-to-refresh and load-more are both enabled, and this activity is the listener, so
        // those gestures call onRefresh and onLoadMore.
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        addProjectMaterialHistoryAdapter = new AddProjectMaterialHistoryAdapter(this, mList);
        addProjectMaterialHistoryAdapter.setOnClickJoin(this);
        xLv.setAdapter(addProjectMaterialHistoryAdapter);
        // Loads page 1 with the default type "0" without going through setOnClickColor, so tab
        // styling stays as the layout sets it.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Only after a successful join are the two earlier screens, held in static
                // activity fields, closed as well, so going back skips past them.
                if (isJionProdSucess) {
                    FinishSelectActivity.getInstance().finishActivity(AddProjectActivity.activity);
                    FinishSelectActivity.getInstance().finishActivity(AddJoinProjectQuoteMaterialsActivity.activity);
                }
                finish();
                break;

            case R.id.tv_identicalCar://相同车型
                setOnClickColor(1);
                break;
            case R.id.tv_identicalCarType://相同车系
                setOnClickColor(2);
                break;
            case R.id.tv_identicalProject://相同项目
                setOnClickColor(3);
                break;
        }
    }

    /**
     * Resets all three tabs to black text with hidden underlines, then marks the chosen tab and
     * maps it to a type code: tag 1 gives "0", tag 2 gives "1", tag 3 gives "2". A tag outside 1
     * to 3 leaves every tab unmarked and keeps the previous type. Every call reloads from page 1,
     * even when the same tab is clicked again.
     */
    public void setOnClickColor(int tag) {
        tv_identicalCar.setTextColor(getResources().getColor(R.color.color_black));
        tv_identicalCarType.setTextColor(getResources().getColor(R.color.color_black));
        tv_identicalProject.setTextColor(getResources().getColor(R.color.color_black));
        v_identicalCar.setVisibility(View.INVISIBLE);
        v_identicalCarType.setVisibility(View.INVISIBLE);
        v_identicalProject.setVisibility(View.INVISIBLE);
        switch (tag) {
            case 1:
                type = "0";
                tv_identicalCar.setTextColor(getResources().getColor(R.color.color_juse));
                v_identicalCar.setVisibility(View.VISIBLE);
                break;
            case 2:
                type = "1";
                tv_identicalCarType.setTextColor(getResources().getColor(R.color.color_juse));
                v_identicalCarType.setVisibility(View.VISIBLE);
                break;
            case 3:
                type = "2";
                tv_identicalProject.setTextColor(getResources().getColor(R.color.color_juse));
                v_identicalProject.setVisibility(View.VISIBLE);
                break;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPicKingList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed load lowers it again, so the next
        // load-more asks for the same page.
        ++page;
        getPicKingList();
    }

    /**
     * Ends only the refresh animation; each callback stops the load-more footer separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    /**
     * 获取用料历史
     */
    public void getPicKingList() {
        // Every callback below dismisses this dialog first.
        showLoadDialog("正在加载,请稍后...");
        // Requests the current page, 10 rows per page, for the current type. page and type are
        // read when the request is built, so changing them later does not alter a request already
        // sent.
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.serRepairGetSerProductHis(this, addProjectMaterialHistoryPamatModle.serverid, addProjectMaterialHistoryPamatModle.bullet, addProjectMaterialHistoryPamatModle.projectName, type, page, 10)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(AddProjectMaterialHistoryActivity.this, result.Message);
                        }
                        onLoad();
                        xLv.stopLoadMore();
                        // Undoes the increment from onLoadMore: a failed load of page 3 sets page
                        // back to 2. Page 1 is never lowered.
                        if (page > 1) {
                            --page;
                        }
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        List<AddProjectMaterialHistoryModle> addProjectMaterialHistoryModles = result.getPersons("table", AddProjectMaterialHistoryModle.class);
                        onLoad();
                        if (addProjectMaterialHistoryModles != null && addProjectMaterialHistoryModles.size() > 0) {
                            // Page 1 replaces the rows and later pages append to them, so a
                            // refresh or tab switch never mixes old results with new ones.
                            if (page == 1) {
                                mList.clear();
                            }
                            // Passes the number of rows received on this page.
                            xLv.setResult(addProjectMaterialHistoryModles.size());
                            xLv.stopLoadMore();
                            mList.addAll(addProjectMaterialHistoryModles);
                            addProjectMaterialHistoryAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves the list as it is and passes a row
                            // count of 0.
                            if (page == 1) {
                                mList.clear();
                                addProjectMaterialHistoryAdapter.notifyDataSetChanged();
                                // An empty first page clears the list and passes -1, the same
                                // value used when page 1 fails.
                                xLv.setResult(-1);
                            } else {
                                // Unlike the two failure paths, this path keeps page at its raised
                                // value.
                                xLv.setResult(0);
                            }
                            xLv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(AddProjectMaterialHistoryActivity.this, result.Message);
                        }
                        onLoad();
                        // Only a failed first page clears the rows; a failed later page keeps what
                        // is already shown.
                        if (page == 1) {
                            mList.clear();
                            addProjectMaterialHistoryAdapter.notifyDataSetChanged();
                            xLv.setResult(-1);
                        }
                        xLv.stopLoadMore();
                        if (page > 1) {
                            --page;
                        }
                    }
                }
        );
    }


    @Override
    public void sucessJoin(int position) {
        // position indexes mList directly, so it must match the adapter's row order over the same
        // list.
        AddProjectMaterialHistoryModle addProjectMaterialHistoryModle = (AddProjectMaterialHistoryModle) mList.get(position);
        serRepairAddRepairDemandByHis(addProjectMaterialHistoryModle);
    }

    /**
     * 用料历史加料
     */
    public void serRepairAddRepairDemandByHis(final AddProjectMaterialHistoryModle addProjectMaterialHistoryModle) {
        // Each join shows this dialog, and every callback below dismisses it.
        showLoadDialog("正在加入配件材料...");
        // Posts the record's qty, price, prodid and whid together with this repair's repairId,
        // arrageId and projectName. An empty price is sent as "1": a record with no price posts
        // price "1".
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.serRepairAddRepairDemandByHis(this, addProjectMaterialHistoryModle.qty,
                        StringUtil.isEmpty(addProjectMaterialHistoryModle.price) ? "1" : addProjectMaterialHistoryModle.price,
                        addProjectMaterialHistoryModle.prodid, addProjectMaterialHistoryModle.whid, addProjectMaterialHistoryPamatModle.repairId, addProjectMaterialHistoryPamatModle.arrageId, addProjectMaterialHistoryPamatModle.projectName)), new ResponseCallback() {


                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Network errors only close the dialog and show no message.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(AddProjectMaterialHistoryActivity.this, result.Message);
                        // Only this path sets the flag; errors and failures leave it unchanged, so
                        // an earlier success still counts.
                        isJionProdSucess = true;
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(AddProjectMaterialHistoryActivity.this, result.Message);
                        }
                    }
                }
        );
    }


}
