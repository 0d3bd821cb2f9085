/*
 * Shows the user agreement as a fixed layout, with its screen title set after the base activity's
 * onCreate.
 */
package com.synetec.keepcarhelp.login;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 注册协议
 */
public class AgreeMentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agree_ment);
        super.onCreate(savedInstanceState);
        setActivityTitle("用户协议");
    }
}
