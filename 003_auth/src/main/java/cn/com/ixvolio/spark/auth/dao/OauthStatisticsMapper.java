package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OauthStatistics;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [访问统计记录 Mapper 接口]
 */
@Mapper
public interface OauthStatisticsMapper extends BaseMapper<OauthStatistics> {

}
