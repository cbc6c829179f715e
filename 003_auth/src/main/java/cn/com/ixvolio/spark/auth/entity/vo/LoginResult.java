/*
 * Carries a login outcome: a success flag, an access token and a map of user attributes.
 */
package cn.com.ixvolio.spark.auth.entity.vo;

import java.util.Map;

import lombok.Data;

@Data
public class LoginResult{

    /**
     * 登陆是否成功
     */
    private boolean loginStatus;

    private String accessToken;

    private Map<String,Object> loginUser;
}
