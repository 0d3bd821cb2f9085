/*
 * Loads one repair order's settlement details, lets the clerk delete lines or go to re-quoting,
 * and submits the settlement. onCreate reads the plate number, repair id and server id from the
 * intent. initView then wires the views and the adapter and starts serRepair_GetSerRepairInfoById,
 * which rebuilds mList and the header bean from the response. Settlement depends on that header
 * having loaded, because the amount and account it sends come from bean. A confirmed delete calls
 * deleteData, which reloads everything on success. Both re-quote paths and a successful settlement
 * finish this screen, while the back button returns RESULT_OK.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.SettlementHeaderBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MorePopuWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.SettleAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @des 结算
 */
public class SettleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Confirm dialog for the row being deleted; a new one is created on each delete request, so
     * the click handler checks this field's current state.
     */
    private Dialog deleteDialog;
    LinearLayout lr_detail,lr_more;
    EditText et_select;
    //数量
    EditText et_addOrReduce;
    //数量
    TextView tv_addNum,tv_subtractNum;
    TextView tv_addDetail,tv_amendOffer,tv_jieCarOrClose,tv_add,tv_allReceivable;

    ImageView img_more;

    //明细
    ListView4ScrollView lv;
    //明细数据
    List<Object> mList = new ArrayList<>();

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Start from the intent extras; platenumber and serverid are later overwritten by the loaded
     * header and then passed on to the quote screen.
     */
    String platenumber = "", repairid = "", serverid = "";

    private ToggleButton tbtn_type;

    /**
     * Null until a load returns a non-empty header; while it is null, Settlement sends nothing and
     * only clears isLoading.
     */
    private SettlementHeaderBean bean;//返回的头数据

    private String total_price;//结算金额
    //是否结算请求
    boolean isLoading = false;

    SettleAdapter settleAdapter;
    //弹窗
    List<Object> btnList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settle);
        super.onCreate(savedInstanceState);
        // The extras are passed through StringUtil.parseEmpty before being stored, and initView
        // reads platenumber for the title, so these must run before it.
        platenumber = StringUtil.parseEmpty(getIntent().getStringExtra("platenumber"));
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));
        serverid = StringUtil.parseEmpty(getIntent().getStringExtra("serverid"));
        initView();
    }

    public void initView() {
        btnList.add("修改报价");

        tbtn_type=(ToggleButton)findViewById(R.id.tbtn_type);
        if (!StringUtil.isEmpty(platenumber)) {
            setActivityTitle("结算[" + platenumber + "]");
        } else {
            setActivityTitle("结算");
        }
        lr_detail=(LinearLayout) findViewById(R.id.lr_detail);
        lr_more=(LinearLayout) findViewById(R.id.lr_more);
        et_select = (EditText) findViewById(R.id.et_select);
        et_addOrReduce = (EditText) findViewById(R.id.et_addOrReduce);
        tv_addNum = (TextView) findViewById(R.id.tv_addNum);
        tv_subtractNum = (TextView) findViewById(R.id.tv_subtractNum);
        tv_addDetail = (TextView) findViewById(R.id.tv_addDetail);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_addDetail = (TextView) findViewById(R.id.tv_addNum);
        tv_allReceivable = (TextView) findViewById(R.id.tv_allReceivable);
        tv_amendOffer = (TextView) findViewById(R.id.tv_amendOffer);
        tv_jieCarOrClose = (TextView) findViewById(R.id.tv_jieCarOrClose);
        img_more = (ImageView) findViewById(R.id.img_more);
        lv = (ListView4ScrollView) findViewById(R.id.lv);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_addDetail.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_addNum.setOnClickListener(this);
        tv_subtractNum.setOnClickListener(this);
        img_more.setOnClickListener(this);
        tv_jieCarOrClose.setOnClickListener(this);
        tv_amendOffer.setOnClickListener(this);
        findViewById(R.id.tv_repairidInfo).setOnClickListener(this);
        settleAdapter = new SettleAdapter(SettleActivity.this,mList);
        lv.setAdapter(settleAdapter);
        // Deleting is enabled on this screen; the adapter reports the tapped row through the
        // callback below, which asks for confirmation before any request is sent.
        settleAdapter.setCanDelete(true);
        settleAdapter.setCallback(new SettleAdapter.DeleteCallback() {
            @Override
            public void delete(final RepairInfoDetailsBean bean, final int position) {

                deleteDialog = DialogUtil.getConfirmDialog(SettleActivity.this,
                        "是否确定删除？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Proceeds only if this dialog is still on screen and the activity
                                // is alive, so a tap arriving after dismissal or during finish
                                // sends no delete request.
                                if (deleteDialog != null && deleteDialog.isShowing() && !isFinishing()) {
                                    deleteDialog.dismiss();
                                    deleteData(bean, position);
                                }
                            }
                        }, true);

                // The new dialog is shown only while the activity is not finishing, so no window
                // is opened for a closing activity.
                if (deleteDialog != null && !deleteDialog.isShowing() && !isFinishing()) {
                    deleteDialog.show();
                }

            }
        });
        // The request helpers must exist before the first load below, which uses all three.
        workbenchUrlManage=new WorkbenchUrlManage();
        okHttpManage= OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        //获取车辆明细
        serRepair_GetSerRepairInfoById();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                Intent data = new Intent();
                // Returns RESULT_OK, so the caller reloads.
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.img_more:
                // Index 0 of the popup repeats the tv_amendOffer path: analytics events, then the
                // quote screen with repairid, plate and server id, after which this screen
                // finishes.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int type) {
                        switch (type){
                            case 0:
                                //按钮统计
                                MobclickAgent.onEvent(SettleActivity.this, "amendOffer", UmengparameterUtils.setParameter());
                                StatService.onEvent(SettleActivity.this, "amendOffer", "amendOffer", 1, UmengparameterUtils.setParameter());
                                Intent intent_service = new Intent(SettleActivity.this, AddJoinProjectQuoteActivity.class);
                                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                                clientRecordParamtModle.repairid = repairid;
                                clientRecordParamtModle.carNums = platenumber;
                                clientRecordParamtModle.serverid = serverid;
                                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                                startActivity(intent_service);
                                // No result is set before finishing on this path, so the caller
                                // receives RESULT_CANCELED rather than the RESULT_OK that the back
                                // button sends.
                                finish();
                                break;
                        }

                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.tv_jieCarOrClose:
                // Settlement requires at least one detail line; with an empty list the user is
                // sent back to re-quote instead.
                if(mList!=null && mList.size()>0){
                    // isLoading blocks a second settlement request while one is in flight, and
                    // extra taps only show the loading dialog. It is cleared on error, on failure,
                    // or when no header has loaded.
                    if (isLoading) {
                        showLoadDialog();
                    } else {
                        isLoading = true;
                        Settlement();
                    }
                }else{
                    ToastUtil.showToast(this,"没有明细，请重新报价");
                }
                break;
            //查看车辆信息
            case R.id.tv_repairidInfo:
                Intent intent=new Intent(this, SettleInfoUpdateActivity.class);
                intent.putExtra("repairid",repairid);
                startActivity(intent);
                break;

            case R.id.tv_amendOffer:
                //按钮统计
                MobclickAgent.onEvent(this, "amendOffer", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "amendOffer", "amendOffer", 1, UmengparameterUtils.setParameter());
                // The quote screen receives everything through one ClientRecordParamtModle extra;
                // once the load has finished, platenumber and serverid here hold the header
                // values.
                Intent intent_service = new Intent(this, AddJoinProjectQuoteActivity.class);
                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                clientRecordParamtModle.repairid = repairid;
                clientRecordParamtModle.carNums = platenumber;
                clientRecordParamtModle.serverid = serverid;
                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent_service);
                finish();
                break;
        }
    }

    /**
     * 获取车辆信息
     */
    public void serRepair_GetSerRepairInfoById() {
        // Runs on create and after each successful delete, and each run rebuilds mList from
        // scratch.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,workbenchUrlManage.serRepair_GetSerRepairInfoByIdUpdate(this,"",repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess( ReturnValue result) {
                dismissLoadDialog();
                // Clearing before parsing makes a reload replace the rows rather than append to
                // them; the adapter is notified below only when detail or repairProducts is
                // present.
                mList.clear();
                ArrayList<SettlementHeaderBean> header = (ArrayList<SettlementHeaderBean>) result.getPersons("header", SettlementHeaderBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
                ArrayList<RepairInfoDetailsBean> repairProducts = (ArrayList<RepairInfoDetailsBean>) result.getPersons("repairProducts", RepairInfoDetailsBean.class);

                //添加套餐数据
                if (detail != null) {
                    // Type 1 entries become top-level rows. Type 4 and 5 entries are attached to
                    // the latest row already in mList whose pid matches their packageid, searched
                    // from the end, and types other than 1, 4 and 5 are skipped. Example: detail
                    // [type 1 pid A, type 4 packageid A, type 1 pid B] gives two rows, A holding
                    // the type-4 item, then B. A type 4 or 5 entry that comes before its package
                    // row, or whose package is absent, finds no match and is not shown.
                    for (int i = 0; i < detail.size(); i++) {
                        if (detail.get(i).type_.trim().equals("4") || detail.get(i).type_.trim().equals("5")) {
                            for (int j = mList.size() - 1; j >= 0; j--) {
                                if (((RepairInfoDetailsBean) mList.get(j)).pid.trim().equals(detail.get(i).packageid)) {
                                    ((RepairInfoDetailsBean) mList.get(j)).add(detail.get(i));
                                    break;
                                }
                            }
                        } else if (StringUtil.isSame(detail.get(i).type_.trim(),"1")) {
                            mList.add(detail.get(i));
                        }
                    }
                    settleAdapter.notifyDataSetChanged();
                }

                //获取新添加的配件
                if (repairProducts != null && repairProducts.size() != 0) {
                    // Later-added parts get type_ "30" and have their prodname copied into pname,
                    // so they sit in the same list as the detail rows, appended after them.
                    for (int i = 0; i < repairProducts.size(); i++) {
                        repairProducts.get(i).type_ = "30";
                        repairProducts.get(i).pname = repairProducts.get(i).prodname;
                    }
                    mList.addAll(repairProducts);
                    settleAdapter.notifyDataSetChanged();
                }

                // Only the first header row is used; its receiveamt is shown as the amount due and
                // is later sent with the settlement.
                if (header != null && header.size() > 0) {
                    bean = header.get(0);
                    total_price = StringUtil.parseEmpty(bean.receiveamt);
                    tv_allReceivable.setText("￥" + StringUtil.parseEmpty(bean.receiveamt));
                    //车牌
                    platenumber=bean.platenumber;
                    //serverid
                    serverid=bean.serverid;
                    // If the header carries no plate number, the title set in initView stays.
                    if (!StringUtil.isEmpty(platenumber)) {
                        setActivityTitle("结算[" + platenumber + "]");
                    }

                }
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(SettleActivity.this,result.Message);
                }
            }
        });
    }

    /**
     * 结算
     */
    private void Settlement() {
        if (bean != null) {

            showLoadDialog("请稍候...");
            // Posts repairid, the header's receiveamt, a fixed "0", the account id, "2" when the
            // toggle is checked and "1" otherwise, and the projects, products and combos the
            // adapter extracts from its rows.
            okHttpManage.execRequest(this, requestManage.postRequest(this,workbenchUrlManage.repairSettlementOrCashier(this, repairid, bean.receiveamt,"0",
                    (bean != null ? StringUtil.parseEmpty(bean.accountid) : ""), tbtn_type.isChecked() ? "2" : "1",
                    settleAdapter.getProjects(), settleAdapter.getProducts(),settleAdapter.getCombos())), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                    isLoading = false;
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    // isLoading is left set on success because this screen finishes right after
                    // opening the repair order screen.
                    dismissLoadDialog();
                    //友盟统计
                    MobclickAgent.onEvent(SettleActivity.this, "cashier", UmengparameterUtils.setParameter());
                    StatService.onEvent(SettleActivity.this, "cashier", "cashier", 1, UmengparameterUtils.setParameter());
                    Intent intent = new Intent(SettleActivity.this, RepairOrderActivity.class);
                    // The title comes from the plate number in this screen's original intent, not
                    // from the header value.
                    intent.putExtra("TITLE_KEY", getIntent().getStringExtra("platenumber"));
                    intent.putExtra("repairid", repairid);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    isLoading = false;
                    ToastUtil.showToast(SettleActivity.this,result.Message);
                }
            });
        } else {
            // Without a loaded header nothing is sent, and clearing the flag lets the next tap try
            // again.
            isLoading = false;
        }
    }

    private void deleteData(RepairInfoDetailsBean bean,int position) {

        showLoadDialog("请稍候...");
        // The detail is identified by type_ and id joined with ^; for example, type_ "1" and id
        // "25" give "1^25".
        okHttpManage.execRequest(this, requestManage.postRequest(this,workbenchUrlManage.serRepair_DeleteSerRepairDetailById(this,repairid,bean.type_+"^"+bean.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // On success the whole order is reloaded rather than the row being removed
                // locally, so the package grouping and the receivable amount come from the server
                // again.
                serRepair_GetSerRepairInfoById();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(SettleActivity.this,result.Message);
            }
        });


    }

}
