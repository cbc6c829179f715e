package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.App;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [应用表 Mapper 接口]
 */
@Mapper
public interface AppMapper extends BaseMapper<App> {

}
