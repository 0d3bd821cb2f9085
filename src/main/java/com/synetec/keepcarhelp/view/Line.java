/*
 * A RelativeLayout overlay drawn as a red bar with two end markers and a text label, which the
 * user can drag, stretch and rotate over a container. Most helpers act on the Line held in
 * myLayoutParams, and they place the markers and the label as siblings in the container using
 * trigonometry on its rotation and scaleX. The touch listeners only record, on ACTION_DOWN, what
 * was hit (ontuchIsWho), the view's screen corner and the raw press point. setTranslation and
 * setRightRotate then turn later raw finger positions into translation, scale and rotation. Those
 * two remove the markers and the label, so the add methods must run again afterward.
 */
package com.synetec.keepcarhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.common.activity.ImageOverLaysActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 首页线的自定义view
 * @className:Line
 */
@SuppressLint("NewApi")
public class Line extends RelativeLayout {
	/** 触摸的是谁(0,线) (2,线段上面的文字) */
	public int ontuchIsWho;

	
	/**
	 * Label view; addTextView creates it on myLayoutParams and adds it to this view's parent, not
	 * to the line itself.
	 */
	public StrokeTextView tvView;
	/**
	 * Screen position of the touched view's top-left corner, saved on ACTION_DOWN; it is the base
	 * for drag offsets and for the stretch vector in setRightRotate.
	 */
	PointF lineviewPoint = new PointF();
	/**
	 * Raw screen point of the ACTION_DOWN; later finger positions minus this give the distance
	 * dragged.
	 */
	PointF statPress = new PointF();
	public View leftView, rightView;
    public String value1;
    public String value2,value3;
    /**
     * 5dp gap used in restartLocationText to push the label off the line, perpendicular to it.
     */
    int height;
	/** 线的参数 */
	int lineWidth, lineHeight,trangleWidth,trangleHeight;
	/** 线View */
	Line myLayoutParams;
	/** 头部高度 */
	int headHeight;
	/** 默认文字 */
	String valueStr = "请输入数值";
	/**
	 * Container's screen position, read once at construction; its y is subtracted to turn screen y
	 * values into container y values, so later moves of the container are not reflected.
	 */
	int[] location1 ;
	public int lehgthPosition,unitPosition;
	Context context;

	public Line(Context context,RelativeLayout rl) {
		super(context);
		this.context=context;
	     location1=new int[2];
	      rl.getLocationOnScreen(location1);
	      // End markers are 10dp squares.
	      trangleHeight = CommonUtil.dip2px(context, 10);
			trangleWidth = CommonUtil.dip2px(context, 10);
			height = CommonUtil.dip2px(context, 5);
	
	}

