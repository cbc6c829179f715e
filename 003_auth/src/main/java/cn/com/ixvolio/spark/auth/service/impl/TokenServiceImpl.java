/*
 * Issues access tokens. generateToken picks the token type from the oauth_settings parameter.
 * createToken signs a JWT over an expiry, nonce and scope string, then encrypts it with SM4,
 * either in software or through the cryptographic engine. The resulting Token carries the plain
 * signed text, the encrypted token, and the issue and expiry times. A failure at any step is
 * logged and yields a null Token rather than an exception.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.SysParam;
import cn.com.ixvolio.spark.auth.entity.vo.Token;
import cn.com.ixvolio.spark.auth.service.CertService;
import cn.com.ixvolio.spark.auth.service.IJwtService;
import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.auth.service.SysParamService;
import cn.com.ixvolio.spark.auth.service.TokenService;
import cn.com.ixvolio.spark.auth.utils.TokenUtil;
import cn.com.ixvolio.spark.common.utils.RandomUtil;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TokenServiceImpl implements TokenService {
    private static final Logger log = org.slf4j.LoggerFactory.getLogger(TokenServiceImpl.class);
    @Resource
    private SysParamService sysParamService;
    @Resource
    private JwtService jwtService;
    @Resource
    private CertService certService;
    @Resource
    private ISansecService sansecService;
    /**
     * DateTimeFormatter is immutable, so one static instance serves all threads.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Token generateToken() {
        try {
            SysParam sysParam = sysParamService.getById("oauth_settings");
            // A missing row, an empty value or any tokenType other than exactly "Mac" falls
            // through to a Bearer token with no algorithm.
            if (sysParam != null) {
                String value = sysParam.getValue();
                if (StringUtils.isNotEmpty(value)) {
                    JSONObject jo = JSONObject.parseObject(value);
                    String tokenType = jo.getString("tokenType");
                    if (StringUtils.equals(tokenType, "Mac")) {
                        String algorithm = jo.getString("algorithm");
                        return createToken("MAC", algorithm);
                    }
                }
            }
            return createToken("Bearer", null);
        } catch (Exception e) {
            log.error("generateToken - error = {}", ExceptionUtils.getStackTrace(e));
            return null;
        }

    }

    private Token createToken(String type, String algorithm) throws Exception {
        // 获取通信证书
        Cert cert = certService.getCommunicationCert();

        // 组合成jwt
        String scope = "user";
        LocalDateTime now = LocalDateTime.now();
        // Expiry is now plus TOKEN_EXPIRE seconds, written in the formatter's yyyy-MM-dd HH:mm:ss
        // pattern.
        String expire_time = formatter.format(now.plusSeconds(IJwtService.TOKEN_EXPIRE));
        String nonce = RandomUtil.getRandom();
        // The signed text has the form expire_time=<time>&nonce=<random>&scope=user, and this same
        // text is returned in the Token next to the encrypted JWT.
        String text = "expire_time=" + expire_time + "&nonce=" + nonce + "&scope=" + scope;
        log.info("JWT签名原文 - {}", text);
        // Signs with the communication certificate's private key and passes the certificate type
        // on to JwtService.
        String jwt = jwtService.createToken(text, cert.getPrivateKey(), cert.getType());

        // 加密jwt串
        String token;
        Integer key_type = sysParamService.getSymmetryKeyType();
        // Type 1 encrypts with the SM4 secret string from the settings; any other type reads the
        // key field as an object that names an engine and a key number.
        if (key_type == 1) {
            // 软密
            token = TokenUtil.encryptJwt(jwt, sysParamService.getSm4Secret());
        } else {
            // 硬密
            JSONObject keySettings = sysParamService.getSymmetryKeySettings();
            JSONObject keyObject = keySettings.getJSONObject("key");
            String engineId = keyObject.getString("engineId");
            Integer keyNum = keyObject.getInteger("keyNum");
            // Mode 0 means encryption in sansecService.sm4, and the ciphertext bytes are
            // Base64-encoded to form the token string.
            byte[] encryptData = sansecService.sm4(engineId, keyNum, jwt.getBytes(StandardCharsets.UTF_8), 0);
            token = Base64.toBase64String(encryptData);
        }

        return new Token(type, algorithm, text, token, now, IJwtService.TOKEN_EXPIRE, expire_time);
    }
}
