/*
 * Holds one voice recording's local path, web address and duration in seconds or units the caller
 * chooses. It also holds playback state, which starts false or 0.
 */
package com.synetec.keepcarhelp.modle;

import android.graphics.drawable.AnimationDrawable;

import java.io.Serializable;

public class RecorderModle implements Serializable {
    public  String file;//录音文件本地路径
    public  String httpFile ;//录音文件网络地址
    public  int time;//录音时长
    public RecorderModle(){}

    public RecorderModle(String file){
        this.file=file;
    }
    public RecorderModle(String file,int times){
        this.file=file;
        this.time=times;
    }

    public boolean isPlay=false;
    public int minSec=0;//毫秒计时;
    public int currentProgress;
    /**
     * AnimationDrawable is not Serializable, so it must be null whenever an instance is
     * serialized. It is null after each constructor.
     */
    public AnimationDrawable anim;

}
