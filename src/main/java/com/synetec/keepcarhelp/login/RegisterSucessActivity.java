/*
 * Shows the result screen after a company registration. It reads an int type and a company name
 * from the launching Intent, then fills in the result message and the label under it to match. The
 * back control only finishes the activity.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp_storeclerk.R;

@SuppressLint("NewApi")
public class RegisterSucessActivity extends BaseActivity {

    public static final String TYPE_KEY = "TYPE_KEY";
    public static final String COMPANY_KEY = "COMPANY_KEY";
    /**
     * Value of TYPE_KEY that picks the join-company wording. Any other value, including the
     * default 0 when the extra is absent, picks the newly-registered wording.
     */
    public static final int ADD_COMPANY_KEY = 0x01;

    private View rl_back;
    private TextView content, tv_title, tv_enterprise_certification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sucess);
        initView();
    }


    private void initView() {
        content = (TextView) findViewById(R.id.tv_result_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_enterprise_certification = (TextView) findViewById(R.id.tv_enterprise_certification);
        tv_title.setText("公司信息");
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        int type = intent.getIntExtra(TYPE_KEY, 0);
        if (type == ADD_COMPANY_KEY) {
            // The company name is put into the string resource with String.format. If COMPANY_KEY
            // is missing, the name is null and String.format writes it as "null".
            content.setText(String.format(getResources().getString(R.string.register_add_company_success), intent.getStringExtra(COMPANY_KEY)));
            tv_enterprise_certification.setText("加入公司");
        } else {
            content.setText(String.format(getResources().getString(R.string.register_company_success), intent.getStringExtra(COMPANY_KEY)));
            tv_enterprise_certification.setText("提交企业信息");
        }
    }

}
