/*
 * Lazily created singleton that plays one-off view animations: fade-out, full spin, grow, slide,
 * and a combined slide-and-grow. Each method wraps its animations in a fresh AnimationSet with a
 * shared interpolator and starts it on the given view at once, so a new call replaces whatever
 * animation the view was running. Only the grow animation keeps its end state; the others leave
 * the view as it was once they finish.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationSetUtils {
	public  static  AnimationSetUtils animationSetUtils=null;
	
	public  static  AnimationSetUtils getInsence(){
		
		if (animationSetUtils == null) {
			animationSetUtils = new AnimationSetUtils();
		}
		
		return animationSetUtils;
	}
	
	
	
	public  void alphaAnimation(Context context,View iv,long time){
		//创建组合动画
		 AnimationSet     animationSet=new AnimationSet(true);
		 // Goes from fully opaque to fully transparent over time ms; without fill-after the view
		 // is drawn opaque again at the end.
		 AlphaAnimation fadeOut = new AlphaAnimation(1,0);
		 fadeOut.setDuration(time);
		 animationSet.addAnimation(fadeOut);
		 
		iv.startAnimation(animationSet);
	}
	
	
	
	public  void  rotateAnimation(Context context,View iv,long time){
		
		
		AnimationSet     animationSet=new AnimationSet(true);
		
		// The pivot sits at 0.5 of the view's own width and height, so the view spins one full
		// turn about its center.
		RotateAnimation animation=new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(time);
		animationSet.addAnimation(animation);
		
		iv.startAnimation(animationSet);
		
		
	}
	/**
	 * 比例动画
	 * @param context
	 * @param iv
	 * @param time
	 */
	public  void  scaleAnimation(Context context,View iv,long time){
			
			AnimationSet     animationSet=new AnimationSet(true);
			// Scales from half size to double size about the view's center; e.g. a 100 px wide
			// view goes from 50 px to 200 px wide.
			ScaleAnimation animationScale=new ScaleAnimation(0.5f, 2.0f, 0.5f,2.0f,
					Animation.RELATIVE_TO_SELF,0.5f,
					Animation.RELATIVE_TO_SELF,0.5f);
			animationScale.setDuration(time);
			animationScale.setFillAfter(true);//执行完 是否保留当前的样式
			animationSet.addAnimation(animationScale);
			// Fill-after is set on the set as well; it is the set's flag that keeps the view at
			// double size after the run.
			animationSet.setFillAfter(true);
			
			iv.startAnimation(animationSet);
			
			
		}
		
	
	
	public  void  translateAnimation(Context context,final  View iv,float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long durationMillis ){
		AnimationSet     animationSet=new AnimationSet(true);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				 
				
			}
		});
		// The deltas are pixel offsets from the view's laid-out position, not fractions of its
		// size.
		final TranslateAnimation     animation=new TranslateAnimation(fromXDelta, toXDelta,fromYDelta, toYDelta);
		
		animation.setDuration(durationMillis);
		
		animationSet.addAnimation(animation);
		
		
		

		
		iv.startAnimation(animationSet);
	}

	public  void  animationGroup(Context context,View iv){
		
		
		//创建组合动画
		 AnimationSet     animationSet=new AnimationSet(true);
		 
		 //第一个动画
		 float distant = LayoutParamentUtils.getWindowParamentWidth(context);
		 // The view starts displaced to the right by the width value from LayoutParamentUtils and
		 // slides back to its own position.
		 TranslateAnimation  animationTrans=new  TranslateAnimation(distant, 0, 0, 0);
		 
		 //第二个动画
		 ScaleAnimation     animationScale=new ScaleAnimation(0.5f, 2.0f, 0.5f,2.0f,
				            Animation.RELATIVE_TO_SELF,0.5f,
				            Animation.RELATIVE_TO_SELF,0.5f);
		 
		 //将两个动画添加到动画集合中
		 animationSet.addAnimation(animationTrans);
		 animationSet.addAnimation(animationScale);
		 
		 // A duration set on the set applies to both children, so the slide and the growth run
		 // together over 500 ms.
		 animationSet.setDuration(500);
		 iv.startAnimation(animationSet);

	}
		
	
}
