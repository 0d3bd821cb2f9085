/*
 * Shows a reminder-settings screen: it sets the layout, titles the page and fills a ListView
 * through RemindSettingAdapter, with the save button routed to onClick.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.adapter.RemindSettingAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener{

	private ArrayList<String> mData;
	private RemindSettingAdapter mAdapter;
	private ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remind_setting);
		super.onCreate(savedInstanceState);
		setActivityTitle("提醒设置");
		initView();
	}

	private void initView(){
		findViewById(R.id.tv_save).setOnClickListener(this);
		lv=(ListView) findViewById(R.id.lv);
		// Three empty entries make the adapter produce three rows; the strings themselves carry no
		// content.
		mData=new ArrayList<String>();
		mData.add("");
		mData.add("");
		mData.add("");
		mAdapter=new RemindSettingAdapter(this, mData);
		lv.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			
			break;
		}
	}
}
