/*
 * Shows and edits one employee's details. It reads the employee model from the launching intent,
 * fills the name, account, chain and phone fields, then sends the chain's role-list request and
 * the employee-record request back to back without waiting between them. Picking a different chain
 * in LiansuoSearchActivity clears the adapter's selected roles and reloads the role list for that
 * chain. Save checks the phone number, then posts UserAction.UpdateUser with the checkbox states,
 * the adapter's selected role ids and currentChainidStr. The network callbacks share mRoles, the
 * adapter, currentChainidStr and isButtonClick with the click handlers.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.CheckBoxUtils;
import com.synetec.keepcarhelp.basis_modle.adapter.YuangongXiangqingAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.basis_modle.modle.RoleModel;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 员工管理-详情
 * YuangongXiangqing
 *
 */
public class YuangongXiangqingActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tv_yuanggongxiangqing_name;// 员工真实姓名
    private TextView tv_yuanggongxiangqing_zhanghao;// 员工账号
    private TextView tv_yuanggongxiangqing_liansuo;// 连锁名称
    private EditText et_yuanggongxiangqing_tel;// 手机号码
    private CheckBox cb_yuanggongxiangqing_qiyong;// 是否启用
    private CheckBox cb_yuanggongxiangqing_loginauth;
    private TextView tv_yuangongxiangqing_forgetpw; // 重置密码
    private ListView4ScrollView lvList;
    private LiansuoModel liansuoModel; // 连锁对象
    private ImageView iv_yuangongxiangqing_search;
    private YuangongGuanliModel yuangongGuanliModel;
    /**
     * False while an UpdateUser request is pending; each of its three callbacks sets it back to
     * true so the user can save again.
     */
    private boolean isButtonClick = true;

    /**
     * Built from the "roletable" rows in getUserInfo, with each id passed through
     * StringUtil.subZeroAndDot, and handed to the adapter as its preselected roles.
     */
    List<String> saveSlectRole;//该员工选中的角色

    /**
     * The same list instance is given to the adapter, so the callbacks clear and refill it in
     * place and then call notifyDataSetChanged instead of replacing it.
     */
    List<RoleModel> mRoles;//用于接收角色数据
    YuangongXiangqingAdapt mYuangongXiangqingAdapt;

    /**
     * Chain that the shown role list and a save belong to: set in initData, overwritten by every
     * getRoleList call, and compared against a newly picked chain.
     */
    String currentChainidStr;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yuangong_xiangqing);
        // initData must run first because initUI reads yuangongGuanliModel. initUI must run before
        // the requests because their callbacks use mRoles and the adapter it creates.
        initData();
        initUI();
        // getRoleList stores this raw chainid in currentChainidStr, replacing the subZeroAndDot
        // form that initData set.
        getRoleList(yuangongGuanliModel.chainid);
        getUserInfo();
    }

    /**
     * 跳转结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent is treated as a chain pick; requestCode and resultCode are
        // not checked, and 0 is the only request code this activity starts.
        if (data != null)
        {
            liansuoModel = (LiansuoModel) data.getSerializableExtra("username");
            // Picking the same chain changes nothing and keeps the current role selection. Picking
            // another chain clears the selected roles and reloads the list for the new chain.
            if (!StringUtil.isSame(liansuoModel.chainkeyid,currentChainidStr)) {
                //清空
                mYuangongXiangqingAdapt.saveRoles.clear();
                tv_yuanggongxiangqing_liansuo.setText(liansuoModel.chainname);
                showLoadDialog("请稍候...");
                // getRoleList also makes the new chain the current one, so a later save sends it
                // as tarchainid.
                getRoleList(liansuoModel.chainkeyid);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        yuangongGuanliModel = (YuangongGuanliModel) getIntent().getSerializableExtra("guangongguanliModel");
        // Converted with StringUtil.subZeroAndDot, the same conversion getUserInfo applies to role
        // ids.
        currentChainidStr = StringUtil.subZeroAndDot(yuangongGuanliModel.chainid);
    }

    /**
     * 初始化UI
     */
    private void initUI()
    {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("员工详情");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("保存");
        title_sure.setBackgroundDrawable(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        LinearLayout ll_yuangong_other = (LinearLayout) findViewById(R.id.ll_yuangong_other);
        ll_yuangong_other.setOnClickListener(this);

        et_yuanggongxiangqing_tel = (EditText) findViewById(R.id.et_yuanggongxiangqing_tel);
        cb_yuanggongxiangqing_qiyong = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_qiyong);
        cb_yuanggongxiangqing_loginauth = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_loginauth);
        tv_yuanggongxiangqing_name = (TextView) findViewById(R.id.tv_yuanggongxiangqing_name);
        tv_yuanggongxiangqing_zhanghao = (TextView) findViewById(R.id.tv_yuanggongxiangqing_zhanghao);
        tv_yuanggongxiangqing_liansuo = (TextView) findViewById(R.id.tv_yuanggongxiangqing_liansuo);
        tv_yuanggongxiangqing_liansuo.setOnClickListener(this);
        et_yuanggongxiangqing_tel = (EditText) findViewById(R.id.et_yuanggongxiangqing_tel);
        cb_yuanggongxiangqing_qiyong = (CheckBox) findViewById(R.id.cb_yuanggongxiangqing_qiyong);
        tv_yuangongxiangqing_forgetpw = (TextView) findViewById(R.id.tv_yuangongxiangqing_forgetpw);
        tv_yuangongxiangqing_forgetpw.setOnClickListener(this);

        // These texts come only from the intent model; getUserInfo later replaces the model but
        // refreshes only the two checkboxes, not these fields.
        tv_yuanggongxiangqing_name.setText(yuangongGuanliModel.username);
        tv_yuanggongxiangqing_zhanghao.setText(yuangongGuanliModel.code);
        tv_yuanggongxiangqing_liansuo.setText(yuangongGuanliModel.chainname);
        et_yuanggongxiangqing_tel.setText(yuangongGuanliModel.mobile);

        lvList = (ListView4ScrollView) findViewById(R.id.lv_list);
        mRoles = new ArrayList<>();
        // The adapter keeps its own saveRoles selection, which updateYuangongInfo sends as roleids
        // and onActivityResult clears.
        mYuangongXiangqingAdapt = new YuangongXiangqingAdapt(YuangongXiangqingActivity.this, mRoles);
        lvList.setAdapter(mYuangongXiangqingAdapt);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.ll_yuangong_other: //其他信息
                // Passes the current model, which after getUserInfo succeeds is the server's
                // record rather than the one from the intent.
                Intent intent2 = new Intent(this, YuangongXiangqing2Activity.class);
                intent2.putExtra("yuangongGuanliModel", yuangongGuanliModel);
                startActivity(intent2);
                break;
            case R.id.title_sure: //保存
                // Checks run in order: empty phone, then phone format, then the pending-save
                // guard. Tapping again while a save is in flight only shows the loading dialog
                // again.
                if (et_yuanggongxiangqing_tel.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完手机号信息");
                } else if (!StringUtil.IsValidMobileNo(et_yuanggongxiangqing_tel.getText().toString())) {
                    ToastUtil.showToast(this, "请输入正确手机号信息");
                } else if (isButtonClick) {
                    isButtonClick = false;
                    updateYuangongInfo();
                } else {
                    showLoadDialog("请稍候...");
                }
                break;
            case R.id.tv_yuangongxiangqing_forgetpw: //重置密码
                Intent intent3 = new Intent(this, ResetYuangongPwActivity.class);
                intent3.putExtra("yuangongguanlimodel", yuangongGuanliModel);
                startActivity(intent3);
                break;
            case R.id.tv_yuanggongxiangqing_liansuo: //选择所属连锁
                Intent intent = new Intent(this, LiansuoSearchActivity.class);
                // The chosen chain comes back through onActivityResult as the "username" extra.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 获取角色列表
     */
    private void getRoleList(String currentChainid) {
        // Set before the request is sent, so the chain stays current even if loading its roles
        // fails.
        currentChainidStr = currentChainid;
        Param request = new Param("UserRoleAction.GetRoleList");
        new BaseUrlManage().addUserInformation(request, this);
        // yuangongGuanliModel is assigned in initData before any call here, so tarchainid is sent
        // whenever the launching intent carried a model.
        if (yuangongGuanliModel != null) {
            request.setParameter("tarchainid",currentChainid);
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // An error empties the role list, so no roles from a previously shown chain remain
                // on screen.
                mRoles.clear();
                mYuangongXiangqingAdapt.notifyDataSetChanged();
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<RoleModel> list = result.getPersons("table", RoleModel.class);
                // An empty or missing table clears the previous roles, as onError and onFailure do.
                mRoles.clear();
                if (list != null && list.size() > 0) {
                    mRoles.addAll(list);
                }
                mYuangongXiangqingAdapt.notifyDataSetChanged();
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result) {
                mRoles.clear();
                mYuangongXiangqingAdapt.notifyDataSetChanged();
                dismissLoadDialog();
                // Unlike onError, a failure also shows the server's message.
                ToastUtil.showToast(YuangongXiangqingActivity.this, result.Message);
            }
        });
    }

    /**
     * 员工信息更改
     */
    private void updateYuangongInfo() {
        showLoadDialog("请稍候...");
        Param request = new Param("UserAction.UpdateUser");
        new BaseUrlManage().addUserInformation(request, this);
        // The name is taken from the read-only TextView and the mobile from the edited field. flag
        // and loginauth are converted from the two checkboxes by CheckBoxUtils.qiyongInt.
        request.setParameter("username", tv_yuanggongxiangqing_name.getText());
        request.setParameter("mobile", et_yuanggongxiangqing_tel.getText().toString());
        request.setParameter("code", yuangongGuanliModel.code);
        request.setParameter("flag", CheckBoxUtils.qiyongInt(cb_yuanggongxiangqing_qiyong));
        request.setParameter("loginauth", CheckBoxUtils.qiyongInt(cb_yuanggongxiangqing_loginauth));
        request.setParameter("id", yuangongGuanliModel.userid);
        // After a chain change these are only roles picked since the switch, because
        // onActivityResult cleared the earlier selection.
        request.setParameter("roleids", StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));//需要上传roleids，传多个
        request.setParameter("tarchainid", currentChainidStr);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(YuangongXiangqingActivity.this, result.Message);
                Intent data = new Intent();
                // Success returns RESULT_CANCELED with an empty intent and closes the screen.
                setResult(RESULT_CANCELED, data);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(YuangongXiangqingActivity.this, result.Message);
            }
        });
    }

    /**
     * 获取员工信息
     */
    private void getUserInfo() {
        Param request = new Param("UserAction.GetUserList");
        new BaseUrlManage().addUserInformation(request, this);
        // Filters that are not needed are sent as empty strings; id, code, username and mobile
        // from the model identify the employee.
        request.setParameter("keywords", "");
        request.setParameter("systemtypeid", "");
        request.setParameter("id", yuangongGuanliModel.userid);
        request.setParameter("code", yuangongGuanliModel.code);
        request.setParameter("starttime", "");
        request.setParameter("endtime", "");
        request.setParameter("username", yuangongGuanliModel.username);
        request.setParameter("mobile", yuangongGuanliModel.mobile);
        request.setParameter("flag", "");
        // Uses the model's own chainid, not currentChainidStr, so a chain change made before this
        // returns does not affect it.
        request.setParameter("tarchainid", yuangongGuanliModel.chainid);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                ToastUtil.showToast(YuangongXiangqingActivity.this, "获取员工信息失败");
                // A transport error closes the screen, while onFailure below only shows the
                // message and keeps it open.
                finish();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<YuangongGuanliModel> list = result.getPersons("table", YuangongGuanliModel.class);
                // The first row of "table" replaces the intent model, so the save and the "other
                // info" screen then use the server's record.
                yuangongGuanliModel = list.get(0);
                List<RoleModel> emplooyRolesList = result.getPersons("roletable", RoleModel.class);
                // If "roletable" is missing, the adapter's role selection is left unchanged.
                if (emplooyRolesList != null) {
                    saveSlectRole = new ArrayList<>();
                    for (RoleModel roleModel : emplooyRolesList) {
                        saveSlectRole.add(StringUtil.subZeroAndDot(roleModel.roleid));
                    }
                    mYuangongXiangqingAdapt.setsave(saveSlectRole);
                }
                // Only "1" checks the login-permission box; any other value clears it.
                if (result.getDataFieldValue("isloginauth").equals("1")) {
                    cb_yuanggongxiangqing_loginauth.setChecked(true);
                } else {
                    cb_yuanggongxiangqing_loginauth.setChecked(false);
                }
                // State "1" checks the enabled box, whose value updateYuangongInfo sends back as
                // flag.
                if (yuangongGuanliModel.state.toString().equals("1")) {
                    cb_yuanggongxiangqing_qiyong.setChecked(true);
                } else {
                    cb_yuanggongxiangqing_qiyong.setChecked(false);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(YuangongXiangqingActivity.this, result.Message);
            }
        });

    }
}
