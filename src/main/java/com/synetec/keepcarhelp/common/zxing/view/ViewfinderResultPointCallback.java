/*
 * Forwards each possible result point from the ZXing decoder to the single view this callback was
 * built with. Each constructor sets one of the three target fields and leaves the others null, so
 * foundPossibleResultPoint reaches exactly that view.
 */
package com.synetec.keepcarhelp.common.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.synetec.keepcarhelp.view.PlateScanView;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private ViewfinderView viewfinderView=null;
  private ViewfinderView2 viewfinderView2=null;
  private PlateScanView plateScanView=null;
  public ViewfinderResultPointCallback(ViewfinderView2 viewfinder) {
    this.viewfinderView2 = viewfinder;
  }
  public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
	    this.viewfinderView = viewfinder;
	  }
  public ViewfinderResultPointCallback(PlateScanView viewfinder) {
	    plateScanView = viewfinder;
	  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
	  // The fields are checked in a fixed order. If the constructor argument was null, all three
	  // are null and points are silently dropped.
	  if(viewfinderView!=null){
		  viewfinderView.addPossibleResultPoint(point);
	  }else if(viewfinderView2!=null){
		  viewfinderView2.addPossibleResultPoint(point);
	  }else if(plateScanView!=null){
		  plateScanView.addPossibleResultPoint(point);
	  }
   
  }

}
