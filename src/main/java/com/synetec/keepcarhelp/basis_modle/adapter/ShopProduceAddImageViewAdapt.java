/*
 * Drives a grid of product image thumbnails followed by an add tile, for adding or editing a shop
 * product. Each entry of list is either a remote URL (any string containing "http") or a local
 * file path. The add tile opens SelectPicPopupWindow01 anchored at the tile's image. Tapping a
 * thumbnail opens an image-handling screen with request code 17, so AddShopProduceActivity
 * receives the result. At most four cells appear. With more than three images, the third cell
 * carries an overlay counting the images not shown, and the fourth cell is the add tile.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow01;
import com.synetec.keepcarhelp.basis_modle.activity.AddShopProduceActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ImageDispose02Activity;
import com.synetec.keepcarhelp.common.activity.ImageDispose01Activity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;

public class ShopProduceAddImageViewAdapt extends BaseAdapter{

	AddShopProduceActivity activity;
	ArrayList<String> list;
	String id, name;
	ArrayList<String> listImageTitle;
	ArrayList<String> listNamePag;

	/**
	 * Edit form: with id set, thumbnail taps go to ImageDispose02Activity, and listImageTitle and
	 * listNamePag stay null.
	 */
	public ShopProduceAddImageViewAdapt(AddShopProduceActivity activity, ArrayList<String> list,String id, String name) {
		super();
		this.activity = activity;
		this.list = list;
		this.id = id;
		this.name = name;
	}

	/**
	 * New-product form: id stays null, so thumbnail taps go to ImageDispose01Activity with the
	 * title and name lists and tag "newShop".
	 */
	public ShopProduceAddImageViewAdapt(AddShopProduceActivity activity, ArrayList<String> list,String name,ArrayList<String> listImageTitle, ArrayList<String> listNamePag) {
		super();
		this.activity = activity;
		this.list = list;
		this.name = name;
		this.listImageTitle = listImageTitle;
		this.listNamePag = listNamePag;
	}

	@Override
	public int getCount() {
		// One cell per image plus the add tile, capped at four: 2 images give 3 cells, 3 give 4,
		// and 7 also give 4.
		return list.size()<=3?(list.size()+1):4;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores converView, which the lint suppression covers.
	 * viewConvewView is captured so the popup listeners can anchor to this row's own image.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder=new Viewholder();
		final View view = LayoutInflater.from(activity).inflate(R.layout.view_shop_produce_add_imageview, null);
		viewholder.ivImageview=(ImageView) view.findViewById(R.id.iv_imageview);
		viewholder.ivDelete=(ImageView) view.findViewById(R.id.iv_delete);
		viewholder.allJia = (RelativeLayout) view.findViewById(R.id.allJia);
		viewholder.nums = (TextView) view.findViewById(R.id.nums);
		View viewConvewView = view;

		// Up to three images: position == list.size() is the add tile, every lower position is a
		// thumbnail, and the overlay stays hidden.
		if (list.size()<=3) {
			viewholder.allJia.setVisibility(View.GONE);
			if (position==list.size()) {
				viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.iv_add_image));
				viewholder.ivImageview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SelectPicPopupWindow01 menuWindow = new SelectPicPopupWindow01(activity, id,name);
						menuWindow.showAtLocation((View) viewConvewView.findViewById(R.id.iv_imageview),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
			}else {
				String pathStr = list.get(position);
				if (pathStr.contains("http")) {
					ImageLoaderUtil.loadDefaultImage(pathStr, viewholder.ivImageview);
				}else {
					File file = new File(pathStr);
					if (file !=null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						ImageLoaderUtil.loadPartsListImage("file://"+file.getAbsolutePath(), viewholder.ivImageview);
					}
				}
				// Both thumbnail routes pass the whole list and use request 17, so the activity
				// sees one request code whichever screen was opened.
				viewholder.ivImageview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (id != null) {
							Intent intent = new Intent(activity,ImageDispose02Activity.class);
							intent.putExtra("peiId", id);
							intent.putExtra("listUrls", list);
							activity.startActivityForResult(intent, 17);
						}else {
							Intent intent = new Intent(activity, ImageDispose01Activity.class);
							intent.putExtra("listImagfeile", list);
							intent.putExtra("listImageTitle", listImageTitle);
							intent.putExtra("listNamePag", listNamePag);
							intent.putExtra("tag", "newShop");
							activity.startActivityForResult(intent, 17);
						}

					}
				});
			}
		} else {

			// More than three images: position 2 shows the third image with the overlay, position
			// 3 is the add tile, and positions 0 and 1 are plain thumbnails. Example: 5 images
			// give 4 cells, and the overlay reads 5 - 3 = 2.
			if (position <= 3 ) {
				if (position == 2) {
					viewholder.allJia.setVisibility(View.VISIBLE);
					viewholder.nums.setText(""+(list.size() - 3));
					String pathStr = list.get(position);
					if (pathStr.contains("http")) {
						ImageLoaderUtil.loadDefaultImage(pathStr, viewholder.ivImageview);
					}else {
						File file = new File(pathStr);
						if (file !=null) {
							BitmapFactory.Options options =  new BitmapFactory.Options();
							options.inSampleSize=2;
							// Local files are decoded directly here with inSampleSize 2, halving
							// width and height, so the bitmap holds about a quarter of the pixels.
							viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(),options));
						}
					}
					viewholder.ivImageview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (id != null) {
								Intent intent = new Intent(activity,ImageDispose02Activity.class);
								intent.putExtra("peiId", id);
								intent.putExtra("listUrls", list);
								activity.startActivityForResult(intent, 17);
							}else {
								Intent intent = new Intent(activity, ImageDispose01Activity.class);
								intent.putExtra("listImagfeile", list);
								intent.putExtra("listImageTitle", listImageTitle);
								intent.putExtra("listNamePag", listNamePag);
								intent.putExtra("tag", "newShop");
								activity.startActivityForResult(intent, 17);
							}

						}
					});
				} else if (position == 3) {
					viewholder.allJia.setVisibility(View.GONE);
					// The add tile shows iv_add_image and opens the same picture-source popup as
					// in the small-list branch.
					viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.iv_add_image));
					viewholder.ivImageview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SelectPicPopupWindow01 menuWindow = new SelectPicPopupWindow01(activity, id,name);
							menuWindow.showAtLocation((View) viewConvewView.findViewById(R.id.iv_imageview),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				} else {
					// Positions 0 and 1 load and respond to taps like position 2, but without the
					// overlay.
					viewholder.allJia.setVisibility(View.GONE);
					String pathStr = list.get(position);
					if (pathStr.contains("http")) {
						ImageLoaderUtil.loadDefaultImage(pathStr, viewholder.ivImageview);
					}else {
						File file = new File(pathStr);
						if (file !=null) {
							BitmapFactory.Options options =  new BitmapFactory.Options();
							options.inSampleSize=2;
							viewholder.ivImageview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(),options));
						}
					}
					viewholder.ivImageview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (id != null) {
								Intent intent = new Intent(activity,ImageDispose02Activity.class);
								intent.putExtra("peiId", id);
								intent.putExtra("listUrls", list);
								activity.startActivityForResult(intent, 17);
							}else {
								Intent intent = new Intent(activity, ImageDispose01Activity.class);
								intent.putExtra("listImagfeile", list);
								intent.putExtra("listImageTitle", listImageTitle);
								intent.putExtra("listNamePag", listNamePag);
								intent.putExtra("tag", "newShop");
								activity.startActivityForResult(intent, 17);
							}

						}
					});
				}
			}
		}
		return view;
	}
	
	class Viewholder {
		ImageView ivImageview;
		ImageView ivDelete;
		TextView nums;
		RelativeLayout allJia;
	}
}
