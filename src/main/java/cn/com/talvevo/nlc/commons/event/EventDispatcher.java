package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.Nameable;

import java.util.EventObject;

/**
 * 该接口定义事件分发功能，对于事件分发器，应该有如下的作用：
 * <ul>
 * <li>注册或者删除事件处理器
 * <li>设置默认的事件处理功能
 * <li>事件分发功能
 * </ul>
 * 
 */
public interface EventDispatcher extends Nameable{
    /**
     * 注册事件处理器
     * 
     * @param eventClass
     *            对该事件进行处理
     * @param key
     *            该事件处理器的名称
     * @param handler
     *            指定针对该事件进行处理的事件处理器
     */
    public void registerEventHandler(Class eventClass, String key,
            EventHandler handler);
    /**
     * 删除事件处理器
     * 
     * @param eventClass
     *            指定需要删除事件处理的事件类型
     * @param key
     *            需要删除的事件处理器名称
     */
    public void removeEventHandler(Class eventClass, String key);
    /**
     * 设置默认的事件处理器
     * 
     * @param handler
     */
    public void setDefaultEventHandler(EventHandler handler);
    /**
     * 事件分发方法，并不表示该方法需要立即、同步执行
     * 
     * @param event
     *            事件对象
     * @throws EventHandlerException
     *             事件分发时可能出现的异常
     */
    public void dispatch(EventObject event)throws EventHandlerException;
}
