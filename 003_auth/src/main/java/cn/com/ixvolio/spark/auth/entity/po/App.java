/*
 * Row of sp_app mapped by MyBatis-Plus; Lombok @Data generates the accessors, equals, hashCode and
 * toString. id is the key other tables reference.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 应用
 */
@Data
@TableName("sp_app")
public class App {

    private String id;

    /**
     * OAuth client_id
     */
    private String appId;

    private String appSecret;

    private String name;

    /**
     * 0为下线
     */
    private Integer status;

    private String redirectUrl;

    private String url;

    private String icon;
}
