package com.talvevo.client.sp;

import static org.junit.Assert.assertEquals;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;

import org.junit.ClassRule;
import org.junit.Test;

import idp.IdpStandInRule;

public class AssertClientTest {

    private static final String TICKET = "ticketId:t1*version:v1.0*userAccount:%s*sessionid:S1*"
            + "loginPlace:110000*createTime:100*validTime:200*";

    @ClassRule
    public static IdpStandInRule idp = new IdpStandInRule();

    @Test
    public void assertionAndLogoutReturnTheAccountsAccess() {
        for (AccessResult result : new AccessResult[] {
                new AssertClient().requestAssertion(String.format(TICKET, "sampleuser")),
                new AssertClient().requestLogout(String.format(TICKET, "sampleuser"))}) {
            assertEquals(ErrorCode.ERROR_SUCCESS, result.getResult());
            assertEquals("sampleuser", result.getAccount());
            assertEquals("110000", result.getLoginPlace());
            // loginTime and expiredTime come straight from the ticket's createTime 100 and
            // validTime 200, not from a clock.
            assertEquals(100L, result.getLoginTime());
            assertEquals(200L, result.getExpiredTime());
            assertEquals("ebook,journal,database", result.getAccessList());
        }
    }

    @Test
    public void unknownAccountAndIncompleteTicket() {
        assertEquals(ErrorCode.NONE_CENTER_ACCOUNT,
                new AssertClient().requestAssertion(String.format(TICKET, "nobody")).getResult());
        assertEquals(ErrorCode.INVALID_TICKET_ERR,
                new AssertClient().requestAssertion("ticketId:t1*userAccount:sampleuser*").getResult());
        assertEquals(ErrorCode.INVALID_TICKET_ERR, new AssertClient().requestLogout(null).getResult());
    }
}
