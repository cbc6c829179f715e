/*
 * Stand-in for the maker's crypto library (cn.com.ixvolio.jcee), which cannot be obtained: parses
 * X.509 certificates with BouncyCastle, so SM2 certificates load. Only the members this project calls.
 */
package cn.com.ixvolio.jcee.common.impl.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertificateConverter {

    /** Base64 DER, or PEM. */
    public static X509Certificate fromBase64(String base64) throws CertificateException {
        if (base64 == null) {
            throw new CertificateException("certificate is null");
        }
        String body = base64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der;
        try {
            der = Base64.getDecoder().decode(body);
        } catch (IllegalArgumentException e) {
            throw new CertificateException(e.getMessage(), e);
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }
}
