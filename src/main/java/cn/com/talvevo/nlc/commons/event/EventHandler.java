package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.Nameable;

import java.util.EventObject;

/**
 * 表示事件处理器的接口，所有事件处理器都应该提供如下功能。
 * 
 */
public interface EventHandler extends Nameable {
    /**
     * 事件处理接口，用于一般用途
     * 
     * @param event
     *            事件对象
     * @throws EventHandlerException
     *             如果事件处理失败，应该抛出该异常
     */
    public void handleEvent(EventObject event) throws EventHandlerException;
}
