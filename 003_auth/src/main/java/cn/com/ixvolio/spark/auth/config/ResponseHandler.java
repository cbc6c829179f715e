/*
 * Writes a JSON body straight to a servlet response, with status 200 or a status the caller gives;
 * both paths share write.
 */
package cn.com.ixvolio.spark.auth.config;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 直接向响应写出JSON结果
 */
public class ResponseHandler {

    /**
     * 以给定状态码写出错误内容
     */
    public static void handleException(HttpServletResponse response, int status, String body) {
        response.setStatus(status);
        write(response, body);
    }

    /**
     * 以200写出JSON
     */
    public static void handleResponse(HttpServletResponse response, String json) {
        response.setStatus(HttpServletResponse.SC_OK);
        write(response, json);
    }

    private static void write(HttpServletResponse response, String body) {
        // The content type is set before getWriter so that the writer uses UTF-8. Any IOException
        // is rethrown unchecked, so callers need not declare it.
        response.setContentType("application/json;charset=UTF-8");
        try {
            PrintWriter writer = response.getWriter();
            writer.write(body);
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
