/*
 * Groups the settings needed to open a keystore and pick a private key and a certificate from it,
 * with a default for every field. The default keystore path is resolved by ConfigFileUtil once,
 * when the class loads. The one-argument constructor replaces only the path. The six-argument
 * constructor replaces all six settings in the order file, type, store password, key alias, key
 * password, certificate alias.
 */
package com.talvevo.saml.util;

import com.talvevo.util.ConfigFileUtil;

public class SSO_Keystore {
    public String keystoreType = "JKS";
    public String keystorePass = "<keystore-password>";
    public String privateKeyAlias = "sso-key";
    public String privateKeyPass = "<private-key-password>";
    public String certificateAlias = "sso-key";
    public static final String DEFAULT_KEYSTORE_FILE = ConfigFileUtil.getPath(SSO_Keystore.class, "keystore.jks");
    public String keystoreFile = DEFAULT_KEYSTORE_FILE;

    public SSO_Keystore() {
    }

    public SSO_Keystore(String strKeystoreFile) {
        this.keystoreFile = strKeystoreFile;
    }

    public SSO_Keystore(String strKeystoreFile, String strKeystoreType, String strKeystorePass, String strPrivateKeyAlias, String strPrivateKeyPass, String strCertificateAlias) {
        this.keystoreFile = strKeystoreFile;
        this.keystoreType = strKeystoreType;
        this.keystorePass = strKeystorePass;
        this.privateKeyAlias = strPrivateKeyAlias;
        this.privateKeyPass = strPrivateKeyPass;
        this.certificateAlias = strCertificateAlias;
    }
}
