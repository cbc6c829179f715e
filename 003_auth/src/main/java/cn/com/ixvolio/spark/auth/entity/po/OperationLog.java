/*
 * Row of sp_operation_log for one operation: what was done to which target and field, its result
 * and message, the caller's ip, who did it and when.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 操作日志
 */
@Data
@TableName("sp_operation_log")
public class OperationLog {

    private String id;

    private String operation;

    private String field;

    private Integer type;

    private String target;

    private String result;

    private String ip;

    private String msg;

    private LocalDateTime logTime;

    private String operateBy;

    private String operateByName;
}
