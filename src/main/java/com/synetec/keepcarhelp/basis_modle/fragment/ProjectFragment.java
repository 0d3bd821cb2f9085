/*
 * Shows a paged, searchable list of service projects fetched by POST and lets the user delete or
 * open each one. Every load goes through getListData, which reads the search box text together
 * with the current pageIndex and pageSize. reLoad and onRefresh restart at page 1 and replace the
 * list, while onLoadMore appends the next page. mData is the adapter's backing list, so each
 * change to it is followed by notifyDataSetChanged. Tapping a row opens the edit screen with
 * request code 4, and an Intent returned from it triggers a fresh reload.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateServiceProjectActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ServiceProjectAdapter;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ServiceProjectBean;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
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

public class ProjectFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, ServiceProjectAdapter.Onclick, AdapterView.OnItemClickListener{
    private EditText et_search;
    private XListView xlv;
    private ArrayList<ServiceProjectBean> mData;
    private ServiceProjectAdapter mAdapter;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage urlManage;
    private RefreshUtil refreshUtil;
    /**
     * 1-based page number sent with each list request; reLoad and onRefresh set it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Gates keyboard-triggered searches: it is set false when the keyboard search starts a load,
     * and every response path (error, success or failure) sets it back to true.
     */
    private boolean isButtonClick = true;
    /**
     * Keyword of the last keyboard-triggered search, compared with new input to decide whether a
     * reload is needed.
     */
    private String keywordStr = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                reLoad();
                break;
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_project, container,false);
    }

    @Override
    protected void onBindView(View contentView) {
        contentView.findViewById(R.id.img_search).setOnClickListener(this);
        et_search = (EditText) contentView.findViewById(R.id.et);
        xlv = (XListView) contentView.findViewById(R.id.xlv);

        et_search.setHint("项目名称");

        // The adapter keeps this list instance, so later loads clear and refill it instead of
        // replacing it.
        mData = new ArrayList<>();
        mAdapter = new ServiceProjectAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new BasisUrlManage(ctx);
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        // Initial load of page 1, with the loading indicator shown.
        reLoad();

        mAdapter.setOnclick(this);

        KeyboardMonitorUtil.editSearchKey(ctx, et_search, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // Reloads when the previous search has finished or the text differs from the last
                // searched keyword; otherwise it only shows the loading indicator and sends no new
                // request.
                if(isButtonClick || !StringUtil.isSame(keyStr, keywordStr)) {
                    isButtonClick = false;
                    keywordStr = et_search.getText().toString();
                    reLoad();
                }else {
                    refreshUtil.showLoading();
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    private void getListData(final boolean isLoadMore, boolean isNeedDialog){
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        // The keyword is read from the search box when the request is built, not taken from
        // keywordStr.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getServiceProjectList(et_search.getText().toString(), pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                // Undoes the page increment from onLoadMore so the same page is requested next
                // time; page 1 is never decremented.
                if (isLoadMore && pageIndex > 1) {
                    pageIndex--;
                }
                refreshUtil.closeLoading();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                refreshUtil.closeLoading();
                ArrayList<ServiceProjectBean> data = (ArrayList<ServiceProjectBean>)result.getPersons("table", ServiceProjectBean.class);
                // A refresh or reLoad clears the list first, so the list holds only the page just
                // received.
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // Result codes passed to the list: -1 when page 1 comes back empty or the data
                    // is null, -2 when a later page adds nothing, and otherwise the number of rows
                    // received; for example, a full page passes 10.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    }else if (data.size() == 0){
                        xlv.setResult(-2);
                    }else {
                        xlv.setResult(data.size());
                    }
                }else {
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                // Stops both the pull-refresh and the load-more indicators, whichever one started
                // the request.
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                refreshUtil.closeLoading();
                if (isLoadMore && pageIndex > 1) {
                    pageIndex--;
                }
                onLoad();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getListData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back on error, so a
        // failed load-more retries that page on the next attempt.
        pageIndex++;
        getListData(true, false);
    }

    private void reLoad(){
        pageIndex = 1;
        getListData(false, true);
    }

    private void onLoad(){
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    @Override
    public void delete(final ServiceProjectBean data,final int position) {
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.deleteServiceProject(data.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The list may have been reloaded while the delete was pending, so the position is
                // trusted only if it is in range and still holds the same id. Otherwise the first
                // row with that id is removed, and nothing is removed if no row matches.
                if (position  >= mData.size() || !data.id.equals(mData.get(position).id)){
                    for (int i = 0; i < mData.size(); i++) {
                        if (data.id.equals(mData.get(i).id)){
                            mData.remove(i);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }else {
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen returned an Intent; resultCode is not checked.
        if (requestCode == 4 && data != null){
            reLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ctx, UpdateServiceProjectActivity.class);
        // The mData index is the list position minus one, so position 1 opens the first project.
        intent.putExtra("DATA_KEY", mData.get(position - 1));
        startActivityForResult(intent, 4);
    }
}
