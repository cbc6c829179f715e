package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.OperationLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 操作日志统计表 Mapper 接口
 * </p>
 */
@Mapper
public interface OperationLogMapper extends BaseMapper<OperationLog> {

    /**
     * Declared again without a mapping annotation; MyBatis-Plus still injects its insert statement.
     */
    @Override
    int insert(OperationLog operationLog);
}
