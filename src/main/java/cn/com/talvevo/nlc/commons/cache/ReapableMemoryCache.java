/*
 * Keeps cache entries as Element objects in a HashMap under the caller's key, keeps a separate
 * size counter, and guards every read and change with one reentrant lock. Each constructor stores
 * its limits and then calls initialize, which sizes the map and registers the cache with
 * CacheReaper using reapCycle. doGet, doPut, remove and clear do their work under the lock and
 * call empty before/after hooks. Subclasses override those hooks, together with purgeIfNeed and
 * createElement, to add eviction or other policies. Expired entries leave the map through
 * removeExpiredElements or when their key is put again, never through a get.
 */
package cn.com.talvevo.nlc.commons.cache;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;
import EDU.oswego.cs.dl.util.concurrent.Sync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 支持自动清理的内存Cache的实现, 此类对应缓存禁止重复键
 */
public class ReapableMemoryCache extends AbstractCacheWithMonitor implements
    ReapableCache {
  private static final long serialVersionUID = -4503050149656066626L;

  private static final Logger log = Logger
      .getLogger(ReapableMemoryCache.class);

  /**
   * Initial map capacity used when maxSize is 0 or negative, which also means the cache has no
   * size limit.
   */
  protected static final int DEFAULT_SIZE = 1024;

  /**
   * Reentrant, so code that already holds it can call remove, clear or the subclass hooks, which
   * acquire it again.
   */
  protected final Sync sync = new ReentrantLock();

  protected Map store;

  protected int reapCycle = 60;

  /**
   * 0 by default; createElement copies it into each new Element, and setTimeToIdle also pushes a
   * new value to existing ones.
   */
  protected volatile int timeToIdle = 0;

  /**
   * Handled like timeToIdle, through createElement and setTimeToLive.
   */
  protected volatile int timeToLive = 0;

  /**
   * Entry count kept in step with store by doPut, remove and clear, and by subclasses that drop
   * entries themselves; getSize reads it without the lock.
   */
  protected volatile int size = 0;

  /**
   * 0 or less means unbounded; purgeIfNeed compares size against it only when a new key is put.
   */
  protected volatile int maxSize = 0;

  protected volatile boolean finialized = false;

  public ReapableMemoryCache() {
    initialize();
  }

  public ReapableMemoryCache(int maxSize) {
    this.maxSize = maxSize;
    initialize();
  }

  public ReapableMemoryCache(int maxSize, int maxIdleTime) {
    this.maxSize = maxSize;
    this.timeToIdle = maxIdleTime;
    initialize();
  }

  public ReapableMemoryCache(int maxSize, int maxIdleTime, int maxLiveTime) {
    this.maxSize = maxSize;
    this.timeToIdle = maxIdleTime;
    this.timeToLive = maxLiveTime;
    initialize();
  }

  public ReapableMemoryCache(int maxSize, int maxIdleTime, int maxLiveTime,
      int reapCycle) {
    this.maxSize = maxSize;
    this.timeToIdle = maxIdleTime;
    this.timeToLive = maxLiveTime;
    this.reapCycle = reapCycle;

    initialize();
  }

  /**
   * Runs at the end of every constructor, so the fields it reads are already set. The cache is
   * registered with CacheReaper before any subclass constructor body has run.
   */
  private void initialize() {
    if (this.maxSize > 0) {
      this.store = new HashMap(this.maxSize);
    } else {
      this.store = new HashMap(DEFAULT_SIZE);
    }

    CacheReaper.registerReapableCache(this, reapCycle);
  }

  /**
   * Returns null both for a missing key and for an expired entry; an expired entry stays in store
   * until it is reaped or overwritten. When quiet is true the access statistics are left alone,
   * and afterGet receives the flag so subclasses can skip their own bookkeeping. An interrupt
   * while waiting for the lock is rethrown as CacheException.
   */
  protected final Object doGet(Serializable key, boolean quiet)
      throws CacheException {
    Element element = null;
    Object entity = null;

    try {
      sync.acquire();

      try {
        checkStatus();

        beforeGet(key, quiet);

        element = (Element) store.get(key);
        if (element == null) {
          if (log.isDebugEnabled()) {
            log.debug("target session not found , maybe cleaned");
          }
        } else if (element.isExpired()) {
          if (log.isDebugEnabled()) {
            log.debug("target session is expired");
          }
        } else {
          if (!quiet) {
            element.updateAccessStatistics();
          }

          entity = element.getEntity();

          afterGet(element, quiet);
        }
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }

    return entity;
  }

  protected void beforeGet(Serializable key, boolean quiet) {
  }

  protected void afterGet(Element element, boolean quiet) {
  }

  /**
   * Returns the removed entity, or null when the key is absent. Only an actual removal decrements
   * size, calls afterRemove and sends a DESTROY event, so a second removal of the same key returns
   * null and does nothing else.
   */
  public final Object remove(Serializable key) {
    Element element = null;
    Object obj = null;

    try {
      sync.acquire();

      try {
        checkStatus();

        beforeRemove(key);

        element = (Element) store.remove(key);

        if (element != null) {
          size--;

          obj = element.getEntity();

          afterRemove(element);

          // event type 4: element removed
          notifyEventMonitors(new CacheEvent(CacheEvent.DESTROY, obj));
        }
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }

    return obj;
  }

  protected void beforeRemove(Serializable key) {
  }

  protected void afterRemove(Element element) {
  }

  /**
   * Adds a new Element, or replaces the entity of a live one, under the lock. A new key sends
   * CREATE and an update sends UPDATE, and afterPut is told which case happened.
   */
  protected final void doPut(Serializable key, Object entity, boolean quiet)
      throws CacheException {
    Element element = null;

    try {
      sync.acquire();

      try {
        checkStatus();

        beforePut(key, entity, quiet);

        // Only a new key checks capacity. Updating an existing key never calls purgeIfNeed, even
        // when the cache is full. An expired element is removed first, so its key counts as new.
        element = (Element) store.get(key);
        if (element != null && element.isExpired()) {
          // Goes through remove, which takes the reentrant lock again. The expired entry therefore
          // also decrements size, runs afterRemove and sends a DESTROY event before the new
          // CREATE.
          remove(key);
          element = null;
        }
        if (element == null) {
          // In this class this throws when the cache is full: with maxSize 2 and size 2, a third
          // key is rejected. A subclass may evict instead.
          purgeIfNeed();

          if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("add new element : ").append(
                key.toString()).toString());
          }

          element = createElement(key, entity);
          element.setEventSource(this);

          store.put(key, element);
          size++;

          afterPut(element, quiet, false);

          // event type 1: element added
          notifyEventMonitors(new CacheEvent(CacheEvent.CREATE, element
              .getEntity()));
        } else {
          if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("update element : ").append(
                key.toString()).toString());
          }

          // Keeps the same Element object, so any subclass data attached to it stays in place.
          element.setEntity(entity);

          if (!quiet) {
            element.updateUpdateStatistics();
          }

          afterPut(element, quiet, true);

          // event type 2: element updated
          notifyEventMonitors(new CacheEvent(CacheEvent.UPDATE, element
              .getEntity()));
        }
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  /**
   * Base policy: reject rather than evict. With maxSize 0, nothing is ever rejected.
   */
  protected void purgeIfNeed() {
    if ((this.maxSize > 0) && (this.size >= this.maxSize)) {
      throw new CacheException("Cache is full!");
    }
  }

  /**
   * Subclasses override this to store their own Element type, which their hooks then rely on.
   */
  protected Element createElement(Serializable key, Object entity) {
    return new Element(key, entity, timeToIdle, timeToLive);
  }

  protected void beforePut(Serializable key, Object entity, boolean quiet) {
  }

  protected void afterPut(Element element, boolean quiet, boolean isUpdate) {
  }

  /**
   * Checks each key present when the walk starts and removes those whose Element has expired. Each
   * removal takes the normal remove path, with its hooks and DESTROY event.
   */
  public final void removeExpiredElements() {
    doActionForEachElement(new ReapExpiredElementAction());
  }

  /**
   * Returns a new list copied under the lock, so later cache changes do not affect it. The order
   * follows HashMap iteration.
   */
  public List getKeys() {
    List keys = new ArrayList();

    checkStatus();

    try {
      sync.acquire();

      try {
        Iterator ite = store.keySet().iterator();
        while (ite.hasNext()) {
          keys.add(ite.next());
        }
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }

    return keys;
  }

  /**
   * Empties store and resets size to 0 without sending per-entry events; afterClear runs while the
   * lock is still held.
   */
  public final void clear() {
    try {
      sync.acquire();

      try {
        if (log.isDebugEnabled()) {
          log.debug("clear all elements");
        }

        checkStatus();

        beforeClear();

        store.clear();

        this.size = 0;

        afterClear();
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  protected void beforeClear() {
  }

  protected void afterClear() {
  }

  /**
   * Reads the volatile counter without the lock, so the value may already be stale when used.
   */
  public final int getSize() throws CacheException {
    return this.size;
  }

  public final int getTimeToIdle() {
    return timeToIdle;
  }

  /**
   * Stores the new value under the lock, then applies it to each unexpired existing element in a
   * separate walk that takes the lock per element. Puts made in between already get the new value
   * from createElement.
   */
  public final void setTimeToIdle(int maxIdleTime) {
    try {
      sync.acquire();

      try {
        checkStatus();

        this.timeToIdle = maxIdleTime;
      } finally {
        sync.release();
      }

      if (log.isDebugEnabled()) {
        log.debug(new StringBuilder()
            .append("reset TimeToIdle for each existing element , TTI=[")
            .append(maxIdleTime).append("]").toString());
      }

      doActionForEachElement(new ResetTimeToIdleAction(maxIdleTime));
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  public final int getTimeToLive() {
    return timeToLive;
  }

  /**
   * Uses the same two-step scheme as setTimeToIdle, for the time to live.
   */
  public final void setTimeToLive(int maxLiveTime) {
    try {
      sync.acquire();

      try {
        checkStatus();

        this.timeToLive = maxLiveTime;
      } finally {
        sync.release();
      }

      if (log.isDebugEnabled()) {
        log.debug(new StringBuilder()
            .append("reset TimeToLive for each existing element , TTL=[")
            .append(maxLiveTime).append("]").toString());
      }

      doActionForEachElement(new ResetTimeToLiveAction(maxLiveTime));
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  /**
   * clear takes the already held lock again, which the reentrant lock allows. The flag is set only
   * after clear returns without throwing.
   */
  public final void finialize() {
    try {
      sync.acquire();

      try {
        checkStatus();

        clear();

        finialized = true;
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  public final boolean isFinialized() {
    return finialized;
  }

  public final int getMaxSize() {
    return maxSize;
  }

  /**
   * Does not shrink the cache; a lower limit only affects later puts of new keys.
   */
  public final void setMaxSize(int maxSize) {
    try {
      sync.acquire();

      try {
        checkStatus();

        this.maxSize = maxSize;
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  /**
   * Snapshots the keys under the lock, then handles one key at a time and takes the lock again for
   * each. Other threads can run between elements, so a key may already be gone when it is reached,
   * and the actions accept a null element. The timings are measured and logged only with debug
   * logging on.
   */
  private void doActionForEachElement(ElementAction action) {
    checkStatus();

    long start = 0L;
    long end = 0L;
    long current = 0L;

    if (log.isDebugEnabled()) {
      log.debug("start traverse all elements ......");

      start = System.currentTimeMillis();
    }

    Serializable[] keys = null;
    try {
      sync.acquire();
      try {
        keys = new Serializable[store.size()];
        keys = (Serializable[]) store.keySet().toArray(keys);
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }

    if (log.isDebugEnabled()) {
      current = System.currentTimeMillis();

      log.debug(new StringBuilder().append("get all element key complete , cost = ").append(
          current - start).append("ms").toString());
    }

    long size = keys.length;
    if (log.isDebugEnabled()) {
      log.debug("finding elements with given condition ...");
    }

    for (int idx = 0; idx < size; idx++) {
      try {
        sync.acquire();

        try {
          Element element = (Element) store.get(keys[idx]);

          action.doAction(element);
        } finally {
          sync.release();
        }
      } catch (InterruptedException e) {
        log.error("", e);
        throw new CacheException(e);
      }
    }

    if (log.isDebugEnabled()) {
      end = System.currentTimeMillis();

      log.debug(new StringBuilder().append("found [").append(
          action.getCountsForAffectedElements())
          .append("] elements match condition, cost = ").append(end - current)
          .append("ms").toString());

      log.debug(new StringBuilder().append(
          "traversing all elements complete , total cost = ").append(
          end - start).append("ms").toString());
    }
  }

  /**
   * Leaves expired elements unchanged and counts only the ones it updated, for the debug log.
   */
  private final class ResetTimeToLiveAction extends AbstractElementAction {
    private final int timeToLive;

    public ResetTimeToLiveAction(int timeToLive) {
      this.timeToLive = timeToLive;
    }

    public void doAction(Element element) {
      if ((element != null) && (!element.isExpired())) {
        element.setTimeToLive(this.timeToLive);

        count += 1L;
      }
    }
  }

  /**
   * Same rule as ResetTimeToLiveAction, applied to the idle time.
   */
  private final class ResetTimeToIdleAction extends AbstractElementAction {
    private final int timeToIdle;

    ResetTimeToIdleAction(int timeToIdle) {
      this.timeToIdle = timeToIdle;
    }

    public void doAction(Element element) {
      if ((element != null) && (!element.isExpired())) {
        element.setTimeToIdle(timeToIdle);

        count += 1L;
      }
    }
  }

  /**
   * remove takes the lock again while the walk already holds it. The key comes from the element
   * because an action receives only the Element.
   */
  private final class ReapExpiredElementAction extends AbstractElementAction {
    public void doAction(Element element) {
      if ((element != null) && (element.isExpired())) {
        ReapableMemoryCache.this.remove(element.getKey());

        count += 1L;
      }
    }
  }
}
