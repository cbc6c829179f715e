/*
 * Runs an OAuth 2.0 authorization-code flow on top of servlet sessions and one shared local cache.
 * login shows the login page, caches a one-time random challenge and keeps the client's request
 * parameters in the session. doLogin checks either a certificate signature over that challenge or
 * a local password, sets the session "user" and redirects to authorize, which checks the client,
 * the user's access, response_type, redirect_uri and scope before showing the consent page.
 * getAuthorizationCode caches an OauthCode under a new code, and getAccessToken trades that code
 * for tokens, reusing the user's stored refresh token when one exists. refreshToken, sso,
 * checkToken and logout then issue, inspect or delete access tokens; the last two first decrypt
 * the presented token with SM4 and parse the JWT inside it.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.config.ResponseHandler;
import cn.com.ixvolio.spark.auth.contstants.ErrorType;
import cn.com.ixvolio.spark.auth.entity.po.App;
import cn.com.ixvolio.spark.auth.entity.po.Cert;
import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;
import cn.com.ixvolio.spark.auth.entity.po.OauthCode;
import cn.com.ixvolio.spark.auth.entity.po.OauthRefreshToken;
import cn.com.ixvolio.spark.auth.entity.po.User;
import cn.com.ixvolio.spark.auth.entity.vo.Token;
import cn.com.ixvolio.spark.auth.http.SparkServerApi;
import cn.com.ixvolio.spark.auth.service.AppService;
import cn.com.ixvolio.spark.auth.service.IJwtService;
import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.auth.service.OauthAccessTokenService;
import cn.com.ixvolio.spark.auth.service.OauthRefreshTokenService;
import cn.com.ixvolio.spark.auth.service.OauthService;
import cn.com.ixvolio.spark.auth.service.SysParamService;
import cn.com.ixvolio.spark.auth.service.TokenService;
import cn.com.ixvolio.spark.auth.service.UserService;
import cn.com.ixvolio.spark.auth.utils.Sm3PasswordEncoder;
import cn.com.ixvolio.spark.auth.utils.TokenUtil;
import cn.com.ixvolio.spark.common.entity.vo.Client;
import cn.com.ixvolio.spark.common.entity.vo.Result;
import cn.com.ixvolio.spark.common.entity.vo.UserDetailVO;
import cn.com.ixvolio.spark.common.exception.ServiceException;
import cn.com.ixvolio.spark.common.utils.CertificateUtil;
import cn.com.ixvolio.spark.common.utils.IDUtil;
import cn.com.ixvolio.spark.common.utils.RandomUtil;
import cn.com.ixvolio.spark.common.utils.SignAndVerifyUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.Model;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * <p>
 * OauthService用于oauth登录、授权等，通过这里单点可以实现应用与应用之间的授权，
 * 具体可以参考标准 《RFC6749 - The OAuth 2.0 Authorization Framework》
 * </p>
 *
 */
@Service
public class OauthServiceImpl implements OauthService {

	/**
	 * 日志
	 */
	private static final Logger log = LoggerFactory.getLogger(OauthServiceImpl.class);
	/**
	 * 应用服务
	 */
	@Resource
	private AppService appService;
	/**
	 * Spark-Server接口服务
	 */
	@Resource
	private SparkServerApi sparkDbService;
	/**
	 * 三未信安密码服务
	 */
	@Resource
	private ISansecService sansecService;
	/**
	 * OAuth AccessToken 服务
	 */
	@Resource
	private OauthAccessTokenService oauthAccessTokenService;
	/**
	 * OAuth RefreshToken 服务
	 */
	@Resource
	private OauthRefreshTokenService oauthRefreshTokenService;
	/**
	 * 本地缓存
	 */
	@Resource
	private Cache<String, Object> cache;
	/**
	 * 时间格式化模版
	 */
	private final static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/**
	 * 认证服务
	 */
	@Resource
	private TokenService tokenService;
	/**
	 * 用户服务
	 */
	@Resource
	private UserService userService;
	/**
	 * 系统参数服务
	 */
	@Resource
	private SysParamService sysParamService;
	/**
	 * jwt服务
	 */
	@Resource
	private JwtService jwtService;
	
