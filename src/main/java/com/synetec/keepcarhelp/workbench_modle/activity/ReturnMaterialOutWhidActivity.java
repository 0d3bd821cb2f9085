/*
 * Shows a paged, searchable list of repair orders in one of two modes, picked by the "tag" intent
 * extra, and opens a detail screen for a tapped order. Pull-to-refresh, typed search, barcode
 * scans and each resume all go through onRefresh, which resets page to 1, while onLoadMore
 * advances it. Both call serRepair_GetSerRepairsForProduct, which posts keyword, page and a page
 * size of 10 and merges the returned rows into mList, the list behind the adapter. Page 1 replaces
 * mList's content and later pages append to it. The isButtonClick flag is cleared when a typed
 * search starts and set again by every response callback.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ReturnMaterialOutWhidAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReturnMaterialOutWhidActivity extends BaseActivity implements XListView.IXListViewListener , AdapterView.OnItemClickListener,View.OnClickListener{
    List<Object> mList=new ArrayList<Object>();
    XListView xLv;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Current page number, starting at 1. onLoadMore increments it before each request and
     * onRefresh resets it, and the response handlers read it to choose between replacing and
     * appending.
     */
    public int page=1;
    ReturnMaterialOutWhidAdapter returnMaterialOutWhidAdapter;
    /**
     * Search text sent with every list request. It changes only on a typed search that passes the
     * check in onCreate, or on a successful scan.
     */
    String keyword="";
    EditText et;
    ImageView img_scan;
    /**
     * True while no typed search is awaiting its response. It is set false when a typed search
     * sends a request and back to true in onError, onSuccess and onFailure.
     */
    private boolean isButtonClick=true;
    public int tag;//1：领料出仓  0 ：退料入仓

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_material_out_whid);
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, so the screen opens in the mode for tag 0.
        tag=getIntent().getIntExtra("tag",0);
        initView();
        //回车监听提交信息
        KeyboardMonitorUtil.editSearchKey(ReturnMaterialOutWhidActivity.this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A request goes out if no typed search is pending or the text differs from the
                // current keyword. Repeating the same text while one is pending only shows the
                // loading dialog again. Example: with "A1" pending, entering "A1" sends nothing
                // and entering "B2" requests page 1 for "B2".
                if(isButtonClick || !StringUtil.isSame(keyStr,keyword)) {
                    isButtonClick=false;
                    keyword=keyStr;
                    onRefresh();
                }else{
                    showLoadDialog("正在加载,请稍后...");
                }
            }
            @Override
            public void failue() {

            }
        });
    }
@Override
protected void onResume() {
    super.onResume();
    // Each return to this screen reloads page 1 with the current keyword.
    onRefresh();
}
    public void initView(){
        if(tag==1){
            setActivityTitle("领料出仓");
        }else{
            setActivityTitle("退料入仓");
        }
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        xLv = (XListView)findViewById(R.id. xLv);
        xLv.setOnItemClickListener(this);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        img_scan.setOnClickListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        returnMaterialOutWhidAdapter=new ReturnMaterialOutWhidAdapter(ReturnMaterialOutWhidActivity.this, mList);
        xLv .setAdapter(returnMaterialOutWhidAdapter);
        onRefresh();
        et.setHint("维修单号、车牌号、车主姓名");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(ReturnMaterialOutWhidActivity.this, MipcaActivityCapture.class);
                // The scanner is started for a result under request code 0x23, which
                // onActivityResult matches.
                intentSao.putExtra("morevalue", 1);
                startActivityForResult(intentSao, 0x23);
                break;
        }
    }
    @Override
    public void onRefresh() {
        page=1;
        serRepair_GetSerRepairsForProduct();
    }

    @Override
    public void onLoadMore() {
        page=page+1;
        serRepair_GetSerRepairsForProduct();
    }

    /**
     * Ends only the pull-to-refresh state; the callbacks stop the load-more state separately where
     * they need to.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are offset by one from mList indices, so position 1 maps to mList.get(0).
        ReturnMaterialOutWhidModle returnMaterialOutWhidModle=(ReturnMaterialOutWhidModle)mList.get(position-1);
        Intent intent=null;
        // Mode 1 opens ReturnMaterialOutWhidInfoActivity with the order id, number and customer.
        // Any other mode opens ReturnMaterialInWhidInfoActivity with only the id and number.
        if(tag==1){
            intent = new Intent(this, ReturnMaterialOutWhidInfoActivity.class);
            intent.putExtra("repairid", returnMaterialOutWhidModle.id);
            intent.putExtra("repaircode", returnMaterialOutWhidModle.docno);
            intent.putExtra("customername", returnMaterialOutWhidModle.customername);
            intent.putExtra("customerid", returnMaterialOutWhidModle.customerid);

        }else {
            intent = new Intent(this, ReturnMaterialInWhidInfoActivity.class);
            intent.putExtra("repairid", returnMaterialOutWhidModle.id);
            intent.putExtra("repaircode", returnMaterialOutWhidModle.docno);
        }

        startActivity(intent);
    }
    /**
     * 工单列表
     */
    public void serRepair_GetSerRepairsForProduct() {
        showLoadDialog("正在加载,请稍后...");
        String ordertype = "";
        // Mode tag 1 sends order type "0", and any other tag sends "1".
        if (tag == 1) {
            ordertype = "0";
        } else {
            ordertype = "1";
        }
        // Posts order type, keyword, page and a page size of 10; the rows come back in the "table"
        // field of the response.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairsForProduct(this, ordertype, keyword, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
                onLoad();
                xLv.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
                List<ReturnMaterialOutWhidModle> returnMaterialOutWhidModles=result.getPersons("table",ReturnMaterialOutWhidModle.class);
                onLoad();
                // A non-empty page clears mList first only when page is 1, then appends. For
                // example, pages 1 and 2 of 10 rows each leave 20 rows. The page's row count is
                // passed to setResult.
                if(returnMaterialOutWhidModles!=null&&returnMaterialOutWhidModles.size()>0){
                    if(page==1){
                        mList.clear();
                    }
                    xLv.setResult(returnMaterialOutWhidModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(returnMaterialOutWhidModles);
                    returnMaterialOutWhidAdapter.notifyDataSetChanged();
                }else{
                    // An empty first page clears the list and reports -1. An empty later page
                    // leaves both the list and the load-more state untouched.
                    if(page==1){
                        mList.clear();
                        returnMaterialOutWhidAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(ReturnMaterialOutWhidActivity.this, result.Message);
                }
                onLoad();
                // A failed first page clears what was shown; a failed later page keeps the rows
                // already loaded.
                if(page==1){
                    mList.clear();
                    returnMaterialOutWhidAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0x23 that carry an intent are handled; the scanned value
        // arrives in the "productId" extra.
        if (requestCode == 0x23 && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                // The scanned text becomes the keyword directly, bypassing the isButtonClick
                // check, and the list reloads from page 1.
                keyword=et.getText().toString();
                onRefresh();
            } else {
                ToastUtil.showToast(ReturnMaterialOutWhidActivity.this, "未扫到任何的产品信息");
            }
        }
    }
}
