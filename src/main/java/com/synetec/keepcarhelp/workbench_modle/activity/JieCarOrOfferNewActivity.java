/*
 * Runs a vehicle-reception screen. It reads the plate, a domestic-vehicle flag and service ids
 * from the launching Intent, and shows one NewCarSubscribeFragment in a pager. When the action
 * button is tapped, it gathers the fragment's form fields and lookup records into one add-service
 * request. Values from the fragment's repair record are overwritten by its car-list record, and
 * the customer fields by a selected client when one exists. Local recordings are uploaded first,
 * and their returned addresses are sent with the already-remote ones. On success the screen opens
 * a preview or quote screen, depending on an application flag, and then finishes.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.interface_result.RecordStrategy;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.util.AudioPushUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp.view.RecordButton;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.NewCarSubscribeFragment;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * new 接车界面
 */
public class JieCarOrOfferNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Plate number from the Intent, passed to the fragment and to the next screen. The submission
     * itself uses the fragment's own myCarCode.
     */
    public String myCarCode = "";  //车牌号
    public boolean isChina = true; //是否是国内车辆
    /**
     * The effective service id. After onCreate it equals repairid_order whenever a booking id was
     * supplied.
     */
    public String repairid = "";   //服务id
    public String repairid_order = "";   //预约服务id
    /**
     * Set to true when a submission starts. It is set back to false on every validation failure
     * and in every network or upload callback, so a tap during a pending submission only shows the
     * loading dialog again.
     */
    boolean isConfirmCarLoading = false;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    static JieCarOrOfferNewActivity activity;
    RecordButton btn_record;
    LinearLayout lr_music;
    TextView tv_jieCarOrClose;
    private MyViewPager vp;
    /**
     * Holds exactly one element. Index 0 is cast to NewCarSubscribeFragment by setFragmentDatas,
     * setRecord, confirmCar and onActivityResult.
     */
    ArrayList<Fragment> fragments;

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jie_car_or_offer_new);
        super.onCreate(savedInstanceState);
        activity = JieCarOrOfferNewActivity.this;

        // Missing extras go through parseEmpty before being stored; isChina defaults to true when
        // the extra is absent.
        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        isChina = getIntent().getBooleanExtra("IS_CHINA", true);
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));
        repairid_order = StringUtil.parseEmpty(getIntent().getStringExtra("repairid_order"));
        // When a booking id is supplied it replaces repairid, so the two become equal.
        // setSelectColor and confirmCar treat that equality as a first reception from a booking.
        // Example: repairid "" and repairid_order "88" both end up "88", and confirmCar then sends
        // tag 3.
        if (!StringUtil.isEmpty(repairid_order)) {
            repairid = repairid_order;
        }

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the button label each time the screen returns to the foreground.
        setSelectColor(1);
    }

    public void initView() {
        // Stores false under "isSave_out" in the application's shared store on every
        // initialisation.
        BaseApplication.getInstance().put("isSave_out", false);
        setActivityTitle("接车");
        // The title gets the plate in brackets only when a plate was passed.
        if (!StringUtil.isEmpty(myCarCode)) {
            setActivityTitle("接车[" + myCarCode + "]");
        }

        btn_record = (RecordButton) findViewById(R.id.btn_record);
        lr_music = (LinearLayout)findViewById(R.id.lr_music);
        tv_jieCarOrClose = (TextView) findViewById(R.id.tv_jieCarOrClose);
        vp = (MyViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<Fragment>();
        // This is the only page. The fragment is created here and receives its data before the
        // adapter attaches it.
        NewCarSubscribeFragment newCarSubscribeFragment = new NewCarSubscribeFragment();


        fragments.add(newCarSubscribeFragment);

        // Gives the fragment the values read in onCreate, including the id already replaced by the
        // booking id.
        setFragmentDatas();


        // Runs after findViewById, so every view field used by setSelectColor and setRecord is set
        // by the time they are called below.
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_jieCarOrClose.setOnClickListener(this);


        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // Sets the first label before onResume runs it again.
        setSelectColor(1);

        setRecord();

    }

    /**
     * Does nothing when the list is empty. Otherwise it passes the plate, the effective repairid
     * and isChina to the single fragment.
     */
    public void setFragmentDatas() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        NewCarSubscribeFragment newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);

        newCarSubscribeFragment.getActivityDatas(myCarCode, repairid, isChina);

    }

    /**
     * Connects the RecordButton to the fragment: each RecordStrategy callback calls the matching
     * method on the fragment.
     */
    public void setRecord() {
        //录音功能
        final NewCarSubscribeFragment finalNewCarSubscribeFragment;

        // The fragment reference is captured once here. A fragment added to the list later would
        // not be seen by these callbacks.
        if (fragments == null || fragments.size() == 0) {
            finalNewCarSubscribeFragment = null;
        } else {
            finalNewCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);
        }


        btn_record.setAudioRecord(new RecordStrategy() {
            @Override
            public void ready() {
                finalNewCarSubscribeFragment.ready();
            }

            @Override
            public void start() {
                finalNewCarSubscribeFragment.start();
            }

            @Override
            public void stop() {
                finalNewCarSubscribeFragment.stop();
            }

            @Override
            public void deleteOldFile() {

                finalNewCarSubscribeFragment.deleteOldFile();
            }

            @Override
            public double getAmplitude() {
                finalNewCarSubscribeFragment.getAmplitude();
                return 0;
            }

            @Override
            public String getFilePath() {
                finalNewCarSubscribeFragment.getFilePath();
                return "";
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the back area and the reception/save button; any other view id is ignored.
        switch (v.getId()) {
            //　返回按钮
            case R.id.rl_back:
                finish();
                break;
            //　接车
            case R.id.tv_jieCarOrClose:
                // While a submission is pending, a tap only shows the loading dialog. Otherwise
                // the flag is set before confirmCar runs, so a quick second tap cannot start
                // another request.
                if (isConfirmCarLoading) {
                    showLoadDialog();
                } else {
                    isConfirmCarLoading = true;

                    confirmCar();
                }


                break;


            default:
                break;
        }
    }

    /**
     * Only position 1 is handled; any other value changes nothing.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1:
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                // The label is "确认接车" (confirm reception) when there is no repairid, or when it
                // equals the booking id. It is "保存" (save) when an existing repairid came without
                // a booking. Example: repairid "42" with repairid_order "" shows "保存". Both
                // success handlers compare against this text.
                if (StringUtil.isEmpty(repairid) || StringUtil.isSame(repairid, repairid_order)) { //首次接车
                    tv_jieCarOrClose.setText("确认接车");
                } else {                      //再次进来
                    tv_jieCarOrClose.setText("保存");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Builds and sends the add-service request. It validates the form, merges the lookup records
     * and the selected client, fixes the state and tag, and then either uploads local recordings
     * first or sends straight away.
     */
    public void confirmCar() {
        NewCarSubscribeFragment newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);

        List<Workbench_CarListModle> workbench_carListModles = newCarSubscribeFragment.workbench_carListModles;
        List<Workbench_RepairidModle> workbench_repairidModles = newCarSubscribeFragment.workbench_repairidModles;

        // Id fields start as "0" and name and contact fields as "". They keep these defaults when
        // no record or form input supplies a value.
        String my_repairid = "0";
        String serverid = "0";
        String state = "0";

        String customerid = "0";
        String linkid = "";
        String linkname = "";
        String linkmobie = "";

        // First taken from the fragment's views and fields. The lookup records below overwrite
        // them when present.
        String bullet = newCarSubscribeFragment.tv_carType.getText().toString();
        String bulletid = newCarSubscribeFragment.bulletid;
        String bulletimg = "";

        String vin = newCarSubscribeFragment.et_VIN.getText().toString();
        String brand = newCarSubscribeFragment.brand;


        String custname = "";
        String custmobile = "";
        String sex = "";

        String entrymile = newCarSubscribeFragment.et_mileage.getText().toString();
        String oilmeter = newCarSubscribeFragment.tv_oil.getText().toString();
        String remark = newCarSubscribeFragment.et_fault.getText().toString();
        String completedate = newCarSubscribeFragment.tv_time.getText().toString();
        String appcustype;
        String uuid = "";

        //有效性判断
        if (!StringUtil.isEmpty(newCarSubscribeFragment.et_VIN.getText().toString())) {//VIN码
            // The VIN is optional, but a non-empty VIN must be exactly 17 characters. Example: 16
            // characters shows a toast, clears the loading flag and returns before anything is
            // sent.
            if (newCarSubscribeFragment.et_VIN.getText().toString().length() != 17) {
                ToastUtil.showToast(JieCarOrOfferNewActivity.this, "VIN格式错误  请输入17位");
                isConfirmCarLoading = false;
                return;
            }
        }

        // For non-domestic vehicles the fragment's getPlate runs before the plate check reads the
        // fragment's myCarCode.
        if (!isChina) {
            newCarSubscribeFragment.getPlate();
        }

        if (StringUtil.isEmpty(newCarSubscribeFragment.myCarCode)) {
            ToastUtil.showToast(JieCarOrOfferNewActivity.this, "车牌不能为空");
            isConfirmCarLoading = false;
            return;
        }

        // The first repair record supplies the repair id, server id, customer, link, vehicle and
        // uuid fields. This is the only place my_repairid comes from apart from the booking case
        // below.
        if (workbench_repairidModles != null && workbench_repairidModles.size() != 0) {

            my_repairid = workbench_repairidModles.get(0).id;
            serverid = workbench_repairidModles.get(0).serverid;

            customerid = workbench_repairidModles.get(0).customerid;
            linkid = workbench_repairidModles.get(0).linkmanid;
            linkname = workbench_repairidModles.get(0).linkmanname;
            linkmobie = workbench_repairidModles.get(0).mobileno;

            bullet = workbench_repairidModles.get(0).bullet;
            bulletid = workbench_repairidModles.get(0).bulletid;
            bulletimg = workbench_repairidModles.get(0).bulletimg;

            vin = workbench_repairidModles.get(0).framecode;
            custname = workbench_repairidModles.get(0).customername;
            custmobile = workbench_repairidModles.get(0).mobileno;
            sex = workbench_repairidModles.get(0).sex;

            uuid = workbench_repairidModles.get(0).uuid;
        }

        // Runs after the repair-record block, so when both lists have entries, the car-list
        // record's values win for every field it sets. The repair id from the repair record is
        // kept.
        if (workbench_carListModles != null && workbench_carListModles.size() != 0) {

            serverid = workbench_carListModles.get(0).id;

            customerid = workbench_carListModles.get(0).customerid;
            linkid = workbench_carListModles.get(0).linkmanid;
            linkname = workbench_carListModles.get(0).linkname;
            linkmobie = workbench_carListModles.get(0).mobileno;

            bullet = workbench_carListModles.get(0).bullet;
            bulletid = workbench_carListModles.get(0).bulletid;
            bulletimg = workbench_carListModles.get(0).bulletimg;

            vin = workbench_carListModles.get(0).framecode;
            custname = workbench_carListModles.get(0).name;
            custmobile = workbench_carListModles.get(0).mobileno;
            sex = workbench_carListModles.get(0).sex;

            uuid = workbench_carListModles.get(0).uuid;
        }

        // With no selected client, the customer type follows the toggle: checked sends "0" and
        // takes the company branch; unchecked sends "1" and takes the individual branch.
        if (newCarSubscribeFragment.clientBean == null) {
            if (newCarSubscribeFragment.tbtn_type.isChecked()) {
                appcustype = "0";
            } else {
                appcustype = "1";
            }


            if ((!newCarSubscribeFragment.tbtn_type.isChecked())) {//客户类型－个人

                // The required-field checks and the reading of the form run only when both lookup
                // lists are null.
                if ((workbench_carListModles == null) && (workbench_repairidModles == null)) {
                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_name.getText().toString())) {
                        ToastUtil.showToast(JieCarOrOfferNewActivity.this, "客户名称不能为空");
                        isConfirmCarLoading = false;
                        return;
                    } else if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_phone.getText().toString())) {
                        ToastUtil.showToast(JieCarOrOfferNewActivity.this, "手机不能为空");
                        isConfirmCarLoading = false;
                        return;
                    }
                }


                if ((workbench_carListModles == null) && (workbench_repairidModles == null)) {

                    custname = newCarSubscribeFragment.et_personal_name.getText().toString();

                    custmobile = newCarSubscribeFragment.et_personal_phone.getText().toString();

                    // Sex is "0" when the male button is checked, and "1" otherwise, including
                    // when no button is checked.
                    if (newCarSubscribeFragment.rg_sex.getCheckedRadioButtonId() == R.id.rbtn_man) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }

            } else {//客户类型－公司


                if ((workbench_carListModles == null) && (workbench_repairidModles == null)) {
                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_name.getText().toString())) {
                        ToastUtil.showToast(JieCarOrOfferNewActivity.this, "公司名称不能为空");
                        isConfirmCarLoading = false;
                        return;
                    } else if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_phone.getText().toString())) {
                        ToastUtil.showToast(JieCarOrOfferNewActivity.this, "公司电话不能为空");
                        isConfirmCarLoading = false;
                        return;
                    }
                }


                if ((workbench_carListModles == null) && (workbench_repairidModles == null)) {
                    // For a company, the staff name and phone become the link fields, and the
                    // company name and phone become the customer fields. Sex is taken from the
                    // staff radio group.
                    linkname = newCarSubscribeFragment.et_company_staff_name.getText().toString();
                    linkmobie = newCarSubscribeFragment.et_company_staff_phone.getText().toString();

                    custname = newCarSubscribeFragment.et_company_name.getText().toString();
                    custmobile = newCarSubscribeFragment.et_company_phone.getText().toString();

                    if (newCarSubscribeFragment.rg_staff_sex.getCheckedRadioButtonId() == R.id.rbtn_company_staff_man) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }

                }

            }
        } else {
            // A selected client replaces the customer, link, sex and type fields. Vehicle fields
            // from the lookup records are kept.
            customerid = newCarSubscribeFragment.clientBean.id;
            linkid = newCarSubscribeFragment.clientBean.linkid;
            linkname = newCarSubscribeFragment.clientBean.linkname;
            linkmobie = newCarSubscribeFragment.clientBean.mobileno;

            custname = newCarSubscribeFragment.clientBean.name;
            custmobile = newCarSubscribeFragment.clientBean.tel;
            sex = newCarSubscribeFragment.clientBean.sex;

            appcustype = newCarSubscribeFragment.clientBean.appcustype;

        }


        // State "-1" marks saving again an existing service that came without a booking; otherwise
        // the state stays "0".
        if ((!StringUtil.isEmpty(repairid)) && StringUtil.isEmpty(repairid_order)){ //再次保存
            state = "-1";
        }

        // Tag 2 is the default. Tag 3 is used when repairid equals a non-empty booking id, and
        // that booking id is then sent as the repair id. Example: both "88" gives tag 3 and
        // my_repairid "88"; repairid "42" with no booking keeps tag 2 and state "-1".
        int tag = 2;
        if ((StringUtil.isSame(repairid, repairid_order)) && (!StringUtil.isEmpty(repairid))){
            tag = 3;
            my_repairid = repairid_order;
        }



        // Shown before the upload. Every upload and network callback below dismisses it.
        showLoadDialog("正在加载,请稍后...");

        // 是上传录音
        List<RecorderModle> recorderFilesTemp = new ArrayList<>();
        // Paths containing "http" are treated as already uploaded. Only the other entries are
        // collected for upload.
        for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
            if (!newCarSubscribeFragment.recorderFiles.get(i).file.contains("http")) {
                recorderFilesTemp.add(newCarSubscribeFragment.recorderFiles.get(i));
            }
        }
        if (recorderFilesTemp != null && recorderFilesTemp.size() > 0) {
            // 上传录音，上传之后上传信息
            final String finalRepairid = my_repairid;
            final String finalServerid = serverid;
            final String finalState = state;
            final String finalCustomerid = customerid;
            final String finalLinkid = linkid;
            final String finalLinkname = linkname;
            final String finalLinkmobie = linkmobie;

            final String finalBullet = bullet;
            final String finalBulletid = bulletid;
            final String finalBulletimg = bulletimg;

            final String finalVin = vin;
            final String finalCustname = custname;
            final String finalCustmobile = custmobile;
            final String finalSex = sex;

            final String finalEntrymile = entrymile;
            final String finalOilmeter = oilmeter;
            final String finalRemark = remark;
            final String finalCompletedatee = completedate;
            final String finalAppcustype = appcustype;
            final String newUUID = uuid;
            final int finalTag = tag;
            // Uploads the local recordings. On success, urls carries the addresses the upload
            // returned, and the request is only built after that.
            AudioPushUtil.pushAudio(this, recorderFilesTemp, new AudioPushUtil.UploadResult() {
                @Override
                public void uploadResultSuccess(String urls) {
                    // 跳过刚上传的本地录音，其余的录音地址与新上传的地址一起提交
                    StringBuffer buffer1 = new StringBuffer();
                    // Joins the paths of recordings that were not just uploaded, each followed by
                    // a comma. The last comma is then cut off. Example: "a,b," becomes "a,b".
                    for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                        if (recorderFilesTemp.contains(newCarSubscribeFragment.recorderFiles.get(i))) {
                            continue;
                        }
                        buffer1.append(newCarSubscribeFragment.recorderFiles.get(i).file).append(",");
                    }
                    String remoteVoicefiles = "";
                    if (!StringUtil.isEmpty(buffer1.toString())) {
                        remoteVoicefiles = buffer1.substring(0, buffer1.length() - 1);
                    }

                    // The voice field is the uploaded urls, a comma, then the remote paths. With
                    // no remote paths this gives a trailing comma, e.g. "u1,". The domestic flag
                    // is sent as "0" for domestic and "1" otherwise; service type and uuid come
                    // from carModel when it is set.
                    okHttpManage.execRequest(JieCarOrOfferNewActivity.this, requestManage.postRequest(JieCarOrOfferNewActivity.this,
                            workbenchUrlManage.serRepair_AddSerRepair(JieCarOrOfferNewActivity.this,
                                    finalTag,
                                    newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,
                                    newCarSubscribeFragment.carModel == null ? newUUID : newCarSubscribeFragment.carModel.uuid, finalRepairid, finalServerid,finalState,
                                    newCarSubscribeFragment.myCarCode, finalCustomerid, finalLinkid, finalLinkname, finalLinkmobie,
                                    finalBullet, finalBulletid, finalBulletimg,
                                    finalVin, finalCustname, finalCustmobile, finalSex,
                                    finalEntrymile, finalOilmeter, finalRemark, finalCompletedatee,
                                    urls + "," + remoteVoicefiles, newCarSubscribeFragment.ordertime, newCarSubscribeFragment.orderperiod, finalAppcustype,
                                    isChina ? "0" : "1", brand, "", "")), new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                            isConfirmCarLoading = false;
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            dismissLoadDialog();
                            MobclickAgent.onEvent(JieCarOrOfferNewActivity.this, "zxb_joinCar", UmengparameterUtils.setParameter());
                            StatService.onEvent(JieCarOrOfferNewActivity.this, "zxb_joinCar", "zxb_joinCar", 1, UmengparameterUtils.setParameter());
                            isConfirmCarLoading = false;
                            ToastUtil.showToast(JieCarOrOfferNewActivity.this, result.Message);
                            // A repairid returned by the server replaces the stored one, so the
                            // next screen receives the server's id.
                            if (!StringUtil.isEmpty(result.getDataFieldValue("repairid"))) { //repairid有值 拿到返回值 获取报价单需要
                                repairid = result.getDataFieldValue("repairid");
                            }
                            // When the application value "isZxbRepairActionGetUser" reads "1", the
                            // preview screen opens, but only while the button label is not "保存".
                            // Otherwise the quote screen opens with the repair id, plate and
                            // server id. The activity finishes in every success case.
                            if (StringUtil.isSame("" + KeepCarHelpApplication.getInstance().get("isZxbRepairActionGetUser"), "1")) {
                                if (!StringUtil.isSame(tv_jieCarOrClose.getText().toString(), "保存")) {
                                    Intent intent = new Intent(JieCarOrOfferNewActivity.this, JieCarOrOfferNewPreviewingActivity.class);
                                    intent.putExtra("repairid", repairid);
                                    intent.putExtra("myCarCode", myCarCode);
                                    startActivity(intent);
                                }
                            } else {

                                Intent intent_service = new Intent(JieCarOrOfferNewActivity.this, AddJoinProjectQuoteActivity.class);
                                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                                clientRecordParamtModle.repairid = repairid;
                                clientRecordParamtModle.carNums = myCarCode;
                                clientRecordParamtModle.serverid = finalServerid;
                                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                                startActivity(intent_service);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                            isConfirmCarLoading = false;
                            if (result != null) {
                                ToastUtil.showToast(JieCarOrOfferNewActivity.this, result.Message);
                            }
                        }
                    });
                }

                @Override
                public void uploadResultFail(String urls) {
                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                }
            });
        } else {
            // 不需要上传录音

            StringBuffer buffer1 = new StringBuffer();
            // When nothing needs uploading, every recording path, all remote, is joined with
            // commas and the trailing comma is removed. An empty list gives "".
            for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                buffer1.append(newCarSubscribeFragment.recorderFiles.get(i).file).append(",");
            }
            String voicefiles = "";
            if (!StringUtil.isEmpty(buffer1.toString())) {
                voicefiles = buffer1.substring(0, buffer1.length() - 1);
            }

            // Kept final so the success callback can pass the server id on to the quote screen.
            final String finalServerid = serverid;
            // Sends the same request as the upload path, with the locals passed directly and the
            // joined voicefiles as the voice field.
            okHttpManage.execRequest(this, requestManage.postRequest(this,
                    workbenchUrlManage.serRepair_AddSerRepair(JieCarOrOfferNewActivity.this,
                            tag,
                            newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,
                            newCarSubscribeFragment.carModel == null ?  uuid : newCarSubscribeFragment.carModel.uuid,

                            my_repairid, serverid,state,newCarSubscribeFragment.myCarCode,
                            customerid, linkid, linkname, linkmobie,
                            bullet, bulletid, bulletimg,
                            vin, custname, custmobile, sex,
                            entrymile, oilmeter, remark, completedate,
                            voicefiles, newCarSubscribeFragment.ordertime, newCarSubscribeFragment.orderperiod,
                            appcustype, isChina ? "0" : "1", brand, "", "")), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                }

                @Override
                public void onSuccess(ReturnValue result) {

                    // Logs the same "zxb_joinCar" event with two analytics services, before
                    // dismissing the dialog and choosing the next screen as in the upload path.
                    MobclickAgent.onEvent(JieCarOrOfferNewActivity.this, "zxb_joinCar", UmengparameterUtils.setParameter());
                    StatService.onEvent(JieCarOrOfferNewActivity.this, "zxb_joinCar", "zxb_joinCar", 1, UmengparameterUtils.setParameter());

                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                    ToastUtil.showToast(JieCarOrOfferNewActivity.this, result.Message);
                    if (!StringUtil.isEmpty(result.getDataFieldValue("repairid"))) { //repairid有值 拿到返回值 获取报价单需要
                        repairid = result.getDataFieldValue("repairid");
                    }
                    if (StringUtil.isSame("" + KeepCarHelpApplication.getInstance().get("isZxbRepairActionGetUser"), "1")) {

                        if (!StringUtil.isSame(tv_jieCarOrClose.getText().toString(), "保存")) {
                            Intent intent = new Intent(JieCarOrOfferNewActivity.this, JieCarOrOfferNewPreviewingActivity.class);
                            intent.putExtra("repairid", repairid);
                            intent.putExtra("myCarCode", myCarCode);
                            startActivity(intent);
                        }
                    } else {

                        Intent intent_service = new Intent(JieCarOrOfferNewActivity.this, AddJoinProjectQuoteActivity.class);
                        ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                        clientRecordParamtModle.repairid = repairid;
                        clientRecordParamtModle.carNums = myCarCode;
                        clientRecordParamtModle.serverid = finalServerid;
                        intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                        startActivity(intent_service);
                    }
                    finish();

                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                    if (result != null) {
                        ToastUtil.showToast(JieCarOrOfferNewActivity.this, result.Message);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 with RESULT_OK is forwarded to the single fragment. Other results
        // reach only the superclass.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
}
