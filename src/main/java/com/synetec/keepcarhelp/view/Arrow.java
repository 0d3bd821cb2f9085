/*
 * Draws a red arrow, a triangular head at the left edge and a thin bar to its right, and lets the
 * user move, stretch and turn it over a RelativeLayout. setlineParams must run first: it sizes and
 * places the view, attaches LineOntuchListener and builds the head path, bar and touch rectangles.
 * On ACTION_DOWN the listener picks a handle from the rectangle under the finger, records finger
 * and view positions and the far end point, and copies the gesture into static fields of
 * ImageOverLaysActivity. ACTION_MOVE then translates the view, swings the head around the fixed
 * far end, or swings the far end around the fixed head, setting width from finger distance and
 * rotation from its angle.
 */
package com.synetec.keepcarhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.common.activity.ImageOverLaysActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp_storeclerk.R;

@SuppressLint("NewApi")
public class Arrow extends View {

	int positionX;// 按下时的X坐标

	int positionY;// 按下时的Y坐标

	Context context;

	int raw = 30;

	int headHeight;// 顶部标题到下级状态栏的距离

	Path path;// 三角形箭头头部的路径

	int trangleHeight;// 三角形的宽和高

	int trangleWidth;

	private int rightPading;// 右边的Padding

	int lineSize;// 箭头中间线的半径大小

	public View leftView;

	TextView tvView;

	int[] location1;

	/** 0点击的是箭头1箭头中间位置2右边的边 */
	public int ontuchIsWho = -1;

	Paint paint;// 箭头的颜色

	int lineWidth;

	int lineHeight;

	PointF lineviewPoint = new PointF();// 水平地线段初始的时候起点位置

	PointF lineEndPoint = new PointF();// 水平地线段的终点位置

	PointF statPress = new PointF();

	/**
	 * Rotation in radians captured at ACTION_DOWN; arrowTouch reads it to choose offset
	 * directions, so it holds the angle at the start of the gesture, not the live one.
	 */
	float lineRotation;

	Rect rect;

	/** 线段右端的点击区域 */
	Rect lineRect;
	/** 箭头的点击区域 */
	Rect arrowRect;
	/** 箭头中间线段的点击区域 */
	Rect lineMiddleRect;

	Matrix matrix = new Matrix();

