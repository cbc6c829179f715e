/*
 * Row of sp_sys_param: a parameter id with its value stored as JSON text.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 系统参数
 */
@Data
@TableName("sp_sys_param")
public class SysParam {

    private String id;

    /**
     * JSON
     */
    private String value;
}
