package com.obvirix.network;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvirix.LocoApplication;
import com.obvirix.models.AccessToken;
import com.obvirix.models.LoginRegisterData;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.TruecallerVerifyRequest;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.mime.TypedByteArray;
import retrofit.converter.GsonConverter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The token side of the older version's API: the OAuth client credentials that its requests carry,
 * the stored access token, and the REST builders of its APIs.
 */
public class TokenApiSingleton {

    // Settings: the client this app signs in as on its own server.
    public static final String CLIENT_ID = "app-client";
    public static final String CLIENT_SECRET = "app-client-secret";

    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String JWT_TOKEN_HEADER = "X-Jwt-Token";
    public static final String APP_VERSION_HEADER = "X-App-Version";
    public static final String APP_LANGUAGE_HEADER = "X-App-Language";
    public static final String PLATFORM = "X-Platform";
    public static final String DEVICE_ID_HEADER = "X-Device-Id";
    public static final int versionCode = 1;

    /** Setting: the backend (system property ivory.backend); this version's APIs live under legacy/ of it. */
    public static final String BASE_URL = System.getProperty("ivory.backend", "http://127.0.0.1:8089/") + "legacy";
    /** Setting: the quiz socket server (system property ivory.quiz). */
    public static final String SOCKET_URL_QUIZ = System.getProperty("ivory.quiz", "http://127.0.0.1:8090/");

    private static final TokenApiSingleton ourInstance = new TokenApiSingleton();

    private final TokenApi tokenApi = getDefaultBuilder(false).build().create(TokenApi.class);

    public static TokenApiSingleton instance() {
        return ourInstance;
    }

    public TokenApi getTokenApi() {
        return tokenApi;
    }

    /**
     * The token stored at the last sign-in or refresh; null when signed out.
     */
    public static AccessToken getAccessToken() {
        return LocoApplication.getInstance().getPreferences().getAccessToken().get();
    }

    public static Gson getDefaultGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    /**
     * A builder on the backend; an authorized one signs its requests with the stored token (and
     * refreshes it on a 401) through OauthInterceptor.
     */
    public static RestAdapter.Builder getDefaultBuilder(boolean authorized) {
        OkHttpClient client = new OkHttpClient();
        if (authorized) client.interceptors().add(new OauthInterceptor());
        OkClient okClient = new OkClient(client);
        return new RestAdapter.Builder()
                .setEndpoint(BASE_URL)
                // a POST without a body (createEvent, cashout, markAsRead) goes with an empty one, which OkHttp 2.4+ requires
                .setClient(request -> okClient.execute(request.getBody() != null || !"POST".equals(request.getMethod()) ? request
                        : new Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray("application/json", new byte[0]))))
                .setConverter(new GsonConverter(getDefaultGson()))
                .setErrorHandler(new MyErrorHandler());
    }

    public static RestAdapter.Builder getLocoBuilder() {
        return getDefaultBuilder(true);
    }

    public static RestAdapter.Builder getServerLessBuilder() {
        return getDefaultBuilder(true);
    }

    public Observable<AccessToken> login(String backend, String accessToken) {
        LoginRegisterData data = new LoginRegisterData();
        data.backend = backend;
        data.access_token = accessToken;
        data.client_id = CLIENT_ID;
        data.client_secret = CLIENT_SECRET;
        return tokenApi.logInOrRegister(data).doOnNext(this::saveToken);
    }

    /**
     * Signs in, or with register set signs up, with an email address and password.
     */
    public Observable<AccessToken> logInWithEmail(String email, String password, String name, boolean register) {
        LoginRegisterData data = new LoginRegisterData();
        data.backend = TokenApi.BACKEND_EMAIL;
        data.email = email;
        data.password = password;
        data.name = name;
        data.register = register;
        data.client_id = CLIENT_ID;
        data.client_secret = CLIENT_SECRET;
        return tokenApi.logInOrRegister(data).doOnNext(this::saveToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AccessToken> loginWithTruecallerProfile(TruecallerVerifyRequest request) {
        return tokenApi.verifyTruecallerProfile(request).doOnNext(this::saveToken);
    }

    public Observable<AccessToken> loginOrRegisterWithOtp(OtpVerifyRequest request) {
        return tokenApi.verifyUser(request).doOnNext(this::saveToken);
    }

    /**
     * Trades the stored refresh token for a new access token, which is stored.
     */
    public Observable<AccessToken> refreshToken() {
        String basic = Base64.encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP);
        return tokenApi.fetchToken("Basic " + basic, TokenApi.GRANT_TYPE_REFRESH_TOKEN, getAccessToken().refresh_token)
                .doOnNext(this::saveToken);
    }

    private void saveToken(AccessToken token) {
        LocoApplication.getInstance().getPreferences().getAccessToken().set(token);
        LocoApplication.getInstance().getPreferences().getRefreshTokenAt().set(System.currentTimeMillis());
    }
}
