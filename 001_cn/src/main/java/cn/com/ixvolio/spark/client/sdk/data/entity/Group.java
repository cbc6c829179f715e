/*
 * Holds a group's name, creator, creation time, size and member list, each stored and returned as
 * given by plain accessors.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group and its members.
 */
public class Group implements Serializable {
    private String name;
    private String creator;
    private String createTime;
    /**
     * size is a separate boxed value; nothing keeps it equal to the length of memberList, and it
     * may be null.
     */
    private Integer size;
    /**
     * The setter keeps the caller's list itself, not a copy.
     */
    private List<Member> memberList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<Member> memberList) {
        this.memberList = memberList;
    }
}
