/*
 * A TextView overlay with a red border that the user can drag or resize over a container.
 * setlineParams styles and places it and attaches the listener. On ACTION_DOWN the listener saves
 * the screen corner and raw press point, and it picks move or resize from where the press landed.
 * setTranslation, called with later raw finger positions, then either translates the view or gives
 * it new layout params.
 */
package com.synetec.keepcarhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.common.activity.ImageOverLaysActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 首页文字的自定义view
 * @className:MoveTextView
 *
 */@SuppressLint("NewApi")
public class MoveTextView extends TextView {

	PointF lineviewPoint = new PointF();
	PointF statPress = new PointF();
	
	 public String customStr,customStr2,customStr3;
	 public String holeStr;
	public int textType=0;
	    
	 
	 
	public int holeStyle;
	public String holeNumStr;
	public String toothStr; 
	public int toothStyle;
	public String textStr;
	public String toothSize;
	public String toothThickness; 
	public String toothNumStr; 
	MoveTextView textView;
	int switchwhich = 0;//0移动，1缩放
	public boolean isShowBg=false;
	
      
    /**电流*/  
	public  String  electriCurrentStr;
	/** 扭矩电压 */
	public  String  voltageStr;
	/** 扭矩直径 */
	public String  diameterStr;
	/** 扭矩功率 */
	public String  powerStr;
	Context context;
	int headHeight;
	 /**
	  * Container's screen position, read once at construction; its y turns screen y values into
	  * container y values.
	  */
	 int[] location1;
	@SuppressLint("NewApi")
	public MoveTextView(Context context, int headHeight, RelativeLayout rl) {
		super(context);
		this.context=context;
		this.headHeight = headHeight;
		location1=new int[2];
	    rl.getLocationOnScreen(location1);
	}

	/**
	 * Sets up a 150x20dp red box at (100dp, 200dp); isShowBg becomes true, which the listener
	 * requires before it allows resizing.
	 */
	public void setlineParams(MoveTextView moveTextView, Context context,int type) {
		this.textView=moveTextView;
		textType=type;
		setTextColor(getResources().getColor(R.color.red_color));
		setHintTextColor(getResources().getColor(R.color.red_color));
		setBackgroundResource(R.drawable.red_line_color);
		isShowBg=true;
		setHint("请输入值");
		setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				CommonUtil.dip2px(context, 150), CommonUtil.dip2px(context, 20));
		setLayoutParams(linelayoutparams);
		setX(CommonUtil.dip2px(context, 100));
		setY(CommonUtil.dip2px(context, 100)*2);
		moveTextView.setOnTouchListener(new LineOntuchListener());
		moveTextView.setLayoutParams(linelayoutparams);
	}
	
	public void setvlaudate(String str){
		setText(str);
	}
	
	
	
	/** 设置中心点 */
	@SuppressLint("NewApi")
	public static void setPivot(View view, float pivotX, float pivotY) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
	}

	@SuppressLint("NewApi")
	public void setTranslation(float toXdistance, float toYdistance) {
		// Move mode adds the finger's travel since ACTION_DOWN to the press-time screen corner,
		// minus the container's y.
		if(switchwhich==0){
		float distncx = toXdistance - statPress.x+lineviewPoint.x;
		float distnancy = toYdistance - statPress.y+lineviewPoint.y-location1[1];
		textView.setTranslationY(distnancy);
		textView.setTranslationX(distncx);
		}else {
			// Resize mode makes the new size run from the press-time corner to the finger, and
			// applies it only above 30dp wide and 20dp high. With density 2, a corner at (100,
			// 300) and a finger at (400, 360) give 300x60, which passes.
			float distncx =toXdistance - lineviewPoint.x; 
			float distnancy =  toYdistance- lineviewPoint.y;
			int newWidth=(int) (distncx);
			int newHeight=(int) (distnancy);
			if(newHeight>CommonUtil.dip2px(context,20)&&newWidth>CommonUtil.dip2px(context,30)){
				RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(newWidth, newHeight);
				setGravity(Gravity.CENTER);
				setLayoutParams(linelayoutparams);
				// New layout params are set, so the position is set again from the saved corner.
				setX(lineviewPoint.x);
				setY(lineviewPoint.y-location1[1]);
			}
		}
	}

	public void setrotate(float rotation) {
		setRotation(rotation);
	}

	class LineOntuchListener implements OnTouchListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(ImageOverLaysActivity.isShowKeyInput==1){ CommonUtil.hiddenInput(context, v);return handled;}
				ImageOverLaysActivity.type=1;
				ImageOverLaysActivity.currentView=v;
				int[] location=new int[2];
				v.getLocationOnScreen(location);
				setPivot(v, 0,v.getHeight()/2);
				lineviewPoint.set(location[0], location[1]);
				statPress.set( event.getRawX(),event.getRawY());
				// A press in the right third and lower half, with the background shown, selects
				// resize; a 300x60 view needs x >= 200 and y >= 30. The pivot is set to the left
				// middle first.
				if (event.getX() >= v.getWidth() - v.getWidth() / 3
						&& event.getY() >= v.getHeight() - v.getHeight() / 2&&isShowBg) {
					switchwhich = 1;// 缩放
				}else {
					
					switchwhich = 0;
				}
			// Returns false, so this listener does not claim the gesture except in the keyboard
			// case.
			return false;
			}
			return false;
		}
	}
	
	

	
}
