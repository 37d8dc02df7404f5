package cn.com.talvevo.nlc.commons.event;

import cn.com.talvevo.nlc.commons.Nameable;

import java.util.EventObject;

/**发布订阅模型中的事件监听器接口，该接口中作为一个event的被通知方。
 * 在事件驱动程序多半采用了观察者（Observer）模式，把事件处理模块看做是订阅者，
 *  而把各个处理逻辑模块看做是发布者/通知者。
 * 
 */
public interface EventMonitor extends Nameable {
    /**
    * 当监听到事件时触发该方法
    * 
    * @param event
    *            事件对象
    */
    public void onEvent(EventObject event) throws EventMonitorException;
}
