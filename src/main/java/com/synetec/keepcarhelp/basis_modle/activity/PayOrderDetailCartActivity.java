/*
 * Shows one sales document (sales order, online order, inquiry, sales slip or sales return) and
 * lets the user edit its header and part lines and run its workflow actions against the server.
 * onCreate copies the launch extras into fields and builds the views. It then fires three
 * independent requests: payment types and delivery types fill the two spinners, and GetOrderDetail
 * fills the lines, totals and bottom buttons. Which buttons show is decided by the btnarray in
 * each detail response. Every action posts a request, then reloads the detail or finishes the
 * screen, sharing header fields and the inherited loadDialog field.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSaleReturnAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjTypeSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjWarehouseAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.PayOrderDetailAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.SerializableMap;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单详情页面
 */
public class PayOrderDetailCartActivity extends BaseActivity implements View.OnClickListener {
    ListView4ScrollView mlvAccessory;
    PayOrderDetailAdapt mPayOrderDetailAdapt;
    /**
     * Rows of the "body" table from the last detail load. The adapter holds this same list object,
     * so refreshes clear and refill it in place instead of assigning a new list.
     */
    List<Map<String,Object>> accessortyList;
    LinearLayout lyAddProduct;
    Spinner mSpAccoutSettlemType,mSpFreightType;
    HjTypeSearchAdapt  mHjTypeSearchAdapt,mHjTypeSearchAdapt2;
    LinearLayout lyBottomStatus;
    EditText etDiscoutMoney,etJianshou,etOtherIncome,etRemark;
    Spinner spOtherIncomeType;
    List<Map<String,Object>> otherType;
    TextView tvOrderStatus,tvProjectCount,tvRealTotalMoney,tvTotalMoney;
    Button btnCloseOreder, btnSave, btnDeleteOrder, btnReverseOrder, btnDeliverGoods,btnShenghe,btnSign,btnSalesCancelled,btnViewLogistics;
    /**
     * Header values copied from the launch map by initData. midStr is the document id that the
     * detail, save, delete and workflow requests send as "id" or "mid". The amount strings prefill
     * the discount, other-income and deduction fields.
     */
    String midStr="",customeridStr="",mDocnoStr="",mdateStr="",mCustomStr="",strdecamtStr="",mOpamtStr = "",mDecamtStr = "";
    /**
     * Other-income type from the launch map. initView turns 1, 3 and 4 into spinner positions 1, 2
     * and 3, and any other value leaves position 0.
     */
    double mOptype = 0;
    String mRemarks="";
    /**
     * Current payment and delivery type ids. They are seeded from the launch map, overwritten by
     * the spinner listeners and by the defaulting in the list callbacks, and then sent by the
     * saves and passed to the add-part screens.
     */
    int mPaymentid=0,mdeliverid=0;
    /**
     * Flag of the chosen payment type, taken from the launch map or from the selected spinner
     * row's "flag". showNonErpDialog compares it with 6 before it allows a delivery without
     * logistics details.
     */
    double paymentflag;
    double mIsonline = 0;
    String otherIncomeType = "";
    String mDoctypeStr = "";
    /**
     * type comes from the "type" extra and is -1 when that extra is absent. It picks the layout
     * branch in initView, the save route and the return-specific dialogs. orderType is derived
     * from doctype and isonline in initView.
     */
    int type=-1,orderType = 0;// orderType: 0 销售订单 1 网上订单 2 询价单
    /**
     * A value of 1 in mSignIn makes a type-4 launch show the sign button already in its signed,
     * disabled state.
     */
    double mSignIn=0,mOperatestae=0;
    public String mProdIdStr;
    protected String mMengIdStr,mCarIdStr;
    public List<Map<String, Object>> mFreightType;
    public List<Map<String, Object>> mTypes;
    public List<Map<String, Object>> mListSearch;
    TextView mTvStatus,tvlogisiticsCompany,tvLogisticsNo,tvDeliveryAddress,mTvLogisticsCompany;
    /**
     * Warehouses fetched by the first return-line edit and reused by later edits on this screen.
     * GetStoresList is requested only while this list is still empty.
     */
    List<Map<String,Object>> mWareHouses=new ArrayList<>();//仓库列表
    private CommonWarehouse commonWarehouse;
    /**
     * Warehouse id of the return line being edited. It is seeded from the row's "wid", changed by
     * the warehouse spinner and sent with the edit.
     */
    int whid;
    Dialog showNonErp;
    /**
     * Both dialogs are fields so that a successful deliverGoods can dismiss them and set them to
     * null, whichever path opened them.
     */
    Dialog fillDialog = null;
    /**
     * Logistics company name, number and company id. They are shared between the detail response,
     * the delivery dialog, the company search and deliverGoods, which sends all three.
     */
    String logisticscompanyStr,logisticStr,logisticIdStr;
    /**
     * returntypeid from the launch map. A value of 2 adds the "stockreturn" extra when adding
     * return parts, and its int value is sent as the line handling type in editSalesReturnDetial.
     */
    double returntype;
    /**
     * Rounded "autamt" from the last detail load. saveSalesOrderMaster rejects a discount above
     * it, and it stays 0 until a detail response with autamt arrives.
     */
    double autorealvalue;
    /**
     * Return reason of the line being edited. It is seeded from the row's "reason", then matched
     * against the reason list and updated by the reason spinner.
     */
    int mReturnReasonId;
    public Dialog mfuzzyQueryDialog =null;
    /**
     * Set to 1 when a search result is tapped, so the search dialog's dismiss listener does not
     * also hand the typed text to setValue. It is reset to 0 each time the dialog opens.
     */
    int isClickDimiss=0;
    HjSearchAdapt hjsearchAdapt=null;
    private BaseUrlManage baseUrlManage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_detail);
        baseUrlManage = new BaseUrlManage();
        // initData must run before initView, because initView reads type, mDoctypeStr, mIsonline,
        // mOptype and the prefill strings that initData fills.
        initData();
        initView();
    }
    private void initData() {
        // The other-income choices come from a string array and are wrapped as maps under "name",
        // so the same HjTypeSearchAdapt as the other spinners can show them. Their order fixes the
        // position mapping used in initView.
        String[] otherTypeArry = getResources().getStringArray(R.array.other_income_type);
        otherType = new ArrayList<>();
        for (String otherStr:otherTypeArry){
            Map<String,Object> map = new HashMap<>();
            map.put("name",otherStr);
            otherType.add(map);
        }
        Intent intent = getIntent();
        // Without an intent or a serializable map, every field keeps its declared default, for
        // example type -1 and midStr "".
        if (intent != null){
            type = intent.getIntExtra("type",-1);
            SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("serializableMap");
            if (serializableMap != null){
                Map<String,Object> map = serializableMap.getMap();
                // Each value is copied only when the map holds a non-empty entry. Numeric ids are
                // parsed as double and cast, so "12.0" becomes 12.
                if (!StringUtil.isEmpty(map.get("signin"))){
                    mSignIn = StringUtil.parseDouble(map.get("signin").toString());
                }
                if (!StringUtil.isEmpty(map.get("operatestae"))){
                    mOperatestae = StringUtil.parseDouble(map.get("operatestae").toString());
                }
                if (!StringUtil.isEmpty(map.get("deliverid"))){
                    mdeliverid = (int) StringUtil.parseDouble(map.get("deliverid").toString());
                }
                if (!StringUtil.isEmpty(map.get("paymentid"))){
                    mPaymentid = (int)StringUtil.parseDouble(map.get("paymentid").toString());
                }
                if (!StringUtil.isEmpty(map.get("id"))){
                    midStr = map.get("id").toString();
                }
                if (!StringUtil.isEmpty(map.get("customerid"))){
                    customeridStr = map.get("customerid").toString();
                }
                if (!StringUtil.isEmpty(map.get("docno"))){
                    mDocnoStr = map.get("docno").toString();
                }
                if (!StringUtil.isEmpty(map.get("dates"))){
                    mdateStr = map.get("dates").toString();
                }
                // Launches with type 3, 4 or 5 carry the customer under "customername". Every
                // other type reads "name".
                if(type==3 || type==4 || type==5){
                    if (!StringUtil.isEmpty(map.get("customername"))){
                        mCustomStr = map.get("customername").toString();
                    }
                }else{
                    if (!StringUtil.isEmpty(map.get("name"))){
                        mCustomStr = map.get("name").toString();
                    }
                }
                if (!StringUtil.isEmpty(map.get("isonline"))){
                    mIsonline = StringUtil.parseDouble(map.get("isonline").toString());
                }
                if (!StringUtil.isEmpty(map.get("doctype"))){
                    mDoctypeStr = map.get("doctype").toString();
                }
                if (!StringUtil.isEmpty(map.get("decamt"))){
                    mDecamtStr = map.get("decamt").toString();
                }
                if (!StringUtil.isEmpty(map.get("remarks"))){
                    mRemarks = map.get("remarks").toString();
                }
                if (!StringUtil.isEmpty(map.get("opamt"))){
                    mOpamtStr = map.get("opamt").toString();
                }
                if (!StringUtil.isEmpty(map.get("optype"))){
                    mOptype = StringUtil.parseDouble(map.get("optype").toString());
                }
                if (!StringUtil.isEmpty(map.get("returntypeid"))){
                    returntype=StringUtil.parseDouble(map.get("returntypeid").toString());
                }
                if (!StringUtil.isEmpty(map.get("strdecamt"))){
                    strdecamtStr = map.get("strdecamt").toString();
                }
                if (!StringUtil.isEmpty(map.get("paymentflag"))){
                    paymentflag = StringUtil.parseDouble(map.get("paymentflag").toString());
                }
            }
        }
    }

    private void initView() {
        commonWarehouse = new CommonWarehouse(this);
        // The logistics block stays hidden unless type is 7, which makes it visible further down.
        LinearLayout lyLogisticsInfo = (LinearLayout) findViewById(R.id.ly_logistics_info);
        tvlogisiticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        tvLogisticsNo = (TextView) findViewById(R.id.tv_logistics_no);
        etJianshou = (EditText) findViewById(R.id.et_iianshou);
        tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Example: doctype "SQ" with isonline 1 gives orderType 1. "SQ" with isonline 0, or any
        // code other than "SO", falls to 2. The title set here may be replaced below by the
        // per-type branches.
        if (StringUtil.isSame(mDoctypeStr, "SO")){
            tvTitle.setText("销售订单");
            orderType = 0;
        }else if (StringUtil.isSame(mDoctypeStr, "SQ") && mIsonline ==1){
            tvTitle.setText("网上订单");
            orderType = 1;
        }else {
            orderType = 2;
            tvTitle.setText("询价单");
        }
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);

        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvCode = (TextView) findViewById(R.id.tv_code);
        tvCode.setText(mDocnoStr);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setText(mdateStr);
        LinearLayout lyDate = (LinearLayout) findViewById(R.id.ly_date);
        TextView tvCusomName = (TextView) findViewById(R.id.tv_custom);
        // With no customer name, types 0 to 3 show the 未签约 label and all other types show blank
        // text.
        if (!StringUtil.isEmpty(mCustomStr)){
            tvCusomName.setText(mCustomStr);
        }else{
            if (type == 0 || type == 1 || type == 2 || type == 3){
                tvCusomName.setText("未签约");
            }else{
                tvCusomName.setText("");
            }
        }
        mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);
        mTypes = new ArrayList<>();
        mHjTypeSearchAdapt = new HjTypeSearchAdapt(this,mTypes);
        mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
        // Keeps mPaymentid and paymentflag in step with the visible payment type. The save,
        // add-part and delivery paths read those fields rather than the spinner. Rows without "id"
        // or "flag" leave the previous value.
        mSpAccoutSettlemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int integer,
                                       long l) {
                final Map<String,Object> map = mTypes.get(integer);
                if (!StringUtil.isEmpty(map.get("id"))){
                    mPaymentid = (int) StringUtil.parseDouble(map.get("id").toString());
                }
                if (!StringUtil.isEmpty(map.get("flag"))){
                    paymentflag =StringUtil.parseDouble(map.get("flag").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);
        mFreightType = new ArrayList<>();
        mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this,mFreightType);
        mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
        // Keeps mdeliverid in step with the visible delivery type. A row without "id" leaves the
        // previous value.
        mSpFreightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int integer, long l) {
                final Map<String,Object> map = mFreightType.get(integer);
                if (!StringUtil.isEmpty(map.get("id"))){
                    mdeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etDiscoutMoney = (EditText) findViewById(R.id.et_discout_money);
        // The stored discount is written before the watcher is attached, so the prefilled text is
        // not reshaped by it.
        etDiscoutMoney.setText(mDecamtStr);
        etDiscoutMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Caps input at two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // > 2, so the text is cut to "12.34" and the cursor moves to its end.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        etDiscoutMoney.setText(charSequence);
                        etDiscoutMoney.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    etDiscoutMoney.setText(charSequence);
                    etDiscoutMoney.setSelection(2);
                }
                // A leading zero followed by anything but a dot collapses to "0", so typing "05"
                // leaves "0". Each setText re-enters this watcher, and the second pass finds
                // nothing more to change.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etDiscoutMoney.setText(charSequence.subSequence(0, 1));
                        etDiscoutMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etOtherIncome = (EditText) findViewById(R.id.et_other_income);
        // Same prefill order and two-decimal, leading-dot and leading-zero rules as the discount
        // field.
        etOtherIncome.setText(mOpamtStr);
        etOtherIncome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        etOtherIncome.setText(charSequence);
                        etOtherIncome.setSelection(charSequence.length());
                    }
                }
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    etOtherIncome.setText(charSequence);
                    etOtherIncome.setSelection(2);
                }
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etOtherIncome.setText(charSequence.subSequence(0, 1));
                        etOtherIncome.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        spOtherIncomeType = (Spinner) findViewById(R.id.sp_other_income_type);
        HjTypeSearchAdapt mOtherIncomeType = new HjTypeSearchAdapt(this,otherType);
        spOtherIncomeType.setAdapter(mOtherIncomeType);
        // Maps the stored optype to a position: 1 to 1, 3 to 2, 4 to 3. Any other value keeps
        // position 0.
        if (mOptype == 1){
            spOtherIncomeType.setSelection(1);
        }else if (mOptype == 3){
            spOtherIncomeType.setSelection(2);
        }else if (mOptype == 4){
            spOtherIncomeType.setSelection(3);
        }

        spOtherIncomeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int integer, long l) {
                // Reverse of the mapping above: positions 0 to 3 give "", "1", "3" and "4". The
                // spinner also reports its initial selection, so a loaded optype is sent again on
                // save.
                if (integer == 0){
                    otherIncomeType = "";
                }else if (integer == 1){
                    otherIncomeType = "1";
                }else if (integer == 2){
                    otherIncomeType = "3";
                }else if (integer == 3){
                    otherIncomeType = "4";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etRemark = (EditText) findViewById(R.id.et_remark);
        etRemark.setText(mRemarks);

        lyAddProduct = (LinearLayout) findViewById(R.id.ly_add_produce);
        lyAddProduct.setOnClickListener(this);
        tvProjectCount = (TextView) findViewById(R.id.tv_project_count);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvRealTotalMoney = (TextView) findViewById(R.id.tv_real_total_money);
        lyBottomStatus = (LinearLayout) findViewById(R.id.ly_bottom_status);
        btnCloseOreder = (Button) findViewById(R.id.btn_close_oreder);
        btnCloseOreder.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnDeleteOrder = (Button) findViewById(R.id.btn_delete_order);
        btnDeleteOrder.setOnClickListener(this);
        btnReverseOrder = (Button) findViewById(R.id.btn_reverse_order);
        btnReverseOrder.setOnClickListener(this);
        btnDeliverGoods = (Button) findViewById(R.id.btn_deliver_goods);
        btnDeliverGoods.setOnClickListener(this);
        btnShenghe = (Button) findViewById(R.id.btn_shenghe);
        btnShenghe.setOnClickListener(this);
        btnSign = (Button) findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this);
        btnSalesCancelled = (Button) findViewById(R.id.btn_sales_cancelled);
        btnSalesCancelled.setOnClickListener(this);
        btnViewLogistics = (Button) findViewById(R.id.btn_view_logistics);
        btnViewLogistics.setOnClickListener(this);
        // Every action button starts hidden. initbottomButton shows them once a detail response
        // lists the permitted codes.
        hiddeBottomStatus();
        // Per-type layout. Types 3 and 5 show the return fields and hide the other-income rows.
        // Type 3 stays editable, while types 4 to 7 and online type-2 orders lock the header.
        if (type == 2){
            if (orderType == 1){
                isEdit(false);
            }
        }else if (type == 3){
            tvTitle.setText("销售退货单");
            LinearLayout lyJianshou = (LinearLayout) findViewById(R.id.ly_jianshou);
            // The deduction amount is trimmed before display. The type-5 branch writes it
            // untrimmed.
            etJianshou.setText(strdecamtStr.trim());
            TextView tvAddContinue = (TextView) findViewById(R.id.tv_add_continue_produce);
            tvAddContinue.setText("继续选购");
            findViewById(R.id.rl_other_income_type).setVisibility(View.GONE);
            findViewById(R.id.ly_other).setVisibility(View.GONE);
            lyJianshou.setVisibility(View.VISIBLE);
            lyDate.setVisibility(View.VISIBLE);
        }else if (type == 4){
            isEdit(false);
            if (orderType == 1){
                lyBottomStatus.setVisibility(View.GONE);
                tvTitle.setText("网上订单");
            }else {
                tvTitle.setText("销售单");
                // A signed type-4 document shows the sign button restyled, relabelled and
                // disabled, matching what SaleSignIn does after a successful sign.
                if (mSignIn==1){
                    btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
                    btnSign.setText("已签收");
                    btnSign.setEnabled(false);
                }else{
                    btnSign.setOnClickListener(this);
                }
            }

        }else if (type == 5){
            tvTitle.setText("销售退货单");
            LinearLayout lyJianshou = (LinearLayout) findViewById(R.id.ly_jianshou);
            etJianshou = (EditText) findViewById(R.id.et_iianshou);
            etJianshou.setText(strdecamtStr);
            findViewById(R.id.rl_other_income_type).setVisibility(View.GONE);
            findViewById(R.id.ly_other).setVisibility(View.GONE);
            lyJianshou.setVisibility(View.VISIBLE);
            lyDate.setVisibility(View.VISIBLE);
            isEdit(false);
        }else if (type == 6){
            if (orderType == 1){
                tvTitle.setText("网上订单");
            }else if (orderType == 2){
                tvTitle.setText("询价订单");
            }
            isEdit(false);

        }else if (type == 7){
            // Only type 7 shows the delivery address and logistics company and number block.
            lyLogisticsInfo.setVisibility(View.VISIBLE);
            isEdit(false);
        }
        mlvAccessory = (ListView4ScrollView) findViewById(R.id.lv_accessory);
        accessortyList = new ArrayList<>();
        // The adapter mode is orderType (0) for an editable type-2 sales order and type for every
        // other launch. getOrderDetail may later switch it to online mode.
        if (orderType == 0 && type == 2){
            mPayOrderDetailAdapt = new PayOrderDetailAdapt(this,accessortyList,orderType);
        }else {
            mPayOrderDetailAdapt = new PayOrderDetailAdapt(this,accessortyList,type);
        }
        mlvAccessory.setAdapter(mPayOrderDetailAdapt);
        // These three requests run asynchronously and may finish in any order. Each callback fills
        // its own list, so none depends on another.
        getPayTypeList();
        getDeliverTypeList();
        getOrderDetail();
    }

    private void hiddeBottomStatus() {
        // Hides the bar and all nine buttons, but not the add-part area, which only
        // initbottomButton and reserverOrder change.
        lyBottomStatus.setVisibility(View.GONE);
        btnCloseOreder.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnDeleteOrder.setVisibility(View.GONE);
        btnReverseOrder.setVisibility(View.GONE);
        btnDeliverGoods.setVisibility(View.GONE);
        btnShenghe.setVisibility(View.GONE);
        btnSign.setVisibility(View.GONE);
        btnSalesCancelled.setVisibility(View.GONE);
        btnViewLogistics.setVisibility(View.GONE);
    }

    //是否可以编辑状态下的订单
    private void isEdit(boolean isCanEdit){
        // Switches every header input together, including the deduction field even where its row
        // is hidden.
        if (isCanEdit){
            mSpAccoutSettlemType.setEnabled(true);
            mSpFreightType.setEnabled(true);
            etOtherIncome.setEnabled(true);
            etDiscoutMoney.setEnabled(true);
            spOtherIncomeType.setEnabled(true);
            etRemark.setEnabled(true);
            etJianshou.setEnabled(true);
        }else {
            etJianshou.setEnabled(false);
            mSpAccoutSettlemType.setEnabled(false);
            mSpFreightType.setEnabled(false);
            etOtherIncome.setEnabled(false);
            etDiscoutMoney.setEnabled(false);
            spOtherIncomeType.setEnabled(false);
            etRemark.setEnabled(false);
        }
    }
    //初始化底部菜单
    private void initbottomButton(List<Map<String, Object>> list) {
        // Turns row deletion off and clears any item click, so only the codes in this response can
        // turn editing features back on.
        mPayOrderDetailAdapt.setIsShowdeleTe(0);
        mPayOrderDetailAdapt.notifyDataSetChanged();
        mlvAccessory.setOnItemClickListener(null);
        // A null or empty permission list leaves the bar and every button hidden.
        if (list != null && list.size() >0){

            hiddeBottomStatus();
            lyBottomStatus.setVisibility(View.VISIBLE);
        for (Map<String, Object> obj : list) {
            if (!StringUtil.isEmpty(obj.get("BtnCode"))) {
                String btnCodeStr = obj.get("BtnCode").toString();
                if (StringUtil.isSame(btnCodeStr,"btnsave")){//保存
                    // The save permission also unlocks the header fields, since save is what sends
                    // them.
                    isEdit(true);
                    btnSave.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnorderclose")){//关闭
                    btnCloseOreder.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnaddproduct")){//添加零件
                        // The add-part permission shows the add area and the row delete controls,
                        // and sets isenable to 1 so that row taps open the edit dialog.
                        lyAddProduct.setVisibility(View.VISIBLE);
                        mPayOrderDetailAdapt.setIsShowdeleTe(1);
                        mPayOrderDetailAdapt.notifyDataSetChanged();
                        isenable = 1;
                }else if (StringUtil.isSame(btnCodeStr,"btncancelorder")){//反下订
                    btnReverseOrder.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnsendrefund")){//发退货
                }else if (StringUtil.isSame(btnCodeStr,"btnsendsend")){//发货
                    btnDeliverGoods.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btncheck")){//审核
                    btnShenghe.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnsign")){//签收
                    btnSign.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnsalcancel")){//取消
                }else if (StringUtil.isSame(btnCodeStr,"btndelete")){//删除订单
                    btnDeleteOrder.setVisibility(View.VISIBLE);
                }else if (StringUtil.isSame(btnCodeStr,"btnviewlogistics")){//查看物流
                    btnViewLogistics.setVisibility(View.VISIBLE);
                }
            }
        }
        }else {
            hiddeBottomStatus();
        }
    }
    private void saveSalesOrderMaster() {
        // Checks run in order: login, customer, other-income type, then the discount ceiling. The
        // first failure shows a toast and sends nothing.
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        if (StringUtil.isEmpty(customeridStr)) {
            ToastUtil.showToast(getApplicationContext(), "先选择客户");
            return;
        }
        String otherIncomeTypeStr = etOtherIncome.getText().toString();
        // Example: other income "20" with no type chosen stops here. An amount of "0" or an empty
        // field passes without a type.
        if(StringUtil.parseDouble(otherIncomeTypeStr) > 0 && StringUtil.isEmpty(otherIncomeType)){
            ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
            return;
        }
        String discountStr = etDiscoutMoney.getText().toString();
        // Example: with autorealvalue 100.00, a discount of "120" is refused and "100" passes.
        if(autorealvalue<StringUtil.parseDouble(discountStr)){
            ToastUtil.showToast(getApplicationContext(), "折让金额不能大于总金额");
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity.this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        Param request = new Param("SaveSalesOrderMaster");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("mid", midStr);
        request.setParameter("customerid", customeridStr);
        // Header fields this screen does not edit are sent as empty strings.
        request.setParameter("empid", "");
        request.setParameter("paymentid", mPaymentid);
        request.setParameter("deliverid", mdeliverid);
        request.setParameter("accid", "");
        request.setParameter("acccustomerid", "");
        request.setParameter("decamt", etDiscoutMoney.getText().toString());//折让金额
        request.setParameter("priorityid", "");
        request.setParameter("deliveryaddr", tvDeliveryAddress.getText().toString());
        request.setParameter("ticketno", "");
        request.setParameter("taxtype", "");
        request.setParameter("remarks", etRemark.getText().toString());
        request.setParameter("departmentid", "");
        request.setParameter("opamt", otherIncomeTypeStr);//其他收入金额
        request.setParameter("optype", otherIncomeType);//其他收入选择类型
        request.setParameter("logisticsid", "");
        request.setParameter("logisticsname", "");
        request.setParameter("floatingrate", "");
        request.setParameter("serserverrecordid", "");
        request.setParameter("serserverrecordname", "");
        request.setParameter("stkid", "");
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                // Success sets the application-wide "refresh" key, then reloads the detail, whose
                // callbacks rebuild the buttons.
                BaseApplication.getInstance().put("refresh", "refresh");
                getOrderDetail();
                // The server message is shown when present, otherwise a fixed success toast.
                if (returnValue != null) {
                    if (StringUtil.isEmpty(returnValue.Message)) {
                        ToastUtil.showToast(getApplicationContext(), "保存成功");
                    } else {
                        ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }
    //    询价单保存
    public void saveOrder() {
        // Used for online orders and inquiries. It applies the same other-income rule but skips
        // the customer and discount checks, and sends only discount, delivery, payment and
        // other-income values with the ids.
        String otherIncomeTypeStr = etOtherIncome.getText().toString();
        if(StringUtil.parseDouble(otherIncomeTypeStr) > 0 && StringUtil.isEmpty(otherIncomeType)){
            ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity.this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        Param request = new Param("OrderManageAction.UpdateSalQuoteMaster");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("userId", BaseApplication.getInstance().userBean.userid);
        request.setParameter("mid", midStr);
        request.setParameter("decamt", etDiscoutMoney.getText().toString());//折让金额
        request.setParameter("deliverid", mdeliverid);
        request.setParameter("paymentid", mPaymentid);
        request.setParameter("opamt", otherIncomeTypeStr);//其他收入金额
        request.setParameter("optype", otherIncomeType);//其他收入选择类型
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                BaseApplication.getInstance().put("refresh", "refresh");
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    getOrderDetail();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }
    public void saveSaleReturn(){
            // Maps screen state onto the positional parameters: the delivery id to
            // settleTypeIdStr, the payment id to resultTypeIdStr, the deduction text to
            // reduceAmount and midStr to id. The remaining slots are fixed "0" or "". The customer
            // id string is parsed through double to int.
            saveSalesReturnMaster((int)StringUtil.parseDouble(customeridStr), "0",""+mdeliverid,
                    ""+mPaymentid, "0", etRemark.getText().toString(), "0", "", "0", "0", etJianshou.getText().toString(), "", "", "", "0", "0", "0", midStr, new SaveSalesReturnMasterResult() {

                        @Override
                        public void sucess() {
                            BaseApplication.getInstance().put("refresh", "refresh");
                            getOrderDetail();
                        }
                    });
    }
    private void getPayTypeList() {
        // Flag 6 selects both the payment-type list requested and its cache slot.
        getPayTypeList(new GetPayTypeListRequestResult() {

            @Override
            public void sucess() {
                mHjTypeSearchAdapt.notifyDataSetChanged();
                // With no launch value, the first row's id becomes the default. Otherwise the
                // matching row is selected: for mPaymentid 12 and ids [5, 12], position 1 is
                // selected.
                if (mPaymentid==0) {
                    if (mTypes.size() > 0) {
                        Map<String, Object> obj = mTypes.get(0);
                        if (!StringUtil.isEmpty(obj.get("id"))) {
                            mPaymentid = (int)StringUtil.parseDouble(obj.get("id").toString());
                        }
                    }
                }else {
                    for (int i = 0; i < mTypes.size(); i++) {
                        Map<String, Object> obj = mTypes.get(i);
                        if (!StringUtil.isEmpty(obj.get("id"))) {
                            int typeIdStr = (int) StringUtil.parseDouble(obj.get("id").toString());
                            if (typeIdStr == mPaymentid) {
                                mSpAccoutSettlemType.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failue() {
            }
        }, 6);
    }
    /**
     * 查询下面的物流方式名子
     */
    private void getDeliverTypeList() {
        // Asks for the sales (0) delivery list with type 9, which uses the "mSaleDeliverType"
        // cache.
        getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {
            @Override
            public void sucess() {
                mHjTypeSearchAdapt2.notifyDataSetChanged();
                // Same defaulting as the payment list: use the first row when no id was launched,
                // else select the row whose id matches.
                if (mdeliverid==0) {
                    if (mFreightType.size() > 0) {
                        Map<String, Object> obj = mFreightType.get(0);
                        if (!StringUtil.isEmpty(obj.get("id"))) {
                            mdeliverid = (int)StringUtil.parseDouble(obj.get("id").toString());
                        }
                    }
                }else {
                    for (int i = 0; i < mFreightType.size(); i++) {
                        Map<String, Object> obj = mFreightType.get(i);
                        if (!StringUtil.isEmpty(obj.get("id"))) {
                            int typeIdStr = (int) StringUtil.parseDouble(obj.get("id").toString());
                            if (typeIdStr == mdeliverid) {
                                mSpFreightType.setSelection(i);
                                break;
                            }
                        }
                    }
                }

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_save:
                // A return document (type 3) always saves through the return master. Otherwise
                // online orders and inquiries use saveOrder and sales orders use
                // saveSalesOrderMaster.
                if (type == 3){
                    saveSaleReturn();
                }else if (orderType == 1 || orderType == 2){
                    saveOrder();//保存询价单
                }else if (orderType == 0){
                    saveSalesOrderMaster();
                }
                //保存
                break;
            case R.id.tv_logistics_company:
                // This id belongs to the company text view in the delivery dialog, which registers
                // this activity as its listener. Picking a row fills the company name and id.
                // Clearing the field clears both. Typed text that was not picked is not written
                // back.
                showCustomDialog(0, logisticscompanyStr, 4,new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String string) {
                    }
                    @Override
                    public void itemclick(int item) {
                        //listview点击事件
                        if (mfuzzyQueryDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                            // The search dialog is closed first. Its dismiss listener then sees
                            // isClickDimiss 1 and does not pass the typed text on.
                            mfuzzyQueryDialog.dismiss();
                        }
                        // mListSearch holds the rows shown when the user tapped, so the tapped
                        // index selects the same row.
                        Map<String,Object> map = mListSearch.get(item);
                        if (!StringUtil.isEmpty(map.get("myname"))){
                            logisticscompanyStr = map.get("myname").toString();
                            mTvLogisticsCompany.setText(logisticscompanyStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))){
                            // A customerid that cannot be parsed leaves the earlier logistics id
                            // unchanged.
                            try {
                                logisticIdStr = ""+(int)StringUtil.exactDoubleValue(map.get("customerid").toString());
                            }catch (NumberFormatException e){

                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing all three stops deliverGoods from sending a stale company name
                        // or id.
                        logisticscompanyStr = "";
                        logisticIdStr = "";
                        mTvLogisticsCompany.setText("");
                    }
                });
                break;
            case R.id.ly_add_produce:
                // Return documents open the return-part picker with the header ids, amounts and
                // remark.
                if(type==3){
                    Intent intent = new Intent(this, PaySalesReturnTypeActivity.class);
                    if(returntype==2){
                        intent.putExtra("stockreturn","stockreturn");
                    }
                    intent.putExtra("docnoStr",mDocnoStr);
                    intent.putExtra("salesReceiptId", midStr);
                    intent.putExtra("customIdStr", "" + customeridStr);
                    intent.putExtra("resultType", mPaymentid+"");
                    intent.putExtra("settleType", mdeliverid+"");
                    intent.putExtra("reduceAmount", etJianshou.getText().toString());
                    intent.putExtra("remark",etRemark.getText().toString());
                    startActivity(intent);
                }else{
                    // Other documents open the add-part screen with the current header edits, so
                    // that screen can save them with the new parts. Coming back reloads the detail
                    // only if that screen set one of the flags onResume checks.
                    Intent intent = new Intent(this, PayAddAccessories.class);
                    intent.putExtra("customeridStr", customeridStr);
                    intent.putExtra("paymentidStr", ""+mPaymentid);
                    intent.putExtra("deliveridStr", ""+mdeliverid);
                    intent.putExtra("remark",etRemark.getText().toString());
                    intent.putExtra("decamtStr",etDiscoutMoney.getText().toString());
                    intent.putExtra("opamt",etOtherIncome.getText().toString());
                    intent.putExtra("optype",otherIncomeType);
                    intent.putExtra("doctype",mDoctypeStr);
                    intent.putExtra("mIdStr",midStr);
                    startActivity(intent);
                }
                //添加零件
                break;
            // Closing posts straight away without a confirmation dialog. The other actions below
            // go through showMyDialog or the delivery dialog first.
            case R.id.btn_close_oreder:
                //关闭询价单
                turnOverQuotes();
                break;
            case R.id.btn_delete_order:
                //删除订单
                showMyDialog(2);
                break;
            case R.id.btn_reverse_order:
                //反下订
                showMyDialog(4);
                break;
            // Delivery starts with the logistics dialog, which decides whether to send at once or
            // ask for confirmation.
            case R.id.btn_deliver_goods:
                //发货
                showNonErpDialog();
                break;
            case R.id.btn_shenghe:
                //审核
                showMyDialog(0);
                break;
            case R.id.btn_sign:
                //签收
                showMyDialog(1);
                break;
            case R.id.btn_view_logistics:
                //查看物流
                Intent viewLogisticsIntent = new Intent(this,ViewLogisticsActivity.class);
                viewLogisticsIntent.putExtra("id",midStr);
                startActivity(viewLogisticsIntent);
                break;
        }
    }

    //获取订单的明细
    private void getOrderDetail() {
        // When offline, only the loading dialog is closed: no request is sent and no message is
        // shown.
        if (!ConnectivityUtil.isOnline(PayOrderDetailCartActivity.this)) {
            if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
        }else if (BaseApplication.getInstance().userBean==null) {
            if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            ToastUtil.showToast(PayOrderDetailCartActivity.this, getString(R.string.no_login));
        }else{
            Param request = new Param("OrderManageAction.GetOrderDetail");
            baseUrlManage.addUserInformation(request, this);
            request.setParameter("userId" , BaseApplication.getInstance().userBean.userid);
            request.setParameter("vendorxpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
            request.setParameter("doctype", mDoctypeStr);
            request.setParameter("id", midStr);
            okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue returnValue) {
                    if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                }
                @Override
                public void onSuccess(ReturnValue returnValue) {
                    if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                    // "main" holds the header row and "body" the part lines. orderstate,
                    // state_name and btnarray are plain fields, and btnarray is a JSON text of
                    // permitted button codes.
                    List<Map<String,Object>> mainsList = returnValue.getDataTableFieldValue("main");
                    List<Map<String,Object>> list = returnValue.getDataTableFieldValue("body");
                    String orderstateStr = returnValue.getDataFieldValue("orderstate");//当前订单的状态
                    String stateNameStr = returnValue.getDataFieldValue("state_name");
                    String btnarrayStr = returnValue.getDataFieldValue("btnarray");//底部按钮权限
                    // If the first btnarray entry has OrderCode "SQ" and IsOnLine 1, the adapter
                    // switches to online mode before the buttons are rebuilt.
                    if (!StringUtil.isEmpty(btnarrayStr)){
                        List<Map<String,Object>> list1 = JsonUtil.toMapList(btnarrayStr);
                        if (list1 != null && list1.size()>0){
                            Map<String,Object> map1 = list1.get(0);
                            if (!StringUtil.isEmpty(map1.get("OrderCode")) && !StringUtil.isEmpty(map1.get("IsOnLine")) && StringUtil.isSame(map1.get("OrderCode").toString(),"SQ") && StringUtil.parseDouble(map1.get("IsOnLine").toString()) ==1){
                                mPayOrderDetailAdapt.setorderType(1);
                            }
                        }
                        // The buttons are rebuilt on every load, so after each action the server's
                        // current permissions replace whatever was shown.
                        initbottomButton(list1);
                    }else{
                        initbottomButton(null);
                    }
                    if (StringUtil.isEmpty(orderstateStr)){
                        tvOrderStatus.setVisibility(View.GONE);
                    }else{
                        tvOrderStatus.setVisibility(View.VISIBLE);
                        tvOrderStatus.setText(orderstateStr);
                    }
                    mTvStatus.setText(stateNameStr);
                    // A missing or empty body empties the list, so the screen shows no lines
                    // rather than stale ones.
                    if (list!= null && list.size()>0){
                        accessortyList.clear();
                        accessortyList.addAll(list);
                    }else{
                        accessortyList.clear();
                    }
                    mPayOrderDetailAdapt.notifyDataSetChanged();
                    // Only the first main row is read. Address, logistics number and company fall
                    // back to blank, while details, tlamt and autamt overwrite their views only
                    // when present.
                    if (mainsList != null && mainsList.size()>0){
                        Map<String,Object> map = mainsList.get(0);
                        if (!StringUtil.isEmpty(map.get("deliveryaddr"))){
                            tvDeliveryAddress.setText(map.get("deliveryaddr").toString());
                        }else{
                            tvDeliveryAddress.setText("");
                        }
                        if(!StringUtil.isEmpty(map.get("logisticsnum"))){
                            tvLogisticsNo.setText(map.get("logisticsnum").toString());
                        }else{
                            tvLogisticsNo.setText("");
                        }
                        if (! StringUtil.isEmpty(map.get("logisticsname"))){
                            logisticscompanyStr = map.get("logisticsname").toString();
                            tvlogisiticsCompany.setText(logisticscompanyStr);
                        }else{
                            tvlogisiticsCompany.setText("");
                        }
                        // The logistics id is cast to int and rendered without decimals before
                        // deliverGoods sends it.
                        if (!StringUtil.isEmpty(map.get("logisticsid"))){
                            logisticIdStr = ""+(int)StringUtil.exactDoubleValue(map.get("logisticsid").toString());
                        }
                        if(!StringUtil.isEmpty(map.get("details"))){
                            tvProjectCount.setText(map.get("details").toString());
                        }
                        if (!StringUtil.isEmpty(map.get("tlamt"))){
                            String tlamtStr = map.get("tlamt").toString();
                            tvTotalMoney.setText(tlamtStr);
                        }
                        if (!StringUtil.isEmpty(map.get("autamt"))) {
                            String tlamtStr = map.get("autamt").toString();
                            try {
                                /**
                                 * 总金额四舍五入，保留两位
                                 */
                                if (!StringUtil.isEmpty(tlamtStr)){
                                    // Example: "12345.6" rounds to 12345.60. The pattern groups by
                                    // four digits (the group after its last comma), so it shows
                                    // "1,2345.60", and "123.455" shows "123.46".
                                    BigDecimal db = new BigDecimal(tlamtStr).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    autorealvalue = db.doubleValue();
                                    NumberFormat nf = new DecimalFormat("####,####,####,####,###0.00");
                                    tvRealTotalMoney.setText(nf.format(autorealvalue));
                                }
                            }catch (Exception e){
                                // A non-numeric autamt makes BigDecimal throw, and the value is
                                // then parsed loosely and shown unformatted.
                                autorealvalue = StringUtil.parseDouble(tlamtStr);
                                tvRealTotalMoney.setText(""+autorealvalue);
                            }

                        }
                    }
                }
                @Override
                public void onFailure(ReturnValue returnValue) {
                    if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                    ToastUtil.showToast(PayOrderDetailCartActivity.this, returnValue.Message);
                }
            });
        }
    }
    //报价单转询价单
    private void turnOverQuotes(){
        // When offline nothing happens. When online, the request always sends docType "SQ".
        if (ConnectivityUtil.isOnline(PayOrderDetailCartActivity.this)) {
            if (BaseApplication.getInstance().userBean == null) {
                ToastUtil.showToast(PayOrderDetailCartActivity.this,
                        getString(R.string.no_login));
                return;
            }
                loadDialog = DialogUtil.createLoadingDialog( PayOrderDetailCartActivity.this,
                        getString(R.string.wait));
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                    loadDialog.show();
                }
                Param request = new Param("OrderManageAction.TurnOverQuotes");
                baseUrlManage.addUserInformation(request, this);
                request.setParameter("id", midStr);// 当前id
                request.setParameter("docType", "SQ");
                okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue returnValue) {
                        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ReturnValue returnValue) {
                        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                        BaseApplication.getInstance().put("refresh", "refresh");
                        // Success finishes the screen instead of reloading, after setting the
                        // shared "refresh" key.
                        finish();
                    }
                    @Override
                    public void onFailure(ReturnValue returnValue) {
                        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showToast(PayOrderDetailCartActivity.this, returnValue.Message);
                    }
                });
        }
    }
        // 签收
    private void SaleSignIn(){
        // No loading dialog is used, and when offline nothing is sent.
        if(ConnectivityUtil.isOnline(PayOrderDetailCartActivity.this)){
            if (BaseApplication.getInstance().userBean == null) {
                ToastUtil.showToast(PayOrderDetailCartActivity.this,
                        getString(R.string.no_login));
                return;
            }
            Param request = new Param("OrderManageAction.SaleSignIn");
            baseUrlManage.addUserInformation(request, this);
            request.setParameter("mid", midStr);
            okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {

                @Override
                public void onError(Call call, ReturnValue returnValue) {

                }

                @Override
                public void onSuccess(ReturnValue returnValue) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    // On success the button is disabled and restyled in place, the same as the
                    // signed state set up in initView.
                    btnSign.setEnabled(false);
                    if (myDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                        myDialog.dismiss();
                    }
                    btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
                    btnSign.setText("已签收");
                    // Reports RESULT_OK to an activity that started this one for a result.
                    setResult(RESULT_OK);
                }

                @Override
                public void onFailure(ReturnValue returnValue) {
                    ToastUtil.showToast(PayOrderDetailCartActivity.this, returnValue.Message);
                }
            });
        }
    }
    /**
     * Replaced on each showMyDialog call. Callbacks that dismiss it therefore close the most
     * recent confirmation.
     */
    Dialog myDialog;
    private void showMyDialog(final int dialogType){//0代表审核 1代表签收 2代表删除订单 3发货 4反下订 5物流信息为空时继续发货
        // The dialogType codes are listed beside the signature. Only the audit (0) and
        // continue-delivery (5) prompts show the document number.
        myDialog = new Dialog(PayOrderDetailCartActivity.this, R.style.alertView);
        View dialogView = LayoutInflater.from(PayOrderDetailCartActivity.this).inflate(R.layout.dlg_shengheorsign,null);
        TextView tvSaleCode = (TextView) dialogView.findViewById(R.id.tv_sale_code);
        tvSaleCode.setText(mDocnoStr);
        //提示
        TextView tvTishi = (TextView) dialogView.findViewById(R.id.tv_tishi);
        // The audit prompt wording depends on whether the document is a return (type 3) or an
        // order being converted.
        if(dialogType==1){
            tvTishi.setText("是否确定要签收?");
            tvSaleCode.setVisibility(View.GONE);
        }else if(dialogType==0){
            if(type==3){
                tvTishi.setText("是否确定要审核该单据?");
            }else{
                tvTishi.setText("是否确定您确定要审核转为销售单吗?");
            }
            tvSaleCode.setVisibility(View.VISIBLE);
        }else if(dialogType==3){
            tvTishi.setText("您确定要发货生成销售单吗？");
            tvSaleCode.setVisibility(View.GONE);
        }else if(dialogType==2){
            tvTishi.setText("您是否确定要删除该单据?");
            tvSaleCode.setVisibility(View.GONE);
        }else if(dialogType==4){
            tvTishi.setText("您是否确定要反下订 该订单？");
            tvSaleCode.setVisibility(View.GONE);
        }else if(dialogType==5){
            tvTishi.setText("物流公司、物流单号为空，是否继续发货");
            tvSaleCode.setVisibility(View.VISIBLE);
        }
        //确定
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        //取消
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        // The content is set after the first show, then the window is sized to two thirds of the
        // screen width, for example 720 px on a 1080 px screen, and shown again.
        final Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        myDialog.show();
        myDialog.setContentView(dialogView);
        int screenWidth = CommonUtil.getScreenWidth(PayOrderDetailCartActivity.this);
        window.setLayout((screenWidth*2)/3, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dialogType==0){
                    // Chooses the audit bill code: a return (type 3) gives 1 (ST), a type-2 sales
                    // order gives 0 (SO), another type-2 order gives 5 (SQ), and all other types
                    // keep 0.
                    int tag = 0;
                    if(type==3){
                        tag = 1;
                    }else if (type == 2){
                        if (orderType == 0){
                            tag = 0;
                        }else {
                            tag = 5;
                        }
                    }
                    auditDocno(tag,mDocnoStr,midStr,customeridStr, new BaseAuditDocnoResult() {

                        @Override
                        public void sucess() {
                            BaseApplication.getInstance().put("refresh", "refresh");
                            if (myDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                                myDialog.dismiss();
                            }
                            // A successful audit finishes the screen. On failure the confirmation
                            // stays open and auditDocno shows the message itself.
                            finish();


                        }

                        @Override
                        public void failue(ReturnValue returnValue) {

                        }
                    });
                }else if(dialogType==1){
                    SaleSignIn();//签收
                }else if(dialogType==2){//删除订单
                    deleteSaleOrder();
                }else if (dialogType==3){
                        // Confirming delivery without logistics clears the company name and sends
                        // an empty number.
                        logisticscompanyStr = "";
                    deliverGoods("");
                }else if (dialogType==4){
                    reverseOrderQuote();
                }else if(dialogType==5){
                    // The continue-delivery confirmation sends whatever number the delivery dialog
                    // captured, which may be empty.
                    deliverGoods(logisticStr);
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    myDialog.dismiss();
                }

            }
        });
    }
    //反下订
    public void reverseOrderQuote(){
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity.this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        // iserp comes from the logged-in user. Success does not close the loading dialog directly:
        // the getOrderDetail call below does that in its callbacks.
        Param request = new Param("OrderManageAction.ReverseOrderQuote");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("id", midStr);
        request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (myDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    myDialog.dismiss();
                }
                ToastUtil.showToast(getApplicationContext(),returnValue.Message);
                BaseApplication.getInstance().put("refresh","refresh");
                // The local edit state shows at once. The reload that follows replaces it with the
                // buttons the server now permits.
                reserverOrder();//操作完订单后，该订单将重置为编辑状态
                getOrderDetail();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }

    //反下订订单情况下会重置该订单的状态
    private void reserverOrder() {
        // Unlocks the header and shows only save and close. Online orders keep the add-part area
        // hidden, and the adapter returns to mode 0.
        isEdit(true);
        hiddeBottomStatus();
        btnSave.setVisibility(View.VISIBLE);
        btnCloseOreder.setVisibility(View.VISIBLE);
        if (orderType == 1){
            lyAddProduct.setVisibility(View.GONE);
        }else {
            lyAddProduct.setVisibility(View.VISIBLE);
        }
        mPayOrderDetailAdapt.setType(0);
        mPayOrderDetailAdapt.notifyDataSetChanged();
    }

    //    删除订单
    public void deleteSaleOrder(){
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        Param request = null;
        // Inquiries (orderType 2) use the quote delete endpoint. Sales and online orders use
        // DeleteSaleOrder.
        if (orderType == 2){
            request = new Param("OrderManageAction.DeleteQuoteById");
        }else {
            request = new Param("DeleteSaleOrder");
        }
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("id", midStr);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onError(Call arg0, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(PayOrderDetailCartActivity.this.getApplicationContext(), returnValue.Message);
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                ToastUtil.showToast(PayOrderDetailCartActivity.this.getApplicationContext(), returnValue.Message);
                BaseApplication.getInstance().put("refresh", "refresh");
                finish();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(PayOrderDetailCartActivity.this.getApplicationContext(), returnValue.Message);
            }
        });
    }
