/*
 * Shows the registration outcome: the "authentication" extra picks the success text, 1 for a new
 * account and anything else for an existing one, and two links open company authentication or
 * joining a company.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 注册结果
 * 
 */
@SuppressLint("NewApi")
public class RegisterResultActivity extends Activity implements View.OnClickListener{

	private TextView tv_title;
	private View rl_back;
	private TextView tv_sucess_desc;
	private TextView tv_submit_company;
	private TextView tv_add_company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_result);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");
		rl_back = findViewById(R.id.rl_back);
		// Back closes only this screen.
		rl_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RegisterResultActivity.this.finish();
			}
		});
		tv_sucess_desc = (TextView)findViewById(R.id.tv_sucess_desc);
		tv_submit_company = (TextView)findViewById(R.id.tv_submit_company);
		tv_add_company = (TextView)findViewById(R.id.tv_add_company);
		// A missing extra reads as 0 and so shows the existing-account text.
		if(getIntent().getIntExtra("authentication", 0) == 1){
			tv_sucess_desc.setText(getResources().getString(R.string.register_sucess));
		}else{
			tv_sucess_desc.setText(getResources().getString(R.string.register_exists_sucess));
		}
		tv_submit_company.setOnClickListener(this);
		tv_add_company.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_submit_company:
			 intent = new Intent(RegisterResultActivity.this,SubmitAuthenticationActivity.class);
			break;
		case R.id.tv_add_company:
			intent = new Intent(RegisterResultActivity.this,RegisterAddCompanyActivity.class);
			break;
		default:
			break;
		}
		// Clicks from other views leave intent null, so nothing starts.
		if(intent != null)
			startActivity(intent);
	}

}
