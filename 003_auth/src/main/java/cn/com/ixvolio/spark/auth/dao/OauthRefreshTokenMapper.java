package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthRefreshToken;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [refreshToken Mapper 接口]
 */
@Mapper
public interface OauthRefreshTokenMapper extends BaseMapper<OauthRefreshToken> {

}
