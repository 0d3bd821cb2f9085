/*
 * The screen hosts a fragment that collects a car's plate, model, customer, visit details and
 * recordings, and submits them as one add-repair request when save is tapped. onCreate reads the
 * plate, repair id and region flag from the launching Intent, builds the fragment and hands it
 * those values before committing the transaction. confirmCar checks the form, then fills the
 * request fields in layers: defaults, the first repair-record row, the first car-list row, and
 * finally the selected client or the typed customer fields. Local recordings are uploaded first,
 * and the request is posted only after that upload succeeds; a successful response returns
 * RESULT_OK and closes the screen.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.util.AudioPushUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.NewCarSubscribeFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Extends BaseActivity, which supplies showLoadDialog and dismissLoadDialog, since neither is
 * defined here.
 */
public class NewCarSubscribeActivity extends BaseActivity {
    TextView tv_save;
    TextView tv_title;
    /**
     * confirmCar reads this fragment's public fields and views directly, so it must be the same
     * instance committed in onCreate.
     */
    NewCarSubscribeFragment newCarSubscribeFragment;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;

    /**
     * confirmCar declares its own local repairid, so the repair id sent in the request comes from
     * a repair-record row or defaults to "0"; this field only reaches the fragment.
     */
    public String myCarCode = "", repairid = "";
    /**
     * Also decides the country value sent with the request, "0" when true and "1" when false, and
     * whether the fragment rebuilds the plate before it is checked.
     */
    public boolean isChina = true;//是否是内地  true:内地

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));
        // The default of true means a launch without IS_CHINA is handled as mainland.
        isChina = getIntent().getBooleanExtra("IS_CHINA", true);

        setContentView(R.layout.activity_new_car_subscribe);
        initView();
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        newCarSubscribeFragment = new NewCarSubscribeFragment();
        // The values are handed over right after construction and before commit, so they are in
        // place before the fragment's lifecycle begins.
        setFragmentDatas();
        transaction.replace(R.id.fl_content, newCarSubscribeFragment);
        transaction.commit();
    }

    //传值给Fragment
    public void setFragmentDatas() {
        // Does nothing if called before onCreate has created the fragment.
        if (newCarSubscribeFragment != null) {
            newCarSubscribeFragment.getActivityDatas(myCarCode, repairid, isChina);
        }
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_title.setText("车辆");

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is false while a submission is in progress, so a second tap only shows
                // the loading dialog again instead of sending a duplicate request.
                if (isButtonClick) {
                    isButtonClick = false;
                    confirmCar();
                } else {
                    showLoadDialog("正在加载,请稍后...");
                }
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These are assigned after the listeners are set, which is fine because no tap is
        // delivered before onCreate returns.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
    }

    /**
     * Starts true at construction; confirmCar sets it back to true on every validation failure and
     * failed callback, but not on success, because the screen then finishes.
     */
    private boolean isButtonClick = true;

    /**
     * Builds and sends the add-repair request; each early return re-arms isButtonClick so the user
     * can correct the form and tap save again.
     */
    public void confirmCar() {
        List<Workbench_RepairidModle> workbench_repairidModles = newCarSubscribeFragment.workbench_repairidModles;
        List<Workbench_CarListModle> workbench_carListModles = newCarSubscribeFragment.workbench_carListModles;
        // Defaults are tag 2 and state "-1"; the mere presence of the isSubscribe extra, whatever
        // its value, switches to tag 1 and state "-2".
        int tag = 2;
        String state = "-1";
        if (getIntent().hasExtra("isSubscribe")) {
            state = "-2";//如果是预约单-2
            tag = 1;
        }
        String uuid = "";
        String repairid = "0";//序列码
        String serverid = "0";//维修id
        String customerid = "0";//客户id
        String linkid = "";//联系人id
        String linkname = "";//联系人姓名
        String linkmobie = "";//联系人手机号码
        // bullet, bulletid and vin start from the fragment's fields but may be overwritten by the
        // list rows below.
        String bullet = newCarSubscribeFragment.tv_carType.getText().toString();//车型名称 自动
        String bulletid = newCarSubscribeFragment.bulletid;//车品牌id
        String bulletimg = "";//车品牌logo 自动
        String brand = newCarSubscribeFragment.brand;// 1:通用型  2：专修专用型
        String vin = newCarSubscribeFragment.et_VIN.getText().toString();
        // VIN is optional: an empty value passes, while a 16-character value fails with a toast.
        // The check applies to the typed VIN only, since a list row may later replace it with its
        // framecode.
        if (!StringUtil.isEmpty(vin) && newCarSubscribeFragment.et_VIN.getText().toString().length() != 17) {
            ToastUtil.showToast(NewCarSubscribeActivity.this, "VIN格式错误  请输入17位");
            isButtonClick = true;
            return;
        }

        // Runs before the empty-plate check, which reads newCarSubscribeFragment.myCarCode.
        if (!isChina) {//港澳台 车牌=地区编码+输入框内容
            newCarSubscribeFragment.getPlate();
        }

        // Plate and appointment time are both required; the plate is checked first, so only one
        // toast shows at a time.
        if (StringUtil.isEmpty(newCarSubscribeFragment.myCarCode)) {
            ToastUtil.showToast(NewCarSubscribeActivity.this, "车牌不能为空");
            isButtonClick = true;
            return;
        } else if (StringUtil.isEmpty(newCarSubscribeFragment.ordertime)) {
            ToastUtil.showToast(NewCarSubscribeActivity.this, "预约时间不能为空");
            isButtonClick = true;
            return;
        }
        String custname = "";
        String custmobile = "";
        String sex = "";
        String entrymile = newCarSubscribeFragment.et_mileage.getText().toString();//里程 为数字
        String oilmeter = newCarSubscribeFragment.tv_oil.getText().toString();//现在油量 为数字
        String remark = newCarSubscribeFragment.et_fault.getText().toString();//描述
        String completedate = newCarSubscribeFragment.tv_time.getText().toString();
        String appcustype = "";
        // Only the first row of each list is used. The car-list row is applied second, so it wins
        // where both exist; for example, with one row in each, serverid is the car-list id while
        // repairid still comes from the repair-record row.
        if (workbench_repairidModles != null && workbench_repairidModles.size() != 0) {
            repairid = workbench_repairidModles.get(0).id;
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
        // Model is required only when no carModel was picked and bullet is still empty after the
        // list overrides; a list row with a bullet satisfies it.
        if (newCarSubscribeFragment.carModel == null && StringUtil.isEmpty(bullet)) {
            ToastUtil.showToast(NewCarSubscribeActivity.this, "车型不能为空");
            isButtonClick = true;
            return;
        }
        // A selected clientBean takes priority; otherwise the toggle chooses the company fields
        // when checked or the personal fields when not. Typed fields are read only when both lists
        // are null, so an empty list skips both the checks and the typed values and keeps the
        // earlier ones.
        if (newCarSubscribeFragment.clientBean == null) {
            if (newCarSubscribeFragment.tbtn_type.isChecked()) {
                if (workbench_carListModles == null && workbench_repairidModles == null) {
                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_name.getText().toString())) {
                        ToastUtil.showToast(NewCarSubscribeActivity.this, "公司名称不能为空");
                        isButtonClick = true;
                        return;
                    } else if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_phone.getText().toString())) {
                        ToastUtil.showToast(NewCarSubscribeActivity.this, "公司电话不能为空");
                        isButtonClick = true;
                        return;
                    }
                }
                // Company case: staff name and phone become the contact, company name and phone
                // become the customer. Sex is "0" only when the male button is checked and "1"
                // otherwise, including when none is checked.
                if (workbench_carListModles == null && workbench_repairidModles == null) {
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
            } else {
                if (workbench_carListModles == null && workbench_repairidModles == null) {
                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_name.getText().toString())) {
                        ToastUtil.showToast(NewCarSubscribeActivity.this, "客户名称不能为空");
                        isButtonClick = true;
                        return;
                    } else if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_phone.getText().toString())) {
                        ToastUtil.showToast(NewCarSubscribeActivity.this, "手机不能为空");
                        isButtonClick = true;
                        return;
                    }
                }
                // Personal case: only customer name, phone and sex are taken from input; the
                // contact fields keep the values set earlier.
                if (workbench_carListModles == null && workbench_repairidModles == null) {
                    custname = newCarSubscribeFragment.et_personal_name.getText().toString();
                    custmobile = newCarSubscribeFragment.et_personal_phone.getText().toString();
                    if (newCarSubscribeFragment.rg_sex.getCheckedRadioButtonId() == R.id.rbtn_man) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }
            }
        } else {
            // Replaces customer and contact fields, while serverid, model and VIN keep their list
            // values; appcustype is set only on this path and stays empty otherwise.
            customerid = newCarSubscribeFragment.clientBean.id;//客户id
            linkid = newCarSubscribeFragment.clientBean.linkid;//联系人id
            linkname = newCarSubscribeFragment.clientBean.linkname;//联系人姓名
            linkmobie = newCarSubscribeFragment.clientBean.mobileno;//联系人手机号码
            custname = newCarSubscribeFragment.clientBean.name;//客户名称
            custmobile = newCarSubscribeFragment.clientBean.tel;
            sex = newCarSubscribeFragment.clientBean.sex;//性别 0:男  1:女
            appcustype = newCarSubscribeFragment.clientBean.appcustype;//客户类型  2 公司 不是公司传空
        }
        // Shown before the upload so it covers both the audio push and the request.
        showLoadDialog("正在加载,请稍后...");

        //筛选出本地文件，如果不是本地文件则网络文件不重新传
        final List<RecorderModle> recorderFilesTemp = new ArrayList<>();
        // Entries whose file contains "http" are already remote and stay put; all others are
        // collected for upload.
        for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
            if (!newCarSubscribeFragment.recorderFiles.get(i).file.contains("http")) {
                recorderFilesTemp.add(newCarSubscribeFragment.recorderFiles.get(i));
            }
        }
        // After this recorderFiles holds only remote entries; for example, a remote R and a local
        // L give a temp list of [L] and recorderFiles of [R].
        newCarSubscribeFragment.recorderFiles.removeAll(recorderFilesTemp);
        if (recorderFilesTemp != null && recorderFilesTemp.size() > 0) {
            /*推送音频*/
            final String finalRepairid = repairid;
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
            final String finalUuid = uuid;
            final int finalTag = tag;
            // Uploads only the local recordings; the request is sent from the success callback
            // with the links it returns.
            AudioPushUtil.pushAudio(this, recorderFilesTemp, new AudioPushUtil.UploadResult() {
                @Override
                public void uploadResultSuccess(String audioLinks) {
                    // Joins the remaining remote entries with commas and strips the trailing one,
                    // e.g. R1 and R2 give "R1,R2,", then "R1,R2"; with no entries the result stays
                    // empty.
                    StringBuffer ab = new StringBuffer();
                    for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                        ab.append(newCarSubscribeFragment.recorderFiles.get(i).file).append(",");
                    }
                    String voiceFiles_OLD = "";// 图片+语音集合（新增传图片，逗号隔开）
                    if (!StringUtil.isEmpty(ab.toString())) {
                        voiceFiles_OLD = ab.substring(0, ab.length() - 1);
                    }
                    // The file list is the new upload links, a comma, then the old remote list, so
                    // with no remote entries the value ends in a trailing comma.
                    okHttpManage.execRequest(NewCarSubscribeActivity.this, requestManage.postRequest(NewCarSubscribeActivity.this, workbenchUrlManage.serRepair_AddSerRepair(NewCarSubscribeActivity.this, finalTag,
                            newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,//服务类型
                            newCarSubscribeFragment.carModel == null ? finalUuid : newCarSubscribeFragment.carModel.uuid,//服务项目（见服务项目（多个项目ID,ID,...）
                            finalRepairid,
                            finalServerid,
                            finalState,  // -1 未指派 -2预约 3指派 4接修 5待结算 7返修  状态值不存在时不传（创建时默认未添加）
                            newCarSubscribeFragment.myCarCode,
                            finalCustomerid,
                            finalLinkid,
                            finalLinkname,
                            finalLinkmobie,
                            finalBullet,
                            finalBulletid,
                            finalBulletimg,
                            finalVin,
                            finalCustname,
                            finalCustmobile,
                            finalSex,
                            finalEntrymile,
                            finalOilmeter,
                            finalRemark,
                            finalCompletedatee,
                            audioLinks + "," + voiceFiles_OLD,
                            newCarSubscribeFragment.ordertime,
                            newCarSubscribeFragment.orderperiod,
                            finalAppcustype,
                            isChina ? "0" : "1",//国别 0:内地   1:港澳台
                            brand,
                            "", ""//vin截图url  行驶证url
                    )), new ResponseCallback() {
                        // On error or failure the button is re-armed, so the same form can be
                        // submitted again. Local recordings removed above are put back into
                        // recorderFiles.
                        @Override
                        public void onError(Call call, ReturnValue Value) {
                            newCarSubscribeFragment.recorderFiles.addAll(recorderFilesTemp);
                            isButtonClick = true;
                            dismissLoadDialog();
                        }

                        @Override
                        public void onSuccess(ReturnValue Value) {
                            // The original Intent is passed back unchanged with RESULT_OK, and the
                            // activity finishes, so the click flag is left false.
                            dismissLoadDialog();
                            ToastUtil.showToast(NewCarSubscribeActivity.this, Value.Message);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }

                        @Override
                        public void onFailure(ReturnValue Value) {
                            newCarSubscribeFragment.recorderFiles.addAll(recorderFilesTemp);
                            isButtonClick = true;
                            dismissLoadDialog();
                            // Value is checked for null only here; onSuccess reads Value.Message
                            // directly.
                            if (Value != null) {
                                ToastUtil.showToast(NewCarSubscribeActivity.this, Value.Message);
                            }
                        }
                    });
                }

                @Override
                public void uploadResultFail(String message) {
                    // Upload failure shows no toast here; putting the files back means the next
                    // save uploads them again.
                    newCarSubscribeFragment.recorderFiles.addAll(recorderFilesTemp);
                    dismissLoadDialog();
                    isButtonClick = true;
                }
            });
        } else {
            // No local recordings, so recorderFiles was left unchanged by removeAll and every
            // entry is joined as is.
            StringBuffer ab = new StringBuffer();
            for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                ab.append(newCarSubscribeFragment.recorderFiles.get(i).file).append(",");
            }
            String voiceFiles = "";// 图片+语音集合（新增传图片，逗号隔开）
            if (!StringUtil.isEmpty(ab.toString())) {
                voiceFiles = ab.substring(0, ab.length() - 1);
            }
            // Same request as the upload path, but the arguments are evaluated immediately, so the
            // plain locals are passed without final copies.
            okHttpManage.execRequest(NewCarSubscribeActivity.this, requestManage.postRequest(NewCarSubscribeActivity.this, workbenchUrlManage.serRepair_AddSerRepair(NewCarSubscribeActivity.this, tag,
                    newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,//服务类型
                    newCarSubscribeFragment.carModel == null ? uuid : newCarSubscribeFragment.carModel.uuid,//服务项目（见服务项目（多个项目ID,ID,...）
                    repairid,
                    serverid,
                    state,  // -1 未指派 -2预约 3指派 4接修 5待结算 7返修  状态值不存在时不传（创建时默认未添加）
                    newCarSubscribeFragment.myCarCode,
                    customerid,
                    linkid,
                    linkname,
                    linkmobie,
                    bullet,
                    bulletid,
                    bulletimg,
                    vin,
                    custname,
                    custmobile,
                    sex,
                    entrymile,
                    oilmeter,
                    remark,
                    completedate,
                    voiceFiles,
                    newCarSubscribeFragment.ordertime,
                    newCarSubscribeFragment.orderperiod,
                    appcustype,
                    isChina ? "0" : "1",//国别 0:内地   1:港澳台
                    brand,
                    "", ""//vin截图url  行驶证url
            )), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue Value) {
                    // Unlike onFailure, an error re-arms the button and closes the dialog without
                    // any toast.
                    isButtonClick = true;
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue Value) {
                    dismissLoadDialog();
                    // Shows the server's message before closing the screen.
                    ToastUtil.showToast(NewCarSubscribeActivity.this, Value.Message);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }

                @Override
                public void onFailure(ReturnValue Value) {
                    isButtonClick = true;
                    dismissLoadDialog();
                    if (Value != null) {
                        ToastUtil.showToast(NewCarSubscribeActivity.this, Value.Message);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded to the fragment; any other result code is ignored
        // here beyond the base call.
        if (resultCode == RESULT_OK) {
            newCarSubscribeFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 13 && resultCode == RESULT_OK) {
            newCarSubscribeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
