/*
 * Lets the user pick a client from three pages of SelectClientListFragment held in a ViewPager,
 * each page given a different type filter (null, "1", "0"). Above the pages sit a RadioGroup of
 * three tabs and a sliding indicator bar. The tab group and the pager drive each other: checking a
 * tab moves the pager, and swiping checks the matching tab. The type field records the selected
 * page as 1 to 3, and the search box sends its submitted text to the fragment at index type - 1.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.client_modle.fragment.SelectClientListFragment;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 选择客户
 *
 */
public class SelectClientActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup rg;
    private RadioButton rbtn_all;
    private View view_indicator;
    private ViewPager vp;
    private ArrayList<Fragment> fragments;
    private int offsetWidth = 0;
    /**
     * A 1-based page number set by onCheckedChanged; it is 0 until the first tab is checked.
     */
    private int type ;
    private EditText et_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_client);
        super.onCreate(savedInstanceState);
        setActivityTitle("选择客户");
        initView();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = view_indicator.getLayoutParams();
        // The indicator spans one third of the screen width, one tab each; a 1080-pixel-wide
        // display gives 360.
        offsetWidth = display.getWidth() / 3;
        lp.width = offsetWidth;
        view_indicator.setLayoutParams(lp);

        // Search text goes only to the page currently selected, found at index type - 1.
        KeyboardMonitorUtil.editSearchKey(this, et_search, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                ((SelectClientListFragment)fragments.get(type-1)).reLoad(keyStr);
            }

            @Override
            public void failue() {

            }
        });

    }

    private void initView() {
        findViewById(R.id.img_scan).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et);
        et_search.setHint("车主名、手机");
        rg = (RadioGroup) findViewById(R.id.rg);
        rbtn_all = (RadioButton) findViewById(R.id.rbtn_all);
        view_indicator = (View) findViewById(R.id.view_indicator);
        vp = (ViewPager) findViewById(R.id.vp);
        rg.setOnCheckedChangeListener(this);
        fragments = new ArrayList<Fragment>();
        SelectClientListFragment fragment = new SelectClientListFragment();
        fragment.setType(null);
        fragments.add(fragment);

        SelectClientListFragment fragment1 = new SelectClientListFragment();
        fragment1.setType("1");
        fragments.add(fragment1);

        SelectClientListFragment fragment2 = new SelectClientListFragment();
        fragment2.setType("0");
        fragments.add(fragment2);

        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Swiping checks the matching tab, so onCheckedChanged keeps type and the indicator in step.
        vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ids follows page order, so position 2 checks rbtn_company. That check then calls
                // setCurrentItem for the page that is already showing.
                int[] ids = {R.id.rbtn_all, R.id.rbtn_persion, R.id.rbtn_company};
                rg.check(ids[position]);
            }
        });
        // Checking the first tab runs onCheckedChanged, which sets type to 1 before the search
        // listener is attached. offsetWidth is still 0 at this point, which matches the first
        // tab's offset anyway.
        rbtn_all.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.rbtn_all:
                type = 1;
                vp.setCurrentItem(0, false);
                break;
            case R.id.rbtn_persion:
                type = 2;
                vp.setCurrentItem(1, false);
                break;
            case R.id.rbtn_company:
                type = 3;
                vp.setCurrentItem(2, false);
                break;

            default:
                break;
        }
        // The bar moves by whole tab widths: with offsetWidth 360 and type 3 it shifts 720 pixels.
        // An unknown id leaves type unchanged, so the bar stays where it was.
        view_indicator.setTranslationX((type - 1) * offsetWidth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                break;
            default:
                break;
        }

    }
}
