/*
 * Mutable holder for one operation-log entry: operation, field, type, target and operateBy. Every
 * property starts null and is stored as given with no checks; type is a boxed Integer, so readers
 * must allow for null.
 */
package cn.com.ixvolio.spark.common.entity.form;

/**
 * 操作日志参数
 */
public class OperateForm {

    private String operation;

    private String field;

    private Integer type;

    private String target;

    private String operateBy;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOperateBy() {
        return operateBy;
    }

    public void setOperateBy(String operateBy) {
        this.operateBy = operateBy;
    }
}
