/*
 * Row of sp_cert holding a certificate and its key; type decides whether privateKey is key
 * material or an engine reference.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 证书
 */
@Data
@TableName("sp_cert")
public class Cert {

    private String id;

    /**
     * Base64编码的DER证书
     */
    private String cert;

    /**
     * Base64编码的PKCS8私钥，type为4时为 引擎id,密钥编号,算法
     */
    private String privateKey;

    /**
     * 4为加密引擎内部密钥
     */
    private Integer type;
}
