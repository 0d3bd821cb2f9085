/*
 * Adds a new customer or edits an existing one, either a person or a company, together with the
 * customer's extra contacts. onCreate loads the customer-level and customer-source choices, either
 * from preferences or from the server. When an existing customer arrives, directly or by id, it
 * fetches that customer's contacts and fills the form through fillData. The list's header holds
 * the form fields, its rows are the extra contacts, and its footer adds blank rows. On save,
 * submitClient checks the fields for the chosen type, joins the rows with the main contact built
 * from the form, and posts an update or an add request, finishing with RESULT_OK on success.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.ClientSourceAdapter;
import com.synetec.keepcarhelp.client_modle.adapter.ClientTypeAdapter;
import com.synetec.keepcarhelp.client_modle.adapter.UpdateClientAdapter;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.ClientSourceBean;
import com.synetec.keepcarhelp.modle.ClientTypeBean;
import com.synetec.keepcarhelp.modle.LinkmanBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

/**
 * 添加  修改客户信息
 */
public class UpdateClientActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UpdateClientAdapter.Onclick {

    /**
     * Hosts the header form, one row per extra contact, and the footer with the add button.
     */
    private ListView lv;
    private UpdateClientAdapter mAdapter;
    /**
     * Extra contacts shown as list rows; loadLinkmans leaves the main contact out, because the
     * header fields edit it and submitClient adds it back.
     */
    private ArrayList<LinkmanBean> mData;
    /**
     * Rebuilt on every save attempt from mData plus the main contact; it is cleared first so
     * repeated attempts do not pile up duplicate entries.
     */
    private ArrayList<LinkmanBean> submitData;


    /**
     * Birthday picker, created on the first tap of the birthday field and reused after that.
     */
    DataPickerPopWindow birthDate;

    /**
     * Checked means company and unchecked means person; it decides which header sections are
     * visible and which branch submitClient takes.
     */
    private ToggleButton tbtn_type;
    private View ll_personal_top;
    private View ll_personal_bottom;
    private View ll_company_top;
    private View ll_company_bottom;
    private EditText et_personal_name;
    private EditText et_personal_phone;
    private TextView et_personal_birthday;
    private EditText et_personal_mark;
    private EditText et_company_name;
    private EditText et_company_phone;
    private EditText et_company_staff_name;
    private EditText et_company_staff_phone;
    private RadioGroup rg_sex;
    private RadioGroup rg_staff_sex;
    private TextView tv_client_level;
    private TextView tv_client_origin;
    private Dialog clientTypeDialog;
    private Dialog clientSourceDialog;



    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private SharepreferenceUtil sharepreferenceUtil;
    private ClientTypeAdapter clientTypeAdapter;
    /**
     * The level and source lists are filled in place with clear and addAll, so the adapters built
     * on these same instances see new content.
     */
    private ArrayList<ClientTypeBean> clientTypeData;
    private ArrayList<ClientSourceBean> clientSouceData;

