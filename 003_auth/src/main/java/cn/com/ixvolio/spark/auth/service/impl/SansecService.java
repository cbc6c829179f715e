/*
 * Drives a cryptographic engine through a JCE provider registered as SwxaJCE. config connects to
 * the engine either from its local configuration or from an address, port and options. The key
 * methods look up a stored Engine record by id, call config with it, and ask the provider for a
 * key pair or symmetric key selected by key number. sign and sm4 use those keys for SM2 or RSA
 * signatures and SM4-CBC encryption. Configuration is repeated before every key request, so each
 * operation depends on config succeeding first.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.entity.po.Engine;
import cn.com.ixvolio.spark.auth.service.IEngineService;
import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.common.exception.SansecException;

import com.sansec.device.SDSFactory;
import com.sansec.device.bean.config.userConfig;
import com.sansec.jce.provider.SwxaProvider;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SansecService implements ISansecService {
    private static final Logger log = org.slf4j.LoggerFactory.getLogger(SansecService.class);

    @Autowired
    private IEngineService engineService;

    @Override
    public void config(int type, String ip, int port, String pwd, int timeout, int poolSize, int logLevel) throws SansecException {
        // Any exception from either branch is replaced by a SansecException with a fixed message.
        try {
            // Type 1 uses the engine's local configuration and ignores the other arguments; every
            // other type connects with the given address and options.
            if (type == 1) {
                //采用本地配置方式
                Security.addProvider(new SwxaProvider());
                SDSFactory.getInstance();
                return;
            }

            userConfig myconfig = new userConfig();
            myconfig.setIpAddress(ip);
            myconfig.setPort(String.valueOf(port));
            // An empty password, a zero pool size or a zero timeout leaves the engine defaults in
            // place; a nonzero timeout sets both the connect and the service timeouts.
            if (!StringUtils.isEmpty(pwd))
                myconfig.setPasswrod(pwd);
            if (poolSize != 0)
                myconfig.setPoolSize(String.valueOf(poolSize));
            if (timeout != 0) {
                myconfig.setConnect(String.valueOf(timeout));// 连接超时
                myconfig.setService(String.valueOf(timeout));// 服务超时
            }

            //日志级别
            myconfig.setLogLevel("0");
            // Security.addProvider leaves the provider list unchanged when a provider with the
            // same name is already installed.
            Security.addProvider(new SwxaProvider(myconfig));
            SDSFactory.reGetInstance(myconfig);

        } catch (Exception e) {
            throw new SansecException("加密引擎连接失败");
        }
    }

    @Override
    public void config(Engine engine) throws SansecException {
        // Pool size is fixed at 5 for every stored engine.
        config(engine.getType(), engine.getAddress(), engine.getPort(), engine.getPassword(), engine.getTimeout(), 5, 0);
    }

    /**
     * 获取加密引擎内部密钥对
     * 分别为 RSA ,SM2
     */

    public KeyPair genInternalKey(int keyNum, final String alg) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg, "SwxaJCE");
            // The key number is shifted into the upper 16 bits, so keyNum 3 is passed as 3 << 16 =
            // 196608.
            kpg.initialize((keyNum << 16));
            return kpg.genKeyPair();
        } catch (Exception e) {
            // A failure is raised as SansecException with the cause's message.
            throw new SansecException("加密引擎密钥对获取失败：" + e.getMessage());
        }
    }

    @Override
    public KeyPair genrateKeyPairFromEngine(String engineId, int keyNum, final String alg) throws Exception {

        Engine engine = engineService.getEngineById(engineId);
        if (engine == null) {
            throw new Exception("未找到配置的加密引擎项");
        }

        // Reconnects with the stored engine settings before each key request, so a changed Engine
        // record takes effect on the next call.
        config(engine);

        return genInternalKey(keyNum, alg);
    }

    /**
     * 使用加密引擎内部密钥签名
     * SM2 采用 SM3WithSM2，其余采用 SHA1WithRSA
     */

    @Override
    public byte[] sign(byte[] data, String engineId, int keyNum, final String alg) throws Exception {

        KeyPair kp = genrateKeyPairFromEngine(engineId, keyNum, alg);

        // Only an alg of exactly "SM2" selects SM3WithSM2; any other value signs with SHA1WithRSA,
        // using the private key returned by the engine.
        Signature signature = Signature.getInstance(alg.equals("SM2") ? "SM3WithSM2" : "SHA1WithRSA", "SwxaJCE");
        signature.initSign(kp.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    /**
     * SM4 加解密，type 为 0 时加密，否则解密
     */
    @Override
    public byte[] sm4(final String engineId, final int keynum, byte[] data, int type) throws Exception {

        Key key = genrateSymmKeyFromEngine(engineId, keynum, "SM4");
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5PADDING", "SwxaJCE");
        // Any type other than 0 decrypts, so callers must pass 0 explicitly to encrypt.
        if (type == 0)
            cipher.init(Cipher.ENCRYPT_MODE, key);
        else
            cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(data);
    }


    /**
     * 获取加密引擎内部对称密钥
     */
    private Key genrateSymmKeyFromEngine(String engineId, final int keynum, String algo) throws Exception {

        Engine engine = engineService.getEngineById(engineId);
        if (engine == null) {
            throw new Exception("未找到配置的加密引擎项");
        }

        config(engine);

        KeyGenerator kg = KeyGenerator.getInstance(algo, "SwxaJCE");
        // Uses the same key-number shift as genInternalKey, so keynum 1 becomes 65536.
        kg.init(keynum << 16);
        return kg.generateKey();

    }
}
