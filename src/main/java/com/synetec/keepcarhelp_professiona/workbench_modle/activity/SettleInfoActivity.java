/*
 * Shows the settlement details of one repair order, whose id arrives as the "repairid" intent
 * extra. onCreate sets the layout and calls initView, which binds the views and attaches three
 * adapters to lists held in fields. It collapses those lists and then sends the first request. On
 * success, project rows come from "detail", material rows come from "repairProducts", and the
 * first header row fills the header views, the six collect rows and both totals. A second request
 * then appends worker names to the matching project rows. Tapping a section header toggles its
 * list and arrow icon, and the phone icons dial the numbers saved from the header.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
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
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.SettleInfoAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.CollectInfoModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 结算信息页
 */
public class SettleInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView and used to build the request for both network calls.
     */
    WorkbenchUrlManage workbenchUrlManage;
    ImageView img_head;//车头
    TextView tv_carNums;//车牌
    TextView tv_carInfo;//车型
    TextView tv_cusName;//客户信息
    TextView tv_sendPeople;//送修人
    TextView tv_reception;//接车工
    TextView tv_mileage;//里程数
    TextView tv_time;//日期
    TextView tv_faultRemark;//故障备注
    ImageView img_projectMoney;//项目合计（图标）
    ImageView img_materialMoney;//材料合计（图标）
    ImageView img_collectMoney;//收款信息（图标）
    ListView lv_projectMoney;//项目详情
    ListView lv_materialMoney;//材料详情
    ListView lv_collectMoney;//收款信息详情
    TextView tv_projectMoney;//项目合计价钱
    TextView tv_materialMoney;//材料合计价钱
    TextView tv_collectMoney;//收款状态
    /**
     * Holds only RepairInfoDetailsBean objects, because setHeadDatas and the worker merge cast
     * every element. The adapter keeps this same list instance, so each change must be followed by
     * notifyDataSetChanged to show up.
     */
    List<Object> mListProject = new ArrayList<Object>();
    SettleInfoAdapter settleInfoProjectAdapter;
    List<Object> mListMaterial = new ArrayList<Object>();
    SettleInfoAdapter settleInfoMaterialAdapter;
    /**
     * Receives six label/value rows each time setHeadDatas runs with a non-null header.
     */
    List<Object> mListCollect = new ArrayList<Object>();
    CollectInfoAdapter collectInfoAdapter;

    /**
     * Sent as the repair id in both requests. It is replaced in onCreate by the intent extra,
     * which is null when the extra is absent.
     */
    String repairid = "";


    /**
     * Both totals are reset to zero at the start of setHeadDatas and then summed from the row
     * lists, not taken from the header.
     */
    double projectMoneyTemp;//项目合计
    double materialMoneyTemp;//材料合计


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settle_info);
        super.onCreate(savedInstanceState);
        repairid = getIntent().getStringExtra("repairid");
        // initView also starts the first request, so loading begins as soon as the activity is
        // created.
        initView();
    }

    public void initView() {
        setActivityTitle("维修详情");
        workbenchUrlManage = new WorkbenchUrlManage();
        img_head = (ImageView) findViewById(R.id.img_head);//车头
        tv_carNums = (TextView) findViewById(R.id.tv_carNums);//车牌
        tv_carInfo = (TextView) findViewById(R.id.tv_carInfo);//车型

        tv_cusName = (TextView) findViewById(R.id.tv_cusName);//客户信息
        tv_sendPeople = (TextView) findViewById(R.id.tv_sendPeople);//送修人
        tv_reception = (TextView) findViewById(R.id.tv_reception);//接车工
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);//里程数
        tv_time = (TextView) findViewById(R.id.tv_time);//日期
        tv_faultRemark = (TextView) findViewById(R.id.tv_faultRemark);//故障备注

        tv_projectMoney = (TextView) findViewById(R.id.tv_projectMoney);//项目合计价钱
        tv_materialMoney = (TextView) findViewById(R.id.tv_materialMoney);//材料合计价钱
        tv_collectMoney = (TextView) findViewById(R.id.tv_collectMoney);//收款状态


        img_projectMoney = (ImageView) findViewById(R.id.img_projectMoney);//项目合计（图标）
        img_materialMoney = (ImageView) findViewById(R.id.img_materialMoney);//材料合计（图标）
        img_collectMoney = (ImageView) findViewById(R.id.img_collectMoney);//收款信息（图标）


        lv_projectMoney = (ListView) findViewById(R.id.lv_projectMoney);//项目详情
        lv_materialMoney = (ListView) findViewById(R.id.lv_materialMoney);//材料详情
        lv_collectMoney = (ListView) findViewById(R.id.lv_collectMoney);//收款详情

        // The project and material lists share one adapter class and differ only by the last
        // argument, 1 for projects and 2 for materials.
        settleInfoProjectAdapter = new SettleInfoAdapter(this, mListProject, 1);
        lv_projectMoney.setAdapter(settleInfoProjectAdapter);
        settleInfoMaterialAdapter = new SettleInfoAdapter(this, mListMaterial, 2);
        lv_materialMoney.setAdapter(settleInfoMaterialAdapter);
        collectInfoAdapter = new CollectInfoAdapter(this, mListCollect, 1);
        lv_collectMoney.setAdapter(collectInfoAdapter);

        // The listener is registered, but the icon is hidden a few lines below and its onClick
        // case does nothing.
        findViewById(R.id.img_share).setOnClickListener(this);//分享

        findViewById(R.id.img_cusPhone).setOnClickListener(this);//客户手机
        findViewById(R.id.img_sendPeople).setOnClickListener(this);//送修人手机
        findViewById(R.id.tv_testingRemark).setOnClickListener(this);//检测备注

        // These three rows are the clickable section headers whose taps expand or collapse the
        // matching list in onClick.
        findViewById(R.id.lr_projectMoney).setOnClickListener(this);
        findViewById(R.id.lr_materialMoney).setOnClickListener(this);
        findViewById(R.id.lr_collectMoney).setOnClickListener(this);

        findViewById(R.id.img_share).setVisibility(View.GONE);

        // All three lists start collapsed, and onClick shows them one by one.
        lv_projectMoney.setVisibility(View.GONE);
        lv_materialMoney.setVisibility(View.GONE);
        lv_collectMoney.setVisibility(View.GONE);

        // Runs after the adapters are attached, so the notifyDataSetChanged calls in the callbacks
        // reach the lists.
        serRepair_GetSerRepairInfoById();//获取当前的详情
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share://分享
                break;
            case R.id.img_cusPhone://客户手机号
                // cusPhone is only set by setHeadDatas from a non-null header, so before a
                // successful load this branch shows the toast. ACTION_CALL dials at once, which
                // Android allows only with the CALL_PHONE permission.
                if (!StringUtil.isEmpty(cusPhone)) {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cusPhone));
                    startActivity(intentPhone);
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            case R.id.img_sendPeople://送修人手机
                if (!StringUtil.isEmpty(sendPeoplePhone)) {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sendPeoplePhone));
                    startActivity(intentPhone);
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            case R.id.tv_testingRemark:
                ToastUtil.showToast(this, "敬请期待!");
                break;
            case R.id.lr_projectMoney://项目合计
                // Same toggle in all three sections: a visible list is hidden and its icon set to
                // shangladan_hui, otherwise it is shown and its icon set to xialadan_hui.
                if (lv_projectMoney.getVisibility() == View.VISIBLE) {
                    lv_projectMoney.setVisibility(View.GONE);
                    img_projectMoney.setImageResource(R.mipmap.shangladan_hui);
                } else {
                    lv_projectMoney.setVisibility(View.VISIBLE);
                    img_projectMoney.setImageResource(R.mipmap.xialadan_hui);
                }
                break;
            case R.id.lr_materialMoney://材料合计
                if (lv_materialMoney.getVisibility() == View.VISIBLE) {
                    lv_materialMoney.setVisibility(View.GONE);
                    img_materialMoney.setImageResource(R.mipmap.shangladan_hui);
                } else {
                    lv_materialMoney.setVisibility(View.VISIBLE);
                    img_materialMoney.setImageResource(R.mipmap.xialadan_hui);
                }
                break;
            case R.id.lr_collectMoney://收款信息
                if (lv_collectMoney.getVisibility() == View.VISIBLE) {
                    lv_collectMoney.setVisibility(View.GONE);
                    img_collectMoney.setImageResource(R.mipmap.shangladan_hui);
                } else {
                    lv_collectMoney.setVisibility(View.VISIBLE);
                    img_collectMoney.setImageResource(R.mipmap.xialadan_hui);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the header, the detail rows and the products of the repair, passing an empty string as
     * the second URL argument.
     */
    public void serRepair_GetSerRepairInfoById() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.serRepair_GetSerRepairInfoByIdUpdate(this, "", repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                // The lists are cleared before refilling so that a repeated load does not
                // duplicate rows. mListCollect is not cleared here.
                mListProject.clear();
                mListMaterial.clear();
                ArrayList<SettlementHeaderBean> header = (ArrayList<SettlementHeaderBean>) result.getPersons("header", SettlementHeaderBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
                ArrayList<RepairInfoDetailsBean> repairProducts = (ArrayList<RepairInfoDetailsBean>) result.getPersons("repairProducts", RepairInfoDetailsBean.class);
                if (detail != null && detail.size() != 0) {
                    for (int i = 0; i < detail.size(); i++) {
                        // Only rows whose type_ is "1" become projects, and every other detail
                        // type is dropped. Materials come from repairProducts instead.
                        if (StringUtil.isSame(detail.get(i).type_, "1")) {//type_：1 项目，30为材料
                            mListProject.add(detail.get(i));
                        }
                    }
                }

                if (repairProducts != null && repairProducts.size() != 0) {
                    for (int i = 0; i < repairProducts.size(); i++) {
                        // Each product bean is changed in place before it is added. Its type is
                        // set to "30" and pname is copied from prodname, so material rows carry
                        // the same fields that project rows use.
                        repairProducts.get(i).type_ = "30";
                        repairProducts.get(i).pname = repairProducts.get(i).prodname;
                    }
                    mListMaterial.addAll(repairProducts);
                }
                // Only the first header row is used. With no header, setHeadDatas is not called
                // and the totals keep their previous text.
                if (header != null && header.size() != 0) {
                    setHeadDatas(header.get(0));
                }

                // The worker request starts only after both lists are filled, because it matches
                // workers against the ids already in mListProject.
                settleInfoProjectAdapter.notifyDataSetChanged();
                settleInfoMaterialAdapter.notifyDataSetChanged();
                //获取当前施工人，项目
                getZxbRepairActionGetRepairWorkers();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // On failure both lists are emptied and setHeadDatas(null) is called. That skips
                // the header views but still recomputes the totals from the empty lists, so both
                // show a sum of 0.
                dismissLoadDialog();
                mListProject.clear();
                mListMaterial.clear();
                if (result != null) {
                    ToastUtil.showToast(SettleInfoActivity.this, result.Message);
                }
                setHeadDatas(null);
                settleInfoProjectAdapter.notifyDataSetChanged();
                settleInfoMaterialAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Read by onClick. Both values stay as they were when setHeadDatas receives null.
     */
    String cusPhone;//客户手机
    String sendPeoplePhone;//送修人手机

    //表头信息
    public void setHeadDatas(SettlementHeaderBean settlementHeaderBean) {
        projectMoneyTemp = 0;
        materialMoneyTemp = 0;
        if (settlementHeaderBean != null) {
            // mobileno belongs to the person who brought the car in and custmobile to the
            // customer, matching the two labels filled below.
            sendPeoplePhone = settlementHeaderBean.mobileno;
            cusPhone = settlementHeaderBean.custmobile;
            ImageLoaderUtil.loadListImage(settlementHeaderBean.bulletimg, img_head);//车头
            tv_carNums.setText(settlementHeaderBean.platenumber);//车牌
            tv_carInfo.setText(settlementHeaderBean.bullet);//车型
            // Replaces the empty model text with a prompt to complete the vehicle info.
            if (StringUtil.isEmpty(settlementHeaderBean.bullet)) {
                tv_carInfo.setText("请完善车型信息");
            }
            // Name and phone are joined with a space. A null field appears as "null" under Java
            // string concatenation.
            tv_cusName.setText(settlementHeaderBean.customername + " " + settlementHeaderBean.custmobile);//客户信息
            tv_sendPeople.setText(settlementHeaderBean.linkmanname + " " + settlementHeaderBean.mobileno);//送修人
            tv_reception.setText(StringUtil.parseEmpty(settlementHeaderBean.receivername));//接车工
            tv_mileage.setText(settlementHeaderBean.entrymile);//里程数
            tv_time.setText(settlementHeaderBean.entrydate);//日期
            tv_faultRemark.setText(settlementHeaderBean.remark);//故障备注


            // state is compared numerically: "4" or anything higher shows 已收银, while "3" shows
            // 未收银.
            if (MyDoubleUtil.parseDouble(settlementHeaderBean.state) >= 4) {
                tv_collectMoney.setText("已收银");//收款状态
            } else {
                tv_collectMoney.setText("未收银");//收款状态
            }

            // Each of the six loop passes creates a new row whose label and header field are
            // chosen by i, in fixed order: method, account, receivable, received, cashier and
            // time. The default branch is never reached for i from 0 to 5.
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
                    default:
                        break;
                }
                mListCollect.add(collectInfoModle);
            }
            collectInfoAdapter.notifyDataSetChanged();
        }

        // Sums each row's amt after parsing. For example, amounts "120" and "80.5" give
        // projectMoneyTemp = 200.5.
        for (int i = 0; i < mListProject.size(); i++) {
            RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mListProject.get(i);
            projectMoneyTemp += MyDoubleUtil.parseDouble(repairInfoDetailsBean.amt);
        }

        for (int i = 0; i < mListMaterial.size(); i++) {
            RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mListMaterial.get(i);
            materialMoneyTemp += MyDoubleUtil.parseDouble(repairInfoDetailsBean.amt);
        }

        // The sum becomes text by concatenation, for example 200.5 gives "200.5", and is passed to
        // DoubleUtil.exactValue before the ¥ prefix is added.
        tv_projectMoney.setText("¥" + DoubleUtil.exactValue(projectMoneyTemp + ""));
        tv_materialMoney.setText("¥" + DoubleUtil.exactValue(materialMoneyTemp + ""));
    }

    //查询当前的施工人-----------------------------------------
    public void getZxbRepairActionGetRepairWorkers() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getZxbRepairActionGetRepairWorkers(this, repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    // Each map is read for "arrageid", compared with a project row id, and for
                    // "username", which is appended to that row.
                    List<Map<String, Object>> repairWorkers = result.getDataTableFieldValue("repairWorkers");
                    if (repairWorkers == null || repairWorkers.size() == 0) {
                    } else {
                        for (int i = 0; i < repairWorkers.size(); i++) {
                            // Every worker is checked against every project, so one project can
                            // collect several names and one worker can match several projects.
                            for (int j = 0; j < mListProject.size(); j++) {
                                RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mListProject.get(j);
                                if (StringUtil.isSame(repairInfoDetailsBean.id, repairWorkers.get(i).get("arrageid").toString())) {
                                    // The name is appended and never replaces an existing one: if
                                    // worker already holds "A" and the new name is "B", it becomes
                                    // "A,B".
                                    repairInfoDetailsBean.worker = !StringUtil.isEmpty(repairInfoDetailsBean.worker) ? repairInfoDetailsBean.worker + "," + repairWorkers.get(i).get("username") : repairInfoDetailsBean.worker + repairWorkers.get(i).get("username");
                                }
                            }
                        }
                    }
                    // The project list is refreshed only when result is non-null, even if no
                    // worker matched.
                    settleInfoProjectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();

                // On failure every project row's worker field is cleared to an empty string before
                // the list is redrawn.
                for (int j = 0; j < mListProject.size(); j++) {
                    ((RepairInfoDetailsBean) mListProject.get(j)).worker = "";
                }
                settleInfoProjectAdapter.notifyDataSetChanged();
            }
        });
    }

}
