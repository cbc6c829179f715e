/*
 * Wraps captcha bytes obtained without any JSON reply, so ret is set to 0 directly instead of
 * parsed.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

/**
 * 获取图形验证码结果Action
 * @ClassName Oauth2CaptchaResponse
 *
 */
public class Oauth2CaptchaResponse extends Response{
    private byte[] captcha;

    public Oauth2CaptchaResponse(byte[] captcha) {
        super();
        setRet(0);
        this.captcha = captcha;
    }

    public byte[] getCaptcha() {
        return captcha;
    }
}