//非erp发货的时候
    private void showNonErpDialog(){
        // A new dialog is built on every tap, so the fields and listeners below always point at
        // the visible one.
        showNonErp = new Dialog(this, R.style.alertView);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_non_erp_deliver_goods,null);
        // mTvLogisticsCompany now refers to this dialog's view. The company search in onClick
        // writes its result here.
        mTvLogisticsCompany = (TextView) dialogView.findViewById(R.id.tv_logistics_company);
        mTvLogisticsCompany.setOnClickListener(this);
        final EditText etNoLogistics = (EditText) dialogView.findViewById(R.id.et_no_logistics);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        final Window window = showNonErp.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        showNonErp.show();
        showNonErp.setContentView(dialogView);
        int screenWidth = CommonUtil.getScreenWidth(this);
        window.setLayout((screenWidth*2)/3, WindowManager.LayoutParams.WRAP_CONTENT);
        showNonErp.setCanceledOnTouchOutside(true);
        showNonErp.show();
        // Prefilled with the company from the last detail load or the last search pick.
        mTvLogisticsCompany.setText(logisticscompanyStr);
        mTvLogisticsCompany.setOnClickListener(this);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认
                logisticscompanyStr = mTvLogisticsCompany.getText().toString();
                logisticStr = etNoLogistics.getText().toString();
                // When both company and number are filled, the goods are sent at once. Otherwise a
                // missing value is refused when paymentflag is 6 and the user is marked ERP, and
                // in any other case a confirmation (type 5) is asked first.
                if (!StringUtil.isEmpty(logisticscompanyStr) && !StringUtil.isEmpty(logisticStr)){
                    deliverGoods(logisticStr);
                }else{
                    //如果物流公司，物流单号有一个为空，则弹框是否继续发货,如果结算方式为代收,则物流公司和物流单号不能为空
                    if (paymentflag == 6 && StringUtil.parseDouble(BaseApplication.getInstance().userBean.isERP)==1){
                        ToastUtil.showToast(getApplicationContext(),"结算方式代收,物流公司和单号不能为空");
                    }else {
                        showMyDialog(5);
                    }

                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showNonErp !=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    showNonErp.dismiss();
                }
            }
        });
    }
    //    发货
    public void deliverGoods(String logisticsnumStr){
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        // Delivery goes through the AuditDocno endpoint with operation "send", using the
        // document's own doctype as billType.
        Param request = new Param("AuditDocno");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        request.setParameter("billType", mDoctypeStr);
        // The company id and name come from the shared fields, so whichever was loaded or picked
        // last is what gets sent.
        request.setParameter("logisticsid", logisticIdStr);
        request.setParameter("logisticsnum", logisticsnumStr);
        request.setParameter("logisticscompany", logisticscompanyStr);
        request.setParameter("operation", "send");
        request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
        request.setParameter("state", 1);
        request.setParameter("docno", mDocnoStr);
        request.setParameter("id", midStr);
        request.setParameter("username", BaseApplication.getInstance().userBean.chainname);
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                // Both possible dialogs are closed and cleared before the screen finishes.
                if (showNonErp!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    showNonErp.dismiss();
                    showNonErp = null;
                }
                if (fillDialog!=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    fillDialog.dismiss();
                    fillDialog = null;
                }
                if (!StringUtil.isEmpty(returnValue.Message)){
                    ToastUtil.showToast(getApplicationContext(),returnValue.Message);
                }
                BaseApplication.getInstance().put("refresh", "refresh");
                finish();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                if (returnValue != null) {
                    // State -2 opens the customer contact form instead of a toast. Submitting that
                    // form runs this delivery again.
                    if (returnValue.State != -2) {
                        ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    }else{
                        fillShenheInfo("","","");
                    }
                }
            }
        });
    }
    private void fillShenheInfo(String telStr,String mobieStr,String address){
        //填写审核信息
        fillDialog = new Dialog(this,R.style.alertView);
        // This form is opened with empty strings, so every field starts blank.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_fill_shenghe_info,null);
        final EditText etPhone = (EditText) dialogView.findViewById(R.id.et_phone);
        etPhone.setText(mobieStr);
        final EditText etTel = (EditText) dialogView.findViewById(R.id.et_tel);
        etTel.setText(telStr);
        final EditText etAddress = (EditText) dialogView.findViewById(R.id.et_address);
        etAddress.setText(address);
        Button bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) dialogView.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fillDialog !=null && !PayOrderDetailCartActivity.this.isFinishing()){
                    fillDialog.dismiss();
                }
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击确定修改客户信息
                String phoneStr = etPhone.getText().toString();
                String telStr = etTel.getText().toString();
                String addreStr = etAddress.getText().toString();
                // The form stays open while the update runs. It is closed only by a successful
                // deliverGoods or by cancel.
                updateCustomer(phoneStr,telStr,addreStr);
            }
        });
        final Window window = fillDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        fillDialog.show();
        fillDialog.setContentView(dialogView);
        fillDialog.setCanceledOnTouchOutside(true);
        fillDialog.show();
    }
    private void updateCustomer(String phoneStr ,String telStr,String addreStr){
        // Mobile, landline and address are all required, checked in that order, before the login
        // check.
        if (StringUtil.isEmpty(phoneStr)){
            ToastUtil.showToast(getApplicationContext(),"电话号码不能为空");
            return;
        }
        if (StringUtil.isEmpty(telStr)){
            ToastUtil.showToast(getApplicationContext(),"固定电话不能为空");
            return;
        }
        if (StringUtil.isEmpty(addreStr)){
            ToastUtil.showToast(getApplicationContext(),"地址不能为空");
            return;
        }
        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // The contact update is tied to both this customer and this order.
        Param request = new Param("UpdateCustomer");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("customeid", customeridStr);
        request.setParameter("orderid", midStr);
        request.setParameter("address", addreStr);
        request.setParameter("tel", telStr);
        request.setParameter("phone", phoneStr);
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
            }

            // Success retries deliverGoods with the last captured logistics number. Failure only
            // shows the message, and the form stays open.
            @Override
            public void onSuccess(ReturnValue returnValue) {
                //确定按钮后去发货
                deliverGoods(logisticStr);
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(),returnValue.Message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens set these keys to ask for a reload. Either one triggers getOrderDetail,
        // and both are then reset to "" so the reload happens once.
        Object returnRefreshFlag = BaseApplication.getInstance().get("qpysalreturntfresh");
        Object cartRefreshFlag = BaseApplication.getInstance().get("qpysalecartfresh");
        if (!StringUtil.isEmpty(cartRefreshFlag) || !StringUtil.isEmpty(returnRefreshFlag)){
            getOrderDetail();
            BaseApplication.getInstance().put("qpysalreturntfresh", "");
            BaseApplication.getInstance().put("qpysalecartfresh", "");
        }
    }

    public void showdetail(int position){
        // The position indexes accessortyList, so it must come from the list currently bound to
        // the adapter.
        Map<String,Object> mCurrentMap = accessortyList.get(position);
        Intent goodsDetailIntent = new Intent(this,HJGoodsDetailActivity.class);
        if (!StringUtil.isEmpty(mCurrentMap.get("prodid"))){
            // prodid is passed as an int string, for example "305.0" becomes "305". The warehouse
            // name is added only when the row has one.
            goodsDetailIntent.putExtra("mid",""+(int)StringUtil.parseDouble(mCurrentMap.get("prodid").toString()));
        }
        goodsDetailIntent.putExtra("order",1);
        if (!StringUtil.isEmpty(mCurrentMap.get("storename"))){
            goodsDetailIntent.putExtra("whiname",mCurrentMap.get("storename").toString());
        }
        startActivity(goodsDetailIntent);
    }
    /**
     * Set to 1 only by the add-part permission in initbottomButton.
     */
    int isenable = 0;
    //是否可编辑由底部按钮权限决定，默认不可编辑
    public void showCustomDialog(int isReceiveOrPay, String logisticscompanyStr,int position, final HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
        // Row edits open only after the add-part permission was granted. The position selects the
        // row in accessortyList.
        if (isenable == 1){
            Map<String,Object> mCurrentMap = accessortyList.get(position);
            // Return documents edit quantity, price, reason and warehouse. Other documents edit
            // only quantity and price.
            if(type==3){
                initReturnDialog(mCurrentMap);
            }else{
                initDialog(mCurrentMap);
            }
        }
    }

    private void initReturnDialog(final Map<String, Object> mCurrentMap) {
        // whid and mReturnReasonId start from the row, so the spinners below can preselect the
        // row's warehouse and reason.
        if (!StringUtil.isEmpty(mCurrentMap.get("wid"))) {
            whid = (int) StringUtil.parseDouble(mCurrentMap.get("wid").toString());
        }
        if (!StringUtil.isEmpty(mCurrentMap.get("reason"))) {
            mReturnReasonId = (int) StringUtil.parseDouble(mCurrentMap.get("reason").toString());
        }
        final Dialog dialog = new Dialog(PayOrderDetailCartActivity.this, R.style.alertView);
        View dialogView = LayoutInflater.from(PayOrderDetailCartActivity.this).inflate(R.layout.dlg_alert_return_goods, null);
        final EditText etReturnGoodsCount = (EditText) dialogView.findViewById(R.id.et_return_goods_count);
        final EditText etReturnGoodsPrice = (EditText) dialogView.findViewById(R.id.et_return_goods_price);
        if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
            double qty = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
            // Return quantities are shown as positive numbers: a stored -3.0 appears as "3.0".
            if (qty < 0){
                qty = qty* -1;
            }
            etReturnGoodsCount.setText(""+qty);
        }
        if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
            String priceStr = mCurrentMap.get("price").toString();
            etReturnGoodsPrice.setText(priceStr);
        }
        final Spinner spReason = (Spinner) dialogView.findViewById(R.id.sp_return_goods_reson);
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(PayOrderDetailCartActivity.this, saleReturns);
        spReason.setAdapter(hjSaleReturnAdapt);
        // The reason spinner updates mReturnReasonId, which the OK handler sends.
        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int integer, long l) {
                Map<String, Object> map = saleReturns.get(integer);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    mReturnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Reasons come from the shared cache or the server. The row's reason is selected once the
        // list arrives, and nothing is filled when the list is empty.
        bindsReturnReasonItme(new SaleReturnResult() {
            @Override
            public void sucess(List<Map<String, Object>> list) {
                if (list!= null && list.size() >0){
                    saleReturns.clear();
                    saleReturns.addAll(list);
                    hjSaleReturnAdapt.notifyDataSetChanged();
                    for (int i=0;i<list.size();i++){
                        Map<String,Object> map = list.get(i);
                        if (!StringUtil.isEmpty(map.get("id"))){
                            if (StringUtil.parseDouble(map.get("id").toString()) == mReturnReasonId){
                                spReason.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void failue() {

            }
        });

        final Spinner spWareouse = (Spinner) dialogView.findViewById(R.id.sp_wareouse);
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(PayOrderDetailCartActivity.this, mWareHouses);
        spWareouse.setAdapter(mHjWarehouseAdapt);
        Button bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) dialogView.findViewById(R.id.bn_ok);
        // A warehouse list already loaded on this screen is reused and the row's warehouse
        // selected. Otherwise the list is fetched with cansell "1".
        if (mWareHouses.size() != 0) {//说明有仓库
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> map = mWareHouses.get(i);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    if (StringUtil.parseDouble(map.get("id").toString()) == whid) {
                        spWareouse.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {

                @Override
                public void sucess(List<Map<String, Object>> list) {
                    if (list!= null && list.size()>0){
                        mWareHouses.clear();
                        mWareHouses.addAll(list);
                        mHjWarehouseAdapt.notifyDataSetChanged();
                        for (int i = 0; i < mWareHouses.size(); i++) {
                            Map<String, Object> map = mWareHouses.get(i);
                            if (!StringUtil.isEmpty(map.get("id"))) {
                                if (StringUtil.parseDouble(map.get("id").toString()) == whid) {
                                    spWareouse.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void failue() {
                    // A failed fetch leaves the warehouse spinner empty.
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        }
        spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int integer, long l) {
                Map<String, Object> map = mWareHouses.get(integer);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    whid = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark comes from the main screen's remark field, not from this dialog.
                String qtyStr = etReturnGoodsCount.getText().toString();
                String price = etReturnGoodsPrice.getText().toString();
                String remarkStr = etRemark.getText().toString();
                String idStr = "" + (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString());
                // The quantity must be above 0 before it is negated: "3" becomes "-3.0", so
                // returns are stored as negative quantities.
                if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量要大于0");
                    return;
                }
                double qty = StringUtil.parseDouble(qtyStr);
                qtyStr = "" + (qty * -1);
                if (StringUtil.isEmpty(price) || StringUtil.parseDouble(price) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格要大于0");
                    return;
                }
                KeyboardMonitorUtil.hideSoftInput(PayOrderDetailCartActivity.this);
                if (dialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                // The handling type is the launch returntype cast to int. Success reloads the
                // detail, and failure keeps the screen as it is.
                editSalesReturnDetial(idStr, qtyStr, price, mReturnReasonId,
                        (int)returntype, midStr, "" + whid, remarkStr, new CommonBase.BaseResult() {

                            @Override
                            public void sucess(Object result) {
                                getOrderDetail();
                            }

                            @Override
                            public void failue() {

                            }
                        });
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initDialog(final Map<String,Object> mCurrentMap) {
        final Dialog dialog = new Dialog(PayOrderDetailCartActivity.this,R.style.alertView);
        View dialogView = LayoutInflater.from(PayOrderDetailCartActivity.this).inflate(R.layout.dlg_alert_accessories,null);
        // The quantity is prefilled as stored, trimmed, with no sign change as in the return
        // dialog.
        final EditText etAccessoriesCount = (EditText) dialogView.findViewById(R.id.et_accessories_count);
        if (!StringUtil.isEmpty(mCurrentMap.get("qty"))){
            String qtyStr = mCurrentMap.get("qty").toString().trim();
            etAccessoriesCount.setText(qtyStr);
        }
        final EditText etAccessoriesPrice = (EditText) dialogView.findViewById(R.id.et_accessories_price);
        if (!StringUtil.isEmpty(mCurrentMap.get("price"))){
            String priceStr = mCurrentMap.get("price").toString();
            etAccessoriesPrice.setText(priceStr);
        }
        Button bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);
        Button bnOk = (Button) dialogView.findViewById(R.id.bn_ok);
        etAccessoriesPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The price field follows the same two-decimal, leading-dot and leading-zero rules
                // as the header amounts.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etAccessoriesPrice.setText(s);
                        etAccessoriesPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAccessoriesPrice.setText(s);
                    etAccessoriesPrice.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAccessoriesPrice.setText(s.subSequence(0, 1));
                        etAccessoriesPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The quantity field follows the same rules, so quantities also allow at most two
        // decimals.
        etAccessoriesCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etAccessoriesCount.setText(s);
                        etAccessoriesCount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAccessoriesCount.setText(s);
                    etAccessoriesCount.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAccessoriesCount.setText(s.subSequence(0, 1));
                        etAccessoriesCount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardMonitorUtil.hideSoftInput(PayOrderDetailCartActivity.this);
                // Quantity and price must both parse above 0. The dialog closes only after both
                // checks pass.
                String qtyStr = etAccessoriesCount.getText().toString();
                String  priceStr = etAccessoriesPrice.getText().toString();
                if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr)<=0){
                    ToastUtil.showToast(getApplicationContext(),"数量要大于0");
                    return;
                }
                if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr)<=0){
                    ToastUtil.showToast(getApplicationContext(),"价格要大于0");
                    return;
                }
                if (dialog != null && !PayOrderDetailCartActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                editSaleOrderDetial(mCurrentMap,qtyStr,priceStr);

            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //修改销售订单零件数量
    protected void editSaleOrderDetial(Map<String, Object> mCurrentMap, String qtyStr, String orpriceStrs) {
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // A row without an id returns before any loading dialog is shown.
        if (StringUtil.isEmpty(mCurrentMap.get("id"))) {
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        String id = "";
        try {
            // Ids are normalised to one decimal, for example "1203" is sent as "1203.0". A value
            // that will not parse is sent as "".
            id = new BigDecimal(mCurrentMap.get("id").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {

        }
        String prodidStr = "";
        try {
            prodidStr = new BigDecimal(mCurrentMap.get("prodid").toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {

        }
        Param request =null;
        // Inquiry documents (SQ) use the quote detail endpoint, and all others use
        // EditSaleOrderDetial.
        if(StringUtil.isSame(mDoctypeStr, "SQ")){
            request = new Param("OrderManageAction.UpdateQuoteDetailQty");
        }else{
            request = new Param("EditSaleOrderDetial");
        }
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("qty", qtyStr);
        request.setParameter("id", id);
        request.setParameter("prodid", prodidStr);
        // orprice is the product of price and quantity, each parsed as a decimal number.
        request.setParameter("orprice", BigDecimal.valueOf(StringUtil.parseDouble(orpriceStrs)).multiply(BigDecimal.valueOf(StringUtil.parseDouble(qtyStr))).stripTrailingZeros().toPlainString());
        // The price is sent as typed. For price "12.50" and quantity "3", orprice above is "37.5"
        // after trailing zeros are stripped.
        request.setParameter("price",orpriceStrs);
        request.setParameter("discountrate", "100");
        request.setParameter("guideid", "");
        request.setParameter("remark", "");
        request.setParameter("prodarea", "");
        request.setParameter("fitcar", "");
        okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                BaseApplication.getInstance().put("refresh", "refresh");
                getOrderDetail();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }

    public void showDeleteDialog(final String id) {
        // Deletion of a line runs only after the positive button, and the negative button just
        // closes the prompt.
        new AlertDialog.Builder(PayOrderDetailCartActivity.this).setTitle("提示").setMessage("您确认要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                deleteSaleOrderDetial(id);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    // 删除明细
    public void deleteSaleOrderDetial(final String idStr) {
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // Return lines go through deleteSalesReturnDetial with the id parsed to int.
        if(type==3){
            deleteSalesReturnDetial((int) StringUtil.parseDouble(idStr),midStr,new CommonBase.BaseResult() {

                @Override
                public void sucess(Object result) {
                    getOrderDetail();
                }

                @Override
                public void failue() {

                }
            });
        }else{
            Param request = null;
            // Sales orders and inquiries have their own line-delete endpoints.
            if(StringUtil.isSame(mDoctypeStr, "SO")){//销售订单
                request = new Param("DeleteSaleOrderDetial");
            }else if(StringUtil.isSame(mDoctypeStr, "SQ")){
                request = new Param("OrderManageAction.DeleteQuoteDetailQty");
            }else{
                // Any other doctype returns without sending or showing anything.
                return;
            }
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
            baseUrlManage.addUserInformation(request, this);
            request.setParameter("mid", midStr);
            request.setParameter("id", idStr);
            okHttpManage.execRequest(PayOrderDetailCartActivity.this, requestManage.postRequest(PayOrderDetailCartActivity.this, request), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue returnValue) {
                    if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                }

                @Override
                public void onSuccess(ReturnValue returnValue) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    BaseApplication.getInstance().put("refresh", "refresh");
                    getOrderDetail();
                }

                @Override
                public void onFailure(ReturnValue returnValue) {
                    if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
            });
        }
    }

    public void  saveSalesReturnMaster(int customerId,String priorityid ,String settleTypeIdStr,String resultTypeIdStr,String empid,String remarkStr,
                                       String creater,String creatername,String accid,String acccustomerid,String  reduceAmount,String taxtype,String ticketno,
                                       String returntype,String departmentid,String  drpid,String drpcode,String  id,final SaveSalesReturnMasterResult salesReturnMasterResult){
        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        loadDialog = DialogUtil.createLoadingDialog(PayOrderDetailCartActivity.this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        // All nineteen caller values are posted as given, except the creator, editor and their
        // names.
        Param request = new Param("SaveSalesReturnMaster");
        baseUrlManage.addUserInformation(request,this);
        request.setParameter("customerid", customerId);
        request.setParameter("priorityid", priorityid);
        request.setParameter("deliverid", settleTypeIdStr);
        request.setParameter("paymentid", resultTypeIdStr);
        request.setParameter("empid", empid);
        request.setParameter("remarks", remarkStr);
        // Creator and editor ids and names are always taken from the logged-in user.
        request.setParameter("creater",  BaseApplication.getInstance().userBean.userid);
        request.setParameter("creatername",  BaseApplication.getInstance().userBean.username);
        request.setParameter("accid", accid);
        request.setParameter("acccustomerid", acccustomerid);
        request.setParameter("decamt", reduceAmount);
        request.setParameter("taxtype", taxtype);
        request.setParameter("ticketno", ticketno);
        request.setParameter("returntype", returntype);
        request.setParameter("departmentid", departmentid);
        request.setParameter("drpid", drpid);
        request.setParameter("drpcode", drpcode);
        request.setParameter("mid",id);
        request.setParameter("editer",  BaseApplication.getInstance().userBean.userid);
        request.setParameter("editname",  BaseApplication.getInstance().userBean.username);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onError(Call arg0, ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                // Success always shows a fixed toast, whatever the server message is.
                ToastUtil.showToast(getApplicationContext(), "保存成功");
                if (salesReturnMasterResult !=null){
                    salesReturnMasterResult.sucess();
                }
            }
            @Override
            public void onFailure(ReturnValue returnValue) {
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }

    /**
     * 保存退货单回调
     */
    public interface SaveSalesReturnMasterResult {

        /**
         * Called only after the server accepted the return master, so implementations can reload
         * safely.
         */
        void sucess();
    }

    /**
     * 获取结算方式
     *
     */
    public interface  GetPayTypeListRequestResult{

        /**
         * Called once mTypes holds a non-empty list, from the cache or from the server.
         */
        void sucess();

        void failue();
    }

    /**
     * Fills mTypes from the cache or the server, then runs the callback.
     */
    public void getPayTypeList(final GetPayTypeListRequestResult geTypeListRequestResult,final int flag){

        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        try {


            // mTypes is refilled in place because the payment spinner's adapter holds this list.
            if(mTypes==null){
                mTypes=new ArrayList<>();
            }

            // The cache is a map from flag to list. When no map is stored, the exception is caught
            // and the code falls through to the request.
            Map<Integer, List<Map<String, Object>>> map = (Map<Integer, List<Map<String, Object>>>) BaseApplication
                    .getInstance().get("mPayTypes");

            // Only a non-empty cached list is used. An empty one also leads to a request.
            List<Map<String, Object>> list = map.get(flag);
            if(list!=null && list.size()>0){
                mTypes.clear();
                mTypes.addAll(list);
                geTypeListRequestResult.sucess();
                return;
            }
        } catch (Exception e) {

        }

        // An empty server result calls neither callback method, so the spinner stays empty.
        Param request = new Param("GetPayTypeList");
        baseUrlManage.addUserInformation(request,this);
        request.setParameter("flag", flag);
        request.setParameter("id", "");
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call arg0, ReturnValue returnValue) {
            }
            @Override
            public void onSuccess(ReturnValue returnValue) {
                List<Map<String,Object>> list = returnValue.getDataTableFieldValue("table");
                if (list != null && list.size()>0){
                    mTypes.clear();
                    mTypes.addAll(list);
                    // A new map holding only this flag replaces the stored cache, so lists cached
                    // under other flags are dropped.
                    Map<Integer, List<Map<String, Object>>> mPayTypes = new HashMap<>();
                    mPayTypes.put(flag, list);
                    BaseApplication.getInstance().put("mPayTypes", mPayTypes);
                    geTypeListRequestResult.sucess();
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }

    public interface GetDeliverTypeListRequestResult{

        /**
         * Called once mFreightType holds rows, from the cache or from the server.
         */
        void sucess();
    }
    /**
     * 物流方式或区域类型
     *
     * @param isSaleOrPur
     *            0 销售 1 采购
     * @param type
     *            10 为区域类型
     */
    public void getDeliverTypeList(final int isSaleOrPur, final int type,final GetDeliverTypeListRequestResult getDeliverTypeListRequestResult) {
        // The cache slot is chosen by type first, then by direction: type 10 uses "mAeraType",
        // otherwise 0 uses "mSaleDeliverType" and 1 uses "mPurDeliverType".
        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        try {
            if(mFreightType==null){
                mFreightType=new ArrayList<>();
            }
            List<Map<String, Object>> list = null; //区域类型
            if (type == 10) {
                list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
            } else {
                if (isSaleOrPur == 0) {
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
                } else if (isSaleOrPur == 1) {
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
                }
            }
            if(list !=null && list.size()>0){
                mFreightType.clear();
                mFreightType.addAll(list);
                getDeliverTypeListRequestResult.sucess();
                return;
            }
        } catch (Exception e) {
        }
        Param request = new  Param("GetDeliverTypeList");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("typeid", type);
        // The module code is 2 for purchase, 1 for sales and 0 for any other value.
        if (isSaleOrPur == 1) {
            request.setParameter("module", 2);
        } else if (isSaleOrPur == 0) {
            request.setParameter("module", 1);
        } else {
            request.setParameter("module", 0);
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onError(Call arg0, ReturnValue returnValue) {

            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");

                // Server rows are appended and the callback runs before the list is cached, so the
                // spinner updates first.
                if (list != null && list.size() > 0) {
                    // id name
                    mFreightType.addAll(list);
                    getDeliverTypeListRequestResult.sucess();

                    // The fetched list is stored in the slot the lookup above reads.
                    if (type == 10) {
                        BaseApplication.getInstance().put("mAeraType", list);
                    } else {
                        if (isSaleOrPur == 1) {
                            BaseApplication.getInstance().put("mPurDeliverType", list);
                        } else if (isSaleOrPur == 0) {
                            BaseApplication.getInstance().put("mSaleDeliverType", list);
                        }
                    }
                }
            }

            @Override

            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
    }

    /**
     * Opens a full-width search dialog. Typed text queries the endpoint for the given type, and
     * the result goes back through the handler.
     */
    public void showCustomDialog(final int isReceiveOrPay, String initStr, final int type,
                                 final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
        // Each opening starts with no tapped row, so the dismiss listener treats the text as typed
        // until a row is picked.
        mCarIdStr="";
        isClickDimiss =0;
        mfuzzyQueryDialog = new Dialog(PayOrderDetailCartActivity.this, R.style.alertViewtouming);
        View dialogView = getLayoutInflater()
                .inflate(R.layout.dlg_search_list, null);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        // Types 1, 13 and 16 set their own label. Other types keep the layout's default label.
        if (type == 1) {
            tvName.setText("供应商");
        }else if(type==13){
            tvName.setText("连锁门店");
        }else if(type==16){
            tvName.setText("收货人");
        }
        final EditText etCustom = (EditText) dialogView
                .findViewById(R.id.et_custom);
        // The previous value is shown with the cursor at its end, and the keyboard is requested at
        // once.
        etCustom.setText(initStr);
        if (!StringUtil.isEmpty(initStr)) {
            etCustom.setSelection(initStr.length());
        }
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        KeyboardMonitorUtil.showInput(PayOrderDetailCartActivity.this, etCustom);
        final ListView lvSearchList = (ListView) dialogView
                .findViewById(R.id.lv_search_list);
        final LinearLayout lr_click = (LinearLayout) dialogView
                .findViewById(R.id.lr_click);
        // Types 13 and 16/18 pass a display mode to the adapter. Other types use the default rows.
        mListSearch = new ArrayList<>();
        if (type==13) {
            hjsearchAdapt = new HjSearchAdapt(PayOrderDetailCartActivity.this, mListSearch,"13");
        } else if(type==16 || type==18){
            hjsearchAdapt = new HjSearchAdapt(PayOrderDetailCartActivity.this, mListSearch,"16");
        }else {
            hjsearchAdapt = new HjSearchAdapt(PayOrderDetailCartActivity.this, mListSearch);
        }
        lvSearchList.setAdapter(hjsearchAdapt);
        etCustom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str;
                final String serachKeyWord = etCustom.getText().toString();

                // Characters removed by stringFilter are written back. That setText re-enters this
                // watcher, which then finds the text unchanged and searches.
                str = StringUtil.stringFilter(serachKeyWord);
                if (!StringUtil.isSame(str, serachKeyWord)) {
                    etCustom.setText(str);
                    etCustom.setSelection(str.length());
                }
                // Type 1 searches vendors, 13 searches "shop" names and 16 or 18 search "link_man"
                // names. Empty text clears the results.
                if (!StringUtil.isEmpty(str)){
                    if (type == 1) {
                        // 供应商
                        commonWarehouse.getVendorsList(isReceiveOrPay, str, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue returnValue) {
                                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
                                // A search with no hits keeps the earlier results on screen. Only
                                // a failure clears them.
                                if (null != list && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue returnValue) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Call arg0, ReturnValue returnValue) {

                            }
                        });
                    }  else if(type==13){
                        //连锁门店
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"shop",new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue returnValue) {
                                List<Map<String,Object>> list = returnValue.getDataTableFieldValue("data");
                                if (list!=null && list.size()>0){
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue returnValue) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Call arg0, ReturnValue returnValue) {

                            }
                        });
                    }else if (type==16 || type==18){
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"link_man",new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue returnValue) {
                                List<Map<String,Object>> list = returnValue.getDataTableFieldValue("data");
                                if (list!=null && list.size()>0){
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue returnValue) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Call arg0, ReturnValue returnValue) {

                            }
                        });
                    }
                }else{
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }
            }
        });
        // Tapping the outer area closes the dialog through the dismiss listener below.
        lr_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mfuzzyQueryDialog.dismiss();
            }
        });
        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int integer, long l) {
                Map<String, Object> map = mListSearch.get(integer);
                // Marks a picked row, then fills the field from prodname, name or companyname, in
                // that order of preference.
                isClickDimiss =1;
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    etCustom.setText(map.get("prodname").toString());
                }else if (!StringUtil.isEmpty(map.get("name"))){
                    etCustom.setText(map.get("name").toString());	// 供应商，客户名称
                }else if (!StringUtil.isEmpty(map.get("companyname"))){
                    etCustom.setText(map.get("companyname").toString());	// 供应商，客户名称
                }
                handleFullDialogItemClickEvent.itemclick(integer);
            }
        });
        mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // On close, empty text calls noValueListenener. For types 0 to 22, text that was
                // typed rather than picked goes to setValue.
                KeyboardMonitorUtil.hiddenInput(PayOrderDetailCartActivity.this, etCustom);
                String serachKeyWord = etCustom.getText().toString();
                if (StringUtil.isEmpty(serachKeyWord)) {
                    handleFullDialogItemClickEvent.noValueListenener();
                }else if (type==1 || type==0 || type==2 || type==3 || type==4 || type==5
                        || type==6 || type==7 || type==8 || type==9 || type==10 || type==11 || type==12 || type==13 || type==14 || type==15 || type==16 || type==17 || type==18 || type==19 || type==20 || type==21 || type==22){
                    //未从列表中选择时，保留手动输入的内容
                    if (isClickDimiss ==0) {
                        handleFullDialogItemClickEvent.setValue(serachKeyWord);
                    }
                }
            }
        });
        // The dialog is pinned to the top-left corner and stretched to the full screen width.
        Window dialogWindow = mfuzzyQueryDialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        mfuzzyQueryDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext());
        dialogWindow.setAttributes(lp);
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();
    }
    //审核单据
    public void auditDocno(final int billType, final String docnoStr,
                           final String idStr, String customidStr, final BaseAuditDocnoResult baseAuditDocnoResult){

        // The billType mapping is listed in the comment below. Any other value sends no billType.
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        //billType 0 SO, 1 ST, 2 PP, 3 SP, 4 SI, 5 SQ
        Param request = new Param("AuditDocno");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        if (billType==0) {
            request.setParameter("billType", "SO");//单据种类
        }else if (billType==1) {
            request.setParameter("billType", "ST");
        }else if (billType==2) {
            request.setParameter("billType", "PP");
        }else if (billType==3) {
            request.setParameter("billType", "SP");
        }else if (billType==4){
            request.setParameter("billType", "SI");
        }else if (billType==5){
            request.setParameter("billType", "SQ");
        }
        // State 1 is sent together with the user's chain name as username.
        request.setParameter("state", 1);
        request.setParameter("docno", docnoStr);//单号
        request.setParameter("id", idStr);
        request.setParameter("username", BaseApplication.getInstance().userBean.chainname);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                baseAuditDocnoResult.sucess();
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                // State -2 suppresses the toast, but the failure callback still runs so the caller
                // can react.
                if (returnValue != null) {
                    if (returnValue.State != -2) {
                        ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                    }
                    baseAuditDocnoResult.failue(returnValue);
                }
            }
        });
    }

    /**
     * Function:审核回调
     *
     */
    public interface BaseAuditDocnoResult {

        void sucess();

        void failue(ReturnValue returnValue);
    }

    /**
     * 获取退货原因列表
     */

    public void bindsReturnReasonItme(final SaleReturnResult saleReturnResult) {

        // Return reasons are cached application-wide under "mReturnReason". The request runs only
        // when that cache is missing or empty.
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        try {
            // A cast or lookup problem is caught and leads to the server request.
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mReturnReason");
            if (list != null && list.size() > 0) {
                saleReturnResult.sucess(list);
                return;
            }
        } catch (Exception e) {
        }

        Param request = new Param("BindsReturnReasonItme");
        baseUrlManage.addUserInformation(request,this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call arg0, ReturnValue returnValue) {

            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
                // An empty reason list calls neither callback method, so the reason spinner stays
                // empty.
                if (list != null && list.size() > 0) {
                    BaseApplication.getInstance().put("mReturnReason", list);
                    saleReturnResult.sucess(list);
                }
            }
            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                saleReturnResult.failue();
            }
        });
    }

    public interface  SaleReturnResult{
        void sucess(List<Map<String, Object>> list);
        void failue();
    }

    /**
     * 获取仓库列表
     */
    protected void GetStoresList(String kind, String cansell, String canpur, final GetWarehouseListRequestResult getWarehouseListRequestResult) {
        // Without a logged-in user it returns silently, with no toast and no callback.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }
        Param request = new Param("GetStoresList");
        baseUrlManage.addUserInformation(request,this);
        request.setParameter("kind", kind);
        request.setParameter("cansell", cansell);
        request.setParameter("canpur", canpur);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call arg0, ReturnValue returnValue) {
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
                // Only a non-empty list reaches the callback, and a null callback is tolerated on
                // both paths.
                if (list != null && list.size() > 0) {
                    if (getWarehouseListRequestResult != null) {
                        getWarehouseListRequestResult.sucess(list);
                    }
                }

            }
            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                if (getWarehouseListRequestResult != null) {
                    getWarehouseListRequestResult.failue();
                }
            }
        });
    }

    /**
     *
     * Function:获取仓库
     *
     */
    public interface GetWarehouseListRequestResult {

        void sucess(List<Map<String, Object>> list);

        void failue();
    }
    // 编辑销售退货选择完零件内容的保存
    public void editSalesReturnDetial(String idStr ,String qtyStr ,String price,int reasonId, int resultTypeIdStr,String midStr,String whidStr,String remarkStr,final CommonBase.BaseResult baseResult) {
        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // qty arrives already negated by the caller, and reasonId and the warehouse come from the
        // dialog's current choices.
        Param request = new Param("EditSalesReturnDetial");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("id", idStr);
        request.setParameter("qty",qtyStr);//退货数量
        request.setParameter("price", price);//单价
        request.setParameter("reason", reasonId);//退货原因
        // The handling type sent as "type" is the launch returntype passed in by the caller.
        request.setParameter("type", resultTypeIdStr);//处理方式
        request.setParameter("mid", midStr);//退货单id
        request.setParameter("whid", whidStr);//仓库id
        request.setParameter("remark", remarkStr);//备注
        request.setParameter("vocherprice", "");
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                // A toast appears only when the server sent a message. The success callback always
                // runs afterwards.
                if (!StringUtil.isEmpty(returnValue.Message)){
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
                baseResult.sucess("");
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                baseResult.failue();
            }
        });
    }
    //销售退货删除单个零件
    public void deleteSalesReturnDetial(int id, String salesReceiptIdStr, final CommonBase.BaseResult baseResult) {
        if (BaseApplication.getInstance().userBean==null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // The loading dialog closes here only on failure. On success the callback's detail reload
        // closes it.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.show();
        Param request = new Param("DeleteSalesReturnDetial");
        baseUrlManage.addUserInformation(request,this);
        request.setParameter("id",id);
        request.setParameter("mid", salesReceiptIdStr);//退货单id
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {

            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                if (returnValue != null){
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
                // The callback gets null as its result. The caller here only reloads the detail.
                baseResult.sucess(null);
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                if (returnValue != null){
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                }
                if (loadDialog != null && !PayOrderDetailCartActivity.this.isFinishing()) loadDialog.dismiss();
                baseResult.failue();
            }
        });
    }

    /**
     * Callback used by the row-edit overload of showCustomDialog. It has the same methods as the
     * search-dialog handler: a picked position, a cleared field, and typed text kept without a
     * pick.
     */
    public interface HandleFullDialogItemClickEvent {
        void itemclick(int position);

        void noValueListenener();

        void setValue(String value);
    }
}
