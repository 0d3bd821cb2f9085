/*
 * Shows an editable company profile form and submits it as a company registration. On start it
 * pre-fills the fields in order of priority: first from the server's company record for the stored
 * user, then from business-card recognition JSON held on the application object. The user picks
 * province, city and area in bottom dialogs. Each list is fetched from the server using the parent
 * level's id, and the shared getprovinceCityArea field decides which list a response fills.
 * Licence and store photos go through camera or gallery, then a clip screen, then an upload whose
 * returned reference is sent with the form.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.adapter.PullDownCommonAdapt;
import com.synetec.keepcarhelp.login.bean.BusinessCardOrganization;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognition;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionAddress;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionTel;
import com.synetec.keepcarhelp.login.bean.Companyinfo;
import com.synetec.keepcarhelp.login.bean.EnterpriseCertificationImageView;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Activity that owns every field shown below. Views are bound in initView, region and photo state
 * is filled by server callbacks and dialogs, and submitAuthentication reads it all back.
 */
@SuppressLint("NewApi")
public class SubmitAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input fields bound in initView. setvalue may pre-fill them, and submitAuthentication reads
     * them when the form is sent.
     */
    EditText etName,etEnterpriceAddress,
            etEnterpriceContactName,etEnterpriceTel,
            etEnterpriceContactEmail,etOrganizeCode;
    ImageView ivEnterpriceBusinessLince,ivEnterpriceStore;
    TextView tvProvince, tvCity, tvArea;

    /**
     * Camera-or-album chooser; it is only dismissed from the upload success callback, so it stays
     * open while a picked image is clipped and uploaded.
     */
    Dialog selectDialog;
    /**
     * Each adapter wraps the list instance created next to it in initView. Callbacks only clear
     * and addAll those lists, so the adapters keep seeing the same objects; the lists hold Place
     * items.
     */
    PullDownCommonAdapt provinceAdapt, cityAdapt, areAdapt;
    List<Object> provinces,citys, areas;

    /**
     * Chosen region names and ids, sent as-is on submit. An id of 0 means nothing has been chosen,
     * and the province and city ids are the parent keys for fetching the next level.
     */
    String provideStr,cityStr,areaStr;
    int provideid=0,cityid=0,areaid=0;

    /**
     * managelicenceStr and doorphotoStr hold server-side image references, taken from the company
     * record or an upload result. Submit requires managelicenceStr; takePhotoPathStr is the camera
     * output path, deleted once clipping returns.
     */
    String takePhotoPathStr,managelicenceStr,doorphotoStr;
    /**
     * Last clipped image; it is deleted when its upload fails or after a successful submit.
     */
    File file;
    /**
     * ismanagelicence picks the upload target: 1 is the business licence, 0 the store photo.
     * ismine comes from the intent (-1 when absent); 1 hides the login link and changes the
     * success extra.
     */
    int ismanagelicence,ismine;
    String cliPath;
    /**
     * Written by showPlaceDialog and read when a region request returns, to pick which of the
     * three lists to refill.
     */
    int getprovinceCityArea = 0; // 0是获取省份 1是获取城市2是获取区县

    /**
     * Parsed from the business-card JSON in initdata and used by setvalue only as a fallback,
     * always taking the first entry. They stay null when there is no card data.
     */
    List<BusinessCardRecognition> emails, nameArray;
    List<BusinessCardRecognitionTel> telArray;
    List<BusinessCardRecognitionAddress> addressArray;
    List<BusinessCardOrganization> organizations;

    Dialog registerCompany;

    Companyinfo companyinfo;
    UserBean userBean;
    PreferencesUtils preferencesUtils;

    /**
     * Guards against sending twice. Each validation failure and each request error or failure
     * resets it; success finishes the activity instead.
     */
    boolean isLoading = false;

    View rl_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_submit_authentication);

        preferencesUtils = new PreferencesUtils(this);

        // initdata must run before initView, because it reads ismine, which initView uses to hide
        // the login link.
        initdata();
        initView();
        // Stored user JSON; when it is absent userBean is null, no server lookup happens and only
        // card data can pre-fill the form.
        userBean = (UserBean) GsonUtil.getPerson(
                PreferencesUtils.getData(this, "REGISTER_FILE_NAME",
                        "USER_KEY"), UserBean.class);
        // Runs after initView because setvalue writes into the views that method binds.
        getValidityCompanyInfo();


    }

    private void initdata() {

        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("公司信息");
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ismine = getIntent().getIntExtra("ismine", -1);

        // The card JSON is expected to hold email, formatted_name, telephone, address and
        // organization arrays. Each one is parsed into its own bean list.
        String resultStr = ((BaseApplication) getApplication()).visiting_card_data;
        if (!StringUtil.isEmpty(resultStr)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultStr);
            String emailStr = jsonObject.getString("email");
            emails = com.alibaba.fastjson.JSONObject.parseArray(emailStr, BusinessCardRecognition.class);
            String formattedNameStr = jsonObject.getString("formatted_name");
            nameArray = com.alibaba.fastjson.JSONObject.parseArray(formattedNameStr, BusinessCardRecognition.class);
            String telephoneStr = jsonObject.getString("telephone");
            telArray = com.alibaba.fastjson.JSONObject.parseArray(telephoneStr, BusinessCardRecognitionTel.class);
            String addressStr = jsonObject.getString("address");
            addressArray = com.alibaba.fastjson.JSONObject.parseArray(addressStr, BusinessCardRecognitionAddress.class);
            organizations = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("organization"), BusinessCardOrganization.class);

        }
    }

    /**
     * With a user, the company record is fetched by userXpartsId and setvalue runs inside
     * onSuccess; onError and onFailure only close the dialog and do not call setvalue. Without a
     * user, setvalue runs at once with card data alone.
     */
    private void getValidityCompanyInfo() {

        if (userBean != null) {
            showLoadDialog("请稍候...");
            okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.getCompanyInfo(userBean.userXpartsId)), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    // companyinfo may be null here; setvalue checks for that and falls back to the
                    // card lists.
                    companyinfo = result.getPerson("companyinfo", Companyinfo.class);
                    List<EnterpriseCertificationImageView> enterpriseCertifications = result.getPersons("CREDENTIALS", EnterpriseCertificationImageView.class);
                    setvalue();
                    if (enterpriseCertifications != null && enterpriseCertifications.size() > 0) {
                        for (EnterpriseCertificationImageView enterpriseCertificationImageView :
                                enterpriseCertifications) {
                            // Credential type 0 fills the licence slot and type 1 the store slot;
                            // other types are ignored. A later entry of the same type overwrites
                            // an earlier one, both in the image and in the stored reference.
                            if (enterpriseCertificationImageView.type == 0) {
                                ImageLoaderUtil.loadDefaultImage(enterpriseCertificationImageView.imgurl,
                                        ivEnterpriceBusinessLince);
                                managelicenceStr = enterpriseCertificationImageView.imgurl;
                            } else if (enterpriseCertificationImageView.type == 1) {
                                ImageLoaderUtil.loadDefaultImage(enterpriseCertificationImageView.imgurl,
                                        ivEnterpriceStore);
                                doorphotoStr = enterpriseCertificationImageView.imgurl;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    if (result != null) {
                        ToastUtil.showToast(SubmitAuthenticationActivity.this, result.Message);
                    }
                }
            });
        } else {
            setvalue();
        }

    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);

        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCity.setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);

        etEnterpriceAddress=(EditText) findViewById(R.id.et_enterprice_address);
        etEnterpriceContactName=(EditText) findViewById(R.id.et_enterprice_contact_name);
        etEnterpriceTel=(EditText) findViewById(R.id.et_enterprice_tel);
        etEnterpriceContactEmail=(EditText) findViewById(R.id.et_enterprice_contact_email);
        etOrganizeCode=(EditText) findViewById(R.id.et_organize_code);
        ivEnterpriceBusinessLince=(ImageView) findViewById(R.id.iv_enterprice_business_lince);
        ivEnterpriceBusinessLince.setOnClickListener(this);
        ivEnterpriceStore=(ImageView) findViewById(R.id.iv_enterprice_store);
        ivEnterpriceStore.setOnClickListener(this);


        findViewById(R.id.tv_enterprice_save_next).setOnClickListener(this);

        //商户登陆
        TextView tvLogin=(TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);

        // The lists are created before any dialog can open, so region callbacks never see null
        // lists.
        provinces = new ArrayList<>();
        provinceAdapt = new PullDownCommonAdapt(this, provinces);
        citys = new ArrayList<>();
        cityAdapt = new PullDownCommonAdapt(this, citys);
        areas = new ArrayList<>();
        areAdapt = new PullDownCommonAdapt(this, areas);


        if (ismine == 1) {
            tvLogin.setVisibility(View.GONE);
        }

    }

    /**
     * For each field, a non-empty server value wins; otherwise the first recognised card entry is
     * used; otherwise the field is left untouched.
     */
    private void setvalue() {
        if (companyinfo != null && !StringUtil.isEmpty(companyinfo.companyman)) {
            etEnterpriceContactName.setText(companyinfo.companyman);
        } else if (nameArray != null && nameArray.size() > 0) {
            BusinessCardRecognition businessCardRecognition = nameArray.get(0);
            etEnterpriceContactName.setText(businessCardRecognition.item);
        }

        if (companyinfo != null && !StringUtil.isEmpty(companyinfo.address)) {
            etEnterpriceAddress.setText(companyinfo.address);
        } else if (addressArray != null && addressArray.size() > 0) {
            BusinessCardRecognitionAddress businessCardRecognitionAddress = addressArray.get(0);
            etEnterpriceAddress.setText(businessCardRecognitionAddress.item.street);
        }

        // The card phone is only tried when the server has no telephone. If the server value
        // exists but fails IsValidMobileNo, the field stays blank and the card number is not used.
        if (companyinfo != null && !StringUtil.isEmpty(companyinfo.telephone)
                ) {
            if (StringUtil.IsValidMobileNo(companyinfo.telephone)) {
                etEnterpriceTel.setText(companyinfo.telephone);
            }
        } else if (telArray != null && telArray.size() > 0) {
            BusinessCardRecognitionTel businessCardRecognition = telArray.get(0);
            if (StringUtil.IsValidMobileNo(businessCardRecognition.item.number)) {


                etEnterpriceTel.setText(businessCardRecognition.item.number);
            }
        }

        if (companyinfo != null && !StringUtil.isEmpty(companyinfo.email)
                ) {
            etEnterpriceContactEmail.setText(companyinfo.email);
        } else if (emails != null && emails.size() > 0) {
            BusinessCardRecognition businessCardRecognition = emails.get(0);
            etEnterpriceContactEmail.setText(businessCardRecognition.item);
        }

        if (companyinfo != null && !StringUtil.isEmpty(companyinfo.companyname)) {
            etName.setText(companyinfo.companyname);
        } else if (organizations != null && organizations.size() > 0) {
            etName.setText(organizations.get(0).item.name);
        }

        // Region ids arrive as strings and go through parseDouble then an int cast, so "330100"
        // becomes 330100.0 and then 330100.
        if (companyinfo != null) {
            cityStr = companyinfo.city;
            cityid = (int) StringUtil.parseDouble(companyinfo.cityid);
            provideid = (int) StringUtil.parseDouble(companyinfo.provideid);
            provideStr = companyinfo.provide;
            areaStr = companyinfo.area;
            areaid = (int) StringUtil.parseDouble(companyinfo.areaid);

            // Labels are only overwritten when the server has a name, so empty values keep
            // whatever the layout shows.
            if (!StringUtil.isEmpty(provideStr)) {
                tvProvince.setText(provideStr);
            }
            if (!StringUtil.isEmpty(areaStr)) {
                tvArea.setText(areaStr);
            }
            if (!StringUtil.isEmpty(cityStr)) {
                tvCity.setText(cityStr);
            }
        }


    }


    /**
     * 获取省、市或区县列表
     */
    private void getProvinceCitiesForList(final String provideIdStr) {
        // An empty id asks for provinces; otherwise the id is the parent province or city. The
        // response "table" rows go into the list chosen by getprovinceCityArea when the callback
        // runs, not when the request was made.
        showLoadDialog("请稍候...");

        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage
                .getProvinceCitiesForList(provideIdStr)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();

                if (getprovinceCityArea == 0) {
                    provinces.clear();
                    provinceAdapt.notifyDataSetChanged();
                } else if (getprovinceCityArea == 1) {
                    citys.clear();
                    cityAdapt.notifyDataSetChanged();
                } else if (getprovinceCityArea == 2) {
                    areas.clear();
                    areAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Place> list = result.getPersons("table", Place.class);

                // A successful but empty or null table leaves the current list as it was, whereas
                // onError and onFailure clear it.
                if (list != null && list.size() > 0 && getprovinceCityArea == 0) {
                    provinces.clear();
                    provinces.addAll(list);
                    provinceAdapt.notifyDataSetChanged();
                } else if (list != null && list.size() > 0 && getprovinceCityArea == 1) {
                    citys.clear();
                    citys.addAll(list);
                    cityAdapt.notifyDataSetChanged();
                } else if (list != null && list.size() > 0 && getprovinceCityArea == 2) {
                    areas.clear();
                    areas.addAll(list);
                    areAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();

                if (getprovinceCityArea == 0) {
                    provinces.clear();
                    provinceAdapt.notifyDataSetChanged();
                } else if (getprovinceCityArea == 1) {
                    citys.clear();
                    cityAdapt.notifyDataSetChanged();
                } else if (getprovinceCityArea == 2) {
                    areas.clear();
                    areAdapt.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_area:
                showPlaceDialog(2);
                break;
            case R.id.tv_province:
                showPlaceDialog(0);
                break;
            case R.id.tv_city:
                showPlaceDialog(1);
                break;
            case R.id.iv_enterprice_store:
            case R.id.iv_enterprice_business_lince:

                // The target slot is recorded before the chooser opens, because addUpload reads it
                // later, after camera or gallery and clipping return.
                if (v.getId() == R.id.iv_enterprice_store) {
                    ismanagelicence = 0;
                } else if(v.getId()==R.id.iv_enterprice_business_lince) {
                    ismanagelicence = 1;
                }
                selectDialog = MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String select) {
                        if (select == "拍照") {
                            // A unique name per shot, such as img_<millis>.jpg. The returned path
                            // is kept so onActivityResult can pass it to the clip screen and
                            // delete it afterwards.
                            String imageFileName = "img_" + System.currentTimeMillis()
                                    + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(SubmitAuthenticationActivity.this, imageFileName);
                        } else if (select == "相册") {
                            ImageUtil.choosePhoto(SubmitAuthenticationActivity.this);
                        }
                    }
                });
                break;
            case R.id.tv_login:
                //商家登陆

                Intent intent = new Intent(this, LoginActivity.class);
                // SINGLE_TOP together with CLEAR_TOP brings back an existing LoginActivity and
                // closes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            case R.id.tv_enterprice_save_next:
                // A repeated tap while a submit is in flight only shows the loading dialog again.
                if (isLoading) {
                    showLoadDialog();
                    return;
                }
                isLoading = true;
                submitAuthentication();

                break;
            default:
                break;
        }
    }

    /**
     * Checked in this order, stopping at the first failure: a name that is not empty and does not
     * pass as a mobile number; a phone number; an uploaded licence; a contact name. Address,
     * email, organisation code, store photo and region are optional; unchosen regions are sent as
     * id 0 with null names.
     */
    private void submitAuthentication() {

        String etNameStr = etName.getText().toString();
        String  contactNameStr = etEnterpriceContactName.getText().toString();
        String emailStr = etEnterpriceContactEmail.getText().toString();
        String telStr = etEnterpriceTel.getText().toString();

        if (StringUtil.isEmpty(etNameStr)) {
            ToastUtil.showToast(SubmitAuthenticationActivity.this, "汽修厂名称不能为空");
            isLoading = false;
            return;
        }else if (StringUtil.IsValidMobileNo(etNameStr)) {
            ToastUtil.showToast(SubmitAuthenticationActivity.this, "企业名称无效，请重新输入");
            isLoading = false;
            return;
        }

        if (StringUtil.isEmpty(telStr)) {
            ToastUtil.showToast(SubmitAuthenticationActivity.this, "手机号不能为空");
            isLoading = false;
            return;
        }

        if (StringUtil.isEmpty(managelicenceStr)) {
            ToastUtil.showToast(SubmitAuthenticationActivity.this, "请上传营业执照");
            isLoading = false;
            return;
        }
        if (StringUtil.isEmpty(contactNameStr)) {
            ToastUtil.showToast(SubmitAuthenticationActivity.this, "联系人不能为空");
            isLoading = false;
            return;
        }

        showLoadDialog("提交企业信息中...");
        Param param = new Param("CompanyAction.RegisterNewCompany");
        param.setParameter("ftype", 1);
        param.setParameter("companyname", etNameStr);
        param.setParameter("provideid", provideid);
        param.setParameter("provide", provideStr);
        param.setParameter("city", cityStr);
        param.setParameter("cityid", cityid);
        param.setParameter("area", areaStr);
        param.setParameter("areaid", areaid);
        param.setParameter("address", etEnterpriceAddress.getText().toString());
        param.setParameter("employeeqty", 0);
        param.setParameter("telephone", telStr);
        param.setParameter("organizationcode", etOrganizeCode.getText().toString());
        param.setParameter("managelicence", managelicenceStr);
        param.setParameter("doorphotos", doorphotoStr);
        param.setParameter("companyman", contactNameStr);
        param.setParameter("email", emailStr);
        param.setParameter("ispass", 2);

        // Without a stored user, the request carries no dcUserId or key.
        if (userBean != null) {
            param.setParameter("dcUserId", userBean.id);
            param.setParameter("key", userBean.userXpartsId);
        }
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.submitAuthentication(param)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                Intent intent = new Intent(SubmitAuthenticationActivity.this, RegisterSucessActivity.class);


                // The success screen gets 2 when opened with ismine 1, and 1 otherwise.
                if (ismine == 1) {
                    intent.putExtra("authentication", 2);
                } else {
                    intent.putExtra("authentication", 1);
                }

                // After the server accepts the form the local clipped copy is no longer needed;
                // managelicenceStr already holds the uploaded reference.
                if (file != null) {
                    file.delete();
                }
                // The name is read again from the field rather than from etNameStr, so it reflects
                // the text at callback time.
                intent.putExtra("COMPANY_KEY", etName.getText().toString());
                startActivity(intent);


                SubmitAuthenticationActivity.this.finish();

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(SubmitAuthenticationActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(SubmitAuthenticationActivity.this, "网络异常，请稍候再试！");
                }

            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both camera and gallery results lead to ClipPictureActivity with a 1.0 clip ratio. Only
        // the clip result (code 3) starts an upload.
        if (resultCode == RESULT_OK) {
            // Request codes REQUEST_CAMERA and REQUEST_GALLERY are issued by
            // ImageUtil.takePhoto and ImageUtil.choosePhoto. 3 is the clip screen started below.
            if (requestCode == ImageUtil.REQUEST_CAMERA) {
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                }
            } else if (requestCode == ImageUtil.REQUEST_GALLERY) {
                if (data != null) {
                    // The gallery Uri must resolve to a local file path, because the clip screen
                    // is given a path; a Uri that yields an empty path is dropped silently.
                    Uri selectedImage = data.getData();


                    if (!StringUtil.isEmpty(selectedImage)) {
                        String localPath = ImageUtil.uriConverToPath(
                                this, selectedImage);
                        if (!StringUtil.isEmpty(localPath)) {
                            Intent intent = new Intent(this, ClipPictureActivity.class);
                            intent.putExtra("path", localPath);
                            intent.putExtra("clipRatio", 1.0);
                            startActivityForResult(intent, 3);
                        }
                    }
                }

            } else if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        cliPath = path;
                        if (!StringUtil.isEmpty(cliPath)) {
                            // The unclipped camera original is removed once a clipped copy exists;
                            // a gallery source file is never deleted here.
                            if (!StringUtil.isEmpty(takePhotoPathStr)) {
                                FileHelper.deleteFile(takePhotoPathStr);
                            }
                            addUpload();
                        }
                    }

                }
            }

        }


    }

    /**
     * Uploads the clipped file. On success it shows the local bitmap in the slot chosen by
     * ismanagelicence and stores the "table" value from result.Message as that slot's reference.
     * On error or failure it deletes the file and shows a retry toast, leaving the previous
     * reference in place.
     */
    private void addUpload() {
        file = new File(cliPath);
        if (file != null) {
            okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, new Parametere("fileName",
                    file.getAbsolutePath())), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (file != null) {
                        file.delete();
                    }
                    ToastUtil.showToast(SubmitAuthenticationActivity.this, "上传失败,请重试");
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    if (ismanagelicence == 1) {
                        ivEnterpriceBusinessLince.
                                setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        managelicenceStr = JsonUtil.getJsonValueByKey(result.Message, "table");
                    } else {
                        ivEnterpriceStore.
                                setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        doorphotoStr = JsonUtil.getJsonValueByKey(result.Message, "table");
                    }

                    // The chooser is only closed when the activity is still alive, since the
                    // upload can finish after the user has left.
                    if (selectDialog != null && !isFinishing()) {
                        selectDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (file != null) {
                        file.delete();
                    }
                    ToastUtil.showToast(SubmitAuthenticationActivity.this, "上传失败,请重试");
                }
            });
        }
    }


    /**
     * Sets the level that later responses will fill, binds that level's adapter and starts the
     * fetch. Opening the city dialog with no province chosen queries with "0", and the area dialog
     * without a city does the same.
     */
    public void showPlaceDialog(int provide) {
        getprovinceCityArea = provide;
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_area_list, null);
        ListView lvArea = (ListView) view.findViewById(R.id.lv_area);
        final Dialog dialog = new Dialog(this, R.style.alertView);
        dialog.setContentView(view);
        if (provide == 0) {
            lvArea.setAdapter(provinceAdapt);
            getProvinceCitiesForList("");
        } else if (provide == 1) {
            lvArea.setAdapter(cityAdapt);
            getProvinceCitiesForList(provideid + "");
        } else if (provide == 2) {
            // The area list is fetched with the selected city id. Selecting a new province clears
            // cityid and areaid. Selecting a new city does not reset areaid.
            getProvinceCitiesForList(cityid + "");
            lvArea.setAdapter(areAdapt);
        }
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // provide is captured by this listener. Each dialog writes to the level it was
                // opened for (a new province also clears city and area), even if
                // getprovinceCityArea has changed since.
                if (provide == 0) {
                    Place place = (Place) provinces.get(position);
                    // Re-picking the same province keeps the city and area; for example, with
                    // provideid 33, choosing dicid 33 keeps them, while choosing 32 resets both to
                    // 0 and blank.
                    if (place.dicid != provideid) {
                        cityid = 0;
                        cityStr = null;
                        tvCity.setText("");
                        areaid = 0;
                        areaStr = null;
                        tvArea.setText("");
                    }
                    provideid = place.dicid;
                    provideStr = place.dicname;
                    tvProvince.setText(place.dicname);

                } else if (provide == 1) {
                    Place place = (Place) citys.get(position);
                    cityid = place.dicid;
                    cityStr = place.dicname;
                    tvCity.setText(place.dicname);

                } else if (provide == 2) {
                    Place place = (Place) areas.get(position);
                    areaid = place.dicid;
                    areaStr = place.dicname;
                    tvArea.setText(place.dicname);

                }
                dialog.dismiss();

            }

        });


        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dialog spans the screen width minus the dip2px value for 16, and is anchored to the
        // bottom with a slide animation style.
        lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(SubmitAuthenticationActivity.this, 16);
        mWindow.setGravity(Gravity.BOTTOM); // dialog 显示在屏幕底部
        mWindow.setWindowAnimations(R.style.dialogAnim);
        mWindow.setAttributes(lp);
        dialog.show();
    }

}
