/*
 * CRUD service over AppCheck rows whose getCheckList returns AppCertCheck entries, not AppCheck,
 * for an appId.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;
import cn.com.ixvolio.spark.auth.entity.po.AppCheck;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IAppCheckService extends IService<AppCheck> {
    List<AppCertCheck> getCheckList(String appId);
}
