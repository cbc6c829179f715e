package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.AppAuditMapper;
import cn.com.ixvolio.spark.auth.entity.po.AppAudit;
import cn.com.ixvolio.spark.auth.service.AppAuditService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用审核Service实现
 */
@Service
public class AppAuditServiceImpl extends ServiceImpl<AppAuditMapper, AppAudit> implements AppAuditService {

}
