/*
 * Makes a random 32-character lowercase hex id by dropping the dashes from a UUID.
 */
package cn.com.ixvolio.spark.common.utils;

import java.util.UUID;

public class IDUtil {

    /**
     * 主键id
     */
    public static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
