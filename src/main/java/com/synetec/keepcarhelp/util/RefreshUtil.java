/*
 * Controls a loading overlay that is already part of the given view. The constructor finds the
 * overlay, starts a rotation on the load image and sets the message text. showLoading and
 * closeLoading only toggle view_root's visibility. The spinner starts once, whether or not the
 * overlay is visible.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 请求中加载框统一布局
 **/
public class RefreshUtil {
	private View ll_loading;
	private View view_root;

	/**
	 * 在布局的最外层加入本布局
	 * */
	public RefreshUtil(Context mContext, View alertView, String msg) {
		// alertView must contain the view_root, load and tv_request ids, or the lookups below
		// return null.
		view_root = alertView.findViewById(R.id.view_root);
		ll_loading = alertView.findViewById(R.id.ll_loading);
		ImageView ivView = (ImageView) alertView.findViewById(R.id.load);
		// 加载动画
		Animation rotateAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_rotate);
		// 使用ImageView显示动画
		ivView.startAnimation(rotateAnim);
		TextView tv_request = (TextView) alertView.findViewById(R.id.tv_request);
		tv_request.setText(msg);
	}

	/**
	 * 加载中view
	 **/
	public void showLoading() {
		view_root.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载中view消失
	 **/
	public void closeLoading() {
		// GONE also removes the overlay's space from the layout.
		view_root.setVisibility(View.GONE);
	}
}
