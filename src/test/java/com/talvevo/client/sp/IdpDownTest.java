/*
 * Asserts that two different client calls to the IdP, requestAssertion with a star-separated
 * key:value string and LoginProcessUtil.getLoginResult with an AccessResult, each yield
 * REMOTE_SERVICE_CALL_ERR.
 */
package com.talvevo.client.sp;

import static org.junit.Assert.assertEquals;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;
import com.talvevo.client.sp.model.LoginProcessUtil;

import org.junit.Test;

/** Runs with no IdP listening at idpurl. */
public class IdpDownTest {

    @Test
    public void callsToAnIdpThatIsNotListeningGiveRemoteServiceCallErr() {
        assertEquals(ErrorCode.REMOTE_SERVICE_CALL_ERR, new AssertClient().requestAssertion(
                "ticketId:t1*userAccount:sampleuser*loginPlace:110000*").getResult());
        // The account and login place repeat those in the string above, so the two checks differ
        // only in the path they take to the IdP.
        AccessResult access = new AccessResult();
        access.setAccount("sampleuser");
        access.setLoginPlace("110000");
        assertEquals(ErrorCode.REMOTE_SERVICE_CALL_ERR, LoginProcessUtil.getLoginResult(access, "t").getResult());
    }
}
