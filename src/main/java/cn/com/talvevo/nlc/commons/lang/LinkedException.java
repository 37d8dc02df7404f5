/*
 * Checked base exception that carries an optional message and an underlying cause, handing both
 * unchanged to Exception.
 */
package cn.com.talvevo.nlc.commons.lang;

/**
 * 保留起因异常的受检异常基础类.
 */
public class LinkedException extends Exception {

	private static final long serialVersionUID = 2714302853466711203L;

	public LinkedException() {
		super();
	}

	/**
	 * @param message
	 */
	public LinkedException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public LinkedException(Exception cause) {
		// The cause is typed Exception rather than Throwable, so an Error cannot be linked through
		// these constructors.
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public LinkedException(String message, Exception cause) {
		super(message, cause);
	}
}
