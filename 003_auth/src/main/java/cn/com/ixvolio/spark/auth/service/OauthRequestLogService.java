package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthRequestLog;

import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthRequestLogService extends IService<OauthRequestLog> {

    /**
     * One request log entry is keyed by ts, nonce and access token together.
     */
    OauthRequestLog getOne(String ts, String nonce, String accessToken);

    /**
     * Overloads the inherited save with a three-field form.
     */
    void save(String ts, String nonce, String accessToken);
}
