/*
 * Holds shared failure results for the authorization flow, each pairing a string code with a
 * Chinese message; 1000x codes cover authorization codes, clients and users, and 2000x codes cover
 * tokens.
 */
package cn.com.ixvolio.spark.auth.contstants;

import cn.com.ixvolio.spark.common.entity.vo.Result;

public interface ErrorType{
    /**
     * Each constant is built once, when the interface is initialized.
     */
    Result<Object> INVALID_AUTHORIZE_CODE=Result.fail("10001","授权码错误");
    Result<Object> CLIENT_NOT_FOUND=Result.fail("10002","客户端不存在");
    Result<Object> INVALID_CLIENT_SECRET=Result.fail("10003","客户端秘钥错误");
    Result<Object> INVALID_REDIRECT_URI=Result.fail("10004","授权回调域错误");
    Result<Object> CLIENT_NOT_AVALIABLE=Result.fail("10005","您未开通该应用");
    Result<Object> USER_DISABLED=Result.fail("10007","用户已被禁用");
    Result<Object> INVALID_ACCESS_TOKEN=Result.fail("20000","access_token不存在或已过期");
    Result<Object> INVALID_REFRESH_TOKEN=Result.fail("20001","refresh_token不存在或已过期");
}
