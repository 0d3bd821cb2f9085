/*
 * Builds and configures the app's Android dialogs: a spinning loading dialog, confirm dialogs,
 * list and menu pickers, a date picker, a two-button custom dialog, a bottom list sheet and a
 * prompt. Most builders are static. Each inflates a layout, wires buttons to dismiss and then call
 * back the caller, and returns the Dialog. Some show it at once and others leave show() to the
 * caller. The static loading-message view and the per-instance message dialog are shared state, so
 * setLoadingMsg, setPrice, showDialog and dismissDialog act on whichever dialog that state last
 * received.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateExcludeDateActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.DialogCommonAdapt;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.interface_result.DialogClickResult;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class DialogUtil {

	/**
	 * Holds this instance's one message dialog; createMessageDialog fills it once, and showDialog
	 * and dismissDialog work on it.
	 */
	private Dialog dialog;
	/**
	 * Static, so it points at the text view of the loading dialog created most recently by any
	 * caller, and setLoadingMsg writes there.
	 */
	private static TextView tv_loading_msg;
	/**
	 * Price label inside this instance's message dialog, kept so setPrice can change the text
	 * after the dialog exists.
	 */
	private TextView tv_label;
   /**
    * Returns an unshown dialog whose icon already runs the rotate animation. If inflating or
    * building throws, it returns null, so callers must check for null before calling show().
    */
   public  static final Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = null;
		 try {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            View v = inflater.inflate(R.layout.dialog, null);

	            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
	            ImageView ivView = (ImageView) v.findViewById(R.id.load);

	            //设置动画旋转指定的角度 
	            Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
	            ivView.startAnimation(rotateAnim);
	            
	            // Reassigning the static reference means earlier loading dialogs no longer receive
	            // setLoadingMsg updates.
	            tv_loading_msg = (TextView) v.findViewById(R.id.tv_request);
	            tv_loading_msg.setText(msg);

	            dialog = new Dialog(context, R.style.confirm_dialog);                                
	            dialog.setContentView(layout, new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	        } catch (Exception e) {
	            e.printStackTrace();
	            dialog = null;
	        }

		return dialog;
	}
   /**
    * Does nothing until createLoadingDialog has succeeded once; after that it changes the text of
    * the latest loading dialog, even if that dialog is no longer showing.
    */
   public static void setLoadingMsg(String msg){
	   if(tv_loading_msg!=null){
		   tv_loading_msg.setText(msg);
	   }
   }
   /**
    * Shows the dialog immediately. The caller's confirm listener does not dismiss anything by
    * itself, so it must call dismiss() on the returned dialog, while the cancel button dismisses
    * on its own. isOutsideFinish goes to setCancelable and decides whether the back key can cancel
    * it.
    */
   public static Dialog getConfirmDialog(Context context, String content, OnClickListener onClickListener, boolean isOutsideFinish){
	   final Dialog dialogHandle = new Dialog(context, R.style.confirm_dialog);
	   View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
	   ((TextView)view.findViewById(R.id.tv_content)).setText(content);
	   view.findViewById(R.id.tv_confirm).setOnClickListener(onClickListener);
	   view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialogHandle.dismiss();
			
		}
	});
	   
	   dialogHandle.setContentView(view);
	   dialogHandle.show();
	   dialogHandle.setCancelable(isOutsideFinish);
	   return dialogHandle;
   }
   
	DialogDismissResult dialogDismissResult;
	public static Dialog getConfirmDialog_finish(Context context, String content, boolean isOutsideFinish,DialogDismissResult dialogDismissResult){
		final Dialog dialogHandle = new Dialog(context, R.style.confirm_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		((TextView)view.findViewById(R.id.tv_content)).setText(content);
		// Both buttons dismiss before reporting, with confirm calling sucess and cancel calling
		// onFailure. Cancelling with the back key reports neither.
		view.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
				dialogDismissResult.sucess();
				
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
				dialogDismissResult.onFailure();
				
			}
		});
		
		dialogHandle.setContentView(view);
		dialogHandle.show();
		dialogHandle.setCancelable(isOutsideFinish);
		return dialogHandle;
	}
   
   
   

   /**
    * Returns the dialog unshown. A tap on the layout outside the rows dismisses it. Row taps go
    * only to the caller's listener, which has to dismiss the dialog itself if that is wanted.
    */
   public static Dialog getMenuDialog(Context context, MenuAdapter mAdapter, OnItemClickListener onItemClickListener){
	   final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
	   View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
	   ListView lv = (ListView) view.findViewById(R.id.lv_menu);
	   view.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			
		}
	});
	   lv.setAdapter(mAdapter);
	   lv.setOnItemClickListener(onItemClickListener);
	   mDialog.setContentView(view);
	   return mDialog;
   }
   /**
    * Same pattern as the menu dialog, but with the dialog_list layout; the background and the
    * cancel text share one dismissing listener.
    */
   public static Dialog getListDialog(Context context, BaseListAdapter mAdapter, OnItemClickListener onItemClickListener){
	   final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
	   View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
	   ListView lv = (ListView) view.findViewById(R.id.lv);
	   OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
			}
		};
		view.setOnClickListener(onClickListener);
		view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
	   
	   lv.setAdapter(mAdapter);
	   lv.setOnItemClickListener(onItemClickListener);
	   mDialog.setContentView(view);
	   return mDialog;
   }
   

	/**
	 * Builds the dialog only on the first call. Later calls return the same dialog and ignore the
	 * new price and listener, so setPrice is the way to change the amount. The cancel button
	 * closes it through dismissDialog, which needs context to be an Activity.
	 */
	public Dialog createMessageDialog(final Context context, String price,
			OnClickListener onClickListener) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.confirm_dialog);
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_pay_prompt, null);

			tv_label = (TextView) v.findViewById(R.id.tv_label);
			tv_label.setText(StringUtil.parseEmpty(price));

			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(true);
			// The buttons are looked up through the dialog, which finds them only after
			// setContentView has run.
			dialog.findViewById(R.id.tv_ok).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog(context);
						}
					});
		}
		return dialog;
	}

	/**
	 * context must be an Activity or the cast throws ClassCastException. Showing is skipped when
	 * the dialog is already visible or the activity is finishing, because showing a dialog on a
	 * finishing activity's window can fail.
	 */
	public void showDialog(Context context) {
		if (dialog != null && !dialog.isShowing() && !((Activity)context).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Uses the same guards as showDialog, so dismissal is skipped while the activity is finishing.
	 */
	public void dismissDialog(Context context) {
		if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Does nothing until createMessageDialog has run on this instance.
	 */
	public void setPrice(String price){
		if(tv_label!=null){
			tv_label.setText(StringUtil.parseEmpty(price));
		}
	}
	/**
	 * Returns the date dialog unshown. The background and the cancel button dismiss it without a
	 * result; confirm dismisses it and sends the picked date as a yyyy-MM-dd string.
	 */
	public static Dialog getDateTime(Context context, UpdateExcludeDateActivity.DateTimeSelect dateTimeSelect){
		
		   final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
		   View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time, null);
		   OnClickListener onClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					
				}
			};
			final DatePicker date = (DatePicker) view.findViewById(R.id.date);
			view.setOnClickListener(onClickListener);
			view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
			view.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					int year = date.getYear();
					int month = date.getMonth();
					int day = date.getDayOfMonth();
					// DatePicker months are zero-based, hence month+1, so index 0 becomes "01".
					// %04d and %02d pad with zeros, so day 5 becomes "05".
					dateTimeSelect.select(String.format("%04d-%02d-%02d", year,month+1,day));
				}
			});
			mDialog.setContentView(view);
			return mDialog;
		}
	
	/**
	 * Shows a two-button dialog at once and returns it. context must be a BaseActivity because it
	 * is cast twice. Neither button dismisses the dialog; the caller's DialogClickResult decides,
	 * using the returned handle.
	 */
	public static Dialog getCustomDialog(Context context, String title,String message,
			String leftTitle,String rightTitle, DialogClickResult dialogClickResult){
		
		final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_car_clinet, null);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		dialogHandle.setCancelable(true);
		dialogHandle.setContentView(view);
		
		// Skips showing when the activity is finishing. The texts and listeners below are set on
		// views that are already showing and appear live.
		if (dialogHandle != null
				&& !dialogHandle.isShowing()
				&& !((BaseActivity) context).isFinishing()) {
			dialogHandle.show();
		}
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_joinCarNums);
		TextView tv_leftTitle = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_rightTitle = (TextView) view.findViewById(R.id.tv_inOffer);
		
		tv_title.setText(title);
		tv_message.setText(message);
		tv_leftTitle.setText(leftTitle);
		tv_rightTitle.setText(rightTitle);
		
		tv_leftTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogClickResult.leftClick();
				
			}
		});
		tv_rightTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogClickResult.rightClick();
			}
		});
		
		WindowManager m = ((BaseActivity)context).getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

		android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
		// Sets the width to 90% of the screen, cut to an int, so a display 1080 px wide gives 972
		// px. The height stays as the window had it.
		p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
		
		dialogHandle.getWindow().setAttributes(p);  
		
		return dialogHandle;
	}
	
	// 初始化弹窗
		@SuppressWarnings("deprecation")
		public static void initDialog(final Context context, final List<Object> list,
				int pag,final CommonBase.BaseResult baseResult) {
			// Shows a list as a sheet pinned to the bottom, at full screen width and content
			// height. Tapping a row dismisses it and passes list.get(position) to baseResult, so
			// the adapter's rows must follow list order. pag goes only to DialogCommonAdapt.
			final Dialog commonDialog = new Dialog(context, R.style.alertView);
			View dialogView = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog02, null);
			ListView lvList = (ListView) dialogView.findViewById(R.id.listView);
			DialogCommonAdapt dialogCommonAdapt = new DialogCommonAdapt(context,
					list,pag);
			lvList.setAdapter(dialogCommonAdapt);
			lvList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if (commonDialog != null) {
						commonDialog.dismiss();
					}
					baseResult.sucess(list.get(position));
					
				}
			});
			// The cancel row closes the sheet without calling baseResult.
			RelativeLayout rlCancle = (RelativeLayout) dialogView
					.findViewById(R.id.relative01);
			Window window = commonDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);

			window.setWindowAnimations(R.style.mystyle); // 添加动画
			commonDialog.show();
			commonDialog.setContentView(dialogView);

			// Takes the width from CommonUtil.getScreenWidth and applies it after show() and
			// setContentView.
			window.setLayout(CommonUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
			rlCancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commonDialog != null) {
						commonDialog.dismiss();
					}
				}
			});
		}
   
		/**
		 * Shows a centred prompt with fixed cancel and confirm labels. Confirm dismisses it, then
		 * calls baseResult.sucess with an empty string; cancel and the back key only dismiss.
		 */
		public static void tishiDialog(Activity activity,String message,final CommonBase.BaseResult baseResult) {
			final Dialog agreeRefundDialog = new Dialog(activity,
					R.style.alertView2);
			View dialogView = LayoutInflater.from(activity).inflate(
					R.layout.dialog_agree_refund, null);
			TextView tvCancle = (TextView) dialogView
					.findViewById(R.id.tv_cancle);
			TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
			TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
			tvMessage.setText(message);
			tvCancle.setText("取消");
			tvOk.setText("确定");
			tvCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					agreeRefundDialog.dismiss();
				}
			});
			tvOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					agreeRefundDialog.dismiss();
					baseResult.sucess("");
				}
			});
			Window window = agreeRefundDialog.getWindow();

			window.setGravity(Gravity.CENTER);

			window.setWindowAnimations(R.style.mystyle); // 添加动画
			agreeRefundDialog.show();
			agreeRefundDialog.setContentView(dialogView);

			// A tap outside also closes it, with no callback.
			agreeRefundDialog.setCanceledOnTouchOutside(true);
			agreeRefundDialog.show();
		}
		
}
