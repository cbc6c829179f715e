/*
 * Hashes a password by passing its UTF-8 bytes to DigestUtil.sm3Base64, and checks one by hashing
 * it again and comparing strings.
 */
package cn.com.ixvolio.spark.auth.utils;

import cn.com.ixvolio.spark.common.utils.DigestUtil;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

public class Sm3PasswordEncoder {

    public static String encode(CharSequence rawPassword) {
        return DigestUtil.sm3Base64(rawPassword.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static boolean matches(CharSequence rawPassword, String encodedPassword) {
        String encode = DigestUtil.sm3Base64(rawPassword.toString().getBytes(StandardCharsets.UTF_8));
        // A null stored hash gives false.
        return StringUtils.equals(encode, encodedPassword);
    }
}
