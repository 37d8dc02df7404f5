/*
 * Wraps a cached entity with its key and bookkeeping: creation, access and update times, a
 * version, a hit count, and idle and live limits in seconds. Expiry is computed lazily in
 * isExpired, which latches the expired flag and sends the attached event source an INACTIVATE
 * event carrying the entity. Equality and hashing use only the key. Cloning replaces key and
 * entity with IoUtils copies while sharing the event source. Statistics change only when a caller
 * invokes the update or reset methods.
 */
package cn.com.talvevo.nlc.commons.cache;

import cn.com.talvevo.nlc.commons.event.EventSource;
import cn.com.talvevo.nlc.commons.lang.CharBuffer;
import cn.com.talvevo.nlc.commons.lang.CloneObjectFailureException;
import cn.com.talvevo.nlc.commons.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * 缓存中的元素:空间中的元素存在生存期(因为系统空间有限,不可能无休止的无条件扩大).
 */
public class Element implements Cloneable, Serializable {
    /** logger. */
    private static final Logger log = Logger.getLogger(Element.class);

	private static final long serialVersionUID = -961265142816315365L;
	
    /** 一秒. */
    private static final long SECOND = 1000;
	
    /** id主键 */
    private Serializable key;
    
    /** 内容 . */
    private Object entity;
    
    /** 创建时间 */
    private long creationTime = 0L;

    /** 版本信息. */
    private long version = 0;

    /** 最后的访问时间 */
    private long lastAccessTime = 0L;

    /** 最后的更新时间 */
    private long lastUpdateTime = 0L;

    /** 动作被调用的次数 */
    private long hitCount = 0L;
    
    /** 距离最后一次使用,可以最大生存的时间,以秒为单位  */
    private int timeToIdle = 0;
    
    /** 历史存在的最大时间，以秒为单位 */
    private int timeToLive = 0;
    
    /** 是否是永久存在的. */
    private boolean eternal = false;

    /** 是否元素已经过期. */
    private boolean expired = false;

    /** 元素监听源. */
    private EventSource eventSource;

    /** 有实体对象、键值构造方法. */
    public Element(final Serializable key, final Object entity) {
        // Delegates with version 1 and no event source, so expiry notifies nobody until
        // setEventSource is called.
        this( key, entity, 1L, null);
    }

    /** 构造方法. */
    public Element(final Serializable key, final Object entity, final EventSource eventSource) {
        this( key, entity, 1L, eventSource);
    }

    /** 构造方法. */
    public Element(final Serializable key, final Object entity, final int timeToIdle, final int timeToLive) {
        // The limits are assigned after delegation because the delegate leaves them at zero, which
        // isExpired treats as no limit.
        this( key, entity, 1L, null);
        this.timeToIdle = timeToIdle;
        this.timeToLive = timeToLive;
    }

    /** 构造方法. */
    public Element(final Serializable key, final Object entity, final int timeToIdle, final int timeToLive, final EventSource eventSource) {
        this( key, entity, 1L, eventSource);
        this.timeToIdle = timeToIdle;
        this.timeToLive = timeToLive;
    }

    /**
     * 构造方法.
     * 
     * @param key 元素的id主键
     * @param entity 元素内容
     * @param version 版本信息
     * @param eventSource 元素监听源
     */
    public Element(final Serializable key, final Object entity, final long version, final EventSource eventSource) {
        // All three timestamps start at the same instant, so idle time counts from creation until
        // the first access update.
        this.key = key;
        this.entity = entity;
        this.version = version;
        this.creationTime = System.currentTimeMillis();
        this.lastAccessTime = this.creationTime;
        this.lastUpdateTime = this.creationTime;
        this.hitCount = 0;
        this.eventSource = eventSource;
    }

    /** 构造方法. */
    public Element(final Serializable key,
    			   final Object entity,
                   final long creationTime,
                   final long version,
                   final long lastAccessTime,
                   final long lastUpdateTime,
                   final long hitCount,
                   final int timeToIdle,
                   final int timeToLive,
                   final boolean eternal,
                   final EventSource eventSource) {

        // Sets every field from the arguments without reading the clock, so saved statistics carry
        // over unchanged; expired is not a parameter and starts false.
        this.key = key;
        this.entity = entity;
        this.creationTime = creationTime;
        this.version = version;
        this.lastAccessTime = lastAccessTime;
        this.lastUpdateTime = lastUpdateTime;
        this.hitCount = hitCount;
        this.timeToIdle = timeToIdle;
        this.timeToLive = timeToLive;
        this.eternal = eternal;
        this.eventSource = eventSource;
    }

