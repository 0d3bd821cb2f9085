/*
 * Android screen for creating an employee account. On start it shows the logged-in user's chain
 * and loads that chain's roles from the server into a list. Picking a different chain in
 * LiansuoSearchActivity clears the selected roles and reloads them. The other-info screen returns
 * a map that is kept until save. Tapping save checks the fields in a fixed order, blocks repeat
 * taps with isButtonClick, and posts UserAction.AddUser with the fields, both checkbox states, the
 * chain id and the role map as JSON; on success it returns result code 0 and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 新增员工
 */
public class AddYuangongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the roles of the current chain through mYuangongXiangqingAdapt.
     */
    private ListView4ScrollView lvList;

    private EditText et_addyuangong_name, et_addyuangong_pw, et_addyuangong_repw, et_addyuangong_tel, et_addyuangong_zhanghao;//员工姓名,密码,确认密码,手机号,登录账号
    /**
     * The same list instance is handed to the adapter, so getRoleList clears and refills it in
     * place and then notifies, rather than assigning a new list.
     */
    List<RoleModel> mRoles;//角色list
    YuangongXiangqingAdapt mYuangongXiangqingAdapt;
    CheckBox cb_addyuangong_qiyong,cb_addyuangong_loginyanzheng;//员工状态,启用登录验证
    private TextView tv_addyuangong_liansuo;
    /**
     * Chain id used both for loading roles and as the role-map key on save. It starts as the
     * user's chainid and is replaced each time getRoleList is called.
     */
    private String tarchainidStr;
    /**
     * Stays null until the other-info screen (request code 1) returns a map; addYuangongInfo then
     * adds the current chain's entry to it.
     */
    private HashMap<String, String> hashMap;
    /**
     * True while no save request is in flight. It is cleared just before addYuangongInfo and set
     * back in each of that request's three callbacks.
     */
    private boolean isButtonClick=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_yuangong);
        initUI();
    }

    private void initUI() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        //共用标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("新增员工");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);//搜索按钮不可见

        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);//保存确认按钮可见
        title_sure.setText("保存");
        title_sure.setBackgroundDrawable(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        LinearLayout ll_yuangong_other = (LinearLayout) findViewById(R.id.ll_yuangong_other);
        ll_yuangong_other.setOnClickListener(this);

        et_addyuangong_name = (EditText) findViewById(R.id.et_addyuangong_name);
        et_addyuangong_pw = (EditText) findViewById(R.id.et_addyuangong_pw);
        et_addyuangong_repw = (EditText) findViewById(R.id.et_addyuangong_repw);
        et_addyuangong_tel = (EditText) findViewById(R.id.et_addyuangong_tel);
        et_addyuangong_zhanghao = (EditText) findViewById(R.id.et_addyuangong_zhanghao);
        cb_addyuangong_qiyong = (CheckBox) findViewById(R.id.cb_addyuangong_qiyong);
        cb_addyuangong_loginyanzheng = (CheckBox) findViewById(R.id.cb_addyuangong_loginyanzheng);
        tv_addyuangong_liansuo = (TextView) findViewById(R.id.tv_addyuangong_liansuo);
        tv_addyuangong_liansuo.setOnClickListener(this);

        findViewById(R.id.tv_yushouji).setOnClickListener(this);

        // The label and tarchainidStr both come from the logged-in user, so the first role load
        // and a save without picking a chain use the user's own chain.
        tv_addyuangong_liansuo.setText(StringUtil.parseEmpty(BaseApplication.getInstance().userBean.chainname));
        tarchainidStr = BaseApplication.getInstance().userBean.chainid;

        lvList = (ListView4ScrollView) findViewById(R.id.lv_list);
        mRoles = new ArrayList<>();
        mYuangongXiangqingAdapt = new YuangongXiangqingAdapt(this, mRoles);
        lvList.setAdapter(mYuangongXiangqingAdapt);

        // The first load shows no dialog, but onSuccess dismisses one anyway, which does no harm
        // here.
        getRoleList(BaseApplication.getInstance().userBean.chainid);
        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_addyuangong_name.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_yushouji://与手机号相同
                // Copies the phone text exactly as typed; it is not validated until save.
                et_addyuangong_zhanghao.setText(et_addyuangong_tel.getText().toString());
                break;
            case R.id.tv_addyuangong_liansuo://连锁集团
                Intent intent = new Intent(this, LiansuoSearchActivity.class);
                // Request code 0 selects the chain branch in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_yuangong_other://员工的其他信息
                Intent intent2 = new Intent(this, AddYuangong2Activity.class);
                YuangongGuanliModel yuangongGuanliModel = new YuangongGuanliModel();
                // The other-info screen gets the chain currently chosen here; its answer comes
                // back under request code 1.
                yuangongGuanliModel.chainid =tarchainidStr;
                intent2.putExtra("yuangongGuanliModel", yuangongGuanliModel);
                startActivityForResult(intent2, 1);
                break;
            case R.id.title_sure://保存
                // Checks run in this order: empty name, phone, account, password, confirm; then
                // the two passwords must match; then the phone format; then a password length of 6
                // to 16. The first failure shows one toast and stops. For example, "abc" typed
                // twice passes the match check but fails the length check.
                if (et_addyuangong_name.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完员工姓名信息");
                    break;
                }
                if (et_addyuangong_tel.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完员工手机号信息");
                    break;
                }
                if (et_addyuangong_zhanghao.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完员工登录信息");
                    break;
                }
                if (et_addyuangong_pw.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完员工密码信息");
                    break;
                }
                if (et_addyuangong_repw.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请补充完确认密码信息");
                    break;
                }
                if (!et_addyuangong_pw.getText().toString().equals(et_addyuangong_repw.getText().toString())) {
                    ToastUtil.showToast(this, "密码不一致");
                    break;
                }
                if (!StringUtil.IsValidMobileNo(et_addyuangong_tel.getText().toString())) {
                    ToastUtil.showToast(this, "请输入正确手机号信息");
                    break;
                }
                if (!StringUtil.isLegnth(et_addyuangong_pw.getText().toString(), 6, 16)) {
                    ToastUtil.showToast(this, "请输入6-16位数字字母密码");
                    break;
                }
                // If a save is already in flight, another tap only shows the loading dialog and
                // sends no second request.
                if(!isButtonClick){
                    showLoadDialog("请稍候...");
                    break;
                }else{
                    isButtonClick=false;
                }
                addYuangongInfo();
                break;
        }
    }

    /**
     * 新增员工的其他信息或连锁集团
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result (the other screen closed without setting data) leaves the chain, the roles
        // and hashMap unchanged.
        if(data==null){
            return;
        }
        switch (requestCode) {
            case 0://连锁集团界面
                LiansuoModel liansuoModel = (LiansuoModel) data.getSerializableExtra("username");
                // Only a different chain triggers a reload. The saved roles are cleared first
                // because they belong to the old chain; tarchainidStr is updated inside
                // getRoleList.
                if (!StringUtil.isSame(liansuoModel.chainkeyid,tarchainidStr)) {
                    mYuangongXiangqingAdapt.saveRoles.clear();
                    tv_addyuangong_liansuo.setText(liansuoModel.chainname);
                    showLoadDialog("请稍候...");
                    getRoleList(liansuoModel.chainkeyid);
                }
                break;
            case 1://员工的其他信息界面
                // Replaces the whole stored map with the one returned; any earlier map is dropped.
                hashMap = (HashMap<String, String>) data.getSerializableExtra("hashMap");
                break;
        }
    }

    /**
     * 角色list
     */
    private void getRoleList(String tarchainidStr) {
        // The id is stored before the request is sent, so even a failed load leaves the new chain
        // id in place for save.
        this.tarchainidStr = tarchainidStr;
        Param request = new Param("UserRoleAction.GetRoleList");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("tarchainid", tarchainidStr);//连锁集团id
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                //强制取消进度条
                dismissLoadDialog();
                // Roles are read from the "table" part of the response.
                List<RoleModel> list = result.getPersons("table", RoleModel.class);
                // A null or empty list leaves no roles shown, so no roles of another chain stay
                // selectable.
                mRoles.clear();
                if (list != null && list.size() > 0) {
                    mRoles.addAll(list);
                }
                //刷新界面
                mYuangongXiangqingAdapt.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // A failed load empties the list so roles from a previous chain stay hidden, then
                // shows the server's message.
                mRoles.clear();
                mYuangongXiangqingAdapt.notifyDataSetChanged();
                dismissLoadDialog();
                ToastUtil.showToast(AddYuangongActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                // Same clearing as onFailure, but no toast is shown.
                mRoles.clear();
                mYuangongXiangqingAdapt.notifyDataSetChanged();
                dismissLoadDialog();
            }
        });
    }


    /**
     * 保存员工信息
     */
    private void addYuangongInfo() {
        showLoadDialog("请稍候...");
        Param request = new Param("UserAction.AddUser");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        // The parts-company id comes from the logged-in user, not from the form.
        request.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);//配件商id
        request.setParameter("username", et_addyuangong_name.getText().toString());//员工姓名
        request.setParameter("mobile", et_addyuangong_tel.getText().toString());//手机号
        request.setParameter("code", et_addyuangong_zhanghao.getText().toString());//登录账号
        request.setParameter("pwd", et_addyuangong_pw.getText().toString());//密码
        // The checkbox state is converted by CheckBoxUtils.qiyongInt; the same conversion is used
        // for loginauth below.
        request.setParameter("state", CheckBoxUtils.qiyongInt(cb_addyuangong_qiyong));//员工状态
        request.setParameter("tarchainid",tarchainidStr);//连锁集团id

        request.setParameter("loginauth", CheckBoxUtils.qiyongInt(cb_addyuangong_loginyanzheng));//是否启用登录验证
        //员工的所选角色
        if (hashMap != null) {
            // The roles ticked on this screen go under the chosen chain's id. This
            // overwrites any entry the other-info screen put under that same key. The map is sent
            // as a JSON object of chain id to role string.
            hashMap.put(tarchainidStr, StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));
        } else {
            // Without other-info data, the map holds only the current chain. For example, if
            // other-info returned {"A": …} and the chain is "B", both keys are sent; if the chain
            // is "A", its entry is replaced.
            hashMap = new HashMap<>();
            hashMap.put(tarchainidStr, StringUtil.listToString(mYuangongXiangqingAdapt.saveRoles));
        }
        // fastjson turns the map into a JSON object before it is sent as a single string
        // parameter.
        request.setParameter("roledata", JSON.toJSONString(hashMap));//员工设置的角色

        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                //强制取消进度条
                dismissLoadDialog();
                // Clears the in-flight guard, although the screen closes right after.
                isButtonClick=true;
                ToastUtil.showToast(AddYuangongActivity.this, result.Message);
                Intent data = new Intent();
                // Returns result code 0 with an empty intent so the caller can refresh.
                AddYuangongActivity.this.setResult(0, data);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The screen stays open, so the user can edit the fields and save again.
                isButtonClick=true;
                ToastUtil.showToast(AddYuangongActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // A transport error gives no toast; it only unlocks the save button.
                isButtonClick=true;
            }
        });
    }
}
