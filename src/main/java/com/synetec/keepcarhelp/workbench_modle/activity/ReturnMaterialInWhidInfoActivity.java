/*
 * Builds, shows and saves a return-material slip for a repair order. onCreate reads repairid, mid
 * and repaircode from the Intent, then serRepair_GetSerRepairrpById loads either an existing slip
 * (when the "outInWhid" extra is present) or the repair's rows for a new slip. Rows go into mList,
 * which the adapter shares. Header values go into docno, dates, empname and empid, which
 * setBottmData writes to the views and which the contact dialog and date picker can change. Each
 * save button posts an add or an update request built from rows with a non-empty num, and
 * isButtonClick holds off a second request until a callback resets it.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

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
import com.synetec.keepcarhelp.workbench_modle.adapter.ReturnMaterialInWhidInfoAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReturnMaterialInWhidInfoActivity extends BaseActivity implements View.OnClickListener,DataPickerPopWindow.PopDataPickerWindow {
    ListView4ScrollView lv;;
    LinearLayout lr_whid,lr_linkName,lr_time;
    TextView tv_dcono,tv_time,tv_linkName;
    TextView tv_repair_name,tv_repair_Nchange,tv_repair_change;
    TextView tv_repairDcono,tv_repairTime;
    TextView tv_save,tv_save_orexamine;//tv_save保存，tv_save_orexamine保存并审核
    /**
     * This is the same list instance handed to the adapter in initView, so it is refilled in place
     * with clear/addAll and then notifyDataSetChanged. Every element is a ProdSelectModle, and the
     * save methods cast each one back to that type.
     */
    List<Object> mList=new ArrayList<>();
    ReturnMaterialInWhidInfoAdapter returnMaterialInWhidInfoAdapter;
    //Intent获取
    String repairid = "",mid = "",repaircode = "";
    //DataPickerPopWindow
    DataPickerPopWindow dataPickerPopWindow;
    //返回值处理
    List<ReturnMaterialInWhidInfoModle> repairdetails,repair_headers,rt_headers,rp_headers;
    /**
     * Each load sets only the lists its mode needs. In edit mode rt_details ends up in mList; in
     * new mode rp_details does.
     */
    List<ProdSelectModle>rt_details,rp_details;
    //保存需要参数
    String docno = "",dates = "",empname = "",empid = "";
    //工作台接口管理类及进行网络请求
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;


    /**
     * Set to false when a save starts, and set back to true in every one of the add and update
     * callbacks (onError, onSuccess, onFailure). Until then, further taps only re-show the loading
     * dialog.
     */
    private boolean isButtonClick=true; //保存防止重复点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_material_in_whid_info);
        super.onCreate(savedInstanceState);
        //Intent获取
        repairid = getIntent().getStringExtra("repairid");
        // getStringExtra returns null when an extra is absent, so a missing extra replaces the ""
        // default with null before it reaches the request builders.
        mid = getIntent().getStringExtra("mid");
        repaircode = getIntent().getStringExtra("repaircode");
        initView();
    }

    public void initView() {
        setActivityTitle("退料单");
        lv = (ListView4ScrollView) findViewById(R.id.lv);
        lr_whid = (LinearLayout) findViewById(R.id.lr_whid);
        lr_linkName = (LinearLayout) findViewById(R.id.lr_linkName);
        lr_time = (LinearLayout) findViewById(R.id.lr_time);
        tv_dcono = (TextView) findViewById(R.id.tv_dcono);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save_orexamine = (TextView) findViewById(R.id.tv_save_orexamine);
        tv_repairDcono = (TextView) findViewById(R.id.tv_repairDcono);
        tv_repairTime = (TextView) findViewById(R.id.tv_repairTime);
        tv_repair_name = (TextView) findViewById(R.id.tv_repair_name);
        tv_repair_Nchange = (TextView) findViewById(R.id.tv_repair_Nchange);
        tv_repair_change = (TextView) findViewById(R.id.tv_repair_change);
        returnMaterialInWhidInfoAdapter = new ReturnMaterialInWhidInfoAdapter(this, mList);
        lv.setAdapter(returnMaterialInWhidInfoAdapter);

        lr_linkName.setOnClickListener(this);
        lr_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_save_orexamine.setOnClickListener(this);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage=OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        // The same "outInWhid" check is repeated in the load callback and in both save cases. The
        // extra therefore decides the request tag (3 or 1), how the response is parsed, and
        // whether saving calls update or add.
        if(getIntent().hasExtra("outInWhid")){
            //入库单进来
            lr_linkName.setEnabled(false);
            lr_time.setEnabled(false);
            serRepair_GetSerRepairrpById(3);
            setActivityTitle("修改退料单");
        }else {
            serRepair_GetSerRepairrpById(1);
            setActivityTitle("新建退料单");

        }

        // "isexamine" makes the screen read-only by hiding both save buttons, whichever load mode
        // is used.
        if(getIntent().hasExtra("isexamine")){
            tv_save.setVisibility(View.GONE);
            tv_save_orexamine.setVisibility(View.GONE);
            setActivityTitle("退料单明细");
        }else {
            tv_save.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lr_linkName:
                // The dialog's result list lives on the ShowCustomTopDialogUtil singleton.
                // itemclick reads the chosen row from its mListSearch by position.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(ReturnMaterialInWhidInfoActivity.this, empname, 7, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {

                        if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !ReturnMaterialInWhidInfoActivity.this.isFinishing()) {
                            ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
                        }

                        Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);

                        // A row with an empty username or userid keeps the previous value for that
                        // field rather than clearing it, so name and id can end up from different
                        // picks.
                        if (!StringUtil.isEmpty(map.get("username"))) {
                            empname = map.get("username").toString();
                        }

                        if (!StringUtil.isEmpty(map.get("userid"))) {
                            empid = map.get("userid").toString();
                        }
                        tv_linkName.setText(empname);
                    }

                    @Override
                    public void noValueListenener() {
                        empname = "";
                        empid = "";
                        tv_linkName.setText(empname);
                    }

                    @Override
                    public void setValue(String carStr) {
                        // Free text typed in the dialog becomes the contact name with empid
                        // cleared. The add request then sends an empty createempid alongside the
                        // typed name.
                        empname = carStr;
                        empid = "";
                        tv_linkName.setText(empname);
                    }
                });
                break;
            case R.id.lr_time:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The picker is created only once, seeded with today's date, and then reused on
                // later taps. SaveData receives the chosen date through the listener registered
                // here.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(ReturnMaterialInWhidInfoActivity.this, year, month, day, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // The window is dimmed to 0.4 alpha while the picker shows, and the dismiss
                // listener restores it to 1.
                dataPickerPopWindow.backgroundAlpha(this,0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                    public void onDismiss(){
                        dataPickerPopWindow.backgroundAlpha(ReturnMaterialInWhidInfoActivity.this ,1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.tv_save:
                if (isButtonClick==true){
                    isButtonClick=false;
                    if(getIntent().hasExtra("outInWhid")){
                        // State "0" comes from the plain save button and "1" from save-and-review.
                        // Otherwise both cases run the same path.
                        serRepair_UpdateSerReturnProduct("0");
                    }else {
                        serRepair_AddSerReturnProduct("0");
                    }
                }else {
                    showLoadDialog("正在加载,请稍后...");
                }
                break;
            case R.id.tv_save_orexamine:
                if (isButtonClick==true){
                    isButtonClick=false;
                    if(getIntent().hasExtra("outInWhid")){
                        serRepair_UpdateSerReturnProduct("1");
                    }else {
                        serRepair_AddSerReturnProduct("1");
                    }
                }else {
                    showLoadDialog("正在加载,请稍后...");
                }
                break;
        }
    }

    /**
     * 退料新增编辑获取数据接口
     * @param tag
     */
    public void serRepair_GetSerRepairrpById(int tag) {
        // On onError only the dialog is dismissed, with no message, so the screen stays blank.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_GetSerRepairrpById(this,tag,repairid,mid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                if(getIntent().hasExtra("outInWhid")){
                    //入库单进来
                    repairdetails = result.getPersons("header",ReturnMaterialInWhidInfoModle.class);
                    // In edit mode the rows come from "detail", the slip header from "header"
                    // (only its docno is used) and the repair summary from "repair_header".
                    rt_details = result.getPersons("detail",ProdSelectModle.class);
                    repair_headers = result.getPersons("repair_header",ReturnMaterialInWhidInfoModle.class);

                    if(rt_details!=null&&rt_details.size()!=0){
                        for (int i=0;i<rt_details.size();i++){
                            ProdSelectModle prodSelectModle = rt_details.get(i);
                            // rt holds the row's existing returns as a trimmed number string. For
                            // example, returns "2" parses to 2.0, whose string "2.0" is passed to
                            // subZeroAndDot. num is preset from qty so that an unedited row is
                            // still sent on update.
                            prodSelectModle.rt = StringUtil.subZeroAndDot(MyDoubleUtil.parseDouble(prodSelectModle.returns)+"");
                            prodSelectModle.num = prodSelectModle.qty;
                        }
                    }


                    if(repairdetails!=null&&repairdetails.size()!=0){
                        docno = repairdetails.get(0).docno;
                    }


                    if(repair_headers!=null&&repair_headers.size()!=0){
                        // Date and contact are taken from the repair header, not the slip header,
                        // and are shown in the disabled rows.
                        dates = repair_headers.get(0).dts;
                        empname = repair_headers.get(0).linkmanname;
                        empid = repair_headers.get(0).linkmanid;
                    }

                    mList.clear();
                    // If the server sends no "detail" list, rt_details is null and the list stays
                    // empty.
                    if(rt_details!=null){
                        mList.addAll(rt_details);
                    }

                }else {
                    repairdetails = result.getPersons("repairdetail",ReturnMaterialInWhidInfoModle.class);
                    rt_headers = result.getPersons("rt_header",ReturnMaterialInWhidInfoModle.class);
                    rp_headers = result.getPersons("rp_header",ReturnMaterialInWhidInfoModle.class);
                    rp_details = result.getPersons("rp_detail",ProdSelectModle.class);
                    rt_details = result.getPersons("rt_detail",ProdSelectModle.class);
                    repair_headers = result.getPersons("repair_header",ReturnMaterialInWhidInfoModle.class);

                    if(rp_details!=null&&rp_details.size()!=0){
                        for (int i=0;i<rp_details.size();i++){
                            ProdSelectModle prodSelectModle = rp_details.get(i);

                            // For a new slip, rt is qty plus rqty. For example, qty "3" and rqty
                            // "1.5" give 4.5, and "4.5" is passed to subZeroAndDot. num is not
                            // preset here, so a row is sent only after num is filled in through
                            // the adapter.
                            prodSelectModle.rt = StringUtil.subZeroAndDot((MyDoubleUtil.parseDouble(prodSelectModle.qty)+MyDoubleUtil.parseDouble(prodSelectModle.rqty))+"");

                        }
                    }

                    // The placeholder docno is display text only. The add request does not send
                    // docno; it sends the current time from getTime1 and the logged-in user as
                    // creator, which the contact dialog and date picker can replace.
                    docno = "保存后系统自动生成";
                    dates = MyTimeUtils.getTime1();
                    empname = BaseApplication.getInstance().userBean.name;
                    empid = BaseApplication.getInstance().userBean.userid;

                    mList.clear();
                    // As in edit mode, a missing "rp_detail" list leaves the list empty.
                    if(rp_details!=null){
                        mList.addAll(rp_details);
                    }
                }
                returnMaterialInWhidInfoAdapter.notifyDataSetChanged();
                // Must run after docno, dates, empname, empid and repair_headers are set in either
                // branch, since it copies them into the views.
                setBottmData();


            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialInWhidInfoActivity.this, result.Message);
                }
            }

        });
    }


    /**
     * 退料单新增接口
     * @param state
     */
    public void serRepair_AddSerReturnProduct(String state){
        showLoadDialog("正在加载,请稍后...");

        // These locals shadow the fields of the same name. receiveid and receivecode are always
        // sent as "0".
        String repairid = this.repairid;
        String receiveid = "0";
        String repaircode = this.repaircode;
        String receivecode = "0";
        String createempid = empid;
        String createempname = empname;
        String date = dates;
        String details = "";

        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            ProdSelectModle bean = (ProdSelectModle) mList.get(i);
            // Only rows with a non-empty num are sent, each as "prodid^num^price^whid" followed by
            // a comma. For example, rows p1 (num "2", price 10, whid w1) and p2 (num "") give
            // "p1^2^10^w1,", and the trailing comma is then cut off.
            if (!StringUtil.isEmpty(bean.num)) {
                buffer1.append(bean.prodid+"^"+ bean.num+"^"+bean.price+"^"+bean.whid).append(",");
            }
        }
        // If no row has a num, the buffer stays empty and details is sent as "".
        if (!StringUtil.isEmpty(buffer1.toString())) {
            details = buffer1.substring(0, buffer1.length() - 1);
        }


        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_AddSerReturnProduct(this,state,repairid,receiveid,repaircode,receivecode,createempid,createempname,date,details)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();

                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialInWhidInfoActivity.this, result.Message);
                    // The screen closes after a saved slip; a refused save shows its message and
                    // stays open. On a network error (onError) it stays open with no message, and
                    // the button is unlocked again.
                    finish();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialInWhidInfoActivity.this, result.Message);
                }
            }

        });
    }


    /**
     * 退料单修改接口
     * @param state
     */
    public void serRepair_UpdateSerReturnProduct(String state){
        showLoadDialog("正在加载,请稍后...");
        String details = "";
        StringBuffer buffer1 = new StringBuffer();
        // Update sends only the detail row id and its num, as "id^num" entries separated by
        // commas. For example, ids 5 and 6 with nums "1" and "2" give "5^1,6^2". Unlike add, no
        // price, product or warehouse is included.
        for (int i = 0; i < mList.size(); i++) {
            ProdSelectModle bean = (ProdSelectModle) mList.get(i);
            if (!StringUtil.isEmpty(bean.num)) {
                buffer1.append(bean.id+"^"+ bean.num).append(",");
            }
        }
        if (!StringUtil.isEmpty(buffer1.toString())) {
            details = buffer1.substring(0, buffer1.length() - 1);
        }

        // mid identifies the slip being changed, the same value used to load it.
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_UpdateSerReturnProduct(this,state,mid,details)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();

                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialInWhidInfoActivity.this, result.Message);
                    // As with add, the screen closes once a non-null success result has been
                    // shown.
                    finish();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick=true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialInWhidInfoActivity.this, result.Message);
                }
            }

        });
    }

    /**
     * The first three views show the values the load or the user set. The repair summary block is
     * filled only when a repair_header came back; otherwise those views keep their previous text.
     */
    public void setBottmData(){
        tv_dcono.setText(docno);
        tv_linkName.setText(empname);
        tv_time.setText(dates);

        if(repair_headers!=null&&repair_headers.size()!=0){
            tv_repairDcono.setText(repair_headers.get(0).docno);
            tv_repairTime.setText(repair_headers.get(0).dts);
            tv_repair_name.setText(repair_headers.get(0).platenumber+"  "+repair_headers.get(0).creatorname);
            // The repair summary is shown as p items and d pieces, followed by the returnable rc
            // items and rq pieces. For example, p=3 and d=5 give "3项5件".
            tv_repair_Nchange.setText(repair_headers.get(0).p+"项"+repair_headers.get(0).d+"件");
            tv_repair_change.setText("可退:"+repair_headers.get(0).rc+"项"+repair_headers.get(0).rq+"件");
        }
    }

    @Override
    public void SaveData(String birthday) {
        dates = birthday;
        tv_time.setText(birthday);
    }
}
