package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthCode;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [Oauth的code Mapper 接口]
 */
@Mapper
public interface OauthCodeMapper extends BaseMapper<OauthCode> {

}
