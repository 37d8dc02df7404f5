/*
 * Turns a ticket string into a form post to the IdP and turns the JSON reply into an AccessResult.
 * requestAssertion and requestLogout differ only in the service name appended to the configured
 * idpurl. Both go through request, which parses the ticket and rejects it before any network call
 * if a required field is missing. Network and parse failures become error codes in the result
 * instead of exceptions.
 */
package com.talvevo.client.sp;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;
import com.talvevo.client.sp.util.SPConfig;
import com.talvevo.saml.util.SSO_TicketCookie;
import com.talvevo.util.HTTPUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Asks the IdP for the assertion of a ticket, or for its logout.
 */
public class AssertClient implements ErrorCode {

	private static Logger logger = Logger.getLogger(AssertClient.class);

	public AccessResult requestAssertion(String ticketContent) {
		return request(ticketContent, "request-assertion");
	}

	public AccessResult requestLogout(String ticketContent) {
		return request(ticketContent, "request-logout");
	}

	private AccessResult request(String ticketContent, String service) {
		AccessResult accessResult = new AccessResult();
		SSO_TicketCookie ticket = new SSO_TicketCookie();
		ticket.parseTicket(ticketContent);
		// Only these three fields are checked; version and sessionid may still be null and are put
		// into the map anyway, which HashMap allows.
		if (ticket.ticketId == null || ticket.userAccount == null
				|| ticket.loginPlace == null) {
			accessResult.setResult(INVALID_TICKET_ERR);
			return accessResult;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("ticketId", ticket.ticketId);
		data.put("version", ticket.ticketVersion);
		data.put("userAccount", ticket.userAccount);
		data.put("sessionid", ticket.sessionid);
		data.put("loginPlace", ticket.loginPlace);
		// The two times are sent as their decimal text.
		data.put("createTime", String.valueOf(ticket.createTime));
		data.put("validTime", String.valueOf(ticket.validTime));
		try {
			// The endpoint is idpurl followed directly by the service name, so any separator
			// between them has to be part of the configured idpurl.
			String json = HTTPUtil.post(SPConfig.getValue("idpurl") + service, data);
			logger.debug("json:" + json);
			JSONObject jsonObject = new JSONObject(json);
			accessResult.setResult(jsonObject.getInt("result"));
			// The other fields are read only on success. A success reply lacking any of them
			// throws JSONException, and the result becomes PARSE_RESPONSE_ERR, but setters already
			// called keep their values.
			if (accessResult.getResult() == ERROR_SUCCESS) {
				accessResult.setAccount(jsonObject.getString("account"));
				accessResult.setLoginPlace(jsonObject.getString("loginPlace"));
				accessResult.setLoginTime(jsonObject.getLong("loginTime"));
				accessResult.setExpiredTime(jsonObject.getLong("expiredTime"));
				accessResult.setAccessList(jsonObject.getString("accessList"));
			}
		} catch (IOException e) {
			logger.error("", e);
			accessResult.setResult(REMOTE_SERVICE_CALL_ERR);
		} catch (JSONException e) {
			logger.error("", e);
			accessResult.setResult(PARSE_RESPONSE_ERR);
		}
		return accessResult;
	}
}
