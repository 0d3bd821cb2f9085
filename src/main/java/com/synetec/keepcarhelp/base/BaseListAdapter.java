/*
 * Generic adapter base that holds the context and list. Count and item lookup read dataList
 * directly, item ids equal positions, and subclasses build rows in getView. Rows bound through
 * setSwipeLayoutOntouch share one record of an open SwipeLayout: touching any row while one is
 * recorded refreshes the list.
 */
package com.synetec.keepcarhelp.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synetec.keepcarhelp.view.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：BaseListAdapter基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context mContext;
	public List<T> dataList = new ArrayList<T>();
	public int index = 0;

	public BaseListAdapter(Context _context, List<T> _data) {
		this.mContext = _context;
		this.dataList = _data;
	}

	abstract public View getView(int position, View convertView, ViewGroup parent);

	public int getCount() {
		// A null list reports zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	public T getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by every row of this adapter.
	 */
	private SwipeLayout swipeLayoutInstance;

	/**
	 * 设置 SwipeLayout的打开和关闭
	 *
	 * @param swipeLayout
	 * @param ll_view     显示拉出item的 布局；
	 */
	protected void setSwipeLayoutOntouch(final SwipeLayout swipeLayout, View ll_view) {
		// Rows are recycled, so each bound row starts closed and swipe-enabled.
		swipeLayout.close();
		swipeLayout.setSwipeEnabled(true);
		ll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//关闭操作
				if (swipeLayoutInstance != null) {
					swipeLayoutInstance = null;
					notifyDataSetChanged();
				}
				//打开操作
				else {
					if (swipeLayout.isShown()) {
						swipeLayoutInstance = swipeLayout;
					}
				}
				// Returning false leaves the touch unconsumed, so swipe and click handling still
				// receive it.
				return false;
			}
		});
	}

	/**
	 * 禁止拉动的方法，有些item 是不可拉动的，只需调用就行
	 *
	 * @param swipeLayout
	 */
	protected void setForbidSwipeOntouch(SwipeLayout swipeLayout) {
		swipeLayout.close();
		swipeLayout.setSwipeEnabled(false);
	}
}
