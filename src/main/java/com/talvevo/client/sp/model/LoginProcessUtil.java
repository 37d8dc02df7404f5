/*
 * Runs the client side of a redirect-based login. sendRequestString packs the credentials and a
 * fresh token into an encoded request and redirects the browser to the login server.
 * parseResponseString later decodes the reply and matches its token against the one kept in the
 * HTTP session, so both calls must run in the same session. getLoginResult takes an assertion
 * result instead and fetches the user profile from the identity provider over HTTP.
 */
package com.talvevo.client.sp.model;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;
import com.talvevo.client.sp.bean.LoginResult;
import com.talvevo.client.sp.util.SPConfig;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import com.talvevo.util.HTTPUtil;
import com.talvevo.util.StringUtil;
import com.talvevo.util.URLCoder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class LoginProcessUtil implements ErrorCode {
	/**
	 * Used both as the session attribute name and as the reply field name for the login token.
	 */
	private final static String TOKEN = "token";
	/**
	 * Config key; the value "1" turns on the time-window fallback in parseResponseString.
	 */
	private final static String CHECK_TYPE = "checkType";

	/**
	 * Becomes validTime when the reply's field is missing or is not an integer.
	 */
	private final static int DEFAULT_SESSION_EXPIRATION = 7200;

	private static Logger logger = Logger.getLogger(LoginProcessUtil.class);

	public static void sendRequestString(String username, String password,
			String ip, String libraryNO, String sendToUrl,
			String responseToUrl, HttpServletRequest req, HttpServletResponse resp)
			throws Exception {
		logger.debug("begin->username:" + username
				+ ",ip:" + ip + ",sendToUrl:" + sendToUrl + ",reponseToUrl"
				+ responseToUrl);
		HttpSession session = req.getSession();
		// The current time in milliseconds serves as the token, so the time-window check in
		// parseResponseString can read the token's age from the echoed value.
		String token = String.valueOf(new Date().getTime());
		session.setAttribute(TOKEN, token);
		
		String sessionid = session.getId();
		StringBuffer reqBuffer = new StringBuffer();
		// Builds the request as JSON text; only username and password pass through string2Json,
		// and the other values are inserted as given.
		reqBuffer.append("{sessionid:\"").append(sessionid).append("\"")
				.append(",username:\"").append(StringUtil.string2Json(username)).append("\"")
				.append(",password:\"").append(StringUtil.string2Json(password)).append("\"")
				.append(",redirect:\"").append(responseToUrl).append("\"")
				.append(",token:\"").append(token).append("\"")
				.append(",ip:\"").append(ip).append("\"}");
		// Encoded so that the whole request travels as the single reqStr query parameter.
		String reqUrl = URLCoder.encode(reqBuffer.toString());
		logger.debug("end->reqUrl:" + reqUrl);
		resp.sendRedirect(sendToUrl + "?reqStr=" + reqUrl
				+ "&requestPlace=" + libraryNO);
	}

	public static void sendRequestString(String username, String password,
			String ip, String sendToUrl, String responseToUrl,
			HttpServletRequest req, HttpServletResponse resp) throws Exception {
		// With no library number, string concatenation writes the text "null" into requestPlace.
		sendRequestString(username, password, ip, null, sendToUrl,
				responseToUrl, req, resp);
	}

	public static LoginResult parseResponseString(String response,
			HttpServletRequest req) {
		logger.debug("begin->response:" + response);
		LoginResult loginResult = new LoginResult();
		try {
			// Any exception from here on, including a failed decode, reaches the outer catch and
			// yields PARSE_RESPONSE_ERR (506).
			HashMap<String, String> map = URLCoder.decode(response);
			HttpSession session = req.getSession();
			if (session != null) {
				String token = (String) session.getAttribute(TOKEN);
				logger.debug("token" + token);
				String tokenResponse = map
						.get(TOKEN);
				// Profile fields are copied before the result is checked, so they are set even
				// when the login fails.
				loginResult.setAccount(map.get("account"));
				loginResult.setCommName(map.get("commName"));
				loginResult.setResourceList(map.get("resourceList"));
				loginResult.setRole(map.get("role"));
				loginResult.setUserType(map.get("userType"));

				String resultStr = map.get("result");
				// Compared as text, so a missing result field takes the else branch.
				if ("200".equals(resultStr)) {
					// Success needs the echoed token to equal the one that sendRequestString
					// stored in this session.
					if (token != null && (token.equals(tokenResponse))) {
						loginResult.setResult(ErrorCode.ERROR_SUCCESS);
						int validTime = DEFAULT_SESSION_EXPIRATION;
						try {
							// Integer.parseInt throws on a missing or malformed field, which
							// leaves the 7200 default in place.
							validTime = Integer.parseInt(map.get("validTime"));
						} catch (Exception e) {
							logger.info("过期时间非法", e);
						}
						loginResult.setValidTime(validTime);
					} else {
						// Fallback for when the tokens differ or the session holds none: accept a
						// reply whose token, read as a millisecond time, is under one minute old.
						String validType = SPConfig.getValue(CHECK_TYPE);
						if (tokenResponse != null && "1".equals(validType)) {
							logger.debug("使用时间校验方式验证");
							long now = new Date().getTime();
							long login = 0l;
							try {
								login = Long.parseLong(tokenResponse);
								// Example: a token of 1000000 with now at 1030000 gives 30000 ms,
								// inside the window. Now at 1070000 gives 70000 ms and
								// LOGIN_TIME_OUT, as does any token later than now. validTime is
								// not set on this path and stays 0.
								if (now >= login && now - login < 60000) {
									loginResult
											.setResult(ErrorCode.ERROR_SUCCESS);
								} else {
									loginResult
											.setResult(ErrorCode.LOGIN_TIME_OUT);
								}
							} catch (Exception e) {
								// A token that does not parse as a number gives
								// NONE_LOGIN_SESSION.
								loginResult
										.setResult(ErrorCode.NONE_LOGIN_SESSION);
								logger.debug("登录时间无法获取");
							}
						} else {
							logger.debug("是否采用时间验证" + validType);
							loginResult
									.setResult(ErrorCode.NONE_LOGIN_SESSION);
							logger.info("the token is not equal");
						}
					}
				} else {
					// Any other result is passed through as the caller's code; a missing or
					// non-numeric one becomes INVALIAD_RESPONSE_STR (504).
					int resultInt = ErrorCode.INVALIAD_RESPONSE_STR;
					try {
						resultInt = Integer.parseInt(resultStr);
					} catch (Exception e) {
						logger.info("解析响应字段返回值时出错", e);
					}
					loginResult.setResult(resultInt);
				}
			} else {
				logger.info("the session is null");
				loginResult.setResult(ErrorCode.NONE_LOGIN_SESSION);
			}

		} catch (Exception e) {
			logger.info("不能解析响应字符串", e);
			loginResult.setResult(ErrorCode.PARSE_RESPONSE_ERR);
		}
		logger.debug("end->the result is " + loginResult.getResult());
		return loginResult;
	}

	public static LoginResult getLoginResult(AccessResult accessResult,
			String ticket) {
		LoginResult loginResult = new LoginResult();
		// Without an account and a login place there is nothing to query, so the input is rejected
		// with INVALID_INPUT_ERR (409).
		if (accessResult != null && accessResult.getAccount() != null
				&& accessResult.getLoginPlace() != null) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("loginAccount", accessResult.getAccount());
			data.put("loginPlace", accessResult.getLoginPlace());
			// The service name is appended directly, so the configured idpurl must already end
			// with its path separator.
			String idpUrl = SPConfig.getValue("idpurl");
			logger.debug("idpUrl:" + idpUrl);
			try {
				String json = HTTPUtil.post(idpUrl + "get-user-info", data);
				logger.debug("json:" + json);
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws JSONException when the field is absent, which maps to
				// PARSE_RESPONSE_ERR (506).
				loginResult.setResult(jsonObject.getInt("result"));
				// Profile fields are read only on success. If one is missing, the result becomes
				// 506, but the fields set before it stay set.
				if (loginResult.getResult() == ErrorCode.ERROR_SUCCESS) {
					loginResult.setAccount(jsonObject.getString("account"));
					loginResult.setCommName(jsonObject.getString("commName"));
					loginResult.setResourceList(jsonObject
							.getString("resourceList"));
					loginResult.setRole(jsonObject.getString("role"));
					loginResult.setUserType(jsonObject.getString("userType"));
					loginResult.setTicketContent(ticket);
				}
			} catch (IOException e) {
				logger.error("", e);
				// A failed HTTP call maps to REMOTE_SERVICE_CALL_ERR (502).
				loginResult
						.setResult(ErrorCode.REMOTE_SERVICE_CALL_ERR);
			} catch (JSONException e) {
				logger.error("", e);
				loginResult.setResult(ErrorCode.PARSE_RESPONSE_ERR);
			}
		} else {
			loginResult.setResult(ErrorCode.INVALID_INPUT_ERR);
		}
		return loginResult;
	}

}
