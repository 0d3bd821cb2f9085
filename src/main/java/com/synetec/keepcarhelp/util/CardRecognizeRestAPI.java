/*
 * Sends an image file to a fixed recognition web service and returns the service's JSON reply as a
 * string. The file bytes are streamed as the raw POST body in 2 KB chunks. The response body is
 * read in full only on HTTP 200; any other status or an I/O error leaves the result null.
 */
package com.synetec.keepcarhelp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CardRecognizeRestAPI {

	static String resultStr = null;
	/**
	 * 
	 * @param filePathStr  图片文件路径
	 * @return 返回的结果是识别之后的json串
	 */
	public static String cardRecognize(String filePathStr) {
		// The shared static result is reset first, so a reply from an earlier call is never
		// returned.
		resultStr = null;
		File file = new File(filePathStr);
		URL url;
		InputStream inputStream;
		try {
			url = new URL(
					"https://bcr2.intsig.net/BCRService/BCR_VCF2?user=user@mail.example&pass=YOUR_PASSWORD&json=1&lang=524287");
			HttpURLConnection httpConn;
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setRequestMethod("POST");
			OutputStream os = httpConn.getOutputStream();
			byte[] buffer = new byte[2048];
			int sentBytes = 0;
			int count = 0;
			inputStream = new FileInputStream(file);
			while ((count = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, count);
				sentBytes += count;

			}

			os.flush();

			inputStream.close();
			os.close();

			if (httpConn.getResponseCode() == 200) {
				inputStream = httpConn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((count = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, count);

				}

				System.out.println("result =" + bos.toString());
				// ByteArrayOutputStream.toString() decodes the bytes with the platform default
				// charset.
				resultStr = bos.toString();
				inputStream.close();
				bos.close();

			}
			httpConn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultStr;
	}

}
