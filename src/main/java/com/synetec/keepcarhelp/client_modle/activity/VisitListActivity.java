/*
 * Shows a paged, pull-to-refresh list of visit records for one car or one customer, and opens
 * VisitDetailsActivity when a row is tapped. onCreate reads the title, car id and customerid from
 * the starting Intent. reLoad then fetches page 1 with a loading dialog. onRefresh and onLoadMore
 * also go through loadData, which posts to the visit-list URL for the current pageIndex and then
 * either replaces or appends to mData, the list handed to the adapter. Every callback ends by
 * stopping the list's refresh and load-more indicators through onLoad.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.VisitListAdapter;
import com.synetec.keepcarhelp.modle.VisitListBean;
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

public class VisitListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView	xlv;
    private VisitListAdapter mAdapter;
    private ArrayList<VisitListBean> mData;
    /**
     * Page numbers start at 1. onRefresh and reLoad reset it to 1, and onLoadMore advances it by
     * one per request.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request, sent together with pageIndex on every call to the visit-list
     * URL.
     */
    private int pageSize = 15;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;

    /**
     * Car id taken from CAR_ID_KEY; getStringExtra gives null when the screen was started without
     * it. It is sent with customerid on every request.
     */
    private String id;
    private String customerid;

    // 接收
    public static final String TITLE_KEY = "TITLE_KEY";

    public static final String CAR_ID_KEY = "CAR_ID_KEY";

    public static final String CUSTOMER_ID_KEY = "customerid";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visit_list);
        super.onCreate(savedInstanceState);

        setActivityTitle(StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)));


        initView();

        // The car id (from a car) or the customerid (from a client) is read after initView but
        // before reLoad, because every request sends it.
        id = getIntent().getStringExtra(CAR_ID_KEY);
        customerid = getIntent().getStringExtra(CUSTOMER_ID_KEY);

        reLoad();
    }

    @SuppressWarnings("unchecked")
    private void initView(){


        xlv    		= (XListView) findViewById(R.id.xlv);

        mData = new ArrayList<>();
        mAdapter = new VisitListAdapter(this, mData);
        xlv.setAdapter(mAdapter);

        xlv.setOnItemClickListener(this);

        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        urlManage = new ClientUrlManage(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, VisitDetailsActivity.class);
        // Subtracts one from the reported position to index mData, so position 1 opens mData's
        // first bean. The detail screen gets that bean's repairid, this screen's title and
        // IS_VISIT set to true.
        intent.putExtra("DATA_ID_KEY", mData.get(position-1).repairid);
        intent.putExtra("TITLE_KEY", getIntent().getStringExtra(TITLE_KEY));
        intent.putExtra("IS_VISIT", true);
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Pull-down restarts from page 1 without the dialog. Because isLoadMore is false, the
        // success handler clears mData before adding the returned page.
        pageIndex = 1;
        loadData(false,false);
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back on error or failure, so the
        // next load-more asks for the failed page again.
        pageIndex ++;
        loadData(true,false);
    }

    /**
     * Public, so other classes can call it after onCreate. Unlike onRefresh, it shows the loading
     * dialog while page 1 is fetched.
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false,true);
    }

    /**
     * Stops both indicators whichever one started the request, so one helper serves refresh,
     * load-more and reload.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * isLoadMore picks between appending to and replacing mData, and it allows the page roll-back
     * on error. isNeedDialog only controls showing the dialog, which every callback dismisses.
     * pageIndex is read once when the request is built and read again when the callback runs.
     */
    private void loadData( final boolean isLoadMore,boolean isNeedDialog) {

        if(isNeedDialog) {
            showLoadDialog("请稍候...");
        }

        okHttpManage.execRequest(this,
                requestManage.postRequest(
                        this, urlManage.getVisitList(id, customerid, null, pageIndex, pageSize)
                ),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue valueObj) {
                        // Undoes the advance made by onLoadMore. The pageIndex > 1 test keeps the
                        // value from dropping below 1. No message is shown on this path.
                        if (isLoadMore && pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissLoadDialog();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(ReturnValue returnValue) {
                        dismissLoadDialog();

                        ArrayList<VisitListBean> data = (ArrayList<VisitListBean>) returnValue.getPersons("table", VisitListBean.class);
                        // A refresh or reload clears the list before checking data, so a missing
                        // table on page 1 leaves the list empty.
                        if(!isLoadMore) {
                            mData.clear();
                        }

                        if (data != null) {
                            mData.addAll(data);
                            // Example: a refresh whose page 1 has zero rows empties mData and
                            // gives -1. A load-more of page 3 with zero rows gives -2 and keeps
                            // the earlier rows. A page of 15 rows gives 15. The first test checks
                            // mData, not data, so an empty load-more page is reported as -2.
                            if (pageIndex == 1 && mData.size() == 0) {
                                xlv.setResult(-1);
                            } else if (data.size() == 0) {
                                xlv.setResult(-2);
                            } else {
                                xlv.setResult(data.size());
                            }
                        } else {
                            // A missing table reports -1 whatever the page. On load-more, the rows
                            // already shown stay in mData.
                            xlv.setResult(-1);
                        }

                        // Runs on every success path, including one where only the result state
                        // changed, so the list redraws from mData.
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    }

                    @Override
                    public void onFailure(ReturnValue returnValue) {

                        if (isLoadMore && pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissLoadDialog();
                        onLoad();
                        // Only the failure path shows the returned Message to the user; onError
                        // ends silently.
                        ToastUtil.showToast(VisitListActivity.this,returnValue.Message);


                    }
                });
    }
}
