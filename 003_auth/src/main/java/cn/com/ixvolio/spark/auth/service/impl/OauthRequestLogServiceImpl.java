/*
 * Records and looks up requests by their timestamp, nonce and access token. save stores one such
 * triple and getOne finds a row only when all three values match, which lets a caller tell whether
 * that exact combination was already recorded.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthRequestLogMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthRequestLog;
import cn.com.ixvolio.spark.auth.service.OauthRequestLogService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 请求记录 服务实现类
 * </p>
 */
@Service
public class OauthRequestLogServiceImpl extends ServiceImpl<OauthRequestLogMapper, OauthRequestLog> implements OauthRequestLogService {

    private static final Logger log = LoggerFactory.getLogger(OauthRequestLogServiceImpl.class);

    @Override
    public OauthRequestLog getOne(String ts, String nonce, String accessToken) {
        QueryWrapper<OauthRequestLog> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("ts",ts);
        queryWrapper.eq("nonce",nonce);
        queryWrapper.eq("access_token",accessToken);
        return getOne(queryWrapper);
    }

    @Override
    public void save(String ts, String nonce, String accessToken) {
        // The values are stored as given with no duplicate check here, so a repeated triple is
        // only caught if the caller asks getOne first.
        OauthRequestLog log=new OauthRequestLog();
        log.setTs(ts);
        log.setNonce(nonce);
        log.setAccessToken(accessToken);
        save(log);
    }
}
