package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.NLCCacheException;

/**
 * 事件处理过程中异常的类
 * 
 */
public class EventHandlerException extends NLCCacheException {

    /**
     * A fixed serialVersionUID keeps the serialized form stable; changing it prevents reading
     * instances serialized before the change.
     */
    private static final long serialVersionUID = -5076160100519089749L;

	public EventHandlerException() {
		super();
	}

	/**
	 * @param cause
	 */
	public EventHandlerException(Exception cause) {
		// Wrapping form used by AbstractEventListener.handleEvent and ConcurrentEventBus.dispatch.
		// All constructors only forward to NLCCacheException.
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public EventHandlerException(String message, Exception cause) {
		super(message, cause);
	}

	/**
	 * @param messageCode
	 * @param message
	 * @param parent
	 */
	public EventHandlerException(String messageCode, String message, Exception parent) {
		super(messageCode, message, parent);
	}

	/**
	 * @param messageCode
	 * @param message
	 */
	public EventHandlerException(String messageCode, String message) {
		super(messageCode, message);
	}

	/**
	 * @param message
	 */
	public EventHandlerException(String message) {
		super(message);
	}
}
