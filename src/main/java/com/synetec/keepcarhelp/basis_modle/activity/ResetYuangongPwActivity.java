/*
 * Sets a new password for the employee passed in the intent. onClick checks the two entries in
 * order (non-empty, equal, length 6 to 16) and then calls alterLoginPass. alterLoginPass shows a
 * loading dialog and posts "UserAction.RestPassWord" with the employee's userid and code, taken
 * from the "yuangongguanlimodel" extra. The isButtonClick flag is shared by the click handler and
 * all three callbacks so that only one request is in flight.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

/**
 * 重置员工密码界面
 */
public class ResetYuangongPwActivity extends BaseActivity implements View.OnClickListener {
	String phoneStr;
	EditText et_pass;
	EditText et_pass2;
	
	/**
	 * True when no reset request is pending; it is cleared just before alterLoginPass and set back
	 * to true in onSuccess, onError and onFailure.
	 */
	private boolean isButtonClick = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass);

		initDate();
		initView();
	}
	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			phoneStr = intent.getStringExtra("pass");
		}
	}

	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("重新设置密码");
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass2 = (EditText) findViewById(R.id.et_confirm_pass);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.bn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.bn_submit:
			
			String pass = et_pass.getText().toString();
			String pass2 = et_pass2.getText().toString();
			if (StringUtil.isEmpty(pass)) {
				ToastUtil.showToast(getApplicationContext(), "密码不能为空");
			} else if (!StringUtil.isSame(pass, pass2)) {
				ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
			} else {
				// Length is checked only after the emptiness and equality checks pass, so a
				// mismatch is reported before a too-short password; the bounds 6 and 16 match the
				// toast text.
				if (!StringUtil.isLegnth(et_pass.getText().toString(), 6, 16)) {
					ToastUtil.showToast(this, "请输入6-16位数字字母密码");
				} else {
					// A tap while a request is pending sends nothing and only shows another
					// loading dialog.
					if (isButtonClick) {
						isButtonClick = false;
						alterLoginPass();
					} else {
						loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
						if (loadDialog != null && !isFinishing()) {
							loadDialog.show();// 显示dialog
						}
					}
				}
			}
			break;

		}

	}
	
	
	private void alterLoginPass() {
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param param = new Param("UserAction.RestPassWord");
		YuangongGuanliModel yuangongguanlimodel = (YuangongGuanliModel) getIntent().getSerializableExtra("yuangongguanlimodel");
		// The model is read from the intent on each call rather than in initDate; the new password
		// is read again from et_pass, which holds the same text that passed the checks.
		param.setParameter("id", yuangongguanlimodel.userid);
		param.setParameter("code", yuangongguanlimodel.code);
		param.setParameter("newpwd", et_pass.getText().toString());
		okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
			public void onError(Call call, ReturnValue returnValue) {
				isButtonClick = true;
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			};

			public void onSuccess(ReturnValue returnValue) {
				isButtonClick = true;
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				if (!StringUtil.isEmpty(returnValue.Message)) {
					ToastUtil.showToast(getApplicationContext(), returnValue.Message);
				}
				// Only success closes the screen; failure shows the server message and keeps the
				// entries for another try.
				finish();
			};

			public void onFailure(ReturnValue returnValue) {
				isButtonClick = true;
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				if (!StringUtil.isEmpty(returnValue.Message)) {
					ToastUtil.showToast(getApplicationContext(), returnValue.Message);
				}
			};
		});

	}	

	
}
