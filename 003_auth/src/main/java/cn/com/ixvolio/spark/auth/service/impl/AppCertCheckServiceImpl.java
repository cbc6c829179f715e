/*
 * Decides whether a client certificate's subject satisfies the certificate check rules of an
 * application. checkOU resolves the client id to an App, takes the app's internal id, fetches that
 * app's rules through IAppCheckService and runs the comparison, logging the outcome. The
 * comparison splits the subject and each rule's checks on commas and requires every subject item
 * to appear in every rule.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.AppCertCheckMapper;
import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;
import cn.com.ixvolio.spark.auth.service.AppService;
import cn.com.ixvolio.spark.auth.service.IAppCertCheckService;
import cn.com.ixvolio.spark.auth.service.IAppCheckService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class AppCertCheckServiceImpl extends ServiceImpl<AppCertCheckMapper, AppCertCheck> implements IAppCertCheckService {

    private static final Logger log = LoggerFactory.getLogger(AppCertCheckServiceImpl.class);

    @Resource
    private IAppCheckService appCheckService;

    @Resource
    private AppService appService;

    @Override
    public boolean checkOU(String subject, String clientId) {
        App app = appService.getByAppId(clientId);
        boolean check=check(subject,app.getId());
        log.info("checkOU - {}", check);
        return check;
    }

    /**
     * Loads the rules for the internal application id and delegates to the list-based check.
     */
    public boolean check(String certSubject,String appId){
        List<AppCertCheck> certChecks=getCheckList(appId);
        return check(certSubject,certChecks);
    }

    /**
     * 证书主题的每一项都必须出现在每条校验规则中
     */
    public boolean check(String certSubject,List<AppCertCheck> certChecks){
        // With no subject or no rules there is nothing to compare against, so the check passes.
        if(StringUtils.isEmpty(certSubject)||CollectionUtils.isEmpty(certChecks)){
            return true;
        }
        // Items are split on bare commas and not trimmed, so "CN=a, OU=b" yields " OU=b" with a
        // leading space, which only matches a rule item written the same way. Example: subject
        // "CN=a,OU=b" passes rule "CN=a,OU=b,O=c" but fails rule "OU=b", since CN=a is missing
        // from it.
        List<String> subjectList=Arrays.asList(certSubject.split(","));
        for (AppCertCheck certCheck:certChecks){
            List<String> checkList=Arrays.asList(certCheck.getChecks().split(","));
            for (String subject:subjectList){
                if (!checkList.contains(subject)){
                    return false;
                }
            }
        }
        return true;
    }

    public List<AppCertCheck> getCheckList(String appid){
        return appCheckService.getCheckList(appid);
    }
}