	/**
	 * 认证方法 - 用于承载用户登录
	 */
	@Override
	public ModelAndView login(HttpSession session, String client_id, String response_type, String redirect_uri, String scope, String state, String error) {
		ModelAndView mv = new ModelAndView("login");
		if (StringUtils.isNotEmpty(error)) {
			mv.addObject("error", error);
		}
		// The random challenge is rendered into the page and also cached under itself as the
		// value. verifyAndGetUsername later requires the middle segment of the signed string to be
		// in the cache and then removes it, so each challenge can serve one certificate login
		// only.
		String code = RandomUtil.getCode32();
		mv.addObject("code", code);
		cache.put(code, code);
		// A parameter is stored only when it is non-empty, so opening the login page again without
		// parameters keeps the values saved earlier. doLogin reads them back from the session.
		if (StringUtils.isNotEmpty(client_id)) {
			session.setAttribute("client_id", client_id);
		}
		if (StringUtils.isNotEmpty(response_type)) {
			session.setAttribute("response_type", response_type);
		}
		if (StringUtils.isNotEmpty(redirect_uri)) {
			session.setAttribute("redirect_uri", redirect_uri);
		}
		if (StringUtils.isNotEmpty(scope)) {
			session.setAttribute("scope", scope);
		}
		if (StringUtils.isNotEmpty(state)) {
			session.setAttribute("state", state);
		}
		return mv;
	}

	/**
	 * 认证方法 - 用于承载用户登录后，跳转回授权页面
	 */
	@Override
	public RedirectView doLogin(HttpSession session, HttpServletRequest request) {
		// String.valueOf turns a missing attribute into the text "null", so an absent value
		// reaches the authorize redirect as the literal string "null" rather than being left out.
		String client_id   = String.valueOf(session.getAttribute("client_id"));
		String response_type = String.valueOf(session.getAttribute("response_type"));
		String redirect_uri = String.valueOf(session.getAttribute("redirect_uri"));
		String scope = String.valueOf(session.getAttribute("scope"));
		String state = String.valueOf(session.getAttribute("state"));
		
		String signature = request.getParameter("sign");
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		String loginType = request.getParameter("loginType");
		String cert = request.getParameter("cert");
		String subject = request.getParameter("subject");

		// Every failure path returns this redirect with an "error" static attribute, which
		// RedirectView appends to the login page URL as a query parameter.
		RedirectView redirectView = new RedirectView("/spark2-auth/oauth/login.html");
		// Only loginType "1" selects certificate login. Any other value, including null, falls
		// through to the username/password branch.
		if(StringUtils.equals(loginType, "1")) {
			//证书登录
			if(StringUtils.isEmpty(cert) || StringUtils.isEmpty(subject)) {
				session.setAttribute("errMsg", "请选择证书");
				redirectView.addStaticAttribute("error", "请选择证书");
				return redirectView;
			}
			// The client is looked up before the certificate is parsed, so an unknown client_id is
			// reported without touching the certificate at all.
			Client client = sparkDbService.getClient(client_id);
			if(client == null) {
				session.setAttribute("errMsg", "应用不存在");
				redirectView.addStaticAttribute("error", "应用不存在");
				return redirectView;
			}

			try {
				//OU项以证书本身的主题校验，不采用客户端提交的主题
				subject = X500Name.getInstance(CertificateUtil.buildX509Certificate(cert).getSubjectX500Principal().getEncoded()).toString();
			} catch (Exception e) {
				redirectView.addStaticAttribute("error", "证书验签失败");
				return redirectView;
			}
			// checkOU receives the subject taken from the certificate and the client_id, and its
			// boolean result decides whether this client accepts the certificate.
			boolean ouMatches = sparkDbService.checkOU(subject, client_id);
			if(!ouMatches) {
				session.setAttribute("errMsg", "证书OU项不匹配");
				redirectView.addStaticAttribute("error", "证书OU项不匹配");
				return redirectView;
			}

			try {
				// On success the form's username field is replaced by the name of the user bound
				// to the certificate. The ServiceException message is passed through as the error
				// shown on the login page.
				username = verifyAndGetUsername(cert, signature);
			}catch (ServiceException e) {
				redirectView.addStaticAttribute("error", e.getMessage());
				return redirectView;
			}
		}else {
			//本地用户登录
			User user = userService.getByUsername(username);
			if(user == null) {
				redirectView.addStaticAttribute("error", "用户不存在");
				return redirectView;
			}
			if(user.getEnableStatus() == 0) {
				redirectView.addStaticAttribute("error", "用户被禁用");
				return redirectView;
			}
			boolean matches = Sm3PasswordEncoder.matches(password, user.getPassword());
			if(!matches) {
				redirectView.addStaticAttribute("error", "用户名口令不匹配");
				return redirectView;
			}
		}

		// getUsername reads this attribute in authorize, getAuthorizationCode and getProfile. It
		// is set only after one of the two branches has passed every check.
		session.setAttribute("user", username);
		// The authorize URL is rebuilt from the values saved in the session. encode()
		// percent-encodes the query values, so a redirect_uri containing its own query string
		// survives as a single parameter.
		String redirect = UriComponentsBuilder.fromPath("/spark2-auth/oauth/authorize").queryParam("client_id", client_id)
				.queryParam("response_type", response_type).queryParam("redirect_uri", redirect_uri)
				.queryParam("scope", scope).queryParam("state", state).build().encode().toUriString();
		return new RedirectView(redirect);
	}

