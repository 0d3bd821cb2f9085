/*
 * Shows the paged list of receivable entries, with the total receivable at the top, filtered by
 * the text in the search box. Three entry points use one loader. reLoad (first load, keyboard
 * search, scan result) resets to page 1 and shows a progress dialog, while the list's
 * pull-to-refresh and load-more callbacks call loadData without the dialog. loadData posts the
 * page request, then replaces or appends rows in mData, which the adapter holds, and tells the
 * list view which end state to show. A barcode scan returns through onActivityResult and becomes
 * the search text.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.AccountBean;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.AccountHistoryListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 应收条目列表
 *
 */
public class AccountReceivableActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Intent extra key under which the caller passes the total receivable shown in tv_price.
     */
    public static final String PRICE_KEY = "PRICE_KEY";//应收款

    /**
     * 1-based page number sent with each request; refresh and reLoad reset it to 1, and load-more
     * advances it.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Request code for the scanner activity, matched again in onActivityResult.
     */
    private static final int CODE_REQUEST = 35;

    private TextView tv_type;
    private TextView tv_price;
    private XListView xlv;
    private AccountHistoryListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; loadData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<AccountBean> mData;
    private WorkbenchUrlManage workbenchUrlManage;
    private EditText et;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_pay);
        super.onCreate(savedInstanceState);
        setActivityTitle("记账");
        workbenchUrlManage = new WorkbenchUrlManage();
        initView();

        tv_price.setText(StringUtil.parseEmptyPrice(getIntent().getStringExtra(PRICE_KEY)));
        tv_type.setText("全部应收：");

        // 网络获取第一页数据
        reLoad();


        // The search callback ignores keyStr and restarts from page 1, because loadData reads the
        // keyword straight from et.
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                reLoad();

            }

            public void failue() {
            }
        });

        //点击扫一扫进入的内部二维码扫描
        findViewById(R.id.img_scan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountReceivableActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, CODE_REQUEST);

            }
        });

    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        xlv = (XListView) findViewById(R.id.xlv);
        mData = new ArrayList<AccountBean>();
        xlv.setAdapter(mAdapter = new AccountHistoryListAdapter(this, mData));
        xlv.setXListViewListener(this);

        et = (EditText) findViewById(R.id.et);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over from page 1 without the progress dialog, unlike reLoad.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and is rolled back on a network error,
        // so a failed load-more retries that page on the next try.
        pageIndex++;
        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Called on every request outcome so that neither the refresh header nor the load-more footer
     * is left running.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        // Every request carries the current search text, so a load-more continues the same
        // filtered query that the last reload started.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getCWVoucherList(
                this, "", "", et.getText().toString(), "1", pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (isLoadMore) {
                    pageIndex--;
                }
                dismissLoadDialog();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                ArrayList<AccountBean> data = (ArrayList<AccountBean>) result.getPersons("data", AccountBean.class);
                // On refresh or reload the old rows are dropped first; on load-more the new page
                // is appended to them.
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // setResult gets -1 for an empty first page, -2 when a later page is empty,
                    // and otherwise the page's row count. For example, page 1 with 0 rows gives
                    // -1, page 3 with 0 rows after 30 loaded gives -2, and page 2 with 15 rows
                    // gives 15. A null page also gives -1.
                    if (pageIndex == 1 && mData.size() == 0) {//没有数据
                        xlv.setResult(-1);
                    } else if (data.size() == 0) {//没有更多数据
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
                onLoad();
                ToastUtil.showToast(AccountReceivableActivity.this, result.Message);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan for CODE_REQUEST with data is handled; the scanned productId
        // becomes the search text and the list reloads from page 1.
        if (RESULT_OK == resultCode && CODE_REQUEST == requestCode && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                reLoad();
            } else {
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }


        }
    }
}
