package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.PayOrderDetailCartActivity2;
import com.synetec.keepcarhelp.basis_modle.activity.SalesReturnDetail;
import com.synetec.keepcarhelp.basis_modle.adapter.CarrientOutFragmentAdapt;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 已结算
 */
public class PayCloseFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    Activity mPayMainActivity;
    XListView mlvClose;
    CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
    List<Map<String, Object>> mList;
    int pageIndex = 1;
    Dialog mLoadDial;
    String keyStr = "";
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPayMainActivity = activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_close, null);
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }

    private void initView(View v) {
        rlFirstLoad = (RelativeLayout) v.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        mList = new ArrayList<Map<String, Object>>();
        mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mPayMainActivity, mList);
        mCarrientOutFragmentAdapt.setType(6);
        mlvClose = (XListView) v.findViewById(R.id.lv_close);
        mlvClose.setAdapter(mCarrientOutFragmentAdapt);
        mlvClose.setOnItemClickListener(this);
        mlvClose.setXListViewListener(this);
        mlvClose.setPullRefreshEnable(true);
        mlvClose.setPullLoadEnable(true);
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //订单详情
        Map<String, Object> map = mList.get(position - 1);
        String doctyPeStr = StringUtil.getMapValue(map, "doctype");
        if (!StringUtil.isEmpty(doctyPeStr) && StringUtil.isSame(doctyPeStr.toUpperCase(), "RR")) {
            Intent intent = new Intent(mPayMainActivity, SalesReturnDetail.class);
            intent.putExtra("id", StringUtil.getMapValue(map,"id"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(mPayMainActivity, PayOrderDetailCartActivity2.class);
            intent.putExtra("doctype", doctyPeStr);
            intent.putExtra("id", StringUtil.getMapValue(map, "id"));
            startActivity(intent);
        }
    }

    /**
     * 获取已结算订单
     */
    private void GetCloseOrderList() {
        if (!ConnectivityUtil.isOnline(mPayMainActivity)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            return;
        }
        if (!BaseApplication.getInstance().logined) {
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
            return;
        }
        Param param = new Param("OrderManageAction.GetCloseOrderList");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, ctx);
        param.setParameter("keywords", keyStr);
        param.setPager(pageIndex, 10);

        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.dismiss();
                }
                onLoad();
                mlvClose.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.dismiss();
                }
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");

                if (pageIndex == 1) {
                    mList.clear();
                }
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    mlvClose.setResult(list.size());
                    mlvClose.stopLoadMore();
                }
                onLoad();
                mCarrientOutFragmentAdapt.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.dismiss();
                }
                ToastUtil.showToast(ctx, result.Message);
                onLoad();
                mlvClose.stopLoadMore();
            }
        });
    }


    private void onLoad() {
        mlvClose.stopRefresh();
    }

    @Override
    public void onRefresh() {
        mlvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                GetCloseOrderList();
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mlvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                GetCloseOrderList();
                onLoad();
            }
        }, 2000);

    }

    /**
     * 刷新数据
     */
    public void setKeyRefresh(String closeKeyValueStr) {
        if (!StringUtil.isSame(keyStr, closeKeyValueStr)) {
            keyStr = closeKeyValueStr;
            mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.show();
            }
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }
}
