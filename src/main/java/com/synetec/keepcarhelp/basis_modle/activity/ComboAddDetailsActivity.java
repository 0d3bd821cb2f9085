/*
 * Lets the user review a combo selection on two fragment pages, project and parts, held in a
 * ViewPager. A radio group switches pages and slides an indicator that is half the screen wide.
 * The selection list mListAll is seeded from the DATA_KEY extra and sent back as the result when
 * either the add or the save button is pressed. A label shows the selected count: onCreate sets it
 * from the list size, and setNums sets it later.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.basis_modle.fragment.ComboAddPartsFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ComboAddProjectFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ComboAddDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * 传递的数据key
     */
    public final static String DATA_KEY = "DATA_KEY";
    /**
     * Public and seeded from the intent. The same list object is put into the result, and its
     * elements must be Serializable to travel in the Intent.
     */
    public ArrayList<Object> mListAll;

    /**
     * Indicator width and slide step in pixels. It stays 0 until onCreate sets it after initView.
     */
    private int offsetWidth = 0;
    private TextView tv_select;
    private RadioGroup rg;
    private RadioButton rbtn_project;
    private View view_indicator;
    private ViewPager vp;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_combo_add_details);
        super.onCreate(savedInstanceState);
        //获取预选的数据
        mListAll = (ArrayList<Object>) this.getIntent().getSerializableExtra(DATA_KEY);
        if (mListAll == null) {
            mListAll = new ArrayList<>();
        }
        initView();
        setActivityTitle("套餐明细");

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = view_indicator.getLayoutParams();
        // Example: a 1080-pixel-wide display gives an indicator 540 wide, one per tab.
        offsetWidth = lp.width = display.getWidth() / 2;
        view_indicator.setLayoutParams(lp);

        // The format string receives "已选:" and the count followed by "项" and is parsed as HTML;
        // three items give "3项".
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_addProject), "已选:", mListAll.size() + "项")));
    }

    private void initView() {
        tv_select = (TextView) findViewById(R.id.tv_select);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        rg = (RadioGroup) findViewById(R.id.rg);
        rbtn_project = (RadioButton) findViewById(R.id.rbtn_project);
        view_indicator = (View) findViewById(R.id.view_indicator);
        vp = (ViewPager) findViewById(R.id.vp);

        rg.setOnCheckedChangeListener(this);

        fragments = new ArrayList<Fragment>();
        fragments.add(new ComboAddProjectFragment());
        fragments.add(new ComboAddPartsFragment());
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));

        // This check fires onCheckedChanged at once, before offsetWidth is set. For the project
        // tab the offset is (1 - 1) * 0 = 0 anyway.
        rbtn_project.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
            // Both buttons return the same result with the current list.
            case R.id.tv_save:
                Intent data = new Intent();
                data.putExtra(DATA_KEY, mListAll);
                this.setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        switch (checkedId) {
            case R.id.rbtn_project:
                index = 1;
                vp.setCurrentItem(0, false);
                break;
            case R.id.rbtn_parts:
                index = 2;
                vp.setCurrentItem(1, false);
                break;
        }
        //相对于第一个的偏移量
        int offset = (index - 1) * offsetWidth;
        view_indicator.setTranslationX(offset);
    }

    /**
     * Rewrites the label with the given count only; mListAll is left unchanged.
     */
    public void setNums(int nums) {
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_addProject), "已选:", nums + "项")));
    }
}
