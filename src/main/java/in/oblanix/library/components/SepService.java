package in.oblanix.library.components;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import e.b.e0;
import e.b.i0;
import e.b.j0;
import e.b.l;
import e.b.l0;
import e.b.u1.d_2;
import e.b.u1.t.c_2;
import e.b.v;
import e.b.y;

import in.oblanix.library.App;
import in.oblanix.library.Utils;
import in.oblanix.library.data.model.Banner;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.internal.ObservableCollection;
import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.OsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SepService extends IntentService {


    public SepService() {
        super("SepService");
    }



    @Override
    public void onHandleIntent(Intent intent) {
        // IntentService calls this on a worker thread, and each intent starts one banner fetch
        // task.
        fetchBanners();
    }

    public void fetchBanners() {
        String base_url;
        String version = Utils.getAppType(App.context, 1);

        if(version.length() > 0 ) {
            // A non-empty app type is appended to the query, so a value "x" gives
            // "/tvapp_channel/showcase?x".
            base_url = "/tvapp_channel/showcase?" + version;
        } else {
            base_url = "/tvapp_channel/showcase?";
        }
        String request = ApiUrl.build(base_url, App.context);
        FetchBannersTask task = new FetchBannersTask();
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
            // Sent after every run, because doInBackground always returns "job_done" even when
            // fetching or storing failed.
            Intent intent = new Intent("PLAYBOX_TV_SEP_BROADCAST");
            // You can also include some extra data.
            intent.putExtra("resultCode", Activity.RESULT_OK);
            intent.putExtra("resultValue", "My Result Value. Passed in:  value");
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);

        }

        @Override
        public String doInBackground(String... strings) {
            String response = super.doInBackground(strings);
            y real = y.t();
            JSONArray bannerList = new JSONArray();

            try {
                try {
                    // A response that is not a JSON array leaves the list empty, which skips both
                    // the expire pass and the insert loop.
                    bannerList = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(bannerList.length() > 0) {
                    // Fetched banners get their array index as banner_id. With 4 fetched, ids 0 to
                    // 3 are current and stored ids above 3 are processed.
                    int last = bannerList.length() - 1;
                    // Update the stored banners whose id lies beyond the fetched list
                    real.a(new y.a_2() {
                        @Override
                        public void a(y realm) {
                            realm.d();
                            DescriptorOrdering ordering = new DescriptorOrdering();
                            i0 schema;
                            TableQuery query;
                            if (!e0.class.isAssignableFrom(Banner.class)) {
                                schema = null;
                                query = null;
                            } else {
                                schema = realm.u.b(Banner.class);
                                Table table = schema.b;
                                long nativeWhere = table.nativeWhere(table.k);
                                query = new TableQuery(table.l, table, nativeWhere);
                            }
                            int lastId = last;
                            realm.d();
                            RealmFieldType[] types = {RealmFieldType.INTEGER};
                            i0 immutableSchema = (l) schema;
                            c_2 descriptor = c_2.a(new l0(immutableSchema.a), immutableSchema.b, "banner_id", types);
                            long[] columnIndices = descriptor.b();
                            long[] tablePointers = descriptor.c();
                            query.nativeGreater(query.l, columnIndices, tablePointers, lastId);
                            query.m = false;
                            realm.d();
                            realm.c();
                            OsResults results = OsResults.a(realm.o, query, ordering);
                            v banners;
                            if (0 != 0) {
                                banners = new j0<>((e.b.a_2) realm, results, (String) null);
                            } else {
                                banners = new j0<>(realm, results, Banner.class);
                            }
                            banners.k.d();
                            OsResults osResults = banners.n;
                            if (!osResults.o) {
                                OsResults.nativeEvaluateQueryIfNeeded(osResults.k, false);
                                OsCollectionChangeSet changeSet = new d_2();
                                if (!changeSet.e() || !osResults.o) {
                                    osResults.o = true;
                                    osResults.q.a(new ObservableCollection.a_2(changeSet));
                                }
                            }
                            Iterator iterator = banners.new a_2();
                            while (iterator.hasNext()) {
                                Banner h = (Banner) iterator.next();
                                // Active banners beyond the fetched list become inactive and
                                // expired, while inactive ones only have expired cleared.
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


                final JSONArray temp = bannerList;
                real.a(new y.a_2() {
                    @Override
                    public void a(y realm) {
                        // Each array index is used as banner_id, so the order of the response
                        // decides which stored banner an item updates.
                        for (int b = 0; b < temp.length(); b++) {
                            JSONObject json = null;
                            try {
                                // A non-object element leaves json null. The failure is swallowed
                                // per item below, so one bad item does not stop the rest.
                                json = temp.getJSONObject(b);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                realm.d();
                                RealmQuery<Banner> query = new RealmQuery<>(realm, Banner.class);
                                query.a("banner_id", Integer.valueOf(b));
                                Banner targetBanner = (Banner) query.b();

                                if (targetBanner != null) {
                                    // This temporary banner is used only to compare clips and is
                                    // never stored.
                                    Banner fetchedBanner = new Banner();
                                    fetchedBanner.populate(json, 1234, false);

                                    String fetchedClip = fetchedBanner.getClip();
                                    String targetClip = targetBanner.getClip();

                                    // A changed clip repopulates the stored banner. An unchanged
                                    // clip only reactivates it and clears expired.
                                    if (!Objects.equals(targetClip, fetchedClip)) {
                                        targetBanner.populate(json, b, true);
                                    } else {
                                        targetBanner.setActive(true);
                                        targetBanner.setExpired(false);
                                    }
                                } else {
                                    Banner result = new Banner();
                                    result.populate(json, b, false);
                                    realm.a(result);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Any failure ends the sync quietly, and the task still returns "job_done".
                bannerList = new JSONArray();
            } finally {
                // The instance obtained from y.t() is closed on every path, including failures.
                real.close();
            }

            return "job_done";
        }
    }
}
