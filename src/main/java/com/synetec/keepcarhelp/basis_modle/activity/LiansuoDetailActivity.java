/*
 * Loads one chain record from the server into an edit form and posts the edited values back.
 * onCreate binds the views, takes a LiansuoModel from the intent extra "liansuoModel", then sends
 * ChainAction.GetChainById and fills the form from the reply. Province, city and district are held
 * as three int ids, where 0 means not chosen. They are set by the loaded record or by place picker
 * popups, and each lower level can only be picked once the level above is set. Saving validates
 * the form, turns the chain-type and main-chain labels back into codes, and posts
 * ChainAction.EditChain, closing the screen on success.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoDetailModel;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own click listener. The back row, the save text, the two option rows and the
 * three address labels all reach onClick, which dispatches on the view id.
 */
public class LiansuoDetailActivity extends BaseActivity implements View.OnClickListener  {
    private EditText et_liansuo_name,et_liansuo_tel, et_liansuo_contactman,et_liansuo_contactmanmobile,et_liansuo_email,
            et_liansuo_adresss_detail;//名称  电话   联系人   电话  邮箱

    /**
     * Holds the first row of the load reply. Only the load callback reads it.
     */
    LiansuoDetailModel liansuoDetailModel;
    private TextView tv_liansuo_adress_sheng, tv_liansuo_adresss_shi, tv_liansuo_adresss_qu,tv_liansuo_zhiying,tv_liansuo_ismain;
    /**
     * Popup for the chain-type and main-chain choices. Each tap on those rows builds a fresh
     * instance.
     */
    SelectPicPopupWindow03 stockEarlyWarnType;
    /**
     * Supplies xpartscompanyid and chainkeyid to the load request, and chainkeyid again as
     * tarchainid when saving.
     */
    private LiansuoModel liansuoModel;
    /**
     * A value of 0 means the level is unset. onClick tests these before opening a lower-level
     * picker, and updateLiansuo rejects a save while any is still 0.
     */
    int provideIdStr,cityId,quyuId;//省   城市   区县
    /**
     * Set only at save time, to "1" or "0", from the main-chain label.
     */
    private String ismain;
    /**
     * Its checked state maps to flag "1" or "0" on load and on save.
     */
    private CheckBox cb_addliansuo_qiyong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI looks up its views.
        setContentView(R.layout.activity_u_add_liansuo);
        initUI();
        // Read before searchLiansuoInfo, which needs its ids. initUI runs first because the load
        // callback writes into the bound views.
        liansuoModel = (LiansuoModel) getIntent().getSerializableExtra("liansuoModel");
        searchLiansuoInfo();
    }

    /**
     * Binds every view used later and turns the title bar into a save bar: the search icon is
     * hidden, the right-hand text becomes "保存" with no background, and tapping it saves.
     */
    private void initUI() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("连锁详情");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);

        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setText("保存");
        title_sure.setBackgroundDrawable(null);
        title_sure.setOnClickListener(this);


        et_liansuo_name = (EditText) findViewById(R.id.et_liansuo_name);
        et_liansuo_tel = (EditText) findViewById(R.id.et_liansuo_tel);
        et_liansuo_contactman = (EditText) findViewById(R.id.et_liansuo_contactman);
        et_liansuo_contactmanmobile= (EditText) findViewById(R.id.et_liansuo_contactmanmobile);
        et_liansuo_email= (EditText) findViewById(R.id.et_liansuo_email);
        et_liansuo_adresss_detail= (EditText) findViewById(R.id.et_liansuo_adresss_detail);

        tv_liansuo_adress_sheng = (TextView) findViewById(R.id.tv_liansuo_adress_sheng);
        tv_liansuo_adresss_shi = (TextView) findViewById(R.id.tv_liansuo_adresss_shi);
        tv_liansuo_adresss_qu = (TextView) findViewById(R.id.tv_liansuo_adresss_qu);
        tv_liansuo_zhiying = (TextView) findViewById(R.id.tv_liansuo_zhiying);
        tv_liansuo_ismain= (TextView) findViewById(R.id.tv_liansuo_ismain);

        cb_addliansuo_qiyong= (CheckBox) findViewById(R.id.cb_addliansuo_qiyong);

        // These two row layouts are local because only their clicks matter; their values are shown
        // in the TextView fields.
        LinearLayout ll_liansuo_zhiying = (LinearLayout) findViewById(R.id.ll_liansuo_zhiying);
        LinearLayout ll_liansuo_ismain = (LinearLayout) findViewById(R.id.ll_liansuo_ismain);
        ll_liansuo_zhiying.setOnClickListener(this);
        ll_liansuo_ismain.setOnClickListener(this);
        tv_liansuo_adress_sheng.setOnClickListener(this);
        tv_liansuo_adresss_shi.setOnClickListener(this);
        tv_liansuo_adresss_qu.setOnClickListener(this);
    }

    //选择地址  0：省  1：市  2：区
    private void getProviceOrCityOrPlace(int provideId, final View v,final int tag){
        // A loading dialog covers the place lookup, and both callbacks dismiss it.
        // CommonBase.getSSQList gets provideId as the parent id: 0 for the province list, a
        // province id for its cities, a city id for its districts.
        showLoadDialog("请稍候...");
        CommonBase.getSSQList(this, new CommonBase.BaseResult() {
            @Override
            public void sucess(Object object) {
                dismissLoadDialog();
                // With a null result no popup opens; the dialog is already dismissed.
                if(object != null){
                    List<Object> list = (List<Object>) object;
                    // This local popup shadows the field of the same name, so the place picker
                    // never touches the chain-type popup. Kind 51 is shown with the returned list.
                    final SelectPicPopupWindow03 stockEarlyWarnType = new SelectPicPopupWindow03(
                            LiansuoDetailActivity.this, 51, list,

                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    // Picking another province or city clears the lower levels,
                                    // so no city or district of a different parent stays set.
                                    final Place place = (Place) obj;
                                    // Example: provideIdStr is 5 with a city and district set.
                                    // Picking province 7 zeroes cityId and quyuId and blanks both
                                    // labels. Picking province 5 again leaves them as they are.
                                    if(tag == 0){
                                        if(provideIdStr != place.dicid){
                                            cityId = 0;
                                            quyuId = 0;
                                            tv_liansuo_adresss_shi.setText("");
                                            tv_liansuo_adresss_qu.setText("");
                                        }
                                        provideIdStr = place.dicid;
                                        tv_liansuo_adress_sheng.setText(place.dicname);
                                    }else if(tag == 1){
                                        // The same rule one level down: a different city resets
                                        // only the district.
                                        if(cityId != place.dicid){
                                            quyuId = 0;
                                            tv_liansuo_adresss_qu.setText("");
                                        }
                                        cityId = place.dicid;
                                        tv_liansuo_adresss_shi.setText(place.dicname);
                                    }else if(tag == 2){
                                        // The district is the lowest level, so nothing below it is
                                        // cleared.
                                        quyuId = place.dicid;
                                        tv_liansuo_adresss_qu.setText(place.dicname);
                                    }
                                }
                            });
                    // The popup opens at the bottom centre of the screen, relative to the tapped
                    // address label.
                    stockEarlyWarnType.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        }, provideId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_liansuo_adress_sheng:  //省
                // The province list is requested with parent id 0.
                getProviceOrCityOrPlace(0, v,0);
                break;
            case R.id.tv_liansuo_adresss_shi:
                // The city picker needs a province; with provideIdStr still 0 only a toast
                // appears.
                if(provideIdStr == 0){
                    ToastUtil.showToast(LiansuoDetailActivity.this,"请先选择省");
                }else{
                    getProviceOrCityOrPlace(provideIdStr, v,1);
                }
                break;
            case R.id.tv_liansuo_adresss_qu:
                // The district picker needs both a province and a city. The lookup is keyed by
                // cityId.
                if(cityId == 0 ||provideIdStr == 0){
                    ToastUtil.showToast(LiansuoDetailActivity.this,"请先选择市");
                }else{
                    getProviceOrCityOrPlace(cityId, v,2);
                }
                break;
            case R.id.ll_liansuo_zhiying:
                // Popup kind 14 writes its choice's toString into the chain-type label.
                // updateLiansuo maps that label back to a chaintypeid code, so the label text must
                // match one of the names it checks.
                stockEarlyWarnType = null;
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(
                            LiansuoDetailActivity.this, 14, null,
                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    tv_liansuo_zhiying.setText(obj.toString());
                                }
                            });
                }
                // The popup is anchored to the label view, while the ll_liansuo_ismain popup below
                // anchors to its row layout. Both show at the bottom centre.
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_liansuo_zhiying), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_liansuo_ismain:  //是否主连锁
                // Popup kind 15 sets the main-chain label. Save sends "1" only when the label
                // reads "是".
                stockEarlyWarnType = null;
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(
                            LiansuoDetailActivity.this, 15, null,
                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    tv_liansuo_ismain.setText(obj.toString());
                                }
                            });
                }
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.ll_liansuo_ismain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.title_sure:   //保存
                updateLiansuo();
                break;
        }
    }

    /**连锁详情*/
    private void searchLiansuoInfo() {
        // addUserInformation adds the user's details to the request. The chain is chosen by
        // xpartsid and tarchainid, both taken from the intent model.
        Param param = new Param("ChainAction.GetChainById");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param,this);
        param.setParameter("xpartsid",liansuoModel.xpartscompanyid);
        param.setParameter("tarchainid",liansuoModel.chainkeyid);

        okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The record is the first row of the "table" dataset. The simple fields are copied
                // straight into the edit boxes.
                List<LiansuoDetailModel> list=result.getPersons("table",LiansuoDetailModel.class);
                liansuoDetailModel = list.get(0);
                et_liansuo_name.setText(liansuoDetailModel.name);
                et_liansuo_tel.setText(liansuoDetailModel.chaintel);
                et_liansuo_contactman.setText(liansuoDetailModel.contactman);
                et_liansuo_contactmanmobile.setText(liansuoDetailModel.contactmanmobile);
                String email = result.getDataFieldValue("email");
                result.getDataFieldValue("isloginauth");

                // The flag string is normalised with StringUtil.subZeroAndDot before the compare.
                // Only "1" checks the box; any other value leaves it unchecked.
                String flagStr = StringUtil.subZeroAndDot(liansuoDetailModel.flag);
                if(flagStr.equals("1")){
                    cb_addliansuo_qiyong.setChecked(true);
                }else{
                    cb_addliansuo_qiyong.setChecked(false);
                }

                // Each of areaid, cityid and provideid is split on "-". The first piece is parsed
                // as the id and the last piece is shown as the name. For example, "12-Name" gives
                // id 12 and label "Name"; a value without "-" yields one piece, used for both.
                // These assignments bypass the picker, so nothing is cleared here.
                if(result.getDataFieldValue("areaid") != null){
                    String[] areaids = result.getDataFieldValue("areaid").split("-");
                    String areaidsName = areaids[areaids.length-1];
                    tv_liansuo_adresss_qu.setText(areaidsName);
                    quyuId = StringUtil.parseInt(areaids[0]);
                }
                if(result.getDataFieldValue("cityid") != null){
                    String[] cityids = result.getDataFieldValue("cityid").split("-");
                    String cityidsName = cityids[cityids.length-1];
                    tv_liansuo_adresss_shi.setText(cityidsName);
                    cityId = StringUtil.parseInt(cityids[0]);
                }
                // The province is written last of the three. Because no picker runs here, the
                // order does not reset anything.
                if(result.getDataFieldValue("provideid") != null){
                    String[] provideids = result.getDataFieldValue("provideid").split("-");
                    String provideidName = provideids[provideids.length-1];
                    tv_liansuo_adress_sheng.setText(provideidName);
                    provideIdStr = StringUtil.parseInt(provideids[0]);
                }
                et_liansuo_email.setText(email);
                et_liansuo_adresss_detail.setText(liansuoDetailModel.chainaddress);

                // Codes 0, 1, 2, 3, 4 and 9 map to the six chain-type labels. Any other code
                // leaves the label as the layout set it. updateLiansuo reverses this same table.
                String chaintypeidStr = StringUtil.subZeroAndDot(liansuoDetailModel.chaintypeid);
                if(StringUtil.isSame(chaintypeidStr,"0")){
                    tv_liansuo_zhiying.setText("直营");
                }else if(StringUtil.isSame(chaintypeidStr,"1")){
                    tv_liansuo_zhiying.setText("加盟");
                }else if(StringUtil.isSame(chaintypeidStr,"2")){
                    tv_liansuo_zhiying.setText("合作");
                }else if(StringUtil.isSame(chaintypeidStr,"3")){
                    tv_liansuo_zhiying.setText("总部");
                }else if(StringUtil.isSame(chaintypeidStr,"4")){
                    tv_liansuo_zhiying.setText("服务平台");
                }else if(StringUtil.isSame(chaintypeidStr,"9")){
                    tv_liansuo_zhiying.setText("财务");
                }
                // "0" shows "否" and "1" shows "是"; any other value leaves the label unchanged.
                String ismainStr = StringUtil.subZeroAndDot(liansuoDetailModel.ismain);
                if(StringUtil.isSame(ismainStr,"0")){
                    tv_liansuo_ismain.setText("否");
                }else if(StringUtil.isSame(ismainStr,"1")){
                    tv_liansuo_ismain.setText("是");
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The server's message is shown. onError above takes no action.
                ToastUtil.showToast(LiansuoDetailActivity.this, result.Message);
            }
        });
    }



    /**编辑连锁*/
    private void updateLiansuo(){
        // Checks run in this order and stop at the first failure, which shows its own toast: name,
        // contact, province, city, district, address, then the contact mobile through
        // StringUtil.IsValidMobileNo. The phone and email boxes are not checked.
        if(et_liansuo_name.getText().toString().equals("")){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完连锁名称信息");
        }else if(et_liansuo_contactman.getText().toString().equals("")){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完连锁负责人信息");
        }else if(provideIdStr == 0){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完连锁省份信息");
        }else if(cityId == 0){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完连锁城市信息");
        }else if(quyuId == 0){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完连锁县区信息");
        }else if(et_liansuo_adresss_detail.getText().toString().equals("")){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请补充完详细地址信息");
        }else if(!StringUtil.IsValidMobileNo(et_liansuo_contactmanmobile.getText().toString())){
            ToastUtil.showToast(LiansuoDetailActivity.this,"请输入正确手机号信息");
        }else{
            Param param = new Param("ChainAction.EditChain");
            // Starts at "0", so a label not in the table below is sent as chain type 0.
            String zhiying = "0";
            // Any label other than "是", including an empty one, sends ismain "0".
            if(tv_liansuo_ismain.getText().equals("是")){
                ismain = "1";
            }else{
                ismain = "0";
            }
            param.setParameter("ismain",ismain);
            // Each place is sent as an id and a name. The names are read from the labels the
            // picker or the load wrote.
            param.setParameter("cityId",cityId);
            param.setParameter("cityName",tv_liansuo_adresss_shi.getText());
            param.setParameter("areaId",quyuId);
            param.setParameter("areaName",tv_liansuo_adresss_qu.getText());
            param.setParameter("provideId",provideIdStr);
            param.setParameter("provideName",tv_liansuo_adress_sheng.getText());

            param.setParameter("contactmanmobile",et_liansuo_contactmanmobile.getText().toString());
            param.setParameter("chainname",et_liansuo_name.getText().toString());
            // tarchainid tells the server which chain the edit applies to.
            param.setParameter("tarchainid",liansuoModel.chainkeyid);
            param.setParameter("chaintel",et_liansuo_tel.getText().toString());
            param.setParameter("contactman",et_liansuo_contactman.getText().toString());
            param.setParameter("email",et_liansuo_email.getText().toString());
            param.setParameter("chainAddress",et_liansuo_adresss_detail.getText().toString());

            // This reverses the code-to-label table in searchLiansuoInfo. For example, "加盟" sends
            // "1" and "财务" sends "9".
            String chainTypeStr = tv_liansuo_zhiying.getText().toString();
            if(StringUtil.isSame(chainTypeStr,"直营")){
                zhiying = "0";
            }else if(StringUtil.isSame(chainTypeStr,"加盟")){
                zhiying = "1";
            }else if(StringUtil.isSame(chainTypeStr,"合作")){
                zhiying = "2";
            }else if(StringUtil.isSame(chainTypeStr,"总部")){
                zhiying = "3";
            }else if(StringUtil.isSame(chainTypeStr,"服务平台")){
                zhiying = "4";
            }else if(StringUtil.isSame(chainTypeStr,"财务")){
                zhiying = "9";
            }

            String flagStr = "";
            // A checked box sends flag "1", otherwise "0", matching how the load reads the flag.
            if(cb_addliansuo_qiyong.isChecked()){
                flagStr = "1";
            }else{
                flagStr = "0";
            }
            param.setParameter("flag",flagStr);
            param.setParameter("chaintypeid",zhiying);

            BaseUrlManage baseUrlManage = new BaseUrlManage();
            // The user's details are added to the request just before it is posted.
            baseUrlManage.addUserInformation(param,this);
            okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    // On success the server's message is shown and the activity closes, returning
                    // to the previous screen.
                    ToastUtil.showToast(LiansuoDetailActivity.this, result.Message);
                    finish();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    // On failure the message is shown and the form stays open with the user's
                    // edits intact, so saving can be tried again.
                    ToastUtil.showToast(LiansuoDetailActivity.this, result.Message);
                }
            });
        }
    }
}
