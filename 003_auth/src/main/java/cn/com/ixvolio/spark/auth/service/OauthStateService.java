/*
 * Generic MyBatis-Plus CRUD service for OauthState records, with no added methods.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthState;

import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthStateService extends IService<OauthState> {
}
