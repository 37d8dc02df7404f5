/*
 * Sends an XML string to the address given at construction, optionally URL-encoding it as UTF-8
 * first, and returns the reply from XMLClient.getResponse.
 */
package com.talvevo.util.xml;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * 此类是使用HttpClient发送Xml报文
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class HttpClientSend extends AbstractXMLSend {

	/**
	 * 日志
	 */
	private static Logger logger = Logger.getLogger(HttpClientSend.class);

	/**
	 * 发送Http服务地址
	 */
	private String hostUrl = null;

	/**
	 * 使用服务地址构造对象
	 * 
	 * @param hostUrl
	 */
	public HttpClientSend(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	@Override
	public String send(String strXml, boolean needEncode) throws IOException {
		String responseStr = null;

		// With no address set, only an error is logged and null is returned; nothing is thrown.
		if (this.hostUrl == null) {
			logger.error("尚未设置要发送的服务器地址");
		} else {
			if (needEncode) {
				// Encoding happens before the call, so the server receives the percent-encoded
				// text.
				strXml = URLEncoder.encode(strXml, "UTF-8");
			}
			responseStr = XMLClient.getResponse(strXml, this.hostUrl);
		}
		
		return responseStr;
	}
}
