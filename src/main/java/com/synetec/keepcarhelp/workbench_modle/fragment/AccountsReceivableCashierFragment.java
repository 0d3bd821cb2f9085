/*
 * Lets a cashier browse customers with amounts receivable (type "1") or already received (type
 * "2"), searching by text typed or scanned into the search box. Both modes share one XListView but
 * keep separate data lists and adapters. loadData picks the endpoint, the response key ("table" or
 * "data") and the adapter from the current type, and a full reload swaps the adapter on the list.
 * The type picker, the search listener, scan results and returning from the company cashier screen
 * all lead into reLoad, which restarts at page 1 with the overlay. Tapping a row opens
 * CompanyCashierSelectActivity only in receivable mode.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.FastCashierBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.CompanyCashierSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.AccountsReceivableCashierAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.FastCashierAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class AccountsReceivableCashierFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView xlv;
    /**
     * mData holds ClientBean rows for type "1" and mCashierData holds FastCashierBean rows for
     * type "2". Each list is bound to its own adapter once, in onBindView.
     */
    private ArrayList<ClientBean> mData;
    private ArrayList<FastCashierBean> mCashierData;

    private AccountsReceivableCashierAdapter mAdapter;
    private FastCashierAdapter mCashierAdapter;
    private ClientUrlManage clientUrlManage;

    private RefreshUtil refreshUtil;

    private int pageIndex = 1;
    private int pageSize = 15;
    private EditText et;
    /**
     * These hide the okHttpManage and requestManage that the history fragment reaches through
     * BaseFragment. Here they are filled from the getInstance singletons in onBindView, before the
     * first request.
     */
    private OkHttpManage okHttpManage;
    /**
     * searchContent holds the last search key sent, and isLoading stays true from a search until
     * one of its callbacks runs. Together they keep a repeated key from firing a second request
     * while the first is pending.
     */
    String searchContent;
    boolean isLoading = false;
    private RequestManage requestManage;
    private TextView tv_service_cashier_type;
    private ArrayList<String> mTypeData;
    private Dialog mTypeDialog;
    private String type; //1应收款，2已收款


    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_accounts_receivable_cashier, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        // type must be set before the reLoad below, because loadData calls type.equals.
        type = "1";

        clientUrlManage = new ClientUrlManage(ctx);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        contentView.findViewById(R.id.img_scan).setOnClickListener(this);

        xlv = (XListView) contentView.findViewById(R.id.xlv);
        et = (EditText) contentView.findViewById(R.id.et);
        tv_service_cashier_type = (TextView) contentView.findViewById(R.id.tv_service_cashier_type);
        tv_service_cashier_type.setOnClickListener(AccountsReceivableCashierFragment.this);

        et.setHint("车主名、手机");

        mData = new ArrayList<>();
        mAdapter = new AccountsReceivableCashierAdapter(ctx, mData);

        mCashierData = new ArrayList<>();
        mCashierAdapter = new FastCashierAdapter(ctx, mCashierData);

        // The order here is tied to the dialog handler: position 0 maps to type "1" and position 1
        // to type "2".
        mTypeData = new ArrayList<>();
        mTypeData.add("应收款");
        mTypeData.add("已收款");

        xlv.setOnItemClickListener(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

        reLoad();

        KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The same key while a search is still pending only reshows the overlay. Any other
                // key, or the same key after the earlier load has finished, starts a fresh page-1
                // load. isLoading is set only here, so loads from refresh, scrolling or the type
                // picker never hold back a search.
                if (isLoading && keyStr.equals(searchContent)) {
                    refreshUtil.showLoading();
                } else {
                    isLoading = true;
                    searchContent = keyStr;
                    reLoad();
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
            case R.id.img_scan:
                Intent intentSao = new Intent(ctx, MipcaActivityCapture.class);
                startActivityForResult(intentSao, 22);
                break;
            case R.id.tv_service_cashier_type:
                initTypeDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only receivable rows respond to taps. The row is read at position - 1, and the whole
        // ClientBean is sent under CLIENT_DATA_KEY together with its name and id.
        if (type.trim().equals("1")) {
            Intent intent = new Intent(ctx, CompanyCashierSelectActivity.class);
            intent.putExtra("TITLE_TYPE", mData.get(position - 1).name);
            intent.putExtra("ID_KEY", mData.get(position - 1).id);
            intent.putExtra("CLIENT_DATA_KEY", mData.get(position - 1));
            ((Activity) ctx).startActivityForResult(intent, 12);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page, using whatever text is in the search box at that
        // moment.
        pageIndex++;
        loadData(true, false);
    }

    /**
     * 重载数据
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        // The adapter is swapped on every full reload so the list shows the data set that matches
        // the current type; refresh and load-more keep the adapter already in place.
        if(type.equals("1")){
            if (isNeedDialog) {
                xlv.setAdapter(mAdapter);
            }
            // The search text is read from the box when the request is built, not from
            // searchContent, so refresh and load-more follow any edit made since the last search.
            okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, clientUrlManage.getClientList(et.getText().toString(), null, null, pageIndex, pageSize, "1")),
                    new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                            refreshUtil.closeLoading();
                            onLoad();
                            isLoading = false;
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            dismissLoadDialog();
                            isLoading = false;
                            refreshUtil.closeLoading();
                            ArrayList<ClientBean> data = (ArrayList<ClientBean>) result.getPersons("table", ClientBean.class);
                            if (!isLoadMore) {
                                mData.clear();
                            }
                            if (data != null) {
                                mData.addAll(data);
                                // The same result codes as in the history list apply: -1 for an
                                // empty first page or missing table, -2 for an empty later page,
                                // otherwise the count of rows received.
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
                            refreshUtil.closeLoading();
                            isLoading = false;
                            // Only a full reload clears the rows on failure, so a failed refresh
                            // or load-more keeps what is already shown; onError clears nothing in
                            // either mode.
                            if (isNeedDialog) {
                                mData.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            onLoad();
                            ToastUtil.showToast(ctx, result.Message);
                        }
                    });
        } else {
            if (isNeedDialog) {
                xlv.setAdapter(mCashierAdapter);
            }
            // The second argument is "2" when the application has no device id and "1" when it has
            // one. The id itself is passed alongside, possibly null.
            okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, clientUrlManage.getCustomerCashierList(et.getText().toString(), (BaseApplication.getInstance().device_id == null ? "2" : "1"), "1", BaseApplication.getInstance().device_id, pageIndex, pageSize)),
                    new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                            refreshUtil.closeLoading();
                            onLoad();
                            isLoading = false;
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            dismissLoadDialog();
                            isLoading = false;
                            refreshUtil.closeLoading();
                            // Received-mode rows come under the "data" key rather than "table".
                            ArrayList<FastCashierBean> data = (ArrayList<FastCashierBean>) result.getPersons("data", FastCashierBean.class);
                            if (!isLoadMore) {
                                mCashierData.clear();
                            }
                            if (data != null) {
                                mCashierData.addAll(data);
                                if (pageIndex == 1 && mCashierData.size() == 0) {
                                    xlv.setResult(-1);
                                } else if (data.size() == 0) {
                                    xlv.setResult(-2);
                                } else {
                                    xlv.setResult(data.size());
                                }
                            } else {
                                xlv.setResult(-1);
                            }
                            mCashierAdapter.notifyDataSetChanged();
                            onLoad();
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                            isLoading = false;
                            refreshUtil.closeLoading();
                            if (isNeedDialog) {
                                mCashierData.clear();
                                mCashierAdapter.notifyDataSetChanged();
                            }
                            onLoad();
                            ToastUtil.showToast(ctx, result.Message);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 reloads regardless of result code or data. Code 22 is the scanner: a non-empty
        // "productId" fills the box, moves the cursor to its end and reloads as a search, while an
        // empty one shows a toast. A null Intent does nothing.
        if (requestCode == 12) {
            reLoad();
        } else if (requestCode == 22) {
            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et.setText(barCodeStr);
                    et.setSelection(barCodeStr.length());
                    reLoad();
                } else {
                    ToastUtil.showToast(ctx, "未扫到任何的产品信息");
                }
            }
        }
    }

    private void initTypeDialog() {
        // The dialog is built on first use and then reused, so its click handler stays the same
        // for the fragment's lifetime.
        if (mTypeDialog == null) {
            mTypeDialog = DialogUtil.getListDialog(ctx, new DialogListAdapter(ctx, mTypeData), new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    tv_service_cashier_type.setText(mTypeData.get(position));
                    // Any position other than 0 or 1 would keep the previous type, but still set
                    // the label and reload.
                    if (position == 0) {
                        type = "1";
                    } else if (position == 1) {
                        type = "2";
                    }
                    // Dismiss here and show below are both skipped while the host activity is
                    // finishing, so neither is tried on a closing window.
                    if (mTypeDialog != null && mTypeDialog.isShowing() && !getActivity().isFinishing()) {
                        mTypeDialog.dismiss();
                    }
                    // reLoad runs even when the current type is picked again, refetching page 1
                    // and rebinding the matching adapter.
                    reLoad();
                }
            });
        }
        if (mTypeDialog != null && !mTypeDialog.isShowing() && !getActivity().isFinishing()) {
            mTypeDialog.show();
        }
    }
}
