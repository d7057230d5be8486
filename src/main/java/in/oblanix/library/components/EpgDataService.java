/*
 * Loads channel numbers and names at most once a day. Each start command reads the time of the
 * last run from the "config_loaded" preferences; when more than a day has passed, it starts
 * ChannelLoadTask, which queues a Volley request. The response handler turns each row into an
 * EpgEntry, adds it to the static epgChannels list and starts an asynchronous Realm transaction
 * through the ChannelSave classes. The request queue is created lazily from the application
 * context and shared by all requests.
 */
package in.oblanix.library.components;

import android.app.Service;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.format.DateUtils;

import app.tv.core.data.model.EpgEntry;
import app.tv.core.epg.ChannelSaveError;
import app.tv.core.epg.ChannelSaveSuccess;
import app.tv.core.epg.ChannelSaveTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import tv.launcher.net.api.url.builder.ApiUrl;

import io.realm.Realm;

import in.oblanix.library.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EpgDataService extends Service {
    public RequestQueue requestQueue;
    public SharedPreferences configPrefs;
    /**
     * Static, so its entries outlive this service instance; the response handler appends to it.
     */
    public static List<EpgEntry> epgChannels = new ArrayList<>();

    public EpgDataService() {
        super();
        // Uses App.context rather than this service, since the service has no base context yet
        // while its constructor runs.
        requestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created once and reused; later calls return the same queue.
            requestQueue = Volley.newRequestQueue(App.context);
        }

        return requestQueue;
    }



    public void loadChannelNumbers() {
        String configApiUrl = ApiUrl.build(
                "https://app.streamguide.example/tvappchannel/load_channel_numbers_names",
                App.context);

        JsonArrayRequest configReq = new JsonArrayRequest(
                0,
                configApiUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Realm realm = Realm.getDefaultInstance();

                        // Each element is an array whose first item is one string
                        // "id,number,name", e.g. "101,7,News" gives id 101, number 7, name News. A
                        // name containing a comma is cut at that comma, and a string with fewer
                        // than three parts is skipped.
                        for(int i=0; i < response.length(); i++) {
                            String epgData = null;
                            JSONArray dataObj = null;
                            try {
                                dataObj = response.getJSONArray(i);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if (dataObj != null) epgData = dataObj.getString(0);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            // Rows whose array or first item could not be read were logged above
                            // and are skipped here.
                            if (epgData == null) continue;
                            String[] epgDataParts = epgData.split(",");
                            if (epgDataParts.length < 3) continue;
                            String channel_id = epgDataParts[0];
                            String channel_number = epgDataParts[1];
                            String channel_name = epgDataParts[2];

                            EpgEntry epgEntry = new EpgEntry();
                            epgEntry.setChannelId(channel_id);
                            epgEntry.setChannelName(channel_name);
                            epgEntry.setChannelNumber(channel_number);
                            epgEntry.setDescription("");

                            epgChannels.add(epgEntry);
                        }

                        // Runs once per response, after the loop; the listener object is passed to
                        // each ChannelSave class.
                        realm.executeTransactionAsync(
                                new ChannelSaveTransaction(this),
                                new ChannelSaveSuccess(this),
                                new ChannelSaveError(this)
                        );

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { error.printStackTrace(); }
                }
        );

        // This only enqueues the request; the network call and the callbacks happen later, outside
        // this method.
        addToRequestQueue(configReq);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // Starts the Volley request from a background thread.
            loadChannelNumbers();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        configPrefs = App.context.getSharedPreferences("config_loaded", Context.MODE_PRIVATE);

        requestQueue = getRequestQueue();
        long curTime = System.currentTimeMillis();

        // 0 means no run has been recorded yet, and the condition below then always starts a load.
        long lastExecutionTime = configPrefs.getLong("last_execution_time", 0);
        long diffInMillis = curTime - lastExecutionTime;



        // Example: a last run at 10:00 and a check at 09:00 the next day give a difference under a
        // day, so nothing loads; at 10:01 a load starts.
        if(diffInMillis > DateUtils.DAY_IN_MILLIS || lastExecutionTime == 0) {
            (new ChannelLoadTask()).execute();
            // The time is saved when the load starts, not when it succeeds, so a failed request
            // still waits a full day before the next try.
            configPrefs.edit().putLong("last_execution_time", curTime).apply();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
