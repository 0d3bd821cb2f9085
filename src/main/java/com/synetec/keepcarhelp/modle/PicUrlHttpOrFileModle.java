/*
 * Pairs one picture's web address with its local compressed file path; both start null.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class PicUrlHttpOrFileModle implements Serializable{
    public String	picHttp;
    public String 	picFile;  //压缩后的图片路径！！！
}
