/*
 * Plain lookup of an Engine by its id, without the MyBatis-Plus base.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.Engine;

public interface IEngineService {

    Engine getEngineById(String engineId);
}
