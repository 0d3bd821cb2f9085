/*
 * Lists payable voucher entries in a pull-to-refresh, load-more list, headed by the overall
 * payable total passed under PRICE_KEY. The first load, a refresh and a load-more all go through
 * loadData, which posts the page index, the page size and the search box text, then replaces or
 * appends the returned rows. pageIndex is shared state: it is set or advanced before each request
 * and rolled back when a load-more request fails.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.AccountBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.XListView.IXListViewListener;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.AccountHistoryListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 记账--应付账款
 */
public class AccountPayActivity extends BaseActivity implements
        IXListViewListener {
    public static final String PRICE_KEY = "PRICE_KEY";
    private XListView xlv;
    private AccountHistoryListAdapter mAdapter;
    private ArrayList<AccountBean> mData;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Pages are 1-based with 15 rows each.
     */
    private int pageIndex = 1, pageSize = 15;
    private EditText et;
    private TextView tv_type, tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_pay);
        super.onCreate(savedInstanceState);
        setActivityTitle("记账");
        workbenchUrlManage = new WorkbenchUrlManage();
        initView();
        tv_price.setText(StringUtil.parseEmptyPrice(getIntent().getStringExtra(
                PRICE_KEY)));
        tv_type.setText("全部应付：");
        reLoad();
    }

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
        pageIndex = 1;
        // Refresh resets to page 1 and shows no dialog; reLoad below does the same with the dialog
        // for the first load.
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; a failed load rolls the index back.
        pageIndex++;
        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Called after every outcome, so neither the refresh nor the load-more indicator keeps
     * running.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        // "-1" is the same type value AccountHistoryActivity gives its payable list; the search
        // text is read at request time, so each page uses whatever is typed then.
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getCWVoucherList(this, "", "",
                        et.getText().toString(), "-1", pageIndex, pageSize)),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Rolling back means the next load-more asks for the same page again; for
                        // example, if page 2 fails, pageIndex returns to 1 and the next scroll
                        // requests 2.
                        if (isLoadMore)
                            pageIndex--;
                        dismissLoadDialog();
                        onLoad();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ArrayList<AccountBean> data = (ArrayList) result.getPersons("data",
                                AccountBean.class);
                        // A refresh or reload replaces the rows; only load-more appends.
                        if (!isLoadMore)
                            mData.clear();
                        if (data != null) {
                            mData.addAll(data);
                            // setResult codes: -1 when page 1 comes back empty or the data is
                            // missing, -2 when a later page is empty, otherwise the row count; for
                            // example, page 1 with 15 rows gives 15, and page 3 with none gives
                            // -2.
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
                        if (isLoadMore)
                            pageIndex--;
                        dismissLoadDialog();
                        onLoad();
                        ToastUtil.showToast(AccountPayActivity.this,
                                result.Message);
                    }
                });
    }
}