	/**
	 * 通过证书验证签名，并返回用户名称
	 * @param text
	 * @param signStr
	 * @return
	 */
	private String verifyAndGetUsername(String text, String signStr) {
		// signStr has the layout clientRandom||serverCode||signature. For example "abc||XYZ||s1"
		// gives serverCode "XYZ", signed data "abc||XYZ" and signature "s1". A string with fewer
		// than three segments, or a null one, throws inside the helpers, and that exception
		// becomes "证书验签失败".
		try {
			String serverCode = getServerCode(signStr);
			// The challenge is checked and removed before the user and signature checks run, so an
			// attempt that fails afterwards still uses up the challenge.
			if (cache.getIfPresent(serverCode) == null) {
				log.error("无效的随机码 - {}", serverCode);
				throw new ServiceException("无效的随机码");
			}
			//随机码只能使用一次
			cache.invalidate(serverCode);

			// The same certificate text is used both to find the user and as the first argument of
			// SignAndVerifyUtil.verify. The signed bytes are the UTF-8 form of
			// "clientRandom||serverCode".
			UserDetailVO user = sparkDbService.getUserByCert(text);
			if(user == null) {
				log.error("证书用户不存在 - {}", signStr);
				throw new ServiceException("证书用户不存在");
			}
			if(user.getEnableStatus() == 0) {
				log.error("用户已被禁用 - {}", signStr);
				throw new ServiceException("用户已被禁用");
			}
			String signParams = getSignParams(signStr);
			String sign = getSign(signStr);
			boolean verify = SignAndVerifyUtil.verify(text, signParams.getBytes(StandardCharsets.UTF_8), sign);
			if (!verify) {
				log.error("证书签名错误 - {}", signStr);
				throw new ServiceException("证书签名错误");
			}
			return user.getUsername();
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("证书验签失败");
		}
	}

	/**
	 * 解析字符串
	 * @param signStr
	 * @return
	 */
	private static String[] splitText(String signStr) {
		// split takes a regular expression, so the pipes are escaped to match the literal "||".
		// Trailing empty segments are dropped, so "a||b||" yields only two elements.
		return signStr.split("\\|\\|");
	}

	/**
	 * 获取服务端的随机码
	 * @param signStr
	 * @return
	 */
	private static String getServerCode(String signStr) {
		String[] strings = splitText(signStr);
		return strings[1];
	}

	/**
	 * 获取签名参数
	 * 返回：客户端随机数||服务端随机数
	 * @param signStr
	 * @return
	 */
	private static String getSignParams(String signStr) {
		String[] strings = splitText(signStr);
		return strings[0] + "||" + strings[1];
	}

	/**
	 * 获取签名结果
	 * @param signStr
	 * @return
	 */
	private static String getSign(String signStr) {
		String[] strings = splitText(signStr);
		return strings[2];
	}

