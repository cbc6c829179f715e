/*
 * After an access-token request completes, records a usage statistic through the user service when
 * the handler marked the request successful. It uses the username and clientId request attributes
 * for this.
 */
package cn.com.ixvolio.spark.auth.config;

import cn.com.ixvolio.spark.auth.http.SparkServerApi;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

public class StatisticsInterceptor implements HandlerInterceptor {

    @Resource
    private SparkServerApi sparkDbService;

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        try {
            // String.valueOf turns a missing attribute into the text null, so only a status
            // attribute equal to success triggers recording, and missing username or clientId
            // values are sent as null.
            String status = String.valueOf(request.getAttribute("status"));
            if (StringUtils.equals(status, "success")) {
                String action = String.valueOf(request.getRequestURI());
                String username = String.valueOf(request.getAttribute("username"));
                String clientId = String.valueOf(request.getAttribute("clientId"));
                sparkDbService.saveStatistics(action, username, clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
