/*
 * Row of sp_user with a login account's name, password digest, enable flag and contact details.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户
 */
@Data
@TableName("sp_user")
public class User {

    private String id;

    private String username;

    /**
     * SM3摘要的Base64
     */
    private String password;

    /**
     * 0为禁用
     */
    private Integer enableStatus;

    private String nickname;

    private String mail;

    private String avatar;

    private String phone;
}
