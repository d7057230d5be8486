/*
 * Declares the single method through which the activity component injects a SocialLinkActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.SocialLinkActivity;

public interface SocialLinkEntryPoint {
    void injectSocialLink(SocialLinkActivity activity);
}
