/*
 * Marks a rejected class argument; as a final subclass of IllegalArgumentException it is unchecked
 * and caught by any IllegalArgumentException handler.
 */
package cn.com.talvevo.nlc.commons.lang;

/**
 * 当给定类为非法类型时，将抛出该异常.
 */
public final class IllegalClassException extends IllegalArgumentException {

    /**
     * 序列化用的.
     */
    private static final long serialVersionUID = 535471045281726185L;

    /**
     * 创建一个类非法异常实例.
     */
    public IllegalClassException() {
        // The message stays null.
        super();
    }

    /**
     * 通过一个描述信息创建异常.
     * 
     * @param message 描述信息.
     */
    public IllegalClassException(String message) {
        super(message);
    }
}
