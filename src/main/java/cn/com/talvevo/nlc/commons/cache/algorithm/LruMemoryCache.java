/*
 * Adds least-recently-used eviction to ReapableMemoryCache by making every stored Element a Node
 * and linking the nodes into a doubly linked list ordered by recency. The inherited hooks keep the
 * list in step with store: afterPut links or moves nodes, afterGet moves hit nodes, afterRemove
 * unlinks them, and afterClear takes the list apart. When a new key arrives at full capacity,
 * purgeIfNeed evicts from the tail instead of throwing. Every list change runs under the inherited
 * lock, which these methods take again inside the superclass's locked sections.
 */
package cn.com.talvevo.nlc.commons.cache.algorithm;

import cn.com.talvevo.nlc.commons.cache.CacheException;
import cn.com.talvevo.nlc.commons.cache.Element;
import cn.com.talvevo.nlc.commons.cache.ReapableMemoryCache;
import cn.com.talvevo.nlc.commons.event.EventSource;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps a doubly linked list of Node beside store. first is the most recently touched entry and
 * last is the next one to evict. A new node is linked at the front; only non-quiet gets and puts
 * move an existing node there.
 */
public final class LruMemoryCache extends ReapableMemoryCache {
  private static final Logger log = Logger.getLogger(LruMemoryCache.class);

  private static final long serialVersionUID = -2582677430877940062L;

  private Node first;

  private Node last;

  public LruMemoryCache() {
  }

  public LruMemoryCache(int maxSize, int maxIdleTime, int maxLiveTime,
      int reapCycle) {
    super(maxSize, maxIdleTime, maxLiveTime, reapCycle);
  }

  public LruMemoryCache(int maxSize, int maxIdleTime, int maxLiveTime) {
    super(maxSize, maxIdleTime, maxLiveTime);
  }

  public LruMemoryCache(int maxSize, int maxIdleTime) {
    super(maxSize, maxIdleTime);
  }

  public LruMemoryCache(int maxSize) {
    super(maxSize);
  }

