/*
 * MyBatis-Plus service for App records, adding a lookup by appId and a Client built from a
 * ClientForm.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.common.entity.form.ClientForm;
import cn.com.ixvolio.spark.common.entity.vo.Client;

import com.baomidou.mybatisplus.extension.service.IService;

public interface AppService  extends IService<App> {

    App getByAppId(String appId);

    Client getClient(ClientForm clientForm);
}
