/*
 * Hosts one YCGWebViewFragment filling fl_content, passing the intent's page address and title on
 * as the fragment's "url" and "title" arguments.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.workbench_modle.fragment.YCGWebViewFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 微店 / 网页（快速入门、广告链接）
 * Extras: "weidianurl" the page to open, "title" an optional fixed title.
 */
public class HjWeiShopActivity extends BaseActivity {
    private YCGWebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so the layout already exists when the base
        // setup runs.
        setContentView(R.layout.activity_hj_wei_shop);
        super.onCreate(savedInstanceState);
        mWebViewFragment = new YCGWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("weidianurl"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        mWebViewFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go through even after state has been saved; each
        // onCreate rebuilds the fragment from the intent anyway.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, mWebViewFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back is handed wholly to the fragment; super is never called here, so closing the screen
        // depends on the fragment.
        mWebViewFragment.back();
    }
}
