/*
 * Binds a list of chain-store records to swipeable rows. Each row shows the name, contact, status
 * and type, and hides two buttons that place a call or open an SMS to the store's phone. getView
 * reuses row views through a Viewholder tag, fills the fields, then wires the buttons, a swipe
 * listener and a touch listener. The public currentOpen field is the state these listeners share:
 * it holds the position of the row whose swipe menu is open, or -1 when none is. Touching a row
 * while one is open redraws the whole list, and that closes every menu because each bind starts by
 * closing its layout.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.YuangongLiansuoActivity;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class YuangongLiansuoAdapt extends BaseAdapter {
	Context context;
	List<LiansuoModel> mList;
	/**
	 * Position of the open swipe row, or -1 for none; the swipe listener writes it and the touch
	 * listener in every row reads it.
	 */
	public int currentOpen = -1;
	/**
	 * Set only when the context passed in is a YuangongLiansuoActivity; otherwise it stays null.
	 */
	YuangongLiansuoActivity mYuangongLiansuoActivity;
	public YuangongLiansuoAdapt(Context context, List<LiansuoModel> mList) {
		this.context = context;
		this.mList = mList;
		if(context instanceof YuangongLiansuoActivity){
			mYuangongLiansuoActivity =  (YuangongLiansuoActivity) context;
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot rather than to a record.
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder = null;
		// A fresh view has its child views looked up once and cached in a Viewholder stored as its
		// tag; a recycled view reuses that holder.
		if (converView == null) {
			viewholder = new Viewholder();  
			converView = LayoutInflater.from(context).inflate(R.layout.view_u_yuangong_liansuo_list_item, null);
			viewholder.tv_liansuo_name = (TextView) converView.findViewById(R.id.tv_liansuo_name);
			viewholder.tv_liansuo_tel = (TextView) converView.findViewById(R.id.tv_liansuo_tel);
			viewholder.tv_liansuo_contactman = (TextView) converView.findViewById(R.id.tv_liansuo_contactman);
			viewholder.tv_liansuo_flag = (TextView) converView.findViewById(R.id.tv_liansuo_flag);
			viewholder.tv_liansuo_zhiying = (TextView) converView.findViewById(R.id.tv_liansuo_zhiying);
			viewholder.swipeLayout = (SwipeLayout) converView.findViewById(R.id.swipe_refresh_layout);
			viewholder.rl_content = (RelativeLayout) converView.findViewById(R.id.rl_content);
			viewholder.tv_email = (TextView) converView.findViewById(R.id.tv_email);
			viewholder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
			viewholder.tv_liansuo_tel_left = (TextView) converView.findViewById(R.id.tv_liansuo_tel_left);
			viewholder.tv_liansuo_tel_right = (TextView) converView.findViewById(R.id.tv_liansuo_tel_right);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		final LiansuoModel liansuoModel = mList.get(position);
		
		viewholder.tv_liansuo_name.setText(liansuoModel.chainname);
		// Without a mobile number, the two side labels around the phone field are hidden.
		// Visibility is set in both branches so a recycled row does not keep the previous item's
		// state.
		if(StringUtil.isEmpty( liansuoModel.contactmanmobile)){
			viewholder.tv_liansuo_tel_left.setVisibility(View.GONE);
			viewholder.tv_liansuo_tel_right.setVisibility(View.GONE);
		}else {
			viewholder.tv_liansuo_tel_left.setVisibility(View.VISIBLE);
			viewholder.tv_liansuo_tel_right.setVisibility(View.VISIBLE);
		}
		viewholder.tv_liansuo_tel.setText(liansuoModel.contactmanmobile);
		viewholder.tv_liansuo_contactman.setText(liansuoModel.contactman);
		// Only a flag whose string form is "1" gets the first status label; any other value gets
		// the second.
		if(liansuoModel.flag.toString().equals("1")){
			viewholder.tv_liansuo_flag.setText("启用");
		}else{
			viewholder.tv_liansuo_flag.setText("停用");
		}
		//0直营 1加盟 2合作
		switch ((int) StringUtil.parseDouble(liansuoModel.chaintypeid.toString())) {
		case 0:
			viewholder.tv_liansuo_zhiying.setText("直营");
			break;
		case 1:
			viewholder.tv_liansuo_zhiying.setText("加盟");
			break;
		case 2:
			viewholder.tv_liansuo_zhiying.setText("合作");
			break;
		case 3:
			viewholder.tv_liansuo_zhiying.setText("总部");
			break;
		case 4:
			viewholder.tv_liansuo_zhiying.setText("服务");
			break;
		case 9:
			viewholder.tv_liansuo_zhiying.setText("财务");
			break;
		default:
			break;
		}
		viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once rather than opening the dialer. It uses chaintel, not
				// the contact mobile shown in the row.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + liansuoModel.chaintel));
				mYuangongLiansuoActivity.startActivity(intent);
			}
		});
		viewholder.tv_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SENDTO with an smsto: URI opens a messaging app addressed to the same chaintel,
				// with an empty body.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + liansuoModel.chaintel));
				intent.putExtra("sms_body", "");
				mYuangongLiansuoActivity.startActivity(intent);
			}
		});
		// Each bind closes the swipe menu, so a recycled row never appears open for a new item;
		// the redraw in the touch listener relies on this to close all rows.
		viewholder.swipeLayout.close();
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		final TextView tv_email = viewholder.tv_email;
		// The tag records which position this row view currently shows. A listener is added on
		// every bind and captures its own position, so a listener left from an earlier bind sees a
		// different tag and does nothing. For example, a view rebound from 3 to 7 still carries
		// its position-3 listener, which ignores opens once the tag is 7.
		viewholder.tv_email.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// An open only counts while the row is on screen.
				if (layout.isShown()) {
					if ((int) tv_email.getTag() == position) {
						currentOpen = position;
					}
				}
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			
			}

			@Override
			public void onClose(SwipeLayout layout) {
				if ((int) tv_email.getTag() == position) {
					currentOpen = -1;
				}
			}
		});
        viewholder.rl_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When some row is open, the activity is told through setIsScollview and the list
				// is redrawn, closing every row; otherwise only this row is closed, if shown.
				// Returning false leaves the touch to normal handling, so clicks still reach the
				// row.
				if (currentOpen != -1) {
					if(mYuangongLiansuoActivity!=null)
					mYuangongLiansuoActivity.setIsScollview();
					notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if(mYuangongLiansuoActivity!=null)
						mYuangongLiansuoActivity.setIsScollview();
						swipeLayout.close();
					}
				}
				return false;
			}
		});
		return converView;
	}

	class Viewholder {
		RelativeLayout rl_content;
		TextView tv_liansuo_name, tv_liansuo_tel, tv_liansuo_contactman, tv_liansuo_flag, tv_liansuo_zhiying, tv_tel, tv_email, tv_liansuo_tel_left, tv_liansuo_tel_right;
		SwipeLayout swipeLayout;
	}
}
