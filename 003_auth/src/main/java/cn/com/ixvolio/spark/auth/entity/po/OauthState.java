/*
 * Row of sp_oauth_state, paired with a username; @TableId makes state, not an id column, the
 * primary key.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 单点登录state
 */
@Data
@TableName("sp_oauth_state")
public class OauthState {

    @TableId
    private String state;

    private String username;
}
