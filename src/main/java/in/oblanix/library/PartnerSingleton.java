/*
 * Builds and caches one Partner per process from the partner endpoint's JSON, fetched online or
 * read from the offline_data_essentials prefs under offline_partner_essentials. getInitInstance
 * forces an online fetch and getInstance prefers the stored copy; whichever runs first while
 * mInstance is null decides the mode, and makeNull lets the next call rebuild. Fetched responses
 * are written back to prefs for later offline loads. When the stored copy does not load,
 * PartnerFetchTask fetches in the background and initializes the cached instance's Partner.
 */
package in.oblanix.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import app.tv.ui.model.Partner;
import app.tv.core.http.HttpGetTask;

import tv.launcher.net.api.url.builder.ApiUrl;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PartnerSingleton {

    public static final String TAG = "PartnerSingleton";
    public static final boolean DEBUG = false;

    public final Context mContext;
    public final Partner mPartner;
    public static PartnerSingleton mInstance;

    /**
     * mPartner is still null inside the constructor, so both getters fall through to
     * initiazlie_partner: callInit true fetches online, false tries prefs first.
     */
    public PartnerSingleton(Context context, boolean callInit) {
        mContext = context;
        mPartner = callInit ? getPartnerInit() : getPartner();
    }

    /**
     * Stores the raw response before any JSON parsing; parsing is left to the caller.
     */
    public static String fetch_partner_json(String initial_url, SharedPreferences.Editor temp_edit, Context context) {
        String response = Utils.fetch_json_string(initial_url);
        storePartnerInPref(temp_edit, context, response);
        return response;
    }

    /**
     * callInit matters only when no instance exists; an existing one is returned as built,
     * whichever mode created it.
     */
    public static synchronized PartnerSingleton getInitInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PartnerSingleton(context.getApplicationContext(), true);
        }
        return mInstance;
    }

    public static synchronized PartnerSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PartnerSingleton(context.getApplicationContext(), false);
        }
        return mInstance;
    }

    public static synchronized void makeNull() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * A null editor is replaced by one on offline_data_essentials. The no_response result is never
     * stored, so a failed fetch keeps the previous copy; response must not be null.
     */
    public static void storePartnerInPref(SharedPreferences.Editor edit, Context context, String response) {
        if (edit == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("offline_data_essentials", Context.MODE_PRIVATE);
            edit = sharedPreferences.edit();
        }
        if (!response.equals("no_response")) {
            edit.putString("offline_partner_essentials", response);
            edit.apply();
        }
    }

    /**
     * initiazlie_partner never returns null, so after construction this returns mPartner.
     */
    public Partner getPartner() {
        if (mPartner == null)
            return initiazlie_partner(false);
        return mPartner;
    }

    public Partner getPartnerInit() {
        if (mPartner == null)
            return initiazlie_partner(true);
        return mPartner;
    }

    /**
     * Forces a fresh online fetch and returns a new Partner; mPartner is final, so the cached
     * instance keeps its old one.
     */
    public Partner setPartnerAfterOnline() {
        return initiazlie_partner(true);
    }

    public Partner initiazlie_partner(boolean called_from_init_app) {
        String response;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("offline_data_essentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor temp_edit = sharedPreferences.edit();
        Partner partner = new Partner(mContext);
        String offline_partner_data_string = sharedPreferences.getString("offline_partner_essentials", "");
        String initial_url = ApiUrl.build(Utils.getInitialUrl(), mContext);
        // Goes online for init or when nothing is stored (empty default); otherwise loads the
        // stored copy.
        if (called_from_init_app || offline_partner_data_string.length() <= 0) {
            response = null;
            try {
                // Fetch the partner online, blocking until the response arrives
                response = new HttpGetTask().execute(new String[]{initial_url}).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only a non-empty JSON object is stored and applied; a failed fetch, an empty body or
            // a parse error returns the Partner uninitialized.
            if (response != null && response.length() > 0) {
                JSONObject initial_data = null;
                try {
                    initial_data = new JSONObject(response);
                    if (initial_data.length() > 0) {
                        storePartnerInPref(temp_edit, mContext, response);
                        partner.initialize(initial_data, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Load the partner stored in prefs by a previous session.
            JSONObject initial_data = null;
            try {
                initial_data = new JSONObject(offline_partner_data_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (initial_data != null) {
                try {
                    partner.initialize(initial_data, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A stored copy that fails to parse or load leaves isLoaded false and starts the
            // background fetch, while this call returns the unloaded Partner at once.
            if (!partner.isLoaded) {
                // Fetch the partner online in the background
                new PartnerFetchTask(initial_url, mContext).execute(new String[]{initial_url});
            }
        }
        return partner;
    }

    public static class PartnerFetchTask extends AsyncTask {
        public Context context;
        public String initial_url;

        public PartnerFetchTask(String initial_url, Context context) {
            this.context = context;
            this.initial_url = initial_url;
        }

        @Override
        public Object doInBackground(Object[] params) {
            String partner_data = fetch_partner_json(initial_url, null, context);
            JSONObject initial_data = null;
            try {
                if (!partner_data.equals("no_response")) {
                    initial_data = new JSONObject(partner_data);
                    if (initial_data.length() > 0) {
                        // getInstance is synchronized, so a task started inside the constructor
                        // waits until mInstance is published and then updates that same Partner
                        // object.
                        getInstance(context).getPartner().initialize(initial_data, true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  null;
        }
    }


}
