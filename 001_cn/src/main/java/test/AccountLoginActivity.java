/*
 * Builds a login screen that shows a captcha image, can request an SMS code and submits the typed
 * username and password to an account login service. onCreate binds the three input fields and the
 * captcha view, then wires two click handlers and fires one captcha request at once. Each service
 * reports back only through the listener passed to its constructor. The decoded captcha is drawn
 * into the image field, and a successful authorization opens MyAppTestActivity.
 */
package test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2CaptchaResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.service.Oauth2AccountLoginService;
import cn.com.ixvolio.spark.client.sdk.service.Oauth2CaptchaService;
import cn.com.ixvolio.spark.client.sdk.service.Oauth2SmsCodeService;
import cn.com.ixvolio.spark.client.sdk.service.OnAuthorizationListener;
import cn.com.ixvolio.spark.client.sdk.service.OnDataListener;

/**
 * Views are looked up once in onCreate and kept in fields so the listeners below can read them
 * later.
 */
public class AccountLoginActivity extends Activity {
    private EditText username;
    
    private EditText pwd;
    
    private EditText verifyCode;
    
    /**
     * Package-private, unlike the other fields, and written by the captcha listener when its
     * response arrives.
     */
    ImageView image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);
        username = (EditText) findViewById(R.id.username);
        pwd = (EditText) findViewById(R.id.password);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        image = (ImageView) findViewById(R.id.verifyView);
        // A plain TextView acts as the button that asks for an SMS code.
        TextView smscode = (TextView) findViewById(R.id.smscode);
        smscode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A fresh service and listener are built on every click, so each tap sends its own
                // request.
                Oauth2SmsCodeService oauth2SmsCodeService = new Oauth2SmsCodeService(new OnDataListener(){

                    @Override
                    public void onData(Object object) {
                        // The cast assumes this service hands back a Response; the only thing read
                        // from it is the return code for the log.
                        Response response = (Response)object;
                        Log.d("oauth2SmsCodeService", response.getRet()+"");
                    }

                    @Override
                    public void onException(SparkClientException exception) {
                        
                    }});
                // The number is fixed here rather than read from any input field on the screen.
                oauth2SmsCodeService.sendSmsCode("13000000000");
            }
        });
        // The captcha is requested once per creation of the activity; nothing on this screen asks
        // for a new one.
        Oauth2CaptchaService captcha = new Oauth2CaptchaService(new OnDataListener(){

            @Override
            public void onData(Object object) {
                Oauth2CaptchaResponse response = (Oauth2CaptchaResponse)object;
                // A return code of 0 is treated as success; any other value only logs the server
                // message and leaves the image unchanged.
                if (response.getRet()==0){
                    byte[] result = response.getCaptcha();
                    Log.d("response-get", response.getRet()+""+result.length);
                    //byte[]转换为Bitmap
                    Bitmap pngBM = BitmapFactory.decodeByteArray(result, 0, result.length);
                    Matrix matrix = new Matrix();  
                    // postScale(2, 2) doubles both sides, e.g. a 60x20 captcha is drawn as 120x40;
                    // the true flag passed to createBitmap smooths the enlarged pixels.
                    matrix.postScale(2, 2);  
                    Bitmap resizeBmp = Bitmap.createBitmap(pngBM, 0, 0, pngBM.getWidth(), pngBM.getHeight(), matrix, true); 
                    image.setImageBitmap(resizeBmp);
                }
                else{
                    
                    Log.d("Oauth2CaptchaService",response.getMessage()+"");
                }
                
            }

            @Override
            public void onException(SparkClientException exception) {
                
                Log.d("Oauth2CaptchaService","SparkClientException", exception);
                
            }
        });
        // Sends the request; the image appears only when onData above runs.
        captcha.getCaptcha();
        Button login = (Button) findViewById(R.id.btnlogin);
        login.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The activity is passed as the service's context and the listener handles every
                // outcome of the login.
                Oauth2AccountLoginService accountLoginService = new Oauth2AccountLoginService(AccountLoginActivity.this,new OnAuthorizationListener(){
                    
                    @Override
                    public void onAuthorizationSpark(  ) {
                        
                        Log.d("accountLoginService","onAuthorizationSpark");
                        
                        
                        // Only onAuthorizationSpark moves on to the next screen; the code and
                        // unauthorized callbacks do nothing.
                        Intent intent=new Intent(AccountLoginActivity.this, MyAppTestActivity.class);
                        startActivity(intent);

                    }

	                @Override
	                public void onAuthorizationCode(String oauthCode) {
	
	                }

	                @Override
	                public void onUnAuthorization() {
	                    
	                }

	                @Override
	                public void onException(SparkClientException exception) {
		                // The failure message is shown to the user and also logged with its stack
		                // trace.
		                Toast.makeText(AccountLoginActivity.this, exception.getMessage(),Toast.LENGTH_SHORT).show();
		                Log.d("SparkClientException", "SparkClientException=="+exception.getMessage(),exception);

                }},false);
                                // Text is read at click time, so edits made before tapping are
                                // sent; the typed verification code is not part of this call.
                                accountLoginService.tokenLogin(username.getText().toString(), pwd.getText()
                        .toString(), "YOUR_CLIENT_ID");
            }
        });
    }
}
