/*
 * Binds a mixed list of quote rows to a ListView, where each position is a parent enquiry line
 * (TableEnquiryOrderDetail), a candidate product under it (RelateProducts) or a trailing options
 * row (OtherView). The shared map records which candidate is chosen for each enquiry line: parent
 * rows fill it with the first candidate when nothing is chosen yet, and tapping a candidate row
 * overwrites the entry and redraws the list. Price fields write typed text back into the model
 * through a TextWatcher that is attached only while the field has focus and that finds its target
 * through the field's tag. Structural actions such as expanding, collapsing, uploading images,
 * matching and more-price pages are passed to SendOfferFragment.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.OtherView;
import com.synetec.keepcarhelp.basis_modle.activity.SendOfferMorePriceActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ViewPagerActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.SendOfferFragment;
import com.synetec.keepcarhelp.basis_modle.modle.RelateProducts;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose row layout is chosen per position by the runtime type of the list item, with a
 * separate holder class for each of the three layouts.
 */
public class SendOfferPriceAdapt extends BaseAdapter {

	Activity						activity;
	List<Object>					list;
	SendOfferFragment				mSendOfferFragment;
	/**
	 * Candidate products for each enquiry line, looked up by the parent row's id; a missing or
	 * empty entry hides the more-price icon and leaves the price field bound to the parent row.
	 */
	Map<Integer, List<RelateProducts>>	inquryMap;
	//页面id----供应商id
	public Map<Integer,String> map =new HashMap<>();
	int focus = 0;

	public SendOfferPriceAdapt(Activity activity, List<Object> list, SendOfferFragment aSendOfferFragment, Map<Integer, List<RelateProducts>> inquryMap) {
		this.activity = activity;
		this.list = list;
		this.mSendOfferFragment = aSendOfferFragment;
		this.inquryMap = inquryMap;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = list.get(position);
		// Maps the item's class to a view type below getViewTypeCount's 3: a
		// TableEnquiryOrderDetail gives 0, a RelateProducts gives 1, and anything else gives 2 and
		// is later cast to OtherView.
		return obj instanceof TableEnquiryOrderDetail ? 0 : (obj instanceof RelateProducts ? 1 : 2);
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {//父 控件
			Viewholder viewholder;
			if (converView == null) {
				viewholder = new Viewholder();
				converView = LayoutInflater.from(activity).inflate(R.layout.view_send_offer_item, null);
				viewholder.tvProduceName = (TextView) converView.findViewById(R.id.tv_produce_name);
				viewholder.tvXinghao = (TextView) converView.findViewById(R.id.tv_xinghao);
				viewholder.tvNum = (TextView) converView.findViewById(R.id.tv_num);
				viewholder.tvRemark = (TextView) converView.findViewById(R.id.tv_remark);
				viewholder.ivProduce = (ImageView) converView.findViewById(R.id.iv_produce);
				viewholder.tvAddress = (TextView) converView.findViewById(R.id.tv_address);
				viewholder.tvSelectProduceName = (TextView) converView.findViewById(R.id.tv_select_produce_name);
				viewholder.etSelectProducePrice = (EditText) converView.findViewById(R.id.et_select_produce_price);
				viewholder.ivSelectProduceMorePrice = (ImageView) converView.findViewById(R.id.iv_select_produce_more_price);
				viewholder.lyPull = (LinearLayout) converView.findViewById(R.id.ly_pull);
				viewholder.ivClick = (ImageView) converView.findViewById(R.id.iv_click);
				viewholder.lySelectProduce = (LinearLayout) converView.findViewById(R.id.ly_select_produce);
				// One watcher is created per inflated row and stored in the holder, so the focus
				// listener can later remove exactly the instance it added.
				viewholder.priceWatcher = MyTextWards(viewholder);
				converView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) converView.getTag();
			}
			// Parent row: every field is rewritten on each bind, because a recycled view still
			// shows the previous position's values.
			final TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) list.get(position);
			// The tag tells the watcher which object receives typed prices: the matched
			// RelateProducts when one is found below, otherwise the parent row itself. It is set
			// before any text is set on the field.
			viewholder.etSelectProducePrice.setTag(tableEnquiryOrderDetail);
			viewholder.tvProduceName.setText(tableEnquiryOrderDetail.name);
			viewholder.tvXinghao.setText(tableEnquiryOrderDetail.drawingNo);
			viewholder.tvNum.setText("数量:" + tableEnquiryOrderDetail.qty);
			viewholder.tvRemark.setText(tableEnquiryOrderDetail.remark);
			viewholder.tvAddress.setText(tableEnquiryOrderDetail.partsTypeName);
			List<RelateProducts> relateProductsList = null;
			try {
				relateProductsList = inquryMap.get(tableEnquiryOrderDetail.id);
			} catch (Exception e) {
			}

