/*
 * Shows a list of prices and returns the one the user taps to the caller as an activity result.
 * The "querycondition" extra picks the mode: 1 loads price-level names through
 * ProductAction.GetProductPriceName, and any other value loads the price columns of one product,
 * found by its prodId and whid. Both modes fill the same mList and adapter. initData must run
 * before initView, because initView reads querycondition to choose the request. Tapping the grey
 * view closes with no result, and tapping a row sets RESULT_OK with either a "price" string or the
 * chosen GetProductPriceName object.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.SendOfferMorePriceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceInfoByProdId;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceName;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 多种价格选择
 */
public class SendOfferMorePriceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private BaseUrlManage baseUrlManage;
    /**
     * Holds GetProductPriceInfoByProdId items in product mode and GetProductPriceName items in
     * name mode. onItemClick casts them with the same querycondition test, so the two kinds must
     * not be mixed.
     */
    List<Object> mList;
    SendOfferMorePriceAdapt mSendOfferMorePriceAdapt;
    String prodIdStr;
    String whidStr;
    int querycondition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_offer_more_price);
        baseUrlManage = new BaseUrlManage();
        // The order is required: initData sets querycondition, prodIdStr and whidStr, and the
        // request started from initView sends them.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra reads as 0, which selects the per-product price mode.
            querycondition = getIntent().getIntExtra("querycondition", 0);
            // In name mode prodIdStr and whidStr stay null, and that request does not send them.
            if(querycondition != 1) {
                prodIdStr = intent.getStringExtra("prodId");
                whidStr = intent.getStringExtra("whid");
            }

        }
    }

    private void initView() {
        findViewById(R.id.view_huise).setOnClickListener(this);
        ListView lvPrice = (ListView) findViewById(R.id.lv_prices);
        mList = new ArrayList<>();
        mSendOfferMorePriceAdapt = new SendOfferMorePriceAdapt(this,mList);
        lvPrice.setAdapter(mSendOfferMorePriceAdapt);
        lvPrice.setOnItemClickListener(this);
        if(querycondition != 1) {
            getProductPriceInfoByProdId();
        }else{
            getProductPriceName();
        }
    }

    protected void getProductPriceName() {
        Param request = new Param("ProductAction.GetProductPriceName");
        baseUrlManage.addUserInformation(request,this);
        request.setParameter("priceLeve", "");

        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue returnValue) {
                // Rows of the "priceName" table become GetProductPriceName items. A null or empty
                // result leaves the list unchanged, and this mode shows no loading dialog.
                List<GetProductPriceName> list = returnValue.getPersons("priceName", GetProductPriceName.class);
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    mSendOfferMorePriceAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(SendOfferMorePriceActivity.this, returnValue.Message);
            }

            @Override
            public void onError(Call call, ReturnValue returnValue) {

            }
        });
    }
    protected void getProductPriceInfoByProdId() {
        // Only this mode shows a loading dialog. Every callback dismisses it, but only while the
        // activity is not finishing.
        loadDialog = DialogUtil.createLoadingDialog(this,getString(R.string.wait));
        if(loadDialog!=null&&!isFinishing()) {
            loadDialog.show();
        }
        Param request = new Param("SalesOrderAction.GetProductPriceInfoByProdId");
        baseUrlManage.addUserInformation(request, this);
        // customerId is always sent as 0.
        request.setParameter("customerId", 0);
        request.setParameter("prodId", prodIdStr);
        request.setParameter("whid", whidStr);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue returnValue) {
                if(loadDialog!=null&&!isFinishing()) {
                    loadDialog.dismiss();
                }
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("productPriceInfo");
                if (list != null && list.size() > 0) {
                    // Only the first row is read. Each of its columns becomes one selectable
                    // entry, built from the column key and the value's string form. For example, a
                    // row with columns a=10 and b=12 yields two entries, in the map's key order.
                    Map<String,Object> map = list.get(0);
                    for(Iterator iter = map.keySet().iterator(); iter.hasNext();){
                        Object key  = iter.next();

                        Object val = map.get(key);
                        // Columns with a null value are skipped, and an empty table adds nothing.
                        if (val != null) {
                            mList.add(new GetProductPriceInfoByProdId(key.toString(),val.toString()));
                        }
                    }
                    mSendOfferMorePriceAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if(loadDialog!=null&&!isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(SendOfferMorePriceActivity.this, returnValue.Message);
            }

            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if(loadDialog!=null&&!isFinishing()) {
                    loadDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_huise:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if(querycondition != 1) {
            // position indexes mList directly, and only the entry's price field is returned to the
            // caller.
            intent.putExtra("price", ((GetProductPriceInfoByProdId) mList.get(position)).price);
        }else{
            GetProductPriceName getProductPriceName = (GetProductPriceName) mList.get(position);
            // The whole object goes into the result, so GetProductPriceName must be Serializable
            // or Parcelable for this putExtra to compile.
            intent.putExtra("getProductPriceName", getProductPriceName);
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
