/*
 * Loads a store's profile and its images from the server, shows them in an editable form with a
 * map marker for the store location, and posts edits back. loadData fills companyBean and the two
 * image lists, or onCreate restores them from the saved bundle. fillData then copies the bean into
 * the views and either centres the map on the stored coordinate or starts a single location fix.
 * Map taps, POI taps and location fixes all go through mapAddOverlay, which rewrites
 * companyBean.coordinate and asks the geocoder for an address to show in an info window. Before
 * any picture is picked, isWechatCode, isStore and position are set, and onActivityResult routes
 * the camera, gallery or crop result by those flags. submit uploads each local image, swaps in the
 * returned URLs, and then calls itself again to post the form.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.CompanyInformationPhotoImageAdapter;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.modle.CompanyBean;
import com.synetec.keepcarhelp.modle.ImageBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.GridView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @描述: 门店管理
 */
public class CompanyInformationActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Bundle keys for the storefront photo list and the certificate list, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String DOORPHOTOS = "doorphotos";
    private static final String CERTIFICATION = "certification";

    private EditText et_stores_description;//产品描述
    private TextView tv_province;//省份
    private TextView tv_city;//城市
    private TextView tv_qu;
    private EditText et_supply_adresss_detail;//详细地址
    private EditText et_linkman_name;//联系人
    private EditText et_linkman_phone;//联系电话
    private GridView4ScrollView gridview_stores_image;//门店照片
    private CompanyInformationPhotoImageAdapter storesImageAdapter;
    /**
     * Backing list of storesImageAdapter, which is built over this list object in init. Code here
     * only adds or edits entries in place and then notifies the adapter.
     */
    private ArrayList<ImageBean> storesImagesData;
    private EditText et_service_phone;//服务电话
    private EditText et_wechat_number;//微信公众号
    private ImageView iv_wechat_code;//微信公众号二维码
    private EditText et_store_ad;//门店形象宣传视频地址
    private GridView4ScrollView gridview_stores_certification;//证件照
    private CompanyInformationPhotoImageAdapter storesCertificationAdapter;
    /**
     * After loadData it holds one entry per certificate type: 0 business licence and 2 repair
     * permit. An entry with an empty imgurl is a placeholder for a certificate the server does not
     * have.
     */
    private ArrayList<ImageBean> storesCertificationData;

    private ScrollView scrollview;//布局
    private TextView tv_description_number;//描述：剩余字符

    /**
     * Labels of the picture-source dialog. Index 0 (camera) and index 1 (gallery) must stay in
     * line with the positions tested in initTypeDialog's item handler.
     */
    private ArrayList<String> mTypeData;  //取照片方式的集合
    /**
     * Built lazily once by initTypeDialog and reused for every later picker request.
     */
    private Dialog mTypeDialog;

    /**
     * Configured by initLocation and started on demand. MyLocationListener stops it again after
     * the first fix it delivers.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Marker bitmap, created from a resource by whichever map method needs it first and reused
     * after that.
     */
    BitmapDescriptor mCurrentMarker;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private MarkerOptions options;
    /**
     * Reverse geocoder. Its answers arrive in onGetReverseGeoCodeResult because init registers
     * this activity as its listener.
     */
    private GeoCoder mSearch = null; // 搜索模块

    /**
     * Selected province, city and district ids, where 0 means nothing selected. onClick relies on
     * the 0 value to refuse a city pick before a province, and a district pick before a city.
     */
    int provideIdStr;//省份id
    int cityId;//城市id
    int quyuId;//区域id

    BasisUrlManage basisUrlManage;

    /**
     * Path returned by the crop screen for the most recently cropped image.
     */
    String cariodPath=null;

    /**
     * File the camera was asked to write. After a crop succeeds, this original file is deleted.
     */
    String takePhotoPathStr =null;

    /**
     * Null until loadData or a restored bundle supplies it. Save and onSaveInstanceState skip
     * their work while it is null.
     */
    private CompanyBean companyBean = null;

    /**
     * True when the current pick is for the QR-code image. Such a pick skips cropping and is
     * stored straight into companyBean.microimg.
     */
    private boolean isWechatCode = false;

    /**
     * 哪一张被选中
     */
    private int position = -1;

    /**
     * Together with position, tells onActivityResult whether a picked image belongs to the
     * storefront grid or to the certificate grid.
     */
    private boolean isStore = false;//是否只是门店照片列表

    /**
     * init runs before the restore branch because that branch adds into the lists and adapters
     * init creates. Restored image lists are used only when a bean was saved as well. A bundle
     * holding a null bean falls back to loadData, so the page is fetched again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_information);
        super.onCreate(savedInstanceState);
        setActivityTitle("门店信息");
        basisUrlManage = new BasisUrlManage(this);
        init();
        if (savedInstanceState!=null){
            companyBean = (CompanyBean) savedInstanceState.getSerializable(COMPANY_BEAN);
            ArrayList<ImageBean> doorphotos = (ArrayList<ImageBean>) savedInstanceState.getSerializable(DOORPHOTOS);
            ArrayList<ImageBean> certification = (ArrayList<ImageBean>) savedInstanceState.getSerializable(CERTIFICATION);

            if (companyBean!=null){
                int i = 0;
                // Copies entries one by one into the list the adapter already holds. A missing
                // list in the bundle simply skips its loop.
                for (; doorphotos!=null&&i<doorphotos.size();i++){
                    storesImagesData.add(doorphotos.get(i));
                }
                storesImageAdapter.notifyDataSetChanged();

                for (i = 0; certification!=null&&i<certification.size();i++){
                    storesCertificationData.add(certification.get(i));
                }

                storesCertificationAdapter.notifyDataSetChanged();

                // The restored bean already carries the text the user had typed, because
                // onSaveInstanceState copied the form into it.
                fillData();
            }else {
                //加载数据
                loadData();
            }
        }else {
            //加载数据
            loadData();
        }

    }

    /**
     * @描述: 加载数据
     */
    private void loadData() {
        // Requests the profile. The response carries the company records under "companys" and the
        // images under "imgs", each image tagged with a numeric type.
        showLoadDialog("加载中...");
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, basisUrlManage.getCompanyInformation()), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<CompanyBean> datas = (ArrayList<CompanyBean>) result.getPersons("companys",CompanyBean.class);

                ArrayList<ImageBean> imgs = (ArrayList<ImageBean>) result.getPersons("imgs",ImageBean.class);


                // Only the first company record is used. The image handling below writes into this
                // bean.
                if (datas!=null&&datas.size()>0){
                    companyBean = datas.get(0);
                    fillData();
                }

                if (imgs!=null&&imgs.size()>0){
                    for (int i = 0; i < imgs.size(); i++) {
                        if (!StringUtil.isEmpty(imgs.get(i).imgurl)) {
                            // Type codes handled: 1 storefront photos, stored as one
                            // comma-separated string and split into one grid entry each, with
                            // empty pieces skipped ("u1,,u2" gives two entries). 0 business
                            // licence and 2 repair permit each become one certificate entry, and
                            // the URL is also copied into the bean. 5 is the QR image, loaded
                            // straight into iv_wechat_code. Any other type is ignored.
                            switch (imgs.get(i).type) {
                                case 1://门头照
                                    String[] dataImag = imgs.get(i).imgurl.split(",");
                                    for (int j = 0; dataImag!=null&&j < dataImag.length; j++) {
                                        if (!StringUtil.isEmpty(dataImag[j])) {
                                            storesImagesData.add(new ImageBean(dataImag[j],imgs.get(i).type,"门头照"));
                                        }
                                    }
                                    storesImageAdapter.notifyDataSetChanged();
                                    break;
                                case 0://营业执照
                                    storesCertificationData.add(new ImageBean(imgs.get(i).imgurl,imgs.get(i).type,"营业执照"));
                                    companyBean.managelicence = imgs.get(i).imgurl;
                                    break;
                                case 2://维修许可证
                                    storesCertificationData.add(new ImageBean(imgs.get(i).imgurl,imgs.get(i).type,"维修许可证"));
                                    companyBean.repairlicence = imgs.get(i).imgurl;
                                    break;
                                case 5://微信二维码
                                    companyBean.microimg = imgs.get(i).imgurl;
                                    ImageLoaderUtil.loadDefaultImage(companyBean.microimg, iv_wechat_code);
                                    break;
                            }
                        }
                    }
                }

                // Guarantees one certificate slot per type. If the server sent no licence or no
                // permit, an entry with an empty URL is appended, which the certificate click
                // listener later lets the user fill. Example: only a licence came back, so the
                // list ends as [licence, empty permit].
                boolean isHaveBusinessLicence = false;//是否还有营业执照
                boolean isHaveRepairPermit = false;//是否还有维修许可证

                for (int i = 0; storesCertificationData!=null&&i < storesCertificationData.size(); i++) {
                    if(storesCertificationData.get(i).type==0){
                        isHaveBusinessLicence = true;
                    }else if(storesCertificationData.get(i).type==2){
                        isHaveRepairPermit = true;
                    }
                }

                if(!isHaveBusinessLicence){
                    storesCertificationData.add(new ImageBean("",0,"营业执照"));
                }

                if(!isHaveRepairPermit){
                    storesCertificationData.add(new ImageBean("",2,"维修许可证"));
                }

                storesCertificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CompanyInformationActivity.this, result.Message);
            }
        });
    }

    /**
     * @描述: 填充数据
     */
    private void fillData() {
        // Copies the bean into the form. An empty provideid, cityid or areaid leaves the matching
        // int id as it was.
        if(null!=companyBean){

            et_stores_description.setText(StringUtil.parseEmpty(companyBean.productdesc));//产品描述
            tv_province.setText(StringUtil.parseEmpty(companyBean.provide));//省份

            // Ids arrive as strings and are parsed into the ints used by the pickers and by the
            // save call.
            if(!StringUtil.isEmpty(companyBean.provideid))
            provideIdStr = Integer.valueOf(companyBean.provideid);

            tv_city.setText(StringUtil.parseEmpty(companyBean.city));//城市

            if(!StringUtil.isEmpty(companyBean.cityid))
            cityId = Integer.valueOf(companyBean.cityid);

            tv_qu.setText(StringUtil.parseEmpty(companyBean.area));

            if(!StringUtil.isEmpty(companyBean.areaid))
            quyuId = Integer.valueOf(companyBean.areaid);

            et_supply_adresss_detail.setText(StringUtil.parseEmpty(companyBean.address));//详细地址
            et_linkman_name.setText(StringUtil.parseEmpty(companyBean.companyman));//联系人
            et_linkman_phone.setText(StringUtil.parseEmpty(companyBean.telephone));//联系电话
            et_service_phone.setText(StringUtil.parseEmpty(companyBean.servicestel));//服务电话
            et_wechat_number.setText(StringUtil.parseEmpty(companyBean.microsignal));//微信公众号
            et_store_ad.setText(StringUtil.parseEmpty(companyBean.videourl));//门店形象宣传视频地址

            // coordinate is stored as "longitude,latitude", which is how mapAddOverlay writes it,
            // so the two parts are passed swapped. For "121.5,31.2" the map centres at latitude
            // 31.2, longitude 121.5. A missing value, fewer than two parts, or "0,0" starts a
            // location fix instead.
            if(!StringUtil.isEmpty(companyBean.coordinate)){
                String[] point = companyBean.coordinate.split(",");
                if(point.length>=2 && (Double.valueOf(point[0]) != 0.0 || Double.valueOf(point[1]) != 0.0)){
                    setDataLocation(Double.valueOf(point[1]),Double.valueOf(point[0]));
                }else{
                    mLocationClient.start();
                }
            }else{
                mLocationClient.start();
            }

            //加载微信二维码图片
            if (!StringUtil.isEmpty(companyBean.microimg)) {
                if (StringUtil.isContain(companyBean.microimg,"http")) {
                    ImageLoaderUtil.loadDefaultImage(companyBean.microimg, iv_wechat_code);
                } else {
                    ImageLoaderUtil.loadDefaultImage("file://" + companyBean.microimg, iv_wechat_code);
                }
            }


        }

    }

    /**
     * Sets up the location client and the geocoder, then finds the views and wires the listeners.
     * Everything else that touches the image lists, the adapters or the map depends on this having
     * run.
     */
    private void init() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        initLocation();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mapView = (MapView) findViewById(R.id.mapview);//地图控件
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // The listener sits on the map's first child view. While a finger is down, the enclosing
        // ScrollView is told not to intercept, so a drag pans the map instead of scrolling the
        // page; ACTION_UP hands control back. Returning false leaves the event to the map itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }else{
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(this);//保存按钮
        //门店基本信息
        et_stores_description = (EditText) findViewById(R.id.et_stores_description);//产品描述
        tv_province = (TextView) findViewById(R.id.tv_province);//省份
        tv_city = (TextView) findViewById(R.id.tv_city);//城市
        tv_qu = (TextView) findViewById(R.id.tv_qu);//区域
        et_supply_adresss_detail = (EditText) findViewById(R.id.et_supply_adresss_detail);//详细地址

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_qu.setOnClickListener(this);

        findViewById(R.id.iv_map_my).setOnClickListener(this);

        //法人信息
        et_linkman_name = (EditText) findViewById(R.id.et_linkman_name);//联系人
        et_linkman_phone = (EditText) findViewById(R.id.et_linkman_phone);//联系电话
        //门店照片
        gridview_stores_image = (GridView4ScrollView) findViewById(R.id.gridview_stores_image);//门店照片
        storesImagesData = new ArrayList<ImageBean>();
        storesImageAdapter = new CompanyInformationPhotoImageAdapter(this, storesImagesData);
        storesImageAdapter.setType(1);
        gridview_stores_image.setAdapter(storesImageAdapter);
        //微信公众号
        et_service_phone = (EditText) findViewById(R.id.et_service_phone);//服务电话
        et_wechat_number = (EditText) findViewById(R.id.et_wechat_number);//微信
        iv_wechat_code = (ImageView) findViewById(R.id.iv_wechat_code);//微信二维码
        iv_wechat_code.setOnClickListener(this);

        et_store_ad = (EditText) findViewById(R.id.et_store_ad);
        //证件照
        gridview_stores_certification = (GridView4ScrollView) findViewById(R.id.gridview_stores_certification);//证件照
        storesCertificationData = new ArrayList<ImageBean>();
        storesCertificationAdapter = new CompanyInformationPhotoImageAdapter(this, storesCertificationData);
        gridview_stores_certification.setAdapter(storesCertificationAdapter);


        // Any storefront cell opens the picker. The tapped position is kept on the activity
        // because the picked image only arrives later in onActivityResult.
        gridview_stores_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isWechatCode = false;
                isStore = true;//是门店照片列表，添加图片用的是门店照片
                CompanyInformationActivity.this.position = position;
                initTypeDialog();
            }
        });

        // Only an empty certificate slot opens the picker: a type 2 slot while the bean has no
        // repair permit URL, or a type 0 slot while it has no licence URL (&& binds tighter than
        // ||). Taps on a certificate that already has a URL in the bean do nothing.
        gridview_stores_certification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(StringUtil.isEmpty(companyBean.repairlicence) && storesCertificationData.get(position).type == 2
                        || StringUtil.isEmpty(companyBean.managelicence) && storesCertificationData.get(position).type == 0){//新添加的不是门店照片的图片加图标点击事件
                    isWechatCode = false;
                    isStore = false;//不是门店照片列表，添加图片用的是资格证等
                    CompanyInformationActivity.this.position = position;
                    initTypeDialog();
                }
            }
        });

        mTypeData = new ArrayList<String>();
        mTypeData.add("相机拍照");
        mTypeData.add("从手机相册选择");

        scrollview= (ScrollView) findViewById(R.id.scrollview);//布局
        //门店描述框
        et_stores_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }else{
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        tv_description_number = (TextView) findViewById(R.id.tv_description_number);//剩余字符

        et_stores_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200; for example, 35 characters give "35/200".
                // The watcher only displays the count.
                tv_description_number.setText(s.length() + "" + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 显示地图定位
     */
    private void setLocation(BDLocation location) {
        // Centres on a live location fix. Accuracy comes from the fix radius, the direction is
        // fixed at 100, and FOLLOWING mode with the marker bitmap makes the map follow that point.
        mBaiduMap = mapView.getMap();//地图

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Both plain map taps and POI taps move the marker and start a new address lookup through
        // mapAddOverlay.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                mapAddOverlay(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mapAddOverlay(mapPoi.getPosition());
                return false;
            }
        });

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Removes earlier overlays before the new location data is set.
        mBaiduMap.clear();
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        if (mCurrentMarker == null) {
            mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.iv_map_point);
        }

        // 地图加覆盖物
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        // Placing the marker also stores this fix into companyBean.coordinate, so saving without
        // any tap keeps the device position.
        mapAddOverlay(new LatLng(location.getLatitude(), location.getLongitude()));
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
    }
    /**
     * Like setLocation, but for a stored coordinate: x is latitude and y is longitude, and
     * accuracy is 0 because there is no fix radius. It does not clear the map itself;
     * mapAddOverlay does that.
     */
    private void setDataLocation(Double x,Double y) {
        mBaiduMap = mapView.getMap();//地图
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapAddOverlay(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mapAddOverlay(mapPoi.getPosition());
                return false;
            }
        });
        // 构造定位数据

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(x)
                .longitude(y).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        if (mCurrentMarker == null) {
            mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.iv_map_point);
        }

        // 地图加覆盖物
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        mapAddOverlay(new LatLng(x, y));
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
    }
    /**
     * 添加覆盖物
     */
    private void mapAddOverlay(LatLng point) {

        // Every tap or fix overwrites the bean's coordinate in "longitude,latitude" form, and
        // submit() sends that value. Before the company data loads there is no bean to update.
        if(companyBean!=null)
        companyBean.coordinate = point.longitude+","+point.latitude;//点坐标
        // Keeps a single marker: all overlays are removed before the new one is added.
        mBaiduMap.clear();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 地图加覆盖物
        if (mCurrentMarker == null) {
            mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.iv_map_point);
        }

        options = new MarkerOptions().position(point).icon(mCurrentMarker);
        // Starts an asynchronous address lookup for the point. onGetReverseGeoCodeResult shows the
        // answer in an info window.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        mBaiduMap.addOverlay(options);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
    }
    /**
     * 设置相关参数
     */
    private void initLocation() {
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();

        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标类型 gcj02
        SDKInitializer.setCoordType(CoordType.GCJ02);
        // A 1000 ms period would repeat fixes. MyLocationListener stops the client on the first
        // result, though, so each start() ends after one fix.
        int span = 1000;

         // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(span);

        // 可选，设置是否需要地址信息，默认不需要
         option.setIsNeedAddress(true);

        // 可选，默认false,设置是否使用gps
         option.setOpenGps(true);

        // 可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
         option.setLocationNotify(true);

        // 可选，设置是否需要位置描述
         option.setIsNeedLocationDescribe(true);

        // 可选，默认false，设置是否需要POI结果，可以在BDLocation对象中获取POI信息
         option.setIsNeedLocationPoiList(true);

        // 可选，设置stop时是否不杀死定位服务进程
         option.setIgnoreKillProcess(false);
        // 可选，设置是否收集CRASH信息
         option.SetIgnoreCacheException(false);
        // 可选，设置是否需要过滤GPS仿真结果
         option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }
    /**
     * Save is ignored until the profile has loaded. Each cascade picker gets a parent id and a
     * tag: 0 with parent 0 for provinces, 1 with the province id for cities, 2 with the city id
     * for districts. The tag decides which field the choice fills.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save://保存
                if(companyBean!=null){//修改
                    submit();
                }
                break;
            case R.id.iv_map_my://我的位置
                // Asks for a fresh fix. The listener moves the marker to it and stops the client
                // again.
                mLocationClient.start();
                break;
            case R.id.iv_wechat_code://微信二维码
                isWechatCode = true;
                initTypeDialog();
                break;
            case R.id.tv_province: {//省份选择
                getProviceOrCityOrPlace(0, v, 0,1);
            }
            break;
            case R.id.tv_city: {//城市选择
                if (provideIdStr == 0) {
                    ToastUtil.showToast(this, "请先选择省");
                } else {
                    getProviceOrCityOrPlace(provideIdStr, v, 1,2);
                }
            }
            break;
            case R.id.tv_qu: {//区域选择
                if (cityId == 0 || provideIdStr == 0) {
                    ToastUtil.showToast(this, "请先选择市");
                } else {
                    getProviceOrCityOrPlace(cityId, v, 2,3);
                }
            }
            break;
        }
    }

    /**
     * These three overrides forward the activity's resume, pause and destroy to the map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Stops the client on the first fix, so the periodic scan does not keep moving a marker
         * the user may have placed. runOnUiThread makes the map update run on the main thread,
         * whatever thread delivers the callback.
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {

            mLocationClient.stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLocation(location);
                }
            });
        }
    }
    /**
     * @描述: 获取省、市、区
     */
    private void getProviceOrCityOrPlace(int provideId, final View view, final int tag,int i) {
        // Fetches the children of provideId, listed under "table", and shows them in a popup at
        // the bottom of the screen. Nothing is shown when that list is null.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, CommonBase.getCompanyInformationSSQList(this, provideId)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Place> mList = result.getPersons("table", Place.class);

                if (mList != null) {
                    List<Object> objectList = new ArrayList<Object>();
                    objectList.addAll(mList);
                    SelectPicPopupWindow03 stockEarlyWarnType = new SelectPicPopupWindow03(CompanyInformationActivity.this, 51, objectList, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object model) {
                            Place idNameModel = (Place) model;
                            // Picking a higher level resets the lower levels to id 0 and empty
                            // text, so an old city or district cannot remain under a new province.
                            // Those 0 ids then make onClick ask for the lower levels again.
                            if (tag == 0) {
                                provideIdStr = idNameModel.dicid;
                                tv_province.setText(idNameModel.dicname);
                                cityId = 0;
                                tv_city.setText("");

                                quyuId = 0;
                                tv_qu.setText("");
                            } else if (tag == 1) {
                                cityId = idNameModel.dicid;
                                tv_city.setText(idNameModel.dicname);

                                quyuId = 0;
                                tv_qu.setText("");
                            } else if (tag == 2) {
                                quyuId = idNameModel.dicid;
                                tv_qu.setText(idNameModel.dicname);
                            }
                        }
                    });
                    stockEarlyWarnType.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }
    /**
     * 设置取照片---对话框
     */
    private void initTypeDialog() {
        // The dialog is built once. Its handler only launches the camera or the gallery; the flags
        // set before showing it are read later, in onActivityResult.
        if (mTypeDialog == null) {
            mTypeDialog = DialogUtil.getListDialog(this, new DialogListAdapter(this, mTypeData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        // The timestamped name gives each camera shot its own file. The returned
                        // path is kept so the result handler can find the photo.
                        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                        takePhotoPathStr = ImageUtil.takePhoto(CompanyInformationActivity.this,fileName);
                    } else if (position == 1) {
                        ImageUtil.choosePhoto(CompanyInformationActivity.this);
                    }

                    // Both dismiss and show are guarded by isShowing and isFinishing, so neither
                    // runs twice or on a closing activity.
                    if (mTypeDialog != null && mTypeDialog.isShowing() && !isFinishing()) {
                        mTypeDialog.dismiss();
                    }
                }
            });
        }

        if (mTypeDialog != null && !mTypeDialog.isShowing() && !isFinishing()) {
            mTypeDialog.show();
        }
    }

    /**
     * Request codes: 0 camera, 1 gallery, 3 crop. QR-code picks are used as taken. Storefront
     * photos always go through the crop screen. Certificate photos are cropped when taken with the
     * camera but used uncropped when they come from the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //拍照
            if (requestCode == 0) {
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    if(isWechatCode){//微信二维码
                        companyBean.microimg = takePhotoPathStr;
                        // A camera QR photo is shown from its local file. submit uploads it later
                        // because the path has no "http".
                        ImageLoaderUtil.loadDefaultImage("file://" + companyBean.microimg, iv_wechat_code);
                    }else{
                        Intent intent = new Intent(this, ClipPictureActivity.class);
                        intent.putExtra("path", takePhotoPathStr);
                        startActivityForResult(intent,3);
                    }
                }
            } else if (requestCode == 1) {
                //相册选择
                if (data != null) {
                    // The gallery Uri is turned into a file path. An empty Uri or an empty path
                    // leaves everything unchanged.
                    Uri selectedImage = data.getData();

                    if (!com.synetec.keepcarhelp.util.StringUtil.isEmpty(selectedImage)) {
                        String localPath = ImageUtil.uriConverToPath(getApplicationContext(), selectedImage);

                        if (!com.synetec.keepcarhelp.util.StringUtil.isEmpty(localPath)) {
                            if(isWechatCode){//微信二维码
                                companyBean.microimg = localPath;
                                ImageLoaderUtil.loadDefaultImage("file://" + companyBean.microimg, iv_wechat_code);
                            }else if(isStore){//门店照片
                                Intent intent = new Intent(this, ClipPictureActivity.class);
                                intent.putExtra("path", localPath);
                                startActivityForResult(intent,3);
                            }else{
                                // A position outside the list changes no entry, but the grid is
                                // still refreshed.
                                if(position < storesCertificationData.size()){
                                    storesCertificationData.get(position).imgurl = localPath;
                                }
                                storesCertificationAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (requestCode == 3) {
                //裁剪
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The cropped copy replaces the camera original, which is deleted whenever
                        // a camera path is set.
                        cariodPath = data.getStringExtra("path");
                        if(!StringUtil.isEmpty(cariodPath)){
                            if(!StringUtil.isEmpty(takePhotoPathStr)){
                                FileHelper.deleteFile(takePhotoPathStr);
                            }
                            if(isStore){//门店照片
                                // A position equal to the list size appends a new photo, and any
                                // smaller position replaces that photo. With 3 photos, position 3
                                // appends a fourth and position 1 replaces the second.
                                if(position == storesImagesData.size()){
                                    storesImagesData.add(new ImageBean(cariodPath));
                                }else{
                                    storesImagesData.get(position).imgurl =cariodPath;
                                }
                                storesImageAdapter.notifyDataSetChanged();
                            }else{//证件照
                                if(position < storesCertificationData.size()){
                                    storesCertificationData.get(position).imgurl =cariodPath;
                                    storesCertificationAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bundle key for the company bean, paired with DOORPHOTOS and CERTIFICATION.
     */
    private static final String COMPANY_BEAN = "companyBean";

    /**
     * Copies the current form into the bean so that fillData after a restore shows the user's
     * edits rather than the server copy. It then saves the bean and both image lists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 数据尚未加载时没有门店信息可保存
        if (companyBean != null) {
            companyBean.productdesc = et_stores_description.getText().toString();
            companyBean.companyman = et_linkman_name.getText().toString();
            companyBean.provide = tv_province.getText().toString();
            if(!StringUtil.isEmpty(provideIdStr))
                companyBean.provideid = String.valueOf(provideIdStr);
            companyBean.city = tv_city.getText().toString();
            if(!StringUtil.isEmpty(cityId))
                companyBean.cityid = String.valueOf(cityId);
            companyBean.area = tv_qu.getText().toString();
            if(!StringUtil.isEmpty(quyuId))
                companyBean.areaid = String.valueOf(quyuId);
            companyBean.address = et_supply_adresss_detail.getText().toString();
            companyBean.telephone = et_linkman_phone.getText().toString();
            companyBean.servicestel = et_service_phone.getText().toString();
            companyBean.microsignal = et_wechat_number.getText().toString();
            companyBean.videourl = et_store_ad.getText().toString();
        }


        // A null bean is saved as null, and onCreate treats that as a reason to reload from the
        // server.
        outState.putSerializable(COMPANY_BEAN,companyBean);
        outState.putSerializable(DOORPHOTOS,storesImagesData);
        outState.putSerializable(CERTIFICATION,storesCertificationData);
    }

    /**
     * @描述: 提交
     */
    private void submit() {
        // Runs in two passes. Local paths (non-empty, without "http") are collected in a fixed
        // order: storefront photos, then the QR image, then certificates. They are named
        // fileName_0, fileName_1 and so on by their place in files. With none left, the form is
        // posted; otherwise the files are uploaded first.
        showLoadDialog("提交中...");
        List<Parametere> files = new ArrayList<Parametere>();

        for (int i = 0; storesImagesData!=null&&i < storesImagesData.size(); i++) {//门店照片
            if(!StringUtil.isEmpty(storesImagesData.get(i).imgurl) && !storesImagesData.get(i).imgurl.contains("http"))
            files.add(new Parametere("fileName_" + files.size(), storesImagesData.get(i).imgurl));
        }

        // The QR image is uploaded only when it is a local path. A server URL is sent as-is with
        // the form.
        if (!StringUtil.isEmpty(companyBean.microimg) && !companyBean.microimg.contains("http")) {
            files.add(new Parametere("fileName_" + files.size(), companyBean.microimg));
        }

        for (int i = 0; storesCertificationData!=null&& i < storesCertificationData.size(); i++) {//证件照
            if(!StringUtil.isEmpty(storesCertificationData.get(i).imgurl) && !storesCertificationData.get(i).imgurl.contains("http"))
            files.add(new Parametere("fileName_" + files.size(), storesCertificationData.get(i).imgurl));
        }
        // Either the second pass or a save with no new pictures: every image field the form sends
        // already holds its final value.
        if (files.size() == 0) {
            okHttpManage.execRequest(this, requestManage.postDataRequest(this, basisUrlManage.updateCompanyInformation(
                    et_linkman_name.getText().toString(),
                    et_linkman_phone.getText().toString(),
                    et_service_phone.getText().toString(),
                    et_stores_description.getText().toString(),
                    provideIdStr,
                    tv_province.getText().toString(),
                    cityId,
                    tv_city.getText().toString(),
                    tv_qu.getText().toString(),
                    quyuId,
                    et_supply_adresss_detail.getText().toString(),
                    et_wechat_number.getText().toString(),
                    et_store_ad.getText().toString(),
                    companyBean.coordinate,
                    companyBean.microimg,
                    companyBean.doorphotos,
                    companyBean.repairlicence,
                    companyBean.managelicence
                    )), new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            dismissLoadDialog();
                            ToastUtil.showToast(CompanyInformationActivity.this, result.Message);
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                            ToastUtil.showToast(CompanyInformationActivity.this, result.Message);
                        }
                    });
        } else {
            // The upload request carries the user fields that BaseUrlManage adds to the empty
            // Param.
            Param param = new Param("");
            new BaseUrlManage().addUserInformation(param, this);
            okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, files, param), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    String[] imags = JsonUtil.getJsonValueByKey(result.Message, "table").split(",");
                    companyBean.doorphotos = "";//门头照
                    if(imags!=null&&imags.length>0){
                        int j=0;
                        for (int i = 0;storesImagesData!=null&& i < storesImagesData.size(); i++) {//门店照片
                            // An entry that already had a server URL keeps it and does not use up
                            // a returned URL.
                            if(j<imags.length&&!storesImagesData.get(i).imgurl.contains("http")){
                                storesImagesData.get(i).imgurl = imags[j];
                                j++;
                            }
                            // doorphotos is rebuilt from every storefront entry, each followed by
                            // a comma. The result ends with a comma, and loadData's split and
                            // empty check handle the trailing empty piece.
                            companyBean.doorphotos += storesImagesData.get(i).imgurl ;
                            companyBean.doorphotos+=",";
                        }
                        storesImageAdapter.notifyDataSetChanged();

                        // The QR image takes the next URL only if it was among the uploaded files,
                        // which keeps j aligned with the upload order.
                        if(j<imags.length && !StringUtil.isEmpty(companyBean.microimg) && !companyBean.microimg.contains("http")){
                            companyBean.microimg =imags[j];//微信二维码
                        }

                        for (int i = 0;storesCertificationData!=null&& i < storesCertificationData.size(); i++) {//证件照
                            if(j<imags.length&&!StringUtil.isEmpty(storesCertificationData.get(i).imgurl)&&!storesCertificationData.get(i).imgurl.contains("http")){
                                storesCertificationData.get(i).imgurl = imags[j];
                                // Each replaced certificate URL is also copied into managelicence
                                // (type 0) or repairlicence (type 2), the bean fields the form
                                // post sends.
                                if(storesCertificationData.get(i).type ==0){//营业执照
                                    companyBean.managelicence=imags[j];
                                    j++;
                                }else if(storesCertificationData.get(i).type ==2){//维修许可证
                                    companyBean.repairlicence=imags[j];
                                    j++;
                                }
                            }
                        }

                    }


                    //上传图片成功，提交门店信息
                    submit();
                }
                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    ToastUtil.showToast(CompanyInformationActivity.this, "上传图片失败，请稍候再试！");
                }
            });
        }
    }
    /**
     * 地址展示全部
     */
    private View view = null;
    /**
     * The info-window view and its address label are inflated on the first successful lookup and
     * reused for later ones.
     */
    private TextView tv_address;
    /**
     * Left empty: the geocoder is only asked for reverse lookups here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * On a successful lookup, shows the address in an info window anchored at the looked-up point,
     * with a y offset of -66. Tapping the window hides it. A null or failed result shows nothing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(reverseGeoCodeResult.getLocation());
            converter.convert();

            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.pub_map_info_window, null);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
            }
            InfoWindow mInfoWindow = new InfoWindow(view, reverseGeoCodeResult.getLocation(), -66);

            if (tv_address == null) {
                tv_address = (TextView) view.findViewById(R.id.tv_address);
            }
            tv_address.setText(reverseGeoCodeResult.getAddress());
            mBaiduMap.showInfoWindow(mInfoWindow);

        }
    }
}
