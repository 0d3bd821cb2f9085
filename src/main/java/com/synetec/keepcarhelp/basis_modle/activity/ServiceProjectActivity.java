/*
 * Hosts three tabs, for projects, parts and combos, as fragments in a pager that is switched by a
 * radio group. The current tab is kept in type as 1, 2 or 3. The add button opens an editor for
 * the current tab. Results that come back are forwarded to the fragment at the index matching the
 * request code, so the order of the fragments list must match those codes.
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
import com.synetec.keepcarhelp.basis_modle.fragment.ComboFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.PartsFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ProjectFragment;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 *服务项目
 */
public class ServiceProjectActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private MyViewPager vp;
    private RadioButton rb_project;
    ArrayList<Fragment> fragments;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_project);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        rb_project = (RadioButton) findViewById(R.id.rb_project);
        vp = (MyViewPager) findViewById(R.id.vp);
        // Checking rb_project before the listener is attached does not call onCheckedChanged, so
        // type is set to 1 by hand to match pager page 0.
        rb_project.setChecked(true);
        type = 1;

        ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
        findViewById(R.id.rl_add).setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(new ProjectFragment());
        fragments.add(new PartsFragment());
        fragments.add(new ComboFragment());
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:

                // Only type 1 (projects) and type 3 (combos) open an editor. With the parts tab
                // (type 2) selected, the add button does nothing.
                switch (type) {
                    case 1:
                        Intent intent = new Intent(ServiceProjectActivity.this, UpdateServiceProjectActivity.class);
                        startActivityForResult(intent, PROJECT_REQUEST_CODE);
                        break;
                    case 3:
                        Intent intent1 = new Intent(ServiceProjectActivity.this, UpdateComboActivity.class);
                        startActivityForResult(intent1, COMBO_REQUEST_CODE);
                        break;
                }
                break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_project:
                type = 1;
                // Passing false jumps to the page without a scroll animation.
                vp.setCurrentItem(0, false);
                break;
            case R.id.rb_parts:
                type = 2;
                vp.setCurrentItem(1, false);
                break;
            case R.id.rb_package:
            // Any unexpected id falls through to the combo tab, so type ends as 3 and the pager
            // shows page 2.
            default:
                type = 3;
                vp.setCurrentItem(2, false);
                break;
        }
    }
    public static final int PROJECT_REQUEST_CODE = 4;//服务项目

    public static final int PARTS_REQUEST_CODE = 5;//配件

    public static final int COMBO_REQUEST_CODE = 6;//套餐项目
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped. Accepted codes map 4 to fragment 0, 5 to
        // fragment 1 and 6 to fragment 2.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case PROJECT_REQUEST_CODE:
                    fragments.get(0).onActivityResult(requestCode, resultCode, data);
                    break;
                case PARTS_REQUEST_CODE:
                    fragments.get(1).onActivityResult(requestCode, resultCode, data);
                    break;
                case COMBO_REQUEST_CODE:
                    fragments.get(2).onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
