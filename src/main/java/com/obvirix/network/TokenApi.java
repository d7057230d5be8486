/*
 * Declares, as a Retrofit interface, the account and token endpoints, each returning an RxJava
 * Observable that emits the parsed response. One call exchanges a grant for an AccessToken using
 * form fields. Others post JSON bodies for login or registration, OTP or Truecaller verification,
 * and sending a phone code. The last one fetches the allowed languages.
 */
package com.obvirix.network;

import com.obvirix.models.AccessToken;
import com.obvirix.models.HttpCommonResponse;
import com.obvirix.models.Language;
import com.obvirix.models.LoginRegisterData;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.PhoneAddRequest;
import com.obvirix.models.TruecallerVerifyRequest;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

public interface TokenApi {

    String GRANT_TYPE_PASSWORD = "password";
    String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    String GOOGLE_AUTH_2 = "google-oauth2";
    String BACKEND_FACEBOOK = "facebook";
    String BACKEND_GOOGLE_PLUS = "google-plus";
    String BACKEND_EMAIL = "email";

    /**
     * Sends grant_type and refresh_token as form-encoded fields rather than JSON, with the
     * Authorization header value passed in by the caller.
     */
    @FormUrlEncoded
    @POST("/v1/oauth2/token/")
    Observable<AccessToken> fetchToken(@Header("Authorization") String authorization,
                                       @Field("grant_type") String grantType,
                                       @Field("refresh_token") String refreshToken);

    @POST("/v1/user/login/")
    Observable<AccessToken> logInOrRegister(@Body LoginRegisterData loginRegisterData);

    @POST("/v1/user/verify/")
    Observable<AccessToken> verifyUser(@Body OtpVerifyRequest otpVerifyRequest);

    /**
     * Posts the phone request to the send_verification_code path and yields a HttpCommonResponse,
     * not a token.
     */
    @POST("/v1/user/phone/send_verification_code/")
    Observable<HttpCommonResponse> verifyPhoneOtp(@Body PhoneAddRequest phoneAddRequest);

    /**
     * Uses the same path as verifyUser; only the body type differs, and both yield an AccessToken.
     */
    @POST("/v1/user/verify/")
    Observable<AccessToken> verifyTruecallerProfile(@Body TruecallerVerifyRequest truecallerVerifyRequest);

    /**
     * Takes no parameters and emits the whole list in one ArrayList.
     */
    @GET("/v1/user/allowed_languages/")
    Observable<ArrayList<Language>> fetchAllowedLanguages();
}