    private ClientSourceAdapter clientSourceAdapter;
    /**
     * The level and source the user currently has selected; either may be null, and then a null id
     * is sent on save.
     */
    private ClientTypeBean clientTypeBean;
    private ClientSourceBean clientSourceBean;
    /**
     * Extra key carrying a serialized ClientBean to edit; DATA_ID_KEY carries only its id, and an
     * intent with neither opens a blank add form.
     */
    public static final String DATA_KEY = "DATA_KEY";
    public static final String DATA_ID_KEY = "DATA_ID_KEY";
    /**
     * Customer being edited; when it is null or its id is empty, submitClient sends an add request
     * instead of an update.
     */
    private ClientBean clientBean;
    /**
     * Set while a save is in progress; it is reset on failed checks, errors and failures, but not
     * on success, because the activity then finishes.
     */
    boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_client_information);
        super.onCreate(savedInstanceState);
        setActivityTitle("客户");
        // initView creates mData and the adapter, so it has to run before any request that writes
        // into mData.
        initView();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(this);
        clientTypeData = new ArrayList<>();
        clientSouceData = new ArrayList<>();
        submitData = new ArrayList<>();
        sharepreferenceUtil = new SharepreferenceUtil(this);
        // Both lists are cached as JSON strings in one preferences file, but only the level entry
        // decides whether the cache or the server is used.
        String lev = sharepreferenceUtil.getData("CLIENT_INFORMATION_FILE_NAME", "CLIENT_LEV_KEY");
        String source = sharepreferenceUtil.getData("CLIENT_INFORMATION_FILE_NAME", "CLIENT_ORIGIN_KEY");
        if (!lev.equals("")) {
            GsonUtil gsonUtil = new GsonUtil();
            clientTypeData.addAll(gsonUtil.getPersons(lev, ClientTypeBean.class));
            clientSouceData.addAll(gsonUtil.getPersons(source, ClientSourceBean.class));
        } else {
            // Silent fetch: with false no loading dialog, failure toast or picker dialog appears;
            // only the lists, and any labels for clientBean, are filled.
            loadCustomType(false, 0);
        }
        Intent intent = getIntent();
        // A full bean is shown at once and its contacts are fetched; an id alone goes through
        // loadData, which fetches the bean and then makes the same two calls.
        if (intent.hasExtra(DATA_KEY)) {
            clientBean = (ClientBean) intent.getSerializableExtra(DATA_KEY);
            loadLinkmans();
            // If the level and source lists are still loading, these labels stay blank here and
            // the success handler of loadCustomType sets them later.
            fillData();
        } else if (intent.hasExtra(DATA_ID_KEY)) {
            loadData(intent.getStringExtra(DATA_ID_KEY));
        }
    }

    /**
     * Header and footer are added inside their init methods before setAdapter, an order that older
     * ListView versions require.
     */
    private void initView() {
        findViewById(R.id.tv_save).setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        tbtn_type = (ToggleButton) findViewById(R.id.tbtn_type);
        tbtn_type.setOnCheckedChangeListener(this);
        initHeaderView();
        initFooterView();
        mData = new ArrayList<>();
        mAdapter = new UpdateClientAdapter(this,mData);
        lv.setAdapter(mAdapter);
        // Row delete requests from the adapter come back to this activity through the delete
        // method.
        mAdapter.setOnclick(this);
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_update_client_information_header, null);
        ll_personal_top = headerView.findViewById(R.id.ll_personal_top);
        ll_personal_bottom = headerView.findViewById(R.id.ll_personal_bottom);
        ll_company_top = headerView.findViewById(R.id.ll_company_top);
        ll_company_bottom = headerView.findViewById(R.id.ll_company_bottom);
        et_personal_name = (EditText) headerView.findViewById(R.id.et_personal_name);
        et_personal_phone = (EditText) headerView.findViewById(R.id.et_personal_phone);
        et_personal_birthday = (TextView) headerView.findViewById(R.id.et_personal_birthday);
        et_personal_birthday.setOnClickListener(this);
        et_personal_mark = (EditText) headerView.findViewById(R.id.et_personal_mark);
        et_company_name = (EditText) headerView.findViewById(R.id.et_company_name);
        et_company_phone = (EditText) headerView.findViewById(R.id.et_company_phone);
        et_company_staff_name = (EditText) headerView.findViewById(R.id.et_company_staff_name);
        et_company_staff_phone = (EditText) headerView.findViewById(R.id.et_company_staff_phone);
        tv_client_level = (TextView) headerView.findViewById(R.id.tv_client_level);
        tv_client_origin = (TextView) headerView.findViewById(R.id.tv_client_origin);

        rg_sex = (RadioGroup) headerView.findViewById(R.id.rg_sex);
        // Both sex groups start on male, so a new customer sends "0" unless female is picked.
        rg_sex.check(R.id.rbtn_man);
        rg_staff_sex = (RadioGroup) headerView.findViewById(R.id.rg_staff_sex);
        rg_staff_sex.check(R.id.rbtn_company_staff_man);
        // The level and source pickers open from their icons, not from the text labels.
        headerView.findViewById(R.id.iv_client_level).setOnClickListener(this);
        headerView.findViewById(R.id.iv_client_origin).setOnClickListener(this);

        lv.addHeaderView(headerView);
    }


    private void initFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_update_client_information_footview, null);
        // Each tap appends one blank LinkmanBean to mData, and so to submitData on the next save.
        footerView.findViewById(R.id.ll_add).setOnClickListener(this);
        lv.addFooterView(footerView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                //提交
                if (isLoading) {
                    showLoadDialog();
                }else {
                    isLoading = true;
                    submitClient();
                }

                break;
            case R.id.ll_add:
                mData.add(new LinkmanBean());
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.et_personal_birthday:
                //生日
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker is built once; its SaveData callback writes the chosen date string
                // into the birthday field.
                if (birthDate == null) {
                    birthDate = new DataPickerPopWindow(this, year, month, day, 1900, "选择日期");
                    birthDate.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {
                        @Override
                        public void SaveData(String str) {
                            et_personal_birthday.setText(str);
                        }
                    });
                }

                // The window behind is dimmed to 0.4 while the picker shows, and the dismiss
                // listener, set again on each show, restores 1.0.
                birthDate.backgroundAlpha(this, 0.4f);
                //监听popu关闭
                birthDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        birthDate.backgroundAlpha(UpdateClientActivity.this, 1.0f);
                    }
                });

                birthDate.showAtLocation(et_personal_birthday, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_client_level:
                // Only when both lists are empty is a fetch made first; type 1 then opens the
                // level dialog once the data arrives.
                if (clientSouceData.size() == 0 && clientTypeData.size() == 0) {
                    loadCustomType(true, 1);
                }else {
                    initClientTypeDialog();
                }
                break;
            case R.id.iv_client_origin:
                if (clientSouceData.size() == 0 && clientTypeData.size() == 0) {
                    // Same rule for the source picker; type 0 makes loadCustomType open the source
                    // dialog after loading.
                    loadCustomType(true, 0);
                }else {
                    initClientSourceDialog();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked switches to the company layout with the toggle text on the right; unchecked
        // shows the person sections with the text on the left.
        if (isChecked) {
            //单位
            tbtn_type.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            ll_personal_top.setVisibility(View.GONE);
            ll_personal_bottom.setVisibility(View.GONE);
            ll_company_bottom.setVisibility(View.VISIBLE);
            ll_company_top.setVisibility(View.VISIBLE);
        } else {
            //个人
            tbtn_type.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ll_company_bottom.setVisibility(View.GONE);
            ll_company_top.setVisibility(View.GONE);
            ll_personal_top.setVisibility(View.VISIBLE);
            ll_personal_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载客户分类和客户来源
     */
    private void loadCustomType(final boolean isNeedLoading, final int type) {
        if (isNeedLoading)
            showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getCustomerType()), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<ClientSourceBean> sourceBean = (ArrayList<ClientSourceBean>) result.getPersons("table1", ClientSourceBean.class);
                ArrayList<ClientTypeBean> typeBean = (ArrayList<ClientTypeBean>) result.getPersons("table", ClientTypeBean.class);

                // Lists are cleared even when a table comes back null, and adapters are notified
                // only if a picker dialog has already created them.
                clientSouceData.clear();
                if (sourceBean != null) {
                    clientSouceData.addAll(sourceBean);
                }
                if (clientSourceAdapter != null) {
                    clientSourceAdapter.notifyDataSetChanged();
                }
                clientTypeData.clear();
                if (typeBean != null) {
                    clientTypeData.addAll(typeBean);
                }
                if (clientTypeAdapter != null) {
                    clientTypeAdapter.notifyDataSetChanged();
                }
                if (isNeedLoading) {
                    if (type == 0) {
                        initClientSourceDialog();
                    } else {
                        initClientTypeDialog();
                    }
                }

                // Needed because fillData may have run before the lists arrived. Ids are compared
                // after trimming, so a customertypeid of " 3" matches an id of "3", and if several
                // match, the last one wins.
                if (clientBean != null&&!StringUtil.isEmpty(clientBean.id)) {
                    for (int i = 0; i < clientTypeData.size(); i++) {
                        if (clientBean.customertypeid.trim().equals(clientTypeData.get(i).id.trim())) {
                            tv_client_level.setText(StringUtil.parseEmpty(clientTypeData.get(i).name));
                            clientTypeBean = clientTypeData.get(i);
                        }
                    }
                    for (int i = 0; i < clientSouceData.size(); i++) {
                        if (clientBean.source.trim().equals(clientSouceData.get(i).id.trim())) {
                            tv_client_origin.setText(StringUtil.parseEmpty(clientSouceData.get(i).name));
                            clientSourceBean = clientSouceData.get(i);
                        }
                    }
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
              // The toast is shown only for fetches the user started by tapping an icon.
              if (isNeedLoading)  {
                  ToastUtil.showToast(UpdateClientActivity.this, result.Message);
              }

            }
        });
    }


    /**
     * 初始化客户来源弹出框
     */
    private void initClientSourceDialog() {
        // Dialog and adapter are built once, and the adapter is kept in a field so loadCustomType
        // can notify it after a reload. A tap stores the chosen source, shows its name and closes
        // the dialog.
        if (clientSourceDialog == null) {
            clientSourceDialog = DialogUtil.getListDialog(this, clientSourceAdapter = new ClientSourceAdapter(this, clientSouceData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clientSourceBean = clientSouceData.get(position);
                    tv_client_origin.setText(clientSourceBean.name);
                    clientSourceDialog.dismiss();
                }
            });
        }
        // Showing is skipped while the dialog is already open or the activity is finishing.
        if (clientSourceDialog != null && !clientSourceDialog.isShowing() && !isFinishing()) {
            clientSourceDialog.show();
        }
    }

    /**
     * 初始化客户等级弹出框
     */
    private void initClientTypeDialog() {
        // Mirrors the source dialog, but stores the choice in clientTypeBean and shows it in the
        // level label.
        if (clientTypeDialog == null) {
            clientTypeDialog = DialogUtil.getListDialog(this, clientTypeAdapter = new ClientTypeAdapter(this, clientTypeData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clientTypeBean = clientTypeData.get(position);
                    tv_client_level.setText(clientTypeBean.name);
                    clientTypeDialog.dismiss();
                }
            });
        }
        if (clientTypeDialog != null && !clientTypeDialog.isShowing() && !isFinishing()) {
            clientTypeDialog.show();
        }
    }

    /**
     * 加载联系人（主要联系人除外）
     */
    private void loadLinkmans() {
        // The loading dialog is shown before the null check, so with a null clientBean no request
        // is sent and nothing dismisses it here.
        showLoadDialog("请稍候...");
        if (clientBean != null) {
            okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getLinkmans(clientBean.id)), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    ArrayList<LinkmanBean> data = (ArrayList<LinkmanBean>) result.getPersons("table", LinkmanBean.class);
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // Ids are trimmed before the compare: with linkid "12" and contacts
                            // "12" and "15", only "15" becomes a row.
                            if (!data.get(i).id.trim().equals(clientBean.linkid.trim()))
                            mData.add(data.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    // A failure toast appears only when State is not 0.
                    if (result.State != 0)
                        ToastUtil.showToast(UpdateClientActivity.this, result.Message);
                }
            });
        }
    }

    /**
     * 列表 删除的 条目
     */
    @Override
    public void delete(final LinkmanBean data, final int position) {
        // The server delete runs first and the row is removed only on success; it uses
        // clientBean.id, so a customer has to be loaded.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.deleteLinkmans(clientBean.id, data.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The row at position may have changed during the request. In that case the list
                // is searched for the first row with the same id: if id "7" was at index 2 but now
                // sits at 1, index 1 is removed, and if it is gone, nothing is removed.
                if (!data.id.equals(mData.get(position).id)){
                    for (int i = 0; i < mData.size(); i++) {
                        if (data.id.equals(mData.get(i).id)){
                            mData.remove(i);
                            mAdapter.notifyDataSetChanged();
                            return ;
                        }
                    }
                }else {
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(UpdateClientActivity.this, result.Message);

            }
        });
    }
    /**
     * Sets the level and source labels from whatever lists are loaded now, fills the company or
     * person fields based on appcustype, then sets name, phone and sex, which apply to both
     * layouts.
     */
    private void fillData(){
        if (clientBean != null) {
            for (int i = 0; i < clientTypeData.size(); i++) {
                if (clientBean.customertypeid.trim().equals(clientTypeData.get(i).id.trim())) {
                    tv_client_level.setText(StringUtil.parseEmpty(clientTypeData.get(i).name));
                    clientTypeBean = clientTypeData.get(i);
                }
            }
            for (int i = 0; i < clientSouceData.size(); i++) {
                if (clientBean.source.trim().equals(clientSouceData.get(i).id.trim())) {
                    tv_client_origin.setText(StringUtil.parseEmpty(clientSouceData.get(i).name));
                    clientSourceBean = clientSouceData.get(i);
                }
            }
            // Only "0" after trimming means company; setChecked(true) switches the layout through
            // onCheckedChanged when the toggle was unchecked.
            if (clientBean.appcustype != null && clientBean.appcustype.trim().equals("0")){
                tbtn_type.setChecked(true);
                et_company_name.setText(StringUtil.parseEmpty(clientBean.name));
                et_company_phone.setText(StringUtil.parseEmpty(clientBean.tel));
                et_company_staff_phone.setText(StringUtil.parseEmpty(clientBean.mobileno));
                et_company_staff_name.setText(StringUtil.parseEmpty(clientBean.linkname));
            }else {
                // In the person branch the company contact fields are also filled, from tel and
                // name, so switching the toggle shows them already set.
                et_personal_birthday.setText(StringUtil.parseEmpty(clientBean.birthday));
                et_personal_mark.setText(StringUtil.parseEmpty(clientBean.remark));
                et_company_staff_phone.setText(StringUtil.parseEmpty(clientBean.tel));
                et_company_staff_name.setText(StringUtil.parseEmpty(clientBean.name));
            }
            et_personal_name.setText(StringUtil.parseEmpty(clientBean.name));
            et_personal_phone.setText(StringUtil.parseEmpty(clientBean.mobileno));
             // Sex "1" selects female in both groups; any other value, or an empty one, selects
             // male.
             if (!StringUtil.isEmpty(clientBean.sex)){
                 if (clientBean.sex.equals("1")){
                     rg_staff_sex.check(R.id.rbtn_company_staff_woman);
                     rg_sex.check(R.id.rbtn_woman);
                 }else {
                     rg_staff_sex.check(R.id.rbtn_company_staff_man);
                     rg_sex.check(R.id.rbtn_man);
                 }
             }else {
                 rg_staff_sex.check(R.id.rbtn_company_staff_man);
                 rg_sex.check(R.id.rbtn_man);
             }
        }
    }

    /**
     * 提交数据
     */
    private void submitClient() {
        // Each failed check resets isLoading before returning, so the next save tap tries again
        // instead of only showing the loading dialog.
        Param param;
        if (tbtn_type.isChecked()) {
            //单位
            if (StringUtil.isEmpty(et_company_name.getText().toString())) {
                ToastUtil.showToast(this, "公司名称不能为空");
                isLoading = false;
                return;
            }
            if (StringUtil.isEmpty(et_company_phone.getText().toString())) {
                ToastUtil.showToast(this, "公司电话不能为空");
                isLoading = false;
                return;
            }
            // For a company, both the contact name and phone are required, because they form the
            // main contact.
            if (StringUtil.isEmpty(et_company_staff_name.getText().toString())||StringUtil.isEmpty(et_company_staff_phone.getText().toString())) {
                ToastUtil.showToast(this, "请完善主要联系人信息");isLoading = false;
                return;
            }


            //判断是修改  还是 添加
            if (clientBean != null&&!StringUtil.isEmpty(clientBean.id)) {
                submitData.clear();
                submitData.addAll(mData);
                // The contact name was already checked above, so the main contact is added here
                // whenever this branch runs.
                if (!StringUtil.isEmpty(et_company_staff_name.getText().toString()))
                submitData.add(new LinkmanBean(clientBean.linkid,
                        et_company_staff_name.getText().toString(),
                        et_company_staff_phone.getText().toString(), rg_staff_sex.getCheckedRadioButtonId() == R.id.rbtn_company_staff_woman ? "1" : "0", "1"));
                // A company is sent with type "0", matching the appcustype test in fillData, and
                // with null sex, birthday and remark.
                param = urlManage.updateClient(
                        clientBean.id,
                        et_company_name.getText().toString(),
                        et_company_phone.getText().toString(),
                        "0",
                        clientTypeBean==null?null:clientTypeBean.id,
                        clientSourceBean==null?null:clientSourceBean.id,
                        JSON.toJSONString(submitData),
                        null, null, null
                );
            } else {
                submitData.clear();
                submitData.addAll(mData);
                if (!StringUtil.isEmpty(et_company_staff_name.getText().toString()))
                submitData.add(new LinkmanBean("0",
                        et_company_staff_name.getText().toString(),
                        et_company_staff_phone.getText().toString(), rg_staff_sex.getCheckedRadioButtonId() == R.id.rbtn_company_staff_woman ? "1" : "0", "1"));
                param = urlManage.addClient(
                        et_company_name.getText().toString(),
                        et_company_phone.getText().toString(),
                        "0",
                        clientTypeBean==null?null:clientTypeBean.id,
                        clientSourceBean==null?null:clientSourceBean.id,
                        JSON.toJSONString(submitData),
                        null, null, null);
            }
        } else {
            //个人
            if (StringUtil.isEmpty(et_personal_name.getText().toString())) {
                ToastUtil.showToast(this, "客户名称不能为空");
                isLoading = false;
                return;
            }
            if (StringUtil.isEmpty(et_personal_phone.getText().toString())) {
                ToastUtil.showToast(this, "手机不能为空");isLoading = false;
                return;
            }

            //判断是修改  还是 添加
            if (clientBean != null&&!StringUtil.isEmpty(clientBean.id)) {
                submitData.clear();
                submitData.addAll(mData);
                submitData.add(new LinkmanBean(clientBean.linkid,
                        et_personal_name.getText().toString(),
                        et_personal_phone.getText().toString(), rg_sex.getCheckedRadioButtonId() == R.id.rbtn_woman ? "1" : "0", "1"));
                // A person is sent with type "1", plus sex, birthday and remark from the header
                // fields.
                param = urlManage.updateClient(
                        clientBean.id,
                        et_personal_name.getText().toString(),
                        et_personal_phone.getText().toString(),
                        "1",
                        clientTypeBean==null?null:clientTypeBean.id,
                        clientSourceBean==null?null:clientSourceBean.id,
                        JSON.toJSONString(submitData),
                        rg_sex.getCheckedRadioButtonId() == R.id.rbtn_woman ? "1" : "0",
                        StringUtil.parseEmpty(et_personal_birthday.getText().toString()),
                        StringUtil.parseEmpty(et_personal_mark.getText().toString())
                );
            } else {
                submitData.clear();
                submitData.addAll(mData);
                submitData.add(new LinkmanBean("0",
                        et_personal_name.getText().toString(),
                        et_personal_phone.getText().toString(), rg_sex.getCheckedRadioButtonId() == R.id.rbtn_woman ? "1" : "0", "1"));
                param = urlManage.addClient(
                        et_personal_name.getText().toString(),
                        et_personal_phone.getText().toString(),
                        "1",
                        clientTypeBean==null?null:clientTypeBean.id,
                        clientSourceBean==null?null:clientSourceBean.id,
                        JSON.toJSONString(submitData),
                        rg_sex.getCheckedRadioButtonId() == R.id.rbtn_woman ? "1" : "0",
                        StringUtil.parseEmpty(et_personal_birthday.getText().toString()),
                        StringUtil.parseEmpty(et_personal_mark.getText().toString())
                );
            }
        }

        // On success the server message is shown, the intent goes back with RESULT_OK and the
        // activity finishes, so isLoading is left set.
        showLoadDialog("请稍后");
        okHttpManage.execRequest(UpdateClientActivity.this, requestManage.postRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(UpdateClientActivity.this, result.Message);
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();

                isLoading = false;
                ToastUtil.showToast(UpdateClientActivity.this, result.Message);
            }
        });

    }

    private void loadData(String clientId){
        showLoadDialog("请稍候...");
        // Asks for the client list filtered by this id and uses only the first row; an empty
        // result leaves clientBean null, so a save would add a new customer.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getClientList(null, null, clientId, 1, 10, null)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<ClientBean> clientData = (ArrayList<ClientBean>) result.getPersons("table", ClientBean.class);

                if (clientData != null&&clientData.size()>0) {
                    clientBean = clientData.get(0);
                    loadLinkmans();
                    fillData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(UpdateClientActivity.this, result.Message);
            }
        });
    }
}
