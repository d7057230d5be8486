/*
 * Abstract holder for the inputs of an OAuth request: the context, client id, callback and request
 * code are fixed by the constructor, while the code challenge, locale, scopes and nonce are filled
 * in afterwards through setters and read back by subclasses when they build a launch request.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.truecaller.android.sdk.oAuth.TcOAuthCallback;

import java.util.Locale;

public abstract class AuthRequest {
    @NonNull
    public final Context context;
    @NonNull
    public final String clientId;
    public final int requestCode;
    @NonNull
    public final TcOAuthCallback callback;

    /**
     * These four start as null and stay null until their setters run; nothing here checks that
     * they were set.
     */
    public String codeChallenge;
    public Locale locale;
    public String[] scopes;
    public String nonce;

    public AuthRequest(@NonNull Context context, @NonNull String clientId,
                @NonNull TcOAuthCallback callback, int requestCode) {
        this.context = context;
        this.clientId = clientId;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @NonNull
    public String getClientId() {
        return clientId;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public String getCodeChallenge() {
        return this.codeChallenge;
    }

    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this request's scopes.
     */
    public String[] getScopes() {
        return this.scopes;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setCodeChallenge(@NonNull String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setScopes(@NonNull String[] scopes) {
        this.scopes = scopes;
    }

    public void setNonce(@NonNull String nonce) {
        this.nonce = nonce;
    }
}