	/**
	 * 授权申请
	 */
	@Override
	public String authorize(Model model, HttpSession session, HttpServletRequest request, 
			String client_id, String response_type, String redirect_uri, String scope, String state) {
		// The username comes from the session attribute set by doLogin, and it is null if doLogin
		// did not succeed. If writing the audit log fails, the session is invalidated and the
		// method carries on.
		String username = getUsername(session);
		log.info("======授权用户--{}======", username);
		try {
			sparkDbService.recordLog("用户授权应用", "oauth_code.client_id", 4, "/oauth/authorize", username);
		} catch(Exception e) {
			session.invalidate();
			e.printStackTrace();
		}
		// There are two lookups. This one by client id alone checks that the client exists and is
		// online (status 0 means offline). The later one, scoped to the user, checks whether this
		// user has the app opened.
		Client _client = sparkDbService.getClient(client_id);
		if(_client == null || _client.getStatus() == 0) {
			//1.判断client_id的合法性 - 是否存在未下线的应用，应用无效时不跳转到未经校验的redirect_uri
			session.invalidate();
			model.addAttribute("message", "应用不存在或未上线");
			return "error";
		}
		Client client = sparkDbService.getClient(client_id, username);
		if(client == null) {
			//2.判断用户是否开通该应用，拒绝信息跳转到应用登记的地址
			session.invalidate();
			// The /oauth/refuse redirect carries error, error_description and redirect_uri, the
			// same three values refuseAuthorize turns into a redirect. Here the client's
			// registered URL is used, because the requested redirect_uri has not been checked yet.
			return "redirect:/oauth/refuse?error=access_denied&error_description=app_not_opened&redirect_uri="+_client.getRedirectUrl();
		}
		if(!StringUtils.equals(response_type, "code")) {
			//3.response_type只能为code
			session.invalidate();
			return "redirect:/oauth/refuse?error=unsupported_response_type&error_description=unsupported_response_type&redirect_uri="+client.getRedirectUrl();
		}
		// This is an exact string comparison with no normalisation, so a trailing slash or a
		// different letter case is rejected. Because of this check, the scope refusal below can
		// safely use redirect_uri, which now equals the registered URL.
		if(!StringUtils.equals(redirect_uri, client.getRedirectUrl())) {
			//4.判断reidrect_uri的合法性
			session.invalidate();
			model.addAttribute("message", "参数redirect_uri错误");
			return "error";
		}
		if(!StringUtils.equals(scope, "user")) {
			//5.scope只能为user
			session.invalidate();
			return "redirect:/oauth/refuse?error=invalid_scope&error_description=unsupported_scope_value&redirect_uri="+redirect_uri;
		}
		
		// These attributes feed the "access" consent view. The scope shown is a fixed description
		// text and does not depend on the requested scope value.
		model.addAttribute("clientId", client_id);
		model.addAttribute("clientName", client.getClientName());
		model.addAttribute("responseType", response_type);
		model.addAttribute("username", username);
		model.addAttribute("state", state);
		model.addAttribute("redirectUri", client.getRedirectUrl());
		model.addAttribute("clientUrl", client.getUrl());
		model.addAttribute("icon", client.getIcon());
		model.addAttribute("scope", "手机号码、电子邮箱、昵称、头像、个人证书");
		return "access";
	}

	/**
	 * 获取授权码
	 */
	@Override
	@Transactional
	public RedirectView getAuthorizationCode(HttpSession session, HttpServletRequest request, String client_id, String response_type, String state, String error) {
		// This step relies on authorize having already validated the client for this user, and it
		// reads the client again scoped to the user. The OauthCode stays in the shared cache until
		// getAccessToken removes it or the cache evicts it.
		String username = getUsername(session);
		Client client = sparkDbService.getClient(client_id, username);
		String code = generateCode();
		OauthCode oauthCode = new OauthCode();
		oauthCode.setClientId(client_id);
		oauthCode.setCode(code);
		oauthCode.setState(state);
		oauthCode.setUsername(username);
		oauthCode.setCreatedTime(LocalDateTime.now());
		cache.put(code, oauthCode);

		// The code, and the state when it is non-empty, are added as query parameters to the
		// client's registered redirect URL, not to a URL supplied in the request.
		RedirectView redirectView = new RedirectView(client.getRedirectUrl());
		redirectView.addStaticAttribute("code", code);
		if (StringUtils.isNotEmpty(state)) {
			redirectView.addStaticAttribute("state", state);
		}
		// Invalidating the session removes "user" and the saved parameters, so a further
		// authorization needs a new login.
		session.invalidate();
		return redirectView;
	}

	/**
	 * 生成缓存中不重复的授权码
	 * @return
	 */
	private String generateCode() {
		// The cache also holds login challenges, so the candidate is checked against every key. On
		// a collision the method calls itself again until it finds an unused key.
		String code = RandomUtil.getCode32();
		if(cache.getIfPresent(code) != null) {
			return generateCode();
		}
		return code;
	}

	/**
	 * 应用不存在
	 */
	@Override
	public ModelAndView clientNull(String clientId) {
		ModelAndView mv = new ModelAndView("clientNull");
		mv.addObject("clientId", clientId);
		return mv;
	}

	/**
	 * 获取用户名
	 */
	private String getUsername(HttpSession session) {
		return (String) session.getAttribute("user");
	}

	@Override
	public RedirectView refuseAuthorize(String error, String error_description, String redirect_uri) {
		// The error and error_description are added as query parameters to the given redirect_uri.
		RedirectView rv = new RedirectView(redirect_uri);
		rv.addStaticAttribute("error", error);
		rv.addStaticAttribute("error_description", error_description);
		return rv;
	}

