/*
 * Android screen that loads, edits and saves a material pick list tied to a work order.
 * serRepair_GetSerRepairrpById fetches the work-order lines and any already-drawn products,
 * attaches each product to the line it refers to, and fills mList, which the adapter displays.
 * Header values such as drawer, date and document numbers live both in activity fields and in the
 * _bottm fields of mList's first row, and setBottmDataModle copies them between the two. A product
 * picked on another screen arrives through the intent plus a list cached in BaseApplication. Save
 * and submit post every product as one caret-and-comma string, and isButtonClick blocks repeat
 * taps while a request runs.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.modle.ReturnMaterialInWhidInfoModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.ShowCustomTopDialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ReturnMaterialOutWhidInfoAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Title: ReturnMaterialOutWhidInfoActivity
 * @Description: 领料单明细
 */
public class ReturnMaterialOutWhidInfoActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {
    /**
     * Points at the most recently created instance; onCreate assigns it.
     */
    public static ReturnMaterialOutWhidInfoActivity activity;
    ReturnMaterialOutWhidInfoAdapter returnMaterialOutWhidInfoAdapter;
    ListView4ScrollView lv;

    /**
     * Products already drawn, read from "rp_detail" (tag 1) or "detail" (tag 2); in edit mode each
     * is attached to a line of mList.
     */
    List<ProdSelectModle> rp_details;
    /**
     * Pick-list header rows, filled only by a tag 2 load; row 0 supplies empid, empname and
     * docno_bottm.
     */
    List<ReturnMaterialInWhidInfoModle> rp_headers;
    List<ReturnMaterialInWhidInfoModle> repair_headers;
    /**
     * Lines from the latest load; onCreate declares a local of the same name, so on the
     * prodSelectModle path this field is not set.
     */
    List<ReturnMaterialInWhidInfoModle> repairdetails;
    /**
     * Products from "rel_product", filled only by a tag 1 load and used only when the screen is
     * not in edit mode.
     */
    List<ProdSelectModle> rel_products;

