/*
 * Unchecked exception for a failed object clone; as a RuntimeException, callers need not declare
 * it.
 */
package cn.com.talvevo.nlc.commons.lang;

/**
 * 用来表示克隆对象失败的异常.
 */
public class CloneObjectFailureException extends RuntimeException {

    /**
     * 序列化ID.
     */
    private static final long serialVersionUID = 4782545009663984911L;

    /**
     * 创建一个克隆对象失败异常实例.
     */
    public CloneObjectFailureException() {
        // Leaves the message null.
        super();
    }

    /**
     * 创建一个克隆对象失败异常实例.
     * 
     * @param message 用来描述异常的信息.
     */
    public CloneObjectFailureException(String message) {
        // The message is later returned by getMessage.
        super(message);
    }
}
