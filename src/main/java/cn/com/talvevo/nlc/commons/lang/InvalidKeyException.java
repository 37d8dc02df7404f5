/*
 * Unchecked exception for a rejected key; it extends IllegalArgumentException, so handlers for
 * that type also catch it, and it may be subclassed.
 */
package cn.com.talvevo.nlc.commons.lang;

/**
 * 当传入的KEY为非法key时，将抛出此异常.
 */
public class InvalidKeyException extends IllegalArgumentException {

    /**
     * 序列化ID.
     */
    private static final long serialVersionUID = 4392889976042158341L;

    /**
     * 创建默认异常.
     */
    public InvalidKeyException() {
        super();
    }

    /**
     * 创建一个带描述信息的异常.
     * 
     * @param message 描述信息.
     */
    public InvalidKeyException(String message) {
        super(message);
    }
}
