package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.AppAudit;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 应用审核表 Mapper 接口
 * </p>
 */
@Mapper
public interface AppAuditMapper extends BaseMapper<AppAudit> {

}
