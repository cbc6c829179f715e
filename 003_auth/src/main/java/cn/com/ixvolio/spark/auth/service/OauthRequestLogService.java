package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthRequestLog;

import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthRequestLogService extends IService<OauthRequestLog> {

    /**
     * One request log entry is keyed by client, user and IP together.
     */
    OauthRequestLog getOne(String clientId, String username, String ip);

    /**
     * Overloads the inherited save with a three-field form.
     */
    void save(String clientId, String username, String ip);
}
