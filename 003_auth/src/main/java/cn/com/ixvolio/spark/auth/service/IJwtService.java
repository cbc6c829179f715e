package cn.com.ixvolio.spark.auth.service;

/**
 * Jwt服务接口
 */
public interface IJwtService {

    /**
     * Default lifetime in seconds: 3600 * 2 = 7200, that is two hours.
     */
    Long TOKEN_EXPIRE = 3600 * 2L;

    /**
     * 构建token
     *
     * @param text           签名原文
     * @param privateKey     私钥
     * @param certType       证书类型
     * @return
     */
    String createToken(String text, String privateKey, int certType) throws Exception ;

    /**
     * 解析token
     *
     * @param token        token
     * @param claim        取值的声明名
     * @param cert         验签证书
     * @return
     */
    String parseToken(String token,String claim,String cert) throws Exception;

}
