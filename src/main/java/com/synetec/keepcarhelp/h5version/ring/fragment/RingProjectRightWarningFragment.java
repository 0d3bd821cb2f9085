/*
 * Builds the warning pane for an inspection item: a ListView of two placeholder rows, a
 * RecyclerView of tag cells laid out by MyFlowLayoutManager, and a horizontal list of nine
 * placeholders. Tapping the last tag cell opens a dialog with two lists and a name field. The flow
 * layout manager calls back through GetYetChangeLine into sucessYetChangeLine, which raises the
 * line count in lineTemp; a one-shot global-layout listener then sizes the RecyclerView from the
 * first cell's height times that count, capped at 100dp.
 */
package com.synetec.keepcarhelp.h5version.ring.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightWarningHlvAdapgter;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightWarningLeftAdapter;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightWarningLvAdapgter;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightWarningRgvAdapgter;
import com.synetec.keepcarhelp.h5version.ring.adapter.RingProjectRightWarningRightAdapter;
import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyFlowLayoutManager;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 环检问题右边
 */
public class RingProjectRightWarningFragment extends BaseFragment implements View.OnClickListener,MyItemOnClickListener,MyFlowLayoutManager.GetYetChangeLine{
	TextView tv_name;
	ListView lv;
	RingProjectRightWarningLvAdapgter ringProjectRightWarningLvAdapgter;
	RecyclerView rgv;
	RingProjectRightWarningRgvAdapgter ringProjectRightWarningRgvAdapgter;
	HorizontalListView hLv;
	RingProjectRightWarningHlvAdapgter ringProjectRightWarningHlvAdapgter;
	List<Object> mlsitLv=new ArrayList<Object>();
	List<Object> mlsitRgv=new ArrayList<Object>();
	List<Object> mlsitHlv=new ArrayList<Object>();

	
	/**
	 * The currently built custom-add dialog; keylistener reads this field to decide whether to
	 * dismiss.
	 */
	Dialog dialogGv;
	Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ring_project_right_warning, null);
	}
	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
		
	}
	public void initView(View view){
		tv_name=(TextView) view.findViewById(R.id.tv_name);
		lv=(ListView) view.findViewById(R.id.lv);
		rgv=(RecyclerView) view.findViewById(R.id.rgv);
		hLv=(HorizontalListView) view.findViewById(R.id.hLv);
		view.findViewById(R.id.tv_remindAttention).setOnClickListener(this); //提醒关注
		view.findViewById(R.id.tv_errOk).setOnClickListener(this); //有问题以完成项

		mlsitLv.add("");
		mlsitLv.add("");
		ringProjectRightWarningLvAdapgter=new RingProjectRightWarningLvAdapgter(activity, mlsitLv);
		lv.setAdapter(ringProjectRightWarningLvAdapgter);
		MyFlowLayoutManager myFlowLayoutManager=new MyFlowLayoutManager();
		// Registered before the manager and adapter are set so callbacks during the first layout
		// are counted in lineTemp.
		myFlowLayoutManager.setYetChangeLine(this);
		rgv.setLayoutManager(myFlowLayoutManager);
		mlsitRgv.add("");
		mlsitRgv.add("");
		// This final entry is the one onItemOnClick treats as the add trigger and the one the
		// adapter draws in the outlined style.
		mlsitRgv.add("自定义添加");
		ringProjectRightWarningRgvAdapgter=new RingProjectRightWarningRgvAdapgter(activity,mlsitRgv);
		rgv.setAdapter(ringProjectRightWarningRgvAdapgter);
		ringProjectRightWarningRgvAdapgter.setItemOnClickListener(this);
		// The listener is added before any layout pass, so it fires after the first layout, when
		// cells and lineTemp are available.
		setRecyclerViewHeight();
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		mlsitHlv.add("");
		ringProjectRightWarningHlvAdapgter=new RingProjectRightWarningHlvAdapgter(activity, mlsitHlv);
		hLv.setAdapter(ringProjectRightWarningHlvAdapgter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){

		default:
			break;
		}
	}

	@Override
	public void onItemOnClick(View view, int postion) {
		// the last item is the "custom add" entry
		if(mlsitRgv !=null && mlsitRgv.size()!=0 && postion==mlsitRgv.size()-1){
			gvMyAddProjectDialog();
		}
	}
	public void gvMyAddProjectDialog(){
		// A new dialog is built on every tap and replaces the previous one in the field.
		dialogGv=new Dialog(activity, R.style.Theme_Transparent);
		View view=LayoutInflater.from(activity).inflate(R.layout.dialog_ring_project_right_warning, null);
		dialogGv.requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题
		dialogGv.setContentView(view);
		// Showing is skipped while the activity is finishing; the width is set after show.
		if(dialogGv !=null && !dialogGv.isShowing() && !activity.isFinishing()){
			dialogGv.show();
		}
		listenItemView(view,dialogGv);
		WindowManager windowManager=activity.getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams=dialogGv.getWindow().getAttributes();
		// The dialog takes 90% of the display width, e.g. 1080 px wide gives 972 px.
		layoutParams.width=(int) (display.getWidth()*0.9);
		dialogGv.getWindow().setAttributes(layoutParams);
		dialogGv.setOnKeyListener(keylistener);
		dialogGv.setCancelable(false); //false、点击对话框以外的界面,点击后退按键,对话框均不消失
	}
	/**
	 * Back with repeat count 0 is consumed here (true): it dismisses the dialog and also finishes
	 * the host activity, so the whole screen closes rather than just the dialog. Repeats and other
	 * keys return false.
	 */
	DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			boolean handled=false;
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(event.getRepeatCount()==0){
					handled=true;
					if(dialogGv!=null && dialogGv.isShowing() && !activity.isFinishing()){
						dialogGv.dismiss();
						activity.finish();
					}
				}
				break;
			}
			return handled;
		}
	};
	/**
	 * Fills the dialog's content; the final parameter lets the cancel listener dismiss the same
	 * dialog it was built for.
	 */
	public void listenItemView(View view,final Dialog dialogGv){
		ListView lv_left=(ListView) view.findViewById(R.id.lv_left);
		ListView lv_right=(ListView) view.findViewById(R.id.lv_right);
		EditText et=(EditText) view.findViewById(R.id.et);
		et.setHint("请输入项目名称");
		TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);
		List<Object> mList_left_dialog=new ArrayList<Object>();
		// Six fixed labels fill the left list; the right list gets eight empty placeholders.
		mList_left_dialog.add("5555");
		mList_left_dialog.add("6666");
		mList_left_dialog.add("7777");
		mList_left_dialog.add("8888");
		mList_left_dialog.add("9999");
		mList_left_dialog.add("10101");
		RingProjectRightWarningLeftAdapter ringProjectRightWarningLeftAdapter=new RingProjectRightWarningLeftAdapter(activity, mList_left_dialog);
		lv_left.setAdapter(ringProjectRightWarningLeftAdapter);
		
		List<Object> mList_right_dialog=new ArrayList<Object>();
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		mList_right_dialog.add("");
		RingProjectRightWarningRightAdapter  ringProjectRightWarningRightAdapter=new RingProjectRightWarningRightAdapter(activity,mList_right_dialog);
		lv_right.setAdapter(ringProjectRightWarningRightAdapter);
		
		tv_ok.setOnClickListener(new View.OnClickListener() { //确定
			
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() { //取消
			
			@Override
			public void onClick(View v) {
				dialogGv.dismiss();
			}
		});
	}
	
	/**
	 * Starts at 1 for the first line; each call of sucessYetChangeLine adds one, so two wraps give
	 * 3.
	 */
	int lineTemp=1;
	@Override
	public void sucessYetChangeLine() {
		lineTemp++;
	}
	
	
	public void setRecyclerViewHeight(){
		rgv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams layoutParams=rgv.getLayoutParams();
				int height=0;
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					// Removes itself on its first call so sizing runs once;
					// removeOnGlobalLayoutListener exists only from API 16, older releases use
					// removeGlobalOnLayoutListener.
					rgv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}else{
					rgv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				if(rgv.getChildAt(0)!=null){
					// Content height is the first cell's height times the line count, e.g. 60 px
					// cells on 2 lines give 120 px; no first child gives 0.
					height=rgv.getChildAt(0).getHeight()*lineTemp;
				}else{
					height=0;
				}

				// cap the height at 100dp
				if(height <LayoutParamentUtils.dip2px(activity, 100)){
					if(rgv.getChildAt(0)==null){
						layoutParams.height=0;
					}else{
						layoutParams.height=rgv.getChildAt(0).getHeight()*lineTemp;
					}
				}else{
					// Taller content is clipped to 100dp, e.g. 5 lines of 80 px (400 px) at
					// density 3 become 300 px and the rest scrolls.
					layoutParams.height=LayoutParamentUtils.dip2px(activity, 100);
				}
				rgv.setLayoutParams(layoutParams);
				if(rgv.getChildAt(0)!=null){
					// Scrolls down by the full content height so the later lines come into view
					// when the height was capped.
					rgv.smoothScrollBy(0, rgv.getChildAt(0).getHeight()*lineTemp);
				}
			}
		});
	}
}
