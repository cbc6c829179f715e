/*
 * Counts OAuth actions with one statistics row per client, user, action and calendar day.
 * saveStatistics maps the username to a user id through UserService and looks up today's row for
 * that key. It then either creates the row with a count of one or adds one to the stored count,
 * and persists the row. The method is synchronized on this bean, so the read and the write are
 * serialized only among calls that reach this instance.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthStatisticsMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthStatistics;
import cn.com.ixvolio.spark.auth.service.OauthStatisticsService;
import cn.com.ixvolio.spark.auth.service.UserService;
import cn.com.ixvolio.spark.common.utils.IDUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OauthStatisticsServiceImpl extends ServiceImpl<OauthStatisticsMapper, OauthStatistics> implements OauthStatisticsService {

    @Resource
    private UserService userService;

    @Override
    public synchronized void saveStatistics(Map<String, String> params) {
        String username = params.get("username");
        String clientId = params.get("clientId");
        String action = params.get("action");

        // params must hold username, clientId and action; the row is keyed on the stored user id,
        // not on the username.
        String userId = userService.getByUsername(username).getId();
        // The day comes from the server clock at call time, split into separate year, month and
        // day columns.
        LocalDateTime now = LocalDateTime.now();
        int year = now.getYear();
        int month = now.getMonthValue();
        int day = now.getDayOfMonth();
        QueryWrapper<OauthStatistics> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("client_id", clientId);
        queryWrapper.eq("user_id", userId);
        queryWrapper.eq("action", action);
        queryWrapper.eq("year", year);
        queryWrapper.eq("month", month);
        queryWrapper.eq("day", day);

        // Read then write under this service's lock, so two concurrent calls for the same key
        // cannot both see no row and each insert one.
        OauthStatistics os = this.getOne(queryWrapper);
        if (os == null) {
            os = new OauthStatistics();
            os.setId(IDUtil.id());
            os.setClientId(clientId);
            os.setUserId(userId);
            os.setAction(action);
            os.setYear(year);
            os.setMonth(month);
            os.setDay(day);
            os.setAccessCount(1);
        } else {
            // Example: a third call on the same day with the same client, user and action reads a
            // count of 2 and writes 3.
            os.setAccessCount(os.getAccessCount() + 1);
        }

        // A new row already carries an id, so saveOrUpdate looks it up by that id, finds nothing
        // and inserts it; an existing row is updated.
        this.saveOrUpdate(os);
    }
}
