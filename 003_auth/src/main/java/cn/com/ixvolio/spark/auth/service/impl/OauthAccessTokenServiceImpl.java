/*
 * Stores and looks up issued OAuth access tokens. Tokens are matched on the token_value column for
 * lookup and removal and on username for per-user lookup; paging lists all tokens without
 * filtering.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthAccessTokenMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;
import cn.com.ixvolio.spark.auth.service.OauthAccessTokenService;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class OauthAccessTokenServiceImpl extends ServiceImpl<OauthAccessTokenMapper, OauthAccessToken> implements OauthAccessTokenService {

    @Override
    public IPage<OauthAccessToken> queryPages(PageRequest req) {
        // Page number and size come straight from the request; no condition or ordering is
        // applied.
        IPage<OauthAccessToken> page = new Page<>(req.getPage(), req.getPageSize());
        return page(page);
    }

    @Override
    public void removeByAccessToken(String accessToken) {
        UpdateWrapper<OauthAccessToken> updateWrapper=new UpdateWrapper<>();
        updateWrapper.eq("token_value",accessToken);
        // The update wrapper only supplies the WHERE condition, so every row whose token_value
        // equals the given token is deleted.
        remove(updateWrapper);
    }

    @Override
    public OauthAccessToken getByUsername(String username) {
        QueryWrapper<OauthAccessToken> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("username",username);
        // A user is expected to have at most one token row, since getOne returns a single record.
        return getOne(queryWrapper);
    }

    @Override
    public OauthAccessToken getByAccessToken(String accessToken) {
        QueryWrapper<OauthAccessToken> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("token_value",accessToken);
        return getOne(queryWrapper);
    }
}
