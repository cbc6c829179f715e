/*
 * Implements the server API by handing each call to one database-backed service, sometimes after
 * packing the arguments into a form or map. Client lookup converts an App into a Client, the log
 * and statistics calls build request objects, and checkState consumes a one-time state row. The
 * class holds no state of its own beyond the injected services and a logger.
 */
package cn.com.ixvolio.spark.auth.http;

import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.auth.entity.po.OauthState;
import cn.com.ixvolio.spark.auth.service.AppService;
import cn.com.ixvolio.spark.auth.service.IAppCertCheckService;
import cn.com.ixvolio.spark.auth.service.LogService;
import cn.com.ixvolio.spark.auth.service.OauthStateService;
import cn.com.ixvolio.spark.auth.service.OauthStatisticsService;
import cn.com.ixvolio.spark.auth.service.UserService;
import cn.com.ixvolio.spark.common.entity.form.ClientForm;
import cn.com.ixvolio.spark.common.entity.form.OperateForm;
import cn.com.ixvolio.spark.common.entity.vo.Client;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SparkDbService implements SparkServerApi{

    private static final Logger log = LoggerFactory.getLogger(SparkDbService.class);

    @Resource
    private LogService logService;

    @Resource
    private AppService appService;

    @Resource
    private UserService userService;

    @Resource
    private IAppCertCheckService appCertCheckService;

    @Resource
    private OauthStateService oauthStateService;

    @Resource
    private OauthStatisticsService oauthStatisticsService;

    @Override
    public Client getClient(String clientId) {
        // Returns null when no app has this id; otherwise it copies the secret, status and
        // redirect URL and keeps the caller's clientId as given.
        App app = appService.getByAppId(clientId);
        if(app != null){
            Client client = new Client();
            client.setClientId(clientId);
            client.setClientSecret(app.getAppSecret());
            client.setStatus(app.getStatus());
            client.setRedirectUrl(app.getRedirectUrl());
            return client;
        }
        return null;
    }

    @Override
    public Client getClient(String clientId, String username) {
        // Wraps both arguments in a ClientForm, and the app service does the lookup from it.
        ClientForm clientForm = new ClientForm();
        clientForm.setClientId(clientId);
        clientForm.setUsername(username);
        return appService.getClient(clientForm);
    }

    @Override
    public UserDetailVO getUserByCert(String cert) {
        return userService.getUserByCert(cert);
    }

    @Override
    public UserDetailVO getUserByUsername(String username) {
        return userService.getUserByUsername(username);
    }

    @Override
    public void recordLog(String operation,String field, Integer type, String target, String userName) throws InvocationTargetException, IllegalAccessException {
        // Maps each argument onto the form; userName becomes operateBy, and the interface's
        // operateType arrives here as type.
        OperateForm operateForm = new OperateForm();
        operateForm.setOperation(operation);
        operateForm.setTarget(target);
        operateForm.setField(field);
        operateForm.setType(type);
        operateForm.setOperateBy(userName);
        logService.insertByAuthParam(operateForm);
    }

    @Override
    public Map<String, String> getUserProfile(String username, String scope, HttpServletResponse response) {
        return userService.getUserInfo(username, scope, response);
    }

    @Override
    public boolean checkOU(String subject, String clientId) {
        return appCertCheckService.checkOU(subject, clientId);
    }

    @Override
    public void saveStatistics(String action, String username, String clientId) {
        // The service receives only this map, so these three key names are the contract with it;
        // the interface calls the first argument type.
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("username", username);
        params.put("clientId", clientId);
        oauthStatisticsService.saveStatistics(params);
    }

    @Override
    public String checkState(String state) {
        // The finally removes the state on every path, including when no row exists or the lookup
        // throws, so a given state can answer at most once.
        try{
            OauthState oauthState = oauthStateService.getById(state);
            // A state that is unknown or was already consumed yields null; otherwise the caller
            // gets the username stored with it.
            if(oauthState == null){
                return null;
            }
            return oauthState.getUsername();
        }finally {
            // state 只能使用一次，查询后即删除
            oauthStateService.removeById(state);
        }
    }
}
