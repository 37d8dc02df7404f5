package com.talvevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;

public class URLCoderTest {

    @Test
    public void encodesJsonToUrlSafeTextAndDecodesItToAMap() throws Exception {
        String tricky = "a\"b\\c\nd\u0001";
        String json = "{sessionid:\"s1\",username:\"" + StringUtil.string2Json(tricky)
                + "\",\"quoted\":\"q\",result:200}";
        String encoded = URLCoder.encode(json);
        assertTrue(encoded, encoded.matches("[A-Za-z0-9_\\-.]+"));
        Map<String, String> map = URLCoder.decode(encoded);
        assertEquals("s1", map.get("sessionid"));
        assertEquals(tricky, map.get("username"));
        assertEquals("q", map.get("quoted"));
        assertEquals("200", map.get("result"));
        assertEquals(4, map.size());
    }

    @Test
    public void emptyTextDecodesToAnEmptyMapAndOtherTextFails() throws Exception {
        assertTrue(URLCoder.decode("").isEmpty());
        assertTrue(URLCoder.decode(null).isEmpty());
        try {
            URLCoder.decode("bm90LWNpcGhlcg..");
            fail();
        } catch (Exception expected) {
        }
    }
}
