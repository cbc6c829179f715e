package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.User;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 用户 服务类
 * </p>
 *
 */
public interface UserService extends IService<User> {
    /**
     * 根据用户名称查找用户
     * @param username
     * @return
     */
    User getByUsername(String username);

    /**
     * 根据证书找到用户信息，包含角色信息
     * @param cert
     * @return
     */
    UserDetailVO getUserByCert(String cert);

    /**
     * 根据用户名获取用户信息
     * @param username 用户名
     * @return 用户信息
     */
    UserDetailVO getUserByUsername(String username);

    /**
     * Takes the response too, so the lookup can write headers or status while reading user info by
     * username and scope.
     */
    Map<String, String> getUserInfo(String username, String scope, HttpServletResponse response);
}
