/*
 * Provides only the generic MyBatis-Plus create, read, update and delete operations for OAuth
 * state records, adding no methods of its own.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthStateMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthState;
import cn.com.ixvolio.spark.auth.service.OauthStateService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class OauthStateServiceImpl extends ServiceImpl<OauthStateMapper, OauthState> implements OauthStateService {

}
