/*
 * Row of sp_engine with the address, port, password and timeout used to reach an encryption
 * engine.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 加密引擎
 */
@Data
@TableName("sp_engine")
public class Engine {

    private String id;

    /**
     * 1为本地配置
     */
    private Integer type;

    private String address;

    private Integer port;

    private String password;

    private Integer timeout;
}
