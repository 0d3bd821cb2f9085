/*
 * Renders the child categories under one parent row of ClassificationShopAdapt and handles taps on
 * them. The selected id lives in static fields on ClassificationShopFragment for type 0, or on
 * SelectShopClassficActivity for types 1 and 2. A tap writes the selection there and redraws the
 * parent adapter through that class's static mClassificationShopAdapt. Because the parent rebinds
 * the child lists of expanded rows, the marks on both levels follow one shared selection.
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

import com.synetec.keepcarhelp.basis_modle.activity.ClassficShopActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SelectShopClassficActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.ClassificationShopFragment;
import com.synetec.keepcarhelp.basis_modle.modle.ShopClassfic;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ClassificationShopChildrenAdapt extends BaseAdapter {
	Activity activity;
	List<ShopClassfic> list;
	int type;//0为分类页面，1为选择分类，2为选择分类后刷新商品类型
	/**
	 * Non-null only when the host is a SelectShopClassficActivity; type 2 uses it to update
	 * product types.
	 */
	SelectShopClassficActivity mSelectShopClassficActivity;
	public ClassificationShopChildrenAdapt(Activity activity,
			List<ShopClassfic> list,int type) {
		super();
		this.activity = activity;
		this.list = list;
		this.type=type;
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

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		Viewholder viewholder=null;
		if(converView==null){
			viewholder=new Viewholder();
			converView=LayoutInflater.from(activity).inflate(R.layout.view_classfication_shop_children_item, null);
			viewholder.tvChildrenClassficName=(TextView) converView.findViewById(R.id.tv_children_classfic_name);
			viewholder.ivChildrenClick=(ImageView) converView.findViewById(R.id.iv_children_click);
			viewholder.rlClick=(RelativeLayout) converView.findViewById(R.id.rl_click);
			converView.setTag(viewholder);
		}else{
			viewholder=(Viewholder) converView.getTag();
		}
		final ShopClassfic shopClassfic=list.get(position);
		
		String selectMenuId="";
		if(type==0){
			selectMenuId=ClassificationShopFragment.selectMenuId;
		}else if(type==1){
			selectMenuId=SelectShopClassficActivity.selectMenuId;
		}
		// Type 0 indents the name by 16 pixels and shows a fixed icon; the other types mark the
		// row whose menuid equals the stored selection.
		if(type==0){
			viewholder.tvChildrenClassficName.setPadding(16, 0, 0, 0);
			viewholder.ivChildrenClick.setImageResource(R.mipmap.cro);
		}else if(StringUtil.isSame(shopClassfic.menuid, selectMenuId)){
			viewholder. ivChildrenClick.setImageResource(R.mipmap.iv_shop_car_select_check);
		}else{
			viewholder.ivChildrenClick.setImageResource(R.mipmap.iv_shop_car_check);
		}
		viewholder.rlClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The selection id is always written for type 0, but ClassficShopActivity opens
				// only when the fragment's static parent adapter is set.
				if(type==0){
					ClassificationShopFragment.selectMenuId=shopClassfic.menuid;
					if(ClassificationShopFragment.mClassificationShopAdapt!=null){
						ClassificationShopFragment.mClassificationShopAdapt.notifyDataSetChanged();
						Intent intent=new Intent(activity,ClassficShopActivity.class);
						intent.putExtra("menuid", shopClassfic.menuid);
						intent.putExtra("menuname", shopClassfic.menuname);
						activity.startActivity(intent);
					}
					
				}else if(type==1){
						// Type 1 records only the id and name; the parent redraw rebinds expanded
						// child lists, which then re-read the selection.
						SelectShopClassficActivity.selectMenuId=shopClassfic.menuid;
						SelectShopClassficActivity.selectMenuName=shopClassfic.menuname;
						if(SelectShopClassficActivity.mClassificationShopAdapt!=null){
							SelectShopClassficActivity.mClassificationShopAdapt.notifyDataSetChanged();
						}

					
				}else if(type==2){
					SelectShopClassficActivity.selectMenuId=shopClassfic.menuid;
					SelectShopClassficActivity.selectMenuName=shopClassfic.menuname;
					if(SelectShopClassficActivity.mClassificationShopAdapt!=null){
						SelectShopClassficActivity.mClassificationShopAdapt.notifyDataSetChanged();
					}
					if(mSelectShopClassficActivity!=null){
						// Type 2 repeats the type 1 steps and then asks the host activity to
						// update product types.
						mSelectShopClassficActivity.updateProductsTypes();
					}


				}
			}
		});
		viewholder.tvChildrenClassficName.setText(shopClassfic.menuname);
		return converView;
	}
	
	class Viewholder{
		TextView tvChildrenClassficName;
	    ImageView ivChildrenClick;
	    RelativeLayout rlClick;
	}

}
