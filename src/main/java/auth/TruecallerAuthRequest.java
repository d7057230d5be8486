/*
 * Starts a Truecaller OAuth sign-in and turns its outcome into callback calls. Both start methods
 * build the launch intent through createIntent, which gathers the base request's values into a
 * PartnerInformationV2, then launch it for a result with code 100. The host must later pass the
 * returned result to onActivityResult, which reads the response extra and calls onSuccess or
 * onFailure.
 */
package auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.truecaller.android.sdk.R;
import com.truecaller.android.sdk.oAuth.OAuthResponse;
import com.truecaller.android.sdk.oAuth.TcOAuthCallback;
import com.truecaller.android.sdk.oAuth.TcOAuthError;
import com.truecaller.android.sdk.oAuth.b_2;
import com.truecaller.android.sdk.oAuth.c_2;
import com.truecaller.android.sdk.oAuth.clients.PartnerInformationV2;
import com.truecaller.android.sdk.oAuth.d_2;

public class TruecallerAuthRequest extends AuthRequest {

    @NonNull
    public final b_2 client;

    public TruecallerAuthRequest(@NonNull final Context context,
                          @NonNull final String clientId,
                          @NonNull final TcOAuthCallback callback,
                          @NonNull final b_2 client) {
        super(context, clientId, callback, 1);
        this.client = client;
    }

    public void startFromFragment(@NonNull Fragment fragment) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        // A fragment not attached to an activity yields null here, and then the call does nothing,
        // not even a failure callback.
        if (fragmentActivity != null) {
            // Only ActivityNotFoundException is caught; the RuntimeException that createIntent
            // throws when no signature hash is found goes up to the caller.
            try {
                final Intent intent = createIntent(fragmentActivity);

                // A null intent is reported as Truecaller not being installed, and nothing is
                // launched.
                if (intent == null) {
                    handleNotInstalled();
                    return;
                }

                fragment.startActivityForResult(intent, 100);

            } catch (ActivityNotFoundException exception) {
                handleActivityNotFound();
            }
        }
    }

    public void startFromActivity(@NonNull FragmentActivity fragmentActivity) {
        try {
            final Intent intent = createIntent(fragmentActivity);
            if (intent == null) {
                handleNotInstalled();
                return;
            }
            fragmentActivity.startActivityForResult(intent, 100);

        } catch (ActivityNotFoundException exception) {
            handleActivityNotFound();
        }
    }

    public Intent createIntent(@NonNull Activity activity) {

        final String applicationSignatureHash = d_2.b(activity);

        // A null result stops the launch with a RuntimeException before any intent is built.
        if (applicationSignatureHash == null) {
            throw new RuntimeException("Could not fetch application's signature");
        }

        final String applicationPackageName = activity.getPackageName();

        // Code challenge, locale, scopes and nonce come from the base getters and are null if
        // their setters never ran; the two SDK variant strings are read from string resources.
        final PartnerInformationV2 partnerInformation = new PartnerInformationV2(
                "3.0.0",
                getClientId(),
                applicationPackageName,
                applicationSignatureHash,
                getLocale(),
                activity.getString(R.string.sdk_variant),
                activity.getString(R.string.sdk_variant_version),
                getCodeChallenge(),
                getScopes(),
                getNonce());

        return c_2.b(activity, partnerInformation, client);
    }

    public final void handleActivityNotFound() {
        callback.onFailure(TcOAuthError.TruecallerActivityNotFoundError.INSTANCE);
    }

    public void handleNotInstalled() {
        callback.onFailure(TcOAuthError.TruecallerNotInstalledError.INSTANCE);
    }

    public boolean onActivityResult(FragmentActivity fragmentActivity, int resultCode, Intent intent) {
        // Returns true only when a response was found and handed to the callback; each path calls
        // the callback once. A missing intent or extras is reported as TruecallerClosedError.
        if (intent != null && intent.getExtras() != null) {
            OAuthResponse oAuthResponse = intent.getParcelableExtra("OAUTH_SDK_RESPONSE_EXTRA");
            // Extras without a response parcel are reported as a request code collision.
            if (oAuthResponse == null) {
                callback.onFailure(TcOAuthError.RequestCodeCollisionError.INSTANCE);
                return false;
            }

            // Success needs both RESULT_OK and a successful response; any other combination takes
            // the failure branch and casts to FailureResponse.
            if (Activity.RESULT_OK == resultCode && oAuthResponse.isSuccessful()) {
                callback.onSuccess(((OAuthResponse.SuccessResponse) oAuthResponse).getTcOAuthData());
            } else {
                OAuthResponse.FailureResponse failureResponse = (OAuthResponse.FailureResponse) oAuthResponse;
                TcOAuthError tcOAuthError = failureResponse.getTcOAuthError();
                callback.onFailure(tcOAuthError);
            }
            return true;
        }
        callback.onFailure(TcOAuthError.TruecallerClosedError.INSTANCE);
        return false;
    }

}
