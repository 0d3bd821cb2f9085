/*
 * Edits a printer's IP and port, received as a PrinterBean in the launching intent, and returns
 * the updated bean as the activity result. fillData copies the bean into the fields, and save
 * validates both fields as non-empty, writes them back into the same bean and finishes with
 * RESULT_OK. Back closes the screen without setting a result.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

public class PrintsSettingActivity extends BaseActivity implements View.OnClickListener {
    private PrinterBean bean;
    private EditText etIp, etPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        // Fields stay blank when no bean was passed; save writes into this bean.
        bean = (PrinterBean) getIntent().getSerializableExtra(WifiPrintsActivity.PRINT_DATA_KEY);
        initView();
        fillData();
    }

    private void fillData() {
        if (bean != null) {
            etPort.setText(StringUtil.parseEmpty(bean.port));
            etIp.setText(StringUtil.parseEmpty(bean.ip));
        }
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("打印机设置");
        etIp = (EditText) findViewById(R.id.et_ip);
        etPort = (EditText) findViewById(R.id.et_port);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                save();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void save() {
        // Only emptiness is checked, so the IP and port are stored exactly as typed, with no
        // format or numeric check.
        if (StringUtil.isEmpty(etIp.getText().toString())) {
            ToastUtil.showToast(this, "IP地址不能为空");
            return;
        }
        if (StringUtil.isEmpty(etPort.getText().toString())) {
            ToastUtil.showToast(this, "端口号不能为空");
            return;
        }
        bean.ip = etIp.getText().toString();
        bean.port = etPort.getText().toString();
        // Reuses the launching intent as the result, replacing the bean extra under the same key.
        Intent intent = getIntent();
        intent.putExtra(WifiPrintsActivity.PRINT_DATA_KEY, bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
