/*
 * CRUD service for stored authorization codes with paging; getByCode returns a String for a code
 * rather than the OauthCode row.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthCode;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthCodeService extends IService<OauthCode> {

    IPage<OauthCode> queryPages(PageRequest pageRequest);

    String getByCode(String code);
}
