/*
 * Stand-in for the maker's crypto library (cn.com.ixvolio.jcee), which cannot be obtained: builds a
 * PKCS#7/CMS SignedData that carries the signer certificate, SM3withSM2 for SM2 keys and
 * SHA256withRSA for RSA keys, with BouncyCastle. Only the members this project calls.
 */
package cn.com.ixvolio.jcee.common.sdk.pkcs7;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class PKCS7Signature {

    private final BouncyCastleProvider provider = new BouncyCastleProvider();
    private final ByteArrayOutputStream content = new ByteArrayOutputStream();
    private PrivateKey privateKey;
    private X509Certificate signer;

    public void initSign(PrivateKey privateKey) throws SignatureException {
        if (privateKey == null) {
            throw new SignatureException("private key is null");
        }
        this.privateKey = privateKey;
    }

    public void addSigner(X509Certificate certificate) throws CertificateException {
        if (certificate == null) {
            throw new CertificateException("certificate is null");
        }
        this.signer = certificate;
    }

    public void update(byte[] data) {
        content.write(data, 0, data.length);
    }

    /** DER of the ContentInfo; attached puts the signed content inside it. */
    public byte[] sign(boolean attached) throws SignatureException {
        if (privateKey == null || signer == null) {
            throw new SignatureException("initSign and addSigner come first");
        }
        String algorithm = "RSA".equalsIgnoreCase(privateKey.getAlgorithm()) ? "SHA256withRSA" : "SM3withSM2";
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(provider).build())
                    .build(new JcaContentSignerBuilder(algorithm).setProvider(provider).build(privateKey), signer));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(signer)));
            return generator.generate(new CMSProcessableByteArray(content.toByteArray()), attached).getEncoded();
        } catch (Exception e) {
            throw new SignatureException(e.getMessage(), e);
        }
    }
}
