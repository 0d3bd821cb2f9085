/*
 * Hosts two tabs over one container, fl_content. Tapping img_carPlate shows a PlatePhoneFragment
 * and tapping img_Driving shows a DrivingLicenceFragment. initView places the plate fragment on
 * start. Each tap begins a new transaction in the shared transaction field, replaces the
 * container's content with the chosen fragment, and swaps the tab colours and images so that only
 * the chosen tab looks selected.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.fragment.DrivingLicenceFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.PlatePhoneFragment;
import com.synetec.keepcarhelp_storeclerk.R;

public class PatPlateActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Tab controls: the images take the clicks, and the text views only change colour.
	 */
	ImageView img_carPlate,img_Driving;
	TextView tv_carPlate,tv_Driving;
	
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Each fragment is kept once created, so switching back to a tab reuses its instance.
	 */
	private Fragment drivingLicenceFragment,platePhoneFragment;
	public boolean isReflectServiceInit = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reflectServiceInit();
		// The layout is inflated without a parent and then set as the content view.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_pat_plate, null);
		setContentView(view);
		initView();
	}
	public void initView() {
		img_carPlate = (ImageView) findViewById(R.id.img_carPlate);
		img_Driving = (ImageView) findViewById(R.id.img_Driving);
		tv_carPlate = (TextView) findViewById(R.id.tv_carPlate);
		tv_Driving = (TextView) findViewById(R.id.tv_Driving);
		img_carPlate.setOnClickListener(this);
		img_Driving.setOnClickListener(this);
		
		manager = getSupportFragmentManager();
        // This first transaction stays in the field and is the one handed to hideFragment on the
        // first tap.
        transaction = manager.beginTransaction();
        platePhoneFragment = new PlatePhoneFragment();
        transaction.replace(R.id.fl_content, platePhoneFragment);
        transaction.commit();
        img_Driving.setImageResource(R.mipmap.iv_vehicle_license_select);
		
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.img_carPlate:
			// hideFragment adds removals to the transaction held in the field, and then a fresh
			// transaction is begun for the replace.
			hideFragment( transaction);
			 transaction = manager.beginTransaction();
	            // platePhoneFragment is created lazily and kept, so later taps on this tab reuse the same
	            // instance.
	            if (platePhoneFragment == null) {
	                platePhoneFragment = new PlatePhoneFragment();
	            }
	            transaction.replace(R.id.fl_content, platePhoneFragment);
	            transaction.commit();
	            // The selected plate tab gets color_juse and the paicar_yes background, while the
	            // licence tab gets color_huise and its unselected image.
	            tv_carPlate.setTextColor(getResources().getColor(R.color.color_juse));
				img_carPlate.setBackgroundResource(R.mipmap.paicar_yes);
				tv_Driving.setTextColor(getResources().getColor(R.color.color_huise));
				img_Driving.setImageResource(R.mipmap.iv_vehicle_license_unselect);
			break;
		case R.id.img_Driving:
			hideFragment(transaction);
			  transaction = manager.beginTransaction();
	            if (drivingLicenceFragment == null) {
	                drivingLicenceFragment = new DrivingLicenceFragment();
	            }
	            transaction.replace(R.id.fl_content, drivingLicenceFragment);
	            transaction.commit();
	            // Mirror of the plate case: the plate tab is greyed out and the licence tab is
	            // shown as selected.
	            tv_carPlate.setTextColor(getResources().getColor(R.color.color_huise));
				img_carPlate.setBackgroundResource(R.mipmap.paicar_no);
				tv_Driving.setTextColor(getResources().getColor(R.color.color_juse));
				img_Driving.setImageResource(R.mipmap.iv_vehicle_license_select);
			break;

		default:
			break;
		}
	}

	/**
	 * Adds a remove for each fragment created so far; a fragment still null is skipped, so a tab
	 * never opened is not touched.
	 */
	private void hideFragment(FragmentTransaction transaction) {
        if (drivingLicenceFragment != null) {
            transaction.remove(drivingLicenceFragment);
        }
        if (platePhoneFragment != null) {
            transaction.remove(platePhoneFragment);
        }
    }

	private void reflectServiceInit() {
	}
}
