/*
 * Edits which roles a staff member holds in other chains. On create it fetches the roles already
 * assigned to the target user, then the chain headers and role rows, and flattens them into mList
 * as each chain followed by its roles, marking assigned roles with tag 1. Saving groups every role
 * with tag 1 by chain id into a map of comma-joined role ids, posts it as JSON, and returns the
 * same map to the caller under "hashMap". The target user and chain come from the
 * "yuangongGuanliModel" extra.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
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
 * 其他连锁权限
 */

public class AddYuangong2Activity extends BaseActivity implements View.OnClickListener {
    private ListView lv_list;
    /**
     * Mixed list for the adapter: OtherLiansuoModel headers, each followed by the OtherRoleModel
     * rows of that chain.
     */
    List<Object> mList;
    AddYuangongAdapt mAddYuangongAdapt;
    private List<OtherRoleModel> roleList;
    private List<OtherLiansuoModel> liansuoList;
    private JSONObject json;
    public StringBuffer rolesId = new StringBuffer();
    public String liansuoId;//选中的连锁店id
    /**
     * Chain id to comma-joined role ids, built by addOtherLiansuoRoles and returned to the caller.
     */
    private HashMap<String, String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_add_yuangong2);
        // initData must run first, since both requests read yuangongGuanliModel.
        initData();
        initView();
        otherLiansuoRolesSearch();

    }

    /**
     * Roles the target user already holds, from the roletable field; it stays null if that request
     * fails, and then no role starts selected.
     */
    private List<RoleModel> saveSelectRoleModel;
    private void otherLiansuoRolesSearch() {
        // The dialog shown here is closed by getRoleList's callbacks, or by onError below.
        showLoadDialog("请稍候...");
        Param mParam = new Param("UserRoleAction.GetOtherChainRole");
        // Without a passed model no request is sent, so the list stays empty.
        if (yuangongGuanliModel != null) {
            new BaseUrlManage().addUserInformation(mParam, AddYuangong2Activity.this);
            mParam.setParameter("taruserid", yuangongGuanliModel.userid);

            okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    // An error ends the sequence here and no list is loaded.
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    saveSelectRoleModel = result.getPersons("roletable",RoleModel.class);
                    getRoleList(yuangongGuanliModel.chainid);
                }

                @Override
                public void onFailure(ReturnValue result) {
                    // On failure the lists still load, with nothing preselected, and the server
                    // message is shown.
                    getRoleList(yuangongGuanliModel.chainid);
                    ToastUtil.showToast(AddYuangong2Activity.this,result.Message);
                }
            });
        }
    }




    private void addOtherLiansuoRoles() {
        Param mParam = new Param("UserRoleAction.AddOthenChainRole");
        new BaseUrlManage().addUserInformation(mParam, AddYuangong2Activity.this);
        mParam.setParameter("taruserid", yuangongGuanliModel.userid);
        hashMap = new HashMap<>();

        // Only roles with tag 1 count; the first for a chain stores its id and each later one
        // appends ",id", so ids a then b give "a,b".
        for (OtherRoleModel otherRoleModel : roleList) {
            if (otherRoleModel.tag == 1) {
                String isHave = "";
                try {
                    isHave = hashMap.get(StringUtil.subZeroAndDot(otherRoleModel.chainid));
                } catch (Exception e) {
                }

                if (!StringUtil.isEmpty(isHave)) {
                    isHave += "," + StringUtil.subZeroAndDot(otherRoleModel.roleid);
                    hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), isHave);
                } else {
                    hashMap.put(StringUtil.subZeroAndDot(otherRoleModel.chainid), StringUtil.subZeroAndDot(otherRoleModel.roleid));
                }
            }
        }
        // Sent as one JSON object keyed by chain id.
        mParam.setParameter("roledata", JSON.toJSONString(hashMap));
        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddYuangong2Activity.this, result.Message);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddYuangong2Activity.this, result.Message);
            }
        });

    }


    YuangongGuanliModel yuangongGuanliModel;
    private void initData() {
        yuangongGuanliModel = (YuangongGuanliModel) getIntent().getSerializableExtra("yuangongGuanliModel");
    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("其他连锁权限");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("保存");
        title_sure.setBackgroundDrawable(null);
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        mAddYuangongAdapt = new AddYuangongAdapt(this, mList);
        lv_list.setAdapter(mAddYuangongAdapt);

    }

    private void getRoleList(String tarchainidStr) {
        Param mParam = new Param("UserRoleAction.GetRoleOtherDt");
        new BaseUrlManage().addUserInformation(mParam, AddYuangong2Activity.this);
        mParam.setParameter("tarchainid", yuangongGuanliModel.chainid); //被增加子账号连锁店id

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // head holds the chain headers and body holds every role row across chains.
                liansuoList = result.getPersons("head", OtherLiansuoModel.class);
                roleList = result.getPersons("body", OtherRoleModel.class);

                for (int i = 0; i < liansuoList.size(); i++) {
                    OtherLiansuoModel otherLiansuoModel = liansuoList.get(i);
                    // On headers, tag numbers them from 1 in list order; on role rows, tag 1 means
                    // selected.
                    otherLiansuoModel.tag = i + 1;
                    mList.add(otherLiansuoModel);
                    for (OtherRoleModel otherRoleModel : roleList) {
                        // A role is listed under the chain whose id it matches; a role matching no
                        // header is not shown.
                        if (StringUtil.isSame(otherLiansuoModel.chainid, otherRoleModel.chainid)) {

                            if (saveSelectRoleModel!=null){
                                for (RoleModel roleModel : saveSelectRoleModel) {
                                    // Preselects a role only when both its chain id and role id
                                    // match a saved role.
                                    if (StringUtil.isSame(roleModel.chainid,otherLiansuoModel.chainid)
                                            && StringUtil.isSame(otherRoleModel.roleid,roleModel.roleid)){
                                        otherRoleModel.tag=1;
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
                ToastUtil.showToast(AddYuangong2Activity.this, result.Message);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;

            case R.id.title_sure:
                // Until the role list has loaded, save does nothing.
                if (roleList == null) {
                    break;
                }
                // The request is only started here; the map it builds synchronously is returned at
                // once, with code 0 (the value of RESULT_CANCELED), and the activity finishes
                // before the reply arrives.
                addOtherLiansuoRoles();
                Intent intent = new Intent();
                intent.putExtra("hashMap", hashMap);
                setResult(0, intent);
                finish();
                break;
        }
    }


}
