/*
 * Lets the user search clients by name or plate number, page through the results ten at a time,
 * and confirm a single client. onClickCk keeps at most one row checked, and the confirm button
 * acts on the first checked row. If the activity was started with an "isChangeClient" extra, the
 * client's id and name go back to the caller as a result. Otherwise the client starts a new record
 * that opens MarkOutStockAddProdActivity. pageIndex is shared between onRefresh/onLoadMore and the
 * request callback, which reads it to decide whether to replace the list or append to it.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.MarkOutStockAddAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MarkOutStockAddActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, MarkOutStockAddAdapter.OnClickAll {
    MarkOutStockAddAdapter markOutStockAddAdapter;
    /**
     * Holds ClientBean rows only, though typed as Object: onClick and onClickCk cast every element
     * to ClientBean.
     */
    List<Object> mList = new ArrayList<Object>();
    XListView xLv;
    EditText et;
    /**
     * 1-based page number sent with each request; page 1 means the reply replaces the list instead
     * of extending it.
     */
    int pageIndex;
    private ClientUrlManage urlManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's own onCreate already runs
        // with this content view in place.
        setContentView(R.layout.activity_mark_out_stock_add);
        super.onCreate(savedInstanceState);

        initView();
    }

    public void initView() {

        urlManage = new ClientUrlManage(this);

        et = (EditText) findViewById(R.id.et);
        et.setHint("请输入客户名称或者车牌号");
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        markOutStockAddAdapter = new MarkOutStockAddAdapter(this, mList);
        markOutStockAddAdapter.setOnClickAll(this);
        xLv.setAdapter(markOutStockAddAdapter);
        findViewById(R.id.img_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_sure)).setText("确认选择");
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // A search key from the keyboard is written into the field and the search restarts at page
        // 1; a failed key does nothing.
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {

            @Override
            public void sucess(String keyStr) {
                et.setText(keyStr);
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_sure:
                // Scans in list order and acts only on the first checked client; an empty list or
                // no checked row falls through to the toast below.
                for (int i = 0; i < mList.size(); i++) {
                    ClientBean clientBean = (ClientBean) mList.get(i);
                    if (clientBean.isCheck) {
                        // Only the presence of the extra matters, not its value; the caller
                        // receives the id and name through RESULT_OK.
                        if (getIntent().hasExtra("isChangeClient")) {

                            Intent mIntent = new Intent();
                            mIntent.putExtra("customerid", clientBean.id);
                            mIntent.putExtra("customerName", clientBean.name);
                            setResult(RESULT_OK, mIntent);
                            finish();
                            return;
                        } else {
                            intent = new Intent(this, MarkOutStockAddProdActivity.class);
                            MarkOutStockModle markOutStockModle = new MarkOutStockModle();
                            // A new record starts with mid and state both "0" and carries the
                            // chosen client's id and name.
                            markOutStockModle.mid = "0";
                            markOutStockModle.state = "0";
                            markOutStockModle.customerid = clientBean.id;
                            markOutStockModle.custname = clientBean.name;
                            intent.putExtra("markOutStockModle", markOutStockModle);
                        }
                        startActivity(intent);
                        return;
                    }
                }
                ToastUtil.showToast(this, "还未选择任何客户！");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, so the callback clears the list before
        // adding.
        pageIndex = 1;
        serRepair_GetSerStkBalances();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; after a refresh and two load-mores the request
        // asks for page 3.
        pageIndex++;
        serRepair_GetSerStkBalances();
    }

    private void onLoad() {
        xLv.stopRefresh();
    }


    public void serRepair_GetSerStkBalances() {
        showLoadDialog("正在加载,请稍后...");

        // Sends the current search text, the page number and a page size of 10; the other filters
        // are passed as null.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getClientList(et.getText().toString(), null, null, pageIndex, 10, null)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<ClientBean> clientBeens = result.getPersons("table", ClientBean.class);
                onLoad();
                if (clientBeens != null && clientBeens.size() > 0) {
                    // Page 1 replaces the list and later pages append: a second page of 10 rows
                    // grows the list from 10 to 20.
                    if (pageIndex == 1)
                        mList.clear();
                    xLv.setResult(clientBeens.size());
                    xLv.stopLoadMore();
                    mList.addAll(clientBeens);
                    markOutStockAddAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the list unchanged, and pageIndex stays at the
                    // page that came back empty.
                    if (pageIndex == 1) {
                        mList.clear();
                        markOutStockAddAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The reply can be null here, so the server message is only shown when there is
                // one.
                if (result != null) {
                    ToastUtil.showToast(MarkOutStockAddActivity.this, result.Message);
                }
                onLoad();
                if (pageIndex == 1) {
                    mList.clear();
                    markOutStockAddAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });
    }

    @Override
    public void onClickCk(int position) {
        // Marks the tapped row and unchecks every other row, so at most one client is selected.
        // Tapping the same row again keeps it checked. Example: tapping position 2 of 5 leaves
        // only row 2 checked.
        for (int i = 0; i < mList.size(); i++) {
            ClientBean clientBean = (ClientBean) mList.get(i);
            if (position == i) {
                clientBean.isCheck = true;
            } else {
                clientBean.isCheck = false;
            }
            markOutStockAddAdapter.notifyDataSetChanged();
        }
    }
}
