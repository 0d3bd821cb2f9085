/*
 * Lets the user re-pick spare parts for one repair item from two server lists: parts in the
 * store's own stock and parts from suppliers. On start it reads the item's identifiers and the
 * current selection from the Intent, then makes one of two EPC requests for the original OE number
 * and guide price. Either request then calls serRepair_GetProductsByEPC, which fills both lists
 * and ticks the parts already chosen. Ticking or unticking a row edits workbench_prodModle's list
 * in place. Leaving the screen returns that list, prodId, OE and guideprice as the result.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.RepertoryAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.SupplierAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 重新选择配件
 */

public class JoinCarProdMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView tv_companyName;
    TextView tv_companyNameInfo;
    TextView tv_companyMoney;
    TextView tv_companyMoneyInfo;
    TextView tv_repertory;
    TextView tv_store;
    TextView tv_repertoryNull;
    TextView tv_storeNull;
    TextView tv_searchOther;
    RelativeLayout rl_back;
    ImageView img_title;
    ListView4ScrollView lv_repertory;
    ListView4ScrollView lv_supplier;
    RepertoryAdapter repertoryAdapter;
    SupplierAdapter supplierAdapter;
    /**
     * Typed as Object but filled only with ProdServiceMoreModle rows from "stockList"; onItemClick
     * and setAllSelect cast each element back to that type.
     */
    List<Object> mListRepertory= new ArrayList<>();
    /**
     * Filled only with ProdServiceMoreModle rows from "productList", cast back on use like
     * mListRepertory.
     */
    List<Object> mListSupplier= new ArrayList<>();
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * The "" defaults are replaced in onCreate, where getStringExtra yields null for any extra the
     * caller did not send.
     */
    public String proName="";//名称
    public String uuid="";//uuid
    public String bullet="";//型号
    public String prodId="";
    public String pic="";//图片
    /**
     * Picks the first request in initView: non-empty runs ePCSearchAction_GetJYEpcProducPrice,
     * empty runs getbom_tableDatas.
     */
    public String bom_table_suffix="";
    public String bom_main_key_uuid="";
    public String oeId="";
    public String vehicleId="";
    public String IsJYEPCData="";
    public String brandId="";
    public String category_code="";
    public String category_name="";
    public String GroupCode="";
    /**
     * Comma-joined refdrawingno values from whichever first request ran; sent as the last argument
     * of the product query.
     */
    String drawingNo="";
    /**
     * Shown in tv_companyName and returned to the caller under the key "Drowingno".
     */
    String OE = "";
    /**
     * Shown in tv_companyMoney and returned to the caller under the key "SalePrice".
     */
    String guideprice = "";
    int tag;
    /**
     * Copy of the id and prodid of each part selected when the screen opened, so a part that is
     * unticked and ticked again gets its earlier id back.
     */
    public List<ProdServiceMoreModle> mListProdId = new ArrayList<>();
    /**
     * The caller's selection, deserialized from the Intent; onItemClick adds and removes rows in
     * its list directly, and the whole list goes back in the result.
     */
    Workbench_prodModle workbench_prodModle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_car_prod_more);
       super.onCreate(savedInstanceState);
        // Every extra is read before initView, because initView starts a request that uses these
        // fields.
        tag = getIntent().getIntExtra("tag",0);
        proName = getIntent().getStringExtra("proName");
        uuid = getIntent().getStringExtra("uuid");
        bullet = getIntent().getStringExtra("bullet");
        prodId = getIntent().getStringExtra("prodId");
        pic = getIntent().getStringExtra("pic");
        bom_table_suffix = getIntent().getStringExtra("bom_table_suffix");
        bom_main_key_uuid = getIntent().getStringExtra("bom_main_key_uuid");
        oeId = getIntent().getStringExtra("oeId");
        vehicleId = getIntent().getStringExtra("vehicleId");
        IsJYEPCData = getIntent().getStringExtra("IsJYEPCData");
        brandId = getIntent().getStringExtra("brandId");
        category_code = getIntent().getStringExtra("category_code");
        category_name = getIntent().getStringExtra("category_name");
        GroupCode = getIntent().getStringExtra("GroupCode");
        // Must be present: the loop below and every later use dereference it without a null check.
        workbench_prodModle = (Workbench_prodModle) getIntent().getSerializableExtra("workbench_prodModle");
        setActivityTitle(proName);
        // Only id and prodid are copied into new objects, so later changes to the live list do not
        // change this lookup table.
        for (int i = 0; i < workbench_prodModle.mList_prodServiceMoreModles.size(); i++) {
            ProdServiceMoreModle prodServiceMoreModle = new ProdServiceMoreModle();
            prodServiceMoreModle.id =  workbench_prodModle.mList_prodServiceMoreModles.get(i).id;
            prodServiceMoreModle.prodid =  workbench_prodModle.mList_prodServiceMoreModles.get(i).prodid;
            mListProdId.add(prodServiceMoreModle);
        }

        initView();
    }

    /**
     * Binds the views, attaches both adapters to the still-empty lists and starts the first
     * request; the lists fill later in serRepair_GetProductsByEPC.
     */
    public void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        img_title = (ImageView) findViewById(R.id.img_title);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_companyNameInfo = (TextView) findViewById(R.id.tv_companyNameInfo);
        tv_companyMoney = (TextView) findViewById(R.id.tv_companyMoney);
        tv_companyMoneyInfo = (TextView) findViewById(R.id.tv_companyMoneyInfo);
        tv_repertory = (TextView) findViewById(R.id.tv_repertory);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_repertoryNull = (TextView) findViewById(R.id.tv_repertoryNull);
        tv_storeNull = (TextView) findViewById(R.id.tv_storeNull);
        tv_searchOther = (TextView) findViewById(R.id.tv_searchOther);
        tv_searchOther.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        lv_repertory = (ListView4ScrollView) findViewById(R.id.lv_repertory);
        lv_supplier = (ListView4ScrollView) findViewById(R.id.lv_store);
        lv_repertory.setOnItemClickListener(JoinCarProdMoreActivity.this);
        lv_supplier.setOnItemClickListener(JoinCarProdMoreActivity.this);
        repertoryAdapter = new RepertoryAdapter(JoinCarProdMoreActivity.this,mListRepertory);
        supplierAdapter = new SupplierAdapter(JoinCarProdMoreActivity.this,mListSupplier);
        lv_repertory.setAdapter(repertoryAdapter);
        lv_supplier.setAdapter(supplierAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // The supplier section header shows the logged-in user's vendorname.
        tv_store.setText(BaseApplication.getInstance().userBean.vendorname);
        // Both branches end by calling serRepair_GetProductsByEPC, so only one loading chain runs
        // per screen.
        if(!StringUtil.isEmpty(bom_table_suffix)) {
            ePCSearchAction_GetJYEpcProducPrice();
        } else {
            getbom_tableDatas();//非精友
        }
        ImageLoaderUtil.loadDefaultImage(pic,img_title);
    }

    /**
     * tv_searchOther only hides itself; rl_back returns the same result as onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_searchOther:/** 查找其他经销商*/
                tv_searchOther.setVisibility(View.GONE);
                break;
            case R.id.rl_back:
                Intent data = new Intent();
                // Writes the current prodId into the prodId field of every selected row; it is a
                // different field from the lowercase prodid used for matching.
                for (int i1 = 0; i1 < workbench_prodModle.mList_prodServiceMoreModles.size(); i1++) {
                    workbench_prodModle.mList_prodServiceMoreModles.get(i1).prodId = prodId;
                }
                data.putExtra("mList_prodServiceMoreModles", (Serializable) workbench_prodModle.mList_prodServiceMoreModles);
                data.putExtra("prodId", prodId);
                data.putExtra("Drowingno", OE);
                data.putExtra("SalePrice", guideprice);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Always finishes with RESULT_OK, so the caller gets the edited selection even when the user
     * just goes back.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        for (int i1 = 0; i1 < workbench_prodModle.mList_prodServiceMoreModles.size(); i1++) {
            workbench_prodModle.mList_prodServiceMoreModles.get(i1).prodId = prodId;
        }
        data.putExtra("mList_prodServiceMoreModles", (Serializable) workbench_prodModle.mList_prodServiceMoreModles);
        data.putExtra("prodId", prodId);
        data.putExtra("Drowingno", OE);
        data.putExtra("SalePrice", guideprice);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Rows are told apart by which ListView sent the click. A ticked row is unticked and dropped
     * from the shared selection by prodid. An unticked row is ticked and appended with a supply
     * flag for its source list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent == lv_repertory) {
            // Mutates the row object held in mListRepertory, so the adapter sees the new isCheck
            // after notifyDataSetChanged.
            ProdServiceMoreModle prodServiceMoreModle = (ProdServiceMoreModle) mListRepertory.get(position);
            if(prodServiceMoreModle.isCheck) {
                prodServiceMoreModle.isCheck = false;
                // Matches on prodid, so a part the caller already had is also dropped, not only
                // one added on this screen.
                for (int i = 0; i < workbench_prodModle.mList_prodServiceMoreModles.size(); i++) {
                    ProdServiceMoreModle prodServiceMoreModleMy = workbench_prodModle.mList_prodServiceMoreModles.get(i);
                    if(StringUtil.isSame(prodServiceMoreModleMy.prodid,prodServiceMoreModle.prodid)) {
                        workbench_prodModle.mList_prodServiceMoreModles.remove(i);
                    }
                }
            }else {
                prodServiceMoreModle.isCheck = true;
                // If the prodid was in the starting selection, the row takes that saved id;
                // otherwise it keeps whatever id the server row had.
                for (int i = 0; i < mListProdId.size(); i++) {
                    if(StringUtil.isSame(prodServiceMoreModle.prodid,mListProdId.get(i).prodid)) {
                        prodServiceMoreModle.id =  mListProdId.get(i).id;
                    }
                }
                // 0 marks a part taken from the store's own stock.
                prodServiceMoreModle.it_supply = 0;
                workbench_prodModle.mList_prodServiceMoreModles.add(prodServiceMoreModle);
            }
            repertoryAdapter.notifyDataSetChanged();
        } else if(parent == lv_supplier) {
            // Same logic as the stock branch, but for supplier rows.
            ProdServiceMoreModle prodServiceMoreModle = (ProdServiceMoreModle) mListSupplier.get(position);
            if(prodServiceMoreModle.isCheck) {
                prodServiceMoreModle.isCheck = false;
                for (int i = 0; i < workbench_prodModle.mList_prodServiceMoreModles.size(); i++) {
                    ProdServiceMoreModle prodServiceMoreModleMy = workbench_prodModle.mList_prodServiceMoreModles.get(i);
                    if(StringUtil.isSame(prodServiceMoreModleMy.prodid,prodServiceMoreModle.prodid)) {
                        workbench_prodModle.mList_prodServiceMoreModles.remove(i);
                    }
                }
            }else {
                prodServiceMoreModle.isCheck = true;
                for (int i = 0; i < mListProdId.size(); i++) {
                    if(StringUtil.isSame(prodServiceMoreModle.prodid,mListProdId.get(i).prodid)) {
                        prodServiceMoreModle.id =  mListProdId.get(i).id;
                    }
                }
                // 1 marks a part taken from a supplier, the only difference from the stock branch.
                prodServiceMoreModle.it_supply = 1;
                workbench_prodModle.mList_prodServiceMoreModles.add(prodServiceMoreModle);
            }
            supplierAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Queries products for the user's company, chain, rent and xparts ids, using proName, bullet
     * and drawingNo. drawingNo must already be set, which is why both first requests call this
     * from their callbacks.
     */
    public void serRepair_GetProductsByEPC() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetProductsByEPC(this, BaseApplication.getInstance().userBean.xpartscompanyid,
                BaseApplication.getInstance().userBean.vendorchainid, BaseApplication.getInstance().userBean.vendorrentid,
                BaseApplication.getInstance().userBean.vendorxpartsid, proName, bullet, drawingNo)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    List<ProdServiceMoreModle> stockList = result.getPersons("stockList", ProdServiceMoreModle.class);
                    List<ProdServiceMoreModle> productList = result.getPersons("productList", ProdServiceMoreModle.class);
                    // A missing list leaves the old rows in place, but a present empty list clears
                    // them.
                    if (stockList != null) {
                        mListRepertory.clear();
                        mListRepertory.addAll(stockList);
                    }
                    if (productList != null) {
                        mListSupplier.clear();
                        mListSupplier.addAll(productList);
                    }
                    // The "no data" labels are only ever made visible here and in onFailure;
                    // nothing hides them again.
                    if (mListRepertory != null && mListRepertory.size() == 0) {
                        tv_repertoryNull.setVisibility(View.VISIBLE);
                    }
                    if (mListSupplier != null && mListSupplier.size() == 0) {
                        tv_storeNull.setVisibility(View.VISIBLE);
                    }
                    repertoryAdapter.notifyDataSetChanged();
                    supplierAdapter.notifyDataSetChanged();
                }
                // Runs even when result is null, re-ticking rows against the current selection.
                setAllSelect();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // Clears both lists and shows the server message, but only when a result object
                // came back; a null result leaves the screen as it was.
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JoinCarProdMoreActivity.this, result.Message);
                    mListRepertory.clear();
                    mListSupplier.clear();
                    if (mListRepertory != null && mListRepertory.size() == 0) {
                        tv_repertoryNull.setVisibility(View.VISIBLE);
                    }
                    if (mListSupplier != null && mListSupplier.size() == 0) {
                        tv_storeNull.setVisibility(View.VISIBLE);
                    }
                    repertoryAdapter.notifyDataSetChanged();
                    supplierAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * For each selected part, ticks every stock and supplier row with the same prodid. It only
     * sets isCheck to true and never clears it. With an empty selection, nothing is ticked and the
     * adapters are not refreshed.
     */
    public void setAllSelect() {
        if (workbench_prodModle.mList_prodServiceMoreModles.size() != 0) {
            for (int i = 0; i < workbench_prodModle.mList_prodServiceMoreModles.size(); i++) { //循环已经进来的配件
                for (int j = 0; j < mListRepertory.size(); j++) { //循环服务器的配件
                    ProdServiceMoreModle prodServiceMoreModle = (ProdServiceMoreModle) mListRepertory.get(j);
                    if (StringUtil.isSame(workbench_prodModle.mList_prodServiceMoreModles.get(i).prodid, prodServiceMoreModle.prodid)) {//都有这个配件设置成选中
                        prodServiceMoreModle.isCheck = true;
                    }
                }
                for (int j = 0; j < mListSupplier.size(); j++) { //循环服务器的配件
                    ProdServiceMoreModle prodServiceMoreModle = (ProdServiceMoreModle) mListSupplier.get(j);
                    if (StringUtil.isSame(workbench_prodModle.mList_prodServiceMoreModles.get(i).prodid, prodServiceMoreModle.prodid)) {//都有这个配件设置成选中
                        prodServiceMoreModle.isCheck = true;
                    }
                }
                repertoryAdapter.notifyDataSetChanged();
                supplierAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Used when bom_table_suffix is empty: fetches product info by uuid and proName, then chains
     * to the product query.
     */
    public void getbom_tableDatas() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetJYEPCProductsInfo(this, uuid, proName)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
              dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                    if(maps!=null && maps.size() !=0) {
                        // OE comes from the first row's "oe" column, while drawingNo below is
                        // built from every row's "refdrawingno".
                        OE =  StringUtil.parseEmpty(maps.get(0).get("oe") != null ? maps.get(0).get("oe").toString() : "");
                        guideprice =  StringUtil.parseEmpty(maps.get(0).get("guideprice") != null ? maps.get(0).get("guideprice").toString() : "");
                        tv_companyName.setText("原厂OE: " + OE);
                        tv_companyMoney.setText("市场价: "+guideprice);
                        // Each value gets a trailing comma and the last one is cut off, so rows
                        // "A" and "B" give "A,B".
                        StringBuffer buffer= new StringBuffer();
                        for (int i = 0; i < maps.size() ; i++) {
                            buffer.append(StringUtil.parseEmpty(maps.get(i).get("refdrawingno") != null ? maps.get(i).get("refdrawingno").toString() : "")).append(",");
                        }
                        String value = "";
                        if (!StringUtil.isEmpty(buffer.toString())) {
                            value = buffer.substring(0, buffer.length() - 1);
                        }
                        drawingNo = value;
                    }else {
                        tv_companyName.setText("原厂OE: 暂无数据");
                        tv_companyMoney.setText("市场价: 暂无数据");

                    }
                    // Called only when result is non-null; a null result or onError leaves both
                    // lists empty.
                    serRepair_GetProductsByEPC();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed info request still loads the product lists, with drawingNo left at its
                // earlier value.
                serRepair_GetProductsByEPC();
                tv_companyName.setText("原厂OE: 暂无数据");
                tv_companyMoney.setText("市场价: 暂无数据");

            }
        });
    }
    /**
     * Used when bom_table_suffix is set: asks for the price using the OE, brand, vehicle and BOM
     * fields from the Intent.
     */
    public void ePCSearchAction_GetJYEpcProducPrice() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetJYEpcProducPrice(this, oeId, brandId, vehicleId, bom_table_suffix, bom_main_key_uuid, category_code, category_name, IsJYEPCData)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                    // Same joining as in getbom_tableDatas: rows "A" and "B" give drawingNo "A,B".
                    // With no rows, drawingNo keeps its earlier value.
                    StringBuffer buffer= new StringBuffer();
                    if(maps!=null && maps.size() !=0) {
                        for (int i = 0; i < maps.size(); i++) {
                            buffer.append(StringUtil.parseEmpty(maps.get(i).get("refdrawingno") != null ? maps.get(i).get("refdrawingno").toString() : "")).append(",");
                        }
                        String value = "";
                        if (!StringUtil.isEmpty(buffer.toString())) {
                            value = buffer.substring(0, buffer.length() - 1);
                        }
                        drawingNo = value;
                    }
                    if(maps!=null && maps.size() !=0) {
                        guideprice =  StringUtil.parseEmpty(maps.get(0).get("guideprice") != null ? maps.get(0).get("guideprice").toString() : "");
                        // Here OE is the first row's "refdrawingno", not an "oe" column.
                        OE =  StringUtil.parseEmpty(maps.get(0).get("refdrawingno") != null ? maps.get(0).get("refdrawingno").toString() : "");
                        tv_companyName.setText("原厂OE: " + OE);
                        tv_companyMoney.setText("市场价: "+guideprice);
                    }else {
                        tv_companyName.setText("原厂OE: 暂无数据");
                        tv_companyMoney.setText("市场价: 暂无数据");

                    }
                }
                // Unlike getbom_tableDatas, this runs even for a null result.
                serRepair_GetProductsByEPC();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                tv_companyName.setText("原厂OE: 暂无数据");
                tv_companyMoney.setText("市场价: 暂无数据");
                // The product lists load even after a failed price request; only onError stops the
                // chain.
                serRepair_GetProductsByEPC();
            }
        });
    }
}
