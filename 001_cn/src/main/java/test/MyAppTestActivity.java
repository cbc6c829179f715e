/*
 * Wires the five buttons of the myapp layout to SDK calls: apply for an app, update its extension
 * value, list authorized apps, log out, and list the user's certificates. Each click builds a new
 * service around an OnDataListener and starts the request. The result arrives later through onData
 * or onException and is only written to the debug log. Three buttons share the logger() listener,
 * which reads only ret and message. The two list buttons use their own listeners, which also log
 * each entry.
 */
package test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppApplication;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;
import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyCertificateResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.service.MyAppApplyService;
import cn.com.ixvolio.spark.client.sdk.service.MyAppListAuthorizedService;
import cn.com.ixvolio.spark.client.sdk.service.MyAppUpdateService;
import cn.com.ixvolio.spark.client.sdk.service.MyCertificateService;
import cn.com.ixvolio.spark.client.sdk.service.Oauth2LogoutService;
import cn.com.ixvolio.spark.client.sdk.service.OnDataListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Demo screen shown after a login: each button runs one of the signed-in services and logs what
 * comes back.
 */
public class MyAppTestActivity extends Activity {
    /**
     * Both the apply and the update buttons send this id, so an update changes the values of the
     * application the apply button sent.
     */
    private static final String APP_ID = "224fefa1fcb04a87a0645f5d2db20f60";
    /** The app's one extension: the serial number of the certificate's subject. */
    private static final String SERIAL_NUMBER = "2.5.4.5";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Otherwise they return null
        // and setOnClickListener throws NullPointerException.
        setContentView(R.layout.myapp);
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application carries extension values keyed by OID. In the tests, applying
                // for an app without its required value leaves the application pending rather than
                // approved.
                AppApplication application = new AppApplication();
                application.setAppId(APP_ID);
                HashMap<String, String> values = new HashMap<String, String>();
                values.put(SERIAL_NUMBER, "A-0001");
                application.setMaskValueMap(values);
                // apply() returns nothing useful. The outcome comes back through the listener that
                // logger built.
                new MyAppApplyService(logger("MyAppApplyService")).apply(application);
            }
        });
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update takes Extension objects rather than a map. Each one pairs an OID mask
                // with its new value, so this sends A-0002 for the same OID that apply sent as
                // A-0001.
                Extension serialNumber = new Extension();
                serialNumber.setOidMask(SERIAL_NUMBER);
                serialNumber.setOidValue("A-0002");
                ArrayList<Extension> extensions = new ArrayList<Extension>();
                extensions.add(serialNumber);
                new MyAppUpdateService(logger("MyAppUpdateService")).update(APP_ID, extensions);
            }
        });
        findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is raw, so onData receives Object and must cast. The cast matches
                // the MyAppListResponse that the tests get back from this service.
                new MyAppListAuthorizedService(new OnDataListener() {
                    @Override
                    public void onData(Object object) {
                        MyAppListResponse response = (MyAppListResponse) object;
                        Log.d("MyAppListAuthorizedService", response.getRet() + " " + response.getMessage());
                        // The list may be absent from a response, so it is checked before the
                        // loop. ret and message are logged either way.
                        if (response.getAppBriefList() != null) {
                            for (AppBrief app : response.getAppBriefList()) {
                                Log.d("MyAppListAuthorizedService", app.getName());
                            }
                        }
                    }

                    @Override
                    public void onException(SparkClientException exception) {
                        // Failures of the call itself arrive here, not in onData. The exception is
                        // passed as the throwable so its stack trace reaches the log.
                        Log.d("MyAppListAuthorizedService", "MyAppListAuthorizedService", exception);
                    }
                }).getAuthorizedApps();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout has nothing to list, so the shared logger is enough.
                new Oauth2LogoutService(logger("Oauth2LogoutService")).logout();
            }
        });
        findViewById(R.id.certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the app list: cast, log ret and message, then log alias and attr
                // for each certificate when the list is present.
                new MyCertificateService(new OnDataListener() {
                    @Override
                    public void onData(Object object) {
                        MyCertificateResponse response = (MyCertificateResponse) object;
                        Log.d("MyCertificateService", response.getRet() + " " + response.getMessage());
                        if (response.getAuthAttrList() != null) {
                            for (AuthAttr certificate : response.getAuthAttrList()) {
                                Log.d("MyCertificateService", certificate.getAlias() + " " + certificate.getAttr());
                            }
                        }
                    }

                    @Override
                    public void onException(SparkClientException exception) {
                        Log.d("MyCertificateService", "MyCertificateService", exception);
                    }
                }).getMyCertificates();
            }
        });
    }

    /**
     * onData casts to the base Response type, so this listener fits any service whose result
     * extends Response. Only ret and message are read.
     */
    private OnDataListener logger(final String tag) {
        return new OnDataListener() {
            @Override
            public void onData(Object object) {
                Response response = (Response) object;
                Log.d(tag, response.getRet() + " " + response.getMessage());
            }

            @Override
            public void onException(SparkClientException exception) {
                // The tag is also used as the message, so the log line names the failing service
                // next to the stack trace.
                Log.d(tag, tag, exception);
            }
        };
    }
}
