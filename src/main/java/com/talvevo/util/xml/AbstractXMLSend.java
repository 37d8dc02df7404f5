package com.talvevo.util.xml;

import java.io.IOException;

/**
 * Xml报文发送的抽象类
 * 
 * 
 */
public abstract class AbstractXMLSend {

	/**
	 * 发送Xml报文并返回响应内容
	 * 
	 * @param strXml
	 * @param needEncode 是否先进行URL编码
	 * @return 响应内容
	 * @throws IOException
	 */
	public abstract String send(String strXml, boolean needEncode) throws IOException;
}
