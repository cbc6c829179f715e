/*
 * MyBatis-Plus service for stored access tokens. It can look one up by username or by token value,
 * page through them with a PageRequest, and delete one by its token value.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthAccessTokenService  extends IService<OauthAccessToken> {

    OauthAccessToken getByUsername(String username);

    IPage<OauthAccessToken> queryPages(PageRequest pageRequest);

    OauthAccessToken getByAccessToken(String accessToken);

    void removeByAccessToken(String accessToken);
}
