package cn.com.talvevo.nlc.commons;

/**
 * 可命名的接口.
 */
public interface Nameable {
    /**
     * 得到名称.
     * @return 名称
     */
	String getName();

	/**
	 * 设置名称.
	 * @param name 名称
	 */
	void setName(String name);
}
