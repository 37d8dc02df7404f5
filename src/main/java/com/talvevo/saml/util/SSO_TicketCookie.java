/*
 * Holds the fields of a login ticket and can fill them by parsing a ticket string. parseTicket
 * pulls each named value out with getField, which finds the name followed by a colon and reads up
 * to the next asterisk. A missing or malformed value is logged. It leaves a text field null, and
 * it leaves createTime or validTime unchanged.
 */
package com.talvevo.saml.util;

import org.apache.log4j.Logger;

public class SSO_TicketCookie {
    private static Logger logger = Logger.getLogger(SSO_TicketCookie.class);
    public String ticketId;
    public String ticketVersion;
    public String userAccount;
    public String sessionid;
    public String loginPlace;
    public long createTime;
    public long validTime;
    /**
     * parseTicket never sets this field; only the full constructor assigns it.
     */
    public int maxAge;

    public SSO_TicketCookie() {
    }

    public SSO_TicketCookie(String ticketVersion, String ticketId, String userAccount, String sessionid, String loginPlace, long createTime, long validTime, int maxAge) {
        this.ticketVersion = ticketVersion;
        this.ticketId = ticketId;
        this.userAccount = userAccount;
        this.sessionid = sessionid;
        this.loginPlace = loginPlace;
        this.createTime = createTime;
        this.validTime = validTime;
        this.maxAge = maxAge;
    }

    // Each field is stored in the ticket as "name:value*".
    public void parseTicket(String ticketContent) {
        // Null or empty input is logged and returns at once, so every field keeps its prior value.
        if (ticketContent == null || ticketContent.isEmpty()) {
            logger.error("get ticket content err.");
            return;
        }
        this.ticketId = getField(ticketContent, "ticketId");
        this.ticketVersion = getField(ticketContent, "version");
        this.userAccount = getField(ticketContent, "userAccount");
        this.sessionid = getField(ticketContent, "sessionid");
        this.loginPlace = getField(ticketContent, "loginPlace");
        String createTimeValue = getField(ticketContent, "createTime");
        // A value that is not a number, such as createTime:abc*, makes parseLong throw. The error
        // is logged and createTime keeps its prior value.
        if (createTimeValue != null) {
            try {
                this.createTime = Long.parseLong(createTimeValue);
            } catch (Exception e) {
                logger.error("get create time null err.");
            }
        }
        String validTimeValue = getField(ticketContent, "validTime");
        if (validTimeValue != null) {
            try {
                this.validTime = Long.parseLong(validTimeValue);
            } catch (Exception e) {
                logger.error("get valid time null err.");
            }
        }
    }

    private static String getField(String content, String name) {
        String prefix = name + ":";
        // Only the first occurrence of the prefix is used, so a name that appears twice yields its
        // first value.
        int start = content.indexOf(prefix);
        if (start < 0) {
            logger.error("get ticket field " + name + " err.");
            return null;
        }
        start += prefix.length();
        // Example: for ticketId:42*userAccount:bob*, looking up userAccount starts just after its
        // colon and stops at the following asterisk, returning bob.
        int end = content.indexOf("*", start);
        if (end < 0) {
            logger.error("get ticket field " + name + " err.");
            return null;
        }
        return content.substring(start, end);
    }
}
