/*
 * Keeps configuration values in a HashMap guarded by a writer-preference read/write lock, and
 * turns each read and write into a ConfigEvent. Every typed getter and setter goes through the
 * private get and set, which build the event and call notifyEventMonitors while still holding the
 * lock. That method passes a ConfigEvent on to the inner event source only when needNotifyMonitors
 * agrees, which this base class never does.
 */
package cn.com.talvevo.nlc.commons.config;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;
import cn.com.talvevo.nlc.commons.event.BasicEventSource;
import cn.com.talvevo.nlc.commons.event.EventMonitor;
import cn.com.talvevo.nlc.commons.event.EventSource;
import cn.com.talvevo.nlc.commons.lang.InvalidKeyException;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 提供了同步访问配置值的机制，而配置
 * 本身也实现了{@link cn.com.talvevo.nlc.commons.event.EventSource}接口，通过事件
 * 实现值的变化的通知。如果子类需要对值的变化进行自定义需要覆盖方法
 * {@link #needNotifyMonitors(ConfigEvent)}。
 */

public class SyncConfig implements Configurable, EventSource
{
    private static final Logger log = Logger.getLogger(SyncConfig.class);

    /**
     * Writer preference means a waiting writer blocks new readers, so a steady stream of reads
     * cannot hold off set indefinitely.
     */
    private final ReadWriteLock configLock =
            new ReentrantWriterPreferenceReadWriteLock();

    /**
     * A plain HashMap is not thread-safe by itself; it is only touched inside get and set under
     * configLock.
     */
    private final Map config = new HashMap();

    /**
     * Named after the runtime class, so an instance of a subclass such as
     * ChangeMonitoringSyncConfig starts with the subclass's name.
     */
    private final EventSource eventSource =
            new BasicEventSource(this.getClass().getName());

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#getBooleanProperty
     * @return 该属性的值，如果类型转换错误将抛出异常
     * @throws InvalidKeyException 如果不存在该属性
     * @throws ClassCastException 如果类型转换错误
     */
    public final boolean getBooleanProperty(String propName)
    {
        // Null means the key was never set, because set cannot store a null value; that case
        // becomes InvalidKeyException.
        Object value = get(propName);

        if (null == value)
        {
            throw new InvalidKeyException();
        }

        if (value instanceof String)
        {
            // Text is accepted too: Boolean.valueOf gives true only for "true" in any letter case,
            // so "yes" or "1" reads as false instead of failing.
            return Boolean.valueOf((String) value).booleanValue();
        }

        // Any other stored type, such as an Integer from setIntProperty, fails this cast with
        // ClassCastException.
        return ((Boolean) value).booleanValue();
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#getIntProperty
     * @return 该属性的值，如果类型转换错误将抛出异常
     * @throws InvalidKeyException 如果不存在该属性
     * @throws NumberFormatException 如果类型转换错误
     */
    public final int getIntProperty(String propName)
    {
        Object value = get(propName);

        if (null == value)
        {
            throw new InvalidKeyException();
        }

        if (value instanceof String)
        {
            // Text such as "42" parses to 42, while "4.2" or " 42" throws NumberFormatException.
            return Integer.parseInt((String) value);
        }

        // Only an Integer passes; a Long stored by setLongProperty throws ClassCastException even
        // when its value fits in an int.
        return ((Integer) value).intValue();
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#getLongProperty
     * @return 该属性的值，如果类型转换错误将抛出异常
     * @throws InvalidKeyException 如果不存在该属性
     * @throws NumberFormatException 如果类型转换错误
     */
    public final long getLongProperty(String propName)
    {
        Object value = get(propName);

        if (null == value)
        {
            throw new InvalidKeyException();
        }

        if (value instanceof String)
        {
            return Long.parseLong((String) value);
        }

        // Values are not widened: an Integer stored by setIntProperty throws ClassCastException
        // here.
        return ((Long) value).longValue();
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#getObjectProperty
     * @return 该属性的值或者null，不会因类型转换错误而抛出异常
     */
    public final Object getObjectProperty(String propName)
    {
        // Returns the stored object with no cast, so it never fails on type.
        return get(propName);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#getStringProperty
     * @return 该属性的值或者null，如果类型转换错误将抛出异常
     * @throws ClassCastException 如果类型转换错误
     */
    public final String getStringProperty(String propName)
    {
        // No conversion is done: an Integer stored under this key throws ClassCastException rather
        // than returning "42".
        return (String) get(propName);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#setBooleanProperty
     */
    public final void setBooleanProperty(String propName, boolean value)
    {
        if (value)
        {
            set(propName, Boolean.TRUE);
        }
        else
        {
            set(propName, Boolean.FALSE);
        }
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#setIntProperty
     */
    public final void setIntProperty(String propName, int value)
    {
        set(propName, new Integer(value));
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#setLongProperty
     */
    public final void setLongProperty(String propName, long value)
    {
        set(propName, new Long(value));
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#setObjectProperty
     */
    public final void setObjectProperty(String propName, Object value)
    {
        set(propName, value);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.config.Configurable#setStringProperty
     */
    public final void setStringProperty(String propName, String value)
    {
        set(propName, value);
    }

    private final Object get(String propName)
    {
        try
        {
            // acquire can throw InterruptedException while waiting; the inner try starts only once
            // the lock is held, so release never runs for a lock that was not taken.
            configLock.readLock().acquire();

            try
            {
                Object value = config.get(propName);

                // 通知事件监视器产生一个获取事件，不存在的配置项不产生事件。
                if (value != null)
                {
                    notifyEventMonitors(
                            new ConfigEvent(
                                    ConfigEvent.ACTION_GET,
                                    propName,
                                    value.getClass(),
                                    value));
                }

                return value;
            }
            finally
            {
                // Released in finally so that an exception thrown during notification still frees
                // the read lock.
                configLock.readLock().release();
            }
        }
        catch (InterruptedException e)
        {
            // The interrupt is logged, kept on the thread and reported, so it never reads as an
            // absent key.
            log.error("", e);
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private final void set(String propName, Object value)
    {
        try
        {
            // The write lock shuts out all readers and other writers for both the notification and
            // the put.
            configLock.writeLock().acquire();

            // value.getClass() below throws NullPointerException for a null value after the lock
            // is taken; the finally still releases it and nothing is stored.
            try
            {
                // 通知事件监视器产生一个设置事件。
                notifyEventMonitors(
                        new ConfigEvent(
                                ConfigEvent.ACTION_SET,
                                propName,
                                value.getClass(),
                                value));

                // The put comes after the notification, so an exception while notifying skips it
                // and the old value stays; the event is issued before the new value is in the map.
                config.put(propName, value);
            }
            finally
            {
                configLock.writeLock().release();
            }
        }
        catch (InterruptedException e)
        {
            // Nothing was stored: the interrupt is kept on the thread and reported.
            log.error("", e);
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#registerEventMonitor
     */
    public final void registerEventMonitor(
            String eventType,
            EventMonitor monitor)
    {
        eventSource.registerEventMonitor(eventType, monitor);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#removeEventMonitor
     */
    public final void removeEventMonitor(String eventType)
    {
        eventSource.removeEventMonitor(eventType);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#removeAllMonitors
     */
    public final void removeAllMonitors()
    {
        eventSource.removeAllMonitors();
    }

    /**
     * 该方法中的实现总是返回false，子类可以根据需求覆盖此方法。
     * @see cn.com.talvevo.nlc.commons.event.EventSource#notifyEventMonitors
     * @return false的布尔值
     */
    protected boolean needNotifyMonitors(ConfigEvent ce)
    {
        // With this default neither reads nor writes reach monitors; ChangeMonitoringSyncConfig
        // returns true for ACTION_SET only.
        return false;
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#notifyEventMonitors
     */
    public final void notifyEventMonitors(EventObject event)
    {
        // 如果类型不对
        if (!(event instanceof ConfigEvent))
        {
            // Public, so other callers can push events too; anything that is not a ConfigEvent is
            // dropped silently.
            return;
        }

        ConfigEvent ce = (ConfigEvent) event;

        // 如果子类实现的方法返回为假
        if (!needNotifyMonitors(ce))
        {
            return;
        }

        // 交给内部的事件源通知各监视器
        eventSource.notifyEventMonitors(ce);
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#getName
     */
    public final String getName()
    {
        return eventSource.getName();
    }

    /**
     * @see cn.com.talvevo.nlc.commons.event.EventSource#setName
     */
    public final void setName(String name)
    {
        eventSource.setName(name);
    }
}
