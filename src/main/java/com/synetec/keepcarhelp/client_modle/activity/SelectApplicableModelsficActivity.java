/*
 * Shows a tabbed picker of applicable vehicle models: five text tabs sit above one container, and
 * each tab owns a SelectCarFragment that is built the first time it is needed and after that is
 * only hidden or shown. Every tab change runs through setTabSelection. It first paints all tabs as
 * unselected and hides every fragment that exists, then highlights the chosen tab and adds or
 * shows its fragment in a single transaction. Each fragment is added under a fixed tag, and
 * onCreate looks those tags up after recreation so the existing fragments are reused.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.fragment.SelectCarFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 选择适用车型
 */
public class SelectApplicableModelsficActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each stays null until its tab is first chosen or a tagged fragment is found on recreation;
     * hideFragments and setTabSelection treat null as not yet added.
     */
    SelectCarFragment mPassengerCar,mCommercialVehicle,mEngine,mTransmissionBox,mAxle;
    /**
     * Filled by initView, which must run before setTabSelection or clearSelection because both
     * style these views directly.
     */
    TextView tvPassengerCar,tvCommercialVehicle,tvEngine,tvTransmissionBox,tvAxle;

        /**
         * Taken from the launching intent's type extra; it stays 0 when there is no intent or no
         * such extra.
         */
        int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_applicable_models);

        // Reads the intent before any tab is built.
        initDate();
        // After recreation the fragment manager already holds the fragments added earlier. Finding
        // them by the same tags that setTabSelection uses fills the fields, so the fragments are
        // shown again instead of being added a second time.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            mPassengerCar = (SelectCarFragment) fm.findFragmentByTag("passenger_car");
            mCommercialVehicle = (SelectCarFragment) fm.findFragmentByTag("commercial_vehicle");
            mEngine = (SelectCarFragment) fm.findFragmentByTag("engine");
            mTransmissionBox = (SelectCarFragment) fm.findFragmentByTag("transmission_box");
            mAxle = (SelectCarFragment) fm.findFragmentByTag("axle");
        }
        // Must come after the lookup, because initView ends with setTabSelection(0), which would
        // otherwise create a second passenger-car fragment.
        initView();
    }

    private  void initDate(){
        Intent intent = getIntent();
        if (intent != null){
            type = intent.getIntExtra("type",0);
        }
    }

    private void initView(){
        tvPassengerCar = (TextView) findViewById(R.id.tv_passenger_car);
        tvPassengerCar.setOnClickListener(this);
        tvCommercialVehicle = (TextView) findViewById(R.id.tv_commercial_vehicle);
        tvCommercialVehicle.setOnClickListener(this);
        tvEngine = (TextView) findViewById(R.id.tv_engine);
        tvEngine.setOnClickListener(this);
        tvTransmissionBox = (TextView) findViewById(R.id.tv_transmission_box);
        tvTransmissionBox.setOnClickListener(this);
        tvAxle = (TextView) findViewById(R.id.tv_axle);
        tvAxle.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("适用车型");
        findViewById(R.id.rl_back).setOnClickListener(this);

        // Opens on the first tab; after recreation the first tab is shown again, whichever tab was
        // selected before.
        setTabSelection(0);

    }

    /**
     * Expects index 0 to 4 in tab order. Any other value leaves every tab unselected and commits a
     * transaction that only hides fragments.
     */
    public void setTabSelection(int index) {

        clearSelection();//先清除选择

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment before showing one keeps a single fragment visible in the
        // shared container.
        hideFragments(transaction);//隐藏碎片
        switch (index) {
            case 0:
                tvPassengerCar.setTextColor(getResources().getColor(R.color.blue_color));
                tvPassengerCar.setBackgroundResource(R.drawable.left_white_line_corner_boder);
                if (mPassengerCar == null) {
                    mPassengerCar = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    // The type argument tells the fragment which category to list. Tabs map to 1,
                    // 2, 3, 5 and 6, so index 3 (transmission) passes 5.
                    bundle.putInt("type",1);//乘用车
                    mPassengerCar.setArguments(bundle);
                    // The tag must match the one looked up in onCreate.
                    transaction.add(R.id.car_fragment, mPassengerCar, "passenger_car");
                } else {
                    transaction.show(mPassengerCar);
                }
                break;
            case 1:
                tvCommercialVehicle.setTextColor(getResources().getColor(R.color.blue_color));
                tvCommercialVehicle.setBackgroundResource(com.synetec.common.R.color.color_white);
                if(mCommercialVehicle == null) {
                    mCommercialVehicle = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);//商用车
                    mCommercialVehicle.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mCommercialVehicle, "commercial_vehicle");
                } else {
                    transaction.show(mCommercialVehicle);
                }
                break;
            case 2:
                tvEngine.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
                tvEngine.setTextColor(getResources().getColor(R.color.blue_color));
                if(mEngine == null) {
                    mEngine = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",3);//发动机
                    mEngine.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mEngine, "engine");
                } else {
                    transaction.show(mEngine);
                }
                break;
            case 3:
                tvTransmissionBox.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
                tvTransmissionBox.setTextColor(getResources().getColor(R.color.blue_color));
                if(mTransmissionBox == null) {
                    mTransmissionBox = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",5);//变速箱
                    mTransmissionBox.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mTransmissionBox, "transmission_box");
                } else {
                    transaction.show(mTransmissionBox);
                }
                break;
            case 4:
                tvAxle.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
                tvAxle.setTextColor(getResources().getColor(R.color.blue_color));
                if(mAxle == null) {
                    mAxle = new SelectCarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",6);//车桥
                    mAxle.setArguments(bundle);
                    transaction.add(R.id.car_fragment, mAxle, "axle");
                } else {
                    transaction.show(mAxle);
                }
                break;
        }
        // A single commit applies the hides together with the add or show.
        transaction.commit();
    }


    /**
     * Resets every tab to its unselected background and white text; setTabSelection then repaints
     * the chosen tab.
     */
    private void clearSelection() {
        tvPassengerCar.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
        tvTransmissionBox.setBackgroundResource(R.color.blue_color);
        tvCommercialVehicle.setBackgroundResource(R.color.blue_color);
        tvEngine.setBackgroundResource(R.color.blue_color);
        tvAxle.setBackgroundResource(R.drawable.right_blue_bg_corner_boder);

        tvPassengerCar.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvTransmissionBox.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvCommercialVehicle.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvEngine.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
        tvAxle.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
    }

    /**
     * Null checks skip tabs whose fragment has not been created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mAxle != null) {
            transaction.hide(mAxle);
        }
        if (mPassengerCar != null) {
            transaction.hide(mPassengerCar);
        }
        if (mCommercialVehicle != null) {
            transaction.hide(mCommercialVehicle);
        }
        if (mTransmissionBox != null) {
            transaction.hide(mTransmissionBox);
        }
        if (mEngine != null) {
            transaction.hide(mEngine);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab id maps to the index setTabSelection expects, and the back area closes the
        // screen.
        switch (id){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_passenger_car:
                setTabSelection(0);
                break;
            case R.id.tv_commercial_vehicle:
                setTabSelection(1);
                break;
            case R.id.tv_engine:
                setTabSelection(2);
                break;
            case R.id.tv_transmission_box:
                setTabSelection(3);
                break;
            case R.id.tv_axle:
                setTabSelection(4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
