/*
 * Holds one attribute's name, name format, content and friendly name as public mutable fields.
 */
package com.talvevo.saml.item;

public class SSO_Item_Attribute {
    public static String defaultNameFormatVal = "";
    public String nameVal;
    public String nameFormatVal;
    public String contentVal;
    public String friendlyNameVal;
}
