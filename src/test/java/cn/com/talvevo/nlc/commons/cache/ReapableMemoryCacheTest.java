/*
 * Exercises ReapableMemoryCache: basic map operations, the capacity limit, and the refusal of null
 * input and of use after finialize. It also covers idle and live expiry, the cache's own reaper
 * and listener events. The timing tests place sleeps a few hundred milliseconds away from
 * one-second limits, so they need the scheduler to stay within those margins.
 */
package cn.com.talvevo.nlc.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ReapableMemoryCacheTest {

    @Test
    public void putGetRemoveClearAndKeys() {
        ReapableMemoryCache cache = new ReapableMemoryCache(10);
        cache.put("a", "1");
        cache.putQuiet("b", "2");
        // Putting an existing key replaces its value without adding an entry, so the size stays 2.
        cache.put("a", "3");
        assertEquals("3", cache.get("a"));
        assertEquals("2", cache.getQuiet("b"));
        assertEquals(2, cache.getSize());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(cache.getKeys()));

        assertEquals("3", cache.remove("a"));
        // Removing a key that is already gone returns null rather than throwing.
        assertNull(cache.remove("a"));
        assertNull(cache.get("a"));
        assertEquals(1, cache.getSize());

        cache.clear();
        assertEquals(0, cache.getSize());
        assertTrue(cache.getKeys().isEmpty());
    }

    @Test
    public void fullCacheRefusesNewKeyButTakesUpdates() {
        ReapableMemoryCache cache = new ReapableMemoryCache(1);
        cache.put("a", "1");
        try {
            // With the single slot taken, a new key throws CacheException, while re-putting "a"
            // below still succeeds and keeps the size at 1.
            cache.put("b", "2");
            fail();
        } catch (CacheException e) {
            assertEquals("Cache is full!", e.getMessage());
        }
        cache.put("a", "2");
        assertEquals("2", cache.get("a"));
        assertEquals(1, cache.getSize());
    }

    @Test
    public void nullKeyOrValueAndFinializedCacheAreRefused() {
        ReapableMemoryCache cache = new ReapableMemoryCache();
        try {
            cache.put(null, "1");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            cache.put("a", null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        cache.put("a", "1");
        // After finialize the cache is empty, and both reads and writes throw
        // IllegalStateException.
        cache.finialize();
        assertTrue(cache.isFinialized());
        assertEquals(0, cache.getSize());
        try {
            cache.get("a");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            cache.put("b", "2");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void idleElementIsHiddenUntilRemovedAndQuietReadsDoNotRefreshIt() throws Exception {
        // Traced with a one-second idle limit: the get at 700 ms refreshes the access time. The
        // getQuiet at 1400 ms still finds the element but doesn't refresh it. The get at 2100 ms
        // is then 1400 ms past the last counted access and returns null.
        ReapableMemoryCache cache = new ReapableMemoryCache(0, 1, 0, 3600);
        cache.put("a", "1");
        Thread.sleep(700);
        assertNotNull(cache.get("a"));
        Thread.sleep(700);
        assertNotNull(cache.getQuiet("a"));
        Thread.sleep(700);
        assertNull(cache.get("a"));
        // An expired element still counts in the size until removeExpiredElements drops it.
        assertEquals(1, cache.getSize());
        cache.removeExpiredElements();
        assertEquals(0, cache.getSize());
    }

    @Test
    public void putOverAnExpiredElementStoresAFreshOne() throws Exception {
        ReapableMemoryCache cache = new ReapableMemoryCache(1, 0, 1, 3600);
        cache.put("a", "1");
        Thread.sleep(1100);
        // Putting over the expired key stores a fresh element with a new creation time, so the
        // following sweep keeps it.
        cache.put("a", "2");
        assertEquals("2", cache.get("a"));
        assertEquals(1, cache.getSize());
        cache.removeExpiredElements();
        assertEquals("2", cache.get("a"));
    }

    @Test
    public void reaperRemovesElementsPastTheirTimeToLive() throws Exception {
        // There is no explicit sweep here, so only the cache's own reaper can bring the size to 0
        // within 2.5 s.
        ReapableMemoryCache cache = new ReapableMemoryCache(0, 0, 1, 1);
        cache.put("a", "1");
        Thread.sleep(2500);
        assertEquals(0, cache.getSize());
    }

    @Test
    public void listenerHearsEachKindOfEvent() throws Exception {
        ReapableMemoryCache cache = new ReapableMemoryCache(0, 0, 1, 3600);
        List<String> seen = new ArrayList<>();
        cache.registerEventMonitor("recorder", new AbstractCacheListener() {
            protected void onCreate(Object element) {
                seen.add("create " + element);
            }

            protected void onUpdate(Object element) {
                seen.add("update " + element);
            }

            protected void onInactivate(Object element) {
                seen.add("inactivate " + element);
            }

            protected void onDestroy(Object element) {
                seen.add("destroy " + element);
            }

            protected void onUnknow(Object element) {
                seen.add("unknow " + element);
            }
        });
        cache.put("a", "1");
        cache.put("a", "2");
        cache.put("b", "3");
        cache.remove("b");
        // A plain EventObject produces no callback at all; a CacheEvent with the unrecognised code
        // 9 goes to onUnknow with its source.
        cache.notifyEventMonitors(new EventObject("not a cache event"));
        cache.notifyEventMonitors(new CacheEvent(9, "x"));
        // After the sleep the one-second live limit has passed, and the sweep reports the element
        // as inactivated and then destroyed.
        Thread.sleep(1100);
        cache.removeExpiredElements();
        // Each callback's argument prints as the stored value, and the exact list requires the
        // events in call order.
        assertEquals(Arrays.asList("create 1", "update 2", "create 3", "destroy 3", "unknow x",
                "inactivate 2", "destroy 2"), seen);
    }
}
