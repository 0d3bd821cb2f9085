/*
 * Shows a paged, searchable list of service combos, with deleting through the adapter and editing
 * in UpdateComboActivity. Paging is kept in pageIndex and pageSize: refresh and reLoad start again
 * at page 1 and replace the list, load-more appends the next page, and failures lower pageIndex
 * again. isButtonClick and keywordStr together stop the keyboard search from sending a second
 * request for the same key while one is still pending. Returning from the edit screen with a
 * result Intent reloads the list from page 1.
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
import com.synetec.keepcarhelp.basis_modle.activity.UpdateComboActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ComboAdapter;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ServiceComboBean;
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

public class ComboFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener,ComboAdapter.Onclick,AdapterView.OnItemClickListener {

    private XListView xlv;
    private ComboAdapter mAdapter;
    private ArrayList<ServiceComboBean> mData;
    private EditText et_search;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage urlManage;
    private RefreshUtil refreshUtil;

    /**
     * One-based page number; pageSize of 10 is sent with every list request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Goes false when a keyboard search sends a request and back to true in every callback, so it
     * is false only while such a request is pending.
     */
    private boolean isButtonClick = true;
    /**
     * Last keyboard search text; used only to spot a repeated key, since the request itself reads
     * the edit field.
     */
    private String keywordStr="";
    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_project, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        contentView.findViewById(R.id.img_search).setOnClickListener(this);

        et_search = (EditText) contentView.findViewById(R.id.et);
        xlv = (XListView) contentView.findViewById(R.id.xlv);
        et_search.setHint("套餐名称");


        mData = new ArrayList<>();
        mAdapter = new ComboAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new BasisUrlManage(ctx);
        // Loading indicator shown over contentView while a list request runs.
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

        xlv.setOnItemClickListener(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        mAdapter.setOnclick(this);

        // First load shows the loading indicator, unlike a pull-to-refresh.
        reLoad();

        KeyboardMonitorUtil.editSearchKey(ctx, et_search, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The same key again while a request is pending only shows the loading indicator
                // instead of sending a duplicate; any other case stores the text and reloads.
                if(!isButtonClick&&StringUtil.isSame(keyStr, keywordStr)){
                    refreshUtil.showLoading();
                }else{
                    isButtonClick = false;
                    keywordStr = et_search.getText().toString();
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
            case R.id.img_search:
                // The search icon reloads directly, skipping the repeated-key check.
                reLoad();
                break;
        }
    }

    /**
     * isLoadMore chooses append over replace and enables the page rollback on failure;
     * isNeedDialog only controls the loading indicator.
     */
    private void getListData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        // The keyword is read from the edit field at request time, so a typed but unsubmitted
        // change is also used.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getComboList(et_search.getText().toString(), pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // Every callback resets isButtonClick so the next keyboard search is not blocked.
                isButtonClick=true;
                if (isLoadMore) {
                    pageIndex--;
                }
                refreshUtil.closeLoading();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick=true;
                refreshUtil.closeLoading();
                ArrayList<ServiceComboBean> data = (ArrayList<ServiceComboBean>) result.getPersons("table", ServiceComboBean.class);
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // Example: page 1 with no rows reports -1; page 3 returning 0 rows after 20
                    // loaded reports -2; a page of 10 reports 10.
                    if (pageIndex == 1 && mData.size() == 0) {   //没有数据
                        xlv.setResult(-1);
                    } else if (data.size() == 0) {
                        xlv.setResult(-2);      //数据加载完毕
                    } else {
                        xlv.setResult(data.size());
                    }
                }else {
                    // A missing table reports -1 even during load-more, where mData keeps its
                    // earlier rows.
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick=true;
                if (isLoadMore) {
                    pageIndex--;
                }
                refreshUtil.closeLoading();
                onLoad();

                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onRefresh() {
        // No dialog here, since the pull-refresh header already shows progress.
        pageIndex = 1;
        getListData(false, false);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request and lowered again on failure, so a failed page
        // is requested again on the next load-more.
        pageIndex++;
        getListData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        getListData(false, true);
    }

    /**
     * Stops both refresh and load-more, whichever one started the request.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    @Override
    public void delete(final ServiceComboBean data, final int position) {
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.deleteServiceCombo(data.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The stored position is used only if it still holds the same id; a reload while
                // the request was pending can move the row, so the loop then finds it by id.
                if (position < mData.size() && data.id.equals(mData.get(position).id)) {
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        if (data.id.equals(mData.get(i).id)) {
                            mData.remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ctx, UpdateComboActivity.class);
        // The same one-row offset as the list clicks: position 1 opens mData index 0.
        intent.putExtra("DATA_KEY", mData.get(position-1));
        // Request code 6 is the one onActivityResult checks for.
        startActivityForResult(intent,6);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the edit screen returns a result Intent, whatever the resultCode.
        if(requestCode == 6&&data!=null){
            reLoad();
        }
    }
}
