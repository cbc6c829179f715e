/*
 * Exposes the /oauth endpoints and hands every call except the challenge code straight to
 * OauthService, adding no logic of its own. The flow runs from the login page and doLogin through
 * authorize, then code or refuse, then access_token and refresh_token. After that, check_token,
 * sso, logout and user/profile serve later calls. Handlers marked @ResponseBody write data to the
 * body, while the rest return a view name, ModelAndView or RedirectView. Login, doLogin,
 * authorize, code and user/profile all receive the caller's HttpSession, which links those
 * requests.
 */
package cn.com.ixvolio.spark.auth.rest;

import cn.com.ixvolio.spark.auth.service.OauthService;
import cn.com.ixvolio.spark.common.entity.vo.Result;
import cn.com.ixvolio.spark.common.utils.RandomUtil;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * OAuth协议相关实现
 */
@Controller
@RequestMapping("/oauth")
public class OauthController {
  /**
   * Injected by the container; every handler except getRandomCode depends on it.
   */
  @Resource
  private OauthService oauthService;


  /**
   * 获取随机验证码
   * @return
   */
  @GetMapping("/challengeCode")
  @ResponseBody
  public Result<Object> getRandomCode() {
    // The value is produced here instead of in OauthService and wrapped in Result.success, with no
    // failure branch.
    return Result.success(RandomUtil.getCode32());
  }

  /**
   * 登录页
   * @param session
   * @param client_id
   * @param response_type
   * @param redirect_uri
   * @param scope
   * @param state
   * @param error
   * @return
   */
  @GetMapping("/login.html")
  public ModelAndView login(HttpSession session,String client_id, String response_type, String redirect_uri, String scope, String state, String error) {
   // Parameters without annotations bind from query parameters of the same name and are null when
   // absent; handling null is left to the service.
   return oauthService.login(session, client_id, response_type, redirect_uri, scope, state, error);
  }

  /**
   * 登录
   * @param session
   * @param request
   * @return
   */
  @PostMapping("/doLogin")
  public RedirectView doLogin(HttpSession session, HttpServletRequest request) {
    return oauthService.doLogin(session, request);
  }


  /**
   * 第一步，应用跳转到认证授权页面进行认证，认证通过后进入授权页面进行授权
   */
  @GetMapping("authorize")
  public String authorize(Model model, HttpSession session, HttpServletRequest request, String client_id, String response_type, String redirect_uri, String scope, String state) {
   // The returned String is resolved by Spring MVC as a view name chosen by the service.
   return oauthService.authorize(model, session, request, client_id, response_type, redirect_uri, scope, state);
  }

  /**
   * 第二步骤，授权成功后生成授权码code
   */
  @GetMapping("code")
  public RedirectView getAuthorizationCode(HttpSession session, HttpServletRequest request, String client_id, String response_type, String state, String error) {
    return oauthService.getAuthorizationCode(session, request, client_id, response_type, state, error);
  }

  /**
   * 第二步骤，授权拒绝,跳转到redirect_uri，拒绝信息
   */
  @GetMapping("refuse")
  public RedirectView refuseAuthorize(String error, String error_description, String redirect_uri) {
    // Needs no session or request: the error fields and the target address come only from query
    // parameters.
    return oauthService.refuseAuthorize(error, error_description, redirect_uri);

  }

  /**
   * 第三步，得到授权码CODE，请求access_token
   *
   * @param request
   * @return
   */
  @PostMapping("access_token")
  @ResponseBody
  public Map<String, Object> getAccessToken(HttpServletRequest request, HttpServletResponse response) {
    // The raw request and response are passed through, so the service reads the grant parameters
    // itself and may set status or headers.
    return oauthService.getAccessToken(request, response);
  }

  /**
   * 第四步，获取新的access_token
   *
   * @param request
   * @return
   */
  @PostMapping("refresh_token")
  @ResponseBody
  public Map<String, Object> refreshToken(HttpServletRequest request, HttpServletResponse response) {
    return oauthService.refreshToken(request, response);
  }

  /**
   * client为空时，提示错误
   *
   * @param clientId
   * @return
   */
  @GetMapping("clientNull")
  public ModelAndView clientNull(String clientId) {
    return oauthService.clientNull(clientId);
  }


  /**
   * 认证服务器暴露给资源服务，做强交验使用
   *
   * @param token
   * @return
   */
  @PostMapping(value = "check_token")
  @ResponseBody
  public Map<String, Object> checkToken(@RequestHeader("Authorization") String token) {
    // The Authorization header is required, so without it Spring rejects the request before this
    // runs. The full header value, including any scheme prefix, is passed on unchanged.
    return oauthService.checkToken(token);
  }

  @GetMapping(value = {"sso"})
  @ResponseBody
  public Result<Object> sso(String username, HttpServletRequest request) {
    return oauthService.sso(username, request);
  }

  /**
   * 用户注销
   */
  @PostMapping(value = {"logout"})
  @ResponseBody
  public Result<Object> logout(HttpServletRequest request) throws Exception {
    // Any exception from the service propagates to Spring's exception handling rather than being
    // wrapped in a Result.
    return oauthService.logout(request);
  }

  /**
   * 获取用户信息
   *
   * @param session
   * @return
   */
  @GetMapping(value = {"user/profile"})
  @ResponseBody
  public Map<String, String> getProfile(HttpSession session, HttpServletResponse response) {
    return oauthService.getProfile(session, response);
  }


}
