/*
 * Turns a push or reminder payload bundle into a posted system notification. showNotification adds
 * reminder fields to the bundle and logs events. It then builds the tap and dismiss pending
 * intents from that same bundle, so anything added earlier travels with the notification.
 * buildContentIntents chooses which activities a tap opens. If the bundle names a large image,
 * SendImageNotification downloads it off the main thread and posts afterwards; otherwise
 * postNotification posts at once, adding sound, lights and vibration.
 */
package com.obvirix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.SplashActivity;
import com.obvirix.activities.news.NewsItemActivity;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.util.LogWrapper;
import com.showtimeapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsManager {
    public static void showNotification(Context context, String title, String message, String intentUri, Bundle bundle) {


        // A null bundle posts nothing, because every later step reads flags from it and attaches
        // it to the intents.
        if (bundle == null) {
            return;
        }

        // Only the exact string "true" marks a reminder; a missing key or any other value does
        // not.
        boolean isReminder = bundle.getString("isReminder") != null && bundle.getString("isReminder").equals("true");
        long when = System.currentTimeMillis();
        // Masking to the low 28 bits keeps the id non-negative and within int range, and ids
        // repeat for times 2^28 ms (about 3.1 days) apart. The same id is used as the notification
        // id and as the request code of both pending intents.
        int notificationId = (int) (when & 0xFFFFFFFL);


        if (isReminder) {
            // These rem_ keys are written before storeDeliveredReminder so they appear in the
            // logged props, and they also reach both intents through notifData. Reminders need a
            // non-null title and message, since their lengths are read.
            bundle.putString("rem_title_text", title);
            bundle.putString("rem_message_text", message);
            bundle.putInt("rem_title_length", title.length());
            bundle.putInt("rem_message_length", message.length());
            // Stored lead time converted to minutes; when unset it defaults to 5 * 60 * 1000 =
            // 300000 ms, so 300000 / 1000 / 60 = 5.
            bundle.putString("rem_time", String.valueOf(LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().get(5 * 60 * 1000L) / 1000 / 60));
        }


        // Called for every notification, but it logs only when isReminder is true.
        storeDeliveredReminder(isReminder, bundle);

        String notifType = bundle.getString("notif_type");


        String customEventType = "NOTIFICATION";
        LogWrapper.trackEvent(customEventType, new HashMapBuilder()
                .add("message", message)
                .add("title", title)
                .build()).flush();


        // If a pending intent with this request code already exists, FLAG_UPDATE_CURRENT replaces
        // its extras with the ones built here.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, notificationId,
                buildContentIntents(context, bundle),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Social notifications also tell in-app listeners to refresh friends, through a broadcast
        // that stays inside this process.
        if (notifType != null && notifType.equals("social")) {
            Intent intent = new Intent("refreshFriends");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }


        // When the user clears the notification, the dismiss receiver gets the full bundle as
        // notifData.
        Intent dismissIntent = new Intent(context, NotificationDismissReceiver.class);
        dismissIntent.putExtra("notifData", bundle);
        PendingIntent pendingDismiss = PendingIntent.getBroadcast(context, notificationId, dismissIntent, 0);


        String channelId = "loco_notif";


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);

        Bitmap mIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        builder.setSmallIcon(R.drawable.mascot_64);
        builder.setContentTitle((CharSequence) title);
        builder.setLargeIcon(mIcon);
        builder.setContentText((CharSequence) message);
        builder.setAutoCancel(true);
        // The alarm category is set only on Android O and later; older versions get the maximum
        // compat priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setPriority(4)
                    .setCategory("alarm");
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setDeleteIntent(pendingDismiss);
        // Lets a long message expand; an image notification may later replace this with
        // BigPictureStyle.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setContentIntent(pendingIntent);

        final String imageUrl = bundle.getString("notif_large_image_url");

        // A blank or whitespace-only URL counts as none. The id goes in as a decimal string
        // because every task parameter is a String, and downloadBitmap parses it back.
        if (imageUrl != null && imageUrl.trim().length() != 0) {
            Log.d("NotificationsManager", "onNotification: Sending Image Notification");
            SendImageNotification sendImageNotification = new SendImageNotification(context, builder);
            sendImageNotification.execute(imageUrl, String.format(Locale.ENGLISH, "%d", notificationId));
        } else {
            postNotification(context, builder, notificationId);
        }
    }

    /**
     * Copies each bundle entry except isReminder into JSON as its toString form. A null value
     * leaves its key out, and a key whose put throws JSONException is skipped without stopping the
     * loop.
     */
    private static void storeDeliveredReminder(boolean isReminder, Bundle bundle) {
        JSONObject props = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                if (key.equals("isReminder")) {
                    continue;
                }
                props.put(key, bundle.get(key) != null ? bundle.get(key).toString() : null);
            } catch (JSONException e) {
            }
        }

        if (isReminder) {
            ApplicationHelper.getInstance().logEventOutOfSession("delivered_reminder", props);
        }
    }

    /**
     * Registers the channel on every call on Android O and later, which keeps any settings the
     * user changed for an existing channel. After build, sound and lights are added to the
     * defaults. The vibrate pattern waits 0 ms, vibrates 100 ms, pauses 200 ms and vibrates 300
     * ms. A null system service means nothing is posted.
     */
    private static void postNotification(Context context, NotificationCompat.Builder builder, int notificationId) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "loco_notif";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    "Loco",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }
        Notification notif = builder.build();
        notif.defaults |= Notification.DEFAULT_SOUND;
        notif.vibrate = new long[]{0L, 100L, 200L, 300L};
        notif.defaults |= Notification.DEFAULT_LIGHTS;
        notif.flags |= Notification.FLAG_SHOW_LIGHTS;


        if (mNotifyMgr != null) {
            mNotifyMgr.notify(notificationId, notif);
        }
    }

    /**
     * Chooses the activity stack a tap opens; getActivities puts the last intent on top. Users who
     * still need to sign in get only the splash screen, a "news" type opens home with the news
     * item above it, and any other or missing type opens home alone.
     */
    private static Intent[] buildContentIntents(Context context, Bundle bundle) {

        String notifType = bundle.getString("notif_type");


        Intent newsIntent = null, feedIntent = null;
        Intent[] arr;
        Log.d("NotificationsManager", "Notiftype: " + notifType);
        if (AuthorizationHelper.needsSignedIn()) {
            newsIntent = new Intent(context, SplashActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            arr = new Intent[]{newsIntent};
        } else if (notifType != null) {
            switch (notifType) {
                case "news":
                    Log.d("NotificationsManager", "In news");

                    feedIntent = new Intent(context, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);

                    newsIntent = new Intent(context, NewsItemActivity.class);
                    arr = new Intent[]{feedIntent, newsIntent};
                    break;
                default:
                    Log.d("NotificationsManager", "In default");
                    feedIntent = new Intent(context, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                    arr = new Intent[]{feedIntent};
                    break;
            }
        } else {
            Log.d("NotificationsManager", "In else");
            feedIntent = new Intent(context, HomeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            arr = new Intent[]{feedIntent};
        }
        // Extras go only to the last intent of the stack
        for (String key : bundle.keySet()) {
            if (key.contains("wzrk")) {
                if (newsIntent != null) {
                    newsIntent.putExtra(key, bundle.getString(key));
                } else if (feedIntent != null) {
                    feedIntent.putExtra(key, bundle.getString(key));
                }
            }
        }
        // The whole bundle rides on the top intent: newsIntent when set, which is the splash
        // intent in the sign-in case, otherwise feedIntent.
        if (newsIntent != null) {
            newsIntent.putExtra("notifData", bundle);
        } else if (feedIntent != null) {
            feedIntent.putExtra("notifData", bundle);
        }
        return arr;
    }

    /**
     * Downloads on a background thread and posts from onPostExecute on the main thread. The
     * context is held weakly, so if it has been collected nothing is posted. The builder is held
     * strongly and reused.
     */
    private static class SendImageNotification extends AsyncTask<String, Void, Bitmap> {
        private NotificationCompat.Builder builder;
        private WeakReference<Context> contextRef;
        private int notificationId;

        SendImageNotification(Context context, NotificationCompat.Builder builder) {
            this.builder = builder;
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return downloadBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bigPicture) {
            showBigPicture(bigPicture);
        }

        /**
         * Expects the URL first and the notification id second. A MalformedURLException, an
         * IOException or an undecodable stream all give null, and the notification then posts
         * without a picture.
         */
        protected Bitmap downloadBitmap(String... imageAndNotifIds) {
            try {
                notificationId = Integer.valueOf(imageAndNotifIds[1]);
                URL url = new URL(imageAndNotifIds[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            } catch (MalformedURLException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * A bitmap replaces the earlier big text style with BigPictureStyle, while null keeps the
         * text style. Any exception while posting is printed and not rethrown.
         */
        protected void showBigPicture(Bitmap bigPicture) {
            super.onPostExecute(bigPicture);
            try {
                if (bigPicture != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bigPicture);
                    builder.setStyle(bigPictureStyle);
                }
                if (contextRef.get() != null) {
                    postNotification(contextRef.get(), builder, notificationId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
