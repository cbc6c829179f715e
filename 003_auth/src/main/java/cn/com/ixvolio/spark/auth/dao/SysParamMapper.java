package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.SysParam;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 系统参数表 Mapper 接口
 * </p>
 */
@Mapper
public interface SysParamMapper extends BaseMapper<SysParam> {

}
