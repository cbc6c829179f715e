/*
 * Authenticates requests to the protected OAuth endpoints by turning the Authorization header into
 * a stored access token and admitting the request only when every check passes. The header scheme
 * is checked first. The token is then decrypted either with a configured SM4 secret or through the
 * sansec service, depending on the symmetric key type, and the resulting JWT is parsed against the
 * communication certificate to yield the stored token value. That value must match a saved access
 * token of the same type, and MAC tokens are further checked for replay and signature. On success
 * the username and scope go into the session, while each rejection branch writes an error response
 * and returns false.
 */
package cn.com.ixvolio.spark.auth.config;

import cn.com.ixvolio.spark.auth.contstants.ErrorType;
import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;
import cn.com.ixvolio.spark.auth.entity.po.OauthRequestLog;
import cn.com.ixvolio.spark.auth.http.SparkServerApi;
import cn.com.ixvolio.spark.auth.service.AppService;
import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.auth.service.OauthAccessTokenService;
import cn.com.ixvolio.spark.auth.service.OauthRequestLogService;
import cn.com.ixvolio.spark.auth.service.SysParamService;
import cn.com.ixvolio.spark.auth.service.impl.JwtService;
import cn.com.ixvolio.spark.auth.utils.SignUtil;
import cn.com.ixvolio.spark.auth.utils.TokenUtil;
import cn.com.ixvolio.spark.common.entity.vo.Result;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;

import com.alibaba.fastjson.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;

