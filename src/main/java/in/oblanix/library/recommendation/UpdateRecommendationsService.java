/*
 * Posts up to ten movie recommendations as notifications. onHandleIntent reads the category map
 * cached in ApiClient.categoryMovies, flattens every list into one and shuffles it. Each picked
 * movie then goes through a single reused RecommendationBuilder, whose fields are overwritten
 * before each build. Every notification opens MovieActivity through a task stack. Its image is
 * fetched synchronously with Glide, which the IntentService worker thread allows.
 */
package in.oblanix.library.recommendation;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.app.core.R;
import tv.app.core.model.MovieItem;
import tv.app.core.network.ApiClient;
import tv.app.core.recommendation.RecommendationBuilder;

import in.oblanix.library.ui.MovieActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class UpdateRecommendationsService extends IntentService {
    public final CharSequence channelName = "Recommended";
    /**
     * Fetched lazily on the first intent and kept for later ones.
     */
    public NotificationManager notificationManager;

    public UpdateRecommendationsService() {
        super("RecommendationsService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        List<MovieItem> recommendationsList;
        LinkedHashMap<String, List<MovieItem>> masterHashMap = ApiClient.categoryMovies;

        // Nothing is posted until the API client has filled the map. An empty map likewise gives
        // an empty list and no notifications.
        if (masterHashMap == null) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }


        // Notification channels exist from Android O. The id here must match builder.channelId set
        // below. Creating a channel again under an existing id does not add a second one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = "12345";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Recommended Movies");
            NotificationManager notificationManager2 = getSystemService(NotificationManager.class);
            notificationManager2.createNotificationChannel(notificationChannel);

        }
        RecommendationBuilder builder = new RecommendationBuilder();
        builder.context = getApplicationContext();
        builder.smallIcon = R.drawable.playboxtv_icon;

        recommendationsList = new ArrayList<>();
        for (Map.Entry<String, List<MovieItem>> stringListEntry : masterHashMap.entrySet()) {
            for (MovieItem list : stringListEntry.getValue()) {
                recommendationsList.add(list);
            }
        }

        // Post at most 10 recommendations picked from the shuffled items.
        Collections.shuffle(recommendationsList);
        int counter = 0;
        for (int i = 0; i < recommendationsList.size(); ++i) {
            // counter rises only for entries that reach the posting step, while i walks the whole
            // list. Skipped titles therefore do not use up the ten slots. Failed image loads still
            // do, because counter rises after the catch.
            if (counter == 10) {
                break;
            }
            MovieItem singleMovie = recommendationsList.get(i);

            // Entries with this title are skipped and not counted.
            if (singleMovie.title
                    .equalsIgnoreCase("Click Here to See More")) {
                continue;
            }
            builder.imageUri = singleMovie.imageUrl;
            // The id, request code and "id" extra follow the position in the shuffled list, so ids
            // can have gaps, e.g. 1, 2, 4 when the third entry is skipped. Priority falls with
            // position: i = 0 gives 9 and i = 3 gives 6.
            builder.id = i + 1;
            builder.priority = 10 - i - 1;
            builder.title = singleMovie.title;
            builder.description = getString(R.string.popular_header);
            builder.channelId = "12345";
            Intent contentIntent = new Intent(this, MovieActivity.class);
            contentIntent.putExtra("details_url", singleMovie.detailsUrl);
            contentIntent.putExtra("id", i + 1);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MovieActivity.class);
            stackBuilder.addNextIntent(contentIntent);
            contentIntent.setAction(singleMovie.action);

            // The request code matches the notification id, so each notification keeps its own
            // PendingIntent and extras; an earlier one with the same id is updated.
            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.pendingIntent = stackBuilder.getPendingIntent(i + 1, pendingFlags);

            try {
                // submit(313, 176) requests a bitmap of that size, and get() blocks until it
                // loads. With DiskCacheStrategy.ALL, later runs can reuse the cached image.
                Bitmap bitmap = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(singleMovie.imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit(313, 176)
                        .get();

                builder.bitmap = bitmap;
                Notification notification = builder.build();
                // Reusing an id replaces the notification an earlier run posted under that id.
                notificationManager.notify(i + 1, notification);
            } catch (InterruptedException | ExecutionException ignored) {
            }
            ++counter;
        }
    }

}
