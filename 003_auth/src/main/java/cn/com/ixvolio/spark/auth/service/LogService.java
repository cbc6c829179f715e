package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OperationLog;
import cn.com.ixvolio.spark.common.entity.form.OperateForm;

import com.baomidou.mybatisplus.extension.service.IService;

import java.lang.reflect.InvocationTargetException;

/**
 * 日志记录Service
 */
public interface LogService extends IService<OperationLog> {
    /**
     * 记录操作日志
     *
     * @param operateForm 操作日志记录
     */
    void insertByAuthParam(OperateForm operateForm) throws InvocationTargetException, IllegalAccessException;
}
