package cn.com.talvevo.nlc.commons.config;

import java.util.EventObject;

/**
 * 配置事件对象，当获取或修改了配置项的值，将触发一个该对象。
 * @see cn.com.talvevo.nlc.commons.config.Configurable
 */
public final class ConfigEvent extends EventObject
{
    private static final long serialVersionUID = -479853663899434291L;

    /**
     * 配置事件对象的未知类型。
     */
    public static final int UNKNOW = 0;

    /**
     * 一般为配置项的获取事件。
     */
    public static final int ACTION_GET = 1;

    /**
     * 是配置项值的变化或设置。
     */
    public static final int ACTION_SET = 2;

    /**
     * The fields are final, so an event cannot change while handlers inspect it.
     */
    private final int action;

    private final String propName;

    private final Class propClass;

    /**
     * 构造方法，仅设置事件对象的操作行为和配置项的各种信息。
     * 
     * @param action 该事件对象的操作类型，一般有
     *               {@link #ACTION_GET}，{@link #ACTION_SET}等
     * @param propName 该事件对象的配置项名称
     * @param propClass 该事件对象的配置项值的类
     * @param source 该事件的来源，可以为配置对象自己，或是配置项的值等
     */
    public ConfigEvent(
            int action,
            String propName,
            Class propClass,
            Object source)
    {
        // EventObject rejects a null source with IllegalArgumentException, so an event always has
        // a source. SyncConfig passes the property value here.
        super(source);

        this.action = action;
        this.propName = propName;
        this.propClass = propClass;
    }

    /**
     * 获得该事件对象的操作行为的类型。
     * @return 该事件对象的操作行为的类型
     * @see #ACTION_GET
     * @see #ACTION_SET
     */
    public int getAction()
    {
        return action;
    }

    /**
     * 获得该事件对象的配置项的名称。
     * @return 该事件对象的配置项的名称
     */
    public String getPropertyName()
    {
        return propName;
    }

    /**
     * 获得该事件对象的配置项的值的类。
     * @return 该事件对象的配置项的值的类
     */
    public Class getPropertyClass()
    {
        return propClass;
    }
}
