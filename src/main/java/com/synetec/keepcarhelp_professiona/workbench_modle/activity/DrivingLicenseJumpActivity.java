/*
 * Sends the data passed in to the right client screen. It queries car records by plate number and,
 * once the answer arrives, starts either ClientRecordActivity or ClinetJoinCarActivity and then
 * finishes itself. The six values come from intent extras in onCreate. They are forwarded
 * unchanged when no record is found or the request fails. When a record exists, setParamtModle
 * turns the first row into a ClientRecordParamtModle instead. A network error only closes the
 * loading dialog and leaves this activity open.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 行驶证直接跳转客户建档界面
 */
public class DrivingLicenseJumpActivity extends BaseActivity {
    //车牌
    String carNums = "";
    //注册日期
    String date = "";
    //车型
    String carBrand = "";
    //车架号
    String VIN = "";
    //客户名称
    String cusName = "";
    //发动机号
    String transmitterNums = "";
    WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license_jump);
        workbenchUrlManage = new WorkbenchUrlManage();
        // getStringExtra returns null for a missing key, so any of these six may end up null
        // instead of the empty default.
        carNums = getIntent().getStringExtra("myCarCode");
        date = getIntent().getStringExtra("CAR_DATE");
        carBrand = getIntent().getStringExtra("CAR_TYPE");
        VIN = getIntent().getStringExtra("VIN");
        cusName = getIntent().getStringExtra("CUSTOM_NAME");
        transmitterNums = getIntent().getStringExtra("ENGINE_CODE");
        // The query starts at once; the layout only sits behind the loading dialog until a
        // callback moves on.
        getCarInfomation();
    }

    /**
     * 获取车辆信息
     */
    private void getCarInfomation() {
        showLoadDialog("搜索中...");
        // Asks for page 1 with up to 15 rows for the plate number, but only the first row is ever
        // used.
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.getCarInformation(this, carNums, 1, 15)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                        Intent intent = null;
                        if (data != null && data.size() > 0) {
                            // The first row decides the target: an empty framecode opens
                            // ClientRecordActivity, and any framecode opens ClinetJoinCarActivity.
                            // Both targets get the same model from setParamtModle.
                            if (StringUtil.isEmpty(data.get(0).framecode)) {
                                intent = new Intent(DrivingLicenseJumpActivity.this, ClientRecordActivity.class);
                            } else {
                                intent = new Intent(DrivingLicenseJumpActivity.this, ClinetJoinCarActivity.class);
                            }
                            ClientRecordParamtModle clientRecordParamtModle = setParamtModle(data.get(0));
                            intent.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                        } else {
                            // With no rows, the raw extras are passed on under the same keys this
                            // activity read them from.
                            intent = new Intent(DrivingLicenseJumpActivity.this, ClientRecordActivity.class);
                            intent.putExtra("myCarCode", carNums);
                            intent.putExtra("CAR_DATE", date);
                            intent.putExtra("VIN", VIN);
                            intent.putExtra("CUSTOM_NAME", cusName);
                            intent.putExtra("CAR_TYPE", carBrand);
                            intent.putExtra("ENGINE_CODE", transmitterNums);
                        }
                        if (intent != null) {
                            startActivity(intent);
                            // Finishing right after the start keeps this screen out of the back
                            // stack.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(DrivingLicenseJumpActivity.this, result.Message);
                        // A failure takes the no-record path and forwards the same six extras
                        // after the message.
                        Intent intent = new Intent(DrivingLicenseJumpActivity.this, ClientRecordActivity.class);
                        intent.putExtra("myCarCode", carNums);
                        intent.putExtra("CAR_DATE", date);
                        intent.putExtra("VIN", VIN);
                        intent.putExtra("CUSTOM_NAME", cusName);
                        intent.putExtra("CAR_TYPE", carBrand);
                        intent.putExtra("ENGINE_CODE", transmitterNums);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }


    /**
     * Copies fields from one car row into a new model. customerid fills both cusId and oldCusId,
     * and linkname and linkmanid fill both the link fields and the sendRepairMan fields.
     */
    public ClientRecordParamtModle setParamtModle(CarBean carBean) {
        ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
        clientRecordParamtModle.picurl = carBean.bulletimg;
        clientRecordParamtModle.carNums = carBean.platenumber;
        clientRecordParamtModle.carType = carBean.bullet;
        clientRecordParamtModle.carTypeId = carBean.bulletid;
        clientRecordParamtModle.cusId = carBean.customerid;
        clientRecordParamtModle.oldCusId = carBean.customerid;
        clientRecordParamtModle.cusName = carBean.name;
        // appcustype "1" gives cusType 1; any other value gives 2.
        if (StringUtil.isSame(carBean.appcustype, "1")) {
            clientRecordParamtModle.cusType = 1;
        } else {
            clientRecordParamtModle.cusType = 2;
        }
        clientRecordParamtModle.linkName = carBean.linkname;
        clientRecordParamtModle.linkId = carBean.linkmanid;
        // sex "0" maps to cusSex 1 and anything else to 2, so "1" gives 2.
        if (StringUtil.isSame(carBean.sex, "0")) {
            clientRecordParamtModle.cusSex = 1;
        } else {
            clientRecordParamtModle.cusSex = 2;
        }
        // Takes the first non-empty value of mobie and tel; if both are empty, mobileno is used as
        // it is, even when empty.
        clientRecordParamtModle.cusPhone = !StringUtil.isEmpty(carBean.mobie) ? carBean.mobie : !StringUtil.isEmpty(carBean.tel) ? carBean.tel : carBean.mobileno;
        clientRecordParamtModle.VIN = carBean.framecode;
        clientRecordParamtModle.carBrand = carBean.brand;
        clientRecordParamtModle.transmitterNums = carBean.enginecode;
        clientRecordParamtModle.carColor = carBean.color;
        clientRecordParamtModle.insuranceCompany = carBean.safecompanyname;
        clientRecordParamtModle.insuranceCompanyId = carBean.safecompanyid;
        clientRecordParamtModle.insuranceExpire = carBean.enddate;
        clientRecordParamtModle.yearlyInspectionExpire = carBean.yearaudit;
        clientRecordParamtModle.sendRepairMan = carBean.linkname;
        clientRecordParamtModle.sendRepairManId = carBean.linkmanid;
        clientRecordParamtModle.mileage = carBean.mileage;
        clientRecordParamtModle.remark = carBean.remark;
        // The car row's id becomes serverid.
        clientRecordParamtModle.serverid = carBean.id;
        return clientRecordParamtModle;
    }
}
