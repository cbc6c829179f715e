/*
 * Parses a Base64 DER certificate into an X509Certificate through BouncyCastle, so a malformed
 * certificate and malformed Base64 both surface as a CertificateException.
 */
package cn.com.ixvolio.spark.common.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class CertificateUtil {

    /**
     * 由Base64编码的DER证书构建X509证书（BouncyCastle，支持SM2证书）
     */
    public static X509Certificate buildX509Certificate(String cert) throws CertificateException {
        byte[] der;
        try {
            der = Base64.decode(cert);
        } catch (RuntimeException e) {
            throw new CertificateException(e.getMessage(), e);
        }
        // A provider instance is passed straight to the factory, so SM2 certificates parse without
        // a globally registered provider.
        CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }
}
