package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [access token Mapper 接口]
 */
@Mapper
public interface OauthAccessTokenMapper extends BaseMapper<OauthAccessToken> {

}
