package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.Cert;

import com.baomidou.mybatisplus.extension.service.IService;

public interface CertService extends IService<Cert> {
    /**
     * Looks up a certificate by the given sn value.
     */
    Cert getByCert(String sn);

    Cert getCommunicationCert();
}
