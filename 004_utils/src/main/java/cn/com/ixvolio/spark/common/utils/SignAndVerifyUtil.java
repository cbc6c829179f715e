/*
 * Signs data with a Base64 PKCS#8 private key and verifies Base64 signatures against an X.509
 * certificate, choosing RSA or SM2 by the key's algorithm. The string-key sign overload parses the
 * key and hands it to the PrivateKey overload, which does the signing. The certificate-string
 * verify overload parses the certificate and calls the X509Certificate overload, retrying once
 * with another digest. Checked crypto errors are rethrown as SingatureVerifyException with only
 * the original message.
 */
package cn.com.ixvolio.spark.common.utils;

import cn.com.ixvolio.spark.common.exception.SingatureVerifyException;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SignAndVerifyUtil {
    /**
     * A null algo makes RSA keys use SHA1withRSA; non-RSA keys ignore it.
     */
    public static byte [] sign(String key,byte[] data) throws SingatureVerifyException {
        return sign(key,data,null);
    }

    public static byte [] sign(String key,byte[] data,String algo) throws SingatureVerifyException{
        PrivateKey privateKey;
        try {
            KeyFactory keyFact = KeyFactory.getInstance("RSA");


            // The JDK decoder throws IllegalArgumentException on malformed Base64, which no catch
            // here handles, so it propagates as is.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key));


            privateKey=keyFact.generatePrivate(priPKCS8);
        } catch (NoSuchAlgorithmException e) {
            throw new SingatureVerifyException(e.getMessage());
        } catch (InvalidKeySpecException e) {
            try {
                KeyFactory keyFact = KeyFactory.getInstance("EC", new BouncyCastleProvider());

                PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key));

                privateKey=keyFact.generatePrivate(priPKCS8);
            } catch (NoSuchAlgorithmException nsae) {
                throw new SingatureVerifyException(nsae.getMessage());
            }catch (InvalidKeySpecException ikse){
                throw new SingatureVerifyException(ikse.getMessage());
            }
        }
        return sign(privateKey,data,algo);
    }

    public static byte [] sign(PrivateKey key,byte[] data,String algo) throws SingatureVerifyException{
        try {
            Signature sg;
            // Every key whose algorithm is not RSA, e.g. "EC", is signed with SM3WithSM2 and algo
            // is not used.
            if(key.getAlgorithm().toUpperCase().equals("RSA")){
                sg = Signature.getInstance(org.springframework.util.StringUtils.isEmpty(algo)?"SHA1withRSA":algo, new BouncyCastleProvider());
            }else{
                sg = Signature.getInstance("SM3WithSM2",new BouncyCastleProvider());
            }

            sg.initSign(key);
            sg.update(data);
            return sg.sign();
        } catch (NoSuchAlgorithmException e) {
            throw new SingatureVerifyException(e.getMessage());
        } catch (InvalidKeyException ike) {
            throw new SingatureVerifyException(ike.getMessage());
        } catch (SignatureException se) {
            throw new SingatureVerifyException(se.getMessage());
        }
    }

    /**
     * The certificate string is parsed once per attempt. Only a false result triggers the
     * SHA256withRSA retry; an exception from the first attempt ends the call. For an SM2
     * certificate the retry uses SM3WithSM2 again, because algo only matters for RSA keys.
     */
    public static boolean verify(String cert,byte[] data,String signature) throws SingatureVerifyException, CertificateException {
        boolean verify = verify(CertificateUtil.buildX509Certificate(cert), data, signature,null);
        if (!verify){
            verify = verify(CertificateUtil.buildX509Certificate(cert), data, signature,"SHA256withRSA");
        }

        return verify;
    }

    public static boolean verify(X509Certificate cert,byte[] data,String signature,String algo) throws SingatureVerifyException{
        String keyAlgo = cert.getPublicKey().getAlgorithm();
        Signature sg;
        try {
            // The name is trimmed here before comparison, unlike in sign.
            if(keyAlgo.toUpperCase().trim().equals("RSA")){
                sg = Signature.getInstance(org.springframework.util.StringUtils.isEmpty(algo)?"SHA1withRSA":algo, new BouncyCastleProvider());
            }else{
                sg = Signature.getInstance("SM3WithSM2",new BouncyCastleProvider());
            }
            // Passing the certificate rather than its public key makes Signature reject it if a
            // critical key-usage extension lacks digital signature.
            sg.initVerify(cert);
            sg.update(data);
            // The signature is decoded with the Bouncy Castle Base64 decoder, not the JDK one used
            // for keys.
            return sg.verify(org.bouncycastle.util.encoders.Base64.decode(signature));
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            throw new SingatureVerifyException(e.getMessage());
        }
    }

    /**
     * Verifies a fixed signature over a fixed "||"-joined string against a fixed certificate and
     * prints the boolean result.
     */
    public static void main(String[] args) throws CertificateException {
        String text = "MIIDFTCCArugAwIBAgINAJZ3xj/gJB+pNtTb9DAKBggqgRzPVQGDdTAgMQswCQYDVQQGEwJDTjERMA8GA1UEAwwIc20yX3Jvb3QwHhcNMjExMjI3MDIwMTQzWhcNMjIxMjI2MTYwMDAwWjAhMR8wHQYDVQQDDBZzcGFya19zbTLliqDlr4bnlKjmiLcxMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEQoTY6KN+UH9GbJT151yDmFJtdB/zmoCFYbjfW4D2gFHqiPatxSITWTKFaFxjqZd7TUDfPWUTQ7BDzVL3/a8QKqOCAdcwggHTMAwGA1UdEwQFMAMBAf8wHQYDVR0OBBYEFKzSiny9SlCKrpodMwfyO23Cv6xCMA4GA1UdDwEB/wQEAwIBvjCBmwYDVR0lAQH/BIGQMIGNBggrBgEFBQcDAQYIKwYBBQUHAwIGCCsGAQUFBwMDBggrBgEFBQcDBAYIKwYBBQUHAwgGCisGAQQBgjcCARUGCisGAQQBgjcCARYGCisGAQQBgjcKAwEGCisGAQQBgjcKAwMGCisGAQQBgjcKAwQGCWCGSAGG+EIEAQYIKwYBBQUHAwkGCCsGAQUFBwMKMC4GA1UdHwQnMCUwI6AhoB+GHWh0dHBzOi8vYWlhLnN5YW4uY29tLmNuL2NybC9hMGIGCCsGAQUFBwEBBFYwVDAkBggrBgEFBQcwAYYYaHR0cHM6Ly9vY3NwLnN5YW4uY29tLmNuMCwGCCsGAQUFBzAChiBodHRwczovL2FpYS5zeWFuLmNvbS5jbi9pc3N1ZXIvYTAfBgNVHSMEGDAWgBROthAOeaI8spbTJE3Yf9gHOJaVBDBBBgNVHSAEOjA4MDYGCCqBHIbwAGQBMCowKAYIKwYBBQUHAgEWHGh0dHBzOi8vY3BzLnN5YW4uY29tLmNuL2NwczEwCgYIKoEcz1UBg3UDSAAwRQIgcxypl5HNdX6VoiEgS+KswtoMzNGQtuu7WdLiJdcydcACIQCSca/GnsxoFPv0Sbb21GDXlhrcD9MZZHK9H6PGSF56Bg==";
        String signParams = "fb49fa28766d629e1b83cf56afb78789||74980a05d0b8471d91ac82c317f5a3b9";
        String sign ="MEQCIHKCjW39SkgWZHNwC+qyji5dRBQx/kxhpfzfZPmznW7oAiBM9x8ebOS/1CLy9cxm10/k19KiWoouYa6CB16dVrMDFw==";
        boolean verify = verify(text, signParams.getBytes(StandardCharsets.UTF_8), sign);
        System.out.println(verify);
    }

}
