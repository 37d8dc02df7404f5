/*
 * Shared settings: keys for context values, ticket version, cookie lifetime, the ticket key and
 * default gateway addresses. Classes implement the interface to use them unqualified.
 */
package com.talvevo;

public interface ConstConfig {

	public static final String CONTEXT_LIB_NO = "localLibraryNO";
	
	public static final String CONTEXT_TICKET_POLICY = "ticketPolicy";
	public static final String CONTEXT_TICKET_CONFIG = "ticketConfig";

	public static final String TICKET_VERSION = "v1.0";
	public static final int COOKIE_MAX_AGE = 7200;
	public static final String KEY_FOR_TICKET = "CHANGE_ME_16BYTE";

	public static final String DEFAULT_IDP_URL = "www.idp.com";

	public static final String CONTEXT_BASE_DOMAIN = "baseDomain";
	public static final String DEFAULT_VPN_URL = "https://vpn.gateway.example";
}
