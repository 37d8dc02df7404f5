/*
 * Event that pairs an int type code with its source object; AbstractCacheListener uses the type to
 * choose a callback.
 */
package cn.com.talvevo.nlc.commons.cache;

import java.util.EventObject;

/**
 * 缓存事件，通知监听者.
 */
public final class CacheEvent extends EventObject {

    private static final long serialVersionUID = -2798399278688229284L;
    
    /** 未知类型 */
    public static final int UNKNOW = 0;
    
    /** 创建 */
    public static final int CREATE = 1;
    
    /** 更新 */
    public static final int UPDATE = 2;
    
    /** 不活动 */
    public static final int INACTIVATE = 3;
    
    /** 销毁 */
    public static final int DESTROY = 4;
    
    /** 定义一个类型int */
    private final int type;
    
    /**
     * 初始化缓存事件的构造方法,创建者依然是EventObject的实例,只是多了该类型的数据.
     * @param type 定义一个类型int
     * @param source 创建者
     */
    public CacheEvent(final int type, final Object source) {
        super(source);
        // The type is not checked against the five constants; any other value reaches listeners
        // and ends up in onUnknow.
        this.type = type;
    }

    /**
     * @return 事件的类型
     */
    public int getType() {
        return this.type;
    }
}
