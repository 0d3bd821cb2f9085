/*
 * Collects a reminder date and a note for one car and posts them to the server as a new reminder.
 * The car's server id and plate number come in as intent extras, and the date comes from a
 * DatePickerDialog that writes into tv_remind_date. Saving needs a date, and then submit sends
 * both text fields. The isLoading flag stops a second tap from sending a duplicate request. On
 * success the activity returns RESULT_OK with its own launch intent and closes.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Calendar;

import okhttp3.Call;

/**
 * 添加提醒
 */
public class AddRemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys read in onCreate; either may be absent, in which case the matching field stays
     * null and is sent to the server as null.
     */
    public static final String PLATENUMBER_KEY = "PLATENUMBER_KEY";
    public static final String DATA_ID_KEY = "DATA_ID_KEY";

    private String platenumber;
    private String serverid;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;

    /**
     * Captured when the activity is constructed, so the picker's first date is the day the screen
     * opened, not the day of the tap.
     */
    private Calendar c = Calendar.getInstance();
    private DatePickerDialog dateDialog;

    private TextView tv_remind_date;
    private EditText et_remind_mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remind_add);
        super.onCreate(savedInstanceState);
        setActivityTitle("添加提醒");
        initView();
        urlManage = new ClientUrlManage(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        Intent intent = getIntent();
        if (intent.hasExtra(DATA_ID_KEY)) {
            serverid = intent.getStringExtra(DATA_ID_KEY);
        }
        if (intent.hasExtra(PLATENUMBER_KEY)) {
            platenumber = intent.getStringExtra(PLATENUMBER_KEY);
        }
    }

    private void initView() {
        tv_remind_date = (TextView) findViewById(R.id.tv_remind_date);
        et_remind_mark = (EditText) findViewById(R.id.et_remind_mark);

        tv_remind_date.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_save:
                // The date text is the only required input; an empty note is still submitted.
                if (StringUtil.isEmpty(tv_remind_date.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请先选择提醒日期");
                } else {
                    // While a request is in flight, another tap only re-shows the loading dialog
                    // instead of posting again; the flag is cleared on error or failure so the
                    // user can retry.
                    if(isLoading)
                        showLoadDialog();
                    else {
                        isLoading = true;
                        submit();
                    }
                }
                break;
            case R.id.tv_remind_date:
                // The dialog is built once and reused, so opening it again shows the date last
                // chosen rather than resetting to c.
                if (dateDialog == null) {
                    dateDialog = new DatePickerDialog(this,
                            android.R.style.Theme_DeviceDefault_Light_Dialog,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                    // DatePickerDialog months are zero-based, hence the +1; there
                                    // is no zero padding, so monthOfYear 0 and dayOfMonth 7 are
                                    // written as year-1-7.
                                    tv_remind_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }
                            }, c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH));
                }

                // Prevents showing a second copy over a visible dialog and showing a window for an
                // activity that is closing.
                if (dateDialog != null && !dateDialog.isShowing() && !isFinishing())
                    dateDialog.show();
                break;
        }
    }


    boolean isLoading = false;
    public void submit() {
        showLoadDialog("请稍候...");
        // Both values are read and trimmed at send time, so whatever is on screen when save is
        // tapped is what the server receives.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.addCarRemind(
                serverid, platenumber, tv_remind_date.getText().toString().trim(),
                et_remind_mark.getText().toString().trim(), null)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // isLoading is not cleared here because the activity finishes; the caller gets
                // RESULT_OK with the original intent, which still carries the car id and plate
                // extras.
                dismissLoadDialog();
                ToastUtil.showToast(AddRemindActivity.this, result.Message);
                setResult(RESULT_OK, getIntent());
                AddRemindActivity.this.finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                ToastUtil.showToast(AddRemindActivity.this, result.Message);
            }
        });
    }
}
