/*
 * Keeps a key-to-monitor map behind a writer-preference read-write lock and delivers each event to
 * every registered monitor. Notification runs under the read lock, so several threads can notify
 * at once. Register, remove and clear take the write lock and wait for running notifications to
 * finish. A monitor's EventMonitorException goes to the ErrorHandler and the loop continues with
 * the next monitor. Any other exception is not caught, so it ends the loop and leaves the method
 * after the lock is released. Monitors are called in HashMap iteration order.
 */
package cn.com.talvevo.nlc.commons.event;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 实现基本的观察者事件发布模型
 * 
 */
public final class BasicEventSource implements EventSource {
    /**
     * 日志记录对象
     */
    private static final Logger log = Logger.getLogger(BasicEventSource.class);
    /**
     * 默认的event source名称
     */
    private String name = getClass().getName();

    /**
     * 读写锁
     */
    private final ReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();
    
    /**
     * 事件监听器列表
     */
    private final Map monitors = new HashMap();
    /**
     * 抛出event监听exception后使用的exception处理器
     */
    private final ErrorHandler handler;

    /**
     * 默认的构造函数，使用内部默认的{@link ErrorHandler}作为异常处理器
     * 
     */
    public BasicEventSource() {
        // With this default, monitor failures are only logged and never reach the caller of
        // notifyEventMonitors.
        this.handler = new InnerExceptionHandler();
    }

    /**
     * 构造函数，创建一个指定名称的event source，并使用内部默认的{@link ErrorHandler}
     * 作为异常处理器
     * 
     * @param name
     */
    public BasicEventSource(String name) {
        this.name = name;
        this.handler = new InnerExceptionHandler();
    }

    /**
     * 构造函数，指定事件名称和异常处理器
     * 
     * @param name
     * @param handler
     */
    public BasicEventSource(String name, ErrorHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    /**
     * @see EventSource#notifyEventMonitors(EventObject)
     */
    public void notifyEventMonitors(EventObject event) {
        try {
            // The read lock is held for the whole loop so register or remove cannot change the
            // HashMap mid-iteration, which would make its iterator fail.
            lock.readLock().acquire();
            try {
                for (Iterator iterator = monitors.entrySet().iterator(); iterator
                        .hasNext();) {
                    // The try is inside the loop, so one monitor's failure does not stop delivery
                    // to the monitors after it.
                    try {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        EventMonitor monitor = (EventMonitor) entry.getValue();
                        monitor.onEvent(event);
                    } catch (EventMonitorException eme) {
                        handler.onError(eme);
                    }
                }
            } finally {
                lock.readLock().release();
            }
        } catch (InterruptedException ie) {
            log.error("", ie);
            // Restores the interrupt flag cleared by the interrupted acquire. In that case no
            // monitor received the event.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @see EventSource#registerEventMonitor(String, EventMonitor)
     */
    public void registerEventMonitor(String key, EventMonitor monitor) {
        try {
            lock.writeLock().acquire();
            try {
                // Registering under a key already in use replaces the earlier monitor.
                monitors.put(key, monitor);
            } finally {
                lock.writeLock().release();
            }
        } catch (InterruptedException e) {
            // If interrupted while waiting for the lock, the registration is skipped with only a
            // log entry, and the interrupt flag is not restored.
            log.error("", e);
        }
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#removeEventMonitor(java.lang.String)
     */
    public void removeEventMonitor(String key) {
        try {
            lock.writeLock().acquire();
            try {
                // Removing a key that is not registered leaves the map unchanged.
                monitors.remove(key);
            } finally {
                lock.writeLock().release();
            }
        } catch (InterruptedException e) {
            log.error("", e);
        }
    }

    /**
     * @see EventSource#removeAllMonitors()
     */
    public void removeAllMonitors() {
        try {

            lock.writeLock().acquire();
            try {
                monitors.clear();
            } finally {
                lock.writeLock().release();
            }
        } catch (InterruptedException e) {
            log.error("", e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 定义了一个接口，该接口表示在通知event监听器时，使用的异常处理器。
     * 
     */
    public static interface ErrorHandler {
        /**
         * 异常处理方法
         * 
         * @param exception
         *            event 监听器抛出的异常
         */
        public void onError(EventMonitorException exception);
    }

    /**
     * The default ErrorHandler, used by the first two constructors; it logs the exception and does
     * nothing else.
     */
    private static final class InnerExceptionHandler implements ErrorHandler {
        public void onError(EventMonitorException exception) {
            log.error("", exception);
        }
    }
}
