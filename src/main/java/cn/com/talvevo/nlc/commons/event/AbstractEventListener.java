/*
 * Routes one subclass hook, onEventReceived, through both the handler and the monitor interface,
 * so the same object can be driven by a dispatcher or by an event source. Each entry point wraps
 * the other interface's checked exception in its own type. An exception of its own type passes
 * through unchanged.
 */
package cn.com.talvevo.nlc.commons.event;

import java.util.EventObject;

/**
 * 
 * 事件监听器抽象实现，继承自事件处理器和事件监听器接口
 */
public abstract class AbstractEventListener implements EventHandler, EventMonitor{
    /**
     * getName returns this default until setName is called. setName stores whatever it is given,
     * including null.
     */
    protected String name = "unknow name";

    /**
     * 事件处理接口，用于一般用途。 封装事件接收接口，抛出到调用者的异常封装成EventHandlerException
     * 
     * @param event
     *            事件对象
     * @throws EventHandlerException
     *             如果事件处理失败，应该抛出该异常
     */
    public final void handleEvent(EventObject event)
            throws EventHandlerException {
        try {
            this.onEventReceived(event);
        } catch (EventMonitorException e) {
            // Only the monitor-side exception needs wrapping here, because EventHandlerException
            // already matches this method's throws clause.
            throw new EventHandlerException(e);
        }
    }

    /**
     * 监听到事件时执行的操作，抛出到调用者的异常封装成EventMonitorException
     */
    public final void onEvent(EventObject event) throws EventMonitorException {
        try {
            this.onEventReceived(event);
        } catch (EventHandlerException e) {
            throw new EventMonitorException(e);
        }
    }

    /**
     * 收到事件的操作，子类应该仅覆写该方法
     * 
     * @param event
     * @throws EventHandlerException
     * @throws EventMonitorException
     */
    protected abstract void onEventReceived(EventObject event)
            throws EventHandlerException, EventMonitorException;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
