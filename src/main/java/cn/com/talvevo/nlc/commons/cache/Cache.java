package cn.com.talvevo.nlc.commons.cache;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存.
 */
public interface Cache {

    /**
     * 向缓存中添加一个新的元素.
     * 
     * @param key 元素的id主键
     * @param entity 元素本身
     * @throws CacheException
     */
    void put(final Serializable key, final Object entity) throws CacheException;

    /**
     * 此方法与put方法非常推荐,区别在于putQuiet方法不会更新元素的任何状态信息,也不会生成新元素,调用该接口后,元素的相关信息会和原元素保持一致,除了元素的实体对象.<p>
     * putQuiet 这个方法可以用来在一个缓存中不同的缓存层次之间移动元素.
     * 
     * @param key 元素的id主键
     * @param entity 元素本身
     * @throws CacheException
     * @see #put(Serializable, Object)
     */
    void putQuiet(final Serializable key, final Object entity) throws CacheException;

    /**
     * 从缓存中获取id主键为key的元素的entity对象.
     * 
     * @param key 元素的id主键
     * @return 找到的元素对象,如果不存在相应的元素,返回null
     * @throws CacheException
     */
    Object get(final Serializable key) throws CacheException;

    /**
     * 从缓存中获取id主键为key的元素的entity对象.<p>
     * getQuiet这个方法的目的在于对元素进行静默读取,也就是说获取元素的动作不影响元素自身的状态属性(比如统计信息,创建时间,更新时间等等).
     * 
     * @param key 元素id主键
     * @return 找到的元素对象,如果不存在相应的元素,返回null
     * @throws CacheException
     */
    Object getQuiet(final Serializable key) throws CacheException;

    /**
     * 从缓存中删除序号为key的元素,并将之返回.
     * 
     * @param key 元素id主键
     * @return Element or null if it was not found.
     */
    Object remove(final Serializable key);

    /**
     * 将该缓存中的所有项都剔除.
     * 
     */
    void clear();

    /**
     * 获取该缓存的当前大小.
     * 
     * @return 当前大小
     * @throws CacheException
     */
    int getSize() throws CacheException;

    /**
     * 获得缓存中所有元素的id主键的列表.
     * 
     * @return 包含了所有元素key的List,有序
     * @throws CacheException
     */
    List getKeys() throws CacheException;

    /**
     * 销毁该缓存.
     * 
     */
    void finialize();

    /**
     * Once this returns true, CacheReaper cancels the cache's reaper task and
     * AbstractCache.checkStatus throws IllegalStateException.
     */
    boolean isFinialized();

}
