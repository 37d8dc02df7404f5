package cn.com.talvevo.nlc.commons.cache;

import cn.com.talvevo.nlc.commons.event.EventSource;

/**
 * 可以被监听的缓存.
 */
public interface CacheWithMonitor extends EventSource, Cache {
}
