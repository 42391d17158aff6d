/*
 * Posts one file as a multipart/form-data body over HttpURLConnection and returns the reply text.
 * It returns null when the status is not 200 or when any step throws. uploadFile writes the part
 * header, streams the file through copy, and ends the body with the closing boundary. It then
 * reads the reply through copy again.
 */
package com.misanix.jdattendance.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传：multipart/form-data POST，返回服务器应答，失败返回null
 */
public class HttpUtils {

	public static String uploadFile(File file, String url) {
		// A random UUID boundary makes it unlikely that the delimiter also occurs inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			try (InputStream in = new FileInputStream(file)) {
				copy(in, out);
			}
			// The leading CRLF ends the file data, and the trailing double dash marks this as the
			// last part of the multipart body.
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, body);
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1; neither stream is closed here.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
