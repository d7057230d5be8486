/*
 * Refreshes the stored showcase banners in a worker service and announces the refresh. Each
 * handled intent builds a showcase URL, optionally with the app type as its query, and hands it to
 * FetchBannersTask. The task syncs the fetched JSON array into the default Realm, using each
 * element's array index as its banner_id, then sends a local broadcast. Stored banners whose id
 * lies beyond the fetched list are deactivated, existing ones are refreshed or reactivated, and
 * missing ones are created.
 */
package in.oblanix.library.components;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.oblanix.library.App;
import in.oblanix.library.Utils;
import in.oblanix.library.data.model.Banner;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import io.realm.ImmutableRealmObjectSchema;
import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.SchemaConnector;
import io.realm.internal.EmptyLoadChangeSet;
import io.realm.internal.ObservableCollection;
import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.realm.internal.fields.FieldDescriptor;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SepService extends IntentService {


    public SepService() {
        // The string names the worker thread the IntentService runs on.
        super("SepService");
    }



    @Override
    public void onHandleIntent(Intent intent) {
        fetchBanners();
    }

    public void fetchBanners() {
        String base_url;
        String version = Utils.getAppType(App.context, 1);

        // A non-empty app type is appended directly after the "?" as the query; otherwise the URL
        // ends with a bare "?".
        if(version.length() > 0 ) {
            base_url = "/tvapp_channel/showcase?" + version;
        } else {
            base_url = "/tvapp_channel/showcase?";
        }
        String request = ApiUrl.build(base_url, App.context);
        FetchBannersTask task = new FetchBannersTask();
        // Hands the built URL to the task. Storage and the broadcast happen in the task's
        // overrides, not in this method.
        task.execute(new String[]{request});
    }

    /**
     * Class to fetch banners
     */
    public static class FetchBannersTask extends HttpGetTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Because the broadcast is local, receivers must register through
            // LocalBroadcastManager. It carries only fixed values, so listeners must read the
            // banners back from Realm.
            Intent intent = new Intent("PLAYBOX_TV_SEP_BROADCAST");
            // You can also include some extra data.
            intent.putExtra("resultCode", Activity.RESULT_OK);
            intent.putExtra("resultValue", "My Result Value. Passed in:  value");
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);

        }

        @Override
        public String doInBackground(String... strings) {
            // The Realm opened here is used by both transactions and closed in the finally block.
            String response = super.doInBackground(strings);
            Realm real = Realm.getDefaultInstance();
            JSONArray bannerList = new JSONArray();

            try {
                try {
                    // A response that is not a JSON array is printed and leaves bannerList empty,
                    // so the first transaction is skipped and the second loops zero times.
                    bannerList = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(bannerList.length() > 0) {
                    // Example: 5 fetched banners take ids 0 to 4, so last is 4 and stored banners
                    // with ids 5, 6 and so on fall outside the list.
                    int last = bannerList.length() - 1;
                    // Update the stored banners whose id lies beyond the fetched list
                    real.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.checkIfValid();
                            DescriptorOrdering ordering = new DescriptorOrdering();
                            RealmObjectSchema schema;
                            TableQuery query;
                            if (!RealmModel.class.isAssignableFrom(Banner.class)) {
                                schema = null;
                                query = null;
                            } else {
                                schema = realm.schema.getSchemaForClass(Banner.class);
                                Table table = schema.table;
                                long nativeWhere = table.nativeWhere(table.nativeTableRefPtr);
                                // Starts a native query on the Banner table that the banner_id
                                // filter below narrows.
                                query = new TableQuery(table.context, table, nativeWhere);
                            }
                            int lastId = last;
                            realm.checkIfValid();
                            RealmFieldType[] types = {RealmFieldType.INTEGER};
                            RealmObjectSchema immutableSchema = (ImmutableRealmObjectSchema) schema;
                            FieldDescriptor descriptor = FieldDescriptor.createStandardFieldDescriptor(new SchemaConnector(immutableSchema.schema), immutableSchema.table, "banner_id", types);
                            long[] columnIndices = descriptor.getColumnKeys();
                            long[] tablePointers = descriptor.getNativeTablePointers();
                            // Restricts the query to rows whose banner_id is greater than lastId.
                            query.nativeGreater(query.nativePtr, columnIndices, tablePointers, lastId);
                            query.queryValidated = false;
                            realm.checkIfValid();
                            realm.checkIfInTransaction();
                            OsResults results = OsResults.createFromQuery(realm.sharedRealm, query, ordering);
                            OrderedRealmCollectionImpl banners;
                            if (0 != 0) {
                                banners = new RealmResults<>(realm, results, (String) null);
                            } else {
                                banners = new RealmResults<>(realm, results, Banner.class);
                            }
                            banners.baseRealm.checkIfValid();
                            OsResults osResults = banners.osResults;
                            // Evaluates the query if it has not loaded yet and notifies registered
                            // observers with an empty change set, so the results are loaded before
                            // being iterated.
                            if (!osResults.loaded) {
                                OsResults.nativeEvaluateQueryIfNeeded(osResults.nativePtr, false);
                                OsCollectionChangeSet changeSet = new EmptyLoadChangeSet();
                                if (!changeSet.isEmpty() || !osResults.loaded) {
                                    osResults.loaded = true;
                                    osResults.observerPairs.foreach(new ObservableCollection.Callback(changeSet));
                                }
                            }
                            Iterator iterator = banners.new RealmCollectionIterator();
                            while (iterator.hasNext()) {
                                Banner h = (Banner) iterator.next();
                                // An out-of-range banner that is still active becomes inactive and
                                // expired, while one that is already inactive gets its expired
                                // flag cleared.
                                if(h.isActive())
                                {
                                    h.setActive(false);
                                    h.setExpired(true);
                                }
                                else {
                                    h.setExpired(false);
                                }
                            }
                        }
                    });
                }


                // The anonymous transaction can only capture an effectively final variable, and
                // bannerList is reassigned, so a final copy is taken.
                final JSONArray temp = bannerList;
                real.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (int b = 0; b < temp.length(); b++) {
                            JSONObject json = null;
                            try {
                                // If element b is not an object, json stays null. Any exception
                                // for that element is swallowed by the empty catch below, and the
                                // loop moves on to the next index.
                                json = temp.getJSONObject(b);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                realm.checkIfValid();
                                RealmQuery<Banner> query = new RealmQuery<>(realm, Banner.class);
                                // The array index b is the lookup key, so matching depends on the
                                // server's order, not on any id inside the JSON.
                                query.equalTo("banner_id", Integer.valueOf(b));
                                Banner targetBanner = query.findFirst();

                                if (targetBanner != null) {
                                    Banner fetchedBanner = new Banner();
                                    // This Banner is built only to read the fetched clip for
                                    // comparison; it is never stored.
                                    fetchedBanner.populate(json, 1234, false);

                                    String fetchedClip = fetchedBanner.getClip();
                                    String targetClip = targetBanner.getClip();

                                    // Objects.equals treats two null clips as equal, so that
                                    // banner is only reactivated.
                                    if (!Objects.equals(targetClip, fetchedClip)) {
                                        // A changed clip refreshes the stored row from the JSON
                                        // with the flag set to true.
                                        targetBanner.populate(json, b, true);
                                    } else {
                                        targetBanner.setActive(true);
                                        targetBanner.setExpired(false);
                                    }
                                } else {
                                    Banner result = new Banner();
                                    result.populate(json, b, false);
                                    // A banner not yet stored at this index is created from the
                                    // JSON and copied into Realm.
                                    realm.copyToRealm(result);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });

            } catch (Exception e) {
                // The task still returns "job_done", so the broadcast is sent even after a
                // failure.
                bannerList = new JSONArray();
            } finally {
                // The instance obtained from Realm.getDefaultInstance() is closed on every path, including failures.
                real.close();
            }

            return "job_done";
        }
    }
}
