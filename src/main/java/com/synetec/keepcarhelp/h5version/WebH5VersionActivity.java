/*
 * Hosts a WebH5VersionFragment in fl_content. The url extra is handed to the fragment before it is
 * attached, and back presses and selected activity results are routed to it. webFragment is cast
 * back to WebH5VersionFragment on every use, so it must stay that type.
 */
package com.synetec.keepcarhelp.h5version;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp_storeclerk.R;

public class WebH5VersionActivity extends BaseActivity {
    String url;

    private Fragment webFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_h5_version);

        url = getIntent().getStringExtra("url");


        manager = getSupportFragmentManager();

        transaction = manager.beginTransaction();
        webFragment = new WebH5VersionFragment();

        ((WebH5VersionFragment) webFragment).getTopParmt(url);

        // The URL was handed over before this commit, so it is already on the fragment when the
        // transaction attaches it.
        transaction.replace(R.id.fl_content, webFragment);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        ((WebH5VersionFragment) webFragment).back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry data, for request codes 111, 122 or 133, reach the
        // fragment. All three branches forward the same way, and any other result is handled only
        // by super.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            ((WebH5VersionFragment) webFragment).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK && data != null) {
            ((WebH5VersionFragment) webFragment).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 133 && resultCode == Activity.RESULT_OK && data != null) {
            ((WebH5VersionFragment) webFragment).onActivityResult(requestCode, resultCode, data);
        }

    }
}
