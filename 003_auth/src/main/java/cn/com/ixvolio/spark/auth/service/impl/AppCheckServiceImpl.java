/*
 * Supplies the certificate check rules for an application by passing the id straight to the
 * mapper's selectAppCertCheck query; every other operation comes from the MyBatis-Plus base
 * service.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.AppCheckMapper;
import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;
import cn.com.ixvolio.spark.auth.entity.po.AppCheck;
import cn.com.ixvolio.spark.auth.service.IAppCheckService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AppCheckServiceImpl extends ServiceImpl<AppCheckMapper, AppCheck> implements IAppCheckService {

    @Override
    public List<AppCertCheck> getCheckList(String id) {
        return baseMapper.selectAppCertCheck(id);
    }
}
