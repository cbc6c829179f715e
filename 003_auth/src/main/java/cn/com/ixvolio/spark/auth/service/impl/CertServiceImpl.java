/*
 * Finds certificates either by their stored certificate text or through the system setting that
 * names the communication certificate.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.CertMapper;
import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.SysParam;
import cn.com.ixvolio.spark.auth.service.CertService;
import cn.com.ixvolio.spark.auth.service.SysParamService;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 证书服务类 服务实现类
 * </p>
 */
@Service
public class CertServiceImpl extends ServiceImpl<CertMapper, Cert> implements CertService {

    private static final Logger log = LoggerFactory.getLogger(CertServiceImpl.class);

    @Resource
    private SysParamService sysParamService;

    @Override
    public Cert getByCert(String crt) {
        QueryWrapper<Cert> queryWrapper = new QueryWrapper<>();
        // Matches the cert column exactly, so the caller must pass the text in the same form it
        // was stored.
        queryWrapper.eq("cert", crt);
        return this.baseMapper.selectOne(queryWrapper);
    }

    @Override
    public Cert getCommunicationCert() {
        // The setting with id cert_settings holds JSON whose certId field is the certificate's
        // primary key; for a value of {"certId":"c1"} the result is getById("c1"), or null when no
        // row has that id.
        SysParam sysParam = sysParamService.getById("cert_settings");
        String value = sysParam.getValue();
        JSONObject jsonObject = JSONObject.parseObject(value);
        String certId = jsonObject.getString("certId");
        return getById(certId);
    }
}
