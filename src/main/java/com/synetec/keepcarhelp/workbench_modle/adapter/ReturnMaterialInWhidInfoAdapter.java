/*
 * Lists ProdSelectModle parts on a return-into-warehouse screen and lets the user type a return
 * quantity per row. Each inflated row gets one TextWatcher and one focus listener, both re-pointed
 * to the current position on every bind. The watcher copies typed text into num, and on focus loss
 * the focus listener resets num to "0" and redraws when it exceeds rt. When the host activity's
 * intent carries "isexamine", the input is hidden and the row shows the returned count. getView
 * reads that activity's intent, so the context must be a ReturnMaterialInWhidInfoActivity.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialInWhidInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ReturnMaterialInWhidInfoAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	ReturnMaterialInWhidInfoActivity returnMaterialInWhidInfoActivity;
	public ReturnMaterialInWhidInfoAdapter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
		if(context instanceof ReturnMaterialInWhidInfoActivity)
			returnMaterialInWhidInfoActivity=(ReturnMaterialInWhidInfoActivity) context;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_rerurnmater_inwhid_info, null);
			viewHolder.img_title=(ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nameInfo=(TextView) convertView.findViewById(R.id.tv_nameInfo);
			viewHolder.tv_dTnums=(TextView) convertView.findViewById(R.id.tv_dTnums);
			viewHolder.et_dTchange=(EditText) convertView.findViewById(R.id.et_dTchange);

			viewHolder.textNumListener=new TextNumListener();
			viewHolder.et_dTchange.addTextChangedListener(viewHolder.textNumListener);

			viewHolder.textOnFocusChangeListener=new TextOnFocusChangeListener();
			viewHolder.et_dTchange.setOnFocusChangeListener(viewHolder.textOnFocusChangeListener);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ProdSelectModle prodSelectModle=(ProdSelectModle) mList.get(position);

		// Positions must be set before the setText at the end of this method, whose triggered
		// onTextChanged writes num back into this row's bean.
		viewHolder.textNumListener.setPosition(position);
		viewHolder.textOnFocusChangeListener.setPosition(position);

		ImageLoaderUtil.loadPartsListImage(prodSelectModle.defaultimage,viewHolder.img_title);

		viewHolder.tv_name.setText(prodSelectModle.code+"  "+prodSelectModle.name);

		// Fields are joined without parseEmpty, so Java string concatenation renders a null field
		// as "null".
		viewHolder.tv_nameInfo.setText(prodSelectModle.drawingno+"  "+prodSelectModle.fitcarname+"  "+prodSelectModle.addressname+"  "+prodSelectModle.spec+"  "+prodSelectModle.featurecodes);

		// In review mode rt is labelled as the amount already returned, and the input is hidden.
		if(returnMaterialInWhidInfoActivity.getIntent().hasExtra("isexamine")){
			viewHolder.et_dTchange.setVisibility(View.GONE);
			viewHolder.tv_dTnums.setText("已退:"+prodSelectModle.rt);
		}else{
			// In edit mode the same rt is labelled as the amount that can be returned.
			viewHolder.et_dTchange.setEnabled(true);
			viewHolder.tv_dTnums.setText("可退:"+prodSelectModle.rt);
		}

		// Runs last so that the watcher, already bound to this position, stores the restored text
		// back into the same bean.
		viewHolder.et_dTchange.setText(prodSelectModle.num);

		return convertView;
	}

	class ViewHolder{
		ImageView img_title;
		TextView tv_name;
		TextView tv_nameInfo;
		TextView tv_dTnums;
		EditText et_dTchange;

		TextNumListener textNumListener;
		TextOnFocusChangeListener textOnFocusChangeListener;
	}

	class TextNumListener implements TextWatcher {
		private int position;

		public TextNumListener() {

		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Stores raw text on every keystroke; it is validated only later, when focus leaves
			// the field.
			ProdSelectModle prodSelectModle=(ProdSelectModle) mList.get(position);
			prodSelectModle.num=s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	class TextOnFocusChangeListener implements View.OnFocusChangeListener{
		private int position;

		public TextOnFocusChangeListener() {

		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only on losing focus, both values are parsed and compared: num "5" against rt "3"
			// shows a toast, resets num to "0" and redraws so the field shows 0.
			if(!hasFocus){
				ProdSelectModle prodSelectModle=(ProdSelectModle) mList.get(position);

				if(MyDoubleUtil.parseDouble(prodSelectModle.num)>MyDoubleUtil.parseDouble(prodSelectModle.rt)){
					ToastUtil.showToast(context,"数量不能大于可退数量哦!");
					prodSelectModle.num="0";
					notifyDataSetChanged();
				}

			}
		}
	}
}
