/*
 * Wraps the Universal Image Loader singleton so a screen can show a URI in an ImageView with one
 * of a few preset option sets: a default set with car placeholders, a parts set with parts
 * placeholders, a list variant of each that decodes smaller bitmaps, and an uncached set for local
 * files. Each load method turns a null URI into an empty string and passes it to
 * ImageLoader.getInstance().displayImage, with options built fresh on every call. The two Builder
 * methods are the shared base, and the list getters start from them and override only the bitmap
 * config and scale type. ImageLoader has to be initialised before any of these run.
 */
package com.synetec.keepcarhelp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 功能描述：ImageLoader框架封装工具类
 */
public class ImageLoaderUtil {

    /**
     * 通过此方法来加载图片
     *
     * @param uri        图片uri
     * @param imageView  imageview
     * @param options    加载的属性设置
     */
    public static void loadImage(String uri, ImageView imageView, DisplayImageOptions options) {
        // A null URI becomes an empty string, which the loader treats as an empty URI and answers
        // with the showImageForEmptyUri placeholder from the options.
        if (uri == null) uri = "";
        // The call returns at once; the options' loading placeholder is shown while the image
        // loads asynchronously.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 普通的加载，用于加载详情里的图片
     * @param uri
     * @param imageView
     */
    public static void loadDefaultImage(String uri, ImageView imageView) {
        if (uri == null) uri = "";
        ImageLoader.getInstance().displayImage(uri, imageView, getDefaultOptions());
    }
    /**
     * 普通的加载，用于加载零配件详情里的图片
     * @param uri
     * @param imageView
     */
    public static void loadDefaultPartsImage(String uri, ImageView imageView) {
        if (uri == null) uri = "";
        ImageLoader.getInstance().displayImage(uri, imageView, getPartsDefaultOptions());
    }
    /**
     * 用于列表里图片的加载
     * @param uri
     * @param imageView
     */
    public static void loadListImage(String uri, ImageView imageView) {
        if (uri == null) uri = "";
        ImageLoader.getInstance().displayImage(uri, imageView, getListOptions());
    }

    /**
     * 用于零配件列表里图片的加载
     * @param uri
     * @param imageView
     */
    public static void loadPartsListImage(String uri, ImageView imageView) {
        if (uri == null) uri = "";
        ImageLoader.getInstance().displayImage(uri, imageView, getListPartsOptions());
    }

    /**
     * 加载本地图片
     */
    public static void loadDefaultLocalImage(String uri,ImageView imageView){
        if (uri == null) uri = "";
        ImageLoader.getInstance().displayImage(uri, imageView, getDefaultLocalOptions());
    }


    /**
     * 创建显示图片的选项
     *
     * @return
     */
    public static DisplayImageOptions getDefaultOptions() {
        return getDefaultOptionsBuilder().build();
    }
    /**
     * 创建显示图片的选项
     *
     * @return
     */
    public static DisplayImageOptions getPartsDefaultOptions() {
        return getPartsDefaultOptionsBuilder().build();
    }

    /**
     * 创建显示图片的选项
     *
     * @return
     */
    public static DisplayImageOptions getListOptions() {
        // A later setter call on the builder replaces the earlier value, so this keeps the default
        // placeholders and caching but decodes as RGB_565 (two bytes per pixel instead of four)
        // and subsamples by an integer factor, which lowers memory use for rows in a list.
        return getDefaultOptionsBuilder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
    /**
     * 创建显示图片的选项
     *
     * @return
     */
    public static DisplayImageOptions getListPartsOptions() {
        // Same two overrides as getListOptions, applied on top of the parts placeholders.
        return getPartsDefaultOptionsBuilder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * 显示的图片来自SD中
     *
     * @param mCurPhotoPath 图片路径 （图片与文件前面都要加file://）
     * @param image         接收图片的控件
     */
    public static void displayFromSDCard(String mCurPhotoPath, ImageView image) {
        ImageLoader.getInstance().displayImage("file://" + mCurPhotoPath, image);
    }

    /**
     * 显示默认图片设置
     *
     * @return
     */
    public static DisplayImageOptions.Builder getDefaultOptionsBuilder() {
        // Returned unbuilt so callers such as getListOptions can change fields before build().
        // Empty URI and failure both show the car placeholder, the image is not scaled and is
        // decoded as full ARGB_8888, and the duplicate considerExifParams(true) has the same
        // effect as one call.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.iv_car_nomal)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.mipmap.icon_loading)// 设置图片在下载期间显示的图片
                .showImageOnFail(R.mipmap.iv_car_nomal)            // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                            // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)            // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888)            // 设置图片的解码类型
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true)                    // 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100));// 是否图片加载好后渐入的动画时间
    }

    /**
     * 显示默认图片设置
     *
     * @return
     */
    public static DisplayImageOptions.Builder getPartsDefaultOptionsBuilder() {
        // Differs from getDefaultOptionsBuilder only in the parts placeholder, so a change to
        // shared settings such as caching or the fade duration has to be made in both builders.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.iv_parts_nomal)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.mipmap.icon_loading)// 设置图片在下载期间显示的图片
                .showImageOnFail(R.mipmap.iv_parts_nomal)            // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                            // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)            // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888)            // 设置图片的解码类型
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true)                    // 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100));// 是否图片加载好后渐入的动画时间
    }

    /**
     * 本地图片的显示设置
     *
     * @return
     */
    public static DisplayImageOptions getDefaultLocalOptions() {
        // Local images stay out of the memory and disk caches, so each display decodes the file
        // again, and they are scaled down to match the target view. considerExifParams is set
        // false and then true; the later call wins, so EXIF rotation is applied.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_pic_download_err) // resource or drawable
                .showImageOnLoading(R.mipmap.icon_loading) // resource or drawable
                .showImageOnFail(R.mipmap.icon_pic_download_err) // resource or drawable
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
       }


}
