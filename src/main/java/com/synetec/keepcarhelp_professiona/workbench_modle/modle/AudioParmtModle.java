/*
 * A serializable pair of an audio file URL and an integer time.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import java.io.Serializable;

public class AudioParmtModle implements Serializable {
	/*
	 * 录音单个类作为传参或返回值
	 */
	public String fileUrl;// 音频播放路径
	public int time; // 时间
}
