/*
 * Lets the user set a new password for the phone number passed in the "phone" extra. Each of the
 * two password fields has a toggle that switches it between masked and plain display. The save
 * control checks that the first field is not empty and matches the confirmation, then posts a
 * reset request. The isLoading flag stops a second request from being sent while one is pending.
 * On success the user is sent back to LoginActivity.
 */
package com.synetec.keepcarhelp.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

public class SetPassActivity extends BaseActivity implements View.OnClickListener {

    EditText etPass;
    EditText etConfirmPass;
    String phoneStr;
    /**
     * Starts true, so the first tap on rl_show_pass switches etPass to plain text.
     */
    boolean isPassHidden = true;
    boolean isConfirmPassHidden = true;
    /**
     * Set before validation starts. It is cleared by both validation failures and by the onError
     * and onFailure callbacks, but not by onSuccess, which leaves for LoginActivity.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        // initDate runs first so phoneStr is set from the Intent before any save tap can use it.
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the "phone" extra is absent, and the reset request is then built
            // with null.
            phoneStr = intent.getStringExtra("phone");
        }
    }

    private void initView() {
        (findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设置新密码");
        etPass = (EditText) findViewById(R.id.et_pass);
        etConfirmPass = (EditText) findViewById(R.id.et_confirm_pass);
        findViewById(R.id.rl_show_pass).setOnClickListener(this);
        findViewById(R.id.rl_show_confirm_pass).setOnClickListener(this);
        findViewById(R.id.tv_save_pass).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_show_pass:
                if (isPassHidden) {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag is flipped only after the transformation is applied, so it always
                // describes the display just set.
                isPassHidden = !isPassHidden;
                etPass.postInvalidate();
                // Puts the cursor after the last character once the display has changed, so typing
                // keeps appending.
                etPass.setSelection(etPass.getText().length());
                break;
            case R.id.rl_show_confirm_pass:
                if (isConfirmPassHidden) {
                    etConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isConfirmPassHidden = !isConfirmPassHidden;
                etConfirmPass.postInvalidate();
                etConfirmPass.setSelection(etConfirmPass.getText().length());
                break;
            case R.id.tv_save_pass:
                // A tap while a request is pending only shows the loading dialog again and sends
                // nothing.
                if (isLoading) {
                    showLoadDialog();
                    break;
                }
                isLoading = true;
                alterLoginPass();
                break;
            default:
                break;
        }
    }

    private void alterLoginPass() {
        String passStr = etPass.getText().toString();
        String confirmPassStr = etConfirmPass.getText().toString();
        // The empty check runs before the match check, so two empty fields report the empty
        // message instead of passing as equal.
        if (StringUtil.isEmpty(passStr)) {
            ToastUtil.showToast(getApplicationContext(), "密码不能为空");
            isLoading = false;
            return;
        }
        if (!StringUtil.isSame(passStr, confirmPassStr)) {
            ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
            isLoading = false;
            return;
        }
        // The dialog is shown only after validation passes, so the early returns above have
        // nothing to dismiss.
        showLoadDialog("请稍候。。。");
        // phoneStr fills both the first and third parameters of resetNewPassword, and "1" is
        // passed as is.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.resetNewPassword(phoneStr, passStr, phoneStr, "1")),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (!StringUtil.isEmpty(result.Message)) {
                            ToastUtil.showToast(getApplicationContext(), result.Message);
                        }
                        Intent intent = new Intent(SetPassActivity.this, LoginActivity.class);
                        // With SINGLE_TOP and CLEAR_TOP, an existing LoginActivity in the task has
                        // the activities above it removed and is reused rather than a second copy
                        // being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                        // The toast is skipped when result is null, so a message is shown only for
                        // a non-null result.
                        if(result != null)
                            ToastUtil.showToast(getApplicationContext(), result.Message);
                    }
                });
    }

}
