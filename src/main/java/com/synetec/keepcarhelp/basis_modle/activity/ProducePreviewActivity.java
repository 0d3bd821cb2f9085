/*
 * Shows one product's details: the product id and stock count come in as intent extras, and the
 * rest is fetched from the server. onCreate must call initData before initView, because initView
 * ends by calling getProductInfo, which sends idStr as the "pid" parameter. initView binds the
 * views and attaches two empty lists to their adapters. The success callback passes the first
 * returned row to setdate, which fills the text views, appends to those same lists and then
 * notifies the adapters. onClick switches between the parameter tab and the fitting-models tab by
 * toggling text colors, indicator lines and visibility.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProductPreviewAdaptModelAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProductPreviewMoreImageAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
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
 * 商品预览
 */

public class ProducePreviewActivity extends BaseActivity implements View.OnClickListener{
	
	//状态栏和参数信息
	TextView tvInfo , tvApplicableModels;
	View viewParameterInfor , viewApplicableModels;
	LinearLayout lyCanshuInfo;
	ListView4ScrollView lvAdaptiveModels;
	//进行筛选的车型信息
	List<String> list ;
	
	/**
	 * Adapter over list, which setdate fills from the comma-separated defaultcarname; onClick
	 * reads the size of that list to decide whether tvNoCar shows on the models tab.
	 */
	ShopProductPreviewAdaptModelAdapt mShopProductPreviewAdaptModelAdapt;
	//没有车型的时候显示
	TextView tvNoCar;
	//头布局
	TextView tvTitle;
	ImageView ivProduce;
	TextView tvName , tvPrice , tvOrderCount , tvInventory;
	//编码，零件图号，规格，品牌，分类，产地，类别，单位
	TextView tvBianhao , tvDrawno , tvSpec , tvBrand ,tvClassfic , tvProduceAddress ,
			tvCategory , tvUnit;
	
	//多张图片
	List<String> moreImageView;
	//传递的商品id
	String idStr;
	//传递的商品库存
	String stocknumStr;
	