  /**
   * Unlike the superclass, returns keys in list order, from most to least recently used.
   */
  public List getKeys() throws CacheException {
    LinkedList keyList = null;

    checkStatus();

    try {
      sync.acquire();
      try {
        keyList = new LinkedList();
        for (Node node = first; node != null; node = node.next) {
          keyList.addLast(node.getKey());
        }
      } finally {
        sync.release();
      }

      return keyList;
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  /**
   * Runs after store is already empty. It walks from first to last, breaking every link so the
   * dropped nodes no longer refer to each other, then resets both ends.
   */
  protected void afterClear() {
    try {
      sync.acquire();
      try {
        if (log.isDebugEnabled()) {
          log.debug("clear linked element list");
        }

        Node node = first;

        // An empty list needs no unlinking; returning inside the try still releases the lock in
        // finally.
        if (first == null) {
          return;
        }

        node = first;
        first = null;

        while (true) {
          if (node == last) {
            break;
          }

          node.previous = null;
          node = node.next;
          node.previous.next = null;
          node.previous = null;
        }

        last = null;
      } finally {
        sync.release();
      }
    } catch (InterruptedException e) {
      log.error("", e);
      throw new CacheException(e);
    }
  }

  protected void afterGet(Element element, boolean quiet) {
    if (!quiet) {
      moveToFirst(getNode(element));
    }
  }

  /**
   * A new element (isUpdate false) is always linked in, even when quiet; otherwise it would sit in
   * store but never in the list. A quiet update keeps its position.
   */
  protected void afterPut(Element element, boolean quiet, boolean isUpdate) {
    if (!quiet || !isUpdate) {
      moveToFirst(getNode(element));
    }
  }

  protected void afterRemove(Element element) {
    removeNode(getNode(element));
  }

  /**
   * Evicts tail nodes until there is room: with maxSize 3 and size 3, one node is removed and size
   * drops to 2 before the new key is added. Evicted entries bypass remove, so they send no DESTROY
   * event and never reach afterRemove.
   */
  protected void purgeIfNeed() {
    while ((this.maxSize > 0) && (this.size >= this.maxSize)) {
      removeLast();
    }
  }

  protected Element createElement(Serializable key, Object entity) {
    return new Node(key, entity, timeToIdle, timeToLive);
  }

  /**
   * Elements made by this class's createElement are Nodes; anything else is rejected with
   * CacheException.
   */
  private Node getNode(Element element) {
    if (element instanceof Node) {
      return ((Node) element);
    }
    throw new CacheException("Illegal date class type");
  }

  /**
   * Splices the node out by joining its neighbours, and moves first or last when the node was an
   * end. The node keeps its own links.
   */
  private void removeNode(Node node) {
    try {
      sync.acquire();
      try {
        if (node.previous != null) {
          node.previous.next = node.next;
        }
        if (node.next != null) {
          node.next.previous = node.previous;
        }
        if (first == node) {
          first = node.next;
        }
        if (last == node) {
          last = node.previous;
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
   * Unlinks the node from its place, if it has one, and links it before first. Moving C in A, B,
   * C: B becomes last with no next, C points to A and A back to C, giving C, A, B. A fresh node
   * has no links, so the same steps push it on the front, and it also becomes last when the list
   * was empty.
   */
  private void moveToFirst(Node node) {
    try {
      sync.acquire();
      try {
        if (log.isDebugEnabled()) {
          log.debug(new StringBuilder().append("move node to first , key=")
              .append(node.getKey()).toString());
        }

        if (first == node) {
          if (log.isDebugEnabled()) {
            log.debug("node is already first");
          }

          return;
        }

        if (node.previous != null) {
          node.previous.next = node.next;
        }
        if (last == node) {
          last = node.previous;
          last.next = null;
        }
        if (node.next != null) {
          node.next.previous = node.previous;
        }
        if (first != null) {
          node.next = first;
          first.previous = node;
        }

        first = node;
        first.previous = null;

        if (last == null) {
          last = first;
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
   * Unlinks the tail, removes its key straight from store, and decrements size itself. An empty
   * list returns without change.
   */
  private void removeLast() {
    try {
      sync.acquire();
      try {
        if (last == null) {
          if (log.isDebugEnabled()) {
            log.debug("last node is null!");
          }
          return;
        }

        Node toBeRemoved = last;

        if (last.previous == null) {
          first = null;
          last = null;
        } else {
          last = last.previous;
          last.next = null;
        }

        if (null == store.remove(toBeRemoved.getKey())) {
          throw new IllegalStateException("Target Node not found");
        }

        if (log.isDebugEnabled()) {
          log.debug(new StringBuilder().append("remove last node , key=[")
              .append(toBeRemoved.getKey()).append("]").toString());
        }

        size -= 1;

        if (log.isDebugEnabled()) {
          log.debug(new StringBuilder().append("current cache size is : [")
              .append(size).append("]").toString());

          // This consistency check runs only with debug logging on.
          if (store.size() != size) {
            throw new CacheException(new StringBuilder().append(
                "store size is : ").append(store.size()).toString());
          }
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
   * The Element type stored by this cache; createElement uses the four-argument constructor.
   * previous and next are changed only by the list methods above, under the lock.
   */
  private static final class Node extends Element {
    private static final long serialVersionUID = -3001453667260611905L;

    private Node previous;

    private Node next;

    public Node(Serializable key, Object entity, EventSource eventSource) {
      super(key, entity, eventSource);
    }

    public Node(Serializable key, Object entity, int timeToIdle,
        int timeToLive, EventSource eventSource) {
      super(key, entity, timeToIdle, timeToLive, eventSource);
    }

    public Node(Serializable key, Object entity, int timeToIdle, int timeToLive) {
      super(key, entity, timeToIdle, timeToLive);
    }

    public Node(Serializable key, Object entity, long version,
        EventSource eventSource) {
      super(key, entity, version, eventSource);
    }

    public Node(Serializable key, Object entity, long creationTime,
        long version, long lastAccessTime, long lastUpdateTime, long hitCount,
        int timeToIdle, int timeToLive, boolean eternal, EventSource eventSource) {
      super(key, entity, creationTime, version, lastAccessTime, lastUpdateTime,
          hitCount, timeToIdle, timeToLive, eternal, eventSource);
    }

    public Node(Serializable key, Object entity) {
      super(key, entity);
    }
  }
}
