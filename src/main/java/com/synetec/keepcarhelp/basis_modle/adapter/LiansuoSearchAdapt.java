/*
 * Lists chain entries as swipeable rows showing the chain name, and tracks in currentOpen which
 * row's swipe menu is open. Each getView closes the row's SwipeLayout, tags the email view with
 * the current position, and attaches listeners. The swipe listener sets or clears currentOpen only
 * while that tag still equals the position bound when the listener was created. A touch on the
 * content area collapses open menus and notifies the hosting LiansuoSearchActivity through
 * setIsScollview.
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

import com.synetec.keepcarhelp.basis_modle.activity.LiansuoSearchActivity;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 连锁搜索适配器
 */
public class LiansuoSearchAdapt extends BaseAdapter {
	Context context;
	List<LiansuoModel> mList;
	LiansuoSearchActivity mLiansuoSearchActivity;
	/**
	 * Position whose swipe menu is open, or -1 when none is open. It is public, so it can be read
	 * or reset from outside the adapter.
	 */
	public int currentOpen = -1;

	public LiansuoSearchAdapt(Context context, List<LiansuoModel> mList) {
		this.context = context;
		this.mList = mList;
		// The activity reference is kept only when the context is a LiansuoSearchActivity.
		// Otherwise it stays null and the setIsScollview calls below are skipped.
		if (context instanceof LiansuoSearchActivity) {
			this.mLiansuoSearchActivity = (LiansuoSearchActivity) context;
		}
	}

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup arg2) {
        final Viewholder holder;
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(context).inflate(
                    R.layout.view_u_liansuo_search_item, null);
            holder.tv_liansuo_name = (TextView) converView
                    .findViewById(R.id.tv_liansuo_name);
            holder.swipeLayout = (SwipeLayout) converView
                    .findViewById(R.id.swipe_refresh_layout);
            holder.rl_content = (RelativeLayout) converView
                    .findViewById(R.id.rl_content);
            holder.tv_email = (TextView) converView.findViewById(R.id.tv_email);
            holder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }
        final LiansuoModel currentMap = mList.get(position);
        holder.tv_liansuo_name.setText(currentMap.chainname);

        // 滑动设置
        // 默认收缩
        holder.swipeLayout.close();
        // Final local copies let the anonymous listeners capture the views bound in this call.
        final SwipeLayout swipeLayout = holder.swipeLayout;
        final TextView tv_email = holder.tv_email;
        // The tag records which position this possibly recycled view now shows, and the listeners
        // compare it with the position they captured.
        tv_email.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
            }

            @Override
            public void onStartOpen(SwipeLayout arg0) {
            }

            @Override
            public void onStartClose(SwipeLayout arg0) {
            }

            @Override
            public void onOpen(SwipeLayout arg0) {
                // An open is recorded only for a visible layout whose view still shows this
                // position. For example, a listener created for position 3, firing on a view now
                // tagged 7, leaves currentOpen unchanged.
                if (arg0.isShown()
                        && ((Integer) tv_email.getTag()).intValue() == position) {
                    currentOpen = position;
                }
            }

            @Override
            public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
            }

            @Override
            public void onClose(SwipeLayout arg0) {
                // Only the row recorded as this view's current position resets currentOpen. Unlike
                // onOpen, there is no visibility check.
                if (((Integer) tv_email.getTag()).intValue() == position) {
                    currentOpen = -1;
                }
            }
        });
        holder.tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ToastUtil.showToast(context, "图示");
                // The menu is closed after the toast so the row returns to its collapsed state.
                swipeLayout.close();
            }
        });
        holder.rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // When a row is open, notifyDataSetChanged rebinds the visible rows, and each
                // getView closes its SwipeLayout, so all open menus collapse. Otherwise only this
                // row is closed, and only if it is shown.
                if (currentOpen != -1) {
                    if (mLiansuoSearchActivity != null) {
                        mLiansuoSearchActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mLiansuoSearchActivity != null) {
                            mLiansuoSearchActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }

                // Returning false leaves the touch unconsumed, so the row's usual click and scroll
                // handling still runs.
                return false;
            }
        });

        return converView;
    }

    class Viewholder {
        TextView tv_liansuo_name;
        SwipeLayout swipeLayout;
        RelativeLayout rl_content;
        TextView tv_email;
        TextView tv_tel;
    }

}
