/*
 * Carries the values of an authentication request as public fields. They are set either all at
 * once through the twelve-argument constructor, or one by one after the empty constructor.
 */
package com.talvevo.saml.item;

import org.joda.time.DateTime;

public class SSO_Item_AuthnRequest {
    public String nameIdVal;
    public String audienceURIVal;
    public String authnContextClassRefVal;
    public String issuerVal;
    public String assertionConsumerServiceURLVal;
    /**
     * Stored as an int, so an index never set after the empty constructor reads as 0, not null.
     */
    public int attributeConsumingServiceIndexVal;
    public String providerNameVal;
    /**
     * Kept as text rather than a boolean, and it is null after the empty constructor.
     */
    public String forceAuthnVal;
    public String authnRequestIdVal;
    public DateTime issueInstantVal;
    public String destinationVal;
    public String consentVal;

    public SSO_Item_AuthnRequest(String nameIdVal, String audienceURIVal, String authnContextClassRefVal, String issuerVal, String assertionConsumerServiceURLVal, int attributeConsumingServiceIndexVal, String providerNameVal, String forceAuthnVal, String authnRequestIdVal, DateTime issueInstantVal, String destinationVal, String consentVal) {
        this.nameIdVal = nameIdVal;
        this.audienceURIVal = audienceURIVal;
        this.authnContextClassRefVal = authnContextClassRefVal;
        this.issuerVal = issuerVal;
        this.assertionConsumerServiceURLVal = assertionConsumerServiceURLVal;
        this.attributeConsumingServiceIndexVal = attributeConsumingServiceIndexVal;
        this.providerNameVal = providerNameVal;
        this.forceAuthnVal = forceAuthnVal;
        this.authnRequestIdVal = authnRequestIdVal;
        this.issueInstantVal = issueInstantVal;
        this.destinationVal = destinationVal;
        this.consentVal = consentVal;
    }

    /**
     * Leaves every field at its Java default: null for the Strings and the DateTime, and 0 for the
     * index.
     */
    public SSO_Item_AuthnRequest() {
    }
}