    /**
     * 重置最后的访问时间&使用的次数.
     */
    public final void resetAccessStatistics() {
        // Last access becomes zero rather than now, so with a positive timeToIdle the next
        // isExpired call measures idleness from the epoch and marks the element expired.
        this.lastAccessTime = 0L;
        this.hitCount = 0L;
    }

    /**
     * 更新最后的访问时间&使用的次数.
     */
    public final void updateAccessStatistics() {
        // Refreshing lastAccessTime pushes the idle deadline forward; with timeToIdle 60 the
        // element now lasts until 60 s after this call.
        this.lastAccessTime = System.currentTimeMillis();
        this.hitCount++;
    }

    /**
     * 更新更新的时间.
     */
    public final void updateUpdateStatistics() {
        this.lastUpdateTime = System.currentTimeMillis();
        // The version becomes the update timestamp in milliseconds, so it is a time value rather
        // than a counter, and the constructor's initial 1 is replaced.
        this.version = lastUpdateTime;
    }

    /**
     * @return key
     */
    public final Serializable getKey() {
        return this.key;
    }

    /**
     * @return entity
     */
    public final Object getEntity() {
        return this.entity;
    }
    
    /**
     * @param entity 实体对象.
     */
    public final void setEntity(final Object entity) {
    	this.entity = entity;
    }

    /**
     * 这个方法试图讲实体对象转换为Serializable对象.
     * @return 一个Serializable对象.
     */
    public final Serializable getSerializableEntity() {
        try {
            // For an entity that is not Serializable the cast throws ClassCastException, which is
            // wrapped in a CacheException naming the entity and key; a null entity casts without
            // error and returns null.
            return (Serializable) this.entity;
        } catch (Throwable cause) {
            throw new CacheException(new StringBuilder("The entity ")
                .append(entity)
                .append(" for key ")
                .append(key)
                .append(" is not Serializable. Consider using Element#getSerializableEntity()")
                .toString(), cause);
        }
    }

    /**
     * @return creation time time 
     */
    public final long getCreationTime() {
        return this.creationTime;
    }

    /**
     * @return 版本
     */
    public final long getVersion() {
        return this.version;
    }

    /**
     * @return the latest access time
     */
    public final long getLastAccessTime() {
        return this.lastAccessTime;
    }

    /**
     * @return lastUpdateTime.
     */
    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * @return 一个动作被调用的次数.
     */
    public final long getHitCount() {
        return this.hitCount;
    }


    /**
     * 是否是永久存在的.
     * @return boolean型变量
     */
    public final boolean isEternal() {
        return this.eternal;
    }

    /**
     * 获取EventSource.
     * @return Event
     */
    public final EventSource getEventSource() {
        return eventSource;
    }

