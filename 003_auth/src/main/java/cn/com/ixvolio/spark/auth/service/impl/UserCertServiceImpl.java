/*
 * Looks up the binding between a user and a certificate from either side of the link.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.UserCertMapper;
import cn.com.ixvolio.spark.auth.entity.po.UserCert;
import cn.com.ixvolio.spark.auth.service.UserCertService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class UserCertServiceImpl extends ServiceImpl<UserCertMapper, UserCert> implements UserCertService {

    @Override
    public UserCert getByCertId(String certId) {
        // Both lookups return null when no binding matches; MyBatis-Plus getOne and selectOne
        // raise an error when more than one row matches.
        QueryWrapper<UserCert> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("cert_id", certId);
        return this.getOne(queryWrapper);
    }

    @Override
    public UserCert getByUserId(String id) {
        QueryWrapper<UserCert> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", id);
        return this.baseMapper.selectOne(queryWrapper);
    }
}
