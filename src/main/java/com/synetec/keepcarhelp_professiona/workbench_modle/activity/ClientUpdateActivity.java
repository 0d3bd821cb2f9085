/*
 * Shows a single client fragment in the R.id.fg container, reusing one the fragment manager
 * already holds there and adding a new one otherwise.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.fragment.ClientFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 客户资料修改
 */
public class ClientUpdateActivity extends BaseActivity {
    ClientFragment clientFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_update);
        initView();
    }

    /**
     * On the first call clientFragment is null, so hideFragments does nothing. A fragment found by
     * findFragmentById is hidden and then shown in the same transaction, so it ends up visible.
     */
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (clientFragment == null) {
            clientFragment = (ClientFragment) getSupportFragmentManager().findFragmentById(R.id.fg);
        }
        if (clientFragment == null) {
            clientFragment = new ClientFragment();
            transaction.add(R.id.fg, clientFragment);
        } else {
            transaction.show(clientFragment);
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (clientFragment != null) {
            transaction.hide(clientFragment);
        }
    }
}
