/*
 * Static helpers that build server request parameters and run lookups, handing parsed results to a
 * BaseResult callback. Every request first gets the user's details through
 * BaseUrlManage.addUserInformation. getAddCustomerList, getStoreKindList and getSld keep their
 * results in BaseApplication's key-value store, so later calls with a stored value skip the
 * network. Failure handling differs between methods: some call failue, others only show the server
 * message.
 */
package com.synetec.keepcarhelp.common;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.basis_modle.modle.IdNameModel;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommonBase {


	/**
	 * 获得销售单省市区列表
	 * */
	public static Param getXDSSQList(Context context,int ProvideId,int type) {
		// Builds the parameters only; the caller runs the request. parentid selects the parent
		// area and flag is passed through unchanged.
		Param rpm = new Param("CommonAction.GetBaseAreaList");
		new BaseUrlManage().addUserInformation(rpm, context);
		rpm.setParameter("parentid", ProvideId);
		rpm.setParameter("flag", type);
		return rpm;
	}

	/**
	 * The object given to sucess depends on the method: a list of IdNameModel, Place or
	 * CangkuModel, a Map, or the raw ReturnValue.
	 */
	public interface BaseResult{
		/** 加载成功 */
		void sucess(Object object);
		/** 加载失败 */
		void failue();
	}

	/**
	 * 创建 客户资料或供应商 ，获取所属地区列表
	 * */
	public static void getAddCustomerList(
			final Context context, final String type , final BaseResult baseResult) {

		// The type string serves both as the cache key and as the response field that is parsed,
		// so a value read back here was stored under the same key by an earlier success.
		Object object = BaseApplication.getInstance().get(type);
		if(object == null || StringUtil.isEmpty(object)){
			Param rpm = new Param("CustomerAction.GetCustomerBaseInfo");
			rpm.setParameter("flag", 1);
			new BaseUrlManage().addUserInformation(rpm, context);
			OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context, rpm), new ResponseCallback() {
				// Neither onError nor onFailure calls baseResult, so the caller hears back only on
				// success or when a cached value is found.
				@Override
				public void onError(Call call, ReturnValue result) {
				}
				@Override
				public void onSuccess(ReturnValue result) {
					final List<IdNameModel> idNameModels = result.getPersons(type, IdNameModel.class);
					BaseApplication.getInstance().put(type, idNameModels);
					baseResult.sucess(idNameModels);
				}
				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(context, result.Message);
				}
			});
		}else{
			List<IdNameModel> list = (List<IdNameModel>) object;
			baseResult.sucess(list);
		}


	}
	
	/**
	 * 获取省市县街道列表
	 * ProvideId 父id
	 * */
	public static  void getSSQList(final Context mContext ,final  BaseResult baseResult , int ProvideId){
		// Not cached, so every call hits the server, and it uses postDataRequest rather than
		// postRequest.
		Param rpm = new Param("CompanyAction.GetProvinceCitiesForList");
		rpm.setParameter("ProvideId", ProvideId);
		new BaseUrlManage().addUserInformation(rpm, mContext);
		OkHttpManage.getInstance().execRequest(mContext, RequestManage.getInstance().postDataRequest(mContext, rpm),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }
                    @Override
                    public void onSuccess(ReturnValue result) {
                        List<Place> provinceList = result.getPersons("table", Place.class);
                        baseResult.sucess(provinceList);
                    }
                    @Override
                    public void onFailure(ReturnValue result) {
                        ToastUtil.showToast(mContext, result.Message);
                    }
                });
	}

    /**
     * Builds the same request as getSSQList but returns the parameters for the caller to run.
     */
    public static Param getCompanyInformationSSQList(Context mContext , int ProvideId){
        Param rpm = new Param("CompanyAction.GetProvinceCitiesForList");
        new BaseUrlManage().addUserInformation(rpm, mContext);
        rpm.setParameter("ProvideId", ProvideId);
        return rpm ;
    }


	/**
	 * 获取仓库列表
	 * @param type		客户类型供应商1   客户  2
	 * @param name		供应商或客户名
	 * @param flag   	是否过滤掉负库存 0或空:不过滤,   1:过滤
	 * @param remark	关键字
	 * */
	public static void getStoreList(
			final Context context, final BaseResult baseResult , String type , String name , String flag , String remark
	) {
		// The arguments map to the server fields kind, storename, flag and remark, in that order.
		Param rpm = new Param("BasStoreAction.GetStoreList");
		new BaseUrlManage().addUserInformation(rpm, context);
		rpm.setParameter("kind", type);
		rpm.setParameter("storename", name);
		rpm.setParameter("flag", flag);
		rpm.setParameter("remark",remark);
		OkHttpManage.getInstance().execRequest(context,
				RequestManage.getInstance().postRequest(context, rpm), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						// Both the error path and the failure path call failue, so the caller can
						// always stop waiting.
						baseResult.failue();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						final List<CangkuModel> cangkuList = result.getPersons("table", CangkuModel.class);
						baseResult.sucess(cangkuList);
					}
					@Override
					public void onFailure(ReturnValue result) {
						baseResult.failue();
						ToastUtil.showToast(context, result.Message);
					}
				});
	}

	/**
	 * 获取仓库分组信息
	 * */
	public static void getStoreKindList(
			final Context context, final BaseResult baseResult) {

		// Cached under the fixed key getStoreKindList as the Map parsed from the table; a hit
		// returns that Map without a request.
		Object object = BaseApplication.getInstance().get("getStoreKindList");
		if(object == null || StringUtil.isEmpty(object)){
			Param rpm = new Param("BasStoreAction.GetStoreKindList");
			new BaseUrlManage().addUserInformation(rpm, context);
			OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context, rpm), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
				}
				@Override
				public void onSuccess(ReturnValue result) {
					final Map<String,Object> map = result.getDataTableFieldValue2("table");
					BaseApplication.getInstance().put("getStoreKindList",map);
					baseResult.sucess(map);
				}
				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(context, result.Message);
				}
			});
		}else{
			Map<String, Object> map = (Map<String, Object>)object;
			baseResult.sucess(map);
		}


	}
	
	/** 取得商品售价名称 
	 * 
	 * */
	public  void getSld(final Context context){
		// This is an instance method, unlike the others. On a later call, the presence check looks
		// only at sldStr, even though five values are stored on success.
		Object object = BaseApplication.getInstance().get("sldStr");
        if (object == null || StringUtil.isEmpty(object.toString())) {
            Param rpm = new Param("CompanyAction.GetSld");
            new BaseUrlManage().addUserInformation(rpm ,context);
            rpm.setParameter("orderint", "");
            // Reads the company id from the logged-in user, so userBean must already be set.
            rpm.setParameter("company_id", BaseApplication.getInstance().userBean.xpartscompanyid);
            OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postDataRequest(context, rpm),
                    new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            String sldStr = result.getDataFieldValue("sld");
                            String defaultStr = result.getDataFieldValue("Default");
                            String passengerStr = result.getDataFieldValue("Passenger");
                            String manufactorStr = result.getDataFieldValue("Manufactor");
                            String commercialStr = result.getDataFieldValue("Commercial");
                            result.getDataFieldValue("isScan");

                            // The four price-name labels are stored under lowercase keys for other
                            // screens to read from BaseApplication.
                            BaseApplication.getInstance().put("default",defaultStr);
                            BaseApplication.getInstance().put("passenger",passengerStr);
                            BaseApplication.getInstance().put("manufactor",manufactorStr);
                            BaseApplication.getInstance().put("commercial",commercialStr);
                            BaseApplication.getInstance().put("sldStr",sldStr);
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            ToastUtil.showToast(context, result.Message);
                        }
                    });
        }
	}

    /**
     * baseResult may be null; on success the whole ReturnValue is passed on for the caller to
     * parse.
     */
    public static  void mobileGetProductPriceName(final Context context,final BaseResult baseResult){
        Param rpm = new Param("ProductAction.MobileGetProductPriceName");
        new BaseUrlManage().addUserInformation(rpm ,context);
        OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context, rpm),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
						if(baseResult != null){
							baseResult.failue();
						}

                    }
                    @Override
                    public void onSuccess(ReturnValue result) {
						if(baseResult != null){
							baseResult.sucess(result);
						}
                    }
                    @Override
                    public void onFailure(ReturnValue result) {
                        // The server message is shown before failue is called.
                        ToastUtil.showToast(context, result.Message);
						if(baseResult != null){
							baseResult.failue();
						}
                    }
                });
    }
	
}
