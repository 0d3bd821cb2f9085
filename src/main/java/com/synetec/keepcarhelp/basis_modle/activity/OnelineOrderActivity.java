/*
 * Hosts one of three fragments in fl_content, chosen by the int "type" extra, which defaults to 0.
 * Type 1 shows shop payment management, type 4 shows messages, and any other value shows the order
 * list, titled "订单" for 3 and "网上订单" otherwise. The only click handled is the back bar, which
 * finishes the activity.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.MessageListFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.PayOrderManageFragment2;
import com.synetec.keepcarhelp.basis_modle.fragment.PayShopManageFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 网上订单
 *
 */
public class OnelineOrderActivity extends BaseActivity implements View.OnClickListener{
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order);
        // Must run before initView, which branches on type.
        initDta();
        initView();
    }

    private void initDta() {
        type = getIntent().getIntExtra("type",0);

    }

    /**
     * 初始化View
     */
    private void initView() {
        if(type==1){
            PayShopManageFragment fragment2 = new PayShopManageFragment();
            Bundle mb = new Bundle();
            mb.putInt("type",1);
            fragment2.setArguments(mb);
            // The header bar is hidden in this mode, so no title is set and no back listener is
            // attached.
            findViewById(R.id.ly_head).setVisibility(View.GONE);
            // commitAllowingStateLoss lets the replace go through even after state is saved, but
            // the transaction may then be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment2).commitAllowingStateLoss();
        } else if(type==4){//消息
            TextView title = (TextView) findViewById(R.id.title);
            title.setText("消息");
            findViewById(R.id.rl_back).setOnClickListener(this);
            MessageListFragment fragment2 = new MessageListFragment();
            Bundle mb = new Bundle();
            // The message and order fragments both get newversion=1, while the shop fragment gets
            // type=1.
            mb.putInt("newversion",1);
            fragment2.setArguments(mb);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment2).commitAllowingStateLoss();

        }
        else {
            TextView title = (TextView) findViewById(R.id.title);
            if(type==3){
                title.setText("订单");
            }else{
                title.setText("网上订单");
            }
            PayOrderManageFragment2 fragment = new PayOrderManageFragment2();
            Bundle mb = new Bundle();
            mb.putInt("newversion",1);
            fragment.setArguments(mb);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
            findViewById(R.id.rl_back).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

}
