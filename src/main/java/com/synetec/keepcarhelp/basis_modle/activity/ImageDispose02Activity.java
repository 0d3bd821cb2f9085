/*
 * Lets the user review, delete, crop and mark up the photos of one product. The photos show as
 * full-screen swipeable pages above a horizontal thumbnail strip. On start it fetches the
 * product's images from the server, puts them after the paths passed in by the caller, and builds
 * one zoomable page view per entry. listEnd and mImageViews stay index-aligned: page i shows path
 * i, and every edit updates both before the adapters are refreshed. Crop and mark-up run in other
 * screens started for a result, and currentItemPosition tells onActivityResult where to apply the
 * returned path.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.activity.ImageOverLaysActivity;
import com.synetec.keepcarhelp.common.modle.PhotoYuLan;
import com.synetec.keepcarhelp.common.modle.PhotoYuLan1;
import com.synetec.keepcarhelp.common.modle.PhotoYuLan2;
import com.synetec.keepcarhelp.common.util.TouchImageViewUtils;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ImageDispose02Activity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private List<TouchImageViewUtils> mImageViews;
	/**
	 * Image URLs returned by the server for this product, in server order, with empty entries
	 * dropped.
	 */
	private List<String> mUrls = new ArrayList<String>();
	/**
	 * Paths handed in by the caller; any URL the server also returns is removed from it when the
	 * response arrives.
	 */
	ArrayList<String> listUrls;
	/**
	 * Entries actually shown: the caller's remaining paths first, then the server URLs. An entry
	 * without "http" is treated as a local file. Index i here matches page view i in mImageViews
	 * and row i of the strip.
	 */
	ArrayList<String> listEnd = new ArrayList<String>();
	/**
	 * Static so the crop screen can read the path of the image being cropped; it is set right
	 * before that screen is started.
	 */
	public static String imageUrl;
	HorizontalListView hLv_end;
	PhotoYuLan photoYuLanModle;
	MyAdapterEnd myAdapterEnd;
	ImagePageAdapt imagePageAdapt;
	/**
	 * Index of the page on display; the strip highlights the row with this index, and the pager
	 * returns to it whenever its adapter is replaced.
	 */
	int pag;
	private Dialog sDialog;
	String peiId;
	TextView textShanChu, textCongPai, textJianQie;
	/**
	 * Captured when delete, crop or mark-up starts, so the result from the started screen is
	 * applied to the same entry.
	 */
	int currentItemPosition;
	/**
	 * Set on each page change and cleared by the next strip row bound, so the strip scrolls once
	 * per change rather than on every row.
	 */
	boolean booPag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_dispose02);
		initView();
	}
	
	public void initView(){
		listUrls = getIntent().getStringArrayListExtra("listUrls");
		peiId = getIntent().getStringExtra("peiId");
		hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);
		findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {@Override
		public void onClick(View v) {Intent data = new Intent();data.putExtra("listEnd", listEnd);setResult(11, data);finish();}});
		// The confirm dialog is built once and reused. On confirm, the current entry leaves
		// listEnd and its page view leaves mImageViews at the same index, and the first equal
		// string is removed from mUrls.
		findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {@Override
		public void onClick(final View v) {if (listEnd.isEmpty()) {return;}if (sDialog == null) {sDialog = DialogUtil.getConfirmDialog(ImageDispose02Activity.this, "确定删除照片?", new View.OnClickListener() {@Override
		public void onClick(View v) {if (sDialog != null && sDialog.isShowing() && !isFinishing()) {sDialog.dismiss();}currentItemPosition = viewPager.getCurrentItem();mUrls.remove(listEnd.remove(currentItemPosition));mImageViews.remove(currentItemPosition);myAdapterEnd.notifyDataSetChanged();imagePageAdapt.notifyDataSetChanged();
		// Deleting the last photo closes the screen at once, returning the now empty list.
		if (mImageViews.size() == 0) {Intent data = new Intent();setResult(11, data);data.putExtra("listEnd", listEnd);finish();}}}, true);}if (sDialog != null && !sDialog.isShowing() && !isFinishing()) {sDialog.show();}}});
		// The path to crop travels through the static imageUrl, not an extra; the crop result
		// comes back as request 1 with result 5.
		findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {@Override
		public void onClick(View v) {currentItemPosition = viewPager.getCurrentItem();if (listEnd.isEmpty()) {return;}Intent intent01 = new Intent(ImageDispose02Activity.this, CaiJian02Activity.class);imageUrl = listEnd.get(currentItemPosition);startActivityForResult(intent01, 1);}});
		TextView tvCustomBiaozhu = (TextView) findViewById(R.id.custom_biaozu);
		// Opens the mark-up screen with the product id, the current path and the fixed pag value
		// "3"; its result comes back as request 59 with result 4.
		tvCustomBiaozhu.setOnClickListener(new View.OnClickListener() {@Override
		public void onClick(View arg0) {
			currentItemPosition = viewPager.getCurrentItem();
			if (listEnd.isEmpty()) {return;}
			Intent strokeImageViewIntent = new Intent(ImageDispose02Activity.this, ImageOverLaysActivity.class);
			strokeImageViewIntent.putExtra("peiId", peiId);
			strokeImageViewIntent.putExtra("url", listEnd.get(currentItemPosition));
			strokeImageViewIntent.putExtra("pag", "3");
			startActivityForResult(strokeImageViewIntent, 59);
		}
		});
		
		// Created before the request starts, since the response callback and the click handlers
		// use it.
		myAdapterEnd = new MyAdapterEnd();
		initViewPager();
		getPeiImageViews(peiId);

		// Tapping a thumbnail moves the pager to the same index and re-binds the strip so the
		// highlight follows.
		hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {viewPager.setCurrentItem(position);pag = position;myAdapterEnd.notifyDataSetChanged();}});
		// Replaces the listener registered in initViewPager; on each selection it records the
		// index and makes the strip re-bind and scroll.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {@Override
		public void onPageSelected(int arg0) {pag = arg0;booPag = true;myAdapterEnd.notifyDataSetChanged();}@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}@Override
		public void onPageScrollStateChanged(int arg0) {}});
	}
	
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPage);
		mImageViews = new ArrayList<TouchImageViewUtils>();
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	public void getPeiImageViews(final String peiId) {
		loadDialog = DialogUtil
				.createLoadingDialog(ImageDispose02Activity.this, getString(R.string.wait));
		loadDialog.show();
		// Asks for the images of the product whose id came in as peiId, with the user's details
		// added by BaseUrlManage.
		Param request = new Param("ProductAction.GetProductImages");
		new BaseUrlManage().addUserInformation(request, this);
		request.setParameter("productId", peiId);
		
		okHttpManage.execLoginRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				photoYuLanModle = GsonUtil.getPerson(result.Message, PhotoYuLan.class);
				hLv_end.setAdapter(myAdapterEnd);
				// The lists are cleared first so a repeated response does not duplicate entries.
				mUrls.clear();
				mImageViews.clear();
				listEnd.clear();
				if (photoYuLanModle != null && photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0) {
                        // Only the first group of items from the response is used; if it has no
                        // images, only the passed-in entries are listed.
                        if(photoYuLanModle != null && photoYuLanModle.getItems().get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > 0) {
					for (int i = 0; i < photoYuLanModle.getItems().get(0).getValue().size(); i++) {
						if(!StringUtil.isEmpty(photoYuLanModle.getItems().get(0).getValue().get(i).getImgurl())){
							mUrls.add(photoYuLanModle.getItems().get(0).getValue().get(i).getImgurl());
						}


					}
				}
				}
					// The passed-in list drops any URL the server already has, so a server image
					// appears once, after the caller's own entries. Example: listUrls [a, s1] with
					// server [s1, s2] gives listEnd [a, s1, s2].
					listUrls.removeAll(mUrls);
					for (int i = 0; i < listUrls.size(); i++) {
						listEnd.add(listUrls.get(i));
					}
					listEnd.addAll(mUrls);

					// One zoomable, screen-sized page view is made per entry, keeping mImageViews
					// the same length as listEnd.
					for (int i = 0; i < listEnd.size(); i++) {
						//initialize TouchImageViews
						TouchImageViewUtils imageView2 = new TouchImageViewUtils(ImageDispose02Activity.this);
						int width = CommonUtil.getScreenWidth(getApplicationContext());
						int height = CommonUtil.getScreenHeight(getApplicationContext());
						imageView2.setLayoutParams(new ViewGroup.LayoutParams(width, height));
						imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
						mImageViews.add(imageView2);
					}

					imagePageAdapt = null;
					imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
					viewPager.setAdapter(imagePageAdapt);
					// pag starts at 0, so a first load shows the first entry.
					viewPager.setCurrentItem(pag);

					hLv_end.setAdapter(myAdapterEnd);
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Crop result: the entry at the saved index is removed and the cropped file goes to the
		// front, while mImageViews keeps its length. Example: listEnd [a, b, c] with index 1
		// cropped to p becomes [p, a, c].
		if (requestCode == 1 && resultCode == 5) {
			String picPath = data.getStringExtra("picPath");
			listEnd.remove(currentItemPosition);
			
			listEnd.add(0, picPath);
			myAdapterEnd.notifyDataSetChanged();
			imagePageAdapt = null;
			imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
			viewPager.setAdapter(imagePageAdapt);
			viewPager.setCurrentItem(pag);
		} else if (requestCode == 59 && resultCode == 4) {
			String imagePathStr = data.getStringExtra("imagePathStr");
			
			// The marked-up image is inserted at the current position without removing anything,
			// and a page view is inserted with it, so listEnd and mImageViews keep the same length.
			listEnd.add(currentItemPosition, imagePathStr);
			// Example: listEnd [a, b] with index 1 marked up to m becomes [a, m, b], and a fresh
			// page view goes in at index 1.
			TouchImageViewUtils imageView2 = new TouchImageViewUtils(ImageDispose02Activity.this);
			imageView2.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(getApplicationContext()), CommonUtil.getScreenHeight(getApplicationContext())));
			imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageViews.add(currentItemPosition, imageView2);
			myAdapterEnd.notifyDataSetChanged();
			imagePageAdapt = null;
			imagePageAdapt = new ImagePageAdapt(ImageDispose02Activity.this, mImageViews, listEnd);
			viewPager.setAdapter(imagePageAdapt);
			viewPager.setCurrentItem(pag);
		}
	}
	
	/**
	 * Thumbnail strip adapter; it reads listEnd directly and shows eight extra TextViews only on
	 * the row whose index equals pag.
	 */
	class MyAdapterEnd extends BaseAdapter{@Override
	public int getCount() {return listEnd.size();}@Override
	public Object getItem(int position) {return  null;}@Override
	public long getItemId(int position) {return position;}@Override
    public View getView(int position, View convertView, ViewGroup parent) {ViewHolder2 holder2;if(convertView==null){holder2=new ViewHolder2();convertView = LayoutInflater.from(ImageDispose02Activity.this).inflate(R.layout.item_hlvlistview, null);holder2.image=(ImageView) convertView.findViewById(R.id.image);holder2.textView=(TextView) convertView.findViewById(R.id.text);holder2.textView01=(TextView) convertView.findViewById(R.id.text01);holder2.textView02=(TextView) convertView.findViewById(R.id.text02);holder2.textView03=(TextView) convertView.findViewById(R.id.text03);holder2.textView04=(TextView) convertView.findViewById(R.id.text04);holder2.text011=(TextView) convertView.findViewById(R.id.text011);holder2.text022=(TextView) convertView.findViewById(R.id.text022);holder2.text033=(TextView) convertView.findViewById(R.id.text033);holder2.text044=(TextView) convertView.findViewById(R.id.text044);convertView.setTag(holder2);}else{holder2=(ViewHolder2) convertView.getTag();}if (pag == position) {holder2.textView01.setVisibility(View.VISIBLE);holder2.textView02.setVisibility(View.VISIBLE);holder2.textView03.setVisibility(View.VISIBLE);holder2.textView04.setVisibility(View.VISIBLE);holder2.text011.setVisibility(View.VISIBLE);holder2.text022.setVisibility(View.VISIBLE);holder2.text033.setVisibility(View.VISIBLE);holder2.text044.setVisibility(View.VISIBLE);} else {holder2.textView01.setVisibility(View.GONE);holder2.textView02.setVisibility(View.GONE);holder2.textView03.setVisibility(View.GONE);holder2.textView04.setVisibility(View.GONE);holder2.text011.setVisibility(View.GONE);holder2.text022.setVisibility(View.GONE);holder2.text033.setVisibility(View.GONE);holder2.text044.setVisibility(View.GONE);}if(!listEnd.get(position).contains("http")){ImageLoaderUtil.loadDefaultImage("file://" + listEnd.get(position), holder2.image);holder2.textView.setText("");
	}else{
		try {
			ImageLoaderUtil.loadDefaultImage(listEnd.get(position) + "@300w_300h.jpg", holder2.image);
			holder2.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(position).getImgtagname());
		}catch (Exception e){

		}
	}
		// Scrolls the strip to 80 dp per index; for pag 3 that is 240 dp converted to pixels.
		if (booPag) {hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDispose02Activity.this, 80) * pag);booPag = false;
	}
	return convertView;}}
	/**
	 * Keeps a row's views in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder2{ImageView image;TextView textView,textView01,textView02,textView03,textView04,text011,text022,text033,text044;}
	
	/**
	 * Pager adapter over the given page views and paths. A new one is set after the load and after
	 * each crop or mark-up, each time with listEnd as its paths.
	 */
	public class ImagePageAdapt extends PagerAdapter {
		public List<TouchImageViewUtils> mImageViews;
		public List<String> mUrls;
		Context context;
		public ImagePageAdapt(Context context, List<TouchImageViewUtils> datas, List<String> urls) {
			this.mImageViews = datas;
			this.mUrls = urls;
			this.context = context;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Errors from removing a page that is already gone are ignored.
			try {
				((ViewPager) container).removeView((View) object);
			} catch (Exception e) {}
		}
		@Override
		public int getCount() {
			// Page count comes from the view list, which is why every edit keeps it the same
			// length as listEnd.
			return mImageViews.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			// The local-or-remote test reads listEnd while the load uses this adapter's mUrls;
			// both are the same list because the adapter is only built with listEnd. Remote pages
			// load with "@1000w_1000h.jpg" appended.
			if(!listEnd.get(position).contains("http")){
				ImageLoaderUtil.loadDefaultImage("file://" +  mUrls.get(position), mImageViews.get(position));
			}else{
				ImageLoaderUtil.loadDefaultImage(mUrls.get(position) + "@1000w_1000h.jpg", mImageViews.get(position));
			}
			((ViewPager) container).addView(mImageViews.get(position), 0);
			return mImageViews.get(position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its view, so an identity check is enough.
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so
			// after a delete the remaining pages re-bind to their shifted indexes.
			return POSITION_NONE;
		}
	}

	/**
	 * The activity's own page callbacks do nothing; page tracking is done by the listener set in
	 * initView, which took this one's place.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
