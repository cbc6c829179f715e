package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.Engine;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 引擎表 Mapper 接口
 * </p>
 */
@Mapper
public interface EngineMapper extends BaseMapper<Engine> {

}
