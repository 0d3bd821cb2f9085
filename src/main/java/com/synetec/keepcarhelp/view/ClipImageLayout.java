/*
 * Builds a black crop screen from two stacked children: a PhotoView holding the picture and a
 * BorderView on top that dims all but a square frame. The BorderView and clip() both take the
 * frame from frameRect(), so the dimmed hole and the cut-out always match. The picture is loaded
 * once, in the constructor, from getImageUrl(), which subclasses override to read their own
 * screen's static field. clip() renders only the PhotoView into a full-size bitmap and cuts the
 * frame out of it.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;

/**
 * Crop area: the picture chosen on the picture screen (ImageDisposeActivity.imageUrl, a web address
 * or a file path) is shown zoomable and movable under a square frame; clip() returns the part of
 * the picture inside the frame.
 */
public class ClipImageLayout extends FrameLayout {

    private final PhotoView imageView;
    private final BorderView borderView;
    /** Space between the frame and the left and right sides, in pixels. */
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 20 dp; at a density of 3 this is 60 px.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.BLACK);
        imageView = new PhotoView(context);
        borderView = new BorderView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Skipped in the layout editor, where no picture screen has set an address.
        if (!isInEditMode()) {
            // Calls the overridable getImageUrl from the constructor. The subclass overrides only
            // read static fields, so they work before the subclass constructor body runs.
            setImageUrl(getImageUrl());
        }
    }

    /** Where this crop screen takes its picture from. */
    protected String getImageUrl() {
        return ImageDisposeActivity.imageUrl;
    }

    /** Shows the picture at url: a web address as it is, anything else as a file path. */
    public void setImageUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        ImageLoaderUtil.loadDefaultImage(url.contains("://") ? url : "file://" + url, imageView);
    }

    /** The square frame, in this layout's coordinates. */
    Rect frameRect() {
        // The frame is as wide as the view minus both paddings and is centred vertically. A 1080 x
        // 1920 view with 60 px padding gives Rect(60, 480, 1020, 1440). If the view is shorter
        // than that width, top goes negative.
        int width = getWidth() - 2 * horizontalPadding;
        int top = (getHeight() - width) / 2;
        return new Rect(horizontalPadding, top, horizontalPadding + width, top + width);
    }

    /** The part of the shown picture inside the frame, as a new bitmap; null before layout. */
    public Bitmap clip() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        // The bitmap is filled white first, so areas the picture does not cover come out white
        // instead of transparent.
        canvas.drawColor(Color.WHITE);
        // Only the PhotoView is drawn, so the dimming and the border stay out of the result.
        imageView.draw(canvas);
        Rect frame = frameRect();
        // Trims the frame to the bitmap so createBitmap gets a region inside it; if nothing is
        // left, the whole view image is returned.
        frame.intersect(0, 0, getWidth(), getHeight());
        if (frame.width() <= 0 || frame.height() <= 0) {
            return whole;
        }
        Bitmap cut = Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
        // createBitmap can return the source itself when the region covers all of it, so the
        // source is recycled only when it is a separate bitmap.
        if (cut != whole) {
            whole.recycle();
        }
        return cut;
    }

    /** Dims everything outside the frame and draws the frame's white border. */
    private class BorderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BorderView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#aa000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect frame = frameRect();
            int w = getWidth();
            int h = getHeight();
            // Four non-overlapping bands above, below, left and right of the frame, so no area is
            // dimmed twice.
            canvas.drawRect(0, 0, w, frame.top, maskPaint);
            canvas.drawRect(0, frame.bottom, w, h, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
