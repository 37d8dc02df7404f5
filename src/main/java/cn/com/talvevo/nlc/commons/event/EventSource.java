package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.Nameable;

import java.util.EventObject;

/**定义了发布订阅模型中的events的发布者的接口
 * 
 */
public interface EventSource extends Nameable {
    /**
     * 注册事件监听器
     * 
     * @param key
     *            事件监听器名
     * @param monitor
     *            事件监听器
     */
    public void registerEventMonitor(String key, EventMonitor monitor);
    /**
     * 删除事件监听器
     * @param key
     */
    public void removeEventMonitor(String key);
    /**
     * 删除注册所有事件监听器的方法
     */
    public void removeAllMonitors();
    /**
     * 通知事件的方法
     * @param event
     */
    public void notifyEventMonitors(EventObject event);
}
