/*
 * Guards the authorize and code endpoints with a session login. A request that carries a state the
 * user service resolves to a username is logged in on the spot. Otherwise a request with no
 * session user is redirected to the login page, and the redirect keeps its OAuth parameters so the
 * flow can resume.
 */
package cn.com.ixvolio.spark.auth.config;

import cn.com.ixvolio.spark.auth.http.SparkServerApi;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.util.UriComponentsBuilder;

public class CheckLoginInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(CheckLoginInterceptor.class);

    @Resource
    private SparkServerApi sparkDbService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String requestURI = request.getRequestURI();
        log.info("preHandle - {}", requestURI);

        String state = request.getParameter("state");
        // A state that maps to a username overrides any current session user and lets the request
        // through. An unknown state falls through to the normal session check.
        if (StringUtils.isNotEmpty(state)) {
            String username = sparkDbService.checkState(state);
            if (StringUtils.isNotEmpty(username)) {
                request.getSession().setAttribute("user", username);
                return true;
            }
        }

        if (request.getSession().getAttribute("user") == null) {
            String client_id = request.getParameter("client_id");
            String response_type = request.getParameter("response_type");
            String redirect_uri = request.getParameter("redirect_uri");
            String scope = request.getParameter("scope");
            // Rebuilds the login URL with client_id, response_type, redirect_uri, scope and state
            // copied from the request and encoded. Returning false stops the handler after the
            // redirect.
            String redirect = UriComponentsBuilder.fromPath("/spark2-auth/oauth/login.html").queryParam("client_id", client_id)
                    .queryParam("response_type", response_type).queryParam("redirect_uri", redirect_uri)
                    .queryParam("scope", scope).queryParam("state", state).build().encode().toUriString();
            response.sendRedirect(redirect);
            return false;
        }
        return true;
    }

}
