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
     * @param userId         用户编号
     * @param userType       用户类型
     * @param expireSeconds  过期时间，单位 秒
     * @return
     */
    String createToken(String userId, String userType, int expireSeconds) throws Exception ;

    /**
     * 解析token
     *
     * @param token        token
     * @param secret       密钥
     * @param userId       用户编号
     * @return
     */
    String parseToken(String token,String secret,String userId) throws Exception;

}
