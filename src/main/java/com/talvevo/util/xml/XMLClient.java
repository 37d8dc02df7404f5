/*
 * Posts an XML text to a URL over HttpURLConnection as UTF-8 and returns the whole response body,
 * also decoded as UTF-8.
 */
package com.talvevo.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 使用HTTP POST发送Xml报文
 * 
 * 
 */
public class XMLClient {

	/**
	 * 以UTF-8发送报文到服务地址，返回响应内容
	 * 
	 * @param strXml
	 * @param hostUrl
	 * @return 响应内容
	 * @throws IOException
	 */
	public static String getResponse(String strXml, String hostUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(hostUrl).openConnection();
		try {
			connection.setRequestMethod("POST");
			// Output must be enabled before getOutputStream may be called.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// The request body is closed before reading; an error status makes getInputStream
			// throw IOException instead of returning a body.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(strXml.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			// Disconnect runs on every path, including a failed write or read.
			connection.disconnect();
		}
	}
}
