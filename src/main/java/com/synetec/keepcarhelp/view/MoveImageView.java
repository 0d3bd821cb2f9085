/*
 * An ImageView overlay that the user can drag and pinch-zoom over a container. setimageView makes
 * it fill the parent, places it and attaches the listener. On ACTION_DOWN the listener records the
 * view's screen corner and the raw press point and flags the activity; setTranslation then moves
 * the view from later raw finger positions. Two-finger gestures scale the image matrix about the
 * view centre. Touches outside a hit rect sized to the drawn image, and at least 200px on each
 * side, are ignored.
 */
package com.synetec.keepcarhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.common.activity.ImageOverLaysActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ToastUtil;

/**
 * 移动图片的控件
 */
@SuppressLint("NewApi")
public class MoveImageView extends ImageView {
	int raw = 20;
	MoveImageView imageView;

	PointF lineviewPoint = new PointF();
	PointF statPress = new PointF();
	public int type = 0;
	float initXLocation, initYLocation;
	int headHeight;
	Context context;

	/**
	 * Container's screen position, read once at construction; its y turns screen y values into
	 * container y values.
	 */
	int[] location1;

	@SuppressLint("NewApi")
	public MoveImageView(Context context, int headHeight, int type,
                RelativeLayout rl) {
		super(context);
		this.context = context;
		location1 = new int[2];
		rl.getLocationOnScreen(location1);
		this.type = type;
		this.headHeight = headHeight;
	}

	/**
	 * Touch handling is attached to moveImageView, and imageView keeps it for the matrix and size
	 * reads in the listener.
	 */
	public void setimageView(int resource, MoveImageView moveImageView,
			Context context) {
		// imageView is the view that gets moved and whose drawable sizes the hit rect, so
		// setimageView must run before any touch or setTranslation call.
		this.imageView = moveImageView;
		initYLocation = CommonUtil.getScreenHeight(context) / 3 * 4;
		initXLocation = headHeight * 2;
		RelativeLayout.LayoutParams linelayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
		this.setScaleType(ScaleType.CENTER_INSIDE);
		// Both coordinates come from initXLocation, twice the header height; a headHeight of 150
		// places the view at (300, 300).
		moveImageView.setX(initXLocation);
		moveImageView.setY(initXLocation);
		moveImageView.setOnTouchListener(new LineOntuchListener());
		moveImageView.setLayoutParams(linelayoutparams);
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
		try {
			// The translation is the press-time screen corner plus the finger's travel since
			// ACTION_DOWN, minus the container's y. If setimageView has not run, imageView is null
			// and the exception message appears as a toast.
			float distncx = toXdistance - statPress.x + lineviewPoint.x;
			float distnancy = toYdistance - statPress.y  + lineviewPoint.y-location1[1];
			imageView.setTranslationY(distnancy);
			imageView.setTranslationX(distncx);
		} catch (Exception e) {
			ToastUtil.showToast(context,e.getMessage());
		}

			
	}

	class LineOntuchListener implements OnTouchListener {

		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		/**
		 * Gesture state: DRAG after the first finger, ZOOM after a second finger lands more than
		 * 10px away. savedMatrix holds the image matrix at gesture start, and every zoom step
		 * rescales from it, so the steps do not compound.
		 */
		int mode = NONE;
		float oldDist = 1f;
		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();
		Rect rect;

		float width;// 保存图片的宽度
		float height;// 保存图片的高度

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;

			ImageView view = (ImageView) v;
			// The MATRIX scale type is needed for setImageMatrix to take effect; it replaces
			// CENTER_INSIDE on the first touch.
			view.setScaleType(ScaleType.MATRIX);
			if (rect == null) {
				initRect();
			}
			// Only touches inside the hit rect, tested with the first pointer, are handled; all
			// others return false.
			if (rect.contains((int) event.getX(), (int) event.getY())) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				
				case MotionEvent.ACTION_DOWN:
					ImageOverLaysActivity.firstX = event.getRawX();
					ImageOverLaysActivity.firstY = event.getRawY();

