/*
 * Builds folder paths for saved files and voice recordings by appending a fixed folder name to
 * CommonUtil's root file path.
 */
package com.synetec.keepcarhelp.util;

public class FileManager {
	/**
	 * 获取文件保存目录
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "qpy/";
		} else {
			return CommonUtil.getRootFilePath() + "qpy/";
		}
	}

	public static String getSaveVoicePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "qpy_voice/";
		} else {
			return CommonUtil.getRootFilePath() + "qpy_voice/";
		}

	}


}
