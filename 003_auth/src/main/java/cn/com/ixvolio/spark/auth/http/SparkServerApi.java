package cn.com.ixvolio.spark.auth.http;

import cn.com.ixvolio.spark.common.entity.vo.Client;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Data source the OAuth flow uses for clients, users, logs and statistics.
 */
public interface SparkServerApi {

    /**
     * 获取客户端信息
     * @param clientId
     * @return
     */
    Client getClient(String clientId);

    /**
     *
     * @param clientId
     * @param username
     * @return
     */
    Client getClient(String clientId, String username);

    /**
     * 获取用户信息
     * @param cert
     * @return
     */
    UserDetailVO getUserByCert(String cert);

    /**
     *
     * @param username
     * @return
     */
    UserDetailVO getUserByUsername(String username);

    /**
     * 记录日志
     * @param operation
     * @param field
     * @param operateType
     * @param target
     * @param operateUser
     */
    void recordLog(String operation, String field, Integer operateType, String target, String operateUser) throws JsonProcessingException, InvocationTargetException, IllegalAccessException;


    /**
     * Returns the profile fields allowed by scope; the response is passed so the implementation
     * can write to it.
     */
    Map<String, String> getUserProfile(String username, String scope, HttpServletResponse response);

    /**
     * 根据dn和clientId校验ou
     * @param dn
     * @param clientId
     * @return
     */
    boolean checkOU(String dn, String clientId);

    /**
     * 记录访问统计
     * @param type        类型
     * @param username    用户名
     * @param clientId    clientId
     */
    void saveStatistics(String type, String username, String clientId);

    /**
     * 校验state是否存在
     * @param state
     * @return 用户名
     */
    String checkState(String state);
}
