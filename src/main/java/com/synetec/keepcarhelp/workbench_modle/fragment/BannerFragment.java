/*
 * Shows one banner page, either a local drawable (pic) or a network image from a BannerBean,
 * inside a round layout when typeSkip is 0 or a plain layout otherwise. Tapping the image opens
 * the bean's link in HjWeiShopActivity. Tapping the experience button chooses a screen from the
 * login and pad flags in BaseApplication, starts it and finishes the host. onSaveInstanceState
 * writes pic, type and the bean under keys that onCreateView reads back when the fragment is
 * recreated.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.activity.HjWeiShopActivity;
import com.synetec.keepcarhelp.h5version.H5LoginActivity;
import com.synetec.keepcarhelp.h5version.WebH5VersionActivity;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.modle.BannerBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.MainUpdateTechnicianActivity;

/**
 * 加载Fragment
 */
public class BannerFragment extends Fragment implements View.OnClickListener {
	/**
	 * 本地图片
	 */
	public static final int FIRST_BANNER_TYPE = 0;
	/**
	 * 需要体验，显示按钮
	 */
	public static final int NEED_EXPERIENCE = 1;
	/**
	 * Drawable resource id, shown only when bannerBean is null.
	 */
	int pic;
	int position;
	/**
	 * FIRST_BANNER_TYPE or NEED_EXPERIENCE; only NEED_EXPERIENCE changes what onCreateView shows.
	 */
	int type;
	/**
	 * 0 selects the round banner layout and any other value the plain one; it is not saved, so a
	 * recreated fragment falls back to the round layout.
	 */
	public int typeSkip;
	private boolean isCanClick = true;
	/**
	 * 网络图片
	 */
	private BannerBean bannerBean;
	/**
	 * Constructor arguments are not kept by the framework; after recreation only pic, type and
	 * bannerBean come back via onSaveInstanceState, context falls back to the host activity, and
	 * position and typeSkip keep their defaults (0, 0).
	 */
	@SuppressLint("ValidFragment")
	public BannerFragment (Context context, int pic, int position, int type, int typeSkip) {
		this.context = context;

		this.pic = pic;
		this.position = position;
		this.type = type;
		this.typeSkip = typeSkip;
	}

	/**
	 * Network-image variant: pic stays 0, but onCreateView never reads it here because bannerBean
	 * is set.
	 */
	@SuppressLint("ValidFragment")
	public BannerFragment (Context context, BannerBean bannerBeans, int position, int type, int typeSkip) {
		this.context = context;

		this.bannerBean = bannerBeans;
		this.position = position;
		this.type = type;
		this.typeSkip = typeSkip;
	}

	/**
	 * The framework calls this constructor on recreation, so every field then comes from saved
	 * state or its default.
	 */
	public BannerFragment () {

	}

	private Context context;

	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Only the no-arg constructor leaves context null.
		if (context == null) {
			context = getActivity();
		}
		if (savedInstanceState != null) {
			// A missing key yields the built-in placeholder drawable and type 0, so the experience
			// button is hidden.
			pic = savedInstanceState.getInt("pic", R.mipmap.a11111111);
			type = savedInstanceState.getInt("type",0);
			bannerBean = (BannerBean) savedInstanceState.getSerializable("bean");
		}
		View layout;
		if (typeSkip == 0) {
			layout = inflater.inflate(R.layout.fragment_round_banner, container, false);//布局(圆形banner)
		}else{
			layout = inflater.inflate(R.layout.fragment_banner, container, false);//布局
		}

		
		ImageView img = (ImageView) layout.findViewById(R.id.img_fragment_banner);
		// A bean takes priority over pic, and its image is fetched by URL through ImageLoaderUtil.
		if (bannerBean != null)
			ImageLoaderUtil.loadDefaultImage(bannerBean.imageurl, img);
		else
			img.setImageResource(pic);
		
		// The image and the button share this listener; onClick tells them apart by view id.
		img.setOnClickListener(this);
		btn_experience = (Button) layout.findViewById(R.id.btn_experience);
		btn_experience.setOnClickListener(this);
		// Only NEED_EXPERIENCE banners show the experience button.
		if (type==NEED_EXPERIENCE) {
			btn_experience.setVisibility(View.VISIBLE);
		} else {
			btn_experience.setVisibility(View.GONE);
		}

		return layout;
	}

	@Override
	public void onClick ( View v ) {
		switch (v.getId()) {
		case R.id.img_fragment_banner:
			// Only a banner with a bean and a non-empty link reacts to a tap, so local-image
			// banners ignore it.
			if( bannerBean != null && !StringUtil.isEmpty(bannerBean.linkurl)){
				Intent intent = new Intent(context, HjWeiShopActivity.class);
				intent.putExtra("weidianurl", bannerBean.linkurl);
				startActivity(intent);
			}

			break;
		case R.id.btn_experience:
			Intent intent;
				// Logged in on a pad opens the H5 web screen with the login token, or an empty
				// token when userBean is null; logged in on a phone opens the technician main
				// screen; logged out opens H5LoginActivity on a pad and LoginActivity otherwise.
				if (BaseApplication.getInstance().logined) {
				 if (BaseApplication.getInstance().isPad) {
				 	intent = new Intent(context, WebH5VersionActivity.class);
				 	UserBean userBean = BaseApplication.getInstance().userBean;
				 	intent.putExtra("url", "https://mt.test.example/Login/LoginAuth?tt="+(userBean!=null?userBean.loginToken:""));
				 } else {
					 intent = new Intent(context, MainUpdateTechnicianActivity.class);
				 }
				} else {
				if (BaseApplication.getInstance().isPad) {
					intent = new Intent(context, H5LoginActivity.class);
				}else{
					intent = new Intent(context, LoginActivity.class);
				}
			}
			// The hosting activity is finished after the jump, so context must be an Activity; a
			// recreated fragment uses its host activity as context here.
			startActivity(intent);
			((Activity) context).finish();
			break;
		default:
			break;
		}
	}


	private Button btn_experience;
	

	@Override
	public void onSaveInstanceState ( Bundle outState ) {
		// These keys must match the ones read in onCreateView.
		super.onSaveInstanceState(outState);
		outState.putInt("pic", pic);
		outState.putInt("type", type);
		outState.putSerializable("bean", bannerBean);
	}

	public void doneCanClick(){
		isCanClick = false;
	}
}
