package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.UserCert;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户与证书绑定表 Mapper 接口
 * </p>
 */
@Mapper
public interface UserCertMapper extends BaseMapper<UserCert> {

}