    /**
     * 将EventSource注册.
     * @param eventSource Events
     */
    public final void setEventSource(final EventSource eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * 当前时间是否超过过期时间.
     * @return true(是)
     */
    public final boolean isExpired() {
        // Once set, the flag stays true and later calls return here, so listeners are notified at
        // most once.
        if (this.expired) return true;
        
        // check for expired status
        if (!this.eternal && (this.timeToLive > 0 || this.timeToIdle > 0)) {
            // timeToLive * SECOND is promoted to long; created at 1000 ms with timeToLive 5, the
            // deadline is 6000 ms.
            final long ttlExpiry = this.creationTime + this.timeToLive * SECOND;
            final long ttiExpiry = this.lastAccessTime + this.timeToIdle * SECOND;
            final long now = System.currentTimeMillis();
            // With both limits positive, the element expires at whichever deadline comes first.
            if (this.timeToIdle > 0 && this.timeToLive > 0) {
                expired = now > ttlExpiry || now > ttiExpiry;
            }
            else if (timeToIdle == 0) {
                // Reached when only the live limit is set; expiry counts from creation regardless
                // of access.
                expired = now > ttlExpiry;
            }
            else {
                // Reached when timeToIdle is nonzero and not both limits are positive, typically
                // an idle limit alone; last access at 10000 ms with timeToIdle 30 expires after
                // 40000 ms.
                expired = now > ttiExpiry;
            }

            if (this.expired && this.eventSource != null) {
            	
            	if (log.isDebugEnabled()) {
            		log.debug("element is expired , notify listeners.");
            	}
            	
                // The event's source is the entity, not the Element, so a listener's onInactivate
                // receives the cached object itself.
                this.eventSource.notifyEventMonitors(new CacheEvent(CacheEvent.INACTIVATE, this.entity));
            }
            return expired;
        }
        return false;
    }

    /**
     * 设置是否永久存在.
     * @param eternal 是否是永久存在的
     */
    public final void setEternal(final boolean eternal) {
        this.eternal = eternal;
    }


    /**
     * @return 距离最后一次使用，可以最大生存的时间，以秒为单位
     */
    public final int getTimeToIdle() {
        return timeToIdle;
    }

    /**
     * @param timeToIdle 距离最后一次使用，可以最大生存的时间，以秒为单位
     */
    public final void setTimeToIdle(final int timeToIdle) {
        this.timeToIdle = timeToIdle;
    }

    /**
     * @return 历史存在的最大时间，以秒为单位
     */
    public final int getTimeToLive() {
        return timeToLive;
    }

    /**
     * @param timeToLive 历史存在的最大时间，以秒为单位
     */
    public final void setTimeToLive(final int timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * 实体对象是否可以序列化.
     * @return true(可以序列化)
     */
    public final boolean isSerializable() {
        return this.entity instanceof Serializable;
    }

    /**
     * 计算元素序列化之后的大小.
     * 
     * @return 返回对象序列化之后的大小
     */
    public final long getSerializedSize() {

        // A non-Serializable entity reports zero without attempting serialization.
        if (!isSerializable()) {
            return 0;
        }

        long size = 0;

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bout);
            // The whole Element is written, so the size covers key, statistics and any event
            // source as well as the entity; an IOException, such as one from a non-serializable
            // field, is logged and zero is returned.
            oos.writeObject(this);
            size = bout.size();
        } catch (IOException ioe) {
            log.error(new StringBuilder("Error measuring element size for element with key ")
                .append(this.key)
                .append(". Cause was: ")
                .append(ioe.getMessage())
                .toString());
        } finally {
            IoUtils.close(oos);
        }
        return size;
    }

    /**
     * 得到hashcode.
     * @return int型数据
     */
    public final int hashCode() {
        // Hashing uses only the key, matching equals, and needs a non-null key.
        return key.hashCode();
    }

    /* (non-Javadoc)
     * 判断元素相等.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(final Object obj) {
        if (!(obj instanceof Element)) return false;

        Element element = (Element) obj;
        // Two elements with equal keys are equal whatever their entities or statistics; if either
        // key is null the result is false.
        if (key != null && element.getKey() != null) {
            return key.equals(element.getKey());
        } 
            return false;
        

    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    protected final Object clone() throws CloneNotSupportedException {

        // super.clone copies every field shallowly first, so fields not reassigned below, such as
        // the limits, lastUpdateTime, eternal and expired, keep the original's values.
        Element element = (Element) super.clone();
        try {
            // Key and entity are replaced with the results of IoUtils.copy; any Throwable from
            // these steps is logged and rethrown as CloneObjectFailureException.
            Serializable key = (Serializable) IoUtils.copy(this.key);
            Object entity = IoUtils.copy(this.entity);

            element.key = key;
            element.entity = entity;
            element.version = this.version;
            element.creationTime = this.creationTime;
            element.lastAccessTime = this.lastAccessTime;
            element.hitCount = this.hitCount;
            // The event source is shared, so the clone notifies the same monitors on expiry.
            element.eventSource = this.eventSource;

            return element;
        } catch (Throwable cause) {
            log.error(new StringBuilder("Error cloning Element with key ")
                .append(this.key)
                .append(" during serialization and deserialization")
                .toString());
            throw new CloneObjectFailureException(new StringBuilder("Error cloning Element with key ")
                .append(this.key)
                .append(" during serialization and deserialization")
                .toString());
        }

    }

    /**
     * 打印输出.
     * 
     * @see java.lang.Object#toString()
     */
    public final String toString() {
        // Prints key, entity, version, hit count and the creation and access times, but not the
        // limits or expiry state.
        CharBuffer buffer = new CharBuffer();

        buffer.append("[ key = ").append(key);
        buffer.append(", value=").append(entity);
        buffer.append(", version=").append(this.version);
        buffer.append(", hitCount=").append(hitCount);
        buffer.append(", CreationTime = ").append(creationTime);
        buffer.append(", LastAccessTime = ").append(lastAccessTime);
        buffer.append(" ]");

        return buffer.toString();
    }
}
