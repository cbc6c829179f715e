/*
 * Defines the contract behind OauthController. Each method serves one /oauth endpoint and returns
 * whatever that endpoint sends back, whether a redirect, a view, a JSON map or a Result.
 * Implementations get the raw session, request and response, and are left to read parameters, keep
 * session state and set headers themselves.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.common.entity.vo.Result;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.ui.Model;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public interface OauthService {

    RedirectView getAuthorizationCode(HttpSession session, HttpServletRequest request, String client_id, String response_type, String state, String error);

    ModelAndView clientNull(String client_id);

    /**
     * Returns a Spring MVC view name, so the implementation picks the page to render.
     */
    String authorize(Model model, HttpSession session, HttpServletRequest request, String client_id, String response_type, String redirect_uri, String scope, String state);

    Map<String, Object> getAccessToken(HttpServletRequest request, HttpServletResponse response);

    /**
     * Receives the whole Authorization header value exactly as the client sent it.
     */
    Map<String, Object> checkToken(String token);

    Result<Object> sso(String username, HttpServletRequest request);

    Result<Object> logout(HttpServletRequest request) throws Exception;

    Map<String, String> getProfile(HttpSession session, HttpServletResponse response);

    ModelAndView login(HttpSession session, String client_id, String response_type, String redirect_uri, String scope, String state, String error);

    RedirectView doLogin(HttpSession session, HttpServletRequest request);

    Map<String, Object> refreshToken(HttpServletRequest request, HttpServletResponse response);

    RedirectView refuseAuthorize(String error, String error_description, String redirect_uri);
}
