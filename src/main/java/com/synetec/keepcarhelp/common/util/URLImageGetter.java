/*
 * Loads HTML `<img>` pictures into a TextView without blocking the text. Each image is first an
 * empty zero-size placeholder that is returned at once. When the shared ImageLoader delivers the
 * bitmap, the placeholder is given the picture and a size that fits the text width. The TextView's
 * text is then set again, so the layout makes room for the picture.
 */
package com.synetec.keepcarhelp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.ImageGetter for HTML shown in a TextView: each &lt;img&gt; is loaded in the background with
 * the app's ImageLoader and then drawn in the text, scaled down to the TextView's width when
 * wider. Until it has loaded (or when it fails) the picture takes no room.
 */
public class URLImageGetter implements Html.ImageGetter {

    /**
     * Supplies the Resources for the loaded BitmapDrawable, so the picture is created for the
     * display's density.
     */
    private final Context context;
    private final TextView textView;

    public URLImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // This same object is what the text holds; the listener below fills it in later, after
        // getDrawable has already returned.
        final UrlDrawable urlDrawable = new UrlDrawable();
        urlDrawable.setBounds(0, 0, 0, 0);
        // With no address nothing is loaded, and the placeholder stays empty and zero-sized.
        if (source == null || source.length() == 0) {
            return urlDrawable;
        }
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Width left for text inside the padding. It is 0 or less before the TextView is
                // laid out, and then the picture keeps its bitmap size. Example: a 1200x800 bitmap
                // with a width of 1000 and padding 20 and 20 gives room 960, so the picture is
                // 960x640; multiplying before dividing keeps the height exact.
                int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (room > 0 && width > room) {
                    height = height * room / width;
                    width = room;
                }
                BitmapDrawable picture = new BitmapDrawable(context.getResources(), bitmap);
                picture.setBounds(0, 0, width, height);
                urlDrawable.picture = picture;
                // The placeholder's bounds decide the space the text layout reserves; the
                // picture's own bounds decide where it is drawn inside them.
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again lays it out anew with the picture's size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // the picture stays empty
            }
        });
        return urlDrawable;
    }

    /** Stands in the text for a picture that is still loading. */
    static class UrlDrawable extends BitmapDrawable {
        /**
         * Set from the loading callback; until then draw paints nothing.
         */
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
