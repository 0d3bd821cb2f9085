/*
 * Shows a paged list of inspection records for the id passed in the intent and opens
 * InspectDetailsActivity for a tapped row. pageIndex is shared state: reLoad and onRefresh reset
 * it to 1 and replace the list, while onLoadMore advances it and appends. loadData sends the page
 * number with a page size of 10. Each response ends with onLoad, which stops both the refresh and
 * the load-more indicators.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.InspectHistoryListAdapter;
import com.synetec.keepcarhelp.modle.PreviewBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class InspectHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String DATA_ID_KEY = "DATA_ID_KEY";
    /**
     * Record id from the DATA_ID_KEY extra; without that extra no first load is started.
     */
    private String id;
    private XListView xlv;
    private InspectHistoryListAdapter mAdapter;
    private ArrayList<PreviewBean> mData;

    private ClientUrlManage urlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    private int pageIndex = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inspect_history);
        super.onCreate(savedInstanceState);
        setActivityTitle(StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)));

        xlv = (XListView) findViewById(R.id.xlv);

        mData = new ArrayList<PreviewBean>();
        mAdapter = new InspectHistoryListAdapter(this, mData);
        xlv.setAdapter(mAdapter);
        xlv.setOnItemClickListener(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        urlManage = new ClientUrlManage(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        if (getIntent().hasExtra(DATA_ID_KEY)) {
            id = getIntent().getStringExtra(DATA_ID_KEY);
            reLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(InspectHistoryListActivity.this, InspectDetailsActivity.class);
        // TITLE_KEY is passed on so the details screen shows the same title; position minus one
        // maps list row 1 to mData index 0.
        intent.putExtra(TITLE_KEY, getIntent().getStringExtra(TITLE_KEY));
        intent.putExtra(DATA_ID_KEY, mData.get(position - 1).id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Same as reLoad except that no loading dialog is shown.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadData asks for the next page, e.g. going from page 1
        // to page 2.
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

    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getPreviewList(id, pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {

                dismissLoadDialog();

                ArrayList<PreviewBean> data = (ArrayList) result.getPersons("table", PreviewBean.class);

                // On a refresh or reload the old rows are cleared only when the response arrives,
                // so they stay on screen while the request runs.
                if (!isLoadMore)
                    mData.clear();

                if (data != null) {
                    mData.addAll(data);

                    // setResult gets -1 when the first page is empty or no list came back, -2 when
                    // a later page is empty, and otherwise the number of rows received, e.g. 4 for
                    // a last page of 4.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    } else {
                        if (data.size() == 0) {
                            xlv.setResult(-2);
                        } else {
                            xlv.setResult(data.size());
                        }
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
                // Both indicators are stopped on failure too, so a pull gesture does not stay
                // spinning.
                onLoad();
                ToastUtil.showToast(InspectHistoryListActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
            }
        });
    }
}
