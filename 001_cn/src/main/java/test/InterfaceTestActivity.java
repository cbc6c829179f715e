/*
 * A test screen for calling client SDK services by hand and logging what they return. onCreate
 * first stores service host and port values in shared preferences, then inflates the layout and
 * attaches handlers to three buttons. One button opens AccountLoginActivity. Another runs
 * catalogue queries: recommended, ranked, all apps in one category, a single app and the category
 * list. The third checks login status, makes a generic call, and fetches an app's pictures and the
 * logos of three apps. Every request follows the same pattern: build a service with an
 * OnDataListener, then call its request method; results appear only in those listeners.
 */
package test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;
import cn.com.ixvolio.spark.client.sdk.data.response.AppCategoryResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppLogoResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.ImgResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyLoginStatusResponse;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.param.AppListRecommendParam;
import cn.com.ixvolio.spark.client.sdk.service.AppCategoryService;
import cn.com.ixvolio.spark.client.sdk.service.AppGetService;
import cn.com.ixvolio.spark.client.sdk.service.AppListALLService;
import cn.com.ixvolio.spark.client.sdk.service.AppListRankService;
import cn.com.ixvolio.spark.client.sdk.service.AppListRecommendService;
import cn.com.ixvolio.spark.client.sdk.service.AppLogoService;
import cn.com.ixvolio.spark.client.sdk.service.AppPicService;
import cn.com.ixvolio.spark.client.sdk.service.GenericService;
import cn.com.ixvolio.spark.client.sdk.service.MyLoginStatusService;
import cn.com.ixvolio.spark.client.sdk.service.OnDataListener;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * No fields are kept; each handler builds its own service objects on every click.
 */
