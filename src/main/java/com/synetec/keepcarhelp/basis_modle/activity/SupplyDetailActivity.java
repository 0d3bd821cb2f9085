/*
 * Shows the detail page of one supplier or customer record passed in through the launching intent,
 * loads its full details from the server, and fills the text views from the first returned row.
 * onCreate runs in a fixed order: URL helper, intent data, views, then the detail request, because
 * the request needs the record id and its callback writes into the views. The loaded
 * SupplyDetailModel is shared state; the edit, receivables, dial and SMS actions read it and do
 * nothing until it is set. A second request builds a login-account message, cached in sendInfoStr,
 * for the send button.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.CustomerOrSupplierModel;
import com.synetec.keepcarhelp.basis_modle.modle.SupplyDetailModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

//供货商详情
public class SupplyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record passed in under the extra "customerOrSupplierModel"; only its id and xpartsid are
     * read, as keys for the detail and account requests.
     */
    private CustomerOrSupplierModel mCustomerOrSupplierModel;
    private TextView title;//标题
    private TextView tv_supply_change; //伸缩箭头号符
    /**
     * true means the text block ll_supply_gone1 is showing; each tap on tv_supply_change flips it
     * and swaps which of the two blocks is visible.
     */
    private boolean change = true;   //标记：收缩状态
    private LinearLayout ll_supply_gone1;  //收缩内容文字部分
    private LinearLayout ll_supply_gone2;  //收缩内容大图标部分
    private TextView tv_supplydetail_type;  //供货商类别
    private TextView tv_supplydetail_personname;  //联系人
    private TextView tv_supplydetail_tel;  //手机号码
    private TextView tv_qiyong;            //启用
    private TextView tv_supplydetail_yingshouzhang;  //应收账
    private TextView tv_supplydetail_yingshouzhang2;  //应收账
    private TextView tv_supplydetail_jiezhang;  //结账
    private TextView tv_supplydetail_adress;  //地址
    /**
     * Stays null until the first detail request succeeds, and is replaced on each reload.
     */
    private SupplyDetailModel supplyDetailModel;
    private TextView tv_supplydetail_remark;  //备注
    private TextView tv_supplydetail_caigou;  //采购记录
    private TextView tv_supplydetail_iskehu;  //是否客户
    private TextView tv_supplydetail_songhuo;  //送货地址
    private Button bnSend;
    private BasisUrlManage basisUrlManage;
    int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_supply_detail);
        basisUrlManage = new BasisUrlManage(this);
        initData();
        initView();
        // Must come after initData and initView, because it reads mCustomerOrSupplierModel.id and
        // its callback fills the views found there.
        getCustomOrSupplyDetail();
    }

    //返回刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent triggers a reload, whatever the request code, so returning
        // from the edit screen with data refreshes the page; a null intent leaves the page as it
        // is.
        if (data != null) {
            //刷新页面
            getCustomOrSupplyDetail();
        }
    }


    /**
     * 数据准备
     */
    private void initData() {
        //数据获取
        Intent intent = getIntent();
        mCustomerOrSupplierModel = (CustomerOrSupplierModel) intent.getSerializableExtra("customerOrSupplierModel");
    }

    /**
     * 初始化
     */
    private void initView() {
        //返回键
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        //关闭右边搜索
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title); //标题 (供应商详情)
        // Temporary title, replaced by the record's name once the details load.
        title.setText("供应商详情");
        tv_supply_change = (TextView) findViewById(R.id.tv_supply_change);
        ll_supply_gone1 = (LinearLayout) findViewById(R.id.ll_supply_gone1);
        ll_supply_gone2 = (LinearLayout) findViewById(R.id.ll_supply_gone2);
        findViewById(R.id.ll_caigoujilu).setOnClickListener(this);
        tv_supply_change.setOnClickListener(this);

        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        // The title bar's confirm button is reused as the entry to AddSupplyActivity.
        title_sure.setText("修改");
        title_sure.setTextColor(Color.WHITE);
        title_sure.setOnClickListener(this);

        tv_supplydetail_type = (TextView) findViewById(R.id.tv_supplydetail_type); //供货商类别
        tv_supplydetail_personname = (TextView) findViewById(R.id.tv_supplydetail_personname);//联系人

        //直通电话
        tv_supplydetail_tel = (TextView) findViewById(R.id.tv_supplydetail_tel);
        tv_qiyong = (TextView) findViewById(R.id.tv_qiyong);//启用
        tv_supplydetail_yingshouzhang = (TextView) findViewById(R.id.tv_supplydetail_yingshouzhang); //应收账
        tv_supplydetail_yingshouzhang2 = (TextView) findViewById(R.id.tv_supplydetail_yingshouzhang2); //应收账
        tv_supplydetail_jiezhang = (TextView) findViewById(R.id.tv_supplydetail_jiezhang); //结账
        tv_supplydetail_adress = (TextView) findViewById(R.id.tv_supplydetail_adress); //地址
        tv_supplydetail_remark = (TextView) findViewById(R.id.tv_supplydetail_remark); //备注
        tv_supplydetail_caigou = (TextView) findViewById(R.id.tv_supplydetail_caigou); //采购记录
        tv_supplydetail_iskehu = (TextView) findViewById(R.id.tv_supplydetail_iskehu); //是不是客户


        findViewById(R.id.ll_yingshouzhang).setOnClickListener(this);
        tv_supplydetail_iskehu.setOnClickListener(this);

        //发送新材料
        bnSend = (Button) findViewById(R.id.bn_send);
        findViewById(R.id.tv_tel).setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);
        bnSend.setOnClickListener(this);
    }

    /**
     * 供货商详情
     */
    private void getCustomOrSupplyDetail() {
        // The dialog is dismissed in each of the three callbacks, so every outcome closes it.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, basisUrlManage.getCustomOrSupplyDetail(mCustomerOrSupplierModel.id)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<SupplyDetailModel> list = result.getPersons("table", SupplyDetailModel.class);
                // Only the first row of "table" is used, so the reply is expected to carry at
                // least one row.
                supplyDetailModel = list.get(0);
                tv_supplydetail_type.setText(supplyDetailModel.customertype);  //供货商类别
                tv_supplydetail_personname.setText(supplyDetailModel.linkname); //联系人
                tv_supplydetail_tel.setText(supplyDetailModel.mobie);
                tv_qiyong.setText(supplyDetailModel.statename);
                // Both receivable views show the same balance, formatted by StringUtil.exactValue
                // and prefixed with the yuan sign.
                tv_supplydetail_yingshouzhang.setText("￥" + StringUtil.exactValue(supplyDetailModel.vbalanceamt));
                tv_supplydetail_yingshouzhang2.setText("￥" + StringUtil.exactValue(supplyDetailModel.vbalanceamt));
                tv_supplydetail_jiezhang.setText(supplyDetailModel.payname);
                tv_supplydetail_adress.setText(supplyDetailModel.address);
                tv_supplydetail_remark.setText(supplyDetailModel.remark);
                tv_supplydetail_caigou.setText("");
                title.setText(supplyDetailModel.name);
                title.setText(supplyDetailModel.name);
                // 0 shows both supplier and customer, 1 shows customer and 2 shows supplier; any
                // other value leaves the previous text in place.
                switch (supplyDetailModel.type) {
                    case 0:
                        tv_supplydetail_iskehu.setText("既是供应商又是客户");
                        break;
                    case 1:
                        tv_supplydetail_iskehu.setText("客户");
                        break;
                    case 2:
                        tv_supplydetail_iskehu.setText("供应商");
                        break;
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(SupplyDetailActivity.this, result.Message);
            }
        });
    }

    /**
     * 根据供应商获取登录账号
     */
    String sendInfoStr = "";
    /**
     * Set by the caller and read again in the async callback, which runs after GetUserInfoByXid
     * has returned.
     */
    int isShowShare = 0;   //0-获取账号后启用发送按钮  1-按手机号获取账号后分享

    /**
     * Fetches the login account for this record and composes sendInfoStr. With position 0 an empty
     * phone is sent. With 1 the phone shown in tv_supplydetail_tel is sent, and an invalid number
     * stops with a toast before any request is made.
     */
    private void GetUserInfoByXid(int position) {
        isShowShare = position;
        String phone = "";
        if (isShowShare == 0) {
            phone = "";
        } else {
            if (StringUtil.IsValidMobileNo(tv_supplydetail_tel.getText().toString())) {
                phone = tv_supplydetail_tel.getText().toString();
            } else {
                ToastUtil.showToast(getApplicationContext(), "公司手机号码不正确");
                return;
            }
        }
        // The account lookup combines the phone with the record's id and xpartsid.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, basisUrlManage.getUserInfoByXid(phone, mCustomerOrSupplierModel.id, mCustomerOrSupplierModel.xpartsid)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                String pwdStr = result.getDataFieldValue("pwd");
                String companyidStr = result.getDataFieldValue("companyid");
                try {
                    if (!StringUtil.isEmpty(companyidStr)) {
                        // companyid arrives as text that may hold a decimal. It is rounded to two
                        // places half-up and then truncated to an int, so "45.678" becomes 45.68
                        // and then 45. Text that BigDecimal cannot parse falls back to the raw
                        // field.
                        BigDecimal db = new BigDecimal(companyidStr);
                        db = db.setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数并四舍五入
                        companyidStr = "" + db.intValue();
                    }
                } catch (Exception e) {
                    companyidStr = result.getDataFieldValue("companyid");
                }
                String chainnameStr = result.getDataFieldValue("chainname");
                String usercodeStr = result.getDataFieldValue("usercode");
                String downloadUrlStr = result.getDataFieldValue("DownloadUrl");
                //组织信息
                sendInfoStr = "尊敬的用户您好," + usercodeStr + "@" + companyidStr + "是您在"
                        + chainnameStr + "商城的登录账号，初始密码为"
                        + pwdStr + "," + downloadUrlStr;
                // Mode 0 only enables the send button; mode 1 goes straight to shareDialog with
                // the message built above.
                if (isShowShare == 0) {
                    bnSend.setEnabled(true);
                } else if (isShowShare == 1) {
                    shareDialog();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(SupplyDetailActivity.this, result.Message);
            }
        });
    }

    /**
     * 分享
     */
    protected void shareDialog() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回键
                Intent data = new Intent();
                // 0 equals Activity.RESULT_CANCELED; the empty intent still reaches the caller's
                // onActivityResult as non-null data.
                setResult(0, data);
                finish();
                break;
            case R.id.title_sure://修改
                // supplyDetailModel stays null until the first detail load succeeds, so tapping
                // edit, or the receivables row, before then does nothing.
                if (supplyDetailModel == null) {
                    break;
                }
                // Sends the loaded model, its ispass flag and the extra "isXiugai". The screen is
                // started for a result, so returning with data runs the reload in
                // onActivityResult.
                Intent intent = new Intent(this, AddSupplyActivity.class);
                intent.putExtra("isXiugai", "isXiugai");
                intent.putExtra("supplyDetailModel", supplyDetailModel);
                intent.putExtra("ispass", supplyDetailModel.ispass);
                // 跳转
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_yingshouzhang://应收账
                if (supplyDetailModel == null) {
                    break;
                }
                // Opens DuiZhangInfoActivity with "pag" set to 2, plus this record's id as a
                // string and its name.
                Intent intent3 = new Intent(this, DuiZhangInfoActivity.class);
                intent3.putExtra("pag", 2);
                intent3.putExtra("keId", "" + supplyDetailModel.id);
                intent3.putExtra("keName", supplyDetailModel.name);
                startActivity(intent3);
                break;
            case R.id.ll_caigoujilu://采购记录
                Intent intent2 = new Intent(this, CaiGouActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_tel:   //直通电话
                if (supplyDetailModel != null) {
                    if (!supplyDetailModel.mobie.equals("")) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // places the call.
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supplyDetailModel.mobie));
                        startActivity(intent1);
                    } else {
                        ToastUtil.showToast(this, "手机号为空");
                    }
                }
                break;
            case R.id.tv_email:
                if (supplyDetailModel != null) {
                    if (!supplyDetailModel.mobie.equals("")) {
                        // The smsto: URI addresses the message to the record's mobile number, with
                        // an empty body.
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + supplyDetailModel.mobie));
                        smsIntent.putExtra("sms_body", "");
                        startActivity(smsIntent);
                    } else {
                        ToastUtil.showToast(this, "手机号为空");
                    }
                }
                break;
            case R.id.bn_send:  //发送新材料信息
                // The first tap fetches the account in mode 1, which calls shareDialog once the
                // text is built; later taps reuse the cached sendInfoStr without another request.
                if (StringUtil.isEmpty(sendInfoStr)) {
                    GetUserInfoByXid(1);
                } else {
                    shareDialog();
                }
                break;
            case R.id.tv_supply_change:
                // Starting from change == true, the first tap hides the text block, shows the icon
                // block, sets change to false and shows "》"; the next tap restores both blocks and
                // shows "《".
                if (change) {
                    ll_supply_gone1.setVisibility(View.GONE);
                    ll_supply_gone2.setVisibility(View.VISIBLE);
                    change = change ? false : true;
                    tv_supply_change.setText("》");  //展开》
                } else {
                    ll_supply_gone1.setVisibility(View.VISIBLE);
                    ll_supply_gone2.setVisibility(View.GONE);
                    change = change ? false : true;
                    tv_supply_change.setText("《");   //收缩《
                }

                break;
        }
    }


}
