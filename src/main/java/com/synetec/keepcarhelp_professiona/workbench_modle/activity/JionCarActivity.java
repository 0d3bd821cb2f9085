/*
 * Entry screen for receiving a car: it shows the plate number passed in as myCarCode and looks the
 * car up on the server when the maintenance image is tapped. setParamtModle converts the first
 * matching record into a ClientRecordParamtModle, which is passed to the next screen. Whether that
 * record has a frame code decides which next screen opens. The model also carries the insurance
 * fields that InsuranceInformationActivity later reads.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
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
 * 接车业务引导页面
 */
public class JionCarActivity extends BaseActivity implements View.OnClickListener {
    WorkbenchUrlManage workbenchUrlManage;
    ImageView img_maintainService, img_quickKeep;
    public String myCarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_jion_car);
        super.onCreate(savedInstanceState);
        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        initView();

    }


    public void initView() {

        setActivityTitle("接车");
        ((TextView) findViewById(R.id.tv_carNums)).setText("车牌   " + myCarCode);
        workbenchUrlManage = new WorkbenchUrlManage();
        img_maintainService = (ImageView) findViewById(R.id.img_maintainService);
        img_quickKeep = (ImageView) findViewById(R.id.img_quickKeep);
        img_maintainService.setOnClickListener(this);
        img_quickKeep.setOnClickListener(this);
        // Sizes both images as squares with side (screen width − 80dp) / 2. With the 20dp left and
        // right margins set below, the two images plus four margins span the full width. Example:
        // a screen 1080px wide at 3x density gives 80dp = 240px, so each side is 420px.
        img_maintainService.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80)) / 2, (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80)) / 2));
        img_quickKeep.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80)) / 2, (LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80)) / 2));
        // The margins are written onto the params object that was just attached to the image.
        LinearLayout.LayoutParams layoutParaMsaintain = (LinearLayout.LayoutParams) img_maintainService.getLayoutParams();
        layoutParaMsaintain.leftMargin = LayoutParamentUtils.dip2px(this, 20);
        layoutParaMsaintain.rightMargin = LayoutParamentUtils.dip2px(this, 20);
        LinearLayout.LayoutParams layoutParamsQuick = (LinearLayout.LayoutParams) img_quickKeep.getLayoutParams();
        layoutParamsQuick.leftMargin = LayoutParamentUtils.dip2px(this, 20);
        layoutParamsQuick.rightMargin = LayoutParamentUtils.dip2px(this, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_maintainService:
                getCarInfomation();
                break;

        }
    }

    private void getCarInfomation() {
        showLoadDialog("搜索中...");
        // Queries by the plate code; every callback closes the loading dialog.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getCarInformation(this, myCarCode, 1, 15)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                dismissLoadDialog();
                Intent intent=null;
                ArrayList<CarBean> data = (ArrayList) returnValue.getPersons("table", CarBean.class);
                // When no car matches, nothing is started and no message is shown. onFailure
                // closes the loading dialog and shows the server's message.
                if (data != null && data.size() > 0) {
                    // Only the first record is used. An empty framecode, which becomes the VIN,
                    // sends the user to ClientRecordActivity; a record that has one goes to
                    // ClinetJoinCarActivity.
                    if (StringUtil.isEmpty(data.get(0).framecode)) {
                        intent = new Intent(JionCarActivity.this, ClientRecordActivity.class);
                    } else {
                        intent = new Intent(JionCarActivity.this, ClinetJoinCarActivity.class);
                    }
                    ClientRecordParamtModle clientRecordParamtModle = setParamtModle(data.get(0));
                    intent.putExtra("clientRecordParamtModle",clientRecordParamtModle);
                }
                if (intent!=null){
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                dismissLoadDialog();
                ToastUtil.showToast(JionCarActivity.this, returnValue.Message);
            }
        });
    }

    /**
     * Copies one CarBean into a new ClientRecordParamtModle, translating codes where the two use
     * different values; the bean's fields are only read.
     */
    public ClientRecordParamtModle setParamtModle(CarBean data){
        ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
        clientRecordParamtModle.picurl = data.bulletimg;
        clientRecordParamtModle.carNums = data.platenumber;
        clientRecordParamtModle.carType = data.bullet;
        clientRecordParamtModle.carTypeId = data.bulletid;

        clientRecordParamtModle.cusId = data.customerid;
        // cusId and oldCusId start equal, both set to the record's customer id.
        clientRecordParamtModle.oldCusId = data.customerid;
        clientRecordParamtModle.cusName = data.name;
        // appcustype "1" maps to cusType 1; any other value maps to 2.
        if (StringUtil.isSame(data.appcustype, "1")) {
            clientRecordParamtModle.cusType = 1;
        } else {
            clientRecordParamtModle.cusType = 2;
        }

        clientRecordParamtModle.linkName = data.linkname;
        clientRecordParamtModle.linkId = data.linkmanid;

        // sex "0" maps to cusSex 1; any other value maps to 2.
        if (StringUtil.isSame(data.sex, "0")) {
            clientRecordParamtModle.cusSex = 1;
        } else {
            clientRecordParamtModle.cusSex = 2;
        }

        // Takes mobie if it is non-empty, else tel if that is non-empty; otherwise mobileno is
        // used as it is, even when it is empty too.
        clientRecordParamtModle.cusPhone = !StringUtil.isEmpty(data.mobie) ? data.mobie : (!StringUtil.isEmpty(data.tel) ? data.tel : data.mobileno);
        clientRecordParamtModle.VIN = data.framecode;
        clientRecordParamtModle.carBrand = data.brand;
        clientRecordParamtModle.transmitterNums = data.enginecode;
        clientRecordParamtModle.carColor = data.color;

        // These four fields are the ones InsuranceInformationActivity's setdatas copies into its
        // form.
        clientRecordParamtModle.insuranceCompany = data.safecompanyname;
        clientRecordParamtModle.insuranceCompanyId = data.safecompanyid;
        clientRecordParamtModle.insuranceExpire = data.enddate;
        clientRecordParamtModle.yearlyInspectionExpire = data.yearaudit;

        // The sender defaults to the record's contact, with the same name and id as linkName and
        // linkId.
        clientRecordParamtModle.sendRepairMan = data.linkname;
        clientRecordParamtModle.sendRepairManId = data.linkmanid;

        clientRecordParamtModle.mileage = data.mileage;
        clientRecordParamtModle.remark = data.remark;
        // serverid takes the car record's own id, which is a different field from customerid.
        clientRecordParamtModle.serverid=data.id;
        return clientRecordParamtModle;
    }

}
