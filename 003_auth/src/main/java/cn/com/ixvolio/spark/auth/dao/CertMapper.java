package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.Cert;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 证书表 Mapper 接口
 * </p>
 */
@Mapper
public interface CertMapper extends BaseMapper<Cert> {

}