	/**
	 * Adapter over moreImageView; setdate appends to that same list instance, so the list must not
	 * be replaced after the adapter is built.
	 */
	ShopProductPreviewMoreImageAdapt shopProductPreviewMoreImageAdapt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop_product_preview);
        initData();
		initView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Extras are read only when an intent exists; otherwise idStr and stocknumStr stay null
		// and the request is sent with a null pid.
		if(intent != null){
			//商品Id
			idStr = intent.getStringExtra("id");
			//商品库存
			stocknumStr = intent.getStringExtra("stocknum");
		}
	}

	private void initView() {
		//头布局View
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		//没有车型的时候显示的View
		tvNoCar = (TextView) findViewById(R.id.tv_no_car);
		//中间布局View
		ivProduce = (ImageView) findViewById(R.id.iv_produce);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvOrderCount = (TextView) findViewById(R.id.tv_order_count);
		tvInventory = (TextView) findViewById(R.id.tv_inventory);
		//多个图片的显示listview
		ListView lvMorePicture = (ListView) findViewById(R.id.lv_more_picture);
		// Both lists are created here, before getProductInfo runs, because the network callback's
		// setdate appends to them.
		moreImageView = new ArrayList<String>();
		shopProductPreviewMoreImageAdapt = new ShopProductPreviewMoreImageAdapt(this, moreImageView);
		lvMorePicture.setAdapter(shopProductPreviewMoreImageAdapt);
		
		//下面状态栏View
		tvInfo = (TextView) findViewById(R.id.tv_parameter_infor);
		tvInfo.setOnClickListener(this);
		viewParameterInfor = findViewById(R.id.view_parameter_infor);
		lyCanshuInfo = (LinearLayout) findViewById(R.id.ly_canshu_info);
		//编码，零件图号，规格，品牌，分类，产地，类别，单位
		tvBianhao = (TextView) findViewById(R.id.tv_bianhao);
		tvDrawno = (TextView) findViewById(R.id.tv_drawno);
		tvSpec = (TextView) findViewById(R.id.tv_spec);
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		tvClassfic = (TextView) findViewById(R.id.tv_classfic);
		tvProduceAddress = (TextView) findViewById(R.id.tv_produce_address);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		//适配车型
		tvApplicableModels = (TextView) findViewById(R.id.tv_applicable_models);
		tvApplicableModels.setOnClickListener(this);
		viewApplicableModels = findViewById(R.id.view_applicable_models);
		lvAdaptiveModels = (ListView4ScrollView) findViewById(R.id.lv_adaptive_models);
		list = new ArrayList<String>();
		mShopProductPreviewAdaptModelAdapt = new ShopProductPreviewAdaptModelAdapt(this, list);
		lvAdaptiveModels.setAdapter(mShopProductPreviewAdaptModelAdapt);
		//获取商品详情信息
		getProductInfo();
	}

	@Override
	public void onClick(View v) {
		// The two tab cases mirror each other: the chosen tab gets yellow_color text and a visible
		// indicator, and the other gets huise_color and an INVISIBLE indicator, which keeps its
		// layout space so the tab row does not shift.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		//参数信息被点击时
		case R.id.tv_parameter_infor:
			//没有车型信息时，进行不显示
			tvNoCar.setVisibility(View.GONE);
			//参数信息被选中
			tvInfo.setTextColor(getResources().getColor(R.color.yellow_color));
			//适配车型取消显示
			tvApplicableModels.setTextColor(getResources().getColor(R.color.huise_color));
			//适配车型没被选中时，指示线隐藏
			viewApplicableModels.setVisibility(View.INVISIBLE);
			//参数信息被选中时的指示线显示
			viewParameterInfor.setVisibility(View.VISIBLE);
			//参数信息显示
			lyCanshuInfo.setVisibility(View.VISIBLE);
			//适配车型listview隐藏
			lvAdaptiveModels.setVisibility(View.GONE);
			break;
		//适配车型被点击时
		case R.id.tv_applicable_models:
			//参数信息取消选中
			tvInfo.setTextColor(getResources().getColor(R.color.huise_color));
			//适配车型被选中时
			tvApplicableModels.setTextColor(getResources().getColor(R.color.yellow_color));
			//适配车型被选中时的事件显示
			viewApplicableModels.setVisibility(View.VISIBLE);
			//参数信息没被选中时，事件隐藏
			viewParameterInfor.setVisibility(View.INVISIBLE);
			//参数信息隐藏
			lyCanshuInfo.setVisibility(View.GONE);
			//适配车型listview显示
			lvAdaptiveModels.setVisibility(View.VISIBLE);
			// The no-models hint is decided only here, at click time; setdate never touches
			// tvNoCar, so the hint reflects the list size at the moment the tab was tapped.
			if(list.size() == 0){
				//适配车型没有数据时，显示没有车型这几个字
				tvNoCar.setVisibility(View.VISIBLE);
			}else{
				//由于和参数信息相同的布局，进行不显示
				tvNoCar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取商品详情
	 */
	protected void getProductInfo() {
		// Without a logged-in user only a toast is shown and no request is sent, so the views keep
		// their layout text.
		if(BaseApplication.getInstance().userBean ==null){
			ToastUtil.showToast(ProducePreviewActivity.this, getString(R.string.no_login));
		}else{
			Param param = new Param("ProductsAction.GetProductInfo");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(param,ProducePreviewActivity.this);
			param.setParameter("pid", idStr);
			okHttpManage.execRequest(ProducePreviewActivity.this,
					requestManage.postRequest(ProducePreviewActivity.this, param),
					new ResponseCallback() {
						public void onSuccess(ReturnValue returnValue) {
							List<ProduceInfo> mProduceInfoList ;
							// Only the first row of the "table" result is used; a null or empty
							// result leaves the screen unchanged.
							mProduceInfoList=	returnValue.getPersons("table", ProduceInfo.class);
							if(mProduceInfoList!=null&&mProduceInfoList.size()>0){
								// setdate puts name into both the title bar and tvName, always
								// shows the order count as "1", and builds the stock text from the
								// stocknum extra rather than a response field, so a missing extra
								// shows "库存:null"; defaultimage is loaded only when non-empty.
								setdate(mProduceInfoList.get(0));
							}
						}
						public void onError(Call call,ReturnValue returnValue) {

						}
						public void onFailure(ReturnValue returnValue) {
							// Failure shows the server's message text and leaves the screen as it
							// is.
							ToastUtil.showToast(ProducePreviewActivity.this, returnValue.Message);
						}
					});
		}
	}
	
	/**
	 * 添加获取的信息
	 * @param produceInfo
	 */
	public void setdate(ProduceInfo produceInfo){
			//设置头部标题
			tvTitle.setText(produceInfo.name);
			//默认图片
			if(!StringUtil.isEmpty(produceInfo.defaultimage)){
				//加载默认图片
				ImageLoaderUtil.loadDefaultImage(produceInfo.defaultimage,ivProduce);
			}
			//商品名称
			tvName.setText(produceInfo.name);
			//商品零售价
			tvPrice.setText(produceInfo.retailprice);
			//商品订单数量
			tvOrderCount.setText("1");
			//商品库存
			tvInventory.setText("库存:"+stocknumStr);
			//商品编码，零件图号，规格，品牌，分类，产地，类别，单位
			//编码
			tvBianhao.setText(produceInfo.code);
			//零件图号
			tvDrawno.setText(produceInfo.drawingno);
			//规格
			tvSpec.setText(produceInfo.spec);
			//品牌
			tvBrand.setText(produceInfo.brandname);
			//分类
			tvClassfic.setText(produceInfo.typename);
			//产地
			tvProduceAddress.setText(produceInfo.addressname);
			//类别
			tvCategory.setText(produceInfo.categoryname);
			//单位
			tvUnit.setText(produceInfo.unitname);
			//适配车型
			if(!StringUtil.isEmpty(produceInfo.defaultcarname)){
				//默认获取车型名称
				String[] carArray = produceInfo.defaultcarname.split(",");
				// String.split on "," turns "A,B" into two entries; "A,,B" keeps an empty middle
				// entry and "A,B," drops the trailing one.
				if(carArray != null && carArray.length > 0){
					for(String carName : carArray){
						// Entries are appended rather than replacing earlier ones, so calling
						// setdate a second time would list each model twice.
						list.add(carName);
					}
				}
				//刷新适配车型listview
				mShopProductPreviewAdaptModelAdapt.notifyDataSetChanged();
			}
			//多张图片
			if(!StringUtil.isEmpty(produceInfo.imgurls)){
				//商品图片路径
				String[] imgArray = produceInfo.imgurls.split(",");
				if (imgArray != null && imgArray.length > 0) {
					for (String urlStr : imgArray) {
						moreImageView.add(urlStr);
					}
				}
				// The adapter was built while moreImageView was empty, so without this call the
				// new image URLs would not be drawn.
				shopProductPreviewMoreImageAdapt.notifyDataSetChanged();
			}
	}
}
