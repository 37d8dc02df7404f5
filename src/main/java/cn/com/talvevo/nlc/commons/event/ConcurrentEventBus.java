/*
 * Hands each event to a pooled worker thread, which passes it to every handler registered for the
 * event's exact runtime class, or to the default handler when there are none. onEvent and dispatch
 * both wrap the event in an EventWorker and submit it to the PooledExecutor, so the caller returns
 * once a thread accepts the task. Because of waitWhenBlocked, the caller waits when no thread can
 * take it yet. Workers read the two-level map under the read lock, while register and remove
 * change it under the write lock. Lookup keys on getClass(), so a handler registered for a
 * superclass does not receive subclass events.
 */
package cn.com.talvevo.nlc.commons.event;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 多线程事件处理总线实现，该事件处理器具有如下特性：
 * <p>
 * <ul>
 * <li>基于派发的事件处理机制
 * <li>多线程事件接收和处理
 * <li>分发和处理事件时独立线程
 * <li>事件分发单元和事件收集单元之间采用异步通信机制
 * </ul>
 * </p>
 * 
 */
public final class ConcurrentEventBus implements
        MultithreadingEventBus {
    /**
     * 日志记录器
     */
    private static final Logger log = Logger
            .getLogger(ConcurrentEventBus.class);
    /**
     * 默认线程池最小线程数量
     */
    private static final int MIN_SIZE = 8;
    /**
     * 默认最大线程池线程数量
     */
    private static final int MAX_SIZE = 32;

    /**
     * 事件处理器的默认名称
     */
    private String name = this.getClass().getName();
    /**
     * 两级事件处理器哈希表。
     * 一级keys为事件类型的{@link Class}对象。
     * 二级keys为事件处理器key。
     */
    private final Map handlers = new HashMap();

    /**
     * 该事件总线实现使用的读写锁
     */
    private final ReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();

    /**
     * 默认的事件处理器
     */
    private volatile EventHandler defaultHandler = null;

    /**
     * 事件总线内部使用的执行器
     */
    private final PooledExecutor executor;

    /**
     * 内部类，表示事件工作单元。
     * EventWorker实现Runnable接口，其提供Runnable接口需要的run()方法，
     * 在该事件分发处理线程中的run()方法中实现事件分发给具体的事件处理器的过程。 
     * 1、读取当前事件处理队列中的事件处理器列表
     * 2、将事件分发给每一个事件处理器
     * 3、捕获所有抛出的异常（每一次调用事件处理器处理事件）
     * 
     */
    private class EventWorker implements Runnable {
        /**
         * Set once by the constructor and cleared when run starts, so a finished worker keeps no
         * reference to the event.
         */
        private EventObject event;

        /**
         * 构造函数，利用事件构造函数，避免使用同步机制进行通知
         * 
         * @param event
         */
        EventWorker(EventObject event) {
            this.event = event;
        }

        /**
         * 接口中定义的执行方法
         */
        public void run() {
            // 启动时从事件队列中获取事件
            EventObject cur = event;
            event = null;
            // The exact class is the lookup key. For example, a handler registered under
            // EventObject.class never sees an instance of a subclass.
            final Class cls = cur.getClass();
            try {
                // Holding the read lock lets many workers dispatch concurrently, but register and
                // remove block until every running worker has left its loop.
                lock.readLock().acquire();
                try {
                    // 获得当前class对象注册的事件处理器列表
                    final Map submap = (Map) handlers.get(cls);
                    // 使用默认处理器，或者忽略事件
                    if (submap == null || submap.isEmpty()) {
                        // An empty inner map counts as no handlers. removeEventHandler leaves such
                        // maps behind after deleting the last key.
                        if (log.isDebugEnabled()) {
                            log.debug("no executor registered");
                        }
                        // 没有注册默认处理器，忽略事件
                        if (null == defaultHandler) {
                            if (log.isDebugEnabled())
                                log.debug("ignore this event");
                        } else {
                            if (log.isDebugEnabled())
                                log.debug("use default executor");
                            // A failure here is not caught locally. It falls through to the outer
                            // catch and is only logged.
                            defaultHandler.handleEvent(cur);
                        }

                    } else {
                        // 接下来，将事件传送给exceutor处理
                        for (Iterator iterator = submap.entrySet().iterator(); iterator
                                .hasNext();) {
                            // A per-handler catch of Throwable, so one failing handler, even with
                            // an Error, does not keep the event from the remaining handlers.
                            try {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                final EventHandler exec = (EventHandler) entry
                                        .getValue();
                                exec.handleEvent(cur);
                            } catch (Throwable t) {
                                log.error("", t);
                            }
                        }
                    }
                } finally {
                    cur = null;
                    // Released in finally so a handler failure cannot leave the lock held and
                    // starve later writers.
                    lock.readLock().release();

                }
            } catch (Throwable t) {
                // Catches interruption during acquire and default-handler failures, so nothing
                // escapes into the pool thread.
                log.error("", t);
            }

        }
    }


    /**
     * 构造函数，指定使用默认的最大和最小线程池尺寸。 默认的最小池尺寸为{@link #MIN_SIZE}
     * ，默认的最大线程池尺寸为{@link #MAX_SIZE}
     */
    public ConcurrentEventBus() {
        // Uses 8 core and 32 maximum threads.
        this(MIN_SIZE, MAX_SIZE);
    }

    /**
     * 构造函数，指定最小线程池尺寸和最大线程池尺寸
     * 
     * @param minThreadPoolSize
     *            最小池尺寸，包括默认情况
     * @param maxThreadPoolSize
     *            最大池尺寸
     */
    public ConcurrentEventBus(int minThreadPoolSize, int maxThreadPoolSize) {
        // Idle threads are kept alive for 300 seconds.
        this(minThreadPoolSize, maxThreadPoolSize, 300);
    }

    /**
     * 构造函数
     * 
     * @param minThreadPoolSize
     *            最小线程池尺寸
     * @param maxThreadPoolSize
     *            最大线程池尺寸
     * @param keepAliveTime
     *            空闲线程生存的时间，单位秒。
     */
    public ConcurrentEventBus(int minThreadPoolSize, int maxThreadPoolSize,
            int keepAliveTime) {
        this.executor = new PooledExecutor();
        executor.setMinimumPoolSize(minThreadPoolSize);
        executor.setMaximumPoolSize(maxThreadPoolSize);
        // When every thread is busy, execute blocks the submitting thread instead of rejecting the
        // task.
        executor.waitWhenBlocked();
        // Converts seconds to milliseconds in long arithmetic. For example, 300 becomes 300000 ms,
        // and large values do not overflow int.
        executor.setKeepAliveTime(keepAliveTime * 1000L);
        // 预初始化线程池
        executor.createThreads(minThreadPoolSize);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventMonitor#onEvent(java.util.EventObject)
     */
    public void onEvent(EventObject event) throws EventMonitorException {
        try {
            // Identical to dispatch except that interruption is reported as EventMonitorException.
            executor.execute(new EventWorker(event));
        } catch (InterruptedException e) {
            log.error("", e);
            throw new EventMonitorException(e);
        }
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventDispatcher#registerEventHandler(Class,
     *      java.lang.String, cn.com.talvevo.nlc.commons.event.EventHandler)
     */
    public void registerEventHandler(Class eventClass, String key,
            EventHandler executor) {
        try {
            lock.writeLock().acquire();
            try {
                Map execs = (Map) this.handlers.get(eventClass);
                // The first handler for an event class creates its inner map.
                if (null == execs) {
                    execs = new HashMap();
                    this.handlers.put(eventClass, execs);
                }
                // Reusing a key for the same event class replaces the earlier handler.
                execs.put(key, executor);
            } finally {
                lock.writeLock().release();
            }
        } catch (InterruptedException e) {
            log.error("", e);
            Thread.currentThread().interrupt();
            // Thrown from the catch block, so the sibling catch of Throwable below does not
            // swallow it, and the caller sees the failure.
            throw new IllegalStateException(e);
        } catch (Throwable t) {
            // Any other failure is logged and swallowed, and the handler may not have been
            // registered.
            log.error("", t);
        }

    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventDispatcher#removeEventHandler(Class,
     *      java.lang.String)
     */
    public void removeEventHandler(Class eventClass, String key) {
        try {
            lock.writeLock().acquire();
            try {
                Map submap = (Map) this.handlers.get(eventClass);
                if (null == submap || submap.isEmpty()) {
                    // The finally block still runs on this early return and releases the write
                    // lock.
                    return;
                }
                submap.remove(key);
            } finally {
                lock.writeLock().release();
            }
        } catch (Throwable t) {
            // This also swallows InterruptedException without restoring the interrupt flag.
            log.error("", t);
        }
    }

    public void shutdownAfterProcessingCurrentlyTasks() {
        if (log.isDebugEnabled())
            log.debug("try to shutdown current EventBus");
        // Stops accepting new tasks but lets tasks already queued run.
        executor.shutdownAfterProcessingCurrentlyQueuedTasks();
        try {
            if (log.isDebugEnabled())
                log.debug("await terminate current EventBus");
            // Blocks until every pool thread has ended, with no timeout.
            executor.awaitTerminationAfterShutdown();
            if (log.isDebugEnabled())
                log.debug("shutdown current EventBus complete");
        } catch (InterruptedException e) {
            log.error("", e);
        }
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.MultithreadingEventBus#shutdownNow()
     */
    public void shutdownNow() {
        if (log.isDebugEnabled())
            log.debug("try to shutdown current EventBus");
        // Unlike the method above, this interrupts pool threads, so workers blocked on the read
        // lock end through their catch block.
        executor.shutdownNow();
        try {
            if (log.isDebugEnabled())
                log.debug("await terminate current EventBus");
            executor.awaitTerminationAfterShutdown();
            if (log.isDebugEnabled())
                log.debug("shutdown current EventBus complete");
        } catch (InterruptedException e) {
            log.error("", e);
        }
    }

    /**
     * Follows the same path as onEvent. Handler failures occur later on the pool thread and never
     * reach this caller.
     */
    public void dispatch(EventObject event) throws EventHandlerException {
        try {
            executor.execute(new EventWorker(event));
        } catch (InterruptedException e) {
            log.error("", e);
            throw new EventHandlerException(e);
        }
    }

    public void setDefaultEventHandler(EventHandler handler) {
        // Passing null turns the fallback off. The field is volatile, so workers see the change
        // without taking the lock.
        this.defaultHandler = handler;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaximumThreadPoolSize(int size) {
        // Changes the bound on the running executor. Neither setter checks it against the other
        // bound.
        executor.setMaximumPoolSize(size);
    }

    public void setMinimumThreadPoolSize(int size) {
        executor.setMinimumPoolSize(size);
    }
}
