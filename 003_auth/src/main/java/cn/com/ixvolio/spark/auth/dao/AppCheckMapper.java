/*
 * Manages the links between apps and certificate checks in sp_app_check: it batch-inserts link
 * rows and reads back the check records linked to one app.
 */
package cn.com.ixvolio.spark.auth.dao;

import cn.com.ixvolio.spark.auth.entity.po.AppCertCheck;
import cn.com.ixvolio.spark.auth.entity.po.AppCheck;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface AppCheckMapper extends BaseMapper<AppCheck> {

    /**
     * Expands the whole list into one multi-row insert, one values tuple per element, and returns
     * the affected row count.
     */
    @Insert("<script>insert into sp_app_check (id,app_id,check_id) values<foreach collection='appCheckList' item='check' separator=','>(#{check.id},#{check.appId},#{check.checkId})</foreach></script>")
    int insertBatch(@Param("appCheckList") List<AppCheck> appCheckList);

    /**
     * Filtering on c.app_id drops unmatched rows, so this returns only the checks linked to appId.
     */
    @Select("select a.* from sp_app_cert_check as a left join sp_app_check as c on a.id=c.check_id where c.app_id=#{appId}")
    List<AppCertCheck> selectAppCertCheck(@Param("appId") String appId);

}