	public Arrow(Context mContext,RelativeLayout flayout) {
		super(mContext);
		this.context=mContext;
		trangleHeight = CommonUtil.dip2px(context, 15);
		trangleWidth = CommonUtil.dip2px(context, 20);
		rightPading = CommonUtil.dip2px(context, 20);
		lineSize = CommonUtil.dip2px(context, 1);
		location1=new int[2];
		// The parent layout's screen position is taken once; its y turns screen coordinates into
		// offsets within that layout, so later translations assume the layout stays at this
		// position.
		flayout.getLocationOnScreen(location1);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(
				R.color.red_color));
		paint.setStyle(Paint.Style.FILL);

	}

	/**
	 * 初始化三角形
	 * 
	 * @param headHeight
	 *            到状态栏的距离
	 *  @param alineView
	 * 
	 */
	public void setlineParams(int headHeight,Arrow alineView,Context context) {
		this.headHeight = headHeight;

		lineWidth = CommonUtil.dip2px(context, 200);

		lineHeight = CommonUtil.dip2px(context, 30);

		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				lineWidth, lineHeight);
		// Both x and y get a third of the screen width, so the arrow starts on the diagonal; a
		// 1080 px wide screen puts its top-left at (360, 360).
		float initXLocation = CommonUtil.getScreenWidth(context) / 3;
		alineView.setX(initXLocation);
		alineView.setY(initXLocation);
		// alineView gets the position, size and listener, while the shape and hit rectangles below
		// are built on this object, and the listener, an inner class, reads this object's
		// rectangles.
		alineView.setOnTouchListener(new LineOntuchListener());
		alineView.setLayoutParams(linelayoutparams);

		// Triangle tip at the left edge, mid-height, base at x = trangleWidth; with a 90 px line
		// height, trangleHeight 45 and trangleWidth 60 the corners are (0,45), (60,22) and
		// (60,67), integer halves rounding down.
		path = new Path();
		path.moveTo(0, lineHeight / 2);
		path.lineTo(trangleWidth, lineHeight / 2 - trangleHeight / 2);
		path.lineTo(trangleWidth, lineHeight / 2 + trangleHeight / 2);
		path.close();

		// Bar of thickness 2 * lineSize centred vertically, from the triangle's base to
		// rightPading short of the right edge; with width 600, padding 60 and lineSize 3 it spans
		// x 60 to 540, y 42 to 48.
		rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth
				- rightPading, lineHeight / 2 + lineSize);
		initTouchRect();
	}

	/** 初始化点击区域矩形 */
	private void initTouchRect() {
		// Splits the width into three bands over the full height: for lineWidth 600 the arrow band
		// is x 0 to 120, the middle 120 to 460 and the right end 460 to 580, leaving the last 20
		// px (plain pixels, not dp) outside every band.
		arrowRect = new Rect(0, 0, (int) (lineWidth * 0.2), lineHeight);
		lineMiddleRect = new Rect((int) (lineWidth * 0.2), 0, lineWidth
				- (int) (lineWidth * 0.2) - 20, lineHeight);
		lineRect = new Rect(lineWidth - (int) (lineWidth * 0.2) - 20, 0,
				lineWidth - 20, lineHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int wsMode = MeasureSpec.getMode(widthMeasureSpec);

		// Only the fields change here: AT_MOST falls back to 200 dp by 23 dp, any other mode takes
		// the spec size, and the measured size itself comes from super.onMeasure; the path and bar
		// are not rebuilt.
		if (wsMode == MeasureSpec.AT_MOST) {
			lineWidth = CommonUtil.dip2px(context, 200);
		} else {
			lineWidth = MeasureSpec.getSize(widthMeasureSpec);
		}

		int hsMode = MeasureSpec.getMode(heightMeasureSpec);

		if (hsMode == MeasureSpec.AT_MOST) {
			lineHeight = CommonUtil.dip2px(context, 23);
		} else {
			lineHeight = MeasureSpec.getSize(heightMeasureSpec);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawPath(path, paint);
		canvas.drawRect(rect, paint);
	}

	private void setPivot(View view, float pivotX, float pivotY) {
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
	}

	public class LineOntuchListener implements OnTouchListener {
		@Override
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Rectangles are tested in this order; a touch outside all three returns false so
				// the view does not take the gesture.
				if (arrowRect.contains((int) event.getX(), (int) event.getY())) {
					ontuchIsWho = 0;
				} else if (lineRect.contains((int) event.getX(),
						(int) event.getY())) {
					ontuchIsWho = 2;
				} else if (lineMiddleRect.contains((int) event.getX(),
						(int) event.getY())) {
					ontuchIsWho = 1;
				} else {
					return false;
				}
				// While the activity's keyboard flag is 1, the touch only hides the input and is
				// consumed; ontuchIsWho -1 matches no ACTION_MOVE case, so the rest of the gesture
				// does nothing.
				if (ImageOverLaysActivity.isShowKeyInput == 1) {
					ontuchIsWho = -1;
					CommonUtil.hiddenInput(context, v);
					return true;

				} else {
					// Gesture state is shared through static fields of ImageOverLaysActivity: the
					// raw start point, type 2 and the touched view.
					ImageOverLaysActivity.firstX = event.getRawX();
					ImageOverLaysActivity.firstY = event.getRawY();
					ImageOverLaysActivity.type = 2;
					ImageOverLaysActivity.currentView = v;
					positionX = (int) event.getRawX();
					positionY = (int) event.getRawY();

					int[] location = new int[2];
					v.getLocationOnScreen(location);
					lineviewPoint.set(location[0], location[1]);

					initLineEndPoint();// 确定终点
				}
				break;
			case MotionEvent.ACTION_MOVE:
				switch (ontuchIsWho) {
				case 0:
					arrowTouch(event);
					return false;
				case 1:
					// Moving the whole arrow: translation is the finger's movement since
					// ACTION_DOWN plus the start point, with y taken relative to the parent
					// layout.
					setPivot(v, 0, v.getHeight() / 2);
					setTranslationX(event.getRawX() - positionX
							+ lineviewPoint.x);
					setTranslationY(event.getRawY() - positionY
							+ (lineviewPoint.y - location1[1]));
					break;
				case 2:
					setPivot(v, 0, v.getHeight() / 2);
					lineEndTouch(event);
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Touch bands are rebuilt from the lineWidth left by the gesture, so the next
				// ACTION_DOWN hits the resized arrow.
				initTouchRect();
				return false;

			}
			return true;
		}

	}

	private void initLineEndPoint() {
		// Degrees to radians; the end point is the start point plus lineWidth along that angle,
		// then shifted sideways by half the line height.
		lineRotation = (float) (getRotation() * Math.PI / 180);
		Log.e("rotation", "Rotation=" + getRotation() + " Math.sin(lineRotation)="
				+ Math.sin(lineRotation) + "  Math.cos(lineRotation)="
				+ Math.cos(lineRotation));

		float vectorX = lineviewPoint.x + (float) Math.cos(lineRotation)
				* lineWidth;
		float vectorY = lineviewPoint.y + (float) Math.sin(lineRotation)
				* lineWidth;
		// Angles in (-pi/2, pi) all shift by (-sin, +cos) * h/2; any other angle flips both signs.
		// Example: rotation 0, start (100, 200), width 600, height 90 gives end (700, 245).
		if (0 < lineRotation && lineRotation < Math.PI / 2) {
			vectorX = vectorX - (float) Math.sin(lineRotation) * lineHeight / 2;
			vectorY = vectorY + (float) Math.cos(lineRotation) * lineHeight / 2;

		} else if (0 >= lineRotation && lineRotation > -Math.PI / 2) {
			vectorX = vectorX - (float) Math.sin(lineRotation) * lineHeight / 2;
			vectorY = vectorY + (float) Math.cos(lineRotation) * lineHeight / 2;

		} else if (Math.PI > lineRotation && lineRotation >= Math.PI / 2) {
			vectorX = vectorX - (float) Math.sin(lineRotation) * lineHeight / 2;
			vectorY = vectorY + (float) Math.cos(lineRotation) * lineHeight / 2;

		} else {
			vectorX = vectorX + (float) Math.sin(lineRotation) * lineHeight / 2;
			vectorY = vectorY - (float) Math.cos(lineRotation) * lineHeight / 2;
		}

		lineEndPoint.set(vectorX, vectorY);
	}

	/**
	 * @Description:线段终点的move事件的触发&修改对应的View的宽度设置
	 * @param event
	 */
	private void lineEndTouch(MotionEvent event) {
		// The head stays put and the finger becomes the far end; dy is measured from the head's
		// mid-height, and the finger's distance becomes the new lineWidth.
		float distacX = event.getRawX() - lineviewPoint.x;
		float distancy = event.getRawY() - lineviewPoint.y
				- (float) (getHeight() / 2);
		lineWidth = (int) Math.sqrt((distancy * distancy + distacX * distacX));
		double tanValue = 0;
		// atan of |dy|/|dx| gives 0 to 90 degrees; when dx is 0 the float ratio is infinite and
		// atan gives 90.
		tanValue = Math.abs(distancy) / Math.abs(distacX);

		double value = Math.atan(tanValue);

		value = 180 * value / Math.PI;

		// Maps the angle to its quadrant, screen y pointing down and rotation clockwise: dx 300,
		// dy -300 gives 45 then -45; dx -300, dy 300 gives 180 - 45 = 135; dx >= 0 with dy >= 0
		// keeps the angle.
		if (distacX >= 0 && distancy < 0) {
			value = -value;
		} else if (distacX < 0 && distancy <= 0) {
			value = -(180 - value);
		} else if (distacX < 0 && distancy >= 0) {
			value = 180 - value;
		}
		setRotation((float) value);
		// Width goes back through the layout params so the view grows or shrinks to the new
		// length; the bar rectangle is then rebuilt to match.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
		param.width = lineWidth;

		setLayoutParams(param);
		rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth
				- rightPading, lineHeight / 2 + lineSize);
		invalidate();
	}

	/**
	 * 
	 * @Description: 箭头的移动
	 * @param event
	 * @return void
	 * 
	 */
	private void arrowTouch(MotionEvent event) {
		// Pivot at the far end, mid-height, while the new rotation is set; the far end point from
		// ACTION_DOWN is the fixed reference and the finger becomes the head.
		setPivotX(lineWidth);
		setPivotY(lineHeight / 2);
		float distacX = event.getRawX() - lineEndPoint.x;
		float distancy = event.getRawY() - lineEndPoint.y;
		
		// The half-height correction's sign depends on whether the line pointed left (|angle| > 90
		// degrees) at ACTION_DOWN.
		if (Math.abs(lineRotation) > Math.PI / 2) {

			distancy = distancy + getHeight() / 2;
		} else {
			distancy = distancy - getHeight() / 2;
		}
		lineWidth = (int) Math.sqrt((distancy * distancy + distacX * distacX));
		double tanValue = 0;
		tanValue = Math.abs(distancy) / Math.abs(distacX);

		double value = Math.atan(tanValue);

		value = 180 * value / Math.PI;
		// The finger-to-end vector points opposite to the line, so each quadrant's angle is turned
		// by 180: finger 300 px right of and above the end gives 45, then 135, a line running
		// down-left to the end; dx < 0 with dy < 0 keeps the angle.
		if (distacX >= 0 && distancy < 0) {
			value = 180 - value;
		} else if (distacX > 0 && distancy > 0) {
			value = -(180 - value);
		} else if (distacX < 0 && distancy >= 0) {
			value = -value;
		}
		setRotation((float) value);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
		param.width = lineWidth;

		setLayoutParams(param);
		setPivotX(0);
		setPivotY(lineHeight / 2);

		// Same formula as a whole-view move, finger movement since ACTION_DOWN plus the start
		// point; a line that pointed left also moves up by lineHeight.
		float distacX1 = event.getRawX() - positionX
				+ lineviewPoint.x;
		/** 偏移量要调整 */
		float distacY1 = event.getRawY() - positionY
				+ (lineviewPoint.y - location1[1]);

		if (Math.abs(lineRotation) > Math.PI / 2) {

			distacY1 = distacY1 - lineHeight;
		}

		// Then a sideways shift of a quarter of the line height, with the same ranges and signs
		// initLineEndPoint uses for its half-height shift.
		if (0 < lineRotation && lineRotation < Math.PI / 2) {
			distacX1 = distacX1 - (float) Math.sin(lineRotation) * lineHeight
					/ 4;
			distacY1 = distacY1 + (float) Math.cos(lineRotation) * lineHeight
					/ 4;

		} else if (0 >= lineRotation && lineRotation > -Math.PI / 2) {
			distacX1 = distacX1 - (float) Math.sin(lineRotation) * lineHeight
					/ 4;
			distacY1 = distacY1 + (float) Math.cos(lineRotation) * lineHeight
					/ 4;

		} else if (Math.PI > lineRotation && lineRotation >= Math.PI / 2) {
			distacX1 = distacX1 - (float) Math.sin(lineRotation) * lineHeight
					/ 4;
			distacY1 = distacY1 + (float) Math.cos(lineRotation) * lineHeight
					/ 4;

		} else {
			distacX1 = distacX1 + (float) Math.sin(lineRotation) * lineHeight
					/ 4;
			distacY1 = distacY1 - (float) Math.cos(lineRotation) * lineHeight
					/ 4;
		}
		setTranslationX(distacX1);
		setTranslationY(distacY1);
		// Here the bar runs to the full width, with no right padding.
		rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth,
				lineHeight / 2 + lineSize);
		invalidate();
	}

	/**
	 * @param lineView
	 * @param rly
	 * @param toXDelta
	 * @param toYDelta
	 * @param headHeight
	 * @return void
	 */
	@SuppressLint("NewApi")
	public void setTranslation(Arrow lineView,RelativeLayout rly,
			float toXDelta, float toYDelta, float headHeight) {
		float distacX = toXDelta - statPress.x + lineviewPoint.x;
		float distacY = toYDelta - statPress.y
				+ (lineviewPoint.y - location1[1]);
		lineView.setTranslationY(distacY);
		lineView.setTranslationX(distacX);
	}

	public void setRightRotate(Arrow lineView,RelativeLayout rly,
			float toXDelta, float toYDelta, int headHeight) {
		// Same length and quadrant maths as lineEndTouch, but for a target point passed in rather
		// than a touch event.
		float distacX = toXDelta - lineviewPoint.x;
		float distancy = toYDelta  - lineviewPoint.y-lineView.getHeight()/2;

		// The distance from the start point to the target becomes lineWidth in pixels.
		lineWidth = (int) Math.sqrt((distancy * distancy + distacX * distacX));
		// Width and bar change on this object and it is redrawn; the layout width is left as is,
		// and only lineView gets the rotation.
		rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth
				- rightPading, lineHeight / 2 + lineSize);
		invalidate();
		double tanValue = 0;

		tanValue = Math.abs(distancy) / Math.abs(distacX);

		double value = Math.atan(tanValue);

		value = 180 * value / Math.PI;

		if (distacX >= 0 && distancy < 0) {
			value = -value;
		} else if (distacX < 0 && distancy <= 0) {
			value = -(180 - value);
		} else if (distacX < 0 && distancy >= 0) {
			value = 180 - value;
		}

		lineView.setRotation((float) value);

	}
}
