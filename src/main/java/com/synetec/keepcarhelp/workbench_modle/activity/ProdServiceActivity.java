/*
 * Shows a supplier information screen by posting the logged-in user's company, vendor and token
 * fields from the app-wide user bean and keeping what comes back. The reply's "table" and "phones"
 * lists and several string values (shop and order URLs, order counts, amounts) are stored in
 * public fields, and the first table row's company name becomes the title. Creation,
 * pull-to-refresh and load-more all send this same request through serRepair_GetSupplierInfo.
 * Every handler ends the list's refresh and load-more states, except onSuccess when the result is
 * null.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.ProdServiceModle;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdServiceAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProdServiceActivity extends BaseActivity implements XListView.IXListViewListener {

    ProdServiceAdapter prodServiceAdapter;
    XListView xlv;

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    
    public int page = 1;
    /**
     * Filled from the "table" and "phones" keys of the last successful reply; null until one
     * arrives.
     */
    public List<ProdServiceModle> table;
    public List<ProdServiceModle> phones;

    List<Object> mList = new ArrayList<>();

    /**
     * String values read from the reply by key; they are initialised so that a read before any
     * reply never sees null.
     */
    public String eShopUrl = "";
    public String CloudUrlOrders = "";
    public String CloudOrderAddUrl = "";

    public String ordertrack = "";
    public String uncheckCount = "";
    public String unconfirmedOrders = "";

    public String endAmt = "";
    public String tlAmt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prod_service);
        super.onCreate(savedInstanceState);

        initView();
    }

    public void initView(){

        xlv = (XListView) findViewById(R.id.xlv);

        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        prodServiceAdapter = new ProdServiceAdapter(this, mList);
        xlv.setAdapter(prodServiceAdapter);

        // The first load on creation is the same call that a refresh makes.
        serRepair_GetSupplierInfo();

    }

    @Override
    public void onRefresh() {
        page = 1;
        serRepair_GetSupplierInfo();
    }

    @Override
    public void onLoadMore() {
        page++;
        serRepair_GetSupplierInfo();
    }

    private void onLoad() {
        xlv.stopRefresh();
    }

    public void serRepair_GetSupplierInfo() {
        // Each user-bean field is read from BaseApplication on every call, so the values current
        // at request time are sent.
        showLoadDialog("正在加载，请稍后...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        workbenchUrlManage.serRepair_GetSupplierInfo(this,
                           BaseApplication.getInstance().userBean.xpartscompanyid, BaseApplication.getInstance().userBean.vendorchainid
                                ,BaseApplication.getInstance().userBean.vendorrentid,BaseApplication.getInstance().userBean.vendorxpartsid
                                ,BaseApplication.getInstance().userBean.vendoriserp,BaseApplication.getInstance().userBean.loginToken)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {

                        // On error, both list states are ended so the refresh and load-more
                        // indicators do not stay visible.
                        dismissLoadDialog();
                        xlv.stopLoadMore();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();

                        // A non-null reply always shows its Message as a toast, even on success,
                        // and then every stored field is overwritten from this reply.
                        if(result!=null) {
                            ToastUtil.showToast(ProdServiceActivity.this, result.Message);


                            table = result.getPersons("table", ProdServiceModle.class);
                            phones = result.getPersons("phones", ProdServiceModle.class);
                            eShopUrl = result.getDataFieldValue("EShopUrl");
                            CloudUrlOrders = result.getDataFieldValue("CloudUrlOrders");
                            CloudOrderAddUrl = result.getDataFieldValue("CloudOrderAddUrl");
                            ordertrack = result.getDataFieldValue("ordertrack");
                            uncheckCount = result.getDataFieldValue("uncheckCount");
                            unconfirmedOrders = result.getDataFieldValue("UnconfirmedOrders");
                            endAmt = result.getDataFieldValue("endAmt");
                            tlAmt = result.getDataFieldValue("tlAmt");

                            // The title comes from the first row only; an empty or null table
                            // leaves the title unchanged.
                            if (table != null && table.size() != 0) {
                                setActivityTitle(table.get(0).companyname);
                            }

                            // On success, the list stop states are reset only when a non-null result arrives.
                            prodServiceAdapter.notifyDataSetChanged();
                            xlv.stopLoadMore();

                            onLoad();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // On failure, the message is shown when a result exists, and both list
                        // states are ended.
                        dismissLoadDialog();
                        if(result!=null)
                            ToastUtil.showToast(ProdServiceActivity.this, result.Message);
                        xlv.stopLoadMore();
                        onLoad();
                    }
                });
    }

}
