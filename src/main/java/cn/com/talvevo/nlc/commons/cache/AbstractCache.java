package cn.com.talvevo.nlc.commons.cache;

import java.io.Serializable;

/**
 * 缓存接口Cache的基础实现类.
 */
public abstract class AbstractCache implements Cache {

    /**
     * The key is checked here, so doGet never sees null. A null key throws
     * IllegalArgumentException, not CacheException.
     */
    public final Object get(final Serializable key) throws CacheException {
        checkInputKey(key);

        return doGet(key, false);
    }

    /**
     * Same check as get, but passes quiet=true so doGet leaves the element's statistics unchanged.
     */
    public final Object getQuiet(final Serializable key) throws CacheException {
        checkInputKey(key);

        return doGet(key, true);
    }

    /**
     * get element by given key. There are two differents between
     * {@link Cache#get(Serializable)} and {@link Cache#getQuiet(Serializable)}:
     * the statistics properties of this element can be affected by
     * {@link Cache#get(Serializable)} method. But
     * {@link Cache#getQuiet(Serializable)} 's behavior will keep the original
     * state of the valued element. Please implements this according to whether
     * quiet is true or not.
     * 
     * @param key Will not be null.
     * @param quiet don't update element statistics if quiet is true.
     * @return the found element entity, or null if can not find a one.
     * @throws CacheException
     */
    protected abstract Object doGet(final Serializable key, final boolean quiet) throws CacheException;

    /**
     * Both key and entity must be non-null. A null key or entity throws IllegalArgumentException
     * before doPut runs, so storing null can never stand for removal.
     */
    public final void put(final Serializable key, final Object entity) throws CacheException {
        checkInputKeyAndValue(key, entity);

        doPut(key, entity, false);
    }

    public final void putQuiet(final Serializable key, final Object entity) throws CacheException {
        checkInputKeyAndValue(key, entity);

        doPut(key, entity, true);
    }

    /**
     * Put element into cache. 
     * {@link Cache#putQuiet(Serializable, Object)} will keep the statistics properties of
     * given entity(such as version, creationTime, lastAccessTime etc.), but
     * {@link Cache#put(Serializable, Object)} will update the statistics properties of
     * give entity automatically. Please implements this according to whether
     * quiet is true or not.
     * 
     * @param key Will not be null.
     * @param entity Will not be null.
     * @throws CacheException
     */
    protected abstract void doPut(final Serializable key, final Object entity, final boolean quiet) throws CacheException;

      
    protected final void checkInputKey(final Object key) {
        if (key == null) {
            throw new IllegalArgumentException("Input key is null!");
        }
    }

    protected final void checkInputKeyAndValue(final Object key, final Object value) {
        checkInputKey(key);

        if (value == null) {
            throw new IllegalArgumentException("Input value is null!");
        }
    }

    /**
     * Throws IllegalStateException once isFinialized returns true. get and put in this class do
     * not call it.
     */
    protected final void checkStatus() {
        if (isFinialized()) {
            throw new IllegalStateException("Cache is finialized");
        }
    }


}
