package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.Engine;

import java.security.KeyPair;

/**
 * 加密机服务接口
 */
public interface ISansecService {

    /**
     * 配置加密机，获取加密机句柄
     *
     * @param engineType    加密机类型
     * @param ip            加密机IP
     * @param port          加密机端口
     * @param passphrase    口令
     * @param timeout       加密机超时时间
     * @param poolSize      连接池大小
     * @param logLevel      日志级别
     */
    void config(int engineType, String ip, int port, String passphrase, int timeout, int poolSize, int logLevel);

    /**
     * Same configuration taken from an Engine record instead of separate arguments.
     */
    void config(Engine engine);

    /**
     * 生成密钥对
     *
     * @param engineId 加密机id
     * @param keyNum   密钥索引
     * @param alg      密钥算法类型
     * @return RSA SM2密钥对
     * @throws Exception
     */
    KeyPair genrateKeyPairFromEngine(String engineId,int keyNum,String alg) throws Exception;

    /**
     * sm2 签名
     *
     * @param data     待签名的数据
     * @param engineId 加密机id
     * @param keyNum   密钥索引
     * @param alg      密钥算法
     * @return 签名后的数据
     */
    byte[] sign(byte[] data, String engineId, int keyNum, String alg) throws Exception;

    /**
     * sm4 加密解密
     *
     * @param engineId : 加密机id
     * @param keyNum   : 密钥索引
     * @param data : 数据
     * @param mode  加密或解密模式
     * @return
     */
    byte[] sm4(String engineId, int keyNum, byte[] data, int mode) throws Exception;
}
