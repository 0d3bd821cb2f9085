/*
 * Runs a customer form screen in one of several modes picked by the "isaddoralter" extra: create
 * (1), edit (2), or a read-only signing view (3 and 4). initData copies intent extras into the
 * string fields and `map`, and initView then shows the matching layout sections and fills them.
 * Tapping the save area posts the form through addCustom or alterCustom, which finish with
 * RESULT_OK on success. Tapping either card image opens a camera-or-album chooser. The returned
 * picture is shrunk and saved by mingpianShibei, uploaded by addUpload, and sent to
 * CardRecognizeRestAPI on a worker thread, whose JSON returns through mHandler to initdata and
 * setvalue to prefill the fields. showCustomDialog is a general keyword-search dialog; this screen
 * only opens it as type 5.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.PpwCustomAreaAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.SerializableMap;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognition;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionAddress;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionTel;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.CardRecognizeRestAPI;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Most state lives in package-private fields shared across methods. The intent, the server lookup,
 * the picker screens and the upload callbacks write these fields, and alterCustom and addCustom
 * read them back as request parameters. So the order in which those sources fill them decides what
 * is sent.
 */
public class PayAlterCustomActivity extends BaseActivity implements OnClickListener {
    LinearLayout lyAddNew;
    EditText etCustomname, etAddress, etContact, etMobile, etRemark, etShowFile, etCompanyTel;
    TextView tvCustomType, tvArea, tvShopBiaoshi, tvMobile, tvContact, tvCompareDesc, tvApplyRemark,
            tvSignCustomType, tvShowFile, tvAddress;
    RelativeLayout rlChangeContent;
    /**
     * Mode code read from the intent. If the extra is absent it stays 0. In that case initView
     * sets up no section, and tapping the save area only re-enables the save area.
     */
    int isadd = 0;
    int pageIndex = 1;
    /**
     * Customer record used by modes 2, 3 and 4. It comes from the intent's SerializableMap, or for
     * mode 4 from the first row returned by getCustomerCompanyInfo. In mode 1 it stays null, which
     * is safe only because modes 1 and 2 are the only paths that never call setSignValue, and mode
     * 1 never calls alterCustom.
     */
    Map<String, Object> map;
    private CommonWarehouse commonWarehouse;
    ImageView ivFand, ivZheng, ivBusiness;
    /**
     * 0 when iv_zheng was tapped and 1 for iv_fand. It is read again when the recognition image is
     * ready and when the upload response arrives, so it picks both the preview ImageView and
     * whether cardFrontUrl or cardBackUrl receives the uploaded URL.
     */
    int zhengType;
    /**
     * Absolute path returned by ImageUtil.takePhoto. onActivityResult reads it when request code 0
     * comes back OK and passes it to mingpianShibei.
     */
    String takePhotoPathStr;
    /**
     * The four recognition lists below are replaced by initdata on each successful parse and read
     * only by setvalue. setvalue null-checks every list, since a key missing from the JSON can
     * leave one unset.
     */
    List<BusinessCardRecognition> organizationList;
    List<BusinessCardRecognition> nameArray;
    List<BusinessCardRecognitionTel> telArray;
    List<BusinessCardRecognitionAddress> addressArray;
    LinearLayout lyIsBuild;
    /**
     * Flags sent as "rstate" and "iscreate" by alterCustom. They start empty, so mode 2 sends
     * empty values. Modes 3 and 4 set both to "1" in initView, and the radio-button listeners
     * switch them between "1" and "0".
     */
    String rstate = "";
    String iscreate = "";
    /**
     * Licence image URL taken from the record's "managelicence" value. setSignValue uses it for
     * the thumbnail and the full-screen viewer, and alterCustom sends it back unchanged.
     */
    String managelicenceStr;
    /**
     * linkidStr and customidStr start as empty strings rather than null, so alterCustom always
     * sends them. customidStr comes from the record's "customerid", but a pick in the type 5
     * search dialog overwrites it.
     */
    String customertypeidStr, linkidStr = "", customidStr = "",
            organizationcodeStr;
    /**
     * ispaStr holds the "ispass" value sent by both save requests. It is "1" or "0" from initView,
     * or whatever id the picker returns for request code 99.
     */
    String linkmanStr, ispaStr, addStr, areaidStr, areanameStr, remarkStr,
            mobileStr, nameStr, companyTelStr;
    /**
     * Set by showCustomDialog item picks: mCarIdStr for type 3, mMengIdStr for type 8. Each dialog
     * opening clears mCarIdStr to an empty string first.
     */
    protected String mCarIdStr, mMengIdStr;
    /**
     * Filled from the "wbcode" column when an item is picked in a type 2 search dialog.
     */
    public String mProdIdStr;
    PopupWindow mCustomPw;
    PpwCustomAreaAdapt ppwCustomAreaAdapt;
    XListView ppwListView;
    List<Map<String, Object>> mCustomerMerges;
    /**
     * Only set in mode 4. It is the key getCustomerCompanyInfo sends to load the record.
     */
    String customerxpartsidStr;
    /**
     * Filled from successful upload responses by addUpload, and sent only by addCustom. Each stays
     * null until its upload has answered, so saving before that sends null for it.
     */
    String cardFrontUrl,cardBackUrl;


    /**
     * Created as a field initializer, so it binds to the thread that builds the activity, the main
     * thread, and its handleMessage can touch views. addVCard posts either what 1 with the
     * recognition JSON text or what 2 with a toast message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The loading dialog opened by mingpianShibei is closed here whatever the recognition
            // outcome, because a successful upload callback does not close it.
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // The string concatenation turns the message object into text without a cast.
                    // The JSON then goes to initdata, which parses it and fills the form.
                    initdata("" + msg.obj);
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), "" + msg.obj);
                    break;
            }
        }
    };
    /**
     * Set to 0 each time the search dialog opens and to 1 once a list item is picked. The dismiss
     * listener calls setValue with the typed keyword only while it is still 0, so a pick is not
     * reported a second time as free text.
     */
    int isClickDimiss = 0;
    /**
     * Backing list for the search adapter, recreated on each dialog opening. The search callbacks
     * clear and refill this same instance in place so that notifyDataSetChanged shows the change.
     * Item clicks index into it by position.
     */
    public List<Map<String, Object>> mListSearch;
    HjSearchAdapt hjsearchAdapt = null;

    @Override
    protected void onCreate(Bundle arg0) {
        // initData has to run before initView, because initView branches on isadd and reads map
        // and the string fields that initData fills.
        super.onCreate(arg0);
        setContentView(R.layout.activity_pay_alter_custom);
        initData();
        initView();
    }

