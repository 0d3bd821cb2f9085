/*
 * Lets the user enter a label and a phone number for a business telephone entry, then creates a
 * new entry or updates an existing one on the server. If the launching Intent carries a
 * GetBusinessTelephone under "getBusinessTelephone", the fields are prefilled and saving sends an
 * update with that entry's id; otherwise saving sends an add request. Saving runs validateData
 * first, and the isButtonClick flag allows only one request at a time. Every callback path resets
 * that flag and closes the loading dialog, and on success the activity returns RESULT_OK and
 * finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.GetBusinessTelephone;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;

import okhttp3.Call;

/**
 * 描述：编辑商务电话
 */
public class EditTelActivity extends BaseActivity implements View.OnClickListener {

    EditText etBiaoshi;
    EditText etTel;

    private RequestManage requestManage;

    private OkHttpManage okHttpManage;

    private BasisUrlManage basisUrlManage;

    /**
     * Null means add mode; non-null selects update mode and supplies the id sent with the update.
     */
    GetBusinessTelephone getBusinessTelephone;

    /**
     * Set to false when a request starts and back to true in each of the three callbacks, so a
     * failed or errored request allows a retry.
     */
    private boolean isButtonClick = true;//控制方法重复点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tel);

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        basisUrlManage = new BasisUrlManage(this);

        // Must run before initView, because initView reads getBusinessTelephone to prefill the
        // fields.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable object = intent.getSerializableExtra("getBusinessTelephone");
            if (object != null) {
                // The cast assumes the extra is a GetBusinessTelephone; a Serializable of another
                // type under this key would throw ClassCastException.
                getBusinessTelephone = (GetBusinessTelephone) object;
            }

        }
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商务电话");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        etBiaoshi = (EditText) findViewById(R.id.et_biaoshi);
        etTel = (EditText) findViewById(R.id.et_tel);

        if (getBusinessTelephone != null) {
            etBiaoshi.setText(getBusinessTelephone.name);
            etTel.setText(getBusinessTelephone.telephone);
        }

    }

    private void addBusinessTelephone() {
        showLoadDialog("新增中...");
        // The label is sent as typed, while the phone number is trimmed before it goes into the
        // request.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this,
                basisUrlManage.addBusinessTelephone(etBiaoshi.getText().toString(), etTel.getText().toString().trim())),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Network-level errors reset state without a toast, so the form stays
                        // filled and the user can tap save again.
                        isButtonClick = true;
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        ToastUtil.showToast(getApplicationContext(), "添加成功");
                        // RESULT_OK lets the caller tell that the list changed and reload it.
                        EditTelActivity.this.setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        // Server-side rejections show the server's own message from
                        // result.Message.
                        ToastUtil.showToast(EditTelActivity.this, result.Message);
                    }
                });
    }

    private void updateBusinessTelephone() {
        showLoadDialog("保存中...");
        // Only reached when getBusinessTelephone is non-null, so reading its id here cannot hit a
        // null entry.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this,
                basisUrlManage.updateBusinessTelephone(etBiaoshi.getText().toString(), etTel.getText().toString().trim(),
                        getBusinessTelephone.id)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(getApplicationContext(), "修改成功");
                EditTelActivity.this.setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(EditTelActivity.this, result.Message);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_save:
                if (validateData()) {
                    // The presence of the passed-in entry decides between update and add; both
                    // branches share the same single-request guard.
                    if (getBusinessTelephone != null) {
                        if (isButtonClick) {
                            isButtonClick = false;
                            updateBusinessTelephone();
                        } else {
                            // While a request is pending, another tap sends nothing and only shows
                            // the loading dialog again.
                            showLoadDialog("保存中...");
                        }
                    } else {
                        if (isButtonClick) {
                            isButtonClick = false;
                            addBusinessTelephone();
                        } else {
                            showLoadDialog("新增中...");
                        }
                    }

                }
                break;
        }
    }

    /**
     * Checks run in order, and only the first failing rule shows a toast; for example, an empty
     * label with a malformed phone reports only the label. Returns true only when all three checks
     * pass.
     */
    private boolean validateData() {
        boolean flag = false;

        String biaoshi = etBiaoshi.getText().toString();
        String tel = etTel.getText().toString();

        if (StringUtil.isEmpty(biaoshi)) {
            ToastUtil.showToast(getApplicationContext(), "标识不能为空");
        } else if (StringUtil.isEmpty(tel)) {
            ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
        } else if (!StringUtil.IsValidMobileNo(tel)) {
            ToastUtil.showToast(getApplicationContext(), "电话号码格式不正确");
        } else {
            flag = true;
        }

        return flag;
    }

}
