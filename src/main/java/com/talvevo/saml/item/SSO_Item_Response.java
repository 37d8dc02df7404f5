/*
 * Carries the fields of an authentication response and its assertion as public mutable fields,
 * together with a list of attributes. The no-argument constructor gives each String an empty value
 * and each DateTime the moment of construction. It also sets the status code to 0 and the list to
 * an empty one, so none of these fields starts as null. The full constructor copies its seventeen
 * arguments as given, nulls included.
 */
package com.talvevo.saml.item;

import org.joda.time.DateTime;

import java.util.ArrayList;

public class SSO_Item_Response {
    public String version;
    public String issuerVal;
    public String inResponseTo;
    public DateTime issueInstant;
    public String responseIdVal;
    /**
     * A plain int, so 0 is what the no-argument constructor leaves when no status has been set.
     */
    public int statCodeVal;
    public String audienceURIVal;
    public String nameIdVal;
    public String authnContextClassRefVal;
    public DateTime conditionsNotBeforeVal;
    public DateTime conditionsNotOnOrAfterVal;
    public DateTime authnStatementAuthnInstantVal;
    public String assertionIdVal;
    public DateTime assertionIssueInstantVal;
    public String assertionIssuerVal;
    public String SubjectConfirmationMethodVal;
    /**
     * The full constructor stores the caller's list reference itself. Adding or removing
     * attributes through either reference is therefore seen by both.
     */
    public ArrayList<SSO_Item_Attribute> sso_attr;
    public static final String UNKNOWN_FIELD = "unknown";

    public SSO_Item_Response() {
        this.version = "";
        this.issuerVal = "";
        this.inResponseTo = "";
        // Each new DateTime() takes the current time in the default time zone. The five instants
        // set here differ only by the small gaps between the calls.
        this.issueInstant = new DateTime();
        this.responseIdVal = "";
        this.statCodeVal = 0;
        this.audienceURIVal = "";
        this.nameIdVal = "";
        this.authnContextClassRefVal = "";
        this.conditionsNotBeforeVal = new DateTime();
        this.conditionsNotOnOrAfterVal = new DateTime();
        this.authnStatementAuthnInstantVal = new DateTime();
        this.assertionIdVal = "";
        this.assertionIssueInstantVal = new DateTime();
        this.assertionIssuerVal = "";
        this.SubjectConfirmationMethodVal = "";
        this.sso_attr = new ArrayList<>();
    }

    public SSO_Item_Response(String version, String issuerVal, String inResponseTo, DateTime issueInstant, String responseIdVal, int statCodeVal, String audienceURIVal, String nameIdVal, String authnContextClassRefVal, DateTime conditionsNotBeforeVal, DateTime conditionsNotOnOrAfterVal, DateTime authnStatementAuthnInstantVal, String assertionIdVal, DateTime assertionIssueInstantVal, String assertionIssuerVal, String subjectConfirmationMethodVal, ArrayList<SSO_Item_Attribute> sso_attr) {
        this.version = version;
        this.issuerVal = issuerVal;
        this.inResponseTo = inResponseTo;
        this.issueInstant = issueInstant;
        this.responseIdVal = responseIdVal;
        this.statCodeVal = statCodeVal;
        this.audienceURIVal = audienceURIVal;
        this.nameIdVal = nameIdVal;
        this.authnContextClassRefVal = authnContextClassRefVal;
        this.conditionsNotBeforeVal = conditionsNotBeforeVal;
        this.conditionsNotOnOrAfterVal = conditionsNotOnOrAfterVal;
        this.authnStatementAuthnInstantVal = authnStatementAuthnInstantVal;
        this.assertionIdVal = assertionIdVal;
        this.assertionIssueInstantVal = assertionIssueInstantVal;
        this.assertionIssuerVal = assertionIssuerVal;
        // The parameter starts lower-case but the field starts upper-case. Callers fill it by
        // position, as the sixteenth argument.
        this.SubjectConfirmationMethodVal = subjectConfirmationMethodVal;
        this.sso_attr = sso_attr;
    }
}
