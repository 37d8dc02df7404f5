/*
 * Adds monitor support to AbstractCache by handing every EventSource method, and the name
 * accessors, to one BasicEventSource created per instance. The name starts as the concrete
 * subclass's class name and can be changed with setName.
 */
package cn.com.talvevo.nlc.commons.cache;

import cn.com.talvevo.nlc.commons.event.BasicEventSource;
import cn.com.talvevo.nlc.commons.event.EventMonitor;
import cn.com.talvevo.nlc.commons.event.EventSource;

import java.util.EventObject;

/**
 * 带监听功能的缓存接口CacheWithMonitor的基础实现类.
 */
public abstract class AbstractCacheWithMonitor extends AbstractCache implements
		CacheWithMonitor {
	protected final EventSource eventSource;

	public AbstractCacheWithMonitor() {
		// getClass() resolves to the runtime subclass, so each subclass starts with its own fully
		// qualified class name.
		this.eventSource = new BasicEventSource(this.getClass().getName());
	}

	public final void notifyEventMonitors(EventObject event) {
		this.eventSource.notifyEventMonitors(event);
	}

	public final void registerEventMonitor(final String monitorId,
			final EventMonitor monitor) {
		this.eventSource.registerEventMonitor(monitorId, monitor);
	}

	public final void removeAllMonitors() {
		this.eventSource.removeAllMonitors();
	}

	public final void removeEventMonitor(final String monitorId) {
		this.eventSource.removeEventMonitor(monitorId);
	}

	public final String getName() {
		return this.eventSource.getName();
	}

	public final void setName(String name) {
		this.eventSource.setName(name);
	}



}
