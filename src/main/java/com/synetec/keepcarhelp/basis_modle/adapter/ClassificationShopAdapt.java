/*
 * Shows top-level shop categories, each row with a selectable label area and a nested list of
 * child categories that opens and closes when the rest of the row is tapped. The type value
 * decides what a selection does. Type 0 writes ClassificationShopFragment.selectMenuId and opens
 * ClassficShopActivity. Type 1 writes the static id and name on SelectShopClassficActivity, and
 * any other type also asks that activity to update product types. Expand state per position lives
 * in saveShow and fetched children live in map; refresh clears both along with the selection. The
 * first time a position is expanded, getChildrenClassfic binds a ClassificationShopChildrenAdapt
 * and getClassifyList fills it from ProductsAction.ClassifyList.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.ClassficShopActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SelectShopClassficActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.ClassificationShopFragment;
import com.synetec.keepcarhelp.basis_modle.modle.ShopClassfic;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassificationShopAdapt extends BaseAdapter {
	Activity activity;
	List<ShopClassfic> list;
	/**
	 * Expanded flag per list position: 1 is open, 0 is closed, and a position never toggled has no
	 * entry, which isVisible reads as closed.
	 */
	Map<Integer, Integer> saveShow=new HashMap<Integer, Integer>();
	/**
	 * Child categories already fetched, keyed by parent position; only non-empty replies are
	 * stored, so an empty or failed reply is fetched again on the next expand.
	 */
	Map<Integer,List<ShopClassfic>> map=new HashMap<Integer,List<ShopClassfic>>();
	ClassificationShopChildrenAdapt classificationShopChildrenAdapt;
	int type;//0为分类页面，1为选择分类，其他为选择分类后刷新商品类型
	/**
	 * Position of the most recent expand; each request keeps its own position, list and adapter,
	 * so replies land on the row that asked for them.
	 */
	int selectPosition=0;
	/**
	 * List behind the child adapter built by the latest getChildrenClassfic call; getClassifyList
	 * reads it immediately after that call.
	 */
	List<ShopClassfic> secondList;
	UserBean mUser;
	/**
	 * Set only when the host is a SelectShopClassficActivity; otherwise it stays null, and the
	 * loading dialog and product-type updates are skipped.
	 */
	SelectShopClassficActivity mSelectShopClassficActivity;

	public ClassificationShopAdapt(Activity activity, List<ShopClassfic> list,int type,UserBean mUser) {
		super();
		this.activity=activity;
		this.list=list;
		this.type=type;
		this.mUser=mUser;
		if(activity instanceof SelectShopClassficActivity){
			mSelectShopClassficActivity=(SelectShopClassficActivity) activity;
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Clears the selection for the current type and forgets all expand states and cached children.
	 * Both maps are keyed by position, so stale entries would otherwise apply to whatever row sits
	 * at that index later.
	 */
	public void refresh(){
		if(type==0){
			ClassificationShopFragment.selectMenuId="";
		}else if(type==1){
			SelectShopClassficActivity.selectMenuName="";
			SelectShopClassficActivity.selectMenuId="";
		}
		saveShow.clear();
		map.clear();
	}
	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		Viewholder viewholder=null;
		if(converView==null){
			viewholder=new Viewholder();
			converView=LayoutInflater.from(activity).inflate(R.layout.view_classfication_shop_item, null);
			viewholder.rlClick=(RelativeLayout) converView.findViewById(R.id.rl_click);
			viewholder.ivClick=(ImageView) converView.findViewById(R.id.iv_click);
			viewholder.ivJiagou=(ImageView) converView.findViewById(R.id.iv_jiagou);
			viewholder.tvClassficName=(TextView) converView.findViewById(R.id.tv_classfic_name);
			viewholder.lvChildren=(ListView4ScrollView) converView.findViewById(R.id.lv_children);
			converView.setTag(viewholder);
		}else{
			viewholder=(Viewholder) converView.getTag();
		}
		final ShopClassfic shopClassfic=list.get(position);
        viewholder.tvClassficName.setText(shopClassfic.menuname);
        ImageView ivSelect=viewholder.ivClick;
        final ListView4ScrollView lvChildren=viewholder.lvChildren;
        String selectMenuId="";
        if(type==0){
			selectMenuId=ClassificationShopFragment.selectMenuId;
		}else if(type==1){
			selectMenuId=SelectShopClassficActivity.selectMenuId;
		}
        // Type 0 shows one fixed icon; the other types show a checked or unchecked mark depending
        // on whether this row's menuid matches the stored selection.
        if(type==0){
        	ivSelect.setImageResource(R.mipmap.cro);
        }else if(StringUtil.isSame(shopClassfic.menuid, selectMenuId)){
        	ivSelect.setImageResource(R.mipmap.iv_shop_car_select_check);
        }else{
        	ivSelect.setImageResource(R.mipmap.iv_shop_car_check);
        }
       
		// Only the rlClick area selects; taps elsewhere on the row reach the converView listener
		// below, which toggles the child list.
		viewholder.rlClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type==0){
					ClassificationShopFragment.selectMenuId=shopClassfic.menuid;
					// Redraws every row so each re-reads the static selection.
					notifyDataSetChanged();
					Intent intent=new Intent(activity,ClassficShopActivity.class);
					intent.putExtra("menuid", shopClassfic.menuid);
					intent.putExtra("menuname", shopClassfic.menuname);
					activity.startActivity(intent);
				}else if(type==1) {
					SelectShopClassficActivity.selectMenuId=shopClassfic.menuid;
					SelectShopClassficActivity.selectMenuName=shopClassfic.menuname;
					notifyDataSetChanged();
				}else{
					SelectShopClassficActivity.selectMenuId=shopClassfic.menuid;
					SelectShopClassficActivity.selectMenuName=shopClassfic.menuname;
					notifyDataSetChanged();
					if(mSelectShopClassficActivity!=null){
						mSelectShopClassficActivity.updateProductsTypes();
					}
				}
			}
		});
       // Restores the expand state on recycled views. A closed row hides its children, and an open
       // row shows them and rebinds a child adapter that reuses map's cache instead of fetching
       // again.
       int isvisible=isVisible(position);
        if(isvisible==0){
        	lvChildren.setVisibility(View.GONE);
        }else if(isvisible==1){
        	lvChildren.setVisibility(View.VISIBLE);
        	getChildrenClassfic(position,lvChildren);
        }
        converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// The toggle reads the view's current visibility and records the new state in
				// saveShow, so getView can restore it after scrolling.
				if(lvChildren.getVisibility()==View.GONE){
					lvChildren.setVisibility(View.VISIBLE);
					getChildrenClassfic(position,lvChildren);
					saveShow.put(position, 1);
				}else{
					lvChildren.setVisibility(View.GONE);
					saveShow.put(position, 0);
				}
			}
		});
		return converView;
	}
	

	class Viewholder{
		RelativeLayout rlClick;
	    ImageView ivClick;
	    ImageView ivJiagou;
	    TextView tvClassficName;
	    ListView4ScrollView lvChildren;
	}
	/**
	 * 判断对应位置有没有展开过，并返回值
	 * @param position
	 * @return
	 */
	private int isVisible(int position){
		// saveShow.get returns null for a position never toggled; unboxing that into an int throws
		// NullPointerException, which is caught, so the result stays 0.
		int isvisible=0;
		try {
			isvisible=saveShow.get(position);
		} catch (Exception e) {
		}
		return isvisible;
	}
	/**
	 * 获取孩子分类
	 * @param position
	 */
	private void getChildrenClassfic(int position,ListView4ScrollView lvChildren){
		// Sets the latest target position and list; getClassifyList reads selectPosition,
		// secondList and classificationShopChildrenAdapt synchronously from this call.
		selectPosition=position;
		secondList=map.get(position);
		if(secondList==null){
			secondList =new ArrayList<ShopClassfic>();
		}
		// A new child adapter is made on every call, even for a cached list, so the nested
		// ListView always wraps this position's list.
		classificationShopChildrenAdapt =new ClassificationShopChildrenAdapt(activity,  secondList,type);
		lvChildren.setAdapter(classificationShopChildrenAdapt);
		// Fetches only when nothing is cached and the parent has a menuid; for example, position 2
		// with menuid "15" and no map entry sends parentid 15.
		if(map.get(position)==null){
			final ShopClassfic shopClassfic=list.get(position);
			if(!StringUtil.isEmpty(shopClassfic.menuid)){
				getClassifyList(shopClassfic.menuid);
			}
		}
	}
	/**
	 * With no logged-in user, only a toast is shown and the child list stays empty.
	 */
	protected void getClassifyList(final String menuidStr) {
		if(mUser==null){
			ToastUtil.showToast(activity, activity.getString(R.string.no_login));
		}else {
			if(mSelectShopClassficActivity!=null){
				mSelectShopClassficActivity.showLoadDialog("请稍候...");
			}

			final int requestPosition=selectPosition;
			final List<ShopClassfic> requestList=secondList;
			final ClassificationShopChildrenAdapt requestAdapt=classificationShopChildrenAdapt;
			Param request =new Param("ProductsAction.ClassifyList");
			BaseUrlManage baseUrlManage=new BaseUrlManage();
			baseUrlManage.addUserInformation(request,activity);
			request.setParameter("keyword", "");//关键字
			request.setParameter("orderby", "");//排序方式
			request.setParameter("py", "");
			request.setParameter("menuid", "");
			// The parent id is sent as an int: menuidStr is parsed as a double and truncated, so
			// "15" becomes 15.0 and then 15.
			request.setParameter("parentid", (int)StringUtil.parseDouble(menuidStr));//父级id
			// Page 1 with page size 1000 asks for up to 1000 children in a single page.
			request.setPager(1, 1000);

			OkHttpManage.getInstance().execRequest(activity, RequestManage.getInstance().postRequest(activity, request),new ResponseCallback() {
				@Override
				public void onSuccess(ReturnValue returnValue) {
					if(mSelectShopClassficActivity!=null){
						mSelectShopClassficActivity.dismissLoadDialog();
					}
					// An empty or missing table leaves requestList and map untouched, so a later
					// expand asks again.
					List<ShopClassfic> list= returnValue.getPersons("table", ShopClassfic.class );
					if(list!=null&&list.size()>0){
						requestList.clear();
						requestList.addAll(list);
						// The cache keeps the reply list itself, while the adapter holds
						// requestList with the same items copied in.
						map.put(requestPosition, list);
						requestAdapt.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(ReturnValue returnValue) {
					if(mSelectShopClassficActivity!=null){
						mSelectShopClassficActivity.dismissLoadDialog();
					}
					ToastUtil.showToast(activity, returnValue.Message);
					// Marks the row closed so the next getView hides its children; the nested list
					// itself is not hidden here.
					saveShow.put(requestPosition, 0);
					requestList.clear();
					requestAdapt.notifyDataSetChanged();
				}

				@Override
				public void onError(Call call, ReturnValue returnValue) {
					if(mSelectShopClassficActivity!=null){
						mSelectShopClassficActivity.dismissLoadDialog();
					}
					// Same reset as onFailure, but without a toast.
					saveShow.put(requestPosition, 0);
					requestList.clear();
					requestAdapt.notifyDataSetChanged();
				}
			});
		}
	}
}
