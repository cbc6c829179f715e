/*
 * Records operation log entries for operations reported through an OperateForm. insertByAuthParam
 * copies the form's operation, field, type and target, stamps the current time and the caller's IP
 * taken from the current HTTP request, and, when an operator username is given, resolves it to a
 * user before inserting the row.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OperationLogMapper;
import cn.com.ixvolio.spark.auth.entity.po.OperationLog;
import cn.com.ixvolio.spark.auth.entity.po.User;
import cn.com.ixvolio.spark.auth.service.LogService;
import cn.com.ixvolio.spark.common.entity.form.OperateForm;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class LogServiceImpl extends ServiceImpl<OperationLogMapper, OperationLog> implements LogService {

    @Resource
    private OperationLogMapper operationLogMapper;

    @Resource
    private UserServiceImpl userService;

    @Override
    public void insertByAuthParam(OperateForm operateForm) {
        OperationLog operationLog = new OperationLog();
        operationLog.setOperation(operateForm.getOperation());
        operationLog.setField(operateForm.getField());
        operationLog.setType(operateForm.getType());
        operationLog.setTarget(operateForm.getTarget());
        // Every entry written here is marked as successful; this method has no path that records a
        // failure.
        operationLog.setResult("成功");
        operationLog.setIp(getIP());
        operationLog.setMsg("操作成功");
        operationLog.setLogTime(LocalDateTime.now());
        String operateBy=operateForm.getOperateBy();
        if(!StringUtils.isEmpty(operateBy)){
            // The username is resolved to the stored user so that both the user id and the stored
            // username are recorded.
            User user=userService.getByUsername(operateBy);
            operationLog.setOperateBy(user.getId());
            operationLog.setOperateByName(user.getUsername());
        }
        operationLogMapper.insert(operationLog);
    }

    /**
     * 获取ip地址
     */
    public static String getIP() {
        // The X-Forwarded-For header is returned as sent, which may list several comma-separated
        // addresses; the socket address is used only when the header is absent.
        String ipAddress = getHttpServletRequest().getHeader("X-FORWARDED-FOR");
        if (ipAddress == null) {
            ipAddress = getHttpServletRequest().getRemoteAddr();
        }
        return ipAddress;
    }

    /**
     * request对象
     */
    private static HttpServletRequest getHttpServletRequest() {
        // Reads the request bound to the current thread, so these helpers work only while a
        // servlet request is being handled on that thread.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) requestAttributes;
        return servletRequestAttributes.getRequest();
    }
}
