/*
 * Hosts the ring inspection screen: a left list of six placeholder rows and a right pane in
 * fl_content that swaps between the project-list fragment and the warning fragment. The project
 * fragment reports a warning tap through onClickWarning, which puts the warning fragment in the
 * pane. The back button reverses that swap, and closes the activity only when the warning fragment
 * is not visible. Both fragments are created on first need and kept in fields, so later swaps
 * reuse the same instances.
 */
package com.synetec.keepcarhelp.h5version.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectLeftAdapter;
import com.synetec.keepcarhelp.h5version.ring.fragment.RingProjectRightFragment;
import com.synetec.keepcarhelp.h5version.ring.fragment.RingProjectRightWarningFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 环检
 */
public class RingProjectActivity extends BaseActivity implements View.OnClickListener,RingProjectRightFragment.OnClickWarning{
	ListView lv_left;
	RingProjectLeftAdapter ringProjectLeftAdapter;
	List<Object> mList_left=new ArrayList<Object>();

	private FragmentManager manager;
	/**
	 * Holds the most recent transaction; every swap begins a fresh one from manager before its
	 * replace and commit.
	 */
	private FragmentTransaction transaction;
	private Fragment ringProjectRightFragment,ringProjectRightWarningFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ring_project);
		initView();
	}
	public void initView(){
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("环检");
		findViewById(R.id.tv_rightMessage).setOnClickListener(this);

		lv_left=(ListView) findViewById(R.id.lv_left);
		// Six empty placeholder entries fill the left list.
		mList_left.add("");
		mList_left.add("");
		mList_left.add("");
		mList_left.add("");
		mList_left.add("");
		mList_left.add("");
		ringProjectLeftAdapter=new RingProjectLeftAdapter(this, mList_left);
		lv_left.setAdapter(ringProjectLeftAdapter);

		manager=getSupportFragmentManager();
		transaction=manager.beginTransaction();
		if(ringProjectRightFragment ==null){
			ringProjectRightFragment =new RingProjectRightFragment();
		}
		// Registers this activity as the fragment's warning callback; the fragment forwards
		// adapter warning taps to it without a null check, so this must happen before any warning
		// icon can be tapped.
		setWarningOnclick();
		transaction.replace(R.id.fl_content, ringProjectRightFragment);
		transaction.commit();
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		boolean isStartActivity=false;
		switch (v.getId()) {
		case R.id.img_back:
			// Back while the warning pane is showing returns to the project list instead of
			// leaving; otherwise the activity finishes.
			if(ringProjectRightWarningFragment!=null && ringProjectRightWarningFragment.isVisible()){
				hideFragment(transaction);
				if(ringProjectRightFragment==null){
					ringProjectRightFragment=new RingProjectRightFragment();
				}
				// Re-registers the same callback on the reused fragment before it goes back into
				// the pane.
				setWarningOnclick();
				transaction=manager.beginTransaction();
				transaction.replace(R.id.fl_content, ringProjectRightFragment);
				transaction.commit();
			}else{
				finish();
			}
			break;

		default:
			isStartActivity=false;
			break;
		}

		if(isStartActivity){
			startActivity(intent);
		}
	}

	/**
	 * 环检问题左边
	 */
	@Override
	public void onClickWarning() {
		// Swaps the warning fragment into the right pane, reusing the instance built on the first
		// warning tap.
		hideFragment(transaction);
		if(ringProjectRightWarningFragment==null){
			ringProjectRightWarningFragment=new RingProjectRightWarningFragment();
		}
		transaction=manager.beginTransaction();
		transaction.replace(R.id.fl_content, ringProjectRightWarningFragment);
		transaction.commit();
	}
	/**
	 * Queues removal of whichever right-pane fragments exist onto the given transaction; callers
	 * then begin a new transaction for the replace.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (ringProjectRightFragment != null) {
			transaction.remove(ringProjectRightFragment);
		}
		if (ringProjectRightWarningFragment != null) {
			transaction.remove(ringProjectRightWarningFragment);
		}
	}
	public void setWarningOnclick(){
		if(ringProjectRightFragment!=null){
			((RingProjectRightFragment) ringProjectRightFragment).setOnclickWarning(this);
		}
	}
}
