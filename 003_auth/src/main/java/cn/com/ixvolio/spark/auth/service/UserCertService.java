/*
 * CRUD service for UserCert records, with single-record lookups by certificate id and by user id.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.UserCert;

import com.baomidou.mybatisplus.extension.service.IService;

public interface UserCertService extends IService<UserCert> {


    UserCert getByCertId(String certId);

    UserCert getByUserId(String userId);
}
