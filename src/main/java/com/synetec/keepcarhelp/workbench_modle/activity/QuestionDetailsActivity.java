/*
 * Static page that sets its layout and title and reads no extras, so everything shown comes from
 * the layout itself.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 问题详情。问答列表还没有接口数据，打开时不带任何参数，所以这里只有页面本身。
 */
public class QuestionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_details);
        super.onCreate(savedInstanceState);
        setActivityTitle("问题详情");
    }
}
