/*
 * Shows the line items of one record in either a picking mode or a return mode, chosen by the
 * "isReturn" extra, which defaults to 0. The record comes from the "returnMaterialOutWhidModle"
 * extra; its plate number becomes the title and its id is sent with every request. With isReturn
 * 1, picking details load in pages of 50 with refresh and load-more. Any other value loads return
 * details in one request that replaces the whole list. With isReturn 2, pull-refresh and load-more
 * are turned off. onCheckClick toggles the selection of every row whose docno matches the tapped
 * row.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.PickingInfoReturnAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.ReturnMaterialModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 退料记录
 */
public class PickingInfoReturnActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, PickingInfoReturnAdapter.OnClickAll {
    PickingInfoReturnAdapter pickingInfoReturnAdapter;
    /**
     * Holds PickingInfoModel rows when isReturn is 1 and ReturnMaterialModle rows otherwise;
     * onCheckClick casts elements according to the same flag.
     */
    List<Object> mList = new ArrayList<Object>();
    XListView xLv;
    ReturnMaterialOutWhidModle returnMaterialOutWhidModle;
    /**
     * 1-based page number, sent only by the picking request; the return request ignores it.
     */
    public int page = 1;
    WorkbenchUrlManage workbenchUrlManage;
    public int isReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_info_return);
        super.onCreate(savedInstanceState);
        // This extra must be present, because initView and both requests read fields from it
        // without a null check.
        returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) getIntent().getSerializableExtra("returnMaterialOutWhidModle");
        isReturn = this.getIntent().getIntExtra("isReturn", 0);
        initView();
    }

    public void initView() {
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle(returnMaterialOutWhidModle.platenumber);

        ((TextView) findViewById(R.id.tv_select)).setTextColor(getResources().getColor(R.color.color_shenRed));
        ((TextView) findViewById(R.id.tv_select)).setText("手机连打印轻松方便");
        ((TextView) findViewById(R.id.tv_ok)).setText("打印");
        // 隐藏打印功能
        ((TextView) findViewById(R.id.tv_ok)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_select)).setVisibility(View.GONE);

        findViewById(R.id.tv_ok).setOnClickListener(this);
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        pickingInfoReturnAdapter = new PickingInfoReturnAdapter(this, mList);
        // The adapter is told the mode before it is attached, so its first draw already matches
        // the row type.
        pickingInfoReturnAdapter.getTopParamt(isReturn);
        pickingInfoReturnAdapter.setOnClickAll(this);
        xLv.setAdapter(pickingInfoReturnAdapter);
        // Mode 2 cannot refresh or load more, so the list stays as the first return request fills
        // it.
        if (isReturn == 2) {
            xLv.setPullRefreshEnable(false);
            xLv.setPullLoadEnable(false);
        }
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Mode 1 uses the paged picking request, and every other mode uses the unpaged return
        // request.
        if (isReturn == 1) {
            getZxbRepairActionGetRepairProductDetails();
        } else {
            getZxbRepairActionGetRepairReturnDetails();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced in both modes, but only the picking request sends it.
        page++;
        if (isReturn == 1) {
            getZxbRepairActionGetRepairProductDetails();
        } else {
            getZxbRepairActionGetRepairReturnDetails();
        }
    }

    private void onLoad() {
        xLv.stopRefresh();
    }


    public void getZxbRepairActionGetRepairProductDetails() {//获取领料详细数据
        showLoadDialog("正在加载,请稍后...");
        // Requests 50 picking rows per page for the record's id.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairProductDetails(this, returnMaterialOutWhidModle.id, page, 50)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<PickingInfoModel> pickingInfoModels = result.getPersons("table", PickingInfoModel.class);
                result.getDataFieldValue("tlqty");
                result.getDataFieldValue("tlamt");
                onLoad();
                if (pickingInfoModels != null && pickingInfoModels.size() > 0) {
                    // Page 1 replaces the list and later pages append: a second full page grows it
                    // from 50 to 100 rows.
                    if (page == 1)
                        mList.clear();
                    xLv.setResult(pickingInfoModels.size());
                    xLv.stopLoadMore();
                    mList.addAll(pickingInfoModels);
                    pickingInfoReturnAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list and reports -1. An empty later page
                    // keeps the rows already shown and reports 0.
                    if (page == 1) {
                        mList.clear();
                        pickingInfoReturnAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    } else {
                        xLv.setResult(0);
                        xLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                // A failed later page keeps the rows already loaded; only a failed first page
                // empties the list.
                if (page == 1) {
                    mList.clear();
                    pickingInfoReturnAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });
    }


    public void getZxbRepairActionGetRepairReturnDetails() {//获取退料详细数据
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairReturnDetails(this, returnMaterialOutWhidModle.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The list is cleared before the reply is read, so every call replaces the whole
                // list, and an empty reply leaves it empty.
                mList.clear();
                dismissLoadDialog();
                List<ReturnMaterialModle> returnMaterialModles = result.getPersons("table", ReturnMaterialModle.class);
                result.getDataFieldValue("tlqty");
                result.getDataFieldValue("tlamt");
                if (returnMaterialModles != null && returnMaterialModles.size() > 0) {

                    mList.addAll(returnMaterialModles);

                }
                pickingInfoReturnAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(PickingInfoReturnActivity.this, result.Message);
                }
                // On failure the list is emptied as well, so rows from an earlier record are never
                // shown after an error.
                mList.clear();
                pickingInfoReturnAdapter.notifyDataSetChanged();
            }

        });
    }


    @Override
    public void onCheckClick(int isReturn, PickingInfoModel pickingInfoModel, ReturnMaterialModle returnMaterialModle) {
        if (isReturn == 1) {
            // The tapped row's state is read before the loop because that row is itself in mList
            // and gets flipped inside it. Reading the field inside the loop would change the
            // outcome for the rows after it. Example: rows A and B share docno X and both are
            // unselected; a tap on A selects both, and a second tap clears both.
            boolean wasSelected = pickingInfoModel.isSelectRepaird;
            for (int i = 0; i < mList.size(); i++) {
                PickingInfoModel pickingInfoModelTemp = (PickingInfoModel) mList.get(i);
                // Rows whose docno does not match by StringUtil.isSame keep their selection
                // unchanged.
                if (StringUtil.isSame(pickingInfoModel.docno, pickingInfoModelTemp.docno)) {
                    if (wasSelected) {
                        pickingInfoModelTemp.isSelectRepaird = false;
                    } else {
                        pickingInfoModelTemp.isSelectRepaird = true;
                    }
                }
            }
        } else {
            // The same snapshot rule applies to return rows, grouped by docno.
            boolean wasReturnSelected = returnMaterialModle.isSelectRepaird;
            for (int i = 0; i < mList.size(); i++) {
                ReturnMaterialModle returnMaterialModleTemp = (ReturnMaterialModle) mList.get(i);
                if (StringUtil.isSame(returnMaterialModle.docno, returnMaterialModleTemp.docno)) {
                    if (wasReturnSelected) {
                        returnMaterialModleTemp.isSelectRepaird = false;
                    } else {
                        returnMaterialModleTemp.isSelectRepaird = true;
                    }
                }
            }
        }

        // One notification after the loop redraws every row whose selection changed.
        pickingInfoReturnAdapter.notifyDataSetChanged();
    }
}
