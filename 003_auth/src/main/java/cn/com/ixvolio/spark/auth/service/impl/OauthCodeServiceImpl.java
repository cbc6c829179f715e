/*
 * Pages through stored OAuth authorization codes and checks whether a given code exists.
 */
package cn.com.ixvolio.spark.auth.service.impl;

import cn.com.ixvolio.spark.auth.dao.OauthCodeMapper;
import cn.com.ixvolio.spark.auth.entity.po.OauthCode;
import cn.com.ixvolio.spark.auth.service.OauthCodeService;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class OauthCodeServiceImpl extends ServiceImpl<OauthCodeMapper, OauthCode> implements OauthCodeService {

    @Override
    public IPage<OauthCode> queryPages(PageRequest req) {
        IPage<OauthCode> page = new Page<>(req.getPage(), req.getPageSize());
        return page(page);
    }

    @Override
    public String getByCode(String code) {
        QueryWrapper<OauthCode> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("code",code);
        OauthCode data=getOne(queryWrapper);
        // Returns the stored code rather than the row, so the result is either the same string as
        // the argument or null; for example "abc" yields "abc" only when a row with that code
        // exists.
        return data == null ? null : data.getCode();
    }

}
