/*
 * Form for adding or editing a service project's name, price and description. onCreate chooses the
 * mode from whether a DATA_KEY extra exists, prefilling the fields from a ServiceProjectBean in
 * edit mode. Saving requires a non-empty name, then commitData builds an add or an update Param
 * and posts it. Every callback closes the loading dialog and re-enables saving. Success shows an
 * added or a modified message, returns RESULT_OK and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.modle.ServiceProjectBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

/**
 * 添加，编辑服务项目
 */
public class UpdateServiceProjectActivity extends BaseActivity implements View.OnClickListener {

	public static final String DATA_KEY = "DATA_KEY";
	private EditText et_describe;
	private EditText et_price;
	/**
	 * Set only in edit mode; its id is what the update request targets.
	 */
	private ServiceProjectBean mData;

	private RequestManage requestManage;
	private OkHttpManage okHttpManage;
	private BasisUrlManage urlManage;
	private EditText et_name;
	/**
	 * Both onCreate branches assign it, so it is non-null before any click reaches commitData,
	 * which unboxes it.
	 */
	private Boolean isAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_serviceproject_update_project);
		super.onCreate(savedInstanceState);
		setActivityTitle("服务项目");

		initView();

		// Assigned after initView but still inside onCreate, before any save tap can use them.
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		urlManage = new BasisUrlManage(this);

		Intent intent = getIntent();
		if (intent.hasExtra(DATA_KEY)) {
			isAdd = false;
			mData = (ServiceProjectBean) intent.getSerializableExtra(DATA_KEY);
			fillData(mData);
		} else {
			isAdd = true;
		}
	}

	private void initView() {
		et_describe = (EditText) findViewById(R.id.et_describe);
		et_name = (EditText) findViewById(R.id.et_name);
		et_price = (EditText) findViewById(R.id.et_price);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	/**
	 * The parameter shadows the field of the same name; a null bean leaves the fields empty.
	 */
	private void fillData(ServiceProjectBean mData) {
		if (mData != null) {
			et_describe.setText(StringUtil.parseEmpty(mData.remark));
			et_name.setText(StringUtil.parseEmpty(mData.name));
			et_price.setText(StringUtil.parseEmpty(mData.price));
		}
	}

	/**
	 * Cleared only after validation passes, so an empty name leaves saving enabled.
	 */
	private boolean isButtonClick = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			if(isButtonClick){
				if (StringUtil.isEmpty(et_name.getText().toString())) {
					ToastUtil.showToast(this, "项目名称不能为空");
					return;
				}
				
				isButtonClick = false;
				commitData();

			}else{
				// A tap while a request is pending only re-shows the loading dialog.
				showLoadDialog("保存中");
			}
			break;
		}
	}

	private void commitData() {
		showLoadDialog("保存中");
		Param param;
		// Add sends no id, update sends mData.id; price and description go as raw text and may be
		// empty.
		if (isAdd) {
			param = urlManage.AddServiceProject(et_name.getText().toString(), et_price.getText().toString(), et_describe.getText().toString());
		} else {
			param = urlManage.updateServiceProject(mData.id, et_name.getText().toString(), et_price.getText().toString(), et_describe.getText().toString());
		}
		okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				ToastUtil.showToast(UpdateServiceProjectActivity.this, result.Message);
			}

			@Override
			public void onSuccess(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				if (isAdd) {
					ToastUtil.showToast(UpdateServiceProjectActivity.this, "添加成功");
				} else {
					ToastUtil.showToast(UpdateServiceProjectActivity.this, "修改成功");
				}
				setResult(RESULT_OK, getIntent());
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				ToastUtil.showToast(UpdateServiceProjectActivity.this, result.Message);
			}
		});
	}

}
