package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.Cert;

import com.baomidou.mybatisplus.extension.service.IService;

public interface CertService extends IService<Cert> {
    /**
     * Looks up a certificate by its Base64 certificate text.
     */
    Cert getByCert(String cert);

    Cert getCommunicationCert();
}
