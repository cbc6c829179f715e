/*
 * On ret 0, reads cookie and accountId from the "data" object. On any other ret, it replaces the
 * server message with a Chinese prompt chosen by substring matching.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth2.0登陆接口应答
 * @ClassName Oauth2LoginResponse
 *
 */
public class Oauth2LoginResponse extends Response{
    private String cookie;
    private String accountId;

    public Oauth2LoginResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            json = json.getJSONObject("data");

            cookie = json.getString("cookie");

            accountId = json.getString("accountId");
        } else{
            // 将服务端错误信息转换为提示文字
            String msg = getMessage();
            // Generic fallback used when none of the substrings below match.
            String showinfo = "登录失败";

            // The checks run in order and later matches overwrite earlier ones, so a message
            // containing "verifycode has expired" ends with the expiry prompt even though it also
            // matched "verifycode".
            if(msg.indexOf("username not found") != -1){
                showinfo = "无效的用户名，请重新输入！";
            }
            if (msg.indexOf("verifycode")!=-1){
                showinfo = "验证码错误！";
            }
            if (msg.indexOf("password")!=-1){
                showinfo = "用户密码错误！";
            }
            if (msg.indexOf("verifycode has expired")!=-1){
                showinfo = "验证码已过期，请重新输入！";
            }
            if(msg.indexOf("smscode") != -1){
                showinfo = "短信验证码错误，请重新输入！";
            }

            setMessage(showinfo);
        }
    }

    public String getCookie() {
        return cookie;
    }

    public String getAccountId() {
        return accountId;
    }
}
