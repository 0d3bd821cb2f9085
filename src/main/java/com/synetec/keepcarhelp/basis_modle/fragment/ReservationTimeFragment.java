/*
 * Lists reservation time entries fetched from the server, deletes an entry when the adapter
 * reports it, and opens an edit screen when an entry is tapped. onBindView wires the list and the
 * network helpers, then loads at once. mData is the list handed to the adapter and indexed by tap
 * positions. A load clears and refills it, while a delete removes one element locally without
 * fetching again. Returning from the edit screen with result data triggers a full reload.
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
import com.synetec.keepcarhelp.basis_modle.activity.UpdateReservationTimeActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ReservationTimeAdapter;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class ReservationTimeFragment extends BaseFragment implements View.OnClickListener, ReservationTimeAdapter.Onclick, AdapterView.OnItemClickListener {
    private BasisUrlManage urlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private RefreshUtil refreshUtil;
    /**
     * Kept as the same object for the fragment's life; loads replace its contents rather than the
     * list itself.
     */
    private ArrayList<ReservationTimeBean> mData;
    private ReservationTimeAdapter mAdapter;
    private ListView xlv;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation_time, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        xlv = (ListView) contentView.findViewById(R.id.lv);
        mData = new ArrayList<>();
        mAdapter = new ReservationTimeAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);
        // These helpers must exist before reLoad below, because reLoad sends a request at once.
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new BasisUrlManage(ctx);
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");
        xlv.setOnItemClickListener(this);
        reLoad();
        mAdapter.setOnclick(this);
    }

    private void getListData() {
        refreshUtil.showLoading();
        // Posts to the order time list URL; each of the three callbacks closes the loading
        // indicator.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getOrdertimeList()), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // An error keeps whatever rows are already shown and shows no message.
                refreshUtil.closeLoading();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                refreshUtil.closeLoading();
                // A null table leaves the list cleared, and the adapter is notified either way, so
                // no old rows stay on screen.
                ArrayList<ReservationTimeBean> data = (ArrayList<ReservationTimeBean>) result.getPersons("table", ReservationTimeBean.class);
                mData.clear();
                if (data != null) {
                    mData.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                refreshUtil.closeLoading();
                // A server-side failure shows the message returned in the result.
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search icon id triggers a full reload; other ids are ignored.
            case R.id.img_search:
                reLoad();
                break;
        }
    }

    private void reLoad() {
        getListData();
    }

    @Override
    public void delete(final ReservationTimeBean data, final int position) {
        // Shows a modal dialog, posts a delete for the entry's id, and on success removes the row
        // locally.
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.deleteOrdertimeList(data.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The fast path uses the clicked position only if it is still in range and holds
                // the same id. For example, if the delete was for position 2 and a reload has
                // since shrunk the list to 2 rows, 2 < 2 fails and the id scan runs. If the id is
                // not found, nothing is removed.
                if (position < mData.size() && data.id.equals(mData.get(position).id)) {
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The list may have changed since the click; look the item up by id
                    for (int i = 0; i < mData.size(); i++) {
                        if (data.id.equals(mData.get(i).id)){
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
        // 6 matches the request code used in onItemClick; a result without an Intent skips the
        // reload.
        if (requestCode==6&&data!=null){
            reLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(ctx,UpdateReservationTimeActivity.class);
        // The tapped bean is passed to the edit screen under "DATA_KEY".
        intent.putExtra("DATA_KEY",mData.get(position));
        startActivityForResult(intent,6);
    }
}
