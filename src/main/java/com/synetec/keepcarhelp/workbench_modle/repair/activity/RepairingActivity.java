/*
 * Shows three RepairingFragment pages in a ViewPager, switched by a RadioGroup, with an indicator
 * bar one third of the screen wide that slides under the chosen tab. The field type holds the
 * selected tab index. It comes from the launching intent or from saved state, and onCheckedChanged
 * keeps it current, which also moves the indicator and the pager. Search text typed in the edit
 * field, or a plate returned by the scan screen, goes to every fragment. The page matching type
 * gets it through setKeywordLoad and the others through setKeyword. Request code 20 links the scan
 * click to onActivityResult.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ClientParamtModel;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.repair.Fragment.RepairingFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 维修中
 */
public class RepairingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final String TYPE_KEY = "TYPE_KEY";
    private RadioGroup rg;
    ViewPager viewPager;
    ArrayList<Fragment> mFragmentData;
    private RadioButton rbtnDispatching, rbtnQuality, rbtnRepairing;
    private View viewIndicator;
    /**
     * One third of the display width in pixels; the indicator is shifted by type * offsetWidth, so
     * on a 1080-pixel-wide display tab 2 moves it 720 pixels.
     */
    private int offsetWidth = 0;
    /**
     * Selected tab index; it is also the index of the fragment that receives the keyword through
     * setKeywordLoad.
     */
    private int type;/*0派工中，1维修中,2质检*/
    EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repairing);
        super.onCreate(savedInstanceState);
        // On first launch the tab comes from the intent extra, defaulting to 0; after recreation
        // the value written in onSaveInstanceState is used instead, so the last selected tab is
        // restored.
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra(TYPE_KEY, 0);
        } else {
            type = savedInstanceState.getInt(TYPE_KEY, 0);
        }
        // Types 0, 1 and 11 share one title and 2 gets another; any other value leaves the title
        // as this method found it.
        switch (type) {
            case 0:
                setActivityTitle("维修中");
                break;
            case 1:
                setActivityTitle("维修中");
                break;
            case 2:
                setActivityTitle("质检");
                break;
            case 11:
                setActivityTitle("维修中");
                break;
        }
        // Must run after type is set, because initView checks the radio button that matches type.
        initView();
    }

    private void initView() {
        rg = (RadioGroup) findViewById(R.id.rg);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        et = (EditText) findViewById(R.id.et);
        et.setHint("车牌号、维修工");
        ((ImageView) findViewById(R.id.img_scan)).setImageResource(R.mipmap.iv_car_type_scan);
        findViewById(R.id.img_scan).setOnClickListener(this);
        rbtnDispatching = (RadioButton) findViewById(R.id.rbtn_dispatching);
        rbtnRepairing = (RadioButton) findViewById(R.id.rbtn_repairing);
        rbtnQuality = (RadioButton) findViewById(R.id.rbtn_quality);
        viewIndicator = findViewById(R.id.view_indicator);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = viewIndicator.getLayoutParams();
        offsetWidth = display.getWidth() / 3;
        lp.width = display.getWidth() / 3;
        viewIndicator.setLayoutParams(lp);
        // The listener is registered before a button is checked, so when the setChecked calls
        // below change the checked state, onCheckedChanged runs and positions the indicator and
        // pager for the initial tab.
        rg.setOnCheckedChangeListener(this);

        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The null check is needed because this callback is registered before
                // mFragmentData is created.
                for (int index = 0; mFragmentData != null && index < mFragmentData.size(); index++) {
                    if (type == index) {
                        ((RepairingFragment) mFragmentData.get(index)).setKeywordLoad(keyStr);
                    } else {
                        ((RepairingFragment) mFragmentData.get(index)).setKeyword(keyStr);
                    }
                }
            }

            @Override
            public void failue() {

            }
        });
        // Each fragment gets its own Bundle holding its index; the list order is the page order
        // given to the adapter, so list index, tab index and type line up.
        mFragmentData = new ArrayList<>();

        Bundle bundle = new Bundle();
        mFragmentData.add(new RepairingFragment());
        bundle.putInt(TYPE_KEY, 0);
        mFragmentData.get(0).setArguments(bundle);

        mFragmentData.add(new RepairingFragment());
        bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 1);
        mFragmentData.get(1).setArguments(bundle);

        mFragmentData.add(new RepairingFragment());
        bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 2);
        mFragmentData.get(2).setArguments(bundle);

        viewPager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), mFragmentData));
        // Values other than 0 and 1 all select the quality tab.
        if (type == 0) {
            rbtnDispatching.setChecked(true);
        } else if (type == 1) {
            rbtnRepairing.setChecked(true);
        } else {
            rbtnQuality.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unrecognised id leaves type unchanged, so the indicator and pager stay where they
        // are.
        switch (checkedId) {
            case R.id.rbtn_dispatching:
                type = 0;
                break;
            case R.id.rbtn_repairing:
                type = 1;
                break;
            case R.id.rbtn_quality:
                type = 2;
                break;
        }
        viewIndicator.setTranslationX(type * offsetWidth);
        // Passing false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(type, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE_KEY, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scan request (code 20) that carry an intent are handled; a null
        // data intent is ignored.
        if (requestCode == 20 && data != null) {
            ClientParamtModel clientParamtModel = (ClientParamtModel) data.getSerializableExtra("clientParamtModel");
            et.setText(StringUtil.parseEmpty(clientParamtModel.myCarCode));
            // Places the cursor after the inserted plate text.
            et.setSelection(et.getText().toString().length());
            // Sends the plate to the fragments the same way as the keyboard search callback.
            for (int index = 0; mFragmentData != null && index < mFragmentData.size(); index++) {
                if (type == index) {
                    ((RepairingFragment) mFragmentData.get(index)).setKeywordLoad(et.getText().toString());
                } else {
                    ((RepairingFragment) mFragmentData.get(index)).setKeyword(et.getText().toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                /* 扫一扫 */
                Intent intentSao = new Intent(this, PatPlateActivity.class);
                // The result comes back to onActivityResult under request code 20.
                intentSao.putExtra("isClientScan", true);
                startActivityForResult(intentSao, 20);
                break;
        }
    }
}
