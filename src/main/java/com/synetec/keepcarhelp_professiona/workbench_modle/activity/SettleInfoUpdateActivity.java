/*
 * Shows one repair order's settlement details and lets the user change the hours, unit price,
 * amount and account type of its project items and materials. onCreate reads the repair id,
 * initView binds views and adapters, and the detail request fills the project list and head views.
 * That request's success starts the worker request, which adds worker names to the same row
 * objects. Tapping edit on a row opens a full-screen dialog whose inputs and account choice live
 * in activity fields (et_chang01–03, balancetypeid, claimName, claimObjId). Its confirm button
 * sends those fields to the server and copies the returned values back into the row and the header
 * totals.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.SettlementHeaderBean;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.CollectInfoAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.ProjectAndProdAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.CollectInfoModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Listens for clicks on its own header rows and implements ProjectAndProdAdapter.OnclickProd, so
 * the adapter's row buttons arrive in materialVisible, editProject and editMaterials.
 */
public class SettleInfoUpdateActivity extends BaseActivity implements View.OnClickListener, ProjectAndProdAdapter.OnclickProd {
    CollectInfoAdapter collectInfoAdapter;
    TextView tv_cusName, tv_sendPeople, tv_reception, tv_mileage, tv_time, tv_faultRemark, tv_receivable, tv_prod, tv_hour, tv_collectMoney,
            tv_carNums, tv_carInfo;
    EditText et_chang01, et_chang02, et_chang03;
    ImageView img_head, img_joinCarInfo, img_collectMoney;
    LinearLayout lr_cusInfo, lr_collect, lr_claimType;
    ListView lv_projectAndProd, lv_collectMoney;
    ProjectAndProdAdapter projectAndProdAdapter;
    /**
     * Holds the RepairInfoDetailsBean rows of type "1" shown by projectAndProdAdapter; the adapter
     * gets this same instance in initView, so it is only cleared and added to, never replaced, and
     * the worker request casts every element back to RepairInfoDetailsBean.
     */
    List<Object> mListProjectAndProd = new ArrayList<>();
    /**
     * Label/value rows for the cashier section, built by setHeadDatas; collectInfoAdapter shares
     * this instance, so changes must be made in place.
     */
    List<Object> mListCollect = new ArrayList<>();
    /**
     * Repair order id taken from the launching Intent; the detail, worker and both edit requests
     * send it.
     */
    String repairid = "";
    /**
     * Filled from the header in setHeadDatas; until the detail request succeeds they are null, and
     * the call buttons then show a toast instead of dialing.
     */
    String sendPeoplePhone, cusPhone;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Used only to build the claim-candidate request in getSafeCompany.
     */
    ClientUrlManage urlManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settle_info_update);
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the "repairid" extra is missing, and that null then goes
        // into every request; initView fires the first request, so the id has to be read before
        // it.
        repairid = getIntent().getStringExtra("repairid");
        initView();
    }

    /**
     * Binds the views, hands the two shared lists to their adapters, registers this activity for
     * clicks and then starts the load chain; the customer block and the cashier list both start
     * collapsed.
     */
    public void initView() {
        setActivityTitle("维修详情");
        workbenchUrlManage = new WorkbenchUrlManage();
        urlManage = new ClientUrlManage(this);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_carNums = (TextView) findViewById(R.id.tv_carNums);
        tv_carInfo = (TextView) findViewById(R.id.tv_carInfo);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_sendPeople = (TextView) findViewById(R.id.tv_sendPeople);
        tv_reception = (TextView) findViewById(R.id.tv_reception);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_faultRemark = (TextView) findViewById(R.id.tv_faultRemark);
        tv_receivable = (TextView) findViewById(R.id.tv_receivable);
        tv_prod = (TextView) findViewById(R.id.tv_prod);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_collectMoney = (TextView) findViewById(R.id.tv_collectMoney);
        lr_collect = (LinearLayout) findViewById(R.id.lr_collect);
        lr_cusInfo = (LinearLayout) findViewById(R.id.lr_cusInfo);
        // Collapsed at start; the lr_joinCarInfo row toggles it in onClick.
        lr_cusInfo.setVisibility(View.GONE);
        img_joinCarInfo = (ImageView) findViewById(R.id.img_joinCarInfo);
        img_collectMoney = (ImageView) findViewById(R.id.img_collectMoney);
        lv_projectAndProd = (ListView) findViewById(R.id.lv_projectAndProd);
        projectAndProdAdapter = new ProjectAndProdAdapter(this, mListProjectAndProd);
        lv_projectAndProd.setAdapter(projectAndProdAdapter);
        // Routes the adapter's expand and edit actions back to this activity's OnclickProd
        // methods.
        projectAndProdAdapter.setOnclickProd(this);
        lv_collectMoney = (ListView) findViewById(R.id.lv_collectMoney);
        collectInfoAdapter = new CollectInfoAdapter(this, mListCollect, 1);
        lv_collectMoney.setAdapter(collectInfoAdapter);

        findViewById(R.id.lr_joinCarInfo).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_cusPhone).setOnClickListener(this);
        findViewById(R.id.img_sendPeople).setOnClickListener(this);
        findViewById(R.id.tv_testingRemark).setOnClickListener(this);
        findViewById(R.id.lr_testingRemark).setOnClickListener(this);
        findViewById(R.id.lr_collectMoney).setOnClickListener(this);
        lr_collect.setOnClickListener(this);
        // The cashier list starts collapsed; the lr_collect and lr_collectMoney rows toggle it.
        findViewById(R.id.img_share).setVisibility(View.GONE);
        lv_collectMoney.setVisibility(View.GONE);
        // Its success calls getZxbRepairActionGetRepairWorkers, so workers are always merged after
        // the project list is built.
        serRepair_GetSerRepairInfoById();
    }

    /**
     * The two phone icons dial numbers taken from the header, the testing-remark views only show a
     * toast, and the two section rows flip a block between VISIBLE and GONE while swapping the
     * arrow icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cusPhone:
            if (!StringUtil.isEmpty(cusPhone)) {
                // ACTION_CALL dials at once instead of opening the dialer, and Android requires
                // the CALL_PHONE permission for it; startActivity throws a SecurityException when
                // that permission is not granted.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cusPhone));
                startActivity(intentPhone);
            } else {
                ToastUtil.showToast(this, "未查找到号码!");
            }
                break;
            case R.id.img_sendPeople:
            if (!StringUtil.isEmpty(sendPeoplePhone)) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sendPeoplePhone));
                startActivity(intentPhone);
            } else {
                ToastUtil.showToast(this, "未查找到号码!");
            }
                break;
            case R.id.tv_testingRemark:
            case R.id.lr_testingRemark:
                ToastUtil.showToast(this,"敬请期待!");
                break;
            case R.id.lr_collectMoney:
            case R.id.lr_collect:
                // Each tap flips the list between VISIBLE and GONE and sets the matching arrow:
                // shangladan_hui while collapsed, xialadan_hui while expanded.
                if (lv_collectMoney.getVisibility() == View.VISIBLE) {
                    lv_collectMoney.setVisibility(View.GONE);
                    img_collectMoney.setImageResource(R.mipmap.shangladan_hui);
                } else {
                    lv_collectMoney.setVisibility(View.VISIBLE);
                    img_collectMoney.setImageResource(R.mipmap.xialadan_hui);
                }
                break;
            case R.id.lr_joinCarInfo:
                // Same toggle and icon rule for the customer and vehicle info block.
                if (lr_cusInfo.getVisibility() == View.VISIBLE) {
                    lr_cusInfo.setVisibility(View.GONE);
                    img_joinCarInfo.setImageResource(R.mipmap.shangladan_hui);
                } else {
                    lr_cusInfo.setVisibility(View.VISIBLE);
                    img_joinCarInfo.setImageResource(R.mipmap.xialadan_hui);
                }
                break;
        }
    }

    /**
     * Loads the repair order and rebuilds the project list from three tables in the reply: header,
     * detail and repairProducts.
     */
    public void serRepair_GetSerRepairInfoById() {
        showLoadDialog("正在加载,请稍后...");
        // Each of the three callbacks dismisses the loading dialog, so any new exit path must
        // dismiss it as well.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairInfoByIdUpdate(this, "", repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Clearing first keeps a repeated load from showing the same rows twice.
                mListProjectAndProd.clear();
                ArrayList<SettlementHeaderBean> header = (ArrayList<SettlementHeaderBean>) result.getPersons("header", SettlementHeaderBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
                ArrayList<RepairInfoDetailsBean> repairProducts = (ArrayList<RepairInfoDetailsBean>) result.getPersons("repairProducts", RepairInfoDetailsBean.class);
                // Only detail rows whose type_ is "1" become list rows; rows of other types are
                // skipped.
                if (detail != null && detail.size() != 0) {
                    for (int i = 0; i < detail.size(); i++) {
                        if (StringUtil.isSame(detail.get(i).type_, "1")) {
                            mListProjectAndProd.add(detail.get(i));
                        }
                    }
                }
                if (repairProducts != null && repairProducts.size() != 0) {
                    for (int i = 0; i < repairProducts.size(); i++) {
                        // Each product is retyped to "30", gets its prodname copied into pname,
                        // and is added through add() to every detail row whose id equals its
                        // arrageid; for example, a product with arrageid "7" lands under the
                        // detail row with id "7". The type "1" rows in the list are these same
                        // bean objects, so they gain their products without being added again.
                        repairProducts.get(i).type_ = "30";
                        repairProducts.get(i).pname = repairProducts.get(i).prodname;
                        for (int j = 0; j < detail.size(); j++) {
                            if (StringUtil.isSame(repairProducts.get(i).arrageid, detail.get(j).id)) {
                                detail.get(j).add(repairProducts.get(i));
                            }
                        }
                    }
                }
                // Only the first header row is used; with no header rows the head views keep their
                // previous text.
                if (header != null && header.size() != 0) {
                    setHeadDatas(header.get(0));
                }
                projectAndProdAdapter.notifyDataSetChanged();
                // Started only after the list is filled, because the worker request matches its
                // records against these rows by id.
                getZxbRepairActionGetRepairWorkers();
            }

            // On failure the list is emptied and setHeadDatas(null) is called, which changes
            // nothing for null, so the head views keep their old text; the worker request is not
            // started.
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                mListProjectAndProd.clear();
                if (result != null)
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
                setHeadDatas(null);
                projectAndProdAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds worker names to each project row by matching the arrageid of every repairWorkers record
     * against the id of every row in mListProjectAndProd.
     */
    public void getZxbRepairActionGetRepairWorkers() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairWorkers(this, repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    // Each record is a column map; its arrageid must be present because toString()
                    // is called on it.
                    List<Map<String, Object>> repairWorkers = result.getDataTableFieldValue("repairWorkers");
                    if (repairWorkers != null && repairWorkers.size() != 0) {
                        for (int i = 0; i < repairWorkers.size(); i++) {
                            for (int j = 0; j < mListProjectAndProd.size(); j++) {
                                RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mListProjectAndProd.get(j);
                                if (StringUtil.isSame(repairInfoDetailsBean.id, repairWorkers.get(i).get("arrageid").toString())) {
                                    // Several workers on one row are joined with commas, so a row
                                    // whose worker is "A" that matches a record with username "B"
                                    // becomes "A,B"; when worker is empty, the name is appended
                                    // without a comma.
                                    repairInfoDetailsBean.worker = !StringUtil.isEmpty(repairInfoDetailsBean.worker) ? (repairInfoDetailsBean.worker + "," + repairWorkers.get(i).get("username"))
                                            : (repairInfoDetailsBean.worker + repairWorkers.get(i).get("username"));
                                }
                            }
                        }
                    }
                    // Redraws once after all records are merged, and only when result is non-null.
                    projectAndProdAdapter.notifyDataSetChanged();
                }
            }

            // On failure every row's worker text is set to an empty string before the list is
            // redrawn.
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                for (int j = 0; j < mListProjectAndProd.size(); j++) {
                    ((RepairInfoDetailsBean) mListProjectAndProd.get(j)).worker = "";
                }
                projectAndProdAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies one SettlementHeaderBean into the head views, builds the six cashier rows and passes
     * the order state to the project adapter; a null bean leaves everything unchanged.
     */
    public void setHeadDatas(SettlementHeaderBean settlementHeaderBean) {
        if (settlementHeaderBean != null) {
            // These two numbers feed the call buttons in onClick.
            sendPeoplePhone= settlementHeaderBean.mobileno;
            cusPhone = settlementHeaderBean.custmobile;
            ImageLoaderUtil.loadListImage(settlementHeaderBean.bulletimg, img_head);
            tv_carNums.setText(settlementHeaderBean.platenumber);
            tv_carInfo.setText(settlementHeaderBean.bullet);
            // An empty vehicle model is replaced with a prompt asking the user to complete the
            // model information.
            if (StringUtil.isEmpty(settlementHeaderBean.bullet)) {
                tv_carInfo.setText("请完善车型信息");
            }
            tv_cusName.setText(settlementHeaderBean.customername + " " + settlementHeaderBean.custmobile);
            tv_sendPeople.setText(settlementHeaderBean.linkmanname + " " + settlementHeaderBean.mobileno);
            tv_reception.setText(StringUtil.parseEmpty(settlementHeaderBean.receivername));
            tv_mileage.setText(settlementHeaderBean.entrymile);
            tv_time.setText(settlementHeaderBean.entrydate);
            tv_faultRemark.setText(settlementHeaderBean.remark);
            // Amounts are shown with a ¥ prefix and without formatting, exactly as they arrive in
            // the bean.
            tv_receivable.setText("¥" + settlementHeaderBean.receiveamt);
            tv_prod.setText("¥" + settlementHeaderBean.productamt);
            tv_hour.setText("¥" + settlementHeaderBean.maintainamt);

            // state is parsed as a number, and 4 or more counts as cashed: "4" or "5" shows 已收银
            // and "3" shows 未收银. How text that cannot be parsed is treated depends on
            // MyDoubleUtil.parseDouble.
            if (MyDoubleUtil.parseDouble(settlementHeaderBean.state) >= 4) {
                tv_collectMoney.setText("已收银");
            } else {
                tv_collectMoney.setText("未收银");
            }

            // The loop index picks which header field fills each of the six rows, in a fixed
            // order: payment method, account, receivable amount, received amount, cashier and
            // cashier time. Every pass creates a new CollectInfoModle, so no two rows share one
            // object, and each row is appended to the list the adapter already holds.
            CollectInfoModle collectInfoModle = null;
            for (int i = 0; i < 6; i++) {
                switch (i) {
                    case 0:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "结算方式";
                        collectInfoModle.rightMessage = settlementHeaderBean.payment;
                        break;
                    case 1:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "结算账户";
                        collectInfoModle.rightMessage = settlementHeaderBean.accountname;
                        break;
                    case 2:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "应收金额";
                        collectInfoModle.rightMessage = settlementHeaderBean.receiveamt;
                        break;
                    case 3:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "已收金额";
                        collectInfoModle.rightMessage = settlementHeaderBean.alreadyamt;
                        break;
                    case 4:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "收银人员";
                        collectInfoModle.rightMessage = settlementHeaderBean.cashiername;
                        break;
                    case 5:
                        collectInfoModle = new CollectInfoModle();
                        collectInfoModle.leftName = "收银时间";
                        collectInfoModle.rightMessage = settlementHeaderBean.cashierdatae;
                        break;
                }
                mListCollect.add(collectInfoModle);
            }
            collectInfoAdapter.notifyDataSetChanged();

            // The cashier section header is shown only for state 4 or more; in both branches the
            // list itself starts collapsed.
            if (MyDoubleUtil.parseDouble(settlementHeaderBean.state) >= 4) {
                lr_collect.setVisibility(View.VISIBLE);
                lv_collectMoney.setVisibility(View.GONE);
            } else {
                lr_collect.setVisibility(View.GONE);
                lv_collectMoney.setVisibility(View.GONE);
            }

            // Passes the raw state string to the project adapter; how it is used is decided inside
            // ProjectAndProdAdapter.
            projectAndProdAdapter.getTopParamt(settlementHeaderBean.state);
        }
    }

    /**
     * 材料展开或隐藏
     */
    @Override
    public void materialVisible(RepairInfoDetailsBean repairInfoDetailsBean) {
        // Flips the bean's own isMaterialVisible flag; because the bean is the list item itself,
        // the flag lasts across redraws until a reload rebuilds the list.
        if (repairInfoDetailsBean.isMaterialVisible) {
            repairInfoDetailsBean.isMaterialVisible = false;
        } else {
            repairInfoDetailsBean.isMaterialVisible = true;
        }
        projectAndProdAdapter.notifyDataSetChanged();
    }

    @Override
    public void editProject(RepairInfoDetailsBean repairInfoDetailsBean) {
        // tag 1 marks a project edit: the hours field stays editable, and confirm calls
        // editProjectOrProd.
        editProjectOrMaterials(1, repairInfoDetailsBean, null);
    }

    @Override
    public void editMaterials(RepairInfoDetailsBean repairInfoDetailsBean, ProjectAndProdAdapter.MyProdAdapter myProdAdapter) {
        // tag 2 marks a material edit: hours are locked, the claim row stays hidden, and confirm
        // calls editMaterials with the sub-adapter that must be redrawn afterwards.
        editProjectOrMaterials(2, repairInfoDetailsBean, myProdAdapter);
    }

    /**
     * 编辑项目或材料弹窗
     */
    public void editProjectOrMaterials(int tag, final RepairInfoDetailsBean repairInfoDetailsBean, final ProjectAndProdAdapter.MyProdAdapter myProdAdapter) {
        // Builds a dialog with no title that cannot be cancelled; only its cancel button or a
        // successful save closes it.
        final Dialog editProjectDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_project, null);
        editProjectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editProjectDialog.setCancelable(false);
        editProjectDialog.setContentView(view);

        // The dialog is shown only while the activity is not finishing.
        if (editProjectDialog != null && !editProjectDialog.isShowing() && !isFinishing()) {
            editProjectDialog.show();
        }
        // Fills and wires the dialog after show(); this also points the activity-wide et_chang
        // fields, tv_claimType and lr_claimType at this dialog's views, so the save methods read
        // the latest dialog.
        lisnerItemEidtProject(tag, view, editProjectDialog, repairInfoDetailsBean, myProdAdapter);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = editProjectDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0); //高度设置为屏幕的高度
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕的宽度
        editProjectDialog.getWindow().setAttributes(p); //设置生效
    }

    /**
     * Claim views of the most recent dialog; the account picker, the claim picker and
     * getSafeCompany write to them.
     */
    TextView tv_claimType;
    /**
     * claimName and claimObjId are sent by editProjectOrProd and are reset to empty whenever the
     * account becomes customer or internal.
     */
    public String claimName;//索赔名称
    public String claimObjId;//索赔id

    /**
     * Fills the edit dialog from the bean and wires its buttons. It resets balancetypeid,
     * claimName and claimObjId from the bean's stored account, so a save starts from the row's own
     * values and not from an earlier dialog.
     */
    public void lisnerItemEidtProject(int tag, View view, final Dialog editProjectDialog, final RepairInfoDetailsBean repairInfoDetailsBean,
                                      final ProjectAndProdAdapter.MyProdAdapter myProdAdapter) {
        TextView tv_chang01, tv_chang02, tv_chang03;
        tv_chang01 = (TextView) view.findViewById(R.id.tv_chang01);
        tv_chang02 = (TextView) view.findViewById(R.id.tv_chang02);
        tv_chang03 = (TextView) view.findViewById(R.id.tv_chang03);

        et_chang01 = (EditText) view.findViewById(R.id.et_chang01);
        et_chang02 = (EditText) view.findViewById(R.id.et_chang02);
        et_chang03 = (EditText) view.findViewById(R.id.et_chang03);
        // Only hours and price are watched; the amount field is written by the watcher, not read
        // by it.
        et_chang01.addTextChangedListener(textWatcherProject);
        et_chang02.addTextChangedListener(textWatcherProject);

        // Both branches show rows 01 and 03; they differ only in whether hours can be edited, and
        // the color_kuandivider background marks the field as read-only for materials.
        if (tag == 1) {
            view.findViewById(R.id.lr_chang01).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lr_chang03).setVisibility(View.VISIBLE);
            et_chang01.setEnabled(true);
            et_chang01.setBackgroundResource(R.color.white);
        } else {
            view.findViewById(R.id.lr_chang01).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lr_chang03).setVisibility(View.VISIBLE);
            et_chang01.setEnabled(false);
            et_chang01.setBackgroundResource(R.color.color_kuandivider);
        }

        final TextView tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
        tv_claimType = (TextView) view.findViewById(R.id.tv_claimType);
        final View v_claimType = view.findViewById(R.id.v_claimType);
        LinearLayout lr_accountType = (LinearLayout) view.findViewById(R.id.lr_accountType);
        lr_claimType = (LinearLayout) view.findViewById(R.id.lr_claimType);

        // The account and claim rows are greyed and set disabled here.
        tv_accountType.setBackgroundResource(R.color.color_kuandivider);
        lr_accountType.setEnabled(false);
        tv_claimType.setBackgroundResource(R.color.color_kuandivider);
        lr_claimType.setEnabled(false);

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the claim row is visible, which happens only for an insurance or
                // manufacturer account on a project, an empty claim object blocks the save with a
                // toast.
                if (lr_claimType.getVisibility() == View.VISIBLE && StringUtil.isEmpty(tv_claimType.getText().toString())) {
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, "索赔对象不能为空哦!");
                } else {
                    // tag 2 saves a material; any other tag saves a project item.
                    if (tag == 2) {
                        editMaterials(editProjectDialog, repairInfoDetailsBean, myProdAdapter);
                    } else {
                        editProjectOrProd(editProjectDialog, repairInfoDetailsBean);
                    }
                }
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProjectDialog.dismiss();
            }
        });

        lr_accountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the account by position: 0 customer, 1 internal, 2 insurance, 3 original
                // manufacturer. These set balancetypeid to "1", "2", "4" and "3" respectively.
                new SelectPicPopupWindow04(SettleInfoUpdateActivity.this, 5, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            // Customer and internal accounts carry no claim object, so the claim
                            // row is hidden and any earlier choice is wiped.
                            case 0://客户账
                                tv_accountType.setText("客户账");
                                lr_claimType.setVisibility(View.GONE);
                                v_claimType.setVisibility(View.GONE);
                                balancetypeid = "1";
                                //跟换客户账的时候要改为默认的
                                tv_claimType.setText("");
                                claimName = "";
                                claimObjId = "";
                                break;
                            case 1:
                                tv_accountType.setText("内部账");
                                lr_claimType.setVisibility(View.GONE);
                                v_claimType.setVisibility(View.GONE);
                                balancetypeid = "2";
                                //跟换内部账的时候要改为默认的
                                tv_claimType.setText("");
                                claimName = "";
                                claimObjId = "";
                                break;
                            case 2://保险账
                                // Switching to insurance from another type clears the claim, while
                                // picking insurance again keeps the chosen insurer; for materials
                                // (tag 2) the claim row stays hidden.
                                if (!StringUtil.isSame(tv_accountType.getText().toString(), "保险账")) {
                                    tv_claimType.setText("");
                                    claimName = "";
                                    claimObjId = "";
                                }
                                tv_accountType.setText("保险账");
                                if (tag == 2) {
                                    lr_claimType.setVisibility(View.GONE);
                                    v_claimType.setVisibility(View.GONE);
                                } else {
                                    lr_claimType.setVisibility(View.VISIBLE);
                                    v_claimType.setVisibility(View.VISIBLE);
                                }
                                balancetypeid = "4";
                                break;
                            // Same rule for the manufacturer account: the claim is cleared only
                            // when the type actually changes.
                            case 3:
                                //跟换厂家账的时候要改为默认的
                                if (!StringUtil.isSame(tv_accountType.getText().toString(), "原厂账")) {
                                    tv_claimType.setText("");
                                    claimName = "";
                                    claimObjId = "";
                                }
                                tv_accountType.setText("原厂账");
                                if (tag == 2) {
                                    lr_claimType.setVisibility(View.GONE);
                                    v_claimType.setVisibility(View.GONE);
                                } else {
                                    lr_claimType.setVisibility(View.VISIBLE);
                                    v_claimType.setVisibility(View.VISIBLE);
                                }
                                balancetypeid = "3";
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        lr_claimType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests manufacturers (type "1") for account 3 and insurers (type "2") for
                // account 4; for any other account the tap does nothing.
                if (StringUtil.isSame(balancetypeid, "3")) {
                    getSafeCompany("1");
                } else if (StringUtil.isSame(balancetypeid, "4")) {
                    getSafeCompany("2");
                }
            }
        });

        // Labels and hints are the same for both tags: hours, unit price and amount.
        tv_chang01.setText("工时");
        tv_chang02.setText("单价");
        tv_chang03.setText("金额");

        et_chang01.setHint("请输入工时");
        et_chang02.setHint("请输入单价");
        et_chang03.setHint("请输入金额");

        // Prefills the three fields from the bean; each setText fires the watcher, which writes
        // the amount only if hours or price has focus at that moment.
        if (repairInfoDetailsBean != null) {
            et_chang01.setText(repairInfoDetailsBean.qty);
            et_chang02.setText(repairInfoDetailsBean.price);
            et_chang03.setText(repairInfoDetailsBean.amt);
        }

        // Maps the stored account code to the dialog state: "3" takes the claim from the
        // sourcecompany fields and "4" from the safecompany fields. "1", "2" and any other code
        // get no claim, and any other code falls back to the customer account, so "9" shows 客户账
        // and sends "1" unless changed.
        switch (repairInfoDetailsBean.balancetypeid) {
            case "1":
                tv_accountType.setText("客户账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "1";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
            case "2":
                tv_accountType.setText("内部账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "2";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
            case "3":
                tv_accountType.setText("原厂账");
                balancetypeid = "3";
                if (tag == 2) {
                    lr_claimType.setVisibility(View.GONE);
                    v_claimType.setVisibility(View.GONE);
                } else {
                    lr_claimType.setVisibility(View.VISIBLE);
                    v_claimType.setVisibility(View.VISIBLE);
                }
                tv_claimType.setText(repairInfoDetailsBean.sourcecompanyname);
                claimName = repairInfoDetailsBean.sourcecompanyname;
                claimObjId = repairInfoDetailsBean.sourcecompanyid;
                break;
            case "4":
                tv_accountType.setText("保险账");
                balancetypeid = "4";
                if (tag == 2) {
                    lr_claimType.setVisibility(View.GONE);
                    v_claimType.setVisibility(View.GONE);
                } else {
                    lr_claimType.setVisibility(View.VISIBLE);
                    v_claimType.setVisibility(View.VISIBLE);
                }
                tv_claimType.setText(repairInfoDetailsBean.safecompanyname);
                claimName = repairInfoDetailsBean.safecompanyname;
                claimObjId = repairInfoDetailsBean.safecompanyid;
                break;
            default:
                tv_accountType.setText("客户账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "1";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
        }
    }

    /**
     * Fetches one kind of claim candidate and opens a picker; choosing position i takes
     * sourceData[i], which works because listTemp holds the same items in the same order.
     */
    private void getSafeCompany(String type) {
        showLoadDialog("请稍后");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getSafeCompany(type)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                final ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table", SafeCompanyBean.class);
                // listTemp is cleared before it is refilled, so the picker never mixes in entries
                // from a previous fetch.
                listTemp.clear();
                if (sourceData != null) {
                    listTemp.addAll(sourceData);
                    SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(SettleInfoUpdateActivity.this, 68, listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object value) {
                            // value is the picked position, boxed as an Integer; the chosen name
                            // and id go into tv_claimType and into the claim fields sent on save.
                            SafeCompanyBean safeCompanyBean = sourceData.get((Integer) value);
                            tv_claimType.setText(safeCompanyBean.name);
                            claimName = safeCompanyBean.name;
                            claimObjId = safeCompanyBean.id;
                        }
                    });
                    selectPicPopupWindow03.showAtLocation(lr_claimType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
            }
        });
    }

    /**
     * 项目价格/工时/发生金额监听事件
     */
    public TextWatcher textWatcherProject = new TextWatcher() {
        // Does nothing; all the logic is in onTextChanged, which serves both the hours and the
        // price field.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A value with more than two decimals is cut to two, but it is written back only while
            // the hours field has focus; for "1.234" the length is 5 and the point is at index 1,
            // so 5−1−1 = 3 > 2 and the text becomes "1.23".
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    if (et_chang01.hasFocus()) {
                        et_chang01.setText(s);
                        et_chang01.setSelection(s.length());
                    }
                }
            }

            // A lone "." gets a leading zero in the focused field, so "." becomes "0.", and the
            // cursor is placed after the point at index 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                if (et_chang01.hasFocus()) {
                    et_chang01.setText(s);
                    et_chang01.setSelection(2);
                } else if (et_chang02.hasFocus()) {
                    et_chang02.setText(s);
                    et_chang02.setSelection(2);
                }
            }

            // A leading zero not followed by a point is dropped from the focused hours field, e.g.
            // "05" becomes "5". The method returns early there, so the amount is computed again on
            // the next text change that the setText triggers.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    if (et_chang01.hasFocus()) {
                        et_chang01.setText(s.subSequence(1, s.toString().length()));
                        et_chang01.setSelection(1);
                        return;
                    }
                }

            }

            // The amount is hours × price, computed by DoubleUtil.mul from the two fields' current
            // text and not from s, so it sees any rewrite made above; for hours "2" and price
            // "150" it is mul("2", "150").
            String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(), et_chang02.getText().toString());
            // The amount is overwritten only while hours or price has focus; with neither of them
            // focused, et_chang03 keeps its text.
            if (et_chang01.hasFocus() || et_chang02.hasFocus()) {
                et_chang03.setText(str_allOnly);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 编辑项目或维修项目
     */
    public void editProjectOrProd(final Dialog editProjectDialog, final RepairInfoDetailsBean repairInfoDetailsBean) {
        // Sends the project row's new hours, price and amount with the dialog's account code and
        // claim, plus the bean's own id, type_, wamt and maincommission unchanged.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.serRepair_UpdateSerRepairDetailById(this, repairid, repairInfoDetailsBean.id, repairInfoDetailsBean.type_, et_chang01.getText().toString(),
                        et_chang02.getText().toString(), et_chang03.getText().toString(), repairInfoDetailsBean.wamt, repairInfoDetailsBean.maincommission,
                        balancetypeid, claimName, claimObjId)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
                    // The first detail row of the reply overwrites the bean in place; any missing
                    // column becomes an empty string, so these fields never receive null here.
                    List<Map<String, Object>> detail = result.getDataTableFieldValue("detail");
                    if (detail != null && detail.size() != 0) {
                        Map<String, Object> detailObjectMap = detail.get(0);
                        repairInfoDetailsBean.qty = detailObjectMap.get("qty") != null ? detailObjectMap.get("qty").toString() : "";
                        repairInfoDetailsBean.price = detailObjectMap.get("price") != null ? detailObjectMap.get("price").toString() : "";
                        repairInfoDetailsBean.amt = detailObjectMap.get("amt") != null ? detailObjectMap.get("amt").toString() : "";
                        repairInfoDetailsBean.balancetypeid = detailObjectMap.get("balancetypeid") != null ? detailObjectMap.get("balancetypeid").toString() : "";

                        repairInfoDetailsBean.safecompanyid = detailObjectMap.get("safecompanyid") != null ? detailObjectMap.get("safecompanyid").toString() : "";
                        repairInfoDetailsBean.safecompanyname = detailObjectMap.get("safecompanyname") != null ? detailObjectMap.get("safecompanyname").toString() : "";
                        repairInfoDetailsBean.sourcecompanyid = detailObjectMap.get("sourcecompanyid") != null ? detailObjectMap.get("sourcecompanyid").toString() : "";
                        repairInfoDetailsBean.sourcecompanyname = detailObjectMap.get("sourcecompanyname") != null ? detailObjectMap.get("sourcecompanyname").toString() : "";

                        // Totals for a project edit come from the detail row itself, whereas
                        // editMaterials reads them from a separate header table.
                        tv_receivable.setText("¥" + (detailObjectMap.get("receiveamt") != null ? detailObjectMap.get("receiveamt").toString() : ""));
                        tv_prod.setText("¥" + (detailObjectMap.get("productamt") != null ? detailObjectMap.get("productamt").toString() : ""));
                        tv_hour.setText("¥" + (detailObjectMap.get("maintainamt") != null ? detailObjectMap.get("maintainamt").toString() : ""));
                    }
                }
                // The dialog closes after any successful reply, even one with no detail rows; on
                // failure or error it stays open so the user can retry or cancel.
                editProjectDialog.dismiss();
                projectAndProdAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Saves a material row: only the price field is sent, together with the bean's mid, id,
     * company name and id, and the chosen account code.
     */
    public void editMaterials(final Dialog editProjectDialog, final RepairInfoDetailsBean repairInfoDetailsBean, final ProjectAndProdAdapter.MyProdAdapter myProdAdapter) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionEditRepairSettlementProduct(this, repairid, repairInfoDetailsBean.mid, repairInfoDetailsBean.id, repairInfoDetailsBean.companyname, repairInfoDetailsBean.companyid, balancetypeid, et_chang02.getText().toString())), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
                    List<Map<String, Object>> detail = result.getDataTableFieldValue("detail");
                    // The reply carries the updated material in detail and the new order totals in
                    // header.
                    List<Map<String, Object>> header = result.getDataTableFieldValue("header");
                    if (detail != null && detail.size() != 0) {
                        Map<String, Object> detailObjectMap = detail.get(0);
                        repairInfoDetailsBean.qty = detailObjectMap.get("qty") != null ? detailObjectMap.get("qty").toString() : "";
                        repairInfoDetailsBean.price = detailObjectMap.get("price") != null ? detailObjectMap.get("price").toString() : "";
                        repairInfoDetailsBean.amt = detailObjectMap.get("amt") != null ? detailObjectMap.get("amt").toString() : "";
                        repairInfoDetailsBean.balancetypeid = detailObjectMap.get("balancetypeid") != null ? detailObjectMap.get("balancetypeid").toString() : "";

                        repairInfoDetailsBean.safecompanyid = detailObjectMap.get("safecompanyid") != null ? detailObjectMap.get("safecompanyid").toString() : "";
                        repairInfoDetailsBean.safecompanyname = detailObjectMap.get("safecompanyname") != null ? detailObjectMap.get("safecompanyname").toString() : "";
                        repairInfoDetailsBean.sourcecompanyid = detailObjectMap.get("sourcecompanyid") != null ? detailObjectMap.get("sourcecompanyid").toString() : "";
                        repairInfoDetailsBean.sourcecompanyname = detailObjectMap.get("sourcecompanyname") != null ? detailObjectMap.get("sourcecompanyname").toString() : "";

                        // Unlike a project edit, a material edit also refreshes the company name
                        // and id.
                        repairInfoDetailsBean.companyname = detailObjectMap.get("companyname") != null ? detailObjectMap.get("companyname").toString() : "";
                        repairInfoDetailsBean.companyid = detailObjectMap.get("companyid") != null ? detailObjectMap.get("companyid").toString() : "";
                    }

                    if (header != null && header.size() != 0) {
                        Map<String, Object> headerObjectMap = header.get(0);
                        tv_receivable.setText("¥" + (headerObjectMap.get("receiveamt") != null ? headerObjectMap.get("receiveamt").toString() : ""));
                        tv_prod.setText("¥" + (headerObjectMap.get("productamt") != null ? headerObjectMap.get("productamt").toString() : ""));
                        tv_hour.setText("¥" + (headerObjectMap.get("maintainamt") != null ? headerObjectMap.get("maintainamt").toString() : ""));
                    }
                }

                // Only the material sub-adapter is redrawn, since the changed bean lives in its
                // list; the totals have already been written straight into the head views.
                editProjectDialog.dismiss();
                myProdAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(SettleInfoUpdateActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Backing list for the claim picker, cleared and refilled on each call to getSafeCompany.
     */
    List<Object> listTemp = new ArrayList<>();
    /**
     * 结算方式(1:客户账户 2:内部账户 3:原厂账户 4:保险账户)
     */
    public String balancetypeid = "1";
}
