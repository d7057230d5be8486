package tv.app.core.recommendation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/** Builds the notification that puts one recommended movie on the TV's home screen. */
public class RecommendationBuilder {

    public Context context;
    public int smallIcon;
    public String imageUri;
    public int id;
    public int priority;
    public String title;
    public String description;
    public String channelId;
    public PendingIntent pendingIntent;
    public Bitmap bitmap;

    public Notification build() {
        return new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(priority)
                .setLocalOnly(true)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setLargeIcon(bitmap)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .build();
    }
}
