/*
 * Shows the landing screen for an account that signed in with no rent or chain id, displaying the
 * account passed in the "linkNums" extra. Its links open the company authentication, join-company
 * and product experience screens. The on-screen back area and the hardware back key share one
 * timestamp, so two presses within 2000 ms, in any mix, call finishAllActivity; a single press
 * only shows a hint.
 */
package com.synetec.keepcarhelp.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

public class MainNullRenChanActivity extends BaseActivity implements View.OnClickListener {
    String linkNums;
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_null_ren_chan);
        // A missing extra leaves linkNums null, which the text view shows as empty.
        linkNums = getIntent().getStringExtra("linkNums");
        initView();
    }

    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(linkNums);
        findViewById(R.id.tv_newCompany).setOnClickListener(this);
        findViewById(R.id.tv_addCompany).setOnClickListener(this);
        findViewById(R.id.tv_experienceApp).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Example: tapping the back area at t=5000 ms, then pressing the back key at 6200
                // ms, is 1200 ms apart, so the second press exits.
                if (System.currentTimeMillis() - beforTime > 2000) {
                    ToastUtil.showToast(this, "再按一次退出程序");
                    beforTime = System.currentTimeMillis();
                } else {
                    FinishSelectActivity.getInstance().finishAllActivity();
                }
                break;
            case R.id.tv_newCompany:
                Intent intent = new Intent(this, SubmitAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_addCompany:
                Intent addCompanyintent = new Intent(this, RegisterAddCompanyActivity.class);
                startActivity(addCompanyintent);
                break;
            case R.id.tv_experienceApp:
                Intent experienceintent = new Intent(this, ExperienceProductActivity.class);
                startActivity(experienceintent);
                break;


        }
    }

    /**
     * Starts at 0 so the first press always shows the hint instead of exiting.
     */
    private long beforTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                FinishSelectActivity.getInstance().finishAllActivity();
            }
            // Back is consumed even when only the hint is shown, so a single press never closes
            // this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
