/*
 * Shows a full-screen popup over AddShopProduceActivity with three choices: take a photo, scan a
 * barcode or pick from the album. The constructor must call initView before setContentView,
 * because mMenuView is null until the layout is inflated. The popup closes when the user releases
 * a touch above the pop_layout panel, taps relative01 or chooses an item. Each choice either
 * starts PhotographActivity for a result or calls back into the owning activity's scanCode or
 * addImageView.
 */
package com.synetec.keepcarhelp.basis_modle;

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

import com.synetec.keepcarhelp.basis_modle.activity.AddShopProduceActivity;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow01 extends PopupWindow {

	public View mMenuView;
	private ListView listView;
	AddShopProduceActivity context;
	String peiId;
	String name;
	private RelativeLayout layoutBack;

	/**
	 * peiId and name are only stored here. They are forwarded to PhotographActivity when the user
	 * picks the first item.
	 */
	public SelectPicPopupWindow01(AddShopProduceActivity context, String peiId, String name) {
		super(context);
		this.context = context;
		this.peiId = peiId;
		this.name = name;
		initView();
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A semi-transparent black background dims the screen behind the panel.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		this.setBackgroundDrawable(dw);
		// 点击弹出区域以上的部分时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the release point with the top of pop_layout in mMenuView's
				// coordinates. For example, if the panel top is 900 and the finger lifts at y=400,
				// the popup closes; at y=950 it stays open. Returning true consumes every touch.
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
		// The order of these three labels must match the position checks in onItemClick below,
		// which use positions 0, 1 and 2.
		List<String> list = new ArrayList<String>();
		list.add("相机拍照");
		list.add("扫条形码");
		list.add("从手机相册选择");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context, R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(context, PhotographActivity.class);
					intent.putExtra("peiId", peiId);
					intent.putExtra("biaoTi", name);
					// The activity must handle request code 18 in its result handler to receive
					// the photo outcome.
					context.startActivityForResult(intent, 18);
					dismiss();
				} else if (position == 1) {
					context.scanCode();
					dismiss();
				} else if (position == 2) {
					context.addImageView();
					dismiss();
				}
			}
		});
	}
}
