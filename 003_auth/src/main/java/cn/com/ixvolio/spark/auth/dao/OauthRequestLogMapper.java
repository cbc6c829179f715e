package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthRequestLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [请求日志 Mapper 接口]
 */
@Mapper
public interface OauthRequestLogMapper extends BaseMapper<OauthRequestLog> {

}
