package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.SysParam;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 系统参数 服务类
 * </p>
 *
 */
public interface SysParamService extends IService<SysParam> {

    /**
     * 获取sm4密钥
     *
     * @return
     */
    String getSm4Secret();

    /**
     * 获取对称加密开关方式
     *
     * @return
     */
    Integer getSymmetryKeyType();

    /**
     * 获取对称密钥配置
     * @return
     */
    JSONObject getSymmetryKeySettings();

    /**
     * 获取安全通信证书信息
     * @return
     */
    Cert getCommunicateCert();
}
