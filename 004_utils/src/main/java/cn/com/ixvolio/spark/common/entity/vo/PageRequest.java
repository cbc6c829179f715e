/*
 * Paging input whose page starts at 1 and page size at 10, readable only.
 */
package cn.com.ixvolio.spark.common.entity.vo;

/**
 * 分页请求
 */
public class PageRequest {

    private long page = 1;

    private long pageSize = 10;

    public long getPage() {
        return page;
    }

    public long getPageSize() {
        return pageSize;
    }
}
