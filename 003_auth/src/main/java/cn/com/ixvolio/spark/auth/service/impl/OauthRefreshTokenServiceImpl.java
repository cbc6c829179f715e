/*
 * Stores and looks up OAuth refresh tokens, by the token value or by the client and user pair, and
 * pages through all of them without filtering.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthRefreshTokenMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthRefreshToken;
import cn.com.ixvolio.spark.auth.service.OauthRefreshTokenService;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class OauthRefreshTokenServiceImpl extends ServiceImpl<OauthRefreshTokenMapper, OauthRefreshToken> implements OauthRefreshTokenService {

    @Override
    public IPage<OauthRefreshToken> queryPages(PageRequest req) {
        IPage<OauthRefreshToken> page = new Page<>(req.getPage(), req.getPageSize());
        return page(page);
    }

    @Override
    public OauthRefreshToken getByUsername(String clientId,String username) {
        QueryWrapper<OauthRefreshToken> queryWrapper=new QueryWrapper<>();
        // Despite the method name, both client_id and username must match, so a user's refresh
        // token is looked up per client.
        queryWrapper.eq("client_id",clientId);
        queryWrapper.eq("username",username);
        return getOne(queryWrapper);
    }

    @Override
    public OauthRefreshToken getByRefreshToken(String refreshToken) {
        QueryWrapper<OauthRefreshToken> queryWrapper=new QueryWrapper<>();
        // Looks up by the refresh_token column and returns null when no row matches.
        queryWrapper.eq("refresh_token",refreshToken);
        return getOne(queryWrapper);
    }
}