					matrix.set(view.getImageMatrix());// 这里把imageview的矩阵保存下来，然后在后面的移动和缩放中，直接在刚开始的矩阵基础上进行操作。
					savedMatrix.set(matrix);
					// The matrix is saved before this check, so a press that only dismisses the
					// keyboard still resets the zoom base.
					if (ImageOverLaysActivity.isShowKeyInput == 1) {
						CommonUtil.hiddenInput(context, v);
						return true;
					}
					ImageOverLaysActivity.type = 3;
					ImageOverLaysActivity.currentView = v;
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					setPivot(v, 0, v.getHeight() / 2);
					lineviewPoint.set(location[0], location[1]);
					statPress.set(event.getRawX(), event.getRawY() );
					mode = DRAG;
					Log.e("MotionEvent", "ACTION_DOWN made=" + mode);
					break;
				case MotionEvent.ACTION_UP:
					mode = NONE;
					Log.e("MotionEvent", "ACTION_UP made=" + mode);
					// Returns before the matrix is reapplied and reports the event as not handled.
					return handled;
				case MotionEvent.ACTION_POINTER_UP:
					Log.e("MotionEvent", "ACTION_POINTER_UP made=" + mode);
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					if (oldDist > 10) {// 距离大于10时，对图片进行缩放操作
						savedMatrix.set(matrix);
						mode = ZOOM;
					}
					Log.e("MotionEvent", "ACTION_POINTER_DOWN made=" + mode);
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging resets the matrix and returns false; the move itself comes from
					// setTranslation, called from outside.
					if (mode == DRAG) {
						Log.e("MotionEvent",
								"ACTION_MOVEING made=" + mode);
						matrix.set(savedMatrix);
						return handled;
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {// 防误触
							matrix.set(savedMatrix);
							// The scale is the ratio of finger spacings: 100px at
							// ACTION_POINTER_DOWN and 150px now gives 1.5, applied about the view
							// centre.
							float scale = newDist / oldDist;
							matrix.postScale(
									scale,
									scale,
									imageView.getWidth() / 2,
									imageView.getHeight() / 2);// 在imageview的中心进行缩放
						}

					}
					Log.e("MotionEvent", "ACTION_MOVE  mode="
							+ mode);
					break;

				}
				view.setImageMatrix(matrix);// 这里每次在操作都先重新初始化矩阵，然后再把这次的矩阵保存下来。
				// The hit rect is rebuilt after each handled event so that it follows the zoomed
				// image.
				initRect();
				handled = true;
			}

			return handled;
		}

		/**
		 * Builds the hit rect from the drawable bounds times the matrix scale entries (0 and 4),
		 * with each side at least 200px and the rect centred in the view. A 300x100 drawable at
		 * scale 0.5 gives 150x50, which is raised to 200x200. The matrix translation is not used,
		 * so the rect stays centred.
		 */
		private void initRect() {
			int width = imageView.getDrawable().getBounds().width();
			int height = imageView.getDrawable().getBounds().height();
			Matrix m = imageView.getImageMatrix();
			float[] value = new float[10];
			m.getValues(value);
			float widthScale = value[0];
			float heightScale = value[4];
			int dw = (int) (width * widthScale);
			int dh = (int) (height * heightScale);

			if (dw < 200) {
				dw = 200;
			}
			if (dh < 200) {
				dh = 200;
			}


			rect = new Rect(
					imageView.getWidth() / 2 - dw / 2,
					imageView.getHeight() / 2 - dh / 2,
					imageView.getWidth() / 2 + dw / 2,
					imageView.getHeight() / 2 + dh / 2);
		}

		/** 2点之间的距离 */
		private float spacing(MotionEvent event) {
			// Distance between the first two pointers, or 0 with fewer than two; a 0 fails the
			// 10px checks, so no zoom starts.
			float distance= 0;
			if (event.getPointerCount()>=2) {//捕捉多个手指触摸屏幕的时候进行操作
	            float x = event.getX(0) - event.getX(1);
	            float y = event.getY(0) - event.getY(1);
	            distance = (float) Math.sqrt(x * x + y * y);
	            return distance;
	        }
			return distance;
		}

	}

}
