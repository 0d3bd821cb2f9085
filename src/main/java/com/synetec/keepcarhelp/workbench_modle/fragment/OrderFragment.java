/*
 * Shows repair orders in a pull-to-refresh list, ten per page, filtered by a keyword. It reloads
 * page 1 on bind, on every resume and on every setSearch call. Each reply, success or not, sets
 * isButtonClick on the host SelectVehicleActivity, and a successful reply also passes the total
 * record count to the host's getNums. The callbacks therefore use selectVehicleActivity, which is
 * only set when that activity is the host. Tapping a row opens JieCarOrOfferNewActivity for that
 * order's plate number and id.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SelectVehicleActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.SubscribeAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单
 */
public class OrderFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    XListView xListView;
    /**
     * Set in onBindView only when the host is a SelectVehicleActivity.
     */
    SelectVehicleActivity selectVehicleActivity;
    ArrayList<Object> mList = new ArrayList<>();
    SubscribeAdapter subscribeAdapter;
    String keyword = "";
    /**
     * One-based page number. It is stepped back when a later page fails or comes back empty, so
     * the next load-more asks for the same page again.
     */
    public int page = 1;
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void onBindView(View contentView) {
        if (getActivity() instanceof SelectVehicleActivity) {
            selectVehicleActivity = (SelectVehicleActivity) getActivity();
        }
        xListView = (XListView) contentView.findViewById(R.id.xListView);
        subscribeAdapter = new SubscribeAdapter(getActivity(), mList);
        xListView.setAdapter(subscribeAdapter);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Replaces the keyword and starts again from page 1.
     */
    public void setSearch(String keyword) {
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position is one past the mList index, because row 0 of mList is reached at
        // position 1.
        Workbench_CarListModle workbench_carListModle = (Workbench_CarListModle) mList.get(position - 1);
        Intent intent = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
        intent.putExtra("myCarCode", workbench_carListModle.platenumber);
        intent.putExtra("repairid_order", workbench_carListModle.id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        SerRepair_GetSerRepairList();
    }

    @Override
    public void onLoadMore() {
        page++;
        SerRepair_GetSerRepairList();
    }

    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 获取维修单列表信息
     */
    public void SerRepair_GetSerRepairList() {
        showLoadDialog("正在加载,请稍后...");
        // Requests pages of 10 rows for the current keyword and page.
        okHttpManage.execRequest(getActivity(), requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerRepairList(getActivity(), "", "", "10", keyword, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                selectVehicleActivity.isButtonClick = true;
                dismissLoadDialog();
                // An error on a later page steps page back but leaves the refresh and load-more
                // states running.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                selectVehicleActivity.isButtonClick = true;
                dismissLoadDialog();
                List<Workbench_CarListModle> workbench_carListModles = result.getPersons("table", Workbench_CarListModle.class);
                // The total count is read as a string from the reply's data fields and passed to
                // the host unchanged.
                String recordCount = result.getDataFieldValue("recordCount");
                selectVehicleActivity.getNums(recordCount);
                onLoad();
                // Rows replace the list on page 1 and are appended on later pages. An empty later
                // page leaves the list alone, steps the page number back and ends loading more.
                if (workbench_carListModles != null && workbench_carListModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(workbench_carListModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(workbench_carListModles);
                    subscribeAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        mList.clear();
                        subscribeAdapter.notifyDataSetChanged();
                        xListView.setResult(-1);
                    } else {
                        page--;
                        xListView.setResult(-2);
                    }
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                selectVehicleActivity.isButtonClick = true;
                dismissLoadDialog();
                // The failure message is only shown while this fragment is marked visible to the
                // user.
                if (result != null && getUserVisibleHint()) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }
                onLoad();
                if (page == 1) {
                    mList.clear();
                    subscribeAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                } else {
                    // Steps back so a failed later page can be requested again.
                    page--;
                }
                xListView.stopLoadMore();
            }
        });
    }
}
