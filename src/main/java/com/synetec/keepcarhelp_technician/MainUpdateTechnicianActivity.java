/*
 * Hosts the technician workbench fragment in R.id.fg. onCreate sets the layout, stores itself in
 * the static activity field and calls setTabSelection, which reuses a fragment already in the
 * container or adds a new one, then commits a hide-and-show transaction that leaves it visible.
 * Each resume calls updateApp(0, false), a back press needs a second press within two seconds to
 * sign off analytics and finish all activities, and window focus gains are passed to the fragment.
 */
package com.synetec.keepcarhelp_technician;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.fragment.WorkbenchTechnicianFragment;
import com.umeng.analytics.MobclickAgent;

public class MainUpdateTechnicianActivity extends BaseActivity {
    /**
     * Set to this instance in each onCreate, so it points at the most recently created instance.
     */
    public static Activity activity;
    WorkbenchTechnicianFragment workbenchTechnicianFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private long beforTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_update_technician);
        activity = this;
        setTabSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateApp(0, false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = true;
        //判断是否按返回键(如果按返回键就不执行系统默认的返回键方法)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at t and t+1500 ms exit, while a second press at t+2500 ms only
            // shows the toast again and restarts the window.
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast(MainUpdateTechnicianActivity.this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onProfileSignOff();
                FinishSelectActivity.getInstance().finishAllActivity();
            }
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    /**
     * 显示工作台Fragment。
     */
    public void setTabSelection() {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (workbenchTechnicianFragment == null) {
            // Picks up a fragment the manager already holds in R.id.fg, such as one restored with
            // the activity, so a second copy is not added.
            workbenchTechnicianFragment = (WorkbenchTechnicianFragment) getSupportFragmentManager().findFragmentById(R.id.fg);
        }
        hideFragments(transaction);
        if (workbenchTechnicianFragment == null) {
            // 如果workbenchTechnicianFragment为空，则创建一个并添加到界面上
            workbenchTechnicianFragment = new WorkbenchTechnicianFragment();
            transaction.add(R.id.fg, workbenchTechnicianFragment);
        } else {
            // 如果workbenchTechnicianFragment不为空，则直接将它显示出来
            transaction.show(workbenchTechnicianFragment);
        }
        transaction.commit();
    }


    // 将所有的Fragment都置为隐藏状态。

    private void hideFragments(FragmentTransaction transaction) {
        if (workbenchTechnicianFragment != null) {
            transaction.hide(workbenchTechnicianFragment);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (workbenchTechnicianFragment != null) {
                workbenchTechnicianFragment.onWindowFocusChanged();
            }
        }
    }

}
