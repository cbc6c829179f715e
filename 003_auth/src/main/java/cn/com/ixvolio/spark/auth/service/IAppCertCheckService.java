/*
 * AppCertCheck CRUD service plus checkOU, a yes/no test of a certificate subject for a client id.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IAppCertCheckService extends IService<AppCertCheck> {
    boolean checkOU(String subject,String clientId);
}
