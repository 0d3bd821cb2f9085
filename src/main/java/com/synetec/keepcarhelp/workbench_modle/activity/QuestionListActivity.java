/*
 * A question list screen that fills a pull-to-refresh list and reloads it on search, pull-down or
 * scroll-to-end. Refresh, search and load-more all go through loadData. They differ only in
 * whether pageIndex is reset or advanced and whether a blocking dialog is shown. The response
 * callbacks share mData with the adapter, so each list change is made in mData and then followed
 * by notifyDataSetChanged. The launching intent's IS_NEED_SEARCH flag picks the title and, when
 * false, hides the search bar.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.adapter.QuestionListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 问题列表
 *
 */
public class QuestionListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private EditText et;
    private XListView xlv;

    /**
     * Page number for paging: refresh and search reset it to 1, and load-more increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private QuestionListAdapter mAdapter;
    ArrayList<String> mData;
    public final static String IS_NEED_SEARCH = "IS_NEED_SEARCH";    //是否显示搜索框

    private boolean isNeedSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_list);
        super.onCreate(savedInstanceState);
        initView();

        // Defaults to false, so an intent without the extra gets the layout with the search bar
        // hidden.
        isNeedSearch = getIntent().getBooleanExtra(IS_NEED_SEARCH, false);
        if(!isNeedSearch){
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            setActivityTitle("我的问答");
        }else{
            setActivityTitle("搜答案");
        }
    }

    private void initView() {
        et = (EditText) findViewById(R.id.et);
        et.setHint("");
        findViewById(R.id.img_search).setOnClickListener(this);
        // Submitting from the keyboard's search key triggers the same reload as tapping the search
        // icon.
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                reLoad();
            }

            @Override
            public void failue() {

            }
        });
        xlv = (XListView) findViewById(R.id.xlv);

        // Starts with three empty entries so rows appear before the first load. A refresh or
        // search clears them, while a load-more appends after them.
        mData = new ArrayList<>();
        mData.add("");
        mData.add("");
        mData.add("");
        mAdapter = new QuestionListAdapter(this, mData);
        xlv.setAdapter(mAdapter);

        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                 // Any row opens the detail screen with a plain intent carrying no extras.
                 Intent intent = new Intent(QuestionListActivity.this, QuestionDetailsActivity.class);
                 startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                reLoad();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging without a dialog, so the pull header serves as the progress indicator.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(true, false);
    }

    /**
     * Used by search: restarts at page 1 and shows a blocking dialog, which also makes a failed
     * response empty the list.
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Stops both indicators, so callers need not know whether a refresh or a load-more was
     * running.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * 加载数据
     *
     * @param isLoadMore
     */
    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {

        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        xlv.setAdapter(mAdapter);
        okHttpManage.execRequest(this, requestManage.postRequest(this, null), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the response's table field as strings.
                ArrayList<String> data = (ArrayList<String>) result.getPersons("table", String.class);
                // A refresh replaces the list, while a load-more keeps the existing rows and
                // appends the new ones.
                if (!isLoadMore) {
                    mData.clear();//如果是刷新,清空集合
                }

                if (data != null) {
                    mData.addAll(data);
                    // Example: a refresh that returns 0 rows leaves mData empty on page 1, giving
                    // -1. A load-more on page 3 that returns 0 rows gives -2. A page with 15 rows
                    // passes 15.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    }
                    else if(data.size() == 0){
                        xlv.setResult(-2);
                    }
                    else{
                        xlv.setResult(data.size());
                    }
                } else {
                    // A null table is reported the same way as an empty first page.
                    xlv.setResult(-1);
                }

                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Only the search path clears the list on failure. A pull refresh or load-more
                // keeps the rows already shown, and every path shows the server message as a
                // toast.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                onLoad();
                ToastUtil.showToast(QuestionListActivity.this, result.Message);
            }
        });
    }

}
