/*
 * Hosts a YCGWebViewFragment that shows the page from the url extra, and first offers to open the
 * location settings when CommonUtil.isOPen returns false. onCreate creates the fragment once.
 * After that the fragment receives this activity's results, its new intents and its back presses,
 * so it must exist before any of these arrive.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.workbench_modle.fragment.YCGWebViewFragment;
import com.synetec.keepcarhelp_storeclerk.R;

public class YCGWebViewActivity extends BaseActivity {
    private YCGWebViewFragment mWebViewFragment;
    String urlStr;
    int tag;
    String carCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ycg_webview);

        super.onCreate(savedInstanceState);
        // The prompt does not block loading; the fragment is attached below whether or not the
        // user opens the settings.
        if (!CommonUtil.isOPen(this)){
            ifShowOpenGps();
        }

        initDate();
        setFragment(0);
    }

    private void initDate() {
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: null for the strings and 0 for tag.
        if (intent != null) {
            urlStr = intent.getStringExtra("url");
            tag = getIntent().getIntExtra("tag", 0);
            carCode = getIntent().getStringExtra("carCode");
        }
    }


    private void ifShowOpenGps() {
        View dialogView;
        final Dialog dialog;
        Button btn_ok;
        Button bnCancle;

        LayoutInflater factory = LayoutInflater.from(this);
        dialogView = factory.inflate(R.layout.exit_dialog, null);
        dialog = new Dialog(this, R.style.alertView);

        bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);
        btn_ok = (Button) dialogView.findViewById(R.id.bn_ok);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);

        tvTitle.setText("提示");
        tvMessage.setText("是否打开GPS定位");

        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the location settings screen is caught and ignored,
                // leaving the user on this page.
                try {
                    dialog.dismiss();

                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        bnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setFragment(int inteager) {

        mWebViewFragment = new YCGWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", urlStr);
        // identify is false when the launching intent leaves it out.
        bundle.putBoolean("identify", getIntent().getBooleanExtra("identify",false));
        mWebViewFragment.setArguments(bundle);

        // Each call builds a new fragment and replaces whatever fl_content held.
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, mWebViewFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity loads the URL under
        // ADD_ENQUIRY_ORDER_URL in the existing fragment instead of rebuilding it.
        mWebViewFragment.loadNewUrl(intent.getStringExtra("ADD_ENQUIRY_ORDER_URL"));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does nothing here beyond calling the
        // fragment's back method.
        mWebViewFragment.back();
    }
}
