/*
 * Defines two Guava caches as named beans. Both are limited to 5000 entries and record statistics;
 * only the one named cache also expires entries by time.
 */
package cn.com.ixvolio.spark.auth.config;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GuavaCacheConfig {

    /**
     * Entries expire 10 minutes after being written. Once the 5000-entry limit is reached, entries
     * are evicted by size.
     */
    @Bean(name = "cache")
    public Cache<String, Object> cache() {
        return CacheBuilder.newBuilder()
                // 设置最大容量为5000
                .maximumSize(5000)
                // 设置写缓存后10分钟过期
                .expireAfterWrite(10, TimeUnit.MINUTES)
                // 设置并发级别为10
                .concurrencyLevel(10)
                // 开启缓存统计
                .recordStats()
                .build();
    }

    /**
     * This cache has no time-based expiry, so entries leave it only when the size limit evicts
     * them or when they are explicitly removed.
     */
    @Bean(name = "tokenCache")
    public Cache<String, Object> tokenCache() {
        return CacheBuilder.newBuilder()
                // 设置最大容量为5000
                .maximumSize(5000)
                // 设置并发级别为10
                .concurrencyLevel(10)
                // 开启缓存统计
                .recordStats()
                .build();
    }

}
