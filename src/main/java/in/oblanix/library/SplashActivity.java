/*
 * Decides where the app goes at launch. onCreate loads the partner configuration on a worker
 * thread, waiting a bounded time, then seeds default preferences and starts splashThread. It then
 * either runs PlatformCheckTask when online or opens WifiActivity when offline, and always calls
 * locoDeviceLogin. The tokens from that login, or from a refresh after a 401, go into preferences,
 * and routeUser then chooses between the login flow, the subscription flow and MainActivity.
 * Screens started for a result use request codes 1 (Wi-Fi), 2 (QR login) and 3 (QR subscription),
 * and onActivityResult continues the routing from their answers.
 */
package in.oblanix.library;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;


import in.oblanix.library.authenticationEmail.AuthenticationActivity;
import in.oblanix.library.components.WifiActivity;
import app.tv.ui.model.Partner;
import in.oblanix.library.network.ApiClient;
import in.oblanix.library.ui.QrLoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {


    public LocalBroadcastManager imageLoader;
    /**
     * Runs the SplashBackgroundTask that openMainActivity posts. onCreate starts it before any
     * routing can happen, and onDestroy quits it.
     */
    public HandlerThread splashThread = new HandlerThread("SplashThreadHandler");
    /**
     * Written by initPartner on the executor thread, by onActivityResult after a Wi-Fi result, or
     * lazily from the cached singleton in routeUser. routeUser reads loginRequired from it.
     */
    public Partner partnerInit;

    /**
     * Falls back to the cached partner when partnerInit is not set. If the user is logged in and
     * has not logged out manually,
     * the subscription flow (2) opens only when plans exist and the user is unsubscribed;
     * otherwise MainActivity opens. If not, the login flow (1) opens when the partner requires
     * login, else MainActivity.
     */
    public final void routeUser() {
        boolean userLoggedIn =Utils.getCredPrefs( getApplicationContext(),"user_logged_in",false);
        boolean userSubscribed =Utils.getCredPrefs( getApplicationContext(),"user_subscribed",false);
        // Can still be null here, for example when initPartner timed out or threw in onCreate. A
        // partner must be available from one of the two sources, because the next line
        // dereferences it.
        if (partnerInit == null) {
            partnerInit = PartnerSingleton.getInstance(this).getPartner();
        }
        boolean needLogin=partnerInit.loginRequired;
        // A manual logout is treated like not being logged in
        if (!Utils.getCredPrefs(SplashActivity.this, "user_logged_out_manually", false) && userLoggedIn) {
            // A logged-in user never gets the login flow, even when the partner requires login.
            // Example: with PLANS_PRESENT true and user_subscribed false, flow 2 opens; if the
            // user is subscribed or no plans exist, control falls through to openMainActivity.
            if (Utils.PLANS_PRESENT && !userSubscribed) {
                navigateToAuth(2);
                return;
            }
        } else if (needLogin) {
            navigateToAuth(1);
            return;
        }

        openMainActivity();
    }

    /**
     * Hands SplashBackgroundTask to the background looper, records a memory preference, then
     * replaces the splash with MainActivity.
     */
    public final void openMainActivity() {
        // getLooper needs splashThread to have been started, which onCreate does before either the
        // login callbacks or onActivityResult can reach this method.
        Handler mainHandler = new Handler(splashThread.getLooper());
        mainHandler.post(new SplashBackgroundTask(this));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        try {
            long availableMegs = mi.totalMem / 1048576L;
            Utils.updatePrefs(this,"MEMORY_FINDER_KEY","MEMORY_LOW_LESS_1GB");
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent mainActivity = new Intent(this,MainActivity.class);
        startActivity(mainActivity);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
    /**
     * Reads the "platform" preference off the main thread and returns null. It runs on the online
     * path of onCreate and after Wi-Fi result codes 2 or 3.
     */
    public static class PlatformCheckTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... params) {
            String platformName = Utils.getPrefs(App.context, "platform", "");
            if(platformName.equalsIgnoreCase("tvappstore")){

            }
            return null;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 1 is WifiActivity. Codes 3 and 2 drop the cached partner and rebuild it
            // synchronously on the main thread before routing; code 1 routes with the partner
            // already held; any other code closes the app.
            if (requestCode == 1) {
                if (resultCode == 3 || resultCode == 2) {
                    PartnerSingleton.makeNull();
                    this.partnerInit = PartnerSingleton.getInitInstance(SplashActivity.this).getPartnerInit();
                    routeUser();
                    new PlatformCheckTask().execute();
                } else if (resultCode == 1) {
                    routeUser();
                } else {
                    finish();
                }

            }
            // Request 2 is the QR login flow. Both branches open MainActivity, but result 1 also
            // clears the manual-logout flag, so routeUser on later launches treats a stored login
            // as active again.
            if (requestCode == 2) {
                if (resultCode == 1) {
                    Utils.updateCredPrefs(SplashActivity.this, "user_logged_out_manually", false);
                    openMainActivity();
                } else {
                    openMainActivity();
                }
            }
            // Request 3 is the QR subscription flow: only result 1 continues to MainActivity, and
            // any other result closes the app.
            if (requestCode == 3) {
                if(resultCode == 1 ) {
                    openMainActivity();
                }else {
                    finish();
                }
            }
        }catch (Exception e){
            // Any exception while routing ends here with a toast, and the splash stays open.
            Utils.showToast(this,"unsuccessful");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pool has four threads, though only the single initPartner task is submitted.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        Future<?> partner = executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                initPartner();
            }
        });

        executor.shutdown(); // This does not cancel the already-scheduled task.

        try
        {

            // Blocks the main thread for at most 5 seconds. On timeout the task is interrupted
            // through cancel(true). Every failure is only printed, and onCreate continues with
            // partnerInit possibly still null, which routeUser handles by falling back to the
            // cache.
            partner.get(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException ie)
        {
            System.out.println("job was interrupted");
        }
        catch (ExecutionException ee)
        {
            System.out.println("caught exception: " + ee.getCause());
        }
        catch (TimeoutException te)
        {
            partner.cancel(true);


            System.out.println("timeout");
        }
        try
        {
            // After a timeout this waits up to 2 more seconds for the interrupted task, so
            // onCreate can block for about 7 seconds in the worst case.
            if (!executor.awaitTermination(2, TimeUnit.SECONDS))
            {
                executor.shutdownNow();   // Cancel currently executing tasks
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        this.imageLoader = LocalBroadcastManager.getInstance(this);
        // Must run before code that reads Utils.applicationContext.
        setAppContext();
        Utils.updateStaticLogos();
        // Resets RESP_ME to false on every launch.
        Utils.updatePrefs(App.context, "RESP_ME", false);

        // A default is written only when no choice is stored: launcher or STB builds get
        // "all_apps" and other builds get "partner_apps". Any existing value is kept.
        String  userSelectedValueText = Utils.getPrefs(this, "user_selected_value", "");
        if (Utils.APP_LAUNCHER || Utils.APP_STB) {
            if(userSelectedValueText.length() <= 0){
                Utils.updatePrefs(this, "user_selected_value", "all_apps");
            }
        } else {
            if(userSelectedValueText.length() <= 0){
                Utils.updatePrefs(this, "user_selected_value", "partner_apps");
            }
        }

        splashThread.start();

        if (isNetworkConnected()) {
            new PlatformCheckTask().execute();
        } else {
            this.partnerInit = PartnerSingleton.getInstance(this).getPartner();

            // The network is checked a second time. If it came back between the checks, no Wi-Fi
            // screen opens and routing depends only on the login callbacks below.
            if (!isNetworkConnected()) {
                Intent mainActivity = new Intent(this, WifiActivity.class);
                startActivityForResult(mainActivity, 1);

            }
        }


        // Runs whether or not the network is up. On the online path the success callbacks here
        // route the user (routeUser, through finishWithMessage).
        ApiClient.locoDeviceLogin(this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A key missing from the response falls back to an empty string, false or 0,
                    // and that default overwrites whatever was stored before.
                    String access_token = response.optString("access_token", "");
                    String refresh_token = response.optString("refresh_token", "");
                    boolean is_signup = response.optBoolean("is_signup", false);
                    int onboarded = response.optInt("onboarded", 0);
                    int token_type = response.optInt("token_type", 0);

                    Utils.updatePrefs(App.context, "loco_access_token", access_token);
                    Utils.updatePrefs(App.context, "loco_refresh_token", refresh_token);
                    Utils.updatePrefs(App.context, "loco_onboarded", onboarded);
                    Utils.updatePrefs(App.context, "loco_device_signup", is_signup);
                    Utils.updatePrefs(App.context, "loco_token_type", token_type);

                    finishWithMessage("User not Logged because no Login Required");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(SplashActivity.this, "unsuccessful");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Only a 401 answer starts the token refresh. Any other failure, including one
                // with no network response, routes nowhere from here.
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    ApiClient.refreshLocoToken(App.context, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String access_token = response.optString("access_token", "");
                                        String refresh_token = response.optString("refresh_token", "");
                                        // The refresh reply updates only the two tokens and
                                        // token_type; the onboarded and signup values from the
                                        // earlier login are kept.
                                        int token_type = response.optInt("token_type", 0);

                                        Utils.updatePrefs(App.context, "loco_access_token", access_token);
                                        Utils.updatePrefs(App.context, "loco_refresh_token", refresh_token);
                                        Utils.updatePrefs(App.context, "loco_token_type", token_type);

                                        finishWithMessage("User not Logged because no Login Required");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.showToast(SplashActivity.this, "unsuccessful");
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed refresh shows a toast and routes nowhere.
                                    Toast.makeText(App.context, "Refresh Token Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();

                                    NetworkResponse response = error.networkResponse;
                                    if (response != null) {
                                        int statusCode = response.statusCode;
                                    }
                                }
                            });


                }
            }
        });

    }

    /**
     * Runs on the executor thread from onCreate. It discards the cached singleton so
     * getInitInstance builds a fresh partner, whose value is then read on the main thread. It
     * always returns null, and the caller ignores the return value.
     */
    public final Runnable initPartner()
    {

        PartnerSingleton.makeNull();
        this.partnerInit = PartnerSingleton.getInitInstance(SplashActivity.this).getPartnerInit();

        return null;
    }

    /**
     * Creates its own RequestQueue on each call and sends a GET (Volley method code 0). Both
     * callbacks stop that queue so its threads end. The method returns an empty string at once,
     * and the response arrives later through Utils.putLocoShowcase.
     */
    public static String fetchLocoShowcase(Context context, String url) {

        RequestQueue queue = Volley.newRequestQueue(context, new HurlStack());
        StringRequest stringRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    // Parsing and then re-serializing means only text that forms a JSON object is
                    // stored. Anything else is printed and nothing is written.
                    JSONObject responseObject = new JSONObject(response);
                    Utils.putLocoShowcase(context, responseObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are built for each request, so the latest stored access token is sent as
                // is, or an empty value if none is stored.
                headers.put("Authorization", Utils.getPrefs(App.context, "loco_access_token", ""));
                headers.put("X-APP-VERSION", "10824");
                headers.put("X-PLATFORM", "8");
                headers.put("Device-Id", Utils.encodedAndroidId(App.context));
                headers.put("X-APP-LANGUAGE", "1");
                headers.put("lpn", "com.showtimeapp");
                headers.put("X-CLIENT-ID", App.context.getString(R.string.loco_client_id));
                headers.put("X-CLIENT-SECRET", App.context.getString(R.string.loco_client_secret));
                headers.put("X-APP-COUNTRY", "IN");
                headers.put("X-APP-LOCALE", "en");
                headers.put("X-OS-VERSION", "10");
                return headers;
            }
        };
        queue.add(stringRequest);
        return "";
    }

    /**
     * msg is ignored; this routes the user (sign-in when the partner requires it, else MainActivity).
     */
    private void finishWithMessage(String msg) {
        routeUser();
    }

    /**
     * Flow 1 is sign-in and flow 2 is subscription; other values start nothing. With QR_CODE_LOGIN
     * the QR screen is started for a result with request code 2 or 3. Otherwise
     * AuthenticationActivity is started without a result, so onActivityResult never hears back
     * from it and the splash stays beneath it.
     */
    public final void navigateToAuth(int flowType) {
        if (flowType == 1){
            if (Utils.QR_CODE_LOGIN){
                Intent mainActivity = new Intent(this, QrLoginActivity.class);
                mainActivity.putExtra("FLOW_TYPE","default");
                startActivityForResult(mainActivity,2);
            } else {
                Intent intent = new Intent(this, AuthenticationActivity.class);
                startActivity(intent);
            }
        }
        if (flowType == 2) {
            if (Utils.QR_CODE_LOGIN){
                Intent mainActivity = new Intent(this, QrLoginActivity.class);
                mainActivity.putExtra("FLOW_TYPE","subscription");
                startActivityForResult(mainActivity,3);
            } else {
                Intent intent = new Intent(this, AuthenticationActivity.class);
                startActivity(intent);
            }
        }
    }

    public void setAppContext() {
        // Stores the application context rather than this activity, so the static field does not
        // hold the splash screen after it finishes.
        Utils.applicationContext=getApplicationContext();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages already queued, such as a posted SplashBackgroundTask, run
        // before the looper stops.
        splashThread.quitSafely();
        super.onDestroy();
    }
}
