/*
 * Issues and verifies signed JWTs. createToken picks a key provider by certificate type, either
 * one that signs locally with a Base64 PKCS8 private key or one that hands signing to
 * ISansecService using an engine key reference, wraps it in a SparkJWTAlgorithm and signs a token
 * carrying the text claim. parseToken does not use those providers: it checks expiry, rebuilds the
 * signed bytes and verifies them against the public key of a supplied Base64 X.509 certificate.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.service.IJwtService;
import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.common.jwt.JWTAlgorithm;
import cn.com.ixvolio.spark.common.jwt.JWTKeyProvider;
import cn.com.ixvolio.spark.common.jwt.SparkJWTAlgorithm;

import com.auth0.jwt.JWT;
import com.auth0.jwt.exceptions.SignatureGenerationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JwtService implements IJwtService {

    @Autowired
    private ISansecService sansecService;

    /**
     * certType为4时密钥格式 密钥id,密钥编号,密钥算法
     * 完整密钥 例如：00000000-0000-0000-0000-000000000000,2,SM2
     * 否则为Base64编码的PKCS8私钥
     * @param text
     * @param privateKey
     * @param certType 证书类型
     * @return token
     * @throws Exception
     */
    @Override
    public String createToken(String text, String privateKey, int certType) throws Exception {
        JWTKeyProvider jwtKeyProvider = null;
        // Type 4 means the key string is an engine reference rather than key material; every other
        // value is treated as an encoded private key.
        if(certType==4){
            jwtKeyProvider=new engineKeyProvider(privateKey);
        }else{
            jwtKeyProvider=new SystemKeyProvider(privateKey);
        }

        JWTAlgorithm algorithm = SparkJWTAlgorithm.getInstance().algorithm(jwtKeyProvider);
        Date now = new Date(Instant.now().toEpochMilli());
        // The token expires TOKEN_EXPIRE seconds after issue, and the issue time is taken once so
        // both claims share it.
        Date expire=new Date(now.toInstant().plusSeconds(TOKEN_EXPIRE).toEpochMilli());
        return JWT.create().withIssuer("spark").withClaim("text",text)
                .withIssuedAt(now)
                .withExpiresAt(expire)
                .sign(algorithm);

    }

    /**
     * Signs with a private key held in memory; the algorithm name is fixed by which key type
     * parses successfully.
     */
    private class SystemKeyProvider implements JWTKeyProvider {

        private PrivateKey privateKey;
        private String algName;

        public SystemKeyProvider(String privateKeyString) throws Exception {
            // The key is tried as EC first and, on any failure, as RSA; only when both fail is a
            // generic exception thrown, without the underlying causes.
            try {
                KeyFactory keyFact = KeyFactory.getInstance("EC", new BouncyCastleProvider());
                this.privateKey = keyFact.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyString)));
                algName = "SM3WITHSM2";
            } catch (Exception e) {
                try {
                    KeyFactory keyFact = KeyFactory.getInstance("RSA", new BouncyCastleProvider());
                    this.privateKey = keyFact.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyString)));
                    algName = "SHA1WITHRSA";
                } catch (Exception e1) {
                    throw new Exception("密钥解析失败");
                }
            }
        }

        @Override
        public byte[] signature(byte[] tosign) {
            try {
                Signature sg = Signature.getInstance(algName, new BouncyCastleProvider());
                sg.initSign(privateKey);
                sg.update(tosign);
                return sg.sign();
            } catch (Exception e) {
                throw new IllegalStateException("token 签名失败", e);
            }
        }

        @Override
        public String publicKey() {
            return null;
        }

        @Override
        public String name() {
            return algName;
        }
    }

    /**
     * Signs through an external engine, keeping only the engine id, key number and algorithm from
     * a string such as e1,2,SM2; no key material is held here.
     */
    private class engineKeyProvider implements JWTKeyProvider {

        private int keyNum;
        private String algName;
        private String alg;
        private String engineId;

        public engineKeyProvider(String privateKeyString) throws Exception {
            //解析密钥
            String []keyInfo=privateKeyString.split(",");
            // Exactly three comma-separated fields are required; a non-numeric key number then
            // fails in Integer.valueOf with NumberFormatException.
            if (keyInfo==null||keyInfo.length!=3){
                throw new Exception("JwtService：engineKeyProvider 解析密钥时失败");
            }
            this.engineId=keyInfo[0];
            this.keyNum=Integer.valueOf(keyInfo[1]);
            this.alg=keyInfo[2];
            // Only RSA, in any letter case, selects SHA1WITHRSA; every other algorithm string
            // reports SM3WITHSM2, while the raw string is still what the engine receives.
            if (alg.toUpperCase().equals("RSA")){
                algName= "SHA1WITHRSA";
            }else{
                algName="SM3WITHSM2";
            }
        }

        @Override
        public byte[] signature(byte[] tosign) {
            try {
                return sansecService.sign(tosign,engineId,keyNum,alg);
            } catch (Exception e) {
                throw new IllegalStateException("token 签名失败", e);
            }
        }

        @Override
        public String publicKey() {
            return null;
        }

        @Override
        public String name() {
            return algName;
        }
    }

    @Override
    public String parseToken(String token, String claim, String cert) throws Exception {
        // JWT.decode only parses the token; the signature is checked by hand below.
        DecodedJWT jwt = JWT.decode(token);
        // 检查token是否过期
        Date expiresAt = jwt.getExpiresAt();
        // A token without an expiry claim is treated as expired.
        if(expiresAt == null || new Date().after(expiresAt)){
            throw new TokenExpiredException("token is expired");
        }
        byte[] signature= Base64.getUrlDecoder().decode(jwt.getSignature());
        // The signed data is the header and payload in their Base64url text form joined by a dot,
        // not the decoded JSON.
        byte[] data=tosign(jwt.getHeader().getBytes(), jwt.getPayload().getBytes());
        //获取公钥
        CertificateFactory factory = new CertificateFactory();
        X509Certificate certificate=(X509Certificate)factory.engineGenerateCertificate(new ByteArrayInputStream(org.apache.commons.codec.binary.Base64.decodeBase64(cert)));
        // The verifier follows the certificate's key type, SHA1WITHRSA for RSA and SM3WITHSM2
        // otherwise, not the token header's alg value.
        Signature sg=Signature.getInstance(certificate.getPublicKey().getAlgorithm().toUpperCase().equals("RSA")?"SHA1WITHRSA":"SM3WITHSM2", new BouncyCastleProvider());
        sg.initVerify(certificate);
        sg.update(data);
        if(sg.verify(signature)){
            // Removes every double quote from the claim's text, including any inside the value
            // itself.
            return jwt.getClaim(claim).toString().replace("\"","");
        }
        throw new Exception("token 签名验证失败");
    }

    /**
     * Example: a 36-byte header and an 80-byte payload give 117 bytes, with the dot at index 36
     * and the payload starting at index 37.
     */
    private byte[] tosign(byte[] headerBytes,byte[] payloadBytes) throws SignatureGenerationException {
        byte[] contentBytes = new byte[headerBytes.length + 1 + payloadBytes.length];
        System.arraycopy(headerBytes, 0, contentBytes, 0, headerBytes.length);
        contentBytes[headerBytes.length] = '.';
        System.arraycopy(payloadBytes, 0, contentBytes, headerBytes.length + 1, payloadBytes.length);
        return contentBytes;
    }

}
