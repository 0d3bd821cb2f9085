/*
 * Builds one stock-check document: the user picks a warehouse in a dialog that opens on creation,
 * then adds parts by hardware-scanner broadcast, typed search text, camera scan or a manual-add
 * screen. Each added barcode is posted as ScanProductForOrder, and the first successful response
 * supplies midStr, the document id. Every later request (detail list, quantity edit, shelf edit,
 * delete, audit) carries that id. After each change, onRefresh reloads page 1 of the detail rows
 * and the header totals into mList, which the adapter shares. Leaving with a document open asks
 * whether to audit it: yes sends the audit, no sends FirstAuditStkCheck, and either path then
 * closes the screen.
 */
package com.synetec.keepcarhelp.warehouse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.DtProducts;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.util.AlertSetCountDialog;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.VibratorUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Pager;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.warehouse.adapter.AddInventoryAdapt;
import com.synetec.keepcarhelp.warehouse.modle.DtStkCheckDetials;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *新增盘点
 */
public class AddInventoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    ListView lvList;
    /**
     * Rows shown by the list; the adapter holds this same list, so it is cleared or appended in
     * place and then notified rather than replaced.
     */
    List<DtStkCheckDetials> mList;
    TextView tvWarehouse;//仓库名
    /**
     * Label inside the most recently built warehouse dialog; reassigned each time
     * initaddWarehouseDialog runs, so a warehouse pick updates the latest dialog.
     */
    TextView tv_key;//仓库选择
    /**
     * Header line showing the counted item and piece totals, filled by initHead after each reload.
     */
    TextView tv_shipan;
    private boolean isButtonClick = true;
    /**
     * Backs the list, which calls back into altercount, initDialog and deleteStkCheckDetail.
     */
    AddInventoryAdapt mAddInventoryAdapt;
    public CommonWarehouse commonWarehouse;
    /**
     * One-based page index for getSaleReturnDetail; onRefresh resets it to 1 and onLoadMore
     * advances it.
     */
    int page = 1;
    /**
     * Name of the chosen warehouse; the dialog's OK button does nothing while this is empty.
     */
    String warehouseStr;
    /**
     * Id of the chosen warehouse, sent as storeId with every scan.
     */
    String warehouseId;
    /**
     * The warehouse selection dialog; the back-key listener dismisses it and closes the screen.
     */
    Dialog agreeRefundDialog;
    /**
     * Document id. It stays empty until a scan succeeds or onStart receives one, and whether it is
     * empty decides the back behaviour, the audit toast and the first-scan analytics event.
     */
    String midStr;
    /**
     * Reference price typed after the server answers a scan with State 2; it is sent with the
     * retried scan and cleared once a scan succeeds.
     */
    String upconsultpriceStr;
    /**
     * Set to the newest instance in onCreate.
     */
    static AddInventoryActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory);
        // Supplies the audit, store-list and detail-edit requests that the handlers below use.
        this.commonWarehouse = new CommonWarehouse(this);
        initView();
        activity = this;
    }


    private void initView() {
        // The search row is hidden on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.shougongAdd).setOnClickListener(this);
        findViewById(R.id.saomatianjia).setOnClickListener(this);
        findViewById(R.id.tv_shenghe).setOnClickListener(this);
        TextView tvTitle= (TextView) findViewById(R.id.title);
        tv_shipan= (TextView) findViewById(R.id.tv_shipan);
        tvTitle.setText("盘点");
        tvWarehouse= (TextView) findViewById(R.id.tv_warehouse);
        tvWarehouse.setOnClickListener(this);//仓库选择
        EditText etSearch= (EditText) findViewById(R.id.editText);
        // Text confirmed from the keyboard is treated as a barcode and goes down the same path as
        // a scanner hit; empty input is ignored.
        KeyboardMonitorUtil.editSearchKey(this, etSearch, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                if(!StringUtil.isEmpty(keyStr)){
                    scanProductForOrder(keyStr);
                }
            }

            @Override
            public void failue() {

            }
        });
        lvList = (ListView) findViewById(R.id.lv_list);
        mList = new ArrayList<DtStkCheckDetials>();
        mAddInventoryAdapt = new AddInventoryAdapt(this, mList);
        lvList.setAdapter(mAddInventoryAdapt);
        // The warehouse dialog opens at once so a warehouse, whose id is sent as storeId, is
        // chosen before anything is scanned.
        initaddWarehouseDialog();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Registered in onResume and removed in onPause, so hardware scans reach this screen only
        // while it is in the foreground.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String value, String originalCode) {
                String objStr=value;
                if(!StringUtil.isEmpty(objStr)){
                    scanProductForOrder(objStr);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-empty value under "warehouse" is reset to "" before use, so it is taken only once.
        // It becomes midStr, the caller gets RESULT_OK, and page 1 of that document loads. For
        // example, a stored "57" makes midStr "57" and shows document 57's rows.
        Object object=KeepCarHelpApplication.getInstance().get("warehouse");
        if(!StringUtil.isEmpty(object)){
            KeepCarHelpApplication.getInstance().put("warehouse","");
            showLoadDialog();
            midStr=object.toString();
            setResult(RESULT_OK);
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warehouse:
                initaddWarehouseDialog();//仓库选择
                break;
            case R.id.saomatianjia:
                Intent intentSao=new Intent(this,MipcaActivityCapture.class);
                // Request code 99 is matched in onActivityResult, which reads the barcode back
                // from the "productId" extra.
                intentSao.putExtra("morevalue",1);
                startActivityForResult(intentSao,99);//扫码
                break;
            case R.id.shougongAdd:

                Intent intent2 = new Intent(this, MarketCatShouGongActivity.class);
                // The manual-add screen gets the current document id, which can still be empty,
                // along with pag_in 3.
                intent2.putExtra("mid", midStr);
                intent2.putExtra("pag_in", 3);
                startActivity(intent2);
                break;
            case R.id.rl_back:
                // With no document there is nothing to audit, so back just closes. Otherwise the
                // user must choose between auditing and the first-audit request before the screen
                // closes.
                if(StringUtil.isEmpty(midStr)){
                    finish();
                }else{
                    DialogUtil.getConfirmDialog_finish(this, "是否该单据审核?", false, new DialogDismissResult() {
                        @Override
                        public void sucess() {
                            // Same audit call as the audit button. On success the document id is
                            // stored under "inventoryrefresh" before finishing, so another screen
                            // can find it.
                            commonWarehouse.auditStkCheck(3, "",midStr,new ResponseCallback() {

                                @Override
                                public void onError(Call call, ReturnValue result) {

                                }

                                @Override
                                public void onSuccess(ReturnValue result) {
                                    BaseApplication.getInstance().put("inventoryrefresh", midStr);
                                    finish();
                                }

                                @Override
                                public void onFailure(ReturnValue result) {

                                }
                            });
                        }
                        @Override
                        public void onFailure() {
                            // Declining the audit sends FirstAuditStkCheck through getDatas, which
                            // finishes the screen on success or failure.
                            getDatas();
                        }
                    });
                }
                break;
            case R.id.tv_shenghe:
                if(StringUtil.isEmpty(midStr)){
                    // Tapping audit with no document id only shows a toast and sends no request.
                    ToastUtil.showToast(getApplicationContext(), "还没有配件");
                }else{
                    // isButtonClick stops a second audit request while one is in flight. It is set
                    // back to true when the request ends, so the audit can be tried again after
                    // an error or failure.
                    if(isButtonClick){
                        isButtonClick=false;
                        commonWarehouse.auditStkCheck(3, "",midStr,new ResponseCallback() {

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                isButtonClick=true;
                                dismissLoadDialog();
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                            }

                            @Override
                            public void onSuccess(ReturnValue result) {
                                isButtonClick=true;
                                // Records the audit in both analytics services with the shared
                                // parameters.
                                MobclickAgent.onEvent(AddInventoryActivity.this, "check_audit_bills", UmengparameterUtils.setParameter());
                                StatService.onEvent(AddInventoryActivity.this, "check_audit_bills","check_audit_bills",1,UmengparameterUtils.setParameter());
                                // Stores the document id under "inventoryrefresh" in the
                                // application store before closing.
                                KeepCarHelpApplication.getInstance().put("inventoryrefresh", midStr);
                                finish();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                isButtonClick=true;
                                dismissLoadDialog();
                                if (result != null) {
                                    ToastUtil.showToast(getApplicationContext(), result.Message);
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                                }
                            }
                        });
                    }else{
                        // A repeated tap while an audit is pending sends nothing and only shows
                        // the load dialog again.
                        showLoadDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 ) {
            // A cancelled scan returns no result and is ignored; a returned but empty barcode
            // shows a toast instead of posting.
            if(resultCode==RESULT_OK) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    scanProductForOrder(barCodeStr);
                }else{
                    Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }
    /**获取可用的仓库列表
     */
    private void getWareHouse() {
        // Loads the stores for warehouse selection (argument 1) and shows them in a picker. A pick
        // sets warehouseId and warehouseStr and writes the name to both the dialog label and the
        // screen label.
        showLoadDialog();
        commonWarehouse.getAvailableStrores(1,this, new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows of the dtStore table are mapped to DtProducts; only their id and name
                // fields are used here.
                List<DtProducts> dtProducts=result.getPersons("dtStore", DtProducts.class);
                // The picker takes a List<Object>, so the typed rows are copied into one.
                List<Object> list= new ArrayList<>();
                list.addAll(dtProducts);
                DialogUtil.initDialog(AddInventoryActivity.this, list,0, new CommonBase.BaseResult() {
                    @Override
                    public void sucess(Object object) {
                        DtProducts dtProducts=(DtProducts) object;
                        warehouseId=dtProducts.id;
                        warehouseStr=dtProducts.name;
                        // tv_key belongs to the most recent warehouse dialog; the check guards the
                        // update in case none has been built.
                        if(tv_key!=null){
                            tv_key.setText(warehouseStr);
                        }
                        tvWarehouse.setText(warehouseStr);



                    }

                    @Override
                    public void failue() {

                    }
                });
            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });
    }

    public void initaddWarehouseDialog(){
        // A new dialog and view are built on every call, replacing the field's dialog and tv_key
        // rather than reusing them.
        agreeRefundDialog=new Dialog(this,R.style.alertView2);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dlg_add_warehouse, null);
        tv_key= (TextView) dialogView.findViewById(R.id.tv_key);
        ImageView ivSearch= ( ImageView) dialogView.findViewById(R.id.iv_search);
        ImageView view= (ImageView) dialogView.findViewById(R.id.iv_scane);
        // warehouseStr is reset to the starting text of the newly inflated label, which decides
        // both the OK button's behaviour and whether an outside touch may cancel.
        warehouseStr=tv_key.getText().toString();
        tv_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWareHouse();
            }
        });//点击选择仓库

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWareHouse();
            }
        });//点击选择仓库
        // Back on this dialog closes the whole screen, so the user cannot reach the list without
        // picking a warehouse or leaving.
        agreeRefundDialog.setOnKeyListener(keylistener);
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(warehouseStr)){
                }else{
                    tvWarehouse.setText(warehouseStr);
                    agreeRefundDialog.dismiss();
                }
            }
        });
        agreeRefundDialog.show();
        // Checked once at show time: with no warehouse name the dialog cannot be dismissed by
        // touching outside it; with one it can.
        if(StringUtil.isEmpty(warehouseStr)){
            agreeRefundDialog.setCanceledOnTouchOutside(false);
        }else{
            agreeRefundDialog.setCanceledOnTouchOutside(true);
        }
        Window window= agreeRefundDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Full screen width less 32 dp, fixed at 185 dp tall; on a screen 360 dp wide the dialog
        // is 328 dp wide.
        window.setLayout(CommonUtil.getScreenWidth(this)-CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
        agreeRefundDialog.setContentView(dialogView);


    }



    /**
     * Consumes any back key event with no repeat count. If the warehouse dialog is showing, it
     * dismisses the dialog and finishes the activity; other keys pass through because false is
     * returned.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                result = true;

                if (agreeRefundDialog != null) {

                    if (agreeRefundDialog.isShowing()) {
                        agreeRefundDialog.dismiss();
                        finish();
                    }
                }
            }
            return result;
        }
    };



    /**
     * 修改商品的盘点数量
     */
    public void altercount(int id,String qptStr){
        // The load dialog opened here stays up after a successful edit until the reload that
        // onRefresh starts dismisses it.
        showLoadDialog();
        // The body carries the row id, the document id, the new quantity as typed and an empty
        // remark; editPurchaseDetial is called with 3, the same code the audit calls use.
        Map<String, Object> map=new HashMap<>();
        map.put("id", id);
        map.put("mid", midStr);
        map.put("qty", qptStr);
        map.put("remark","");
        commonWarehouse.editPurchaseDetial(3, this,map, new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // A successful edit reloads page 1, so rows and header totals show the server's
                // values.
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    /**修改货架位
     */
    public void initDialog(final int id) {
        // A local dialog that hides the field of the same name, so opening the shelf dialog leaves
        // the warehouse dialog and its back-key listener untouched.
        final Dialog agreeRefundDialog=new Dialog(this,R.style.alertView2);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dlg_update_shelf, null);
        TextView tvCancle= (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_update_shelf= (TextView) dialogView.findViewById(R.id.tv_update_shelf);
        final EditText et_search= (EditText) dialogView.findViewById(R.id.et_search);
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                agreeRefundDialog.dismiss();
            }
        });
        tv_update_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stakidStr= et_search.getText().toString();
                // An empty shelf entry is refused with a toast before any request is sent.
                if(StringUtil.isEmpty(stakidStr)){
                    ToastUtil.showToast(getApplicationContext(), "货架位不能为空");
                }else{
                    showLoadDialog();
                    // Sends the row id as a string, the document id and the new shelf text; on
                    // success the dialog closes and the list reloads.
                    commonWarehouse.editStkCheckDetailStk(3, id+"",midStr,stakidStr,new ResponseCallback() {

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            MobclickAgent.onEvent(AddInventoryActivity.this, "check_alter_storage", UmengparameterUtils.setParameter());
                            StatService.onEvent(AddInventoryActivity.this, "check_alter_storage","check_alter_storage",1,UmengparameterUtils.setParameter());
                            agreeRefundDialog.dismiss();
                            onRefresh();
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                        }
                    });

                }
            }
        });

        agreeRefundDialog.show();
        Window window= agreeRefundDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this)-CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
        agreeRefundDialog.setContentView(dialogView);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }
    public void setIsScollview(){
        // While the adapter's currentOpen is anything but -1, returning true consumes the touch so
        // the list does not scroll; at -1 touches pass through to the list.
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return mAddInventoryAdapt.currentOpen != -1;

            }

        });
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh and every successful change land here, so any reload starts again at
        // page 1.
        page=1;
        getSaleReturnDetail();
    }
    @Override
    public void onLoadMore() {
        // The next page is appended by getSaleReturnDetail instead of replacing the rows.
        page++;
        getSaleReturnDetail();
    }


    /** Releases a scan sound's player once the sound has played. */
    private static final MediaPlayer.OnCompletionListener RELEASE_WHEN_PLAYED = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            // Releases each sound's player when playback ends; the listener keeps no state, so one
            // shared instance serves every player.
            player.release();
        }
    };

    /**扫码添加配件
     * @param barCode 条码
     */
    protected void scanProductForOrder(final String barCode) {
        // The first scan goes out with an empty mid and the server returns the new document's id.
        // The storeId and any reference price typed after a State 2 reply go with the barcode.
        showLoadDialog();
        Param request = new Param("StockCheckAction.ScanProductForOrder");

        request.setParameter("mid", midStr);
        request.setParameter("storeId", warehouseId);
        request.setParameter("barCode",StringUtil.parseEmpty(barCode));
        request.setParameter("upconsultprice", upconsultpriceStr);
        new BaseUrlManage().addUserInformation(request,this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // midStr is still empty here only when this scan created the document, so the
                // billing event is recorded once per document.
                if(StringUtil.isEmpty(midStr)){
                    MobclickAgent.onEvent(AddInventoryActivity.this, "check_scan_billing", UmengparameterUtils.setParameter());
                    StatService.onEvent(AddInventoryActivity.this, "check_scan_billing", "check_scan_billing", 1, UmengparameterUtils.setParameter());
                }
                // A vibration and a success sound confirm the scan before the list reloads.
                VibratorUtil.Vibrate(AddInventoryActivity.this, new long[]{200, 200}, false);
                MediaPlayer mp= MediaPlayer.create(AddInventoryActivity.this, R.raw.right);
                mp.setLooping(false);
                mp.setOnCompletionListener(RELEASE_WHEN_PLAYED);
                mp.start();
                // The returned id is adopted only while midStr is empty, so later scans keep the
                // first id. For example, a first scan sets midStr from the response and a second
                // scan leaves it unchanged.
                String mid=StringUtil.subZeroAndDot(result.getDataFieldValue("mid"));
                if(StringUtil.isEmpty(midStr)){
                    setResult(RESULT_OK);
                    midStr=mid;
                }
                // The reference price applies to a single scan, so it is cleared after success.
                upconsultpriceStr="";
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Every failure plays the error sound, whatever its State.
                MediaPlayer mp= MediaPlayer.create(AddInventoryActivity.this, R.raw.cuowu);
                mp.setLooping(false);
                mp.setOnCompletionListener(RELEASE_WHEN_PLAYED);
                mp.start();
                // State 2 asks for a reference price. A negative entry is refused; any other value
                // is kept and the same barcode is scanned again. For example, "12.5" is sent on
                // the retry, while "-1" only shows a toast.
                if(result.State==2){//参考价
                    AlertSetCountDialog al=new AlertSetCountDialog(AddInventoryActivity.this, "配件参考价", new AlertSetCountDialog.OnSelectedListener() {
                        @Override
                        public void onDefine(String str) {

                            if(StringUtil.parseDouble(str)<0){
                                ToastUtil.showToast(AddInventoryActivity.this, "请输入正确的参考价");
                            }else{
                                upconsultpriceStr=str;
                                scanProductForOrder(barCode);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    } );
                    al.show();
                }
            }
        });
    }

    /**删除配件
     * @param id 明细id
     */
    public void deleteStkCheckDetail(int id) {
        // On success the load dialog stays up until the reload from onRefresh ends; a failure
        // dismisses it and shows the server message, or the generic error when there is none.
        this.showLoadDialog();
        Param request = new Param("StockCheckAction.DeleteStkCheckDetail");

        request.setParameter("mid",midStr);
        request.setParameter("id",id);
        new BaseUrlManage().addUserInformation(request,this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(AddInventoryActivity.this, result.Message);
                    return;
                }
                ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
            }
        });
    }

    protected void getSaleReturnDetail(){
        Param request = new Param("StockCheckAction.GetStkCheckDetail");
        // Both calls send the document id with checkState left empty, fetching at most 100 rows
        // per page.
        request.setParameter("mid",midStr);//单据ID
        request.setParameter("checkState","");
        Pager pager=new Pager();
        pager.PageIndex=page;
        pager.PageSize=100;

        request.Pager=pager;
        new BaseUrlManage().addUserInformation(request,this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The first row of dtStkCheck holds the header totals shown by initHead.
                List<Map<String, Object>> dtStkChecks = result.getDataTableFieldValue("dtStkCheck");
                initHead(dtStkChecks);
                List<DtStkCheckDetials> list=result.getPersons("dtStkCheckDetials",DtStkCheckDetials.class);

                // Page 1 with rows replaces the list and later pages append. An empty page 1
                // clears it, and an empty later page leaves it unchanged. For example, a page 2 of
                // 40 rows takes mList from 100 to 140 rows.
                if(list!=null&&list.size()>0){
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(list);
                    mAddInventoryAdapt.notifyDataSetChanged();
                }else if(page == 1){
                    mList.clear();
                    mAddInventoryAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(AddInventoryActivity.this, result.Message);
                    return;
                }
                ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
            }

        });

    }
    /**
     * Only the first header row is read; a null or empty table leaves the header text as it was.
     */
    protected void initHead(List<Map<String, Object>> dtStkChecks) {
        if(dtStkChecks!=null&&dtStkChecks.size()>0){
            Map<String, Object> map=dtStkChecks.get(0);
            // Builds the header from the item count and piece total, so values 3 and 12 give
            // "实盘：3项12件".
            tv_shipan.setText("实盘："+StringUtil.getMapValue(map,"checkdetails")+"项"+StringUtil.getMapValue(map,"tlrealqty")+"件");

        }
    }


    public void getDatas() {
        // Sends FirstAuditStkCheck for the current document. Success and failure both finish the
        // screen, and a failure first shows the server message or the generic error.
        Param request = new Param("StockCheckAction.FirstAuditStkCheck");
        request.setParameter("id",midStr);//盘点单id
        new BaseUrlManage().addUserInformation(request,this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
                finish();
            }
        });
    }
}
