/*
 * Holds the package name in two forms: a dotted class-name prefix and a slash-separated
 * resource-path prefix.
 */
package com.talvevo;

public interface ConstClassConfig {

	public static final String classPrefix = "com.talvevo.";
	public static final String configPrefix = "com/talvevo/";
	
}