public class InterfaceTestActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化服务地址与端口
        SharedPreferencesUtil.putValue("oauth2_service_ip",
                "service.example");
        // The OAuth2 and main service endpoints use separate key pairs, here ports 443 and 80 on
        // the same host. Storing them first in onCreate puts them in place before any button can
        // start a request.
        SharedPreferencesUtil.putValue("spark_service_port", "80");
        SharedPreferencesUtil.putValue("spark_service_ip", "service.example");
        SharedPreferencesUtil.putValue("oauth2_service_port", "443");

        // The main layout must contain the login, register and login22 buttons, or findViewById
        // returns null and setOnClickListener fails.
        setContentView(R.layout.main);
        Button btn = (Button)findViewById(R.id.login);
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the login screen, which asks for a captcha on its own creation.
                Intent intent = new Intent(InterfaceTestActivity.this,AccountLoginActivity.class);
                startActivity(intent);
            }
        });
        Button register = (Button)findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Despite its id, this button sends five catalogue requests one after another
                // without waiting for any result, so their logs may interleave.
                AppListRecommendService appListRecommendService = new AppListRecommendService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        AppListResponse appListResponse = (AppListResponse)object;
                        Log.d("AppListRecommendService", appListResponse.getRet()+" "+appListResponse.getMessage());
                        // The loop expects getAppBriefList to return a list; a null list would
                        // throw here.
                        for(AppBrief app : appListResponse.getAppBriefList()){
                            Log.d("AppListRecommendService", app.getName());
                        }
                    }
                    
                    // Failures of this query produce no log output, unlike the single-app and
                    // category queries below.
                    @Override
                    public void onException(SparkClientException exception) {
                        
                    }});
                appListRecommendService.getRecommendApps();
                
                AppListRankService appListRankService = new AppListRankService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        AppListResponse appListResponse = (AppListResponse)object;
                        Log.d("AppListRankService", appListResponse.getRet()+" "+appListResponse.getMessage());
                        for(AppBrief app : appListResponse.getAppBriefList()){
                            Log.d("AppListRankService", app.getName());
                        }
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        
                    }});
                // Same pattern as the recommended query, logging the return code, message and each
                // app name.
                appListRankService.getRankedApps();
                
                AppListALLService appListALLService = new AppListALLService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        AppListResponse appListResponse = (AppListResponse)object;
                        Log.d("AppListALLService", appListResponse.getRet()+" "+appListResponse.getMessage());
                        for(AppBrief app : appListResponse.getAppBriefList()){
                            Log.d("AppListALLService", app.getName());
                        }
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        
                    }});
                // The category is set on the service before getApps is called, so the request goes
                // out with category 6 already set.
                appListALLService.setCategoryId(6);
                appListALLService.getApps();
                
                AppGetService appGetService = new AppGetService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        AppResponse response = (AppResponse)object;
                        Log.d("AppResponse", response.getRet()+" "+response.getMessage());
                        // The app object is concatenated into the string, so its toString output
                        // is what gets logged.
                        Log.d("AppResponse", " "+response.getApp());
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("AppResponse", "AppResponse", exception);
                        
                    }});
                // The app id is passed as a fixed string and the second argument is null.
                appGetService.getApp("224fefa1fcb04a87a0645f5d2db20f60",null);
                
                AppCategoryService appCategoryService = new AppCategoryService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        AppCategoryResponse  categoryResponse = (AppCategoryResponse) object;
                        // Logs the category list through its toString, not item by item.
                        Log.d("AppCategoryResponse", categoryResponse.getRet()+" "+categoryResponse.getCategoryList());
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("AppCategoryService", "AppCategoryService", exception);
                    }});
                appCategoryService.getCategories();
            }
        });
        Button login22 = (Button)findViewById(R.id.login22);
        login22.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks the current login status and logs the message together with the status
                // value.
                MyLoginStatusService myLoginStatusService = new MyLoginStatusService(new OnDataListener(){
                    @Override
                    public void onData(Object object) {
                        MyLoginStatusResponse response = (MyLoginStatusResponse)object;
                        Log.d("myLoginStatusService", response.getMessage()+"   "+ response.getStatus());
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("myLoginStatusService", "myLoginStatusService", exception);
                    }});
                myLoginStatusService.getMyLoginStatus();
                // The parameter object is used with its default values; no fields are set before
                // the call.
                AppListRecommendParam recommendParam = new AppListRecommendParam();
                // GenericService is typed by the parameter class, and its listener is typed by the
                // response, so onData receives an AppListResponse without a cast.
                GenericService<AppListRecommendParam> genericService = new GenericService<AppListRecommendParam>();
                try {
                    // call is wrapped in try/catch because it can throw; those errors are handled
                    // here, while errors reported through onException go to the listener's own
                    // log.
                    genericService.call(recommendParam,new OnDataListener<AppListResponse>(){
                        @Override
                        public void onData(AppListResponse object) {
                            Log.d("GenericService", "GenericService" + object.getAppBriefList());
                        }
                        
                        @Override
                        public void onException(SparkClientException exception) {
                            Log.d("GenericService", "GenericService", exception);
                        }});
                } catch (Exception e) {
                    // A caught exception is written twice, once to standard error and once to the
                    // Android log.
                    e.printStackTrace();
                    Log.d("GenericService", "GenericService",e);
                }
                
                // A typed listener lets onData read the image list directly without casting.
                AppPicService appPicService = new AppPicService(new OnDataListener<ImgResponse>(){
                    @Override
                    public void onData(ImgResponse object) {
                        // Only the number of images is logged; a null list would throw here.
                        Log.d("AppPicParam", "AppPicParam"+object.getImgList().size());
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("AppPicParam", "AppPicParam", exception);
                    }
                });
                // Asks for pictures of one app by id; the second argument is the integer 2.
                appPicService.getAppPic("224fefa1fcb04a87a0645f5d2db20f60",2);
                
                // The logo listener logs only how many pictures came back in the response.
                AppLogoService appLogo = new AppLogoService(new OnDataListener<AppLogoResponse>(){
                    @Override
                    public void onData(AppLogoResponse object) {
                        Log.d("appLogo", "appLogo"+object.getPicList().size());
                    }
                    
                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("appLogo", "appLogo", exception);
                    }
                });
                // The three ids are sent together in one logo request rather than one request per
                // app.
                List<String> ids = new ArrayList<String>();
                ids.add("224fefa1fcb04a87a0645f5d2db20f60");
                ids.add("764f3fe780a44f469059b1be059beace");
                ids.add("475d2ce2767d4c51b2bad5c802e12f1e");
                // The result arrives in the listener above, which logs the size of the returned
                // picture list.
                appLogo.getAppLogo(ids);
            }
        });
    }
}
