/*
 * Full-screen popup menu over a semi-transparent background, listing three capture options for the
 * search activity that owns it. Choosing the first entry opens PhotographActivity for a result
 * with request code 18, passing peiId and name as extras. The popup closes on a tap on the back
 * layout or on a tap released above the top of the menu panel.
 */
package com.synetec.keepcarhelp.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class AllXiaLaDynamicPopupWindow extends PopupWindow {
	public View mMenuView;
	AllSearchDynamicActivity context;
	private RelativeLayout layoutBack;
	String peiId;
	String name;
	private ListView listView;
	String dropdownListDataSource;

	/**
	 * initView must run before setContentView, because it is what inflates mMenuView.
	 */
	public AllXiaLaDynamicPopupWindow(final AllSearchDynamicActivity context, String dropdownListDataSource) {
		super(context);
		this.context = context;
		this.dropdownListDataSource = dropdownListDataSource;
		allSearchDynamic();
		initView();
		// 导入布局
		this.setContentView(mMenuView);
		// 设置对话框的宽度
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置对话框的高度
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置对话框可以聚焦
		this.setFocusable(true);
		// 设置对话框弹出的动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个背景颜色
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps released above the top edge of pop_layout dismiss the popup; the listener
				// returns true, so every touch on the root view is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		List list = new ArrayList();
		list.add("相机拍照");
		list.add("扫条形码");
		list.add("从手机相册选择");

		ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text, list);
		listView.setAdapter(ada);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the first entry starts an activity; the result reaches the owning search
				// activity's onActivityResult with request code 18.
				if (position == 0) {
					Intent intent = new Intent(context, PhotographActivity.class);
					intent.putExtra("peiId", peiId);
					intent.putExtra("biaoTi", name);
					context.startActivityForResult(intent, 18);
					dismiss();
				}

			}
		});

	}

	public void allSearchDynamic() {

	}
}
