/*
 * Checks that LruMemoryCache lists keys most recently used first and evicts from the old end when
 * a new key arrives at capacity. It also checks that quiet calls leave that order alone.
 */
package cn.com.talvevo.nlc.commons.cache.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LruMemoryCacheTest {

    @Test
    public void newKeyEvictsLeastRecentlyUsed() {
        LruMemoryCache cache = new LruMemoryCache(2);
        cache.put("a", "1");
        cache.put("b", "2");
        // The get moves a to the front, so [b, a] becomes [a, b] and b is now the oldest.
        cache.get("a");
        assertEquals(Arrays.asList("a", "b"), cache.getKeys());
        // At capacity 2, adding c evicts b, giving [c, a].
        cache.put("c", "3");
        assertEquals(Arrays.asList("c", "a"), cache.getKeys());
        assertNull(cache.get("b"));
        assertEquals(2, cache.getSize());
    }

    @Test
    public void quietAccessLeavesTheOrderAlone() {
        LruMemoryCache cache = new LruMemoryCache(3);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.getQuiet("a");
        // putQuiet on an existing key changes its value without moving it.
        cache.putQuiet("a", "3");
        assertEquals(Arrays.asList("b", "a"), cache.getKeys());
        assertEquals("3", cache.getQuiet("a"));
    }

    /**
     * The timeout turns a hang during eviction into a test failure.
     */
    @Test(timeout = 5000)
    public void quietPutOfNewKeyIsLinkedAndCanBeEvicted() {
        LruMemoryCache cache = new LruMemoryCache(1);
        // A quiet put of a new key is still linked into the order, so the normal put below can
        // evict it.
        cache.putQuiet("a", "1");
        assertEquals(Arrays.asList("a"), cache.getKeys());
        cache.put("b", "2");
        assertEquals(Arrays.asList("b"), cache.getKeys());
        assertEquals(1, cache.getSize());
    }

    @Test
    public void removeAndClearUnlinkNodes() {
        LruMemoryCache cache = new LruMemoryCache(3);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.remove("b");
        assertEquals(Arrays.asList("c", "a"), cache.getKeys());
        cache.clear();
        assertEquals(Collections.emptyList(), cache.getKeys());
        // A put after clear must start a fresh order containing only the new key.
        cache.put("d", "4");
        assertEquals(Arrays.asList("d"), cache.getKeys());
    }
}