			//有供应商----》可以绑定
			String arryplist = null;//保存的供应商id
			try {
				arryplist = map.get(tableEnquiryOrderDetail.id);
			} catch (Exception e) {
			}
			viewholder.ivSelectProduceMorePrice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SendOfferMorePriceActivity.class);

					activity.startActivity(intent);
				}
			});
			// The more-price icon is offered only when the enquiry line has at least one
			// candidate.
			if (relateProductsList != null && relateProductsList.size() > 0) {
				viewholder.ivSelectProduceMorePrice.setVisibility(View.VISIBLE);

			} else {
				viewholder.ivSelectProduceMorePrice.setVisibility(View.GONE);

			}
			RelateProducts savefProduct0 = null;
			//如果没有供应商id 而且供应商存在的情况下  savefProduct0 可以得到  否则直接进行下一步操作
			if (arryplist == null && relateProductsList != null && relateProductsList.size() > 0) {
				savefProduct0 = relateProductsList.get(0);
				tableEnquiryOrderDetail.productId = savefProduct0.productId;
				tableEnquiryOrderDetail.productName = savefProduct0.productName;
				tableEnquiryOrderDetail.productPrice = savefProduct0.xpartsPrice;
				map.put(tableEnquiryOrderDetail.id, savefProduct0.productId);
			} else {
				//有保存的供应商id
				if (arryplist != null) {
					//存在供应商的情况,比较一下。如果符合条件则取出来,不存在则返回null;
					for (RelateProducts rlProducts : relateProductsList) {
						if (StringUtil.parseDouble(arryplist) == StringUtil.parseDouble(rlProducts.productId)) {
							savefProduct0 = rlProducts;
							tableEnquiryOrderDetail.productId = rlProducts.productId;
							tableEnquiryOrderDetail.productName = rlProducts.productName;
							tableEnquiryOrderDetail.productPrice = rlProducts.xpartsPrice;
							break;
						}
					}
				} else {
					// No saved choice and no candidates: the field shows the detail's own price,
					// and the tag stays on the detail so typing edits productPrice.
					viewholder.etSelectProducePrice.setText(StringUtil.subZeroAndDot(tableEnquiryOrderDetail.productPrice));
				}
			}
			// With a matched candidate the tag moves to it, so typed prices go to that candidate's
			// xpartsPrice rather than to the detail.
			if (savefProduct0 != null) {
				viewholder.etSelectProducePrice.setTag(savefProduct0);
			}
			//设置远购商的绑定
			if (StringUtil.parseDouble(tableEnquiryOrderDetail.productId) > 0 || !(StringUtil.isEmpty(tableEnquiryOrderDetail.productName) || StringUtil.isEmpty(tableEnquiryOrderDetail.productPrice))) {
				viewholder.ivClick.setVisibility(View.VISIBLE);
				viewholder.tvSelectProduceName.setText(tableEnquiryOrderDetail.productName);
				viewholder.etSelectProducePrice.setText(StringUtil.subZeroAndDot(tableEnquiryOrderDetail.productPrice));
			} else {
				viewholder.ivClick.setVisibility(View.GONE);
				viewholder.tvSelectProduceName.setText("");
			}

			String urlStr = "";
			// imageUrls is split on semicolons and only the first entry is shown and opened on
			// tap; for example "a.jpg;b.jpg" shows a.jpg.
			if (!StringUtil.isEmpty(tableEnquiryOrderDetail.imageUrls)) {
				String[] urls = tableEnquiryOrderDetail.imageUrls.split(";");
				urlStr = urls[0];
				ImageLoaderUtil.loadDefaultImage(urlStr, viewholder.ivProduce);
			} else {
				viewholder.ivProduce.setImageResource(R.mipmap.iv_produce_default);
			}
			final String imgUrlStr = urlStr;
			viewholder.ivProduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendToScale(imgUrlStr);
				}
			});
			// show equal to 1 expands the selection area under the parent; any other value
			// collapses it.
			if (tableEnquiryOrderDetail.show == 1) {
				viewholder.lySelectProduce.setVisibility(View.VISIBLE);
			} else {
				viewholder.lySelectProduce.setVisibility(View.GONE);
			}
			// INVISIBLE rather than GONE keeps the space for the pull button, and disabling it
			// stops clicks while it is hidden.
			if (tableEnquiryOrderDetail.showButton == 1) {
				viewholder.lyPull.setVisibility(View.VISIBLE);
				viewholder.lyPull.setEnabled(true);
			} else {
				viewholder.lyPull.setEnabled(false);
				viewholder.lyPull.setVisibility(View.INVISIBLE);
			}

			// The click handler works with the candidate resolved during this bind; when there is
			// none, tapping the icon does nothing.
			final RelateProducts savefProductFinal = savefProduct0;
			viewholder.ivSelectProduceMorePrice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (savefProductFinal != null) {
						mSendOfferFragment.sendOfferMorePriceActivity(savefProductFinal.whid, savefProductFinal.productId, savefProductFinal.enquiryOrderId);
					}
				}
			});

			final Viewholder viewholder1 = viewholder;
			// Attaching the watcher only while focused means the setText calls made during binding
			// don't fire it unless the field is focused, so redrawing a row doesn't overwrite
			// model prices or mark the page as changed.
			viewholder.etSelectProducePrice.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						viewholder1.etSelectProducePrice.addTextChangedListener(viewholder1.priceWatcher);
					} else {
						// The watcher kept on the holder is the same object that was added on
						// focus gain, so it is removed here.
						viewholder1.etSelectProducePrice.removeTextChangedListener(viewholder1.priceWatcher);
					}
				}
			});

			viewholder.lyPull.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position captured in this bind is passed to the fragment, which is
					// expected to insert the candidate rows after this parent.
					mSendOfferFragment.addData(position);
				}
			});
		} else if (getItemViewType(position) == 1) {
			// Candidate row: shows one RelateProducts with an editable price and a check mark when
			// it is the saved choice for its enquiry line.
			final ChildrenViewHolder childrenViewHolder;
			if (converView == null) {
				childrenViewHolder = new ChildrenViewHolder();
				converView = LayoutInflater.from(activity).inflate(R.layout.view_send_offer_item2, null);
				childrenViewHolder.rlSelectProduce = (RelativeLayout) converView.findViewById(R.id.rl_select_produce);
				childrenViewHolder.ivSelectCheck = (ImageView) converView.findViewById(R.id.iv_select_check);
				childrenViewHolder.tvProduceName = (TextView) converView.findViewById(R.id.tv_produce_name);
				childrenViewHolder.etPrice = (EditText) converView.findViewById(R.id.et_price);
				childrenViewHolder.ivMoreProducePrice = (ImageView) converView.findViewById(R.id.iv_more_produce_price);
				childrenViewHolder.priceWatcher = MyTextWatcher2(childrenViewHolder);
				converView.setTag(childrenViewHolder);
			} else {
				childrenViewHolder = (ChildrenViewHolder) converView.getTag();
			}
			final RelateProducts relateProducts = (RelateProducts) list.get(position);
			childrenViewHolder.tvProduceName.setText(relateProducts.productName);
			// The tag is set before the text, so a focused field's watcher writes the new text
			// into the newly bound candidate and not into the one the recycled view showed before.
			childrenViewHolder.etPrice.setTag(relateProducts);
			childrenViewHolder.etPrice.setText(StringUtil.subZeroAndDot(relateProducts.xpartsPrice));

			final ChildrenViewHolder holder = childrenViewHolder;
			childrenViewHolder.etPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						holder.etPrice.addTextChangedListener(holder.priceWatcher);
					} else {
						holder.etPrice.removeTextChangedListener(holder.priceWatcher);
					}
				}
			});
			String productIdstr = "";
			try {
				productIdstr = map.get(relateProducts.enquiryOrderId);
			} catch (Exception e) {
			}

			// The check mark needs a non-empty saved id that is numerically equal to this
			// candidate's productId; for example, a saved "15" marks only the candidate with
			// productId "15".
			if (!StringUtil.isEmpty(productIdstr) && StringUtil.parseDouble(productIdstr) == StringUtil.parseDouble(relateProducts.productId)) {
				childrenViewHolder.ivSelectCheck.setVisibility(View.VISIBLE);
			} else {
				childrenViewHolder.ivSelectCheck.setVisibility(View.GONE);
			}
			//点击展开同级条目选中
			childrenViewHolder.rlSelectProduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Recording the choice and redrawing the list moves the check mark here and
					// lets the parent row pick up this candidate's name and price through the
					// saved-id branch of its bind.
					map.put(relateProducts.enquiryOrderId, relateProducts.productId);
					notifyDataSetChanged();
				}
			});
			//更多报价
			childrenViewHolder.ivMoreProducePrice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					mSendOfferFragment.sendOfferMorePriceActivity(relateProducts.whid, relateProducts.productId, relateProducts.enquiryOrderId);
				}
			});
		} else {

			// Options row below a parent: stock flag, up to three product images, upload, manual
			// matching and collapse, all acting on the detail held by the OtherView.
			final SecondChildrenViewHolder secondChildrenViewHolder;
			if (converView == null) {
				secondChildrenViewHolder = new SecondChildrenViewHolder();
				converView = LayoutInflater.from(activity).inflate(R.layout.view_send_offer_item3, null);
				secondChildrenViewHolder.ivImg1 = (ImageView) converView.findViewById(R.id.iv_img1);
				secondChildrenViewHolder.ivImg2 = (ImageView) converView.findViewById(R.id.iv_img2);
				secondChildrenViewHolder.ivImg3 = (ImageView) converView.findViewById(R.id.iv_img3);
				secondChildrenViewHolder.tvOutStock = (TextView) converView.findViewById(R.id.tv_out_stock);
				secondChildrenViewHolder.tvManualMatching = (TextView) converView.findViewById(R.id.tv_manual_matching);
				secondChildrenViewHolder.tvAddUpload = (TextView) converView.findViewById(R.id.tv_add_upload);
				secondChildrenViewHolder.ivUp = (ImageView) converView.findViewById(R.id.iv_up);
				converView.setTag(secondChildrenViewHolder);
			} else {
				secondChildrenViewHolder = (SecondChildrenViewHolder) converView.getTag();
			}

			// The stock and manual-matching buttons are hidden only when the fragment exists, a
			// user is logged in and that user's isERP parses to 0; in every other case they are
			// shown.
			if (mSendOfferFragment != null && BaseApplication.getInstance().userBean != null && StringUtil.parseDouble(BaseApplication.getInstance().userBean.isERP) == 0) {
				secondChildrenViewHolder.tvOutStock.setVisibility(View.GONE);
				secondChildrenViewHolder.tvManualMatching.setVisibility(View.GONE);
			} else {
				secondChildrenViewHolder.tvOutStock.setVisibility(View.VISIBLE);
				secondChildrenViewHolder.tvManualMatching.setVisibility(View.VISIBLE);
			}
			final OtherView otherView = (OtherView) list.get(position);
			final TableEnquiryOrderDetail tableEnquiryOrderDetail = otherView.tableEnquiryOrderDetail;

			// isOutStock 0 shows the plain label and any other value shows the ticked one; the
			// click handler below toggles between 0 and 1.
			if (tableEnquiryOrderDetail.isOutStock == 0) {
				secondChildrenViewHolder.tvOutStock.setText("缺货");
			} else {
				secondChildrenViewHolder.tvOutStock.setText("√缺货");
			}
			// The upload button and image slots are reset first, so a recycled row doesn't keep
			// images from another position.
			secondChildrenViewHolder.tvAddUpload.setVisibility(View.VISIBLE);
			secondChildrenViewHolder.ivImg1.setVisibility(View.GONE);
			secondChildrenViewHolder.ivImg2.setVisibility(View.GONE);
			secondChildrenViewHolder.ivImg3.setVisibility(View.GONE);
			// productImages is split on commas: three or more URLs fill all three slots and hide
			// the upload button; one or two URLs fill that many slots and keep the button. For
			// example, "x.png,y.png" shows two images and the upload button.
			if (tableEnquiryOrderDetail != null && !StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)) {
				String[] urls = tableEnquiryOrderDetail.productImages.split(",");
				if (urls.length == 3 || urls.length > 3) {
					secondChildrenViewHolder.tvAddUpload.setVisibility(View.GONE);
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg2.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg3.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadDefaultImage(urls[0], secondChildrenViewHolder.ivImg1);
					ImageLoaderUtil.loadDefaultImage(urls[1], secondChildrenViewHolder.ivImg2);
					ImageLoaderUtil.loadDefaultImage(urls[2], secondChildrenViewHolder.ivImg3);

				} else if (urls.length == 2) {
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					secondChildrenViewHolder.ivImg2.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadDefaultImage(urls[0], secondChildrenViewHolder.ivImg1);
					ImageLoaderUtil.loadDefaultImage(urls[1], secondChildrenViewHolder.ivImg2);
				} else if (urls.length == 1) {
					secondChildrenViewHolder.ivImg1.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadDefaultImage(urls[0], secondChildrenViewHolder.ivImg1);
				}

			}
			secondChildrenViewHolder.ivImg1.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The slot index 0 to 2 tells the fragment which image to change; returning
					// false leaves the long press unconsumed.
					mSendOfferFragment.updateImageView(tableEnquiryOrderDetail, 0);
					return false;
				}
			});
			secondChildrenViewHolder.ivImg2.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mSendOfferFragment.updateImageView(tableEnquiryOrderDetail, 1);
					return false;
				}
			});
			secondChildrenViewHolder.ivImg3.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mSendOfferFragment.updateImageView(tableEnquiryOrderDetail, 2);
					return false;
				}
			});
			secondChildrenViewHolder.ivImg1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
						// The string is split again at click time, so the URL opened comes from
						// the detail's current productImages.
						String[] urls = tableEnquiryOrderDetail.productImages.split(",");
						sendToScale(urls[0]);
					}
				}
			});
			secondChildrenViewHolder.ivImg2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
						String[] urls = tableEnquiryOrderDetail.productImages.split(",");
						sendToScale(urls[1]);
					}
				}
			});
			secondChildrenViewHolder.ivImg3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtil.isEmpty(tableEnquiryOrderDetail)) {
						String[] urls = tableEnquiryOrderDetail.productImages.split(",");
						sendToScale(urls[2]);
					}
				}
			});
			final SecondChildrenViewHolder holder = secondChildrenViewHolder;
			// Each tap flips the flag between 0 and 1, changes the label to match and marks the
			// activity's data as changed.
			secondChildrenViewHolder.tvOutStock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tableEnquiryOrderDetail.isOutStock == 0) {
						tableEnquiryOrderDetail.isOutStock = 1;
						holder.tvOutStock.setText("√缺货");
						if (mSendOfferFragment != null) {
							mSendOfferFragment.mActivity.isAlterValue = 1;
						}

					} else {
						if (mSendOfferFragment != null) {
							mSendOfferFragment.mActivity.isAlterValue = 1;
						}
						tableEnquiryOrderDetail.isOutStock = 0;
						holder.tvOutStock.setText("缺货");
					}
				}
			});
			secondChildrenViewHolder.tvAddUpload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Upload requests are passed to the fragment together with this row's detail
					// and index 0.
					mSendOfferFragment.addUpload(tableEnquiryOrderDetail, 0);
				}
			});
			secondChildrenViewHolder.ivUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position captured in this bind to ask the fragment to remove the
					// rows that belong to this entry.
					mSendOfferFragment.removeDate(position);
				}
			});
			secondChildrenViewHolder.tvManualMatching.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSendOfferFragment.sendFittingMatch(tableEnquiryOrderDetail);
				}
			});

		}

		return converView;
	}

	/**
	 * Builds the candidate-row watcher: each text change stores the full field text as xpartsPrice
	 * of the RelateProducts currently in the field's tag, without notifying the fragment.
	 */
	private TextWatcher MyTextWatcher2(final ChildrenViewHolder childrenViewHolder) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				RelateProducts tableEnquiryOrderDetail1 = (RelateProducts) childrenViewHolder.etPrice.getTag();
				tableEnquiryOrderDetail1.xpartsPrice = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		return textWatcher;
	}

	/**
	 * Builds the parent-row watcher: each change marks the activity as altered, writes the text to
	 * the tagged object and then asks the activity to recompute prices.
	 */
	private TextWatcher MyTextWards(final Viewholder viewholder) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mSendOfferFragment != null) {
					mSendOfferFragment.mActivity.isAlterValue = 1;
				}

				// The tag is read at typing time rather than captured here, so the watcher follows
				// whichever object the last bind assigned to this recycled field.
				Object mTag = viewholder.etSelectProducePrice.getTag();
				TableEnquiryOrderDetail tableEnquiryOrderDetail1 = null;
				RelateProducts relateProduct = null;
				if (mTag instanceof TableEnquiryOrderDetail) {
					tableEnquiryOrderDetail1 = (TableEnquiryOrderDetail) mTag;

				} else if (mTag instanceof RelateProducts) {
					relateProduct = (RelateProducts) mTag;
				}
				// A detail tag receives the text as productPrice and a candidate tag as
				// xpartsPrice; any other tag leaves the model unchanged but still triggers
				// setPrice.
				if (tableEnquiryOrderDetail1 != null) {
					tableEnquiryOrderDetail1.productPrice = s.toString();

				} else if (relateProduct != null) {
					relateProduct.xpartsPrice = s.toString();
				}
				if (mSendOfferFragment != null) {
					mSendOfferFragment.mActivity.setPrice();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		return textWatcher;
	}

	/**
	 * 跳转到查看大图页面
	 */
	private void sendToScale(String imgUrlStr) {
		// Empty URLs are ignored; otherwise the single URL is wrapped in a one-element list and
		// passed under the extra "mUrls" to the image viewer.
		if (!StringUtil.isEmpty(imgUrlStr)) {
			Intent intent = new Intent(activity, ViewPagerActivity.class);
			List<String> urlList = new ArrayList<String>();
			urlList.add(imgUrlStr);
			intent.putExtra("mUrls", (Serializable) urlList);
			activity.startActivity(intent);
		}
	}

	/**
	 * Views of a parent row plus its price watcher, kept as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class Viewholder {
		TextView	tvXinghao;
		ImageView	ivProduce;
		TextView	tvAddress;
		TextView	tvProduceName;
		TextView	tvSelectProduceName;

		EditText	etSelectProducePrice;
		ImageView	ivSelectProduceMorePrice;
		LinearLayout lyPull;

		ImageView ivClick;
		TextView	tvNum;
		TextView	tvRemark;
		
		LinearLayout lySelectProduce;
		TextWatcher priceWatcher;
		
	}

	/**
	 * Views of a candidate row plus the watcher that writes its price back to the tagged
	 * RelateProducts.
	 */
	class ChildrenViewHolder {
		RelativeLayout	rlSelectProduce;
		ImageView		ivSelectCheck;
		TextView		tvProduceName;
		EditText	etPrice;
		TextWatcher		priceWatcher;
		ImageView		ivMoreProducePrice;
	}

	/**
	 * Views of the options row: stock and matching buttons, three image slots, the upload button
	 * and the collapse arrow.
	 */
	class SecondChildrenViewHolder {
		TextView	tvOutStock;
		TextView	tvManualMatching;
		ImageView	ivImg1;
		ImageView	ivImg2;
		ImageView	ivImg3;
		TextView	tvAddUpload;
		ImageView ivUp;
	}

}
