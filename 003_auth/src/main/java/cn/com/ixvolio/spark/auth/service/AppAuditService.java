/*
 * Generic MyBatis-Plus CRUD service for AppAudit records, adding no methods of its own.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.AppAudit;

import com.baomidou.mybatisplus.extension.service.IService;

public interface AppAuditService extends IService<AppAudit> {

}
