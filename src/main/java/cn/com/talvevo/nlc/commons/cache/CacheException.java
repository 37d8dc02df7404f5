/*
 * Unchecked exception for cache failures; each constructor passes its message, its cause or both
 * straight to RuntimeException.
 */
package cn.com.talvevo.nlc.commons.cache;

/**
 * 缓存操作失败时抛出的非受检异常.
 */
public class CacheException extends RuntimeException {

	private static final long serialVersionUID = -6032517428853730341L;

	/**
	 * @param message
	 */
	public CacheException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public CacheException(Throwable cause) {
		// With only a cause, the message becomes the cause's toString(), or null when the cause is
		// null.
		super(cause);
	}
}
