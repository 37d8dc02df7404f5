package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.NLCCacheException;

/**事件监听器错误类
 * 
 */
public class EventMonitorException extends NLCCacheException {

    /**
     * A fixed serialVersionUID keeps the serialized form stable; changing it prevents reading
     * instances serialized before the change.
     */
    private static final long serialVersionUID = -5675002454378484563L;

	public EventMonitorException() {
		super();
	}

	/**
	 * @param cause
	 */
	public EventMonitorException(Exception cause) {
		// Wrapping form used by AbstractEventListener.onEvent and ConcurrentEventBus.onEvent. All
		// constructors only forward to NLCCacheException.
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public EventMonitorException(String message, Exception cause) {
		super(message, cause);
	}

	/**
	 * @param messageCode
	 * @param message
	 * @param parent
	 */
	public EventMonitorException(String messageCode, String message, Exception parent) {
		super(messageCode, message, parent);
	}

	/**
	 * @param messageCode
	 * @param message
	 */
	public EventMonitorException(String messageCode, String message) {
		super(messageCode, message);
	}

	/**
	 * @param message
	 */
	public EventMonitorException(String message) {
		super(message);
	}
}
