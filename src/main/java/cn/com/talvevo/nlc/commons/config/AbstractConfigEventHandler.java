package cn.com.talvevo.nlc.commons.config;

import cn.com.talvevo.nlc.commons.event.EventDispatcher;
import cn.com.talvevo.nlc.commons.event.EventHandler;
import cn.com.talvevo.nlc.commons.event.EventHandlerException;

import java.util.EventObject;

import org.apache.log4j.Logger;

/**
 * ConfigEvent事件处理器的抽象，给子类提供一个框架，仅需实现真正的处理逻辑即可。
 * <p>
 * 如果一个子类已经继承了其它父类，不能通过继承该类的方式实现事件处理器，可以实现
 * EventHandler接口，处理事件时遵循以下几点：
 * <li> 事件对感兴趣，类型必须为{@link ConfigEvent}
 * <li> 事件的操作行为必须和该处理器感兴趣的行为相同
 * <li> 事件的属性名必须和该处理器感兴趣的属性名相同
 * <li> 事件的属性<b>类</b>必须和该处理器感兴趣的属性<b>类</b>相同
 * <p>
 * 属性的类型可以扩展该类实现{@link #doHandle(ConfigEvent)}时进行强制类型转换，
 * 也可以在该类进行检查时指定不同的属性类，但这样做属性的类型可能较实际的小，通过下面
 * 的方式可以保证扩展的属性类除了一些基本的数据类型外，只与属性名相关。
 * <p>
 * 如果其它感兴趣的处理逻辑发生了变化，则请分别创建实例对象。
 * 
 * @see cn.com.talvevo.nlc.commons.config.ConfigEvent
 * @see cn.com.talvevo.nlc.commons.event.EventHandler
 * @see cn.com.talvevo.nlc.commons.event.EventDispatcher
 */

public abstract class AbstractConfigEventHandler implements EventHandler
{
    private static final Logger log =
            Logger.getLogger(AbstractConfigEventHandler.class);

    /**
     * 事件处理器的名字
     */
    protected String name = this.getClass().getName();

    /**
     * 事件处理器的关心的事件的行为
     */
    protected int interestedAction = ConfigEvent.UNKNOW;

    /**
     * 事件处理器的关心的属性的名
     */
    protected String propName = "";

    /**
     * 事件处理器的关心的属性的类
     */
    protected Class propClass = Object.class;

    /**
     * 构造方法，通常用于给子类。
     */
    public AbstractConfigEventHandler()
    {
    }

    /**
     * 构造方法，仅设置事件处理器的名称，但该处理器只关心事件的类型为{@link ConfigEvent}
     * 
     * @param name
     *            事件处理器的名称
     */
    public AbstractConfigEventHandler(String name)
    {
        this.name = name;
    }

    /**
     * 构造方法，创建一个感兴趣属性名和类型的事件处理器，
     * 事件处理器的名称将被设置为该类的类名。
     * 
     * @param propertyName 属性名
     * @param propertyClass 属性类
     */
    public AbstractConfigEventHandler(String propertyName, Class propertyClass)
    {
        this.propName = propertyName;
        this.propClass = propertyClass;
    }

    /**
     * 构造方法，创建一个既关心事件操作行为，也关心事件属性名和类型的事件处理器，
     * 事件处理器的名称将被设置为该类的类名。
     * 
     * @param interestedAction 事件的操作行为
     * @param propertyName 属性名
     * @param propertyClass 属性类
     */
    public AbstractConfigEventHandler(
            int interestedAction,
            String propertyName,
            Class propertyClass)
    {
        this.interestedAction = interestedAction;
        this.propName = propertyName;
        this.propClass = propertyClass;
    }

    /**
     * 构造方法，创建一个既关心事件操作行为，也关心事件属性名和类型的事件处理器，
     * 事件处理器的名称将被设置为该类的类名。
     * 事件处理器会向事件调度器注册自己，关心类型为{@link ConfigEvent}的事件。
     * 
     * @param dispatcher 事件调度器
     * @param key 关注的事件源的键
     * @param interestedAction 事件的操作行为
     * @param propertyName 属性名
     * @param propertyClass 属性类
     */
    public AbstractConfigEventHandler(
            EventDispatcher dispatcher,
            String key,
            int interestedAction,
            String propertyName,
            Class propertyClass)
    {
        this.interestedAction = interestedAction;
        this.propName = propertyName;
        this.propClass = propertyClass;

        // The filter fields are assigned before this call so they are in place once registered.
        // Subclass fields are still unset at this point, and dispatcher must not be null.
        dispatcher.registerEventHandler(ConfigEvent.class, key, this);
    }

