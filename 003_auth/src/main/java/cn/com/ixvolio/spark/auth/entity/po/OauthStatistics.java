/*
 * Row of sp_oauth_statistics: an access count for a client, user and action on one day, with year,
 * month and day stored as separate numbers.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 访问统计
 */
@Data
@TableName("sp_oauth_statistics")
public class OauthStatistics {

    private String id;

    private String clientId;

    private String userId;

    private String action;

    private Integer year;

    private Integer month;

    private Integer day;

    private Integer accessCount;
}
