/*
 * A full-screen popup with a translucent dark background and a bottom animation. It lists objects
 * through an ArrayAdapter using item_text. Tapping an item reports its position to the callback
 * and closes the popup. A touch released above pop_layout, or a click on relative01, also closes
 * it. The constructor stores the context and callback before building the view, because initView
 * reads both.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PopupWindowUtil extends PopupWindow {

	public View mMenuView;
	private ListView listView;
	private RelativeLayout layoutBack;
	Context context;
	int pag;
	PopupSelectPositionResult popupSelectPositionResult;

	@SuppressWarnings("deprecation")
	public PopupWindowUtil(Context context, int pag, List<Object> mList,
			PopupSelectPositionResult popupSelectPositionResult) {
		super(context);
		this.context = context;
		this.pag = pag;
		this.popupSelectPositionResult = popupSelectPositionResult;
		// initView must run after the fields are assigned, because it inflates with context and
		// the item click uses the callback.
		initView(mList);
	}

	public void initView(List<Object> mList) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸弹窗内容区域上方时关闭弹窗
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are measured from the top of the inflated root. If pop_layout starts
				// 600px down, releasing at y 300 closes the popup and releasing at 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, whether or not it closes the
				// popup.
				return true;
			}
		});
		// Each row shows the object's toString().
		ArrayAdapter<Object> ada = new ArrayAdapter<Object>(context,
				R.layout.item_text, mList);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The callback is called without a null check, so it must be non-null here.
				popupSelectPositionResult.sucess(position);
				dismiss();

			}
		});
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
