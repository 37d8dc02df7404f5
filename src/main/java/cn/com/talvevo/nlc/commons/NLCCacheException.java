/*
 * Cache error that can carry a message code next to the message and cause kept by LinkedException;
 * the code is set only by the constructors that take one, or later through setMessageCode, and
 * getMessageCode reads it back.
 */
package cn.com.talvevo.nlc.commons;

import cn.com.talvevo.nlc.commons.lang.LinkedException;

/**
 * <p>如果异常数据要国际化,需要使用<tt>NLCCacheException(String messageCode, String message)</tt>等带messageCode的构造函数.</p>
 */
public class NLCCacheException extends LinkedException {

	private static final long serialVersionUID = 1082760308254784745L;
	
	/** 该错的国际化code. */
	protected String messageCode;

	public NLCCacheException() {
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public NLCCacheException(String message, Exception cause) {
		super(message, cause);
	}

    /**
	 * @param message
	 */
	public NLCCacheException(String message) {
		super(message);
	}
	
    
    /**
	 * @param cause
	 */
	public NLCCacheException(Exception cause) {
		super(cause);
	}

	/**
     * Constructs with a approperate messageCode.
     * 
     */
	public NLCCacheException(String messageCode, String message) {
		// In this two-string form the first argument is the message code and the second the
		// message, so swapping them puts the text in the wrong field.
		super(message);
		this.messageCode = messageCode;
	}

	public NLCCacheException(String messageCode, String message, Exception parent) {
		super(message, parent);
		this.messageCode = messageCode;
	}
    
    public final String getMessageCode() {
        return this.messageCode;
    }

    public final void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

}
