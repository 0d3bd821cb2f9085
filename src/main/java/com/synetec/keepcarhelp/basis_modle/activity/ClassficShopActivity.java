/*
 * Shows one product category as a paged, pull-to-refresh list, with the category id and name taken
 * from the launching intent. Pull-down and load-more each wait two seconds, set pageIndex, then
 * call getProductList, which posts a request for ten items of that category. The response
 * callbacks replace or extend mList, the same list the adapter reads, and update the list footer
 * from the row count. onResume reloads page 1 with a loading dialog when an app-wide flag is
 * non-empty, then clears the flag. Buttons open the add-product and batch-management screens, and
 * tapping a row opens the product editor for that item.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProduceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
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

import okhttp3.Call;

public class ClassficShopActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{
    /**
     * Overlay shown until the first response arrives. It holds rlLoad, the loading state, and
     * rlClick, the tap-to-retry area; every callback hides it.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;
    XListView lvProduce;
    ShopProduceAdapt mShopProduceAdapt;
    /**
     * Shared by reference with the adapter, so callbacks change it in place and then notify;
     * assigning a new list would detach it from the adapter.
     */
    List<Produce> mList;
    /**
     * Read from the intent extras and null when an extra is absent; menuidStr is sent as the
     * typeid filter and forwarded to batch management.
     */
    String menuidStr;
    String menunameStr;

    /**
     * One-based page number. onRefresh resets it and onLoadMore advances it. The callbacks read it
     * when they run, not the value that was sent, to choose between replacing and appending.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classfic_shop);
        // Must come before initView, which shows menunameStr and starts the first load using
        // menuidStr.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            menuidStr = intent.getStringExtra("menuid");
            menunameStr = intent.getStringExtra("menuname");
        }
    }

    private void initView() {

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("电商商品");

        TextView tvClassfic = (TextView) findViewById(R.id.tv_classfic);
        tvClassfic.setText(menunameStr);

        lvProduce = (XListView) findViewById(R.id.lv_produce);
        mList = new ArrayList<>();
        // Dereferences userBean, so a user bean must already be set on the application.
        mShopProduceAdapt = new ShopProduceAdapt(this, mList, 1, BaseApplication.getInstance().userBean.chainname);
        lvProduce.setAdapter(mShopProduceAdapt);
        View rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        View tvAddNewShop = findViewById(R.id.tv_add_new_shop);
        tvAddNewShop.setOnClickListener(this);
        View tvBatchManagement = findViewById(R.id.tv_batch_management);
        tvBatchManagement.setOnClickListener(this);
        lvProduce.setPullRefreshEnable(true);
        lvProduce.setPullLoadEnable(true);
        lvProduce.setXListViewListener(this);
        lvProduce.setOnItemClickListener(this);
        // First load of page 1; it runs after the two-second delay in onRefresh.
        onRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.tv_add_new_shop:// 添加新商品
                Intent addShopProduceIntent = new Intent(this, AddShopProduceActivity.class);
                startActivity(addShopProduceIntent);
                break;
            case R.id.tv_batch_management:// 批量管理
                Intent batchManagementIntent = new Intent(this, BatchManagementActivity.class);
                batchManagementIntent.putExtra("type", 3);
                batchManagementIntent.putExtra("menuid", menuidStr);
                batchManagementIntent.putExtra("menuname", menunameStr);
                // onActivityResult ignores this request code, so any reload on return comes from
                // the flag check in onResume.
                startActivityForResult(batchManagementIntent, 100);
                break;
            // Retry: swaps the tap area for the loading view and reloads page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * 获取当前分类下的产品列表
     */
    protected void getProductList() {

        // Without login, no request is sent and the first-load overlay stays visible. The pull
        // header is still stopped by onLoad.
        if (!BaseApplication.getInstance().logined) {
            if (null != loadDialog && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        Param mParam = new Param("ProductsAction.GetProductList");
        mParam.setParameter("orderint", 0);

        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        mParam.setParameter("keyword", "");
        mParam.setParameter("ordertype", "");

        mParam.setParameter("isrelease", "");
        mParam.setParameter("typeid", menuidStr);
        mParam.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);

        // Ten items per page, at the current pageIndex.
        mParam.setPager(pageIndex, 10);

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                if (null != loadDialog && !ClassficShopActivity.this.isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                List<Produce> tmp = result.getPersons("table", Produce.class);
                // An empty or missing table on a later page leaves the list untouched, steps the
                // page back and stops the footer. An empty first page clears the list and calls
                // setResult(-1).
                if (tmp != null && tmp.size() > 0) {
                    // Example: page 1 returns 10 rows, so the list is cleared and refilled to 10;
                    // page 2 then returns 4, which are appended for 14.
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    lvProduce.setResult(tmp.size());
                    lvProduce.stopLoadMore();
                    mList.addAll(tmp);
                    mShopProduceAdapt.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        mList.clear();
                        mShopProduceAdapt.notifyDataSetChanged();
                        lvProduce.setResult(-1);
                        lvProduce.stopLoadMore();
                    } else {
                        pageIndex--;
                        lvProduce.setResult(0);
                        lvProduce.stopLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (null != loadDialog && !ClassficShopActivity.this.isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(ClassficShopActivity.this, result.Message);
                // A failed later page keeps the rows already loaded and only stops the footer.
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                }
                lvProduce.stopLoadMore();
            }


            @Override
            public void onError(Call call, ReturnValue rv) {
                rlFirstLoad.setVisibility(View.GONE);
                if (null != loadDialog && !ClassficShopActivity.this.isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(ClassficShopActivity.this, rv.Message);
                // Same handling as onFailure, with the message taken from the transport error
                // result.
                if (pageIndex == 1) {
                    mList.clear();
                    mShopProduceAdapt.notifyDataSetChanged();
                    lvProduce.setResult(-1);
                }
                lvProduce.stopLoadMore();
            }

        });


    }

    /**
     * Runs right after the request is queued, so the refresh header stops before the response
     * arrives.
     */
    private void onLoad() {
        lvProduce.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The two-second delay applies to both pull-down and programmatic refreshes. pageIndex
        // keeps its old value until the runnable runs.
        lvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // Advances the page before the request. Only an empty later page steps it back,
                // so a failed page is skipped on the next load-more.
                pageIndex++;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag counts as set only when it is a non-null object with a non-empty string form.
        // It is reset to "" on every resume, so one set triggers a single reload.
        Object updateproducts = BaseApplication.getInstance().get("updateproductstypes");
        if (!StringUtil.isEmpty(updateproducts) && !StringUtil.isEmpty(updateproducts.toString())) {
            // A new loading dialog is created here; the callbacks and the not-logged-in branch
            // dismiss it.
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (null != loadDialog && !this.isFinishing()) {
                loadDialog.show();
            }
            onRefresh();
        }
        BaseApplication.getInstance().put("updateproductstypes", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one higher than mList indices, so row n shows mList.get(n - 1).
        Produce produceone = mList.get(position - 1);
        Intent intent = new Intent(this, AddShopProduceActivity.class);
        intent.putExtra("id", produceone.id);
        intent.putExtra("stocknum", produceone.stocknum);
        // Request code 99 is also ignored by onActivityResult.
        startActivityForResult(intent, 99);
    }
}
