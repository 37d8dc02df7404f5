/*
 * Sorts events received through AbstractEventListener into five abstract callbacks by cache event
 * type. Objects that are not a CacheEvent are ignored. CREATE, UPDATE, INACTIVATE and DESTROY each
 * go to their own hook, and any other type, including UNKNOW, is logged at debug level and passed
 * to onUnknow. Each hook receives the event's source object, not the event itself.
 */
package cn.com.talvevo.nlc.commons.cache;

import cn.com.talvevo.nlc.commons.event.AbstractEventListener;
import cn.com.talvevo.nlc.commons.event.EventHandlerException;
import cn.com.talvevo.nlc.commons.event.EventMonitorException;

import java.util.EventObject;

import org.apache.log4j.Logger;

/**
 * 缓存事件的监听器基础实现类.
 */
public abstract class AbstractCacheListener extends AbstractEventListener {
	private static final Logger log = Logger.getLogger(AbstractCacheListener.class);

    /*
     * 将回调中的事件进行分类.
     */
    protected final void onEventReceived(final EventObject event) throws EventHandlerException, EventMonitorException {
        // Events of other classes return silently, so no hook ever sees them.
        if (!(event instanceof CacheEvent)) {
            return;
        }

        CacheEvent ce = (CacheEvent) event;
        int type = ce.getType();
        // The source is whatever the event's creator passed as payload; Element.isExpired, for
        // example, passes the element's entity, so hooks may receive cached entities rather than
        // Element instances.
        Object eventData = ce.getSource();
        switch (type) {
        case CacheEvent.CREATE:
            this.onCreate(eventData);

            break;
        case CacheEvent.UPDATE:
            this.onUpdate(eventData);

            break;
        case CacheEvent.INACTIVATE:
            this.onInactivate(eventData);

            break;
        case CacheEvent.DESTROY:
            this.onDestroy(eventData);

            break;
        default:

        	// The guard skips building the message string when debug logging is off.
        	if (log.isDebugEnabled()) {
        		log.debug(new StringBuilder("Unknow CacheEvent Type=").append(type).toString());
        	}
        	
            this.onUnknow(eventData);

            break;
        }
    }

    /**
     * 有新的元素创建时回调.
     * @param element 新建的元素
     * @throws EventHandlerException
     * @throws EventMonitorException
     */
    protected abstract void onCreate(final Object element) throws EventHandlerException, EventMonitorException;

    /**
     * 有元素被更新时回调.
     * @param element 被更新的元素
     * @throws EventHandlerException
     * @throws EventMonitorException
     */

    protected abstract void onUpdate(final Object element) throws EventHandlerException, EventMonitorException;

    /**
     * 有元素失效时回调.
     * @param element 失效的元素
     * @throws EventHandlerException
     * @throws EventMonitorException
     */
    protected abstract void onInactivate(final Object element) throws EventHandlerException, EventMonitorException;

    /**
     * 有元素被销毁时回调.
     * @param element 被销毁的元素
     * @throws EventHandlerException
     * @throws EventMonitorException
     */
    protected abstract void onDestroy(final Object element) throws EventHandlerException, EventMonitorException;


    /**
     * 收到了不知道处理方式的事件.
     * @param element 得到通知的元素
     * @throws EventHandlerException
     * @throws EventMonitorException
     */
    protected abstract void onUnknow(final Object element) throws EventHandlerException, EventMonitorException;


}
