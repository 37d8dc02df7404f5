/*
 * Declares a contract for supplying an SLF4J IMarkerFactory and naming its class.
 */
package com.talvevo.org.slf4j.spi;

import org.slf4j.IMarkerFactory;

public interface MarkerFactoryBinder {
    IMarkerFactory getMarkerFactory();

    String getMarkerFactoryClassStr();
}
