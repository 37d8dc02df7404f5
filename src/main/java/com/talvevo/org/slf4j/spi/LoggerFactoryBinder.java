package com.talvevo.org.slf4j.spi;

import com.talvevo.org.slf4j.ILoggerFactory;

public interface LoggerFactoryBinder {
    ILoggerFactory getLoggerFactory();

    String getLoggerFactoryClassStr();
}
