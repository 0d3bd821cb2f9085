/*
 * Shows which roles a staff member holds in chains other than their own, and saves edits to those
 * roles. onCreate reads the YuangongGuanliModel from the intent and builds the list, then calls
 * otherLiansuoRolesSearch. That request's callback calls getRoleList, so the already assigned
 * roles in saveSelectRoleModel are known before the chain and role rows are built. getRoleList
 * flattens the data into mList as each chain row followed by its roles, marking assigned roles
 * with tag 1. Saving turns every tag-1 role in roleList into a chain-to-roles map, sends it as
 * JSON and closes the screen.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.AddYuangongAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.OtherLiansuoModel;
import com.synetec.keepcarhelp.basis_modle.modle.OtherRoleModel;
import com.synetec.keepcarhelp.basis_modle.modle.RoleModel;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 查看角色权限   (查看其他连锁的权限)
 */
public class YuangongXiangqing2Activity extends BaseActivity implements View.OnClickListener {
    private ListView lv_list;
    public StringBuffer rolesId = new StringBuffer();
    AddYuangongAdapt mAddYuangongAdapt;
    /**
     * Mixed rows for AddYuangongAdapt: OtherLiansuoModel headers and OtherRoleModel entries, in
     * display order.
     */
    List<Object> mList;
    private JSONObject json;
    private List<OtherLiansuoModel> liansuoList;
    /**
     * All roles from the body table; addOtherLiansuoRoles reads the tag values on these same
     * objects when saving.
     */
    private List<OtherRoleModel> roleList;
    /**
     * Roles the staff member already holds, per chain; this stays null if the first request fails,
     * so no role starts selected.
     */
    private List<RoleModel> saveSelectRoleModel;
    YuangongGuanliModel yuangongGuanliModel;
    public String liansuoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_yuangong2);
        initData();
        initView();
        otherLiansuoRolesSearch();//其他的连锁以及角色
    }

    /**
     * 查看员工被分配的其他连锁的角色
     */
    private void otherLiansuoRolesSearch() {
        showLoadDialog("请稍候...");
        Param param = new Param("UserRoleAction.GetOtherChainRole");
        // The loading dialog opened above is dismissed in getRoleList's callbacks or in onError
        // here; with a null userid no request is sent.
        if (yuangongGuanliModel.userid != null) {
            BaseUrlManage baseUrlManage = new BaseUrlManage();
            baseUrlManage.addUserInformation(param, this);
            param.setParameter("taruserid", yuangongGuanliModel.userid);
            okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(ReturnValue result) {
                            saveSelectRoleModel = result.getPersons("roletable", RoleModel.class);
                            // getRoleList runs only after saveSelectRoleModel is set, because its
                            // callback reads that list to mark roles.
                            getRoleList(yuangongGuanliModel.chainid);//获取角色
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            // On failure the role list still loads, with nothing pre-selected;
                            // onError loads nothing and leaves the list empty.
                            getRoleList(yuangongGuanliModel.chainid);
                            ToastUtil.showToast(YuangongXiangqing2Activity.this, result.Message);

                        }

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                        }
                    });
        }
    }

    /**
     * 为员工保存其他连锁和允许的角色
     */
    private void addOtherLiansuoRoles() {
        // Nothing is sent until getRoleList has filled roleList.
        if (roleList == null) {
            return;
        }
        Param param = new Param("UserRoleAction.AddOthenChainRole");
        param.setParameter("taruserid", yuangongGuanliModel.userid);
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, this);
        param.setParameter("action", "edit");
        // 连锁id -> 选中的角色id，逗号分隔
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Groups selected roles by chain: each tag-1 role's roleid is appended after a comma to
        // its chain's entry, or starts that entry. For ids that subZeroAndDot leaves as they are,
        // roles 2 and 7 in chain 5 and role 3 in chain 8 give {"5":"2,7","8":"3"}.
        for (OtherRoleModel otherRoleModel : roleList) {
            if (otherRoleModel.tag == 1) {
                String isHave = "";
                try {
                    isHave = hashMap.get(StringUtil.subZeroAndDot(otherRoleModel.chainid));

                } catch (Exception e) {
                }
                if (!StringUtil.isEmpty(isHave)) {
                    isHave = isHave + "," + StringUtil.subZeroAndDot(otherRoleModel.roleid);
                    hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), isHave);
                } else {
                    hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), StringUtil.subZeroAndDot(otherRoleModel.roleid));
                }
            }

        }
        // A chain with no selected role gets no key in roledata; the request is sent with action
        // edit.
        param.setParameter("roledata", JSON.toJSONString(hashMap));
        okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(YuangongXiangqing2Activity.this, result.Message);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(YuangongXiangqing2Activity.this, result.Message);
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * 获取传入的员工信息
     */
    private void initData() {
        // Both lookup requests depend on this model, using its userid and chainid.
        yuangongGuanliModel = (YuangongGuanliModel) getIntent().getSerializableExtra("yuangongGuanliModel");
    }

    /**
     * 初始化view
     */
    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView title = (TextView) findViewById(android.support.design.R.id.title);
        title.setText("其他连锁权限");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("保存");

        title_sure.setBackgroundDrawable(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        // mList is created here and handed to the adapter, so getRoleList must run after initView,
        // which the order in onCreate ensures.
        mList = new ArrayList<Object>();
        mAddYuangongAdapt = new AddYuangongAdapt(this, mList);
        lv_list.setAdapter(mAddYuangongAdapt);
    }

    /**
     * 获取其他连锁及其角色列表，并标出员工已有的角色
     */
    private void getRoleList(String tarchainidStr) {
        Param param = new Param("UserRoleAction.GetRoleOtherDt");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, this);
        // The staff member's own chainid is sent as tarchainid; the reply's head table holds the
        // chains and body holds their roles.
        param.setParameter("tarchainid", yuangongGuanliModel.chainid);
        okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        liansuoList = result.getPersons("head", OtherLiansuoModel.class);
                        roleList = result.getPersons("body", OtherRoleModel.class);
                        for (int i = 0; i < liansuoList.size(); i++) {
                            OtherLiansuoModel otherLiansuoModel = liansuoList.get(i);
                            // Each chain header gets its 1-based position as its tag, e.g. the
                            // third chain gets 3.
                            otherLiansuoModel.tag = i + 1;
                            mList.add(otherLiansuoModel);
                            // Roles are added right after their chain, in body order; a role whose
                            // chainid matches no header stays in roleList but is not shown.
                            for (OtherRoleModel otherRoleModel : roleList) {
                                if (StringUtil.isSame(otherLiansuoModel.chainid, otherRoleModel.chainid)) {
                                    if (saveSelectRoleModel != null) {
                                        for (RoleModel roleModel : saveSelectRoleModel) {
                                            if (StringUtil.isSame(roleModel.chainid, otherLiansuoModel.chainid) && StringUtil.isSame(otherRoleModel.roleid, roleModel.roleid)) {
                                                // A role is pre-selected when saveSelectRoleModel
                                                // has an entry with the same chainid and roleid.
                                                otherRoleModel.tag = 1;
                                            }
                                        }
                                    }

                                    mList.add(otherRoleModel);
                                }
                            }
                        }
                        mAddYuangongAdapt.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(YuangongXiangqing2Activity.this, result.Message);
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //保存
            case R.id.title_sure:
                // finish runs right after the save request is queued, without waiting for its
                // response; the result toast comes from the callback.
                addOtherLiansuoRoles();
                finish();
                break;
        }
    }

}
