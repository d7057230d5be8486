/*
 * Syncs the channel list into the local Realm database in the background. CpServiceReceiver starts
 * the service, and onHandleIntent calls syncChannels, which builds the channel API URL and runs
 * ChannelSyncTask. The task gets the response body from its parent's doInBackground. Then, in one
 * Realm transaction, it updates each channel already stored under the same channel_id or inserts a
 * new one.
 */
package in.oblanix.library.components;

import android.app.IntentService;
import android.content.Intent;

import app.tv.core.http.HttpGetTask;
import app.tv.core.config.CONSTANTS;
import app.tv.core.data.model.ChannelEntity;

import tv.launcher.net.api.url.builder.ApiUrl;

import io.realm.Realm;

import in.oblanix.library.App;

import io.realm.RealmQuery;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CpService extends IntentService {



    public void syncChannels() {
        String channelApiUrl = ApiUrl.build(
                CONSTANTS.API_CHANNEL_DATA,
                App.context
        );

        CpService.ChannelSyncTask channelTask = new CpService.ChannelSyncTask();
        channelTask.execute(channelApiUrl);
    }

    public CpService() {
        // Names the worker thread that IntentService creates.
        super("CpService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        syncChannels();
    }

    public static class ChannelSyncTask extends HttpGetTask {
        public boolean isRunning;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            // The parent class performs the request; this override works on the body it returns.
            String jsonStr = super.doInBackground(params);

            Realm realm = Realm.getDefaultInstance();
            try{
                JSONArray moviesList = new JSONArray(jsonStr);
                // All rows are written in one transaction, so they commit together when it ends.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (int i = 0; i < moviesList.length(); i++) {
                            // A failure on one element is caught inside the loop, so the rest of
                            // the array still syncs.
                            try {
                                JSONObject movieObj = moviesList.getJSONObject(i);
                                // A missing channel_id becomes "", so two entries without one map
                                // to the same row: the first is inserted and the second updates
                                // it. The same happens with any id repeated within one reply.
                                String id = movieObj.optString("channel_id", "");

                                realm.checkIfValid();
                                RealmQuery<ChannelEntity> query = new RealmQuery<>(realm, ChannelEntity.class);
                                query.equalTo("channel_id", id);
                                ChannelEntity channelEntity = query.findFirst();

                                // Existing rows are updated in place. New ones are copied into
                                // Realm and so are found by later queries in the same loop.
                                if (channelEntity != null) {
                                    channelEntity.updateFromJson(movieObj);
                                } else {
                                    channelEntity = new ChannelEntity();
                                    channelEntity.populateFromJson(movieObj);
                                    realm.copyToRealm(channelEntity);
                                }
                            } catch (Exception e) {
                            }
                            isRunning = false;
                        }
                    }
                });
            } catch (Exception e) {
                JSONArray moviesList = new JSONArray();
            } finally {
                // The instance from getDefaultInstance is closed on every path, including a body
                // that is not a JSON array, which writes nothing.
                realm.close();
            }

            // The same value is returned whether or not anything was stored.
            return "job_done";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
