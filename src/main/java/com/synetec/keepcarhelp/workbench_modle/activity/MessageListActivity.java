/*
 * Hosts MessageListFragment in fl_content without arguments and without setting a title. replace()
 * swaps out any fragment restored there after recreation, so only one copy shows.
 * commitAllowingStateLoss lets the commit go through even after the state has been saved.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.MessageListFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 消息列表：网页里点到 Account/MsgList 时打开，内容就是 MessageListFragment（不带参数时显示它自己的标题栏）。
 */
public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MessageListFragment())
                .commitAllowingStateLoss();
    }
}
