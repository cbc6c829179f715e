/*
 * Turns space-separated scope names into readable descriptions looked up in the classpath file
 * scope.properties, and joins them into one string.
 */
package cn.com.ixvolio.spark.auth.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ScopeProperty {

    /***
     * 读取配置文件
     *
     * @param key key
     * @return String
     */
    public static String getProperty(String key) {
        // The file is reopened on each call, so describing n scopes reads it n times, and a read
        // error is printed and gives null.
        Properties properties = new Properties();
        try (InputStream in = ScopeProperty.class.getResourceAsStream("/scope.properties");
             BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
            properties.load(bf);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(key);
    }

    /***
     * 根据 scope 拼接描述
     */
    public static String getDescFromScope(String scope) {
        StringBuilder desc = new StringBuilder();
        String[] scopes = scope.split(" ");
        for (int i = 0; i < scopes.length; i++) {
            String key = scopes[i];
            String value = getProperty(key);
            // Example: the scope "read write" gives desc(read)、desc(write); a key missing from the
            // file is appended as the text null.
            if (i != scopes.length -1) {
                desc.append(value).append("、");
            } else {
                desc.append(value);
            }
        }
        return desc.toString();
    }
}
