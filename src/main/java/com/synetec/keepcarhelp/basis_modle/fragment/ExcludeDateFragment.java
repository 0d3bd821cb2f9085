/*
 * Loads a single unpaged list of ExcludeDateBean rows from the order-time list endpoint and shows
 * it in a plain ListView. Each load replaces the whole list; a delete from the adapter removes the
 * row locally only after the server confirms it. Tapping a row opens UpdateExcludeDateActivity
 * with request code 7, and a returned result Intent reloads the list.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateExcludeDateActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ExcludeDateAdapter;
import com.synetec.keepcarhelp.modle.ExcludeDateBean;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class ExcludeDateFragment extends BaseFragment implements View.OnClickListener, ExcludeDateAdapter.Onclick,AdapterView.OnItemClickListener {

    /**
     * A plain ListView without paging, so click positions match mData indexes directly.
     */
    private ListView xlv;
    private ExcludeDateAdapter mAdapter;
    private ArrayList<ExcludeDateBean> mData;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage urlManage;
    private RefreshUtil refreshUtil;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation_time, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        xlv = (ListView) contentView.findViewById(R.id.lv);

        // Shared by reference with the adapter; every change is followed by notifyDataSetChanged.
        mData = new ArrayList<>();
        mAdapter = new ExcludeDateAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new BasisUrlManage(ctx);
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");
        xlv.setOnItemClickListener(this);
        // Starts the first load as soon as the views and managers are ready.
        reLoad();
        mAdapter.setOnclick(this);
    }

    /**
     * Shows the loading indicator on each call and closes it in every callback.
     */
    private void getListData() {
        refreshUtil.showLoading();
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getOrdertimeList()), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                refreshUtil.closeLoading();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                refreshUtil.closeLoading();
                // Rows are read from the result's "table1" entry.
                ArrayList<ExcludeDateBean> data = (ArrayList<ExcludeDateBean>) result.getPersons("table1", ExcludeDateBean.class);
                // A null table leaves the list cleared, and the adapter is notified either way, so
                // no old rows stay on screen.
                mData.clear();
                if (data != null) {
                    mData.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                refreshUtil.closeLoading();
                // The server message is shown; the list keeps whatever it held before.
                ToastUtil.showToast(ctx, result.Message);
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

    /**
     * Every reload fetches the full list again, since there are no pages.
     */
    private void reLoad() {
        getListData();
    }

    @Override
    public void delete(final ExcludeDateBean data, final int position) {
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.deleteOrdertimeList(data.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The stored position is trusted only if it still holds the same id; otherwise the
                // row is found by id, since a reload may have reordered mData.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when request code 7 returns any result Intent, whatever the resultCode.
        if(requestCode == 7&&data!=null){
            reLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ctx, UpdateExcludeDateActivity.class);
        // No offset here: the ListView position is the mData index.
        intent.putExtra("DATA_KEY", mData.get(position));
        // Request code 7 ties this launch to the reload in onActivityResult.
        startActivityForResult(intent,7);
    }

}
