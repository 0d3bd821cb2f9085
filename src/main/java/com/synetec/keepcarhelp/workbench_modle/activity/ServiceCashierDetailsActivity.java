/*
 * Activity whose onCreate only runs the base class's creation step; it sets no layout and loads no
 * data.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;

/**
 * 我的收银详情
 */

public class ServiceCashierDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
