/*
 * Collects the notification settings screen's toolbar and its four SettingSwtichView rows under a
 * LinearLayout root. inflate loads the layout detached, optionally adds it to the parent and
 * passes it to bind. bind looks up the five children by id and either builds the holder or throws,
 * naming the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.customviews.SettingSwtichView;
import com.showtimeapp.R;

public final class NotificationSettingsLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * Each field name is the camel-case form of its id: accountRelated comes from account_related,
     * followedStreamers from followed_streamers, notificationToolbar from notification_toolbar and
     * streamingRecommendations from streaming_recommendations.
     */
    @NonNull
    public final SettingSwtichView accountRelated;
    @NonNull
    public final SettingSwtichView announcements;
    @NonNull
    public final SettingSwtichView followedStreamers;
    @NonNull
    public final Toolbar notificationToolbar;
    @NonNull
    public final SettingSwtichView streamingRecommendations;

    /**
     * The four SettingSwtichView arguments share a type, and their order is account,
     * announcements, followed and then streaming, with the toolbar between the third and fourth.
     * This order must match bind's call, or the fields are silently swapped.
     */
    public NotificationSettingsLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull SettingSwtichView settingSwtichView,
                                      @NonNull SettingSwtichView settingSwtichView2, @NonNull SettingSwtichView settingSwtichView3,
                                      @NonNull Toolbar toolbar, @NonNull SettingSwtichView settingSwtichView4) {
        this.root = linearLayout;
        this.accountRelated = settingSwtichView;
        this.announcements = settingSwtichView2;
        this.followedStreamers = settingSwtichView3;
        this.notificationToolbar = toolbar;
        this.streamingRecommendations = settingSwtichView4;
    }

    @NonNull
    public static NotificationSettingsLayoutBinding bind(@NonNull View view) {
        // i tracks the id under lookup. If only notification_toolbar is missing, the first three
        // lookups succeed and the exception reports notification_toolbar.
        int i = R.id.account_related;
        SettingSwtichView settingSwtichView = (SettingSwtichView) ViewBindings.findChildViewById(view, R.id.account_related);
        if (settingSwtichView != null) {
            i = R.id.announcements;
            SettingSwtichView settingSwtichView2 = (SettingSwtichView) ViewBindings.findChildViewById(view, R.id.announcements);
            if (settingSwtichView2 != null) {
                i = R.id.followed_streamers;
                SettingSwtichView settingSwtichView3 = (SettingSwtichView) ViewBindings.findChildViewById(view, R.id.followed_streamers);
                if (settingSwtichView3 != null) {
                    i = R.id.notification_toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.notification_toolbar);
                    if (toolbar != null) {
                        i = R.id.streaming_recommendations;
                        SettingSwtichView settingSwtichView4 = (SettingSwtichView) ViewBindings.findChildViewById(view, R.id.streaming_recommendations);
                        if (settingSwtichView4 != null) {
                            // The root is cast to LinearLayout, which throws ClassCastException if
                            // bind is handed a view of another class.
                            return new NotificationSettingsLayoutBinding((LinearLayout) view, settingSwtichView, settingSwtichView2, settingSwtichView3, toolbar, settingSwtichView4);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static NotificationSettingsLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing false stops the inflater from attaching the view; z decides attachment below,
        // and viewGroup must be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.notification_settings_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
