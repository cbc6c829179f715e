/*
 * Reads system settings that are stored as JSON text in parameter rows with fixed ids. Each
 * symmetric-key getter reloads and reparses the symmetry_key_settings row. getCommunicateCert
 * follows the certId in cert_settings to a Cert through CertService.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.SysParamMapper;
import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.SysParam;
import cn.com.ixvolio.spark.auth.service.CertService;
import cn.com.ixvolio.spark.auth.service.SysParamService;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class SysParamServiceImpl extends ServiceImpl<SysParamMapper, SysParam> implements SysParamService {


    @Resource
    private CertService certService;

    @Override
    public JSONObject getSymmetryKeySettings() {
        SysParam sysParam = this.getById("symmetry_key_settings");
        String value = sysParam.getValue();
        return JSONObject.parseObject(value);
    }

    @Override
    public String getSm4Secret() {
        JSONObject jo = getSymmetryKeySettings();
        // Returns the key field as text; in the engine-backed mode, TokenServiceImpl reads this
        // same field as an object holding engineId and keyNum.
        return jo.getString("key");
    }

    @Override
    public Integer getSymmetryKeyType() {
        JSONObject jo = this.getSymmetryKeySettings();
        // The type selects the encryption mode: TokenServiceImpl uses the software secret for 1
        // and the engine for any other value.
        return jo.getInteger("type");
    }

    @Override
    public Cert getCommunicateCert() {
        SysParam sysParam = this.getById("cert_settings");
        String value = sysParam.getValue();
        JSONObject jsonObject = JSONObject.parseObject(value);
        String certId = jsonObject.getString("certId");
        return certService.getById(certId);
    }
}
