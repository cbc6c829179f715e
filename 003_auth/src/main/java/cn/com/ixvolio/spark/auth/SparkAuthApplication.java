/*
 * Boots the authorization service as a Spring Boot application, with scheduling enabled so that
 * @Scheduled jobs such as the token cleanup run; extending SpringBootServletInitializer also lets
 * it start inside an external servlet container.
 */
package cn.com.ixvolio.spark.auth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 认证授权服务
 */
@EnableScheduling
@SpringBootApplication
public class SparkAuthApplication extends SpringBootServletInitializer {

    public static void main(String[] args) {
        SpringApplication.run(SparkAuthApplication.class, args);
    }

    /**
     * When deployed to a servlet container, this registers the same application class as the
     * configuration source that main uses.
     */
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(SparkAuthApplication.class);
    }
}
