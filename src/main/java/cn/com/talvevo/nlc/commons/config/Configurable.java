package cn.com.talvevo.nlc.commons.config;

/**
 * Interface for classes that may be configured to get and set their
 * properties. The used property name string may include '.' to organise the
 * property names like a tree. The Configurable also supports Object values
 * besides the primitive types.
 */
public interface Configurable
{
    /**
     * 根据配置项的名称设置一个boolean类型的值
     * @param propName 属性的名称
     * @param value 设置的值
     * @throws NullPointerException 如果propName为null
     */
    public void setBooleanProperty(String propName, boolean value);

    /**
     * 根据配置项的名称和设置的类型，返回一个boolean类型的值，如果没有找到该配置
     * 项的值则抛出异常。
     * @param propName 属性的名称
     * @return 配置项的boolean类型的值(没有经过null检查)
     * @throws NullPointerException 如果propName为null
     * @throws InvalidKeyException 如果找不到配置项
     * @throws java.lang.ClassCastException 如果类型不匹配导致产生错误
     */
    public boolean getBooleanProperty(String propName);

    /**
     * 根据配置项的名称设置一个int类型的值
     * @param propName 属性的名称
     * @param value 设置的值
     * @throws NullPointerException 如果propName为null
     */
    public void setIntProperty(String propName, int value);

    /**
     * 根据配置项的名称和设置的类型，返回一个int类型的值，如果没有找到该配置
     * 项的值则抛出异常。
     * @param propName 属性的名称
     * @return 配置项的int类型的值
     * @throws NullPointerException 如果propName为null
     * @throws InvalidKeyException 如果找不到配置项
     * @throws java.lang.NumberFormatException 如果类型不匹配导致解析产生错误
     */
    public int getIntProperty(String propName);

    /**
     * 根据配置项的名称设置一个long类型的值
     * @param propName 属性的名称
     * @param value 设置的值
     * @throws NullPointerException 如果propName为null
     */
    public void setLongProperty(String propName, long value);

    /**
     * 根据配置项的名称和设置的类型，返回一个long类型的值，如果没有找到该配置
     * 项的值则抛出异常。
     * @param propName 属性的名称
     * @return 配置项的long类型的值
     * @throws NullPointerException 如果propName为null
     * @throws InvalidKeyException 如果找不到配置项
     * @throws java.lang.NumberFormatException 如果类型不匹配导致解析产生错误
     */
    public long getLongProperty(String propName);

    /**
     * 根据配置项的名称设置一个String类型的值
     * @param propName 属性的名称
     * @param value 设置的值
     * @throws NullPointerException 如果propName为null或value为null
     */
    public void setStringProperty(String propName, String value);

    /**
     * 根据配置项的名称和设置的类型，返回一个String类型的值，如果没有此配置
     * 项的值则返回null。
     * @param propName 属性的名称
     * @return 配置项的String类型的值
     * @throws NullPointerException 如果propName为null
     * @throws java.lang.ClassCastException 如果类型不匹配导致产生错误
     */
    public String getStringProperty(String propName);

    /**
     * 根据配置项的名称设置一个Object类型的值，一般为值的get(),set()等操作，
     * 也为了提高应用程序的效率防止无畏的值类型转换，而提供的方法。
     * @param propName 属性的名称
     * @param value 属性的值
     * @throws NullPointerException 如果propName或value为null
     */
    public void setObjectProperty(String propName, Object value);

    /**
     * 根据配置项的名称和设置的类型返回一个Object类型的值，一般为值的get(),
     * set()等操作，也是为了提高应用程序的效率防止无畏的值类型转换，而提供的
     * 方法。
     * @param propName 属性的名称
     * @return 属性的值(如果没有，则返回null)
     * @throws NullPointerException 如果propName为null
     */
    public Object getObjectProperty(String propName);
}
