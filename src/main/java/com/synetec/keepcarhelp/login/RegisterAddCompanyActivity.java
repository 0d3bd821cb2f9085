/*
 * Lets a registering user find a company and apply to join it. onCreate loads the saved register
 * user, pre-fills the search box with the first organization name from business-card data held on
 * the application object, and runs a search. searchCompany posts the search text and replaces the
 * list contents with the returned companies. The adapter calls addCompany when a row is chosen,
 * which posts the join application and opens the success screen. Both requests share one loading
 * dialog, and a footer link opens SubmitAuthenticationActivity.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.adapter.AddCompanyAdapter;
import com.synetec.keepcarhelp.login.bean.BusinessCardOrganization;
import com.synetec.keepcarhelp.login.bean.CompanyBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 注册添加企业页面
 */
@SuppressLint("NewApi") public class RegisterAddCompanyActivity extends BaseActivity implements AddCompanyAdapter.AddCompnayListener{
    private View rl_back; // 返回
    private TextView tv_title; // 标题
    private ListView lv;
    private AddCompanyAdapter mAdapter;
    private EditText et_search_content;
    private ImageView iv_search;
    /**
     * Loading dialog created lazily and reused by both searchCompany and addCompany; each callback
     * dismisses it only while it is showing and the activity is not finishing.
     */
    Dialog mloaDialog;
    /**
     * Backing list given to AddCompanyAdapter; each successful search clears and refills it in
     * place, then notifies the adapter.
     */
    private ArrayList<CompanyBean> mData = new ArrayList<CompanyBean>();
    private UserBean userBaen;
    /**
     * Text of the search started by the search button, compared with the current text to tell a
     * repeat tap from a new query.
     */
    String searchContent ;
    /**
     * Set by a search-button tap and cleared by any search callback, including one from the
     * onCreate search.
     */
    boolean isLoading = false;
    List<BusinessCardOrganization> organizations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.setContentView(R.layout.activity_register_add_company);
        super.onCreate(savedInstanceState);
        mAdapter = new AddCompanyAdapter(this, mData,RegisterAddCompanyActivity.this);
        initView();
        // Reads the user saved under USER_KEY in the register preferences; addCompany later reads
        // its id, username and phoneNumber.
        userBaen = GsonUtil.getPerson(PreferencesUtils.getData(this, "REGISTER_FILE_NAME", "USER_KEY"), UserBean.class);

        //动态获取名片识别保存下来的数据
        String resultStr = ((BaseApplication)getApplication()).visiting_card_data;
        // The saved card data is a JSON object whose organization field is itself parsed as an
        // array of BusinessCardOrganization. Only the first entry's item name is used, and a
        // missing or empty name leaves the search box as it is.
        if(!StringUtil.isEmpty(resultStr)){
            JSONObject bean = JSON.parseObject(resultStr);
            String organization=bean.getString("organization");
            organizations= JSONObject.parseArray(organization,BusinessCardOrganization.class);
            if(organizations!=null && organizations.size()>0 && organizations.get(0).item!=null
                    && !StringUtil.isEmpty(organizations.get(0).item.name)){
                et_search_content.setText(organizations.get(0).item.name);
            }
        }
        //搜索企业
        searchCompany();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("企业信息");

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAddCompanyActivity.this.finish();
            }
        });
        lv = (ListView) findViewById(R.id.lv_company_search_result);
        View footView = LayoutInflater.from(this).inflate(R.layout.item_register_add_company_footview,null);
        TextView textView = (TextView) footView.findViewById(R.id.tv_sumbit_company_information);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The footer is added before setAdapter, which older ListView versions require.
        lv.addFooterView(footView);
        lv.setAdapter(mAdapter);

        et_search_content = (EditText) findViewById(R.id.et_search_content);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        //搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with the same text while that search is still pending only re-shows the
                // dialog instead of sending a duplicate request; changed text starts a new search.
                if(isLoading&&et_search_content.getText().toString().equals(searchContent)){
                    if (mloaDialog == null) {
                        // 显示加载对话框
                        mloaDialog = DialogUtil.createLoadingDialog(RegisterAddCompanyActivity.this, "请稍候...");
                    }
                    if (!mloaDialog.isShowing() && !isFinishing()) {
                        mloaDialog.show();
                    }
                }else {
                    searchContent = et_search_content.getText().toString();
                    isLoading =true;
                    searchCompany();
                }
            }
        });
        //提交企业信息--提交验证
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterAddCompanyActivity.this, SubmitAuthenticationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索企业
     */
    private void searchCompany() {
        if (mloaDialog == null) {
            // 显示加载对话框
            mloaDialog = DialogUtil.createLoadingDialog(this, "请稍候...");
        }
        if (!mloaDialog.isShowing() && !isFinishing()) {
            mloaDialog.show();
        }
        // The query is the trimmed box text at send time, while searchContent keeps the untrimmed
        // text.
        okHttpManage.execRequest(RegisterAddCompanyActivity.this, requestManage.postDataRequest(RegisterAddCompanyActivity.this, urlManage.searchCompany(et_search_content.getText().toString().trim())), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }
                // Every outcome clears isLoading so the next tap with the same text starts a fresh
                // search.
                isLoading = false;

            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }
                isLoading = false;
                // Old results are cleared before the null check, so an empty or missing dtCompany
                // list shows no rows rather than stale ones.
                mData.clear();
                List<CompanyBean> list = result.getPersons("dtCompany", CompanyBean.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        mData.add(list.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }
                isLoading = false;
                if (result != null) {
                    ToastUtil.showToast(RegisterAddCompanyActivity.this, result.Message);
                }
            }
        });
    }

    @Override
    public void addCompany(final CompanyBean companyBean) {
        if (mloaDialog == null) {
            // 显示加载对话框
            mloaDialog = DialogUtil.createLoadingDialog(this, "请稍候...");
        }
        if (!mloaDialog.isShowing() && !isFinishing()) {
            mloaDialog.show();
        }
        okHttpManage.execRequest(RegisterAddCompanyActivity.this, requestManage.postDataRequest(RegisterAddCompanyActivity.this, urlManage.addUserApply(
                userBaen.id,
                companyBean.companyid,
                StringUtil.isEmpty(userBaen.username) ? userBaen.phoneNumber : userBaen.username)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }
                // The success screen gets the company name and TYPE_KEY 1; this activity is not
                // finished, so it stays on the back stack.
                Intent intent = new Intent(RegisterAddCompanyActivity.this, RegisterSucessActivity.class);
                intent.putExtra("COMPANY_KEY", companyBean.companyname);
                intent.putExtra("TYPE_KEY", 1);
                startActivity(intent);
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (mloaDialog != null && mloaDialog.isShowing() && !isFinishing()) {
                    // 关闭加载对话框
                    mloaDialog.dismiss();
                }
                // Failures show the server's Message text; errors only close the dialog.
                if (result != null) {
                    ToastUtil.showToast(RegisterAddCompanyActivity.this, result.Message);
                }
            }
        });
    }
}
