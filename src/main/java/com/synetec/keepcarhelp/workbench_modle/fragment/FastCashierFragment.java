/*
 * Lists quick-cashier records in pages of 15, filtered by whatever the search box holds when a
 * request is sent. A submitted search key, a scanned code or request code 14 each call reLoad,
 * which fetches page 1 behind the RefreshUtil loading view. Pull-to-refresh reloads page 1 without
 * that view, and load-more fetches the next page and appends it. loadData posts to the ERP
 * endpoint with device flags from BaseApplication. isLoading and searchContent stop a repeated
 * search for the same text while a request is still pending.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.FastCashierBean;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.FastCashierAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 快速收银
 */
public class FastCashierFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private XListView xlv;
    private EditText et;
    private ArrayList<FastCashierBean> mData;
    private FastCashierAdapter mAdapter;
    /**
     * Starts at 1; reLoad and onRefresh reset it, and onLoadMore increments it before the request
     * goes out.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private RefreshUtil refreshUtil;
    /**
     * Set only on the search-key path, and cleared by every callback of loadData.
     */
    boolean isLoading = false;
    String searchContent;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fast_cashier, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        contentView.findViewById(R.id.img_scan).setOnClickListener(this);
        et = (EditText) contentView.findViewById(R.id.et);
        xlv = (XListView) contentView.findViewById(R.id.xlv);
        mData = new ArrayList<>();
        mAdapter = new FastCashierAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        // Overlay shown by reLoad and closed in every loadData callback.
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");
        et.setHint("单号、收款人、收银类型");
        KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The same text while a request is pending only shows the loading view again
                // without a second request; different text starts a new request even if one is
                // pending.
                if (isLoading && keyStr.equals(searchContent)) {
                    refreshUtil.showLoading();
                    return;
                }
                isLoading = true;
                searchContent = keyStr;
                reLoad();
            }

            @Override
            public void failue() {

            }
        });
        // First load, with the loading view.
        reLoad();
    }

    @Override
    public void onClick(View v) {
        Intent intentSao;
        switch (v.getId()) {
            case R.id.img_scan:
                intentSao = new Intent(ctx, MipcaActivityCapture.class);
                // Request code 24 is the one onActivityResult treats as a scan result.
                startActivityForResult(intentSao, 24);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Replaces the list without the loading view.
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        // Appends the next page.
        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Stops both XListView indicators after any success, failure or error.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        // The query text is read from the EditText at send time, not from searchContent. A null
        // device_id sends "2" and "1" otherwise, and the id itself is passed along as well.
        okHttpManage.execRequest(ctx, requestManage.postERPRequest(ctx, workbenchUrlManage.posFastCashierList(ctx, et.getText().toString(), pageIndex, pageSize, BaseApplication.getInstance().device_id == null ? "2" : "1", "1", BaseApplication.getInstance().device_id), "Entrance", true), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                refreshUtil.closeLoading();
                onLoad();
                isLoading = false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                refreshUtil.closeLoading();
                ArrayList<FastCashierBean> data = (ArrayList<FastCashierBean>) result.getPersons("data", FastCashierBean.class);
                // Rows are replaced only after the response arrives, so the old rows stay visible
                // while page 1 loads.
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // Page 1 with no rows gives -1, the no-data state. An empty later page gives
                    // -2, meaning nothing more. Otherwise the page's count is passed, for example
                    // 15. Null data gives -1 even while appending.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    } else if (data.size() == 0) {
                        xlv.setResult(-2);
                    } else {
                        xlv.setResult(data.size());
                    }
                } else {
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                refreshUtil.closeLoading();
                // Only the reLoad path empties the list on failure; refresh and load-more keep the
                // rows already shown.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                onLoad();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 14 reloads page 1 whatever the result code is; codes other than 14 and 24
        // are ignored.
        if (requestCode == 14) {
            reLoad();
            return;
        }
        if (requestCode != 24) {
            return;
        }
        if (data != null) {
            // The scanned code replaces the search text, and reLoad then sends it as the query; a
            // null intent does nothing.
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                reLoad();
            } else {
                ToastUtil.showToast(ctx, "未扫到任何的产品信息");
            }
        }
    }

}