    /**
     * Reads the mode and the record from the launching intent. Mode 4 takes only
     * "customerxpartsid" and an empty map that getCustomerCompanyInfo replaces later. Mode 1 reads
     * nothing else. Every other value, including the default 0, goes through the SerializableMap
     * branch.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isadd = intent.getIntExtra("isaddoralter", 0);//1,新增客户  2,修改客户  3、4 签约处理
            if (isadd == 4) {
                customerxpartsidStr = intent.getStringExtra("customerxpartsid");
                map = new HashMap<String, Object>();
            } else if (isadd != 1) {
                // Mode 2 takes the contact name and mobile from their own extras. Mode 3 takes
                // them from the record map further down.
                if (isadd == 2) {
                    linkidStr = intent.getStringExtra("linkidStr");
                    linkmanStr = intent.getStringExtra("linkman");
                    mobileStr = intent.getStringExtra("mobileStr");
                }
                // The extra may be missing. An empty map is put in its place so the map.get calls
                // below and in initView cannot throw on a null map.
                SerializableMap serializablemap = (SerializableMap) intent.getSerializableExtra("serializablemap");
                if (serializablemap != null) {
                    map = serializablemap.getMap();
                }
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                // Only non-empty values are copied. A missing key leaves the field at its initial
                // value, which is "" for customidStr and null for the other strings.
                if (!StringUtil.isEmpty(map.get("customerid"))) {
                    customidStr = map.get("customerid").toString();
                }
                if (isadd == 3) {
                    if (!StringUtil.isEmpty(map.get("linkman"))) {
                        linkmanStr = map.get("linkman").toString();
                    }
                    if (!StringUtil.isEmpty(map.get("mobile"))) {
                        mobileStr = map.get("mobile").toString();
                    }
                }
                if (!StringUtil.isEmpty(map.get("myname"))) {
                    nameStr = map.get("myname").toString();
                }
                if (!StringUtil.isEmpty(map.get("customertypeid"))) {
                    customertypeidStr = map.get("customertypeid").toString();
                }
                if (!StringUtil.isEmpty(map.get("address"))) {
                    addStr = map.get("address").toString();
                }

                // companyTelStr reads the same "mobile" key that mode 3 uses for mobileStr, so in
                // mode 3 both hold the same number.
                if (!StringUtil.isEmpty(map.get("mobile"))) {
                    companyTelStr = map.get("mobile").toString();
                }
                if (!StringUtil.isEmpty(map.get("remark"))) {
                    remarkStr = map.get("remark").toString();
                }

            }
        }
    }

    /**
     * Looks up the views and wires the click listeners shared by all modes. It then branches on
     * isadd to choose which sections are visible, which title to show, and how the fields are
     * prefilled from initData's values.
     */
    private void initView() {
        commonWarehouse = new CommonWarehouse(this);
        lyAddNew = (LinearLayout) findViewById(R.id.ly_add_new);

        ivFand = (ImageView) findViewById(R.id.iv_fand);
        ivZheng = (ImageView) findViewById(R.id.iv_zheng);
        ivFand.setOnClickListener(this);
        ivZheng.setOnClickListener(this);

        rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        // The header's right-hand area is shown and labelled as the save action. onClick handles
        // the tap under R.id.rl_change_content.
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change_content)).setText("保存");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.rl_back).setOnClickListener(this);
        final LinearLayout lyDynamicShow = (LinearLayout) findViewById(R.id.ly_dynamic_show);
        tvShowFile = (TextView) findViewById(R.id.tv_show_file);
        tvShowFile.setOnClickListener(this);
        tvCustomType = (TextView) findViewById(R.id.tv_custom_type);
        tvCustomType.setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);

        tvShopBiaoshi = (TextView) findViewById(R.id.tv_shop_biaoshi);
        tvShopBiaoshi.setOnClickListener(this);

        LinearLayout lySignApply = (LinearLayout) findViewById(R.id.ly_sign_apply);
        LinearLayout lySignContent = (LinearLayout) findViewById(R.id.ly_sign_content);
        LinearLayout lyContent1 = (LinearLayout) findViewById(R.id.ly_content1);
        LinearLayout lyContent2 = (LinearLayout) findViewById(R.id.ly_content2);
        etCustomname = (EditText) findViewById(R.id.et_customname);
        etAddress = (EditText) findViewById(R.id.et_address);
        etContact = (EditText) findViewById(R.id.et_contact);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etRemark = (EditText) findViewById(R.id.et_remark);

        LinearLayout lyComapanyTel = (LinearLayout) findViewById(R.id.ly_company_tel);
        etCompanyTel = (EditText) findViewById(R.id.et_company_tel);
        // Mode 1 starts with ispaStr "1" and the matching label. A new customer is sent with
        // ispass "1" unless the picker for request code 99 changes it.
        if (isadd == 1) {
            lyComapanyTel.setVisibility(View.VISIBLE);
            lySignApply.setVisibility(View.GONE);
            lyContent1.setVisibility(View.VISIBLE);
            lyContent2.setVisibility(View.VISIBLE);
            tvTitle.setText("新增客户");
            ispaStr = "1";
            tvShopBiaoshi.setText("已开通");
            lyAddNew.setVisibility(View.VISIBLE);
        } else if (isadd == 2) {
            tvTitle.setText("修改客户");
            lyComapanyTel.setVisibility(View.VISIBLE);
            lySignApply.setVisibility(View.GONE);
            lyContent1.setVisibility(View.VISIBLE);
            lyContent2.setVisibility(View.VISIBLE);

            // Mode 2 shows the existing values in editable fields. onClick copies them back into
            // the string fields before alterCustom sends them.
            etCustomname.setText(nameStr);

            if (!StringUtil.isEmpty(map.get("ctypename"))) {
                tvCustomType.setText(map.get("ctypename").toString());
            }
            // The area id and name are only taken from the record here, in mode 2. In mode 1 they
            // stay null until the area picker (request code 101) returns.
            if (!StringUtil.isEmpty(map.get("areaid"))) {
                areaidStr = map.get("areaid").toString();
            }
            if (!StringUtil.isEmpty(map.get("areaname"))) {
                areanameStr = map.get("areaname").toString();
                tvArea.setText(areanameStr);
            }

            etRemark.setText(remarkStr);
            etAddress.setText(addStr);
            etCompanyTel.setText(companyTelStr);
            etMobile.setText(mobileStr);
            etContact.setText(linkmanStr);
            // The value is compared as a number, so "1" and "1.0" both give ispaStr "1", while "0"
            // or any other number gives "0". If the key is empty, ispaStr stays null and the label
            // keeps its layout text.
            if (!StringUtil.isEmpty(map.get("ispass"))) {
                if (StringUtil.parseDouble(map.get("ispass").toString()) == 1) {
                    ispaStr = "1";
                    tvShopBiaoshi.setText("已开通");
                } else {
                    ispaStr = "0";
                    tvShopBiaoshi.setText("未开通");
                }
            }

        } else if (isadd == 3 || isadd == 4) {
            lyComapanyTel.setVisibility(View.GONE);
            tvTitle.setText("签约处理");

            rstate = "1";
            iscreate = "1";

            tvSignCustomType = (TextView) findViewById(R.id.tv_sign_custom_type);
            tvContact = (TextView) findViewById(R.id.tv_contact);
            tvMobile = (TextView) findViewById(R.id.tv_mobile);
            tvAddress = (TextView) findViewById(R.id.tv_address);
            tvCompareDesc = (TextView) findViewById(R.id.tv_compare_desc);
            tvApplyRemark = (TextView) findViewById(R.id.tv_apply_remark);
            ivBusiness = (ImageView) findViewById(R.id.iv_business);

            lySignContent.setVisibility(View.VISIBLE);
            lySignApply.setVisibility(View.VISIBLE);
            lyContent1.setVisibility(View.GONE);
            lyContent2.setVisibility(View.GONE);

            lyIsBuild = (LinearLayout) findViewById(R.id.ly_is_build);
            final RadioButton rbSign = (RadioButton) findViewById(R.id.rb_sin);
            final RadioButton rbNoBuildFiles = (RadioButton) findViewById(R.id.rb_no_build_files);
            final RadioButton rbuildFiles = (RadioButton) findViewById(R.id.rb_build_files);

            // Checking rb_sin sets rstate "1", shows the build options, checks rb_build_files and
            // unchecks rb_no_build_files. Unchecking it sets rstate "0" and hides both the options
            // and ly_dynamic_show.
            rbSign.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0,
                                             boolean ischeck) {
                    if (ischeck) {
                        rstate = "1";

                        lyIsBuild.setVisibility(View.VISIBLE);
                        // The explicit setChecked(false) on rbNoBuildFiles fires its listener when
                        // it was checked before. That listener resets iscreate to "1" and hides
                        // ly_dynamic_show.
                        rbuildFiles.setChecked(true);
                        rbNoBuildFiles.setChecked(false);
                    } else {
                        rstate = "0";
                        lyIsBuild.setVisibility(View.GONE);
                        lyDynamicShow.setVisibility(View.GONE);
                    }

                }
            });

            // iscreate only changes through this listener: "0" while rb_no_build_files is checked,
            // which also shows ly_dynamic_show, and "1" once it becomes unchecked.
            rbNoBuildFiles.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
                    if (ischeck) {

                        iscreate = "0";
                        lyDynamicShow.setVisibility(View.VISIBLE);

                    } else {
                        iscreate = "1";
                        lyDynamicShow.setVisibility(View.GONE);
                    }
                }
            });

            // Mode 4 has no record yet, so setSignValue runs from getCustomerCompanyInfo's success
            // callback. Mode 3 already has the record from the intent and fills the views at once.
            if (isadd == 4) {
                getCustomerCompanyInfo();
            } else {
                setSignValue();
            }
        }
    }

    /**
     * Fills the read-only signing views from map and from the string fields. It depends on the
     * mode 3/4 branch of initView having looked up tvSignCustomType, tvContact and the other
     * signing views, which are null in every other mode.
     */
    private void setSignValue() {
        if (!StringUtil.isEmpty(map.get("shortname"))) {
            // organizationcodeStr is taken from the record's "shortname" value. alterCustom sends
            // it as "organizationcode".
            organizationcodeStr = map.get("shortname").toString();
        }
        if (!StringUtil.isEmpty(map.get("ctypename"))) {
            tvSignCustomType.setText(map.get("ctypename").toString());
        }

        if (!StringUtil.isEmpty(map.get("areaname"))) {
            tvCompareDesc.setText(map.get("areaname").toString());
        }

        etCustomname.setText(nameStr);
        // The customer name field is disabled so it cannot be edited in signing modes. Its text
        // color is set explicitly so the text still shows in black.
        etCustomname.setTextColor(getResources().getColor(R.color.black));
        etCustomname.setEnabled(false);

        tvContact.setText(linkmanStr);
        tvMobile.setText(mobileStr);
        tvAddress.setText(addStr);
        tvApplyRemark.setText(remarkStr);
        // With a licence URL, the thumbnail loads through ImageLoaderUtil, and a tap opens
        // ViewPagerActivity with a one-item list under "mUrls". The list is cast to Serializable,
        // which ArrayList implements, so the putExtra overload for serializable values is used.
        if (!StringUtil.isEmpty(map.get("managelicence"))) {
            managelicenceStr = map.get("managelicence").toString();
            if (!StringUtil.isEmpty(managelicenceStr)) {
                ImageLoaderUtil.loadDefaultImage(managelicenceStr, ivBusiness);

                ivBusiness.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(PayAlterCustomActivity.this, ViewPagerActivity.class);
                        List<String> urls = new ArrayList<String>();
                        urls.add(managelicenceStr);
                        intent.putExtra("mUrls", (Serializable) urls);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this activity as the listener: back, the two card
        // images, the search field, the three pickers and the save area.
        switch (view.getId()) {

            case R.id.rl_back:
                finish();
                break;

            case R.id.iv_zheng:
            case R.id.iv_fand:
                // zhengType is recorded before the chooser opens, because the chosen image only
                // comes back later in onActivityResult and mingpianShibei needs to know which slot
                // it belongs to.
                if (view.getId() == R.id.iv_zheng) {
                    zhengType = 0;
                } else {
                    zhengType = 1;
                }
                MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"},
                        new MyDialog.DialogItemClickListener() {

                            @Override
                            public void confirm(String result) {
                                if ("拍照".equals(result)) {
                                    // The file name uses the current time in milliseconds, such as
                                    // img_<millis>.jpg, so each capture gets its own name.
                                    // onActivityResult reads the returned path when request code 0
                                    // comes back.
                                    String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                    takePhotoPathStr = ImageUtil.takePhoto(PayAlterCustomActivity.this, fileName);
                                } else if ("相册".equals(result)) {
                                    ImageUtil.choosePhoto(PayAlterCustomActivity.this);
                                }
                            }
                        });
                break;
            case R.id.tv_show_file:

                // Opens the search dialog as type 5 with isReceiveOrPay 0, prefilled with the
                // label's current text. Picking a row shows its "myname" and stores its
                // "customerid" in customidStr, which alterCustom sends as "customerid". Free text
                // left without a pick is ignored, because setValue here is empty.
                showCustomDialog(0,
                        tvShowFile.getText().toString(),
                        5, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                            @Override
                            public void itemclick(int posiontion) {
                                if (mfuzzyQueryDialog != null && !isFinishing()) {
                                    mfuzzyQueryDialog.dismiss();
                                }
                                // This local map shadows the record field, so a search pick never
                                // changes the record that alterCustom reads "customerid" and
                                // "xpartsid" from.
                                Map<String, Object> map = mListSearch
                                        .get(posiontion);

                                if (!StringUtil.isEmpty(map.get("myname"))) {
                                    String nameStr = map.get("myname")
                                            .toString();
                                    tvShowFile.setText(nameStr);
                                }

                                if (!StringUtil.isEmpty(map.get("customerid"))) {
                                    customidStr = map.get("customerid")
                                            .toString();
                                }

                            }

                            @Override
                            public void setValue(String carStr) {

                            }

                            @Override
                            public void noValueListenener() {
                                // Closing the dialog with an empty keyword clears the label.
                                // customidStr keeps its last value.
                                tvShowFile.setText("");
                            }

                        });
                break;

            case R.id.tv_custom_type:
                // Three picker screens share CustomTypeAreaActivity, told apart by the "type"
                // extra (0, 1, 2). Their results come back under request codes 100, 101 and 99,
                // which onActivityResult uses to choose the field to update.
                Intent mCustomTypeIntent = new Intent(PayAlterCustomActivity.this, CustomTypeAreaActivity.class);
                mCustomTypeIntent.putExtra("type", 0);
                startActivityForResult(mCustomTypeIntent, 100);
                break;
            case R.id.tv_area:
                Intent mCustomAreaIntent = new Intent(PayAlterCustomActivity.this, CustomTypeAreaActivity.class);
                mCustomAreaIntent.putExtra("type", 1);
                startActivityForResult(mCustomAreaIntent, 101);
                break;

            case R.id.tv_shop_biaoshi:

                Intent mCustomBiaoshiIntent = new Intent(PayAlterCustomActivity.this, CustomTypeAreaActivity.class);
                mCustomBiaoshiIntent.putExtra("type", 2);
                startActivityForResult(mCustomBiaoshiIntent, 99);

                break;
            case R.id.rl_change_content:
                // The save area is disabled at once so repeated taps cannot start a second
                // request. Every path that does not end in finish() enables it again: failed
                // validation, not logged in, a request error or failure, or an unknown mode.
                rlChangeContent.setEnabled(false);
                if (isadd == 1) {
                    if (validate()) {

                        addCustom();
                    } else {
                        rlChangeContent.setEnabled(true);
                    }

                } else if (isadd == 2) {
                    if (validate()) {
                        // Mode 2 copies the edited view values into the string fields, because
                        // alterCustom builds its request from those fields and not from the views.
                        // Modes 3 and 4 send the values loaded earlier without re-reading any
                        // view.
                        nameStr = etCustomname.getText().toString();

                        addStr = etAddress.getText().toString();

                        linkmanStr = etContact.getText().toString();
                        remarkStr = etRemark.getText().toString();
                        mobileStr = etMobile.getText().toString();
                        companyTelStr = etCompanyTel.getText().toString();
                        alterCustom();
                    } else {
                        rlChangeContent.setEnabled(true);
                    }
                } else if (isadd == 3 || isadd == 4) {
                    alterCustom();
                } else {
                    rlChangeContent.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Returns true only when both the customer name and the company phone are non-empty. It shows
     * a toast for the first missing one. For example, name "A" with an empty phone shows the phone
     * message and returns false.
     */
    private boolean validate() {
        boolean ischeck = false;
        String csNameStr = etCustomname.getText().toString();

        // This local variable shadows the field of the same name, so validating never changes what
        // alterCustom sends.
        String companyTelStr = etCompanyTel.getText().toString();

        if (StringUtil.isEmpty(csNameStr)) {
            ToastUtil.showToast(getApplicationContext(), "客户名不能为空");

        } else if (StringUtil.isEmpty(companyTelStr)) {
            ToastUtil.showToast(getApplicationContext(), "公司电话不能为空");
        } else {
            ischeck = true;
        }

        return ischeck;
    }

    //覆值操作
    private void setvalue() {

        // Prefills the form from the recognition lists. The first organization's item is JSON text
        // whose "name" becomes the customer name, and the first formatted name becomes the
        // contact. The first address is built by joining country, region, locality and street,
        // each passed through StringUtil.ifNull. Each view is null-checked before use.
        if (etCustomname != null) {
            if (organizationList != null && organizationList.size() > 0) {
                BusinessCardRecognition organization = organizationList.get(0);

                Map<String, Object> map = JsonUtil.toMap(organization.item);
                etCustomname.setText(StringUtil.getMapValue(map, "name"));
            }
        }

        if (etContact != null) {
            if (nameArray != null && nameArray.size() > 0) {
                BusinessCardRecognition name = nameArray.get(0);
                etContact.setText(name.item);
            }
        }

        if (etAddress != null) {
            if (addressArray != null && addressArray.size() > 0) {
                BusinessCardRecognitionAddress address = addressArray.get(0);
                etAddress.setText(StringUtil.ifNull(address.item.country) + StringUtil.ifNull(address.item.region)
                        + StringUtil.ifNull(address.item.locality) + StringUtil.ifNull(address.item.street));
            }
        }

        // The loop does not stop at a match, so when several numbers are tagged "cellular" the
        // last one ends up in the company phone field.
        if (etCompanyTel != null) {

            if (telArray != null && telArray.size() > 0) {

                for (BusinessCardRecognitionTel tel : telArray) {
                    // Each number's type value is JSON text holding a list of tags. It is parsed
                    // into strings so that contains can test for a tag.
                    List<String> telTypeList = JsonUtil.toJsonStrList(tel.item.type);
                    if (telTypeList.contains("cellular")) {
                        etCompanyTel.setText(tel.item.number);
                    }
                }
            }
        }

        // Here the first number tagged "work" wins, because return leaves the method at once. This
        // is the last block, so nothing after it is skipped.
        if (etMobile != null) {

            if (telArray != null && telArray.size() > 0) {
                for (BusinessCardRecognitionTel tel : telArray) {
                    List<String> telTypeList = JsonUtil.toJsonStrList(tel.item.type);
                    if (telTypeList.contains("work")) {
                        etMobile.setText(tel.item.number);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent intent) {
        // Handles two groups of results. Request codes 0 and 1 carry a captured or chosen image.
        // Codes 99, 100 and 101 return picker results in a "seramap" SerializableMap holding "id"
        // and "name". Only RESULT_OK is handled; a cancel leaves every field unchanged.
        super.onActivityResult(arg0, arg1, intent);

        if (arg1 == Activity.RESULT_OK && arg0 == 0) {
            // 拍照返回

            if (!StringUtil.isEmpty(takePhotoPathStr)) {

                // The camera result carries no data. The image path is the one saved in
                // takePhotoPathStr when the capture was started.
                mingpianShibei(takePhotoPathStr);
            }
        } else if (arg1 == Activity.RESULT_OK && arg0 == 1 && intent != null) {
            // 相册返回
            Uri selectedImage = intent.getData();
            // The album URI is turned into a file path. An empty path returns at once, which also
            // skips the picker block below; that block has no case for code 1 anyway.
            if (!StringUtil.isEmpty(selectedImage)) {
                String localPath = ImageUtil.uriConverToPath(
                        getApplicationContext(), selectedImage);
                if (StringUtil.isEmpty(localPath)) {
                    return;
                }

                mingpianShibei(localPath);
            }
        }
        if (arg1 == Activity.RESULT_OK && intent != null) {
            SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("seramap");
            // For example, a picker result with id "7" under request code 101 sets areaidStr to
            // "7" and shows the returned name in tvArea. Both save requests later send these
            // values.
            if (arg0 == 99) {
                Map<String, Object> map = serializableMap.getMap();
                ispaStr = map.get("id").toString();
                tvShopBiaoshi.setText(map.get("name").toString());
            } else if (arg0 == 100) {
                Map<String, Object> map = serializableMap.getMap();
                customertypeidStr = map.get("id").toString();
                tvCustomType.setText(map.get("name").toString());
            } else if (arg0 == 101) {
                Map<String, Object> map = serializableMap.getMap();
                areaidStr = map.get("id").toString();
                areanameStr = map.get("name").toString();
                tvArea.setText(areanameStr);
            }
        }
    }

    /**
     * 名片识别
     */
    private void mingpianShibei(final String pathStr) {

        // Shows a loading dialog, shrinks the image at pathStr, scales it to 1024 by 768 with
        // zoomImage, and saves it to a new file. If that fails, the dialog closes and nothing else
        // happens. Otherwise the bitmap is previewed and the file goes to both addUpload and
        // addVCard, which run at the same time.
        loadDialog = DialogUtil.createLoadingDialog(PayAlterCustomActivity.this, "正在识别");
        if (loadDialog != null) {
            loadDialog.show();
        }
        Bitmap bitmap = null;
        File file = null;
        try {
            bitmap = Bimp.revitionImageSize(pathStr);
            bitmap = ImageUtil.zoomImage(bitmap, 1024, 768);
            file = FileHelper.saveBitmap(bitmap);

        } catch (IOException e) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        }
        // file stays null both after an IOException and when saveBitmap returns null. Both cases
        // only close the dialog, leaving the preview and the URLs unchanged.
        if (file == null) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } else {

            // zhengType 0 previews into iv_zheng, and its upload fills cardFrontUrl. zhengType 1
            // uses iv_fand and cardBackUrl.
            if (zhengType == 0) {
                ivZheng.setImageBitmap(bitmap);
                addUpload(file);
            } else if (zhengType == 1) {
                ivFand.setImageBitmap(bitmap);
                addUpload(file);
            }
            // Recognition runs for either image, so a picture in either slot can prefill the form
            // fields.
            addVCard(file);


        }
    }

    private void addUpload(File file) {

        // Uploads only when a user is logged in. The param has an empty action name and carries
        // the user information plus userId and userToken. The file path goes as a "filename" part
        // through pushImageRequest.
        if (BaseApplication.getInstance().userBean!=null){
            Param param = new Param("");
            new BaseUrlManage().addUserInformation(param, this);
            param.setParameter("userId", BaseApplication.getInstance().userBean.userid);
            param.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
            okHttpManage.execLoginRequest(
                    PayAlterCustomActivity.this,
                    requestManage.pushImageRequest(
                            PayAlterCustomActivity.this,
                            new Parametere("filename", file.getAbsolutePath()),
                            param),
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(ReturnValue result) {
                            // On success, the "table" value inside result.Message is stored as the
                            // image URL. zhengType is read here at response time, not when the
                            // upload started. The loading dialog is left open, since mHandler
                            // closes it when recognition ends.
                            if (!StringUtil.isEmpty(result)) {
                                if (zhengType == 0) {
                                    cardFrontUrl = JsonUtil.getJsonValueByKey(result.Message, "table");
                                } else if (zhengType == 1) {
                                    cardBackUrl = JsonUtil.getJsonValueByKey(result.Message, "table");
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            // Upload errors and failures close the shared loading dialog even if
                            // recognition is still running. A failure also shows the server's
                            // message.
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }

                            ToastUtil.showToast(
                                    getApplicationContext(),
                                    result.Message);

                        }
                    });
        }
    }


    private void addVCard(final File file) {

        // The recognition call runs on a new thread and hands its result back through mHandler.
        // Views may only be changed on the main thread, so the form is filled in handleMessage
        // rather than here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String reSultOkStr = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());
                // A non-empty response is sent as what 1 with the raw JSON. An empty one is sent
                // as what 2 with a fixed failure text, which handleMessage shows as a toast.
                if (!StringUtil.isEmpty(reSultOkStr)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = reSultOkStr;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "识别失败";
                    mHandler.sendMessage(msg);


                }
            }
        }).start();
    }

    private void initdata(String resultStr) {
        if (!StringUtil.isEmpty(resultStr)) {
            try {
                // Parses the recognition JSON and reads four arrays: "organization",
                // "formatted_name", "telephone" and "address". Each becomes a typed list, and
                // setvalue then copies the first useful entries into the form. If parsing throws,
                // the exception is caught; lists assigned before it keep their new values, and
                // setvalue is not called.
                JSONObject jsonObject = JSON.parseObject(resultStr);

                String organizationStr = jsonObject.getString("organization");
                organizationList = JSON.parseArray(organizationStr, BusinessCardRecognition.class);

                String formattedNameStr = jsonObject.getString("formatted_name");
                nameArray = JSONObject.parseArray(formattedNameStr, BusinessCardRecognition.class);

                String telephoneStr = jsonObject.getString("telephone");
                telArray = JSONObject.parseArray(telephoneStr,
                        BusinessCardRecognitionTel.class);

                String addressStr = jsonObject.getString("address");
                addressArray = JSONObject.parseArray(addressStr,
                        BusinessCardRecognitionAddress.class);
                setvalue();
            } catch (Exception e) {

            }
        }

    }

    //修改客户
    private void alterCustom() {
        // Saves through "CustomerAction.CustomerEdit" for modes 2, 3 and 4. If no user is logged
        // in, it only re-enables the save area and shows a toast. Otherwise every parameter comes
        // from fields filled earlier, since nothing here reads a view.
        if(BaseApplication.getInstance().userBean==null){
            rlChangeContent.setEnabled(true);
            ToastUtil.showToast(
                    PayAlterCustomActivity.this,
                    getString(R.string.no_login));
        }else {
            loadDialog = DialogUtil.createLoadingDialog(PayAlterCustomActivity.this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            Param request = new Param("CustomerAction.CustomerEdit");
            // "cid" is sent only when the record has a customer id. After an empty mode 4 lookup
            // the map is empty, so the request goes without it.
            if (!StringUtil.isEmpty(map.get("customerid"))) {
                request.setParameter("cid", map.get("customerid").toString());
            }
            new BaseUrlManage().addUserInformation(request, this);
            request.setParameter("vendorxpartsid",
                    BaseApplication.getInstance().userBean.xpartscompanyid);
            request.setParameter("creater",
                    BaseApplication.getInstance().userBean.userid);
            request.setParameter("name", nameStr);
            request.setParameter("customertypeid", customertypeidStr);
            request.setParameter("areaid", areaidStr);
            request.setParameter("areaname", areanameStr);
            request.setParameter("ispass", ispaStr);
            request.setParameter("address", addStr);
            request.setParameter("linkman", linkmanStr);
            request.setParameter("linkid", linkidStr);
            request.setParameter("remark", remarkStr);
            request.setParameter("mobie", mobileStr);
            request.setParameter("companymobile", companyTelStr);
            // In mode 4, getCustomerCompanyInfo copies "customerxpartsid" into "xpartsid", which
            // is how that id reaches this parameter. The value is passed through
            // StringUtil.exactValue before it is sent.
            if (!StringUtil.isEmpty(map.get("xpartsid"))) {
                request.setParameter("xpartsid", StringUtil.exactValue(map.get("xpartsid").toString()));
            }

            request.setParameter("managelicence", managelicenceStr);
            request.setParameter("organizationcode", organizationcodeStr);
            request.setParameter("rstate", rstate);
            request.setParameter("iscreate", iscreate);
            // customidStr can differ from "cid": a pick in the type 5 search dialog replaces
            // customidStr but never the record's own "customerid".
            request.setParameter("customerid", customidStr);
            okHttpManage.execRequest(
                    PayAlterCustomActivity.this,
                    requestManage.postRequest(
                            PayAlterCustomActivity.this, request),
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            // Reports RESULT_OK to the caller and finishes. The server's message
                            // is then shown through the application context, since the activity is
                            // already finishing.
                            setResult(Activity.RESULT_OK);
                            finish();
                            ToastUtil.showToast(
                                    getApplicationContext(),
                                    result.Message);

                        }

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            // The activity stays open after an error or failure, and the save area
                            // is re-enabled so the user can retry.
                            rlChangeContent.setEnabled(true);
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            rlChangeContent.setEnabled(true);
                            ToastUtil.showToast(
                                    PayAlterCustomActivity.this,
                                    result.Message);
                        }
                    });
        }
    }

    //新增客户
    private void addCustom() {
        // Creates a customer through "CustomerAction.CustomerAdd" in mode 1. Unlike alterCustom,
        // it reads the text values straight from the views. Type, area, ispass and the card URLs
        // come from fields set by the pickers and by addUpload.
        if(BaseApplication.getInstance().userBean==null){
            rlChangeContent.setEnabled(true);
            ToastUtil.showToast(
                    PayAlterCustomActivity.this,
                    getString(R.string.no_login));
        }else{
            loadDialog = DialogUtil.createLoadingDialog(PayAlterCustomActivity.this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }
            Param request = new Param("CustomerAction.CustomerAdd");
            new BaseUrlManage().addUserInformation(request, this);

            request.setParameter("name", etCustomname.getText().toString());
            request.setParameter("customertypeid", customertypeidStr);
            request.setParameter("areaid", areaidStr);
            request.setParameter("areaname", areanameStr);
            request.setParameter("ispass", ispaStr);
            request.setParameter("address", etAddress.getText().toString());
            request.setParameter("linkman", etContact.getText().toString());
            request.setParameter("remark", etRemark.getText().toString());
            request.setParameter("creater",
                    BaseApplication.getInstance().userBean.userid);
            request.setParameter("mobie", etMobile.getText().toString());
            request.setParameter("companymobile",
                    etCompanyTel.getText().toString());
            // These URLs are only set if the matching upload answered before saving, otherwise
            // null is passed for them.
            request.setParameter("cardFrontUrl", cardFrontUrl);
            request.setParameter("cardBackUrl", cardBackUrl);
            okHttpManage.execRequest(
                    PayAlterCustomActivity.this,
                    requestManage.postRequest(
                            PayAlterCustomActivity.this, request),
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            ToastUtil.showToast(
                                    getApplicationContext(),
                                    result.Message);
                            // Same ending as alterCustom: RESULT_OK, then finish. Error and
                            // failure re-enable the save area instead.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();

                            }
                            rlChangeContent.setEnabled(true);
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            rlChangeContent.setEnabled(true);

                            ToastUtil.showToast(PayAlterCustomActivity.this, result.Message);
                        }
                    });
        }

    }

    //获取有档案客户的基础资料
    private void getCustomerCompanyInfo() {

        // Loads the record for mode 4 from "CompanyAction.GetCustomerCompanyInfo", using the
        // vendor company id and customerxpartsidStr. The call uses postDataRequest, and it reads
        // userBean without first checking that a user is logged in.
        loadDialog = DialogUtil.createLoadingDialog(PayAlterCustomActivity.this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        Param request = new Param("CompanyAction.GetCustomerCompanyInfo");
        new BaseUrlManage().addUserInformation(request, this);

        request.setParameter("vendorxpartsid",
                BaseApplication.getInstance().userBean.xpartscompanyid);
        request.setParameter("customerxpartsid", customerxpartsidStr);
        okHttpManage.execRequest(PayAlterCustomActivity.this,
                requestManage.postDataRequest(PayAlterCustomActivity.this,
                        request), new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        // Only the first row of "table" is used, and it replaces the placeholder
                        // map from initData. With no rows, the map stays empty and the signing
                        // views keep their layout text.
                        List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                        if (list != null && list.size() > 0) {
                            map = list.get(0);

                            if (!StringUtil.isEmpty(map.get("myname"))) {
                                nameStr = map.get("myname").toString();
                            }
                            if (!StringUtil.isEmpty(map.get("linkman"))) {
                                linkmanStr = map.get("linkman").toString();
                            }
                            if (!StringUtil.isEmpty(map.get("mobile"))) {
                                mobileStr = map.get("mobile").toString();
                            }
                            if (!StringUtil.isEmpty(map.get("shortname"))) {
                                organizationcodeStr = map.get("shortname").toString();
                            }

                            if (!StringUtil.isEmpty(map.get("remark"))) {
                                remarkStr = map.get("remark").toString();
                            }

                            if (!StringUtil.isEmpty(map.get("address"))) {
                                addStr = map.get("address").toString();
                            }


                            // As in initData, the company phone and the contact mobile are both
                            // taken from "mobile".
                            if (!StringUtil.isEmpty(map.get("mobile"))) {
                                companyTelStr = map.get("mobile").toString();
                            }
                            // The lookup row names this id "customerxpartsid". It is copied under
                            // "xpartsid" so alterCustom sends it just as it would for a record
                            // from the intent. setSignValue then fills the views from the updated
                            // fields.
                            map.put("xpartsid", map.get("customerxpartsid"));
                            setSignValue();
                        }
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showToast(PayAlterCustomActivity.this,
                                result.Message);
                    }
                });
    }

    /**
     * The search dialog currently open. Each showCustomDialog call replaces it, and item handlers
     * dismiss it through this field.
     */
    public Dialog mfuzzyQueryDialog = null;

    /**
     * 弹出查询dialog
     */
    public void showCustomDialog(
            final int isReceiveOrPay,
            final String initStr,
            final int type,
            final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
        // Builds and shows a full-width keyword-search dialog. type chooses the title, the adapter
        // mode, and which CommonWarehouse query runs as the user types, and isReceiveOrPay is
        // passed to some of those queries. The caller's handler is told about item picks
        // (itemclick), typed keywords left without a pick (setValue) and an empty keyword on close
        // (noValueListenener).
        isClickDimiss = 0;
        mCarIdStr = "";
        mfuzzyQueryDialog = new Dialog(this,
                R.style.alertViewtouming);
        View dialogView = getLayoutInflater().inflate(
                R.layout.dlg_search_list, null);
        final TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        // Types 0 to 23 each get their own label text. Any other value keeps the title from the
        // dlg_search_list layout.
        if (type == 1) {
            tvName.setText("供应商");
        } else if (type == 0) {
            tvName.setText("客户");
        } else if (type == 2) {
            tvName.setText("配件名称");
        } else if (type == 3) {
            tvName.setText("车型");
        } else if (type == 4) {
            tvName.setText("物流公司");
        } else if (type == 5) {
            tvName.setText("客户档案");
        } else if (type == 6) {
            tvName.setText("分类");
        } else if (type == 7) {
            tvName.setText("产地");
        } else if (type == 8) {
            tvName.setText("联盟商");
        } else if (type == 9) {
            tvName.setText("审核人");
        } else if (type == 10) {
            tvName.setText("部门");
        } else if (type == 11) {
            tvName.setText("销售员");
        } else if (type == 12) {
            tvName.setText("仓库");
        } else if (type == 13) {
            tvName.setText("连锁门店");
        } else if (type == 14) {
            tvName.setText("采购员");
        } else if (type == 15) {
            tvName.setText("盘点人");
        } else if (type == 16) {
            tvName.setText("收货人");
        } else if (type == 17) {
            tvName.setText("发货员");
        } else if (type == 18) {
            tvName.setText("联系人");
        }else if (type == 19) {
            tvName.setText("联盟供应商");
        } else if (type == 20) {
            tvName.setText("结算方式");
        }else if (type == 21) {
            tvName.setText("客户");
        }else if (type == 22) {
            tvName.setText("供应商");
        }else if (type == 23) {
            tvName.setText("货架");
        }

        // The initial text is shown with the cursor at its end. The field gets focus and the
        // keyboard opens at once, so the user can keep typing.
        final EditText etCustom = (EditText) dialogView.findViewById(R.id.et_custom);
        etCustom.setText(initStr);
        if (!StringUtil.isEmpty(initStr)) {
            etCustom.setSelection(initStr.length());
        }
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        KeyboardMonitorUtil.showInput(PayAlterCustomActivity.this, etCustom);

        ListView lvSearchList = (ListView) dialogView.findViewById(R.id.lv_search_list);
        LinearLayout lr_click = (LinearLayout) dialogView.findViewById(R.id.lr_click);

        // For most types the adapter gets the type number as a string. Types 16 and 18 share "16",
        // and types 0, 1, 4 and unknown values use the constructor with no mode. The adapter
        // shares mListSearch, so the callbacks only need notifyDataSetChanged.
        mListSearch = new ArrayList<Map<String, Object>>();
        if (type == 2) {

            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "2");
        } else if (type == 3) {

            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "3");
        } else if (type == 5) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "5");
        } else if (type == 6) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "6");
        } else if (type == 7) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "7");
        } else if (type == 8) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "8");
        } else if (type == 9) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "9");
        } else if (type == 10) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "10");
        } else if (type == 11) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "11");
        } else if (type == 12) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "12");
        } else if (type == 13) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "13");
        } else if (type == 14) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "14");
        } else if (type == 15) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "15");
        } else if (type == 16||type==18) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "16");
        } else if (type == 17) {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "17");
        }else if(type==19){
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "19");
        }else if(type==20){
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "20");
        }else if(type==21){
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "21");
        }else if(type==22){
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "22");
        }else if(type==23){
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch, "23");
        }
        else {
            hjsearchAdapt = new HjSearchAdapt(PayAlterCustomActivity.this, mListSearch);
        }
        lvSearchList.setAdapter(hjsearchAdapt);
        etCustom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is filtered with StringUtil.stringFilter. If that changed it, the
                // field is rewritten, which calls afterTextChanged again with the filtered text;
                // that nested call finds the strings equal, so it does not rewrite again.
                String serachKeyWord = etCustom.getText().toString();
                String str = StringUtil.stringFilter(serachKeyWord);
                if (!StringUtil.isSame(str, serachKeyWord)) {
                    etCustom.setText(str);
                    etCustom.setSelection(str.length());
                }

                // A non-empty filtered keyword starts the query for this type. Some branches pass
                // the filtered str and others the unfiltered serachKeyWord. An empty keyword
                // clears the results.
                if (!StringUtil.isEmpty(str)) {
                    if (type == 1) {//供应商
                        commonWarehouse.getVendorsList(isReceiveOrPay,
                                str,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        // This pattern repeats for each query: a non-empty table
                                        // replaces the list, an empty one leaves the previous
                                        // results on screen, and an error or failure clears the
                                        // list.
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 0) {//客户
                        commonWarehouse.getCustomersList(isReceiveOrPay,
                                str,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 2) {
                        commonWarehouse.getProductNameList(str, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 3) {
                        commonWarehouse.getCarTypeList(str, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 4) {
                        commonWarehouse.getLogistics(str, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 5) {
                        // Type 5, the only type this screen opens, searches through
                        // getAccountTradeList with the unfiltered keyword and reads rows from
                        // "table".
                        commonWarehouse.getAccountTradeList(serachKeyWord,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 6) {
                        commonWarehouse.getClassifyList(serachKeyWord, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("table");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 7) {
                        commonWarehouse.getAddressNameList(serachKeyWord,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        // Each query returns its rows under its own table name:
                                        // "dtAddressName" here, "dtRelationVendor", "dtUser" and
                                        // "dtDepartment" below, "dtCustomer" for 21 and "data" for
                                        // 22 and saleCallback.
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("dtAddressName");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 8) {
                        commonWarehouse.getLianMengNameList(serachKeyWord, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("dtRelationVendor");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 9) {
                        // Type 9 passes 1 and 30 as the first two arguments to getUsers ahead of
                        // the keyword, and reads "dtUser".
                        commonWarehouse.getUsers(1,
                                30,
                                serachKeyWord,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(
                                            ReturnValue result) {
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("dtUser");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 10) {
                        commonWarehouse.getDepartments(serachKeyWord, new ResponseCallback() {

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> maps = result.getDataTableFieldValue("dtDepartment");
                                if (maps != null && maps.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(maps);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 11||type==17) {
                        // Types 11 to 20 and 23 all use getXiaoShouYuanNameList with a category
                        // string and the shared saleCallback. Several types send the same
                        // category, such as "staff" for 11, 14, 15 and 17, and "link_man" for 16
                        // and 18.
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "staff", saleCallback);
                    } else if (type == 12) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "store", saleCallback);
                    } else if (type == 13) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop", saleCallback);
                    } else if (type == 14) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "staff", saleCallback);
                    } else if (type == 15) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "staff", saleCallback);
                    } else if (type == 16||type==18) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man", saleCallback);
                    }else if(type==19) {//联盟供应商
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "league_supplier", saleCallback);
                    }else if(type==20){
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "payment_method", saleCallback);
                    }else if(type==21){
                        commonWarehouse.getNewTradeList(isReceiveOrPay,
                                str,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("dtCustomer");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if(type==22){
                        commonWarehouse.getAllSearchHistory(isReceiveOrPay,
                                str,
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> maps = result.getDataTableFieldValue("data");
                                        if (maps != null && maps.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(maps);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if(type==23){
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shelf", saleCallback);
                    }
                } else {
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }
            }
        });
        lr_click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the lr_click area closes the dialog. That runs the dismiss listener,
                // which reports the typed keyword.
                mfuzzyQueryDialog.dismiss();
            }
        });

        lvSearchList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // isClickDimiss is set before the handler runs, because the handler usually
                // dismisses the dialog, and the dismiss listener checks this flag. The row's
                // "prodname", else "name", else "companyname" is written into the field; that
                // setText also goes through the TextWatcher and can start one more query.
                Map<String, Object> map = mListSearch.get(position);
                isClickDimiss = 1;
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    etCustom.setText(map.get("prodname").toString());
                } else if (!StringUtil.isEmpty(map.get("name"))) {
                    etCustom.setText(map.get("name").toString());
                } else if (!StringUtil.isEmpty(map.get("companyname"))) {
                    etCustom.setText(map.get("companyname").toString());
                }
                if (type == 3) {
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        // Ids are parsed as numbers and cut to ints, so a stored "12.0" becomes
                        // 12.0 and then "12". A value such as "12.7" would become "12" because the
                        // cast truncates.
                        double idDouble = StringUtil.parseDouble(map.get("id")
                                .toString());
                        int intidStr = (int) (idDouble);
                        mCarIdStr = intidStr + "";
                    }
                } else if (type == 2) {
                    if (!StringUtil.isEmpty(map.get("wbcode"))) {
                        mProdIdStr = map.get("wbcode").toString();
                    }
                } else if (type == 8) {
                    if (!StringUtil.isEmpty(map.get("companyid"))) {
                        double idDouble = StringUtil.parseDouble(map.get("companyid").toString());
                        int intidStr = (int) (idDouble);
                        mMengIdStr = intidStr + "";
                    }
                }
                // The position indexes mListSearch as it stands now. The caller reads the row from
                // that list itself.
                handleFullDialogItemClickEvent.itemclick(position);
            }
        });

        mfuzzyQueryDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every close. An empty keyword calls noValueListenener. For
                // types 0 to 22, but not 23, a non-empty keyword calls setValue, and only when no
                // row was picked during this opening.
                KeyboardMonitorUtil.hiddenInput(PayAlterCustomActivity.this, etCustom);
                String serachKeyWord = etCustom.getText().toString();
                if (StringUtil.isEmpty(serachKeyWord)) {
                    handleFullDialogItemClickEvent.noValueListenener();
                } else {
                    if (type == 3
                            || type == 2
                            || type == 0
                            || type == 1
                            || type == 4
                            || type == 5
                            || type == 6
                            || type == 7
                            || type == 8
                            || type == 9
                            || type == 10
                            || type == 11
                            || type == 12
                            || type == 13
                            || type == 14
                            || type == 15
                            || type == 16
                            || type == 17
                            || type == 18
                            || type == 19
                            || type == 20
                            || type == 21
                            || type == 22) {
                        if (isClickDimiss == 0) {
                            handleFullDialogItemClickEvent
                                    .setValue(serachKeyWord);
                        }
                    }
                }
            }
        });

        Window dialogWindow = mfuzzyQueryDialog.getWindow();
        // The dialog is anchored at the top-left and sized to the screen width, so it covers the
        // top of the screen. Touching outside it also dismisses it and runs the same listener.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        mfuzzyQueryDialog.setContentView(dialogView);

        android.view.WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        int width = CommonUtil.getScreenWidth(getApplicationContext());
        lp.width = width;
        dialogWindow.setAttributes(lp);
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();
    }

    /**
     * Shared by every getXiaoShouYuanNameList query. Rows come from "data" and replace the list
     * only when non-empty. A failure clears the list, but onError leaves the last results on
     * screen.
     */
    private ResponseCallback saleCallback = new ResponseCallback() {

        @Override
        public void onSuccess(ReturnValue result) {
            List<Map<String, Object>> maps = result.getDataTableFieldValue("data");
            if (maps != null && maps.size() > 0) {
                mListSearch.clear();
                mListSearch.addAll(maps);
                hjsearchAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Call call, ReturnValue result) {

        }

        @Override
        public void onFailure(ReturnValue result) {
            mListSearch.clear();
            hjsearchAdapt.notifyDataSetChanged();
        }
    };
}
