/*
 * Tests the star-separated ticket parser of SSO_TicketCookie and where SSO_Keystore looks for its
 * key store by default.
 */
package com.talvevo.saml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvevo.util.ConfigFileUtil;

import java.io.File;

import org.junit.Test;

public class SamlUtilTest {

    @Test
    public void parseTicketReadsEachField() {
        SSO_TicketCookie ticket = new SSO_TicketCookie();
        // Each field is a name, a colon and a value, closed by an asterisk. The two times are
        // millisecond counts parsed into longs.
        ticket.parseTicket("ticketId:t1*version:v1.0*userAccount:sampleuser*sessionid:S-1*"
                + "loginPlace:110000*createTime:1323331252778*validTime:1323403252778*");
        assertEquals("t1", ticket.ticketId);
        assertEquals("v1.0", ticket.ticketVersion);
        assertEquals("sampleuser", ticket.userAccount);
        assertEquals("S-1", ticket.sessionid);
        assertEquals("110000", ticket.loginPlace);
        assertEquals(1323331252778L, ticket.createTime);
        assertEquals(1323403252778L, ticket.validTime);
    }

    @Test
    public void missingOrBadFieldsStayUnset() {
        SSO_TicketCookie ticket = new SSO_TicketCookie();
        // createTime holds text that is no number, and validTime:5 ends the string without a
        // closing asterisk. The test expects both to stay 0 and the absent loginPlace to stay
        // null.
        ticket.parseTicket("ticketId:t1*userAccount:u*createTime:soon*validTime:5");
        assertEquals("t1", ticket.ticketId);
        assertNull(ticket.loginPlace);
        assertEquals(0L, ticket.createTime);
        assertEquals(0L, ticket.validTime);

        SSO_TicketCookie empty = new SSO_TicketCookie();
        empty.parseTicket("");
        assertNull(empty.ticketId);
    }

    @Test
    public void defaultKeystoreFileIsInTheConfigurationFolder() {
        String path = SSO_Keystore.DEFAULT_KEYSTORE_FILE;
        assertEquals(ConfigFileUtil.getPath(SSO_Keystore.class, "keystore.jks"), path);
        // File.getPath turns the slashes into the platform separator, so the suffix check also
        // holds where the separator is a backslash.
        assertTrue(path, path.endsWith(new File("classes/com/talvevo/keystore.jks").getPath()));
        assertEquals(path, new SSO_Keystore().keystoreFile);
    }
}
