package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * [应用证书校验 Mapper 接口]
 */
@Mapper
public interface AppCertCheckMapper extends BaseMapper<AppCertCheck> {

}
