/*
 * Shows a paged, pull-to-refresh list of repair orders, filtered by a type and an optional
 * order-number or plate keyword, and opens a type-specific screen when a row is tapped. The first
 * fetch waits until the view is bound and the fragment is visible, whichever comes last, and
 * isFirst guards both paths. onRefresh, onLoadMore and reLoad each set pageIndex and then call
 * loadData. Its callbacks replace or extend mData, report the arrived row count to the list, and
 * roll pageIndex back when a load-more fails. A child screen that returns RESULT_OK with data
 * triggers reLoad.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.CompleteStateActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.QualityInspectionActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.RepairOrderAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.RepairOrderBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 维修单列表
 */
public class RepairingFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private WorkbenchUrlManage workbenchUrlManage;
    private XListView xlv;

    private RepairOrderAdapter mAdapter;
    private ArrayList<RepairOrderBean> mData;

    /**
     * The 1-based page number sent with each request; refresh and reload reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private RefreshUtil refreshUtil;

    /**
     * Only setKeywordLoad sets this to true, and every callback of loadData clears it, so it marks
     * a keyword request still in flight.
     */
    boolean isLoading = false;

    /**
     * Selects both the query sent to the server and the screen onItemClick opens: 0, 1, or any
     * other value.
     */
    int type;
    String keyword;//根据单号或车牌查询

    /**
     * Makes the automatic first load run once; setKeyword sets it back to true so the next time
     * the fragment becomes visible it loads again.
     */
    boolean isFirst = true;
    boolean isVisibleToUser = false;//Fragment是否可见
    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments, so the type written in
        // onSaveInstanceState survives recreation; with neither present, type stays 0.
        if(savedInstanceState != null){
            this.type = savedInstanceState.getInt("TYPE_KEY", 0);
        }else{
            Bundle bundle = getArguments();
            if(bundle != null){
                this.type = bundle.getInt("TYPE_KEY", 0);
            }
        }
        return inflater.inflate(R.layout.fragment_repairing, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        workbenchUrlManage = new WorkbenchUrlManage();

        xlv = (XListView) contentView.findViewById(R.id.xlv);

        mData = new ArrayList<RepairOrderBean>();
        mAdapter = new RepairOrderAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);

        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

        // Covers the case where the fragment became visible before its view existed;
        // setUserVisibleHint skipped the load then because mData was still null.
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            reLoad();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // mData is non-null only after onBindView, so when visibility arrives first the load waits
        // for onBindView instead.
        if (isVisibleToUser && mData != null) {
            if (isFirst) {
                isFirst = false;
                reLoad();
            }
        }
    }
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page index is raised before the request and is lowered again if the request
        // fails.
        pageIndex++;

        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        // Before onBindView, refreshUtil is null, the call does nothing and no request is sent.
        if(refreshUtil != null){
            if (isNeedDialog) {
                refreshUtil.showLoading();
            }
            okHttpManage.execRequest(
                    ctx, requestManage.postRequest(ctx, workbenchUrlManage.getRepairOrder(ctx,StringUtil.parseEmpty(keyword), type, pageIndex, pageSize))
                    , new ResponseCallback() {

                @Override
                public void onError(Call call, ReturnValue result) {
                    // Undoes the increment from onLoadMore: if page 3 fails, pageIndex drops back
                    // to 2 so the next load-more asks for page 3 again.
                    if (isLoadMore && pageIndex > 1) {
                        pageIndex--;
                    }
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    onLoad();
                    isLoading = false;
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    isLoading = false;
                    ArrayList<RepairOrderBean> data = (ArrayList<RepairOrderBean>) result.getPersons("table", RepairOrderBean.class);

                    // A refresh or reload replaces the list, while a load-more appends to it.
                    if (!isLoadMore) {
                        mData.clear();
                    }
                    if(null != data){
                        mData.addAll(data);
                        //返回0数据显示没有数据
                        if (pageIndex == 1 && mData.size() == 0){
                            xlv.setResult(-1);
                        }else {
                            // Example with pageSize 15: a first page of 15 rows gives
                            // setResult(15), and a later page with 0 rows gives -2; an empty first
                            // page was already sent -1 above.
                            if (data.size() == 0) {
                                xlv.setResult(-2);
                            } else {
                                xlv.setResult(data.size());
                            }
                        }
                    }else {
                        // A null table also gives -1, even on a load-more where the earlier rows
                        // stay in mData.
                        xlv.setResult(-1);
                    }

                    mAdapter.notifyDataSetChanged();
                    onLoad();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (isLoadMore && pageIndex > 1) {
                        pageIndex--;
                    }
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    isLoading = false;
                    // Only a reload that showed the loading indicator empties the list on failure;
                    // a failed pull-to-refresh or load-more keeps the rows already shown.
                    if (isNeedDialog) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    onLoad();
                    // Unlike onError, this path shows the server's message to the user.
                    ToastUtil.showToast(ctx, result.Message);
                }
            });
        }
    }

    /**
     * @param keyword 仅设置根据单号或车牌查询的字段，不自动请求接口
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        isFirst = true;//setKeyword后isFirst一定得设置成true，否则没有数据，不会显示
    }

    /**
     * @param keyword 设置根据单号或车牌查询的字段，并自动请求接口
     */
    public void setKeywordLoad(String keyword) {
        // When a request for the same keyword is still pending, this only shows the indicator
        // again instead of sending a duplicate request.
        if (isLoading && this.keyword != null && this.keyword.equals(keyword)) {
            refreshUtil.showLoading();
            return;
        }
        isLoading = true;
        this.keyword = keyword;
        reLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TYPE_KEY", type);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions map to mData shifted by one, so only 1 through mData.size() are valid;
        // position 0 and anything past the list are ignored.
        if(mData == null || position > mData.size() || position <= 0){
            return;
        }
        Intent intent = null;
        //0:分配维修；1：完成状态；2：质检
        if(type == 0){
            intent = new Intent(ctx, AllocatingTaskActivity.class);
            intent.putExtra("epairId", mData.get(position-1).id);
            intent.putExtra("title", mData.get(position-1).platenumber);
            intent.putExtra("isProfessionaJoinCar", true);
        }else if(type == 1){
            intent = new Intent(ctx, CompleteStateActivity.class);
            intent.putExtra("epairId", mData.get(position-1).id);
            intent.putExtra("title", mData.get(position-1).platenumber);
            intent.putExtra("docno", mData.get(position-1).docno);
        }else{
            intent = new Intent(ctx, QualityInspectionActivity.class);
            intent.putExtra("epairId", mData.get(position-1).id);
            intent.putExtra("title", mData.get(position-1).platenumber);
        }
        if(intent != null){
            // onActivityResult reloads on RESULT_OK with data without checking this request code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the child screen returns OK with data.
        if(Activity.RESULT_OK == resultCode && data != null){
            reLoad();
        }
    }
}