	/**
	 * 获取访问令牌
	 */
	@Override
	@Transactional
	public Map<String, Object> getAccessToken(HttpServletRequest request, HttpServletResponse response) {
		// Each failed check writes a JSON error body with its HTTP status through ResponseHandler
		// and returns null. The checks run in a fixed order, and only the first failure is
		// reported; for example, a request missing both code and client_id gets only "缺少参数code".
		String code = request.getParameter("code");
		String redirect_uri = request.getParameter("redirect_uri");
		String scope = request.getParameter("scope");
		String grant_type = request.getParameter("grant_type");
		String client_id = request.getParameter("client_id");
		String client_secret = request.getParameter("client_secret");
		Map<String, String> res = null;

		/* 参数校验 - 校验非空 start */
		if(StringUtils.isEmpty(grant_type)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数grant_type");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(code)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数code");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(redirect_uri)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数redirect_uri");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(scope)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数scope");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(client_id)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数client_id");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(client_secret)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数client_secret");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 参数校验 - end */

		/* 参数校验 - 规范校验 start */
		if(!StringUtils.equals(grant_type, "authorization_code")) {
			res = new HashMap<>();
			res.put("error", "unsupported_grant_type");
			res.put("error_description", "不支持的授权许可类型");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(!StringUtils.equals(scope, "user")) {
			res = new HashMap<>();
			res.put("error", "invalid_scope");
			res.put("error_description", "不支持的scope取值");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 参数校验 - end */

		/* 应用校验 - 应用上下线状态校验 start */
		App app = appService.getByAppId(client_id);
		if(app == null || app.getStatus() == 0) {
			res = new HashMap<>();
			res.put("error", "unauthorized_client");
			res.put("error_description", "应用不存在或未上线");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 应用校验 - end */

		/* 应用校验 - 应用密钥校验 start */
		if(!StringUtils.equals(app.getAppSecret(), client_secret)) {
			res = new HashMap<>();
			res.put("error", "invalid_client");
			res.put("error_description", "应用鉴别未通过");
			ResponseHandler.handleException(response, HttpStatus.UNAUTHORIZED.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 应用校验 - end */

		/* 授权码校验 - 是否有效 start */
		Object cachedCode = cache.getIfPresent(code);
		// Login challenges are cached as Strings in the same key space, so the instanceof check
		// stops a challenge from being accepted as an authorization code. The code must also have
		// been issued to the same client.
		OauthCode oauthCode = cachedCode instanceof OauthCode ? (OauthCode) cachedCode : null;
		if(oauthCode == null || !StringUtils.equals(oauthCode.getClientId(), client_id)) {
			res = new HashMap<>();
			res.put("error", "invalid_grant");
			res.put("error_description", "无效的授权码");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		String username = oauthCode.getUsername();
		// The user's access is checked again at exchange time, so an app closed between
		// authorization and exchange is refused.
		Client client = sparkDbService.getClient(client_id, username);
		if(client == null) {
			res = new HashMap<>();
			res.put("error", "access_denied");
			res.put("error_description", "用户未开通该应用");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(!StringUtils.equals(client.getRedirectUrl(), redirect_uri)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "redirect_uri取值错误");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 授权码校验 - end */

		/* 返回授权頒布的令牌 start */
		String clientId = oauthCode.getClientId();
		Map<String, Object> map = new HashMap<>();
		map.put("scope", scope);
		log.info("返回结果 - {}", JSONObject.toJSONString(map));

		//判断是否存在RefreshToken
		OauthRefreshToken rftk = oauthRefreshTokenService.getByUsername(clientId, username);
		if(rftk == null) {
			//生成RefreshToken和AccessToken
			generateNewToken(scope, username, clientId, map);
		}else {
			//RefreshToken已存在,则尝试获取AccessToken
			generateAccessTokenByRefreshToken(rftk, map);
		}
		// The code is removed only after the tokens have been issued. A request that fails any
		// earlier check leaves the code in the cache, so it can be retried until the cache evicts
		// it.
		cache.invalidate(code);

		try {
			sparkDbService.recordLog("获取AccessToken", "oauth_access_token.access_token", 4, "/oauth/access_token", username);
		} catch(Exception e) {
			e.printStackTrace();
		}

		//供认证拦截器获取登录信息
		request.setAttribute("status", "success");
		request.setAttribute("username", username);
		request.setAttribute("clientId", client_id);
		/* 返回授权頒布的令牌 end */

		return map;
	}

	/**
	 * 生成新RefreshToken和AccessToken并入库
	 * @param scope 权限范围
	 * @param username 用户名称账号
	 * @param clientId 应用id
	 * @param map 结果包装实体
	 */
	private void generateNewToken(String scope, String username, String clientId, Map<String, Object> map) {
		// The Token carries two values: getText is stored in the database, and getPayload is
		// returned to the client. checkToken and logout get back the stored value by decrypting
		// the presented token and parsing the JWT inside it.
		Token _accessToken = tokenService.generateToken();
		//生成RefreshToken
		String refreshToken = RandomUtil.getRandom();
		String type = _accessToken.getType();
		String algorithm = _accessToken.getAlgorithm();
		LocalDateTime now = LocalDateTime.now();
		//生成对象
		OauthRefreshToken rftk = new OauthRefreshToken();
		rftk.setId(IDUtil.id());
		rftk.setRefreshToken(refreshToken);
		rftk.setClientId(clientId);
		rftk.setScope(scope);
		rftk.setUsername(username);
		rftk.setCreatedTime(now);
		//入库
		oauthRefreshTokenService.save(rftk);
		
		OauthAccessToken token = new OauthAccessToken();
		token.setId(IDUtil.id());
		token.setTokenType(type);
		token.setAlgorithm(algorithm);
		token.setClientId(clientId);
		token.setUsername(username);
		token.setCreatedTime(now);
		token.setScope(scope);
		token.setTokenValue(_accessToken.getText());
		//关联
		token.setRefreshTokenId(rftk.getId());
		//入库
		oauthAccessTokenService.save(token);

		//包装结果
		map.put("token_type", type);
		// For the MAC token type, the app secret is returned as mac_key together with the token's
		// algorithm.
		if(StringUtils.equals(type, "MAC")) {
			App app = appService.getByAppId(clientId);
			map.put("mac_algorithm", algorithm);
			map.put("mac_key", app.getAppSecret());
		}
		map.put("access_token", _accessToken.getPayload());
		map.put("refresh_token", refreshToken);
		map.put("expires_in", _accessToken.getExpireIn());
		map.put("expires_time", _accessToken.getExpireTime());
	}

	/**
	 * 尝试生成新AccessToken并入库
	 * @param rftk RefreshToken对象
	 * @param map 结果包装实体
	 */
	private void generateAccessTokenByRefreshToken(OauthRefreshToken rftk, Map<String, Object> map) {
		// Here the created time comes from the generated Token, whereas generateNewToken uses
		// LocalDateTime.now().
		Token _accessToken = tokenService.generateToken();
		LocalDateTime now = _accessToken.getCreatedTime();
		String type = _accessToken.getType();
		String algorithm = _accessToken.getAlgorithm();
		OauthAccessToken token = new OauthAccessToken();
		token.setId(IDUtil.id());
		token.setTokenType(type);
		token.setAlgorithm(algorithm);
		token.setClientId(rftk.getClientId());
		token.setUsername(rftk.getUsername());
		token.setCreatedTime(now);
		token.setScope(rftk.getScope());
		token.setTokenValue(_accessToken.getText());
		//关联
		token.setRefreshTokenId(rftk.getId());
		//入库
		oauthAccessTokenService.save(token);

		//包装结果
		map.put("token_type", _accessToken.getType());
		if(StringUtils.equals(type, "MAC")) {
			App app = appService.getByAppId(rftk.getClientId());
			map.put("mac_algorithm", algorithm);
			map.put("mac_key", app.getAppSecret());
		}
		map.put("access_token", _accessToken.getPayload());
		map.put("refresh_token", rftk.getRefreshToken());
		map.put("expires_in", _accessToken.getExpireIn());
		map.put("expires_time", _accessToken.getExpireTime());
	}

	/**
	 * 刷新令牌
	 */
	@Override
	public Map<String, Object> refreshToken(HttpServletRequest request, HttpServletResponse response) {
		// This method writes errors the same way as getAccessToken. It requires grant_type
		// "refresh_token", checks the app's status and the client secret, and requires the stored
		// refresh token to belong to the requesting client.
		String grant_type = request.getParameter("grant_type");
		String refresh_token = request.getParameter("refresh_token");
		String client_id = request.getParameter("client_id");
		String client_secret = request.getParameter("client_secret");
		Map<String, String> res = null;

		/* 参数校验 - 非空校验 start */
		if(StringUtils.isEmpty(grant_type)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数grant_type");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(refresh_token)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数refresh_token");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(client_id)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数client_id");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		if(StringUtils.isEmpty(client_secret)) {
			res = new HashMap<>();
			res.put("error", "invalid_request");
			res.put("error_description", "缺少参数client_secret");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 参数校验 - end */

		/* 参数校验 - 规范校验 start */
		if(!StringUtils.equals(grant_type, "refresh_token")) {
			res = new HashMap<>();
			res.put("error", "unsupported_grant_type");
			res.put("error_description", "不支持的授权许可类型");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 参数校验 - end */

		/* 应用校验 - 应用上下线状态校验 start */
		App app = appService.getByAppId(client_id);
		if(app == null || app.getStatus() == 0) {
			res = new HashMap<>();
			res.put("error", "unauthorized_client");
			res.put("error_description", "应用不存在或未上线");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 应用校验 - end */

		/* 应用校验 - 应用密钥校验 start */
		Client client = sparkDbService.getClient(client_id);
		if(!StringUtils.equals(client.getClientSecret(), client_secret)) {
			res = new HashMap<>();
			res.put("error", "invalid_client");
			res.put("error_description", "应用鉴别未通过");
			ResponseHandler.handleException(response, HttpStatus.UNAUTHORIZED.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 应用校验 - end */

		/* 刷新令牌校验 - 查看refresh_token是否有效 start */
		OauthRefreshToken token = oauthRefreshTokenService.getByRefreshToken(refresh_token);
		if(token == null || !StringUtils.equals(token.getClientId(), client_id)) {
			res = new HashMap<>();
			res.put("error", "invalid_grant");
			res.put("error_description", "无效的refresh_token");
			ResponseHandler.handleException(response, HttpStatus.BAD_REQUEST.value(), JSONObject.toJSONString(res));
			return null;
		}
		/* 刷新令牌校验 - end */

		/* 返回授权頒布的令牌 start */
		String scope = token.getScope();
		Map<String, Object> map = new HashMap<>();
		map.put("scope", scope);
		generateAccessTokenByRefreshToken(token, map);
		/* 返回授权頒布的令牌 end */

		return map;
	}

	/**
	 * 检查令牌
	 */
	@Override
	public Map<String, Object> checkToken(String authorization) {
		// A keyType of 1 selects SM4 decryption with the configured secret. Any other value uses
		// the sm4 call on the crypto service, with engineId and keyNum read from the settings JSON
		// object under "key" and the Base64-decoded token as input.
		String accessToken = TokenUtil.getAccessToken(authorization);
		Integer keyType = sysParamService.getSymmetryKeyType();

		String jwt;
		try {
			if(keyType == 1) {
				//1.SW密钥体制对称密钥
				jwt = TokenUtil.decryptSm4(accessToken, sysParamService.getSm4Secret());
			}else {
				//2.SDF密钥体制对称密钥
				JSONObject keySettings = sysParamService.getSymmetryKeySettings();
				JSONObject keyObject = keySettings.getJSONObject("key");
				String engineId = keyObject.getString("engineId");
				Integer keyNum = keyObject.getInteger("keyNum");
				byte[] decode = Base64.decode(accessToken);
				byte[] decryptData = sansecService.sm4(engineId, keyNum, decode, 1);
				jwt = new String(decryptData);
			}
		} catch(Exception e) {
			//对称密钥解密异常，则认为access_token无效
			log.error("checkToken - {}", ExceptionUtils.getStackTrace(e));
			// There are three failure outcomes: a decryption failure gives INVALID, a JWT parse
			// failure gives EXPIRED, and a parsed value with no matching database row also gives
			// EXPIRED.
			Map<String, Object> map = new HashMap<>();
			map.put("token_status", "INVALID");
			return map;
		}
		
		Cert cert = sysParamService.getCommunicateCert();
		String tokenValue;
		try {
			tokenValue = jwtService.parseToken(jwt, "text", cert.getCert());
		} catch(Exception e) {
			//jwt校验异常，则认为access_token过期
			Map<String, Object> map = new HashMap<>();
			map.put("token_status", "EXPIRED");
			return map;
		}
		OauthAccessToken oauthAccessToken = oauthAccessTokenService.getByAccessToken(tokenValue);
		
		/* AccessToken校验 start */
		if(oauthAccessToken == null) {
			Map<String, Object> map = new HashMap<>();
			map.put("token_status", "EXPIRED");
			return map;
		}
		// For example, if TOKEN_EXPIRE were 7200 and the token was created at 10:00:00, a check at
		// 11:30:00 gives expires_in 7200 − 5400 = 1800 and expires_time ending 12:00:00. At
		// exactly the expiry instant isAfter is false, so the result is OK with expires_in 0.
		LocalDateTime createdTime = oauthAccessToken.getCreatedTime();
		LocalDateTime now = LocalDateTime.now();
		//创建时间加有效期已早于当前时间，则删除令牌并返回过期
		if(now.isAfter(createdTime.plusSeconds(IJwtService.TOKEN_EXPIRE))) {
			// An expired row is deleted while being checked, so a second check of the same token
			// then takes the "no matching row" path.
			oauthAccessTokenService.removeById(oauthAccessToken.getId());
			Map<String, Object> map = new HashMap<>();
			map.put("token_status", "EXPIRED");
			return map;
		}
		/* AccessToken校验 end */

		/* 返回检验结果 start */
		//剩余有效秒数 = 有效期 - 自创建以来经过的秒数
		long expires_in = IJwtService.TOKEN_EXPIRE - Duration.between(createdTime, now).getSeconds(); 
		Map<String, Object> map = new HashMap<>();
		map.put("token_status", "OK");
		map.put("expires_in", expires_in);
		map.put("expires_time", formatter.format(createdTime.plusSeconds(IJwtService.TOKEN_EXPIRE)));
		/* 返回检验结果 end */

		return map;
	}

	/**
	 * 单点登录
	 * @param username
	 * @param request
	 * @return
	 */
	@Override
	public Result<Object> sso(String username, HttpServletRequest request) {
		// The header is expected to be "Basic " followed by Base64 of clientId:secret. For example
		// "app1:s3" gives clientId "app1" and secret "s3". Without a colon the secret becomes
		// null, and the later equals check fails unless the stored secret is also null.
		String authorization = StringUtils.defaultString(request.getHeader("Authorization"));
		authorization = authorization.replace("Basic ", "");
		String aksk = new String(Base64.decode(authorization));
		String[] akskArr = aksk.split(":");
		String clientId = akskArr[0];
		String clientSecret = akskArr.length > 1 ? akskArr[1] : null;

		Client client = sparkDbService.getClient(clientId);
		if(client == null) {
			return ErrorType.CLIENT_NOT_FOUND;
		}

		client = sparkDbService.getClient(clientId, username);
		if(client == null) {
			return ErrorType.CLIENT_NOT_AVALIABLE;
		}

		if(!StringUtils.equals(clientSecret, client.getClientSecret())) {
			return ErrorType.INVALID_CLIENT_SECRET;
		}

		// sso issues a token only if the user already holds a refresh token for this client, which
		// getAccessToken creates on the first code exchange.
		OauthRefreshToken rftk = oauthRefreshTokenService.getByUsername(clientId, username);
		if(rftk == null) {
			return ErrorType.INVALID_REFRESH_TOKEN;
		}
		String scope = rftk.getScope();

		Map<String, Object> map = new HashMap<>();
		// This token_type value is overwritten by generateAccessTokenByRefreshToken with the type
		// of the generated token.
		map.put("token_type", "bearer");
		map.put("scope", scope);
		generateAccessTokenByRefreshToken(rftk, map);

		return Result.success(map);
	}

	/**
	 * 退出登录
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@Override
	public Result<Object> logout(HttpServletRequest request) throws Exception {
		// logout follows the same decryption and parsing path as checkToken but without its catch
		// blocks, so any decryption or JWT error reaches the caller. Removing the row makes
		// checkToken report EXPIRED for this token afterwards.
		String authorization = request.getHeader("Authorization");
		Cert cert = sysParamService.getCommunicateCert();

		String accessToken = TokenUtil.getAccessToken(authorization);
		Integer keyType = sysParamService.getSymmetryKeyType();

		String jwt;
		if(keyType == 1) {
			//1.SW密钥体制对称密钥
			jwt = TokenUtil.decryptSm4(accessToken, sysParamService.getSm4Secret());
		}else {
			//2.SDF密钥体制对称密钥
			JSONObject keySettings = sysParamService.getSymmetryKeySettings();
			JSONObject keyObject = keySettings.getJSONObject("key");
			String engineId = keyObject.getString("engineId");
			Integer keyNum = keyObject.getInteger("keyNum");
			byte[] decode = Base64.decode(accessToken);
			byte[] decryptData = sansecService.sm4(engineId, keyNum, decode, 1);
			jwt = new String(decryptData);
		}
		String tokenValue = jwtService.parseToken(jwt, "text", cert.getCert());
		oauthAccessTokenService.removeByAccessToken(tokenValue);
		return Result.success(null);
	}

	/**
	 * 获取用户基本信息
	 * @param session
	 * @param response
	 * @return
	 */
	@Override
	public Map<String, String> getProfile(HttpSession session, HttpServletResponse response) {
		// The scope is read from the session; when it is absent, String.valueOf passes the text
		// "null" to getUserProfile.
		String username = getUsername(session);
		String scope = String.valueOf(session.getAttribute("scope"));
		return sparkDbService.getUserProfile(username, scope, response);
	}

}
