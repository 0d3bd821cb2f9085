/*
 * Binds warehouse records to swipeable rows that show a name and kind and reveal a delete button
 * when swiped open. Swipe listeners keep currentOpen at the open row's position, or -1. While a
 * row is open, a touch on any row's content refreshes the list so rebinding closes it. Deleting
 * hands the row position to the owning CangkuActivity, which is only known when the context passed
 * in is one.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.CangkuActivity;
import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 仓库列表
 * 
 */
public class CangkuAdapt extends BaseAdapter{
    Context context;
    List<CangkuModel> mList;
    CangkuActivity mCangkuActivity;
    /**
     * Position of the row whose swipe layout is open, or -1 when none is.
     */
    public int currentOpen = -1;
    public CangkuAdapt(Context context, List<CangkuModel> mList) {
        super();
        this.context = context;
        this.mList = mList;
        // Stays null for any other context; the touch handler checks for null before calling it.
        if(context instanceof CangkuActivity){
        	mCangkuActivity = (CangkuActivity) context;
        }
    }
   
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        Viewholder viewholder;
        if(converView==null)
        {
        	viewholder = new Viewholder();
        	converView = LayoutInflater.from(context).inflate(R.layout.view_u_cangku_list_item, null);
            viewholder.cangku_item_title = (TextView) converView.findViewById(R.id.cangku_item_title);
            viewholder.cangku_item_subtitle = (TextView) converView.findViewById(R.id.cangku_item_subtitle);
            viewholder.swipeLayout = (SwipeLayout) converView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_content = (RelativeLayout) converView.findViewById(R.id.rl_content);
            viewholder.tv_cangku_delete = (TextView) converView.findViewById(R.id.tv_cangku_delete);
            viewholder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
            converView.setTag(viewholder);
        }else{
        	viewholder = (Viewholder) converView.getTag();
        }
		CangkuModel cangkuModel = mList.get(position);
		viewholder.cangku_item_title.setText(cangkuModel.name);
		viewholder.cangku_item_subtitle.setText(cangkuModel.kindname);
		// A recycled row may still be swiped open from its previous position, so every bind starts
		// it closed.
		viewholder.swipeLayout.close();
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		final TextView tv_cangku_delete = viewholder.tv_cangku_delete;
		// The tag carries the position this view is currently bound to. Listeners from an earlier
		// bind compare it with their captured position and do nothing once the view has been
		// rebound. For example, a listener captured at 3 ignores events after the view is rebound
		// to 7.
		tv_cangku_delete.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset){
				
			}
			
			@Override
			public void onStartOpen(SwipeLayout layout){
			}
			
			@Override
			public void onStartClose(SwipeLayout layout){
			}
			
			@Override
			public void onOpen(SwipeLayout layout){
				// 判断状态，如果完全展现
				boolean isShow = layout.isShown();
				int item = (int) tv_cangku_delete.getTag();
				if (isShow && item == position) {
					currentOpen = position;
				}

			}
			
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel){
			}
			
			@Override
			public void onClose(SwipeLayout layout){
				// 只处理仍属于当前位置的item
				int item = (int) tv_cangku_delete.getTag();
		        if(item == position){
		        	currentOpen = -1;
		        }
			}
		});
		viewholder.tv_cangku_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Passes the bound position to the activity, then closes this row.
				mCangkuActivity.deleteStoreInfo(position);
				swipeLayout.close();
			}
		});
		viewholder.rl_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(currentOpen != -1){
					// 有item处于打开状态时刷新列表将其关闭，不消费触摸事件
					if(mCangkuActivity != null){
						mCangkuActivity.setIsScollview();
					}
					// Rebinding runs getView for the visible rows, and each bind closes its swipe
					// layout.
					notifyDataSetChanged();
				}else{
					// With no row recorded as open, this row is closed directly if it is on
					// screen.
					if (swipeLayout.isShown()) {
						if(mCangkuActivity != null){
							mCangkuActivity.setIsScollview();
						}
						swipeLayout.close();
					}
				}
				// Returning false leaves the touch unconsumed, so it continues to other handlers.
				return false;
			}
		});
		return converView;
    }
    /**
     * Caches the row's child views in the view tag so a recycled row needs no new findViewById
     * lookups.
     */
    class Viewholder{
    	TextView tv_cangku_delete;
    	TextView tv_tel;
    	RelativeLayout rl_content;
    	SwipeLayout swipeLayout;
    	TextView cangku_item_title;
        TextView cangku_item_subtitle;
        TextView cangku_item_use;
    }
}
