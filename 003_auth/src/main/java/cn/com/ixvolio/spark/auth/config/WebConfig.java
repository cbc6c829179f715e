/*
 * Registers the three interceptors on their endpoint patterns: login checks on authorize and code,
 * token checks on profile and logout, and usage statistics on access_token.
 */
package cn.com.ixvolio.spark.auth.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Patterns are relative to the context path, which is why the token interceptor compares
        // the full /spark2-auth path itself.
        registry.addInterceptor(checkLoginInterceptor()).addPathPatterns("/oauth/authorize", "/oauth/code");
        registry.addInterceptor(checkTokenInterceptor()).addPathPatterns("/oauth/user/profile", "/oauth/logout");
        registry.addInterceptor(statisticsInterceptor()).addPathPatterns("/oauth/access_token");
    }

    @Bean
    public CheckLoginInterceptor checkLoginInterceptor() {
        return new CheckLoginInterceptor();
    }

    @Bean
    public CheckTokenInterceptor checkTokenInterceptor() {
        return new CheckTokenInterceptor();
    }

    @Bean
    public StatisticsInterceptor statisticsInterceptor() {
        return new StatisticsInterceptor();
    }

}
