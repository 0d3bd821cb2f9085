/*
 * Base fragment that stores the host activity as ctx and prepares the shared HTTP and request
 * helpers and a LoginUrlManage on attach. It caches the content view so each instance inflates and
 * binds its layout once. Subclasses supply onInflaterLayout and onBindView, and they get a reused
 * loading dialog tied to the host activity.
 */
package com.synetec.keepcarhelp.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.login.LoginUrlManage;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;

/**
 * 描述：Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	protected Context ctx;
	protected View contentView;
	public BaseApplication app;
	protected OkHttpManage okHttpManage;
	protected RequestManage requestManage;
	protected LoginUrlManage urlManage;
	private Dialog loadDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		urlManage = new LoginUrlManage(ctx);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  // 防止多次加载 释放之前的
	  if (contentView == null) {
		contentView = onInflaterLayout(inflater, container, savedInstanceState);
		// Binding runs once, right after inflation, so onBindView must not expect a second call
		// for a recreated view.
		onBindView(contentView);
	  } else {
		if (contentView.getParent() != null) {
		  ((ViewGroup) contentView.getParent()).removeView(contentView);
		}
	  }
	  return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化布局
	 * @param inflater 布局填充器
	 * @param container 容器
	 * @param savedInstanceState 数据的保存和恢复
	 * @return 布局View
	 */
	protected abstract View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 数据绑定 Views
	 * @param contentView 布局View
	 */
	protected abstract void onBindView(View contentView);

	public void showLoadDialog(String msg) {
		// Both dialog methods need the fragment attached, since they read getActivity().
		if (loadDialog == null){
		  loadDialog = DialogUtil.createLoadingDialog(getActivity(), msg);}
		DialogUtil.setLoadingMsg(msg);
		if (loadDialog != null && !loadDialog.isShowing()&&!getActivity().isFinishing()) {
			loadDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()&&!getActivity().isFinishing()) {
			loadDialog.dismiss();
		}
	}
}