public class CheckTokenInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(CheckTokenInterceptor.class);

    @Resource
    private OauthAccessTokenService oauthAccessTokenService;

    @Resource
    private SparkServerApi sparkDbService;

    @Resource
    private AppService appService;

    @Resource
    private JwtService jwtService;

    @Resource
    private SysParamService sysParamService;

    @Resource
    private ISansecService sansecService;

    @Resource
    private OauthRequestLogService oauthRequestLogService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String requestURI = request.getRequestURI();
        log.info("preHandle - {}", requestURI);

        //验证Authorization
        String Authorization = request.getHeader("Authorization");
        // The scheme word of the header must be one of TokenUtil.AUTHORIZATION_TYPES. Anything
        // else gets a 401 before any decryption is attempted.
        String authorizationType = TokenUtil.getAuthorizationType(Authorization);
        if (!TokenUtil.AUTHORIZATION_TYPES.contains(authorizationType)) {
            response.addHeader("WWW-Authenticate", "error=invalid_token_type");
            ResponseHandler.handleException(response, HttpServletResponse.SC_UNAUTHORIZED, "");
            return false;
        }

        Cert cert = sysParamService.getCommunicateCert();
        String tokenValue;
        // Any exception during decryption or JWT parsing ends in a 401 invalid_token instead of
        // propagating. This includes a null key type failing to unbox in the comparison below.
        try {
            String accessToken = TokenUtil.getAccessToken(Authorization);
            Integer keyType = sysParamService.getSymmetryKeyType();
            String jwt;
            // Key type 1 decrypts locally with the stored SM4 secret. Any other value
            // Base64-decodes the token and decrypts it through the engine and key number named in
            // the key settings, reading the plaintext with the platform default charset.
            if (keyType == 1) {
                jwt = TokenUtil.decryptSm4(accessToken, sysParamService.getSm4Secret());
            } else {
                JSONObject keySettings = sysParamService.getSymmetryKeySettings();
                JSONObject keyObject = keySettings.getJSONObject("key");
                String engineId = keyObject.getString("engineId");
                Integer keyNum = keyObject.getInteger("keyNum");
                byte[] decode = Base64.decode(accessToken);
                byte[] decryptData = sansecService.sm4(engineId, keyNum, decode, 1);
                jwt = new String(decryptData);
            }
            // The JWT is checked with the communication certificate, and the value it yields for
            // the name text becomes tokenValue, the key used to look up the stored token.
            tokenValue = jwtService.parseToken(jwt, "text", cert.getCert());
        } catch (Exception e) {
            response.addHeader("WWW-Authenticate", "error=invalid_token");
            ResponseHandler.handleException(response, HttpServletResponse.SC_UNAUTHORIZED, "");
            return false;
        }

        OauthAccessToken oauthAccessToken = oauthAccessTokenService.getByAccessToken(tokenValue);
        if (oauthAccessToken == null) {
            response.addHeader("WWW-Authenticate", "error=invalid_token");
            ResponseHandler.handleException(response, HttpServletResponse.SC_UNAUTHORIZED, "");
            return false;
        }

        // The scheme in the header must equal the type recorded for the token, so a token issued
        // as one type cannot be presented under another scheme.
        if (!StringUtils.equals(authorizationType, oauthAccessToken.getTokenType())) {
            response.addHeader("WWW-Authenticate", "error=invalid_token_type");
            ResponseHandler.handleException(response, HttpServletResponse.SC_UNAUTHORIZED, "");
            return false;
        }

        if (StringUtils.equals(authorizationType, "MAC")) {
            //验证MAC-Token
            String algorithm = oauthAccessToken.getAlgorithm();
            String clientId = oauthAccessToken.getClientId();
            App app = appService.getByAppId(clientId);
            String authorizationBody = TokenUtil.getAuthorizationBody(Authorization);
            Map<String, String> macTokenParams = TokenUtil.parseAuthorizationBody(authorizationBody);
            String ts = macTokenParams.get("ts");
            String nonce = macTokenParams.get("nonce");
            // A logged entry with the same ts, nonce and token means this exact request was
            // already accepted, so it is refused with 400 duplicate_request.
            OauthRequestLog one = oauthRequestLogService.getOne(ts, nonce, tokenValue);
            if (one != null) {
                response.addHeader("WWW-Authenticate", "error=duplicate_request");
                ResponseHandler.handleException(response, HttpServletResponse.SC_BAD_REQUEST, "");
                return false;
            }
            boolean macValid = checkMacToken(Authorization, request, algorithm, app.getAppSecret());
            if (!macValid) {
                response.addHeader("WWW-Authenticate", "error=invalid_token");
                ResponseHandler.handleException(response, HttpServletResponse.SC_UNAUTHORIZED, "");
                return false;
            }
            // The ts and nonce are logged only after the signature verifies, so a request with a
            // bad MAC does not use up its nonce.
            oauthRequestLogService.save(ts, nonce, tokenValue);
        }

        String username = oauthAccessToken.getUsername();
        UserDetailVO user = sparkDbService.getUserByUsername(username);
        // A disabled user gets the USER_DISABLED result as a JSON body rather than a
        // WWW-Authenticate error, even though the token itself is valid.
        if (user.getEnableStatus() == 0) {
            Result<Object> result = ErrorType.USER_DISABLED;
            ResponseHandler.handleResponse(response, JSONObject.toJSONString(result));
            return false;
        }
        String scope = oauthAccessToken.getScope();
        // requestURI includes the context path, so the full prefixed path is compared. The profile
        // endpoint requires the scope to be exactly user; any other scope gets 403 access_denied.
        if (StringUtils.equals(requestURI, "/spark2-auth/oauth/user/profile")) {
            if (!StringUtils.equals(scope, "user")) {
                response.addHeader("WWW-Authenticate", "error=access_denied");
                ResponseHandler.handleException(response, HttpServletResponse.SC_FORBIDDEN, "");
                return false;
            }
        }
        // Handlers behind this interceptor read the user and scope from the session attributes set
        // here.
        HttpSession session = request.getSession();
        session.setAttribute("user", username);
        session.setAttribute("scope", scope);
        return true;
    }

    /**
     * Rebuilds the MAC signing string from the header parameters and the request, signs it with
     * the app secret using the token's algorithm, and compares the result with the mac parameter.
     */
    private boolean checkMacToken(String Authorization, HttpServletRequest request, String algorithm, String macKey) {
        String authorizationBody = TokenUtil.getAuthorizationBody(Authorization);
        Map<String, String> macTokenParams = TokenUtil.parseAuthorizationBody(authorizationBody);
        String ts = macTokenParams.get("ts");
        String nonce = macTokenParams.get("nonce");
        String ext = macTokenParams.get("ext");
        // A missing ext is signed as an empty string, so its line still appears in the text.
        if (ext == null) {
            ext = "";
        }
        String mac = macTokenParams.get("mac");

        String method = request.getMethod();
        String requestURI = request.getRequestURI();
        String url = request.getRequestURL().toString();
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        String port;
        int portValue = u.getPort();
        // URL.getPort returns -1 when the URL has no explicit port, so the scheme's default port
        // is used instead: 443 for https and 80 for anything else.
        if (portValue == -1) {
            String protocol = u.getProtocol();
            if (protocol.equals("https")) {
                port = "443";
            } else {
                port = "80";
            }
        } else {
            port = String.valueOf(portValue);
        }
        // Seven fields, each followed by a newline. For example, ts 123 and nonce abc with GET on
        // /spark2-auth/oauth/logout at host h over https, with no port and no ext, give
        // 123\nabc\nGET\n/spark2-auth/oauth/logout\nh\n443\n\n.
        String text = ts + "\n" + nonce
                + "\n" + method + "\n" + requestURI
                + "\n" + u.getHost() + "\n"
                + port + "\n" + ext + "\n";
        System.out.println("===========待签名字符串==========");
        System.out.println(text);
        System.out.println("===========待签名字符串==========");
        String sign = SignUtil.sign(algorithm, macKey, text);
        log.info("mac - {}", mac);
        // A null signature from SignUtil or an absent mac parameter fails the check.
        if (sign == null || mac == null) {
            return false;
        }
        // MessageDigest.isEqual returns true only when both byte arrays have the same length and
        // contents.
        return MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), mac.getBytes(StandardCharsets.UTF_8));
    }
}
