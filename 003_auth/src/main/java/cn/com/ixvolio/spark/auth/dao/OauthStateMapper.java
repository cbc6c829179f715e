package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthState;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [oauth的state Mapper 接口]
 */
@Mapper
public interface OauthStateMapper extends BaseMapper<OauthState> {

}
