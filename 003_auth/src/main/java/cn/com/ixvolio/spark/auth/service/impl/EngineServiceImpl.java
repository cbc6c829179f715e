/*
 * Loads engine records by primary key; getEngineById is a thin wrapper over the base service's
 * getById, which returns null when no engine has the given id.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.EngineMapper;
import cn.com.ixvolio.spark.auth.entity.po.Engine;
import cn.com.ixvolio.spark.auth.service.IEngineService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 引擎表 服务实现类
 * </p>
 */
@Service
public class EngineServiceImpl extends ServiceImpl<EngineMapper, Engine> implements IEngineService {

    private static final Logger log = LoggerFactory.getLogger(EngineServiceImpl.class);

    /**
     * 根据引擎id获取引擎
     * @param id 引擎id
     * @return 引擎
     */
    @Override
    public Engine getEngineById(String id) {
        return getById(id);
    }
}
