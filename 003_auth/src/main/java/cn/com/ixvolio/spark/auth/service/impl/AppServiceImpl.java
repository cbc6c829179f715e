/*
 * Looks up registered applications and builds the client description used by the auth flow.
 * getClient finds the App whose app_id column equals the client id, then requires an audit record
 * linking that app and the named user with status 1 before copying the app's secret, name, URLs
 * and icon into a Client. A missing app, a missing audit or any other status yields null.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.AppMapper;
import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.auth.entity.po.AppAudit;
import cn.com.ixvolio.spark.auth.service.AppAuditService;
import cn.com.ixvolio.spark.auth.service.AppService;
import cn.com.ixvolio.spark.auth.service.UserService;
import cn.com.ixvolio.spark.common.entity.form.ClientForm;
import cn.com.ixvolio.spark.common.entity.vo.Client;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AppServiceImpl extends ServiceImpl<AppMapper, App> implements AppService {

    @Resource
    private UserService userService;

    @Resource
    private AppAuditService appAuditService;

    @Override
    public App getByAppId(String clientId) {
        // The app_id column of the app table holds the external client id, not the row's own id.
        QueryWrapper<App> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("app_id",clientId);
        return getOne(queryWrapper);
    }

    @Override
    public Client getClient(ClientForm form) {
        String clientId=form.getClientId();
        String username = form.getUsername();
        QueryWrapper<App> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("app_id",clientId);
        App app=getOne(queryWrapper);
        return getClient(clientId, username, app);
    }

    private Client getClient(String clientId, String username, App app) {

        if (app != null) {
            // The audit table is keyed by the app's internal id and the user's id, so the username
            // is first resolved to a user id.
            String userId=userService.getByUsername(username).getId();
            QueryWrapper<AppAudit> queryWrapper1=new QueryWrapper<>();
            queryWrapper1.eq("app_id",app.getId());
            queryWrapper1.eq("user_id",userId);
            AppAudit appAudit=appAuditService.getOne(queryWrapper1);
            if(appAudit==null){
                return null;
            }
            // Only status 1 produces a Client; an audit row with any other status falls through to
            // null just like a missing one.
            if(appAudit.getStatus()==1){
                Client client = new Client();
                client.setClientId(clientId);
                client.setClientSecret(app.getAppSecret());
                client.setClientName(app.getName());
                client.setRedirectUrl(app.getRedirectUrl());
                client.setUrl(app.getUrl());
                client.setIcon(app.getIcon());
                return client;
            }
        }
        return null;
    }
}
