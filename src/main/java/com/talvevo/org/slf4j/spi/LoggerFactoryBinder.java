/*
 * Declares a contract for supplying an SLF4J ILoggerFactory and naming its class.
 */
package com.talvevo.org.slf4j.spi;

import org.slf4j.ILoggerFactory;

public interface LoggerFactoryBinder {
    ILoggerFactory getLoggerFactory();

    String getLoggerFactoryClassStr();
}
