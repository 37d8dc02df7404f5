package cn.com.talvevo.nlc.commons.util;

/**
 * 字符串常用工具类。 <br>
 */
public final class StringUtils {

	/**
	 * 私有化构造器。 <br>
	 */
	private StringUtils() {
	}

	/**
	 * 判断字符串是否为null、空串或只含空白字符。 <br>
	 * 
	 * @param str
	 *            字符串。
	 * @return true 为null、空串或空白；false 其它。
	 */
	public static boolean isBlankOrNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
