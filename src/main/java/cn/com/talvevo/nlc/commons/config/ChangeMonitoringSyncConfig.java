/*
 * Forwards only ACTION_SET events from SyncConfig to its monitors, so each set reaches them
 * whatever the previous value, while reads stay silent.
 */
package cn.com.talvevo.nlc.commons.config;

/**
 * 该类是一个监视配置属性值被改变的配置类。属性的值一般需要实现equals方法，否则仅
 * 检查属性的不同，可能造成不必要通知一些事件处理器。
 */
public class ChangeMonitoringSyncConfig extends SyncConfig
{
    /**
     * 该方法实现了父类中相关的方法。
     * @see cn.com.talvevo.nlc.commons.config.SyncConfig#needNotifyMonitors(ConfigEvent)
     */
    protected final boolean needNotifyMonitors(ConfigEvent event)
    {
        if (ConfigEvent.ACTION_SET == event.getAction())
        {
            return true;
        }

        return false;
    }
}