	/**
	 * Sizes the given line to 200x20dp and places it at a third of the screen width on both axes;
	 * a 1080px-wide screen gives x = y = 360. This must run before the add methods, which read
	 * myLayoutParams, lineWidth and lineHeight.
	 */
	public void setlineParams(int headHeight, Line myLayoutParams,
			Context context) {
		this.headHeight = headHeight;
		this.myLayoutParams = myLayoutParams;
		lineWidth = CommonUtil.dip2px(context, 200);
		lineHeight = CommonUtil.dip2px(context, 20);
		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				lineWidth, lineHeight);
		float initXLocation =  CommonUtil.getScreenWidth(context)/3;
		myLayoutParams.setX(initXLocation);
		myLayoutParams.setY(initXLocation);
		myLayoutParams.setOnTouchListener(new LineOntuchListener());
		myLayoutParams.setLayoutParams(linelayoutparams);
		// A pivot at the left middle keeps the left end fixed under rotation and scaleX; the
		// marker and label math relies on this.
		setPivot(myLayoutParams, 0, lineHeight/2f);
	}

	/**
	 * The visible bar is 3dp tall and centred in the 20dp-tall view, so the touch area is taller
	 * than what is drawn.
	 */
	public void addline(Context context) {
		
		View view=new View(context);
		int width = CommonUtil.dip2px(context, 200);
		int height = CommonUtil.dip2px(context, 3);
		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				width,height);
		linelayoutparams.addRule(CENTER_VERTICAL);
		view.setLayoutParams(linelayoutparams);
		view.setBackgroundColor(getResources().getColor(R.color.red_color));
		addView(view);
	}

	/**
	 * Needs setlineParams first, and this view must already be attached, since the label is added
	 * to getParent().
	 */
	public void addTextView(RelativeLayout rl, Context context) {
		myLayoutParams.tvView = new StrokeTextView(context);
		myLayoutParams.tvView.setText(valueStr);
		tvView.setTextColor(context.getResources().getColor(R.color.red_color));
		restartLocationText(context);
		myLayoutParams.tvView.setOnTouchListener(new TextViewOntuchListener());
		((RelativeLayout) getParent()).addView(tvView);
	}

	/**
	 * Places the label over the middle of the rotated, scaled line. At rotation 0 and scale 1, x =
	 * corner x + lineWidth/2 - textWidth/2, which centres the text. The y value is corner y + 5dp
	 * - 20dp, so the label sits 15dp above the view's top edge.
	 */
	private void restartLocationText(Context context) {
		int textviewminHeight = CommonUtil.dip2px(context, 20);
		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT,textviewminHeight);
		tvView.setLayoutParams(linelayoutparams);
		int[] location=new int[2];
		myLayoutParams.getLocationOnScreen(location);
		 TextPaint textPaint = tvView.getPaint();  
		float textPaintWidth = textPaint.measureText(tvView.getText().toString());  
		tvView.setX((float) (location[0]+lineWidth*myLayoutParams.getScaleX()/2*Math.cos(myLayoutParams.getRotation()*Math.PI/180))-textPaintWidth/2-(float) (height*Math.sin(myLayoutParams.getRotation()*Math.PI/180))+(float) (textviewminHeight/2*Math.sin(myLayoutParams.getRotation()*Math.PI/180)));
	
		// Clamping cos at 0 drops the 20dp upward shift once the line points beyond ±90°.
		double value = Math.cos(myLayoutParams.getRotation()*Math.PI/180);
		 if(value<=0){
			 value=0;
		 }
	
		tvView.setY((float) (location[1]-location1[1])+(float) (height*Math.cos(myLayoutParams.getRotation()*Math.PI/180))+(float) (lineWidth*myLayoutParams.getScaleX()/2*Math.sin(myLayoutParams.getRotation()*Math.PI/180))-(float) (textviewminHeight*value));
		tvView.setRotation(myLayoutParams.getRotation());
	}

	/** 设置中心点 */
	@SuppressLint("NewApi")
	public static void setPivot(View view, float pivotX, float pivotY) {
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
	}



	@SuppressLint("NewApi")
	public void addleftView(RelativeLayout rl ,Context context) {
		myLayoutParams.leftView = new View(context);
	
		myLayoutParams.leftView
				.setBackgroundResource(R.mipmap.iv_cirlce2);
	
		RelativeLayout.LayoutParams tranglelayoutparams = new RelativeLayout.LayoutParams(
				trangleWidth, trangleHeight);
		myLayoutParams.leftView.setLayoutParams(tranglelayoutparams);
		int[] location=new int[2];
		myLayoutParams.getLocationOnScreen(location);
		
		// The screen location is the rotated top-left corner. The lineHeight/2 terms move it to
		// the left-middle pivot, and half a marker is taken off to centre the marker there. At
		// rotation 0 with density 3, x = corner x - 15 and y = relative top + 30 - 15.
		myLayoutParams.leftView.setX((float) (location[0]-lineHeight/2*Math.sin(myLayoutParams.getRotation()*Math.PI/180))-trangleWidth/2);
		myLayoutParams.leftView.setY((float) (location[1]-location1[1])+(float) (lineHeight/2*Math.cos(myLayoutParams.getRotation()*Math.PI/180))-trangleHeight/2);
	
		rl.addView(myLayoutParams.leftView);
	}

	@SuppressLint("NewApi")
	public void addrightView(RelativeLayout rl,Context context) {
		myLayoutParams.rightView = new View(context);
	
		myLayoutParams.rightView
				.setBackgroundResource(R.mipmap.iv_cirlce2);
		
		RelativeLayout.LayoutParams tranglelayoutparams = new RelativeLayout.LayoutParams(
				trangleWidth, trangleHeight);
		myLayoutParams.rightView.setLayoutParams(tranglelayoutparams);
		int[] location=new int[2];
		 myLayoutParams.getLocationOnScreen(location);
		 Log.i("TAG", "宽度："+myLayoutParams.getWidth());
		 // The far end is the pivot plus lineWidth*scaleX along the rotation. The marker is then
		 // pulled back half a marker along the line, so at rotation 0 x = corner x + lineWidth -
		 // trangleWidth and the marker's right edge meets the end.
		 myLayoutParams.rightView.setX((float) (location[0]+lineWidth*myLayoutParams.getScaleX()*Math.cos(myLayoutParams.getRotation()*Math.PI/180)-lineHeight/2*Math.sin(myLayoutParams.getRotation()*Math.PI/180)-trangleWidth/2-trangleWidth/2*Math.cos(myLayoutParams.getRotation()*Math.PI/180)));
		 myLayoutParams.rightView.setY((float) (location[1]-location1[1]+lineWidth*myLayoutParams.getScaleX()*Math.sin(myLayoutParams.getRotation()*Math.PI/180)-trangleHeight/2+lineHeight/2*Math.cos(myLayoutParams.getRotation()*Math.PI/180)-trangleWidth/2*Math.sin(myLayoutParams.getRotation()*Math.PI/180)));
	
		rl.addView(myLayoutParams.rightView);
	}

	/**
	 * Called with raw finger coordinates during a move. In label mode (2) only the label moves;
	 * otherwise the markers and label are removed and the line itself moves. The new translation
	 * is the press-time screen position plus the finger's travel, minus the header height or the
	 * container's y.
	 */
	@SuppressLint("NewApi")
	public void setTranslation(Line lineView, RelativeLayout rly,
			float toXdistance, float toYdistance, float headHeight) {
		if (ontuchIsWho==2) { //文字
			float distncx = toXdistance - statPress.x+lineviewPoint.x;
			float distnancy = toYdistance - statPress.y-headHeight+lineviewPoint.y;
            lineView.tvView.setTranslationY(distnancy);
			lineView.tvView.setTranslationX(distncx); 
		} else { //线

			// The markers and label would stay at their old places, so they are removed; the add
			// methods create them again.
			if (lineView.leftView != null) {
				rly.removeView(lineView.leftView);
			}

			if (lineView.rightView != null) {
				rly.removeView(lineView.rightView);
			}
			
			if (lineView.tvView != null) {
				rly.removeView(lineView.tvView);
			}
			float distncx = toXdistance - statPress.x+lineviewPoint.x;
			float distnancy = toYdistance - statPress.y+(lineviewPoint.y-location1[1]);
			lineView.setTranslationY(distnancy);
			lineView.setTranslationX(distncx);
		}
	}

	/**
	 * Stretches and turns the line so its right end follows the finger. The vector runs from the
	 * left middle (press-time corner plus half the height) to the finger; scaleX is its length
	 * over the view width, and the rotation is its angle.
	 */
	public void setRightRotate(Line lineView, RelativeLayout rly, float toXDelta, float toYDelta, int headHeight) {

		if (lineView.leftView != null) {
			rly.removeView(lineView.leftView);
		}

		if (lineView.rightView != null) {
			rly.removeView(lineView.rightView);
		}

		if (lineView.tvView != null) {
			rly.removeView(lineView.tvView);
		}
		float distacX = toXDelta - lineviewPoint.x;
		float distancy = toYDelta - lineviewPoint.y - lineView.getHeight() / 2;
		// 计算长度
		float scalex = (float) (Math.sqrt(distancy * distancy + distacX * distacX) / lineView.getWidth());
		lineView.setScaleX(scalex);
		// 计算角度
		double rotate = Math.atan(Math.abs(distancy) / Math.abs(distacX)) * 180 / Math.PI;
		if (distacX >= 0 && distancy < 0) {
			rotate = -rotate;
		} else if (distacX < 0 && distancy <= 0) {
			rotate = -(180 - rotate);
		} else if (distacX < 0 && distancy >= 0) {
			rotate = 180 - rotate;
		}
		lineView.setRotation((float) rotate);

	}

	/**
	 * Saves the text so that a label created later starts with it, and relabels and repositions
	 * any existing label.
	 */
	public void setvalue(RelativeLayout rlContent, String str, Context context) {
			this.valueStr = str;
		if (myLayoutParams.tvView != null) {
			myLayoutParams.tvView.setText(str);
			restartLocationText(context);
		}
	}


	/**
	 * 设置线的触摸监听
	 * 
	 * @className:LineOntuchListener
	 */
	public  class LineOntuchListener implements OnTouchListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			// Only ACTION_DOWN is examined, and apart from the keyboard case the listener returns
			// false, so this listener does not claim the gesture.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While the activity reports the keyboard as shown, a press only hides it and
				// consumes the event.
				if(ImageOverLaysActivity.isShowKeyInput==1){ CommonUtil.hiddenInput(context,v);return  handled;}
				ImageOverLaysActivity.type=0;
				ImageOverLaysActivity.currentView=v;
				 // The left two thirds of the view means drag (0), and the last 25dp means
				 // stretch/rotate (3), which leaves statPress unchanged. With a width of 600 and
				 // density 3, x in (0,400) drags and x >= 525 stretches; presses in between leave
				 // ontuchIsWho as it was.
				 if (event.getX()<v.getWidth()-v.getWidth()/3&&event.getX()>0) {
					 ontuchIsWho=0;
					int[] location = new int[2];
			        v.getLocationOnScreen(location);
					lineviewPoint.set(location[0], location[1]);
					statPress.set( event.getRawX(),event.getRawY());
					
				} else if(event.getX()>=v.getWidth()-CommonUtil.dip2px(context, 25)){
					ontuchIsWho=3;
					int[] location = new int[2];
			        v.getLocationOnScreen(location);
					lineviewPoint.set(location[0], location[1]);
			    }
			break;
			}
			return false;
		}
	}
	class TextViewOntuchListener implements OnTouchListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			// ACTION_DOWN has no break, so it falls into default and the listener returns false
			// after marking label mode; only the keyboard case returns true.
			case MotionEvent.ACTION_DOWN:
				if(ImageOverLaysActivity.isShowKeyInput==1){ CommonUtil.hiddenInput(context,v); break;}
				ImageOverLaysActivity.type=0;
				// The activity's current view is set to the line, not to the label.
				ImageOverLaysActivity.currentView=myLayoutParams;
					ontuchIsWho = 2;
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					lineviewPoint.set(location[0], location[1]);
					statPress.set(event.getRawX(), event.getRawY());
			default:
				handled = false;
				break;
			}
			return handled;
		}
	}
}