    /**
     * 构造方法，创建一个既关心事件操作行为，也关心事件属性名和类型的事件处理器
     * 
     * @param name 事件处理器的名称
     * @param interestedAction 事件处理器关心的操作行为
     * @param propertyName 事件处理器关心的属性名
     * @param propertyClass 事件处理器关心的属性类
     */
    public AbstractConfigEventHandler(
            String name,
            int interestedAction,
            String propertyName,
            Class propertyClass)
    {
        this.name = name;
        this.interestedAction = interestedAction;
        this.propName = propertyName;
        this.propClass = propertyClass;
    }

    /**
     * 实现了{@link EventHandler}的方法，但不考虑子类的实现。
     * 遵循下面的原则，当事件的操作行为和关注的操作行为相同，并且属性名也相同，而事件中属性值的类和关注的属性的类相同时，调用子类进行
     * 实现的方法{@link #doHandle(ConfigEvent)}，若子类实现的方法执行时间过长，或者产生异常，将会使
     * 事件调度器线程暂停或终止，可能会影响其它处理器的执行。
     * 
     * @see cn.com.talvevo.nlc.commons.event.EventHandler#handleEvent(java.util.EventObject)
     * @throws EventHandlerException 如果接口实现中产生异常
     */
    public final void handleEvent(EventObject event)
            throws EventHandlerException
    {
        // Events pass only if all four checks hold, in this order: type, action, property name,
        // value class. Any mismatch returns silently, so only doHandle can throw.
        if (!(event instanceof ConfigEvent))
        {
            // 类型未知
            return;
        }

        ConfigEvent ce = (ConfigEvent) event;

        // With the default UNKNOW action, the events SyncConfig creates (ACTION_GET or ACTION_SET)
        // never match until setInterestedAction is called.
        if (interestedAction != ce.getAction())
        {
            if (log.isDebugEnabled())
            {
                log.debug("not interested for this action");
            }

            return;
        }

        // propName must not be null here or this throws NullPointerException. The empty default
        // only matches an event whose property name is also empty.
        if (!propName.equals(ce.getPropertyName()))
        {
            if (log.isDebugEnabled())
            {
                log.debug("not interested for this propertyName");
            }

            return;
        }

        // Exact class equality, not instanceof: a handler for Number.class ignores an Integer
        // value. SyncConfig reports the value's runtime class, so setIntProperty yields
        // Integer.class, never int.class.
        if (!propClass.equals(ce.getPropertyClass()))
        {
            if (log.isDebugEnabled())
            {
                log.debug("error data class of property value");
            }

            return;
        }

        // An EventHandlerException from doHandle propagates unchanged to whoever called
        // handleEvent.
        doHandle(ce);
    }

    /**
     * 事件处理器真正的处理逻辑，在该方法中可以通过参数获得所有可用信息。
     * 
     * @param event {@link ConfigEvent}类型的事件
     * @throws EventHandlerException 如果实现中产生异常
     */
    protected abstract void doHandle(ConfigEvent event)
            throws EventHandlerException;

    /**
     * 获得处理器的名称。
     * 
     * @return 处理器的名称
     */
    public final String getName()
    {
        return name;
    }

    /**
     * 设置处理器的名称。
     * 
     * @param name 处理器的名称
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * 获得处理器关注的事件的行为类型。
     * 
     * @return 处理器关注的事件的行为
     * @see cn.com.talvevo.nlc.commons.config.ConfigEvent#getAction
     */
    public final int getInterestedAction()
    {
        return interestedAction;
    }

    /**
     * 设置处理器关注的事件的行为类型。
     * 
     * @param action 处理器关注的事件的行为
     * @see cn.com.talvevo.nlc.commons.config.ConfigEvent#getAction
     */
    public final void setInterestedAction(int action)
    {
        this.interestedAction = action;
    }

    /**
     * 获得处理器关注的事件属性的名称。
     * 
     * @return 处理器关注的事件属性的名称
     */
    public final String getInterestedPropertyName()
    {
        return propName;
    }

    /**
     * 设置处理器关注的事件属性的名称。
     * 
     * @param propName 处理器关注的事件属性的名称
     */
    public final void setInterestedPropertyName(String propName)
    {
        this.propName = propName;
    }

    /**
     * 获得处理器关注的事件属性值的类。
     * 
     * @return 处理器关注的事件属性值的类
     */
    public final Class getInterestedPropertyValueClass()
    {
        return propClass;
    }

    /**
     * 设置处理器关注的事件属性值的类。
     * 
     * @param propClass 处理器关注的事件属性值的类
     */
    public final void setInterestedPropertyValueClass(Class propClass)
    {
        this.propClass = propClass;
    }
}
