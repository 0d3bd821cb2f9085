/*
 * Shows the installed version, read from CommonUtil.getVersionName, and starts an update check
 * when the check-update text is tapped; that text is the only view this activity listens to.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 关于：应用名称、当前版本，可检查更新。
 */
public class AboutQpyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_qpy);
        super.onCreate(savedInstanceState);
        setActivityTitle("关于");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本：" + CommonUtil.getVersionName(this));
        findViewById(R.id.tv_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_update) {
            // 用户主动检查：已是最新版时也提示
            updateApp(1, true);
        }
    }
}
