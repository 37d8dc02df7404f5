/*
 * Checks Element's expiry rules, its key-only equality, its serialized size and its text form. A
 * helper builds elements whose creation and last-access times lie a given number of milliseconds
 * in the past. Each expiry case therefore compares a fixed age against the limits.
 */
package cn.com.talvevo.nlc.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ElementTest {

    private static Element element(long createdAgo, long accessedAgo, int timeToIdle, int timeToLive,
            boolean eternal) {
        long now = System.currentTimeMillis();
        return new Element("k", "v", now - createdAgo, 1L, now - accessedAgo, now, 0L, timeToIdle,
                timeToLive, eternal, null);
    }

    @Test
    public void expiresByTimeToLiveOrIdleWhicheverPassesFirst() {
        // The limits count seconds: a limit of 1 has passed after 2000 ms but not after 500 ms.
        // Either limit alone expires an element, eternal overrides both, and 0 means no limit.
        assertTrue(element(2000, 0, 0, 1, false).isExpired());
        assertFalse(element(2000, 0, 0, 60, false).isExpired());
        assertTrue(element(0, 2000, 1, 0, false).isExpired());
        assertFalse(element(0, 500, 1, 0, false).isExpired());
        assertTrue(element(2000, 0, 60, 1, false).isExpired());
        assertTrue(element(0, 2000, 1, 60, false).isExpired());
        assertFalse(element(2000, 2000, 1, 1, true).isExpired());
        assertFalse(element(99999, 99999, 0, 0, false).isExpired());
        assertFalse(new Element("k", "v", 60, 60).isExpired());
    }

    @Test
    public void equalityFollowsTheKeyAlone() {
        assertEquals(new Element("k", "a"), new Element("k", "b"));
        assertEquals(new Element("k", "a").hashCode(), new Element("k", "b").hashCode());
        assertNotEquals(new Element("k", "a"), new Element("j", "a"));
        Element nullKey = new Element(null, "a");
        // A null key makes an element unequal even to itself.
        assertNotEquals(nullKey, nullKey);
        assertNotEquals(new Element("k", "a"), "k");
    }

    @Test
    public void serializedSizeAndToString() {
        assertTrue(new Element("k", "v").getSerializedSize() > 0);
        // A value that isn't Serializable reports size 0 instead of throwing.
        assertEquals(0, new Element("k", new Object()).getSerializedSize());
        String text = new Element("k", "v").toString();
        assertTrue(text, text.startsWith("[ key = k, value=v, version=1, hitCount=0"));
    }
}
