/*
 * Lets the user edit a vehicle's insurance company, insurance expiry date and yearly inspection
 * expiry date, then hands the edits back to the screen that opened it. onCreate reads a
 * ClientRecordParamtModle extra, and setdatas copies its four insurance fields into
 * insuranceInformationParmtModle and onto the three labels. Tapping the company row fetches the
 * company list from the server and shows it in a selection popup. Tapping a date row opens a
 * shared date picker whose callback, SaveData, uses the tag field to decide which date to write.
 * Confirm returns the edited model as the RESULT_OK data.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.InsuranceInformationParmtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 保险信息
 */
public class InsuranceInformationActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {
    TextView tv_InsuranceCompany, tv_InsuranceExpire, tv_yearlyInspectionExpire;
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * Working copy of the edits: filled from the incoming record in setdatas, updated by each
     * picker and returned whole on confirm, so any field the user never touched keeps its incoming
     * value.
     */
    InsuranceInformationParmtModle insuranceInformationParmtModle = new InsuranceInformationParmtModle();
    /**
     * Backs the company popup; cleared and refilled on every successful fetch, so a repeated tap
     * never shows stale or doubled entries.
     */
    List<Object> listTemp = new ArrayList<>();
    /**
     * Selects which date SaveData writes: 1 for insurance expiry, any other value for yearly
     * inspection expiry. setTime sets it before the picker opens because the single picker reports
     * through one callback.
     */
    int tag;
    private ClientUrlManage urlManage;
    ClientRecordParamtModle clientRecordParamtModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_information);
        super.onCreate(savedInstanceState);
        // initView reads this record's insurance fields at once through setdatas, so the caller is
        // expected to pass it under this key.
        clientRecordParamtModle = (ClientRecordParamtModle) getIntent().getSerializableExtra("clientRecordParamtModle");
        initView();
    }

    public void initView() {
        setActivityTitle("保险信息");
        ((TextView) findViewById(R.id.tv_sure)).setText("确认");
        urlManage = new ClientUrlManage(this);

        tv_InsuranceCompany = (TextView) findViewById(R.id.tv_InsuranceCompany);
        tv_InsuranceExpire = (TextView) findViewById(R.id.tv_InsuranceExpire);
        tv_yearlyInspectionExpire = (TextView) findViewById(R.id.tv_yearlyInspectionExpire);


        findViewById(R.id.lr_InsuranceCompany).setOnClickListener(this);
        findViewById(R.id.lr_InsuranceExpire).setOnClickListener(this);
        findViewById(R.id.lr_yearlyInspectionExpire).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);

        setdatas();
    }

    public void setdatas() {
        insuranceInformationParmtModle.insuranceCompany = clientRecordParamtModle.insuranceCompany;
        insuranceInformationParmtModle.insuranceCompanyId = clientRecordParamtModle.insuranceCompanyId;

        insuranceInformationParmtModle.insuranceExpire = clientRecordParamtModle.insuranceExpire;
        insuranceInformationParmtModle.yearlyInspectionExpire = clientRecordParamtModle.yearlyInspectionExpire;

        tv_InsuranceCompany.setText(insuranceInformationParmtModle.insuranceCompany);
        tv_InsuranceExpire.setText(insuranceInformationParmtModle.insuranceExpire);
        tv_yearlyInspectionExpire.setText(insuranceInformationParmtModle.yearlyInspectionExpire);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                Intent data = new Intent();
                // The calling screen reads the result back under this same key.
                data.putExtra("insuranceInformationParmtModle", insuranceInformationParmtModle);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.lr_InsuranceCompany:
                getSafeCompany();
                break;
            case R.id.lr_InsuranceExpire:
                setTime(1, v);
                break;
            case R.id.lr_yearlyInspectionExpire:
                setTime(2, v);
                break;
        }
    }


    public void setTime(int tag, View view) {
        this.tag = tag;
        Calendar calendar1 = Calendar.getInstance();
        int year = calendar1.get(Calendar.YEAR);
        int month = calendar1.get(Calendar.MONTH);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        // The picker is built only once, from today's year, month and day plus 1900, and is then
        // reused. Later calls do not refresh the date it was built with, and its listener stays
        // this activity's SaveData.
        if (dataPickerPopWindow == null) {
            dataPickerPopWindow = new DataPickerPopWindow(this, year, month, day, 1900, "选择日期");
            dataPickerPopWindow.setOnBirthdayListener(this);
        }
        // Dims the screen to 0.4 while the picker is open; the dismiss listener below restores
        // full opacity 1.0. That listener is replaced on each call, so only one is active.
        dataPickerPopWindow.backgroundAlpha(this, (float) 0.4);//0.0-1.0
        dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dataPickerPopWindow.backgroundAlpha(InsuranceInformationActivity.this, 1.00f);//0.0-1.0
            }
        });
        dataPickerPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Called by the picker with the chosen date string. Example: after setTime(2, v), tag is 2, so
     * the string goes to the yearly inspection label and field and not to insurance expiry.
     */
    @Override
    public void SaveData(String birthday) {
        if (tag == 1) {
            tv_InsuranceExpire.setText(birthday);
            insuranceInformationParmtModle.insuranceExpire = birthday;
        } else {
            tv_yearlyInspectionExpire.setText(birthday);
            insuranceInformationParmtModle.yearlyInspectionExpire = birthday;
        }

    }

    private void getSafeCompany() {
        showLoadDialog("请稍后");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getSafeCompany("2")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue returnValue) {
                // Closes the loading dialog without any message; onFailure below also shows the
                // server's Message.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue returnValue) {
                dismissLoadDialog();
                ArrayList<SafeCompanyBean> sourceData;
                // Parses the response's "table" array into SafeCompanyBean objects. If the result
                // is null or empty, listTemp stays empty and the popup still opens with no rows.
                sourceData = (ArrayList) returnValue.getPersons("table", SafeCompanyBean.class);
                listTemp.clear();
                if (sourceData != null && sourceData.size() != 0) {
                    listTemp.addAll(sourceData);
                }
                SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(InsuranceInformationActivity.this, 65, listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object data) {
                        // The popup reports the tapped row as an Integer index. listTemp was
                        // filled from sourceData in the same order, so the index picks the same
                        // company, and its name and id are stored together so they match.
                        tv_InsuranceCompany.setText(sourceData.get((Integer) data).name);
                        insuranceInformationParmtModle.insuranceCompany = sourceData.get((Integer) data).name;
                        insuranceInformationParmtModle.insuranceCompanyId = sourceData.get((Integer) data).id;
                    }
                });
                //显示窗口
                menuWindow02_3.showAtLocation(tv_InsuranceCompany, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }


            @Override
            public void onFailure(ReturnValue returnValue) {
                dismissLoadDialog();
                ToastUtil.showToast(InsuranceInformationActivity.this, returnValue.Message);
            }

        });
    }

}
