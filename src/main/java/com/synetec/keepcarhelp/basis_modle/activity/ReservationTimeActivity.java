/*
 * Hosts two tabs, reservation time slots and excluded dates, as fragments in a MyViewPager that a
 * RadioGroup switches. The int field type records the selected tab (1 or 2), so the add button
 * opens the matching edit screen. Results from those screens are handed back to the fragment at
 * the same index.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.basis_modle.fragment.ExcludeDateFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ReservationTimeFragment;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 预约时间管理页面
 */
public class ReservationTimeActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private MyViewPager vp;
	private RadioButton rb_reservation;
	public static final int RESERVATION_TIME_REQUEST_CODE = 6;


	public static final int EXCLUDE_DATE_REQUEST_CODE = 7;
	ArrayList<Fragment> fragments;
	/**
	 * Set to 1 in initView to match rb_reservation being checked there: setChecked runs before the
	 * listener is attached, so it does not reach onCheckedChanged.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reservation_time);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		this.rb_reservation = ((RadioButton) findViewById(R.id.rb_reservation));
		this.vp = ((MyViewPager) findViewById(R.id.vp));
		this.rb_reservation.setChecked(true);
		type = 1;
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);

		this.findViewById(R.id.rl_add).setOnClickListener(this);

		// List order is a contract: index 0 must be ReservationTimeFragment and index 1
		// ExcludeDateFragment, matching setCurrentItem in onCheckedChanged and the forwarding in
		// onActivityResult.
		this.fragments = new ArrayList<Fragment>();
		this.fragments.add(new ReservationTimeFragment());
		this.fragments.add(new ExcludeDateFragment());
		this.vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(),
				this.fragments));
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.rl_add:
			switch (type) {
			case 1:
				Intent intent = new Intent(this,
						UpdateReservationTimeActivity.class);
				startActivityForResult(intent, RESERVATION_TIME_REQUEST_CODE);
				break;
			case 2:
				Intent codeintent = new Intent(this,
						UpdateExcludeDateActivity.class);
				startActivityForResult(codeintent, EXCLUDE_DATE_REQUEST_CODE);
				break;
			}
			break;

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int id) {
		switch (id) {
		case R.id.rb_reservation:
			type = 1;
			// Passing false switches the page without the scroll animation.
			this.vp.setCurrentItem(0, false);
			break;

		case R.id.rb_exclude:
			type = 2;
			this.vp.setCurrentItem(1, false);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case RESERVATION_TIME_REQUEST_CODE:
				// The activity launched the edit screen, so its result arrives here; it is passed
				// to fragment 0 or 1 by request code (6 or 7), and only for RESULT_OK.
				fragments.get(0)
						.onActivityResult(requestCode, resultCode, data);
				break;

			case EXCLUDE_DATE_REQUEST_CODE:
				fragments.get(1)
						.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
}
