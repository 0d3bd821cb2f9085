/*
 * Shows the right-hand list of inspection items (seven placeholder rows) with a text field, a
 * bottom summary text, a photo-type button and an all-ok button. Warning-icon taps travel from
 * RingProjectRightAdapter to this fragment's onClickWarning and on to the OnClickWarning set by
 * the host, forming the chain the activity uses to swap in the warning pane. The photo-type button
 * opens RingPhotographActivity.
 */
package com.synetec.keepcarhelp.h5version.ring.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.h5version.ring.activity.RingPhotographActivity;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 环检项目列表右边
 */
public class RingProjectRightFragment extends BaseFragment implements View.OnClickListener,RingProjectRightAdapter.OnClickWarning{
	ListView lv_right;
	Activity activity;
	RingProjectRightAdapter ringProjectRightAdapter;
	List<Object> mList_right=new ArrayList<Object>();
	EditText et;
	TextView tv_bottomProjects;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before the fragment's view is created, so activity is already set when
		// initView builds the adapter with it.
		this.activity=activity;
	}
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ring_project_right, null);
	}
	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
	}
	public void initView(View view){
		lv_right=(ListView) view.findViewById(R.id.lv_right);
		et=(EditText) view.findViewById(R.id.et);
		tv_bottomProjects=(TextView) view.findViewById(R.id.tv_bottomProjects);
		view.findViewById(R.id.tv_photoType).setOnClickListener(this);
		view.findViewById(R.id.tv_allOk).setOnClickListener(this); //一键完好

		// Seven empty placeholders give the list seven rows; the adapter reads only the count.
		mList_right.add("");
		mList_right.add("");
		mList_right.add("");
		mList_right.add("");
		mList_right.add("");
		mList_right.add("");
		mList_right.add("");
		ringProjectRightAdapter=new RingProjectRightAdapter(activity, mList_right);
		ringProjectRightAdapter.setOnclickWarning(this);
		lv_right.setAdapter(ringProjectRightAdapter);
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Starts true and only the default branch clears it, so an intent is launched only for an
		// id with its own case.
		boolean isStartActivity=true;
		switch(v.getId()){
		case R.id.tv_photoType://照片类型
			intent=new Intent(activity,RingPhotographActivity.class);
			break;
			
		default:
			isStartActivity=false;
			break;
		}
		if(isStartActivity){
			startActivity(intent);
		}
	}
	OnClickWarning onclickWarning;
	public void setOnclickWarning(OnClickWarning onclickWarning){
		this.onclickWarning=onclickWarning;
	}


	/**
	 * 环检问题右边
	 */
	@Override
	public void onClickWarning() {
		// Forwards without a null check, so the host must call setOnclickWarning before a warning
		// icon is tapped.
		onclickWarning.onClickWarning();
	}
	public interface OnClickWarning{
		public void onClickWarning();
	}
}