    TextView tv_repairDcono, tv_repairTime, tv_repair_name, tv_repair_Nchange, tv_repair_change;
    TextView tv_docno, tv_customer, tv_linkName, tv_time, tv_alreadyNums;
    LinearLayout lr_linkName, lr_time;
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * Rows shown by the list. The same instance is handed to the adapter in initView, so the code
     * refills it with clear and addAll instead of assigning a new list, which keeps the adapter
     * bound to it.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Index of the line in the cached repairdetails that receives a product returned through the
     * prodSelectModle extra; onCreate only reads it.
     */
    public static int selectPosition;//点击的位置
    String docno = "";// 单据号
    /**
     * Pick-list number shown in tv_docno: the server header docno when editing, or a placeholder
     * text for a new list.
     */
    String docno_bottm = "";// 单据号
    String repairid = "";// 工单id
    /**
     * Id read from the intent; it is sent with every load and identifies the list when updating.
     */
    String mid = "";
    String repaircode = "";// 工单编号
    String customername = "";// 客户名称
    String customerid = "";// 客户id
    String dates = ""; // 时间
    String empname = ""; // 制单人名称
    String empid = "";// 制单人id
    /**
     * Set to "old" or "new" by initView. On the prodSelectModle path it is empty until onCreate
     * reads it from BaseApplication. Only "old" selects update over add, and anything other than
     * "new" disables the drawer and date rows.
     */
    public String isInOrOut=""; // 修改old 新增new

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    TextView tv_save, tv_save_orexamine;
    /**
     * Stays true until the first onResume, so the load started in onCreate is not repeated at
     * once.
     */
    boolean isFirst;/// 第一次进入
    private boolean isButtonClick = true;// 点击状态 true 可以点击，false不可以点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and initView, so the findViewById calls in
        // initView can find the views.
        setContentView(R.layout.activity_return_material_out_whid_info);
        super.onCreate(savedInstanceState);
        activity = this;
        isFirst = true;
        repairid = getIntent().getStringExtra("repairid");// 工单id
        mid = getIntent().getStringExtra("mid");
        repaircode = getIntent().getStringExtra("repaircode");// 工单编号
        customername = getIntent().getStringExtra("customername");// 客户名称
        customerid = getIntent().getStringExtra("customerid");// 客户id
        // initView runs before the extras are examined: it creates the adapter and sets isInOrOut,
        // which the prodSelectModle branch then overwrites from BaseApplication.
        initView();
        if (getIntent().hasExtra("prodSelectModle")) {
            ProdSelectModle prodSelectModle = (ProdSelectModle) getIntent().getSerializableExtra("prodSelectModle");
            // Newly picked products carry their price in fprice; copying it to price lets the
            // update request, which sends price, include them.
            prodSelectModle.price = prodSelectModle.fprice;
            // A product coming back from the picker does not reload from the server. Instead the
            // lines cached in BaseApplication under "repairdetails" are reused.
            List<ReturnMaterialInWhidInfoModle> repairdetails = (List<ReturnMaterialInWhidInfoModle>) BaseApplication.getInstance().get("repairdetails");
            isInOrOut= (String) BaseApplication.getInstance().get("isInOrOut");
            // The product is treated as a duplicate when both prodid and whid match an entry
            // already under the selected line. The list is then rebuilt without adding it, so the
            // same product from the same warehouse appears once per line.
            for (int i = 0; i < repairdetails.get(selectPosition).prodSelectModles.size(); i++) {
                if (StringUtil.isSame(prodSelectModle.prodid, repairdetails.get(selectPosition).prodSelectModles.get(i).prodid) &&
                        StringUtil.isSame(prodSelectModle.whid, repairdetails.get(selectPosition).prodSelectModles.get(i).whid)) {
                    if (repairdetails != null) {
                        mList.clear();
                        mList.addAll(repairdetails);
                    }
                    // Passing true makes setBottmDataModle read the header fields back from row 0
                    // of the cached list rather than overwrite them with this new instance's
                    // fields, which were never loaded.
                    setBottmDataModle(true);
                    return;
                }
            }
            // Reached only when no entry matched, so the product is appended to the selected line
            // before the list is rebuilt.
            repairdetails.get(selectPosition).prodSelectModles.add(prodSelectModle);
            if (repairdetails != null) {
                mList.clear();
                mList.addAll(repairdetails);
            }
            setBottmDataModle(true);
        }else if(getIntent().hasExtra("outInWhid")){// 修改进入的
            // Tag 2 selects the response keys for an existing list, tag 1 those for a new one.
            serRepair_GetSerRepairrpById(2);
        }else {
            serRepair_GetSerRepairrpById(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload from the server so changes made on other screens show up. The
        // prodSelectModle path never reloads, because its data lives only in the cached list.
        if (!getIntent().hasExtra("prodSelectModle") && !isFirst) {
            if(getIntent().hasExtra("outInWhid")){// 修改进入的
                serRepair_GetSerRepairrpById(2);
            }else {
                serRepair_GetSerRepairrpById(1);
            }
        } else {
            isFirst = false;
        }
    }

    /**
     * Binds the views and sets up the adapter and network helpers, then sets the mode from the
     * intent extras. The "isexamine" extra turns tv_save into a button that opens the
     * return-to-warehouse screen, and onClick recognises that case by the button's text.
     */
    public void initView() {
        tv_alreadyNums = findViewById(R.id.tv_alreadyNums);
        tv_save = findViewById(R.id.tv_save);
        tv_save_orexamine = findViewById(R.id.tv_save_orexamine);

        tv_docno = findViewById(R.id.tv_docno);
        tv_customer = findViewById(R.id.tv_customer);
        tv_linkName = findViewById(R.id.tv_linkName);
        tv_time = findViewById(R.id.tv_time);

        tv_repairDcono = findViewById(R.id.tv_repairDcono);
        tv_repairTime = findViewById(R.id.tv_repairTime);
        tv_repair_name = findViewById(R.id.tv_repair_name);
        tv_repair_Nchange = findViewById(R.id.tv_repair_Nchange);
        tv_repair_change = findViewById(R.id.tv_repair_change);
        lv = findViewById(R.id.lv);

        lr_linkName = findViewById(R.id.lr_linkName);
        lr_time = findViewById(R.id.lr_time);
        tv_save.setOnClickListener(this);
        tv_save_orexamine.setOnClickListener(this);
        lr_linkName.setOnClickListener(this);
        lr_time.setOnClickListener(this);
        returnMaterialOutWhidInfoAdapter = new ReturnMaterialOutWhidInfoAdapter(this, mList);
        lv.setAdapter(returnMaterialOutWhidInfoAdapter);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        if (getIntent().hasExtra("isexamine")) {// 查看详情进入
            tv_alreadyNums.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.VISIBLE);
            tv_save_orexamine.setVisibility(View.GONE);
            tv_save.setText("退料入仓");
        }
        if (getIntent().hasExtra("outInWhid")) {// 修改进入的
            // An existing list keeps its drawer and date fixed, so both rows stop responding to
            // taps.
            lr_linkName.setEnabled(false);
            lr_time.setEnabled(false);
            isInOrOut="old";
            setActivityTitle("修改领料单");
        }else if (!getIntent().hasExtra("prodSelectModle")){
            isInOrOut="new";
            setActivityTitle("新增领料单");
        }
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        // Save and submit share one path and differ only in the state string. The picker rows
        // change header fields and push them into row 0 through setBottmDataModle(false).
        switch (v.getId()) {
            case R.id.tv_save:// 保存
                // The text set by initView for the "isexamine" mode is what separates opening the
                // return screen from saving.
                if (StringUtil.isSame(tv_save.getText().toString(), "退料入仓")) {
                    Intent intent = new Intent(this, ReturnMaterialInWhidInfoActivity.class);
                    intent.putExtra("repairid", repairid);
                    intent.putExtra("repaircode", repaircode);
                    startActivity(intent);
                } else if (isButtonClick) {// true 可以点击
                    // Cleared before the request and set back in every callback of the add and
                    // update requests, so a second tap while a request is running only shows the
                    // loading dialog.
                    isButtonClick = false;
                    if(StringUtil.isSame(isInOrOut,"old")){
                        serRepair_UpdateSerReproductById("0");// state 保存传0；提交传1
                    }else {
                        serRepair_AddSerReproduct("0");// state 保存传0；提交传1
                    }
                } else {
                    showLoadDialog("正在加载,请稍后...");
                }
                break;
            case R.id.tv_save_orexamine://提交
                if (isButtonClick) {// true 可以点击
                    isButtonClick = false;
                    if(StringUtil.isSame(isInOrOut,"old")){
                        serRepair_UpdateSerReproductById("1");
                    }else {
                        serRepair_AddSerReproduct("1");
                    }
                } else {
                    showLoadDialog("正在加载,请稍后...");
                }
                break;
            case R.id.lr_linkName:// 领料人
                // Opens the shared search dialog. The three callbacks below write empname and
                // empid and then copy them into row 0.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, empname, 7, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String carStr) {
                        // Free text typed by the user becomes the name, and the id is cleared
                        // because the text matches no known user.
                        empname = carStr;
                        empid = "";
                        tv_linkName.setText(empname);
                        setBottmDataModle(false);
                    }

                    @Override
                    public void noValueListenener() {
                        empname = "";
                        empid = "";
                        tv_linkName.setText(empname);
                        setBottmDataModle(false);
                    }

                    @Override
                    public void itemclick(int posiontion) {
                        // 隐藏弹框
                        if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !ReturnMaterialOutWhidInfoActivity.this.isFinishing()) {
                            ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
                        }
                        // The row is read from the dialog's own search result list at the tapped
                        // position. Name and id are replaced only when the row has a non-empty
                        // value, so a missing key keeps the previous one.
                        Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("username"))) {
                            empname = map.get("username").toString();
                        }
                        if (!StringUtil.isEmpty(map.get("userid"))) {
                            empid = map.get("userid").toString();
                        }
                        tv_linkName.setText(empname);
                        setBottmDataModle(false);
                    }
                });
                break;
            case R.id.lr_time:// 时间
                Calendar calendar1 = Calendar.getInstance();
                int year = calendar1.get(Calendar.YEAR);
                int month = calendar1.get(Calendar.MONTH);
                int day = calendar1.get(Calendar.DAY_OF_MONTH);
                // The picker is built once, starting at today's date. Later taps reuse it, and the
                // chosen date comes back through SaveData.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year, month, day, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // Dims the window while the picker is open; the dismiss listener restores full
                // opacity.
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(ReturnMaterialOutWhidInfoActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * @param tag
     * @Title: serRepair_GetSerRepairrpById 获取原有名细
     */
    public void serRepair_GetSerRepairrpById(final int tag) {
        // Shows the loading dialog, posts repairid and mid, and rebuilds mList from the response.
        // Products are grouped under lines, header data goes into row 0, and per-line totals are
        // recomputed before the views are refreshed.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ReturnMaterialOutWhidInfoActivity.this, requestManage.postRequest(ReturnMaterialOutWhidInfoActivity.this, workbenchUrlManage.serRepair_GetSerRepairrpById(ReturnMaterialOutWhidInfoActivity.this, tag, repairid, mid)), new ResponseCallback() {
            @Override
            public void onError(Call call, final ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(final ReturnValue result) {
                dismissLoadDialog();
                if(tag==1){  // 工单进入的
                    // Tag 1 reads the keys of a new list, including rel_product; tag 2 reads those
                    // of an existing list, including the pick-list header.
                    repairdetails = result.getPersons("repairdetail", ReturnMaterialInWhidInfoModle.class);// 数量清单
                    rp_details = result.getPersons("rp_detail", ProdSelectModle.class);// 已领用商品
                    repair_headers = result.getPersons("repair_header", ReturnMaterialInWhidInfoModle.class);// 工单单据表头
                    rel_products = result.getPersons("rel_product", ProdSelectModle.class);
                }else{
                    repairdetails = result.getPersons("repair_detail", ReturnMaterialInWhidInfoModle.class);// 数量清单
                    rp_details = result.getPersons("detail", ProdSelectModle.class);// 已领用商品
                    repair_headers = result.getPersons("repair_header", ReturnMaterialInWhidInfoModle.class);// 工单单据表头
                    rp_headers = result.getPersons("header", ReturnMaterialInWhidInfoModle.class);// 领料表头
                }
                // An empty or missing line list leaves mList as it was, so a reload that returns
                // no lines keeps the rows already shown.
                if (!(repairdetails == null || repairdetails.size() == 0)) {
                    mList.clear();
                    mList.addAll(repairdetails);
                }
                if (getIntent().hasExtra("outInWhid")) {// 修改进入的
                    ///// 重新组装数据
                    List<ProdSelectModle> mlistTemp = new ArrayList<>();
                    mlistTemp.clear();
                    // Each drawn product is matched to the line whose id equals its refid; num
                    // takes the stored qty so the editor shows it. Example: refids [A, X] against
                    // line ids [A, B]: the first product goes under A, and X reaches the last line
                    // B without a match and is collected in mlistTemp.
                    if (!(rp_details == null || rp_details.size() == 0)) {
                        for (int i = 0; i < rp_details.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(j);
                                if (StringUtil.isSame(rp_details.get(i).refid, returnMaterialInWhidInfoModle.id)) {
                                    rp_details.get(i).num = rp_details.get(i).qty;
                                    returnMaterialInWhidInfoModle.isErpProd = false;
                                    returnMaterialInWhidInfoModle.prodSelectModles.add(rp_details.get(i));
                                    break;
                                }else if (j == mList.size() - 1) {
                                    // A product that matches no line goes to the extra group
                                    // once, after the last line is checked.
                                    rp_details.get(i).num = rp_details.get(i).qty;
                                    mlistTemp.add(rp_details.get(i));
                                }
                            }
                        }
                        ///// 重新组装数据3  当没有ErP商品modle展示的时候把ErP商品modle放到集合中
                        if (!(rp_details == null || rp_details.size() == 0) && !(mList == null || mList.size() != 0)) {
                            for (int i = 0; i < rp_details.size(); i++) {
                                rp_details.get(i).num = rp_details.get(i).qty;
                                mlistTemp.add(rp_details.get(i));
                            }
                        }
                        ///// 添加ErP商品
                        ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = new ReturnMaterialInWhidInfoModle();
                        returnMaterialInWhidInfoModle.prodSelectModles.clear();
                        if (mlistTemp.size() != 0) {
                            returnMaterialInWhidInfoModle.prodSelectModles.addAll(mlistTemp);
                            returnMaterialInWhidInfoModle.isErpProd = true;
                            mList.add(returnMaterialInWhidInfoModle);
                        }
                    }
                } else {// 新增进入的
                    // A new list starts each related product with a quantity of "0" and copies its
                    // code, name and warehouse name into the fields the adapter uses. The loop has
                    // no break, so a product is added under every line whose id equals its refid.
                    // Products that match no line are not shown.
                    if (!(rel_products == null || rel_products.size() == 0)) {
                        for (int i = 0; i < rel_products.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(j);
                                if (StringUtil.isSame(rel_products.get(i).refid, returnMaterialInWhidInfoModle.id)) {
                                    rel_products.get(i).num = "0";
                                    rel_products.get(i).code = rel_products.get(i).prodcode;
                                    rel_products.get(i).name = rel_products.get(i).prodname;
                                    rel_products.get(i).storeName = rel_products.get(i).whname;
                                    returnMaterialInWhidInfoModle.isErpProd = false;
                                    returnMaterialInWhidInfoModle.prodSelectModles.add(rel_products.get(i));
                                }
                            }
                        }
                    }
                }
                //// 添加头部数据
                if (!(repair_headers == null || repair_headers.size() == 0) && !(mList.size() == 0)) {
                    ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(0);
                    returnMaterialInWhidInfoModle.docno = repair_headers.get(0).docno;
                    returnMaterialInWhidInfoModle.entrydate = repair_headers.get(0).entrydate;
                    returnMaterialInWhidInfoModle.linkmanid = repair_headers.get(0).linkmanid;
                    returnMaterialInWhidInfoModle.linkmanname = repair_headers.get(0).linkmanname;
                    returnMaterialInWhidInfoModle.platenumber = repair_headers.get(0).platenumber;
                    returnMaterialInWhidInfoModle.dts = repair_headers.get(0).dts;
                    returnMaterialInWhidInfoModle.createdate = repair_headers.get(0).createdate;
                    returnMaterialInWhidInfoModle.creatorname = repair_headers.get(0).creatorname;
                    // The header's rc and rq are kept separately in reparid_rc and reparid_rq, the
                    // values shown in the "已领" texts.
                    returnMaterialInWhidInfoModle.reparid_rc = repair_headers.get(0).rc;
                    returnMaterialInWhidInfoModle.reparid_rq = repair_headers.get(0).rq;
                    //// 设置工单维修项目
                    returnMaterialInWhidInfoModle.p = repair_headers.get(0).p;
                    returnMaterialInWhidInfoModle.d = repair_headers.get(0).d;
                    returnMaterialInWhidInfoModle.rc = repair_headers.get(0).rc;

                    // A new list takes the signed-in user as drawer, the current time as date, and
                    // a placeholder document number. An existing list takes the header's dts as
                    // date, and drawer and number from the pick-list header when one was returned.
                    if (tag==1) {
                        empname = BaseApplication.getInstance().userBean.name;
                        empid = BaseApplication.getInstance().userBean.userid;
                        dates = MyTimeUtils.getTime1();
                        docno_bottm = "保存后系统自动生成";
                    } else {
                        dates = repair_headers.get(0).dts;
                        if (!(rp_headers == null || rp_headers.size() == 0)) {
                            empid = rp_headers.get(0).empid;
                            empname = rp_headers.get(0).empname;
                            docno_bottm = rp_headers.get(0).docno;
                        }
                    }
                    customername = repair_headers.get(0).customername;
                    customerid = repair_headers.get(0).customerid;
                    docno = repair_headers.get(0).docno;
                }
                //// 操作数据
                for (int i = 0; i < mList.size(); i++) {
                    ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(i);
                    if (getIntent().hasExtra("outInWhid")) {// 修改进入的
                        // In edit mode, q is the sum of the row's product quantities and rq is qty
                        // minus that sum. Example: qty "5" with products "2" and "1.5" gives num
                        // 3.5, so q is built from "3.5" and rq from "1.5".
                        double num = 0;
                        for (int j = 0; j < returnMaterialInWhidInfoModle.prodSelectModles.size(); j++) {
                            num += MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.prodSelectModles.get(j).num);
                        }
                        returnMaterialInWhidInfoModle.q = StringUtil.subZeroAndDot(num + "");
                        returnMaterialInWhidInfoModle.rq = StringUtil.subZeroAndDot((MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.qty) - num) + "");
                    } else {
                        // A new list starts with nothing drawn, so q is "0" and the server's rq
                        // becomes the line quantity.
                        returnMaterialInWhidInfoModle.q = "0";
                        returnMaterialInWhidInfoModle.qty = returnMaterialInWhidInfoModle.rq;
                    }
                }
                // Copies the activity's header fields into row 0 and refreshes the screen.
                setBottmDatas();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialOutWhidInfoActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * @Title: serRepair_AddSerReproduct 新增修理领料
     */
    public void serRepair_AddSerReproduct(String state) {
        // The drawer and date come from row 0's _bottm fields, which the pickers and loads keep
        // current. These locals shadow the same-named fields, and they stay empty when mList has
        // no rows.
        showLoadDialog("正在加载,请稍后...");
        String details = "";
        ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = new ReturnMaterialInWhidInfoModle();
        String dates = "";
        String empid = "";
        String empname = "";

        if (mList.size() != 0) {
            returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(0);
            dates = returnMaterialInWhidInfoModle.dates_bottm;
            empid = returnMaterialInWhidInfoModle.empid_bottm;
            empname = returnMaterialInWhidInfoModle.empname_bottm;
        }
        /////拼接  商品ID^数量^价格^工单项目id^仓库id,商品ID^数量^价格^工单项目id^仓库id..........
        StringBuffer buffer1 = new StringBuffer();
        // Builds prodid^num^fprice^lineId^whid for each product and joins the entries with commas.
        // Products with an empty num or fprice are skipped. Example: two priced products under
        // line L1 give "P1^2^10^L1^W1,P2^1^5^L1^W2," before the trailing comma is cut off.
        for (int i = 0; i < mList.size(); i++) {
            returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(i);
            for (int j = 0; j < returnMaterialInWhidInfoModle.prodSelectModles.size(); j++) {
                ProdSelectModle prodSelectModle = returnMaterialInWhidInfoModle.prodSelectModles.get(j);
                if (!StringUtil.isEmpty(prodSelectModle.num) && !StringUtil.isEmpty(prodSelectModle.fprice)) {
                    buffer1.append(prodSelectModle.prodid + "^" + prodSelectModle.num + "^" + prodSelectModle.fprice + "^" + returnMaterialInWhidInfoModle.id + "^" + prodSelectModle.whid).append(",");
                }
            }
        }
        // With nothing appended, details stays empty rather than becoming a substring of an empty
        // buffer.
        if (!StringUtil.isEmpty(buffer1.toString())) {
            details = buffer1.substring(0, buffer1.length() - 1);
        }

        okHttpManage.execRequest(ReturnMaterialOutWhidInfoActivity.this, requestManage.postRequest(ReturnMaterialOutWhidInfoActivity.this, workbenchUrlManage.serRepair_AddSerReproduct(ReturnMaterialOutWhidInfoActivity.this, state, repairid, repaircode, empid, empname, dates, details)), new ResponseCallback() {
            @Override
            public void onError(Call call, final ReturnValue result) {
                // Every callback restores isButtonClick so the user can try again after any
                // outcome.
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(final ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                // The screen closes only when a result object exists; a refused save keeps it open.
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialOutWhidInfoActivity.this, result.Message);
                    ReturnMaterialOutWhidInfoActivity.this.finish();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialOutWhidInfoActivity.this, result.Message);
                }
            }
        });
    }


    /**
     * @Title: serRepair_UpdateSerReproductById 修改修理领料
     */
    public void serRepair_UpdateSerReproductById(String state) {
        // Builds the same detail string as the add request but sends each product's price instead
        // of fprice, and sends only state, mid and the details, with no header fields.
        showLoadDialog("正在加载,请稍后...");
        String details = "";
        ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = new ReturnMaterialInWhidInfoModle();
        /////拼接  商品ID^数量^价格^工单项目id^仓库id,商品ID^数量^价格^工单项目id^仓库id..........
        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(i);
            for (int j = 0; j < returnMaterialInWhidInfoModle.prodSelectModles.size(); j++) {
                ProdSelectModle prodSelectModle = returnMaterialInWhidInfoModle.prodSelectModles.get(j);
                if (!StringUtil.isEmpty(prodSelectModle.num) && !StringUtil.isEmpty(prodSelectModle.price)) {
                    buffer1.append(prodSelectModle.prodid + "^" + prodSelectModle.num + "^" + prodSelectModle.price + "^" + returnMaterialInWhidInfoModle.id + "^" + prodSelectModle.whid).append(",");
                }
            }
        }
        if (!StringUtil.isEmpty(buffer1.toString())) {
            details = buffer1.substring(0, buffer1.length() - 1);
        }

        okHttpManage.execRequest(ReturnMaterialOutWhidInfoActivity.this, requestManage.postRequest(ReturnMaterialOutWhidInfoActivity.this, workbenchUrlManage.serRepair_UpdateSerReproductById(ReturnMaterialOutWhidInfoActivity.this,state, mid,  details)), new ResponseCallback() {
            @Override
            public void onError(Call call, final ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(final ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialOutWhidInfoActivity.this, result.Message);
                    ReturnMaterialOutWhidInfoActivity.this.finish();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialOutWhidInfoActivity.this, result.Message);
                }
            }
        });
    }


    /**
     * @Title: setBottmDatas 设置view数据
     */
    public void setBottmDatas() {
        // Always writes the activity's header fields into row 0 before the views are filled.
        setBottmDataModle(false);
    }

    /**
     * @param isProdSelectModle 是否是新取的商品
     * @Title: setBottmDataModle 设置view数据
     */
    public void setBottmDataModle(boolean isProdSelectModle) {
        // Sets the title from isInOrOut and the "isexamine" extra. Any mode other than "new" locks
        // the drawer and date rows, including the prodSelectModle path when the cached mode was
        // "old".
        if(StringUtil.isSame(isInOrOut,"new")){
            setActivityTitle("新增领料单");
        }else{
            if (getIntent().hasExtra("isexamine")) {// 查看详情进入
                setActivityTitle("领料单明细");
            } else {
                setActivityTitle("修改领料单");
            }
            lr_linkName.setEnabled(false);
            lr_time.setEnabled(false);
        }
        if (mList != null && mList.size() != 0) {
            ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(0);
            // With false, the activity's header fields are written into row 0 first. With true,
            // row 0 keeps what it already holds, so the read-back below restores the fields from
            // the cached row.
            if (!isProdSelectModle) {
                returnMaterialInWhidInfoModle.repairid_bottm = repairid;
                returnMaterialInWhidInfoModle.repaircode_bottm = repaircode;
                returnMaterialInWhidInfoModle.dates_bottm = dates;
                returnMaterialInWhidInfoModle.empid_bottm = empid;
                returnMaterialInWhidInfoModle.empname_bottm = empname;
                returnMaterialInWhidInfoModle.customername_bottm = customername;
                returnMaterialInWhidInfoModle.customerid_bottm = customerid;
                returnMaterialInWhidInfoModle.docno = docno;

                returnMaterialInWhidInfoModle.docno_bottm = docno_bottm;
            }
            // Row 0 is copied back into the activity fields in both cases, so the save methods and
            // later callbacks see the same values that the views show.
            repairid = returnMaterialInWhidInfoModle.repairid_bottm;
            repaircode = returnMaterialInWhidInfoModle.repaircode_bottm;
            dates = returnMaterialInWhidInfoModle.dates_bottm;
            empid = returnMaterialInWhidInfoModle.empid_bottm;
            empname = returnMaterialInWhidInfoModle.empname_bottm;
            customername = returnMaterialInWhidInfoModle.customername_bottm;
            customerid = returnMaterialInWhidInfoModle.customerid_bottm;
            docno = returnMaterialInWhidInfoModle.docno;
            docno_bottm = returnMaterialInWhidInfoModle.docno_bottm;
            tv_repairDcono.setText(returnMaterialInWhidInfoModle.docno);
            tv_repairTime.setText(returnMaterialInWhidInfoModle.dts);
            // Each text view is filled from row 0. With an empty mList nothing is set, and the
            // adapter is not notified.
            tv_repair_name.setText(returnMaterialInWhidInfoModle.platenumber + "  " + returnMaterialInWhidInfoModle.creatorname);
            tv_repair_Nchange.setText(returnMaterialInWhidInfoModle.p + "项   " + returnMaterialInWhidInfoModle.d + "件");
            tv_repair_change.setText("已领:" + returnMaterialInWhidInfoModle.reparid_rc + "项" + returnMaterialInWhidInfoModle.reparid_rq + "件");
            tv_alreadyNums.setText("已领:" + returnMaterialInWhidInfoModle.reparid_rc + "项" + returnMaterialInWhidInfoModle.reparid_rq + "件");
            tv_docno.setText(returnMaterialInWhidInfoModle.docno_bottm);
            tv_customer.setText(returnMaterialInWhidInfoModle.customername_bottm);
            tv_linkName.setText(returnMaterialInWhidInfoModle.empname_bottm);
            tv_time.setText(returnMaterialInWhidInfoModle.dates_bottm);
            returnMaterialOutWhidInfoAdapter.notifyDataSetChanged();
        }
    }

    // 选择日期回调
    @Override
    public void SaveData(String birthday) {
        // Date chosen in the picker; copying it into row 0 is what makes the add request send it.
        dates = birthday;
        tv_time.setText(dates);
        setBottmDataModle(false);
    }
}
