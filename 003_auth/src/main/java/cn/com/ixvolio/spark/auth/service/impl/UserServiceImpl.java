/*
 * Resolves users by username or by certificate and assembles their details. getUserByCert walks
 * from the certificate text to the Cert record, then to the UserCert binding, then to the User.
 * getUserInfo goes the other way, from a username to the user and, when a binding exists, to the
 * certificate text.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.UserMapper;
import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.User;
import cn.com.ixvolio.spark.auth.entity.po.UserCert;
import cn.com.ixvolio.spark.auth.service.CertService;
import cn.com.ixvolio.spark.auth.service.UserCertService;
import cn.com.ixvolio.spark.auth.service.UserService;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;
import cn.com.ixvolio.spark.common.exception.ServiceException;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

    @Resource
    private CertService certService;
    @Resource
    private UserCertService userCertService;

    @Override
    public User getByUsername(String username) {
        QueryWrapper<User> queryWrapper = new QueryWrapper<User>().eq("username", username);
        return this.getOne(queryWrapper);
    }

    @Override
    public UserDetailVO getUserByCert(String cert) {
        Cert byCert = certService.getByCert(cert);
        if (byCert == null) {
            // A missing certificate and a certificate with no bound user raise ServiceExceptions
            // with different messages.
            throw new ServiceException("证书不存在");
        }

        UserCert uc = userCertService.getByCertId(byCert.getId());
        if (uc == null) {
            throw new ServiceException("证书未绑定用户");
        }

        String userId = uc.getUserId();
        User user = this.baseMapper.selectById(userId);
        // Only the username and enable status are copied; the password is left unset, unlike in
        // getUserByUsername.
        UserDetailVO vo = new UserDetailVO();
        vo.setUsername(user.getUsername());
        vo.setEnableStatus(user.getEnableStatus());
        return vo;
    }

    @Override
    public UserDetailVO getUserByUsername(String username) {
        User user = getByUsername(username);
        if (user != null) {
            // Returns null for an unknown username instead of throwing.
            return new UserDetailVO(username, user.getPassword(), user.getEnableStatus());
        }
        return null;
    }

    @Override
    public Map<String, String> getUserInfo(String username, String scope, HttpServletResponse response) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        User user = getByUsername(username);
        // openId exposes the user's database id.
        map.put("openId", user.getId());
        map.put("nickname", user.getNickname());
        map.put("email", user.getMail());
        map.put("avatar", user.getAvatar());
        map.put("phone", user.getPhone());

        UserCert uc = userCertService.getByUserId(user.getId());
        // The cert entry is added only when both the binding and the certificate record exist, so
        // callers must allow for it to be absent.
        if (uc != null) {
            String certId = uc.getCertId();
            Cert cert = certService.getById(certId);
            if (cert != null) {
                String text = cert.getCert();
                map.put("cert", text);
            }
        }
        return map;
    }
}
