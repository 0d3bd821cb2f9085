/*
 * Searches products by keyword and shows them in a pull-to-refresh, load-more list, ten per page.
 * Tapping a product opens AddShopProduceActivity with its id and stock number. Refresh resets
 * pageIndex to 1 and load-more increments it, each after a two-second delay, and then both call
 * getProductList, which reads the keyword from etSarsh when the request is built. A first-page
 * response replaces the list and later pages append to it. The rlFirstLoad overlay is hidden once
 * any response arrives, and its retry area shows the spinner and refreshes again.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProduceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShoProduceSerachActivity extends BaseActivity implements  View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener {
    List<Produce> mList;
    XListView lvProduce;
    ShopProduceAdapt mShopProduceAdapt;
    /**
     * A 1-based page number shared by refresh, load-more and every callback. The callbacks read
     * its value when the response arrives, not the value it had when the request was sent.
     */
    int pageIndex = 1;// 页码
    EditText etSarsh;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_produce_serach);
        initView();
    }
    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("电商商品");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_search).setOnClickListener(this);
        etSarsh = (EditText) findViewById(R.id.et_key);
        lvProduce = (XListView) findViewById(R.id.lv_produce);
        mList = new ArrayList<>();
        // Uses list mode 1 and the user's chain name, passing null when no user is logged in.
        mShopProduceAdapt = new ShopProduceAdapt(this,mList,1,BaseApplication.getInstance().userBean == null ? null : BaseApplication.getInstance().userBean.chainname);
        lvProduce.setAdapter(mShopProduceAdapt);
        lvProduce.setPullRefreshEnable(true);// 设置上下拉
        lvProduce.setPullLoadEnable(true);
        lvProduce.setXListViewListener(this);// 设置监听
        lvProduce.setOnItemClickListener(this);
        // The first load goes through the same delayed refresh path, so the first request starts
        // about two seconds after the screen opens.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search:
                // A search shows the dialog and then goes through onRefresh, so the new keyword is
                // fetched from page 1. The dialog is dismissed by a callback, or by the early
                // return when no user is logged in.
                loadDialog = DialogUtil.createLoadingDialog(this,getString(R.string.wait));
                if(loadDialog!=null&&!isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }
    protected void getProductList() {
        // With no logged-in user, no request is sent. Only the toast is shown, and the list and
        // the first-load overlay are left as they are.
        if (BaseApplication.getInstance().userBean == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        Param param = new Param("ProductsAction.GetProductList");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, this);
        param.setParameter("orderint", "");
        param.setParameter("keyword", etSarsh.getText().toString());
        param.setParameter("ordertype","");
        param.setParameter("isrelease", "");
        param.setParameter("typeid", "");
        param.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
        // Asks for page pageIndex with ten rows each. For example, pageIndex 3 requests the third
        // block of ten products.
        param.setPager(pageIndex, 10);
        okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                List<Produce> list = returnValue.getPersons("table", Produce.class);
                if (list != null && list.size() > 0) {
                    // Only page 1 clears the old rows first, so a new search or refresh replaces
                    // the list while load-more appends.
                    if (pageIndex == 1)
                        mList.clear();
                    // Passes the row count to the list. The empty-first-page and failure paths
                    // pass -1 instead.
                    lvProduce.setResult(list.size());
                    lvProduce.stopLoadMore();
                    mList.addAll(list);
                    mShopProduceAdapt.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the list as it is, but pageIndex
                    // has already been incremented.
                    if (pageIndex == 1) {
                        mList.clear();
                        mShopProduceAdapt.notifyDataSetChanged();
                        lvProduce.setResult(-1);
                    }
                    lvProduce.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                // Unlike the other callbacks, this one checks returnValue for null before reading
                // Message.
                if (returnValue != null) {
                    ToastUtil.showToast(ShoProduceSerachActivity.this, returnValue.Message);
                }
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                }
                lvProduce.stopLoadMore();
            }

            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                }
                lvProduce.stopLoadMore();
            }

        });

    }
    private void onLoad() {
        // stopRefresh runs right after getProductList starts the request, not when its response
        // arrives.
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        lvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, after two load-more calls pageIndex is 3. A refresh sets it back to
                // 1, so the next non-empty success clears mList before adding.
                pageIndex = 1;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment happens before the request, so a response for page 2 is handled
                // with pageIndex already 2.
                pageIndex++;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list header occupies position 0
        Produce produce = mList.get(position-1);
        Intent intent = new Intent(this, AddShopProduceActivity.class);
        intent.putExtra("id",produce.id);
        intent.putExtra("stocknum", produce.stocknum);
        // Sends the product's id and stocknum to the add screen under request code 99.
        startActivityForResult(intent, 99);

    }
}
