/*
 * CRUD service for OauthStatistics that also accepts a string-to-string map in saveStatistics.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthStatistics;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Map;

public interface OauthStatisticsService extends IService<OauthStatistics> {

    void saveStatistics(Map<String, String> info);

}
