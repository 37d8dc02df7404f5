package com.talvevo.client.sp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;
import com.talvevo.client.sp.bean.LoginResult;
import com.talvevo.client.sp.util.SPConfig;
import com.talvevo.util.URLCoder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import idp.IdpStandInRule;

public class LoginProcessUtilTest {

    @ClassRule
    public static IdpStandInRule idp = new IdpStandInRule();

    /** A request whose session keeps its attributes, with the token already set when not null. */
    private static HttpServletRequest request(String token) {
        Map<String, Object> attributes = new HashMap<>();
        HttpSession session = mock(HttpSession.class);
        when(session.getId()).thenReturn("SID-1");
        // getAttribute and setAttribute both go to the same local map. This is what lets a token
        // written by sendRequestString be read back and compared later.
        when(session.getAttribute(anyString())).thenAnswer(call -> attributes.get(call.getArgument(0)));
        doAnswer(call -> attributes.put(call.getArgument(0), call.getArgument(1)))
                .when(session).setAttribute(anyString(), org.mockito.ArgumentMatchers.any());
        if (token != null) {
            attributes.put("token", token);
        }
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getSession()).thenReturn(session);
        return req;
    }

    private static LoginResult parse(String json, HttpServletRequest req) throws Exception {
        // parseResponseString takes URLCoder-encoded text, so the JSON is encoded here first. Raw
        // text gives PARSE_RESPONSE_ERR, as the last case of the second test shows.
        return LoginProcessUtil.parseResponseString(URLCoder.encode(json), req);
    }

    @Test
    public void sendRequestStringKeepsTokenAndRedirectsToTheIdp() throws Exception {
        HttpServletRequest req = request(null);
        HttpServletResponse resp = mock(HttpServletResponse.class);
        // The quote in the user name and the backslash in the password check that JSON escaping
        // survives the encode and decode.
        LoginProcessUtil.sendRequestString("us\"er", "p\\w", "127.0.0.1", "110000",
                "http://localhost/idp/login", "http://localhost/sp/back", req, resp);
        ArgumentCaptor<String> url = ArgumentCaptor.forClass(String.class);
        verify(resp).sendRedirect(url.capture());
        String prefix = "http://localhost/idp/login?reqStr=";
        String suffix = "&requestPlace=110000";
        assertTrue(url.getValue(), url.getValue().startsWith(prefix) && url.getValue().endsWith(suffix));

        // Cuts the encoded reqStr out from between the fixed login URL prefix and the requestPlace
        // suffix before decoding it.
        String reqStr = url.getValue().substring(prefix.length(), url.getValue().length() - suffix.length());
        Map<String, String> sent = URLCoder.decode(reqStr);
        assertEquals("SID-1", sent.get("sessionid"));
        assertEquals("us\"er", sent.get("username"));
        assertEquals("p\\w", sent.get("password"));
        assertEquals("http://localhost/sp/back", sent.get("redirect"));
        assertEquals("127.0.0.1", sent.get("ip"));
        // The session started with no token, so this passes only if sendRequestString stored one
        // and sent that same value.
        assertEquals(req.getSession().getAttribute("token"), sent.get("token"));
    }

    @Test
    public void parseResponseStringAcceptsOnlyTheSessionsToken() throws Exception {
        LoginResult ok = parse("{result:\"200\",token:\"123\",account:\"sampleuser\",commName:\"S\","
                + "role:\"reader\",resourceList:\"ebook\",userType:\"1\",validTime:\"3600\"}", request("123"));
        assertEquals(ErrorCode.ERROR_SUCCESS, ok.getResult());
        assertEquals(3600, ok.getValidTime());
        assertEquals("sampleuser", ok.getAccount());
        assertEquals("ebook", ok.getResourceList());

        // When the reply has no validTime, the result falls back to 7200.
        assertEquals(7200, parse("{result:200,token:\"123\"}", request("123")).getValidTime());
        // Result 405 maps to a wrong account or password. A reply with no result at all is an
        // invalid response string.
        assertEquals(ErrorCode.ERROR_ACCOUNT_PASSWORD, parse("{result:405,token:\"123\"}", request("123")).getResult());
        assertEquals(ErrorCode.INVALIAD_RESPONSE_STR, parse("{token:\"123\"}", request("123")).getResult());
        // A token that differs from the session's, or a session with none, means there is no login
        // session.
        assertEquals(ErrorCode.NONE_LOGIN_SESSION, parse("{result:200,token:\"999\"}", request("123")).getResult());
        assertEquals(ErrorCode.NONE_LOGIN_SESSION, parse("{result:200,token:\"123\"}", request(null)).getResult());
        assertEquals(ErrorCode.PARSE_RESPONSE_ERR,
                LoginProcessUtil.parseResponseString("not-a-response", request("123")).getResult());
    }

    @Test
    public void checkTypeOneAcceptsAnOtherTokenWithinSixtySeconds() throws Exception {
        // SPConfig's private static PROPERTIES is changed through reflection to switch checkType
        // to 1. The finally block sets it to 0, so later tests run with 0.
        Field field = SPConfig.class.getDeclaredField("PROPERTIES");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        properties.setProperty("checkType", "1");
        try {
            // In this mode the token is read as a time in milliseconds and compared with now, not
            // with the session's token "1". A token one second old passes, and one two minutes old
            // or two minutes ahead gives LOGIN_TIME_OUT. Text that is not a number gives
            // NONE_LOGIN_SESSION.
            long now = System.currentTimeMillis();
            assertEquals(ErrorCode.ERROR_SUCCESS,
                    parse("{result:200,token:\"" + (now - 1000) + "\"}", request("1")).getResult());
            assertEquals(ErrorCode.LOGIN_TIME_OUT,
                    parse("{result:200,token:\"" + (now - 120000) + "\"}", request("1")).getResult());
            assertEquals(ErrorCode.LOGIN_TIME_OUT,
                    parse("{result:200,token:\"" + (now + 120000) + "\"}", request("1")).getResult());
            assertEquals(ErrorCode.NONE_LOGIN_SESSION, parse("{result:200,token:\"abc\"}", request("1")).getResult());
        } finally {
            properties.setProperty("checkType", "0");
        }
    }

    @Test
    public void getLoginResultAsksTheIdpForTheAccount() {
        AccessResult access = new AccessResult();
        access.setAccount("sampleuser");
        access.setLoginPlace("110000");
        LoginResult result = LoginProcessUtil.getLoginResult(access, "ticket");
        assertEquals(ErrorCode.ERROR_SUCCESS, result.getResult());
        assertEquals("sampleuser", result.getAccount());
        assertEquals("Sample User", result.getCommName());
        assertEquals("reader", result.getRole());
        assertEquals("ebook,journal,database", result.getResourceList());
        assertEquals("1", result.getUserType());
        assertEquals("ticket", result.getTicketContent());

        access.setAccount("nobody");
        assertEquals(ErrorCode.NONE_CENTER_ACCOUNT, LoginProcessUtil.getLoginResult(access, "ticket").getResult());
        access.setAccount(null);
        assertEquals(ErrorCode.INVALID_INPUT_ERR, LoginProcessUtil.getLoginResult(access, "ticket").getResult());
        assertEquals(ErrorCode.INVALID_INPUT_ERR, LoginProcessUtil.getLoginResult(null, "ticket").getResult());
    }
}
