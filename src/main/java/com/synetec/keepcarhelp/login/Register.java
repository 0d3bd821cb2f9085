/*
 * Hosts the registration screen: it reads the mine extra, sets the title, places RegisterFragment
 * in the content frame, and forwards activity results to that fragment while it is selected. The
 * back button finishes the activity.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 注册页面
 */
public class Register extends BaseActivity implements View.OnClickListener{
	
	TextView tvTitle;
	TextView tvEnterpriseCertification;
	RegisterFragment registerFragment = null;
	int selectTag = 0;
	int isMine = 0;
	public String reSultOkStr;
	static String companyIdStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initDate();
		initView();
	}

	private void initDate(){
		Intent intent = getIntent();
		if(intent!=null){
			// Defaults to 0 when the launching intent has no mine extra.
			isMine = intent.getIntExtra("mine", 0);
		}
	}
	
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvEnterpriseCertification = (TextView) findViewById(R.id.tv_enterprise_certification);
		 setSelectFragemnt(0,0);
	}
	
	@SuppressLint("NewApi")
	public void setSelectFragemnt(int tag,int authentication){
		selectTag = tag;
		if(tag == 0){
			tvTitle.setText("注册");
			if(registerFragment == null){
			registerFragment = new RegisterFragment();
			}
			// commitAllowingStateLoss lets the replace go through even after the activity state
			// has been saved, at the cost of losing it if the activity is restored.
			getSupportFragmentManager().
			beginTransaction().replace(R.id.fy_content, registerFragment).commitAllowingStateLoss();
		} 
	}
	
	private void setSelectColor(int tag){
		if(tag == 1){
			tvEnterpriseCertification.setBackgroundResource(R.mipmap.iv_already_step);
			tvEnterpriseCertification.setTextColor(getResources().getColor(R.color.white));
		} 
	} 
	
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment receives results only through this forward, and only while tag 0 is
		// selected and the fragment exists.
		if(selectTag == 0 && registerFragment!=null){
			registerFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
}
