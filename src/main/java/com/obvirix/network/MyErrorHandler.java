/*
 * Converts each Retrofit failure into an Err carrying a Type category, the HTTP status or -1, a
 * user-facing message, a map of diagnostic fields and the server's error_code. Network failures
 * are split by checking current connectivity and are returned without being reported. HTTP
 * failures start from a status-code message; 401 bodies are checked for token problems, other 4xx
 * bodies are parsed as JSON for a message or form errors, and 5xx gets a generic text. Every
 * non-network error goes to LogWrapper.reportError before it is returned.
 */
package com.obvirix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvirix.LocoApplication;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class MyErrorHandler implements ErrorHandler {

    private static final String TAG = "MyErrorHandler";

    @Override
    public Throwable handleError(RetrofitError cause) {
        Type type = Type.UNKNOWN;
        String errorCode = "";
        String errorMessage = "Some error occurred...";
        // Starts with the request URL and, when a response exists, its status and raw body; this
        // map goes into the Err on every path below.
        HashMap<String, String> errorFields = new HashMap<>();
        errorFields.put("url", cause.getUrl());
        Response response = cause.getResponse();
        if (response != null) {
            TypedInput body = response.getBody();
            errorFields.put("status", "" + response.getStatus());
            if (body != null) {
                errorFields.put("body", new String(((TypedByteArray)body).getBytes()));
            }
        }

        int errorCodeInt = -1;
        switch (cause.getKind()) {
            case NETWORK:
                ConnectivityManager cm = (ConnectivityManager) LocoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // With a connected or connecting network the failure is classed TRY_LATER, and
                // with none it is NO_INTERNET; both get the same message.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    type = Type.TRY_LATER;
                    errorMessage = "Please check your internet connection.";
                } else {
                    type = Type.NO_INTERNET;
                    errorMessage = "Please check your internet connection.";
                }
                // connectivity errors are returned without being logged
                return new Err(type, errorCodeInt, errorMessage, errorFields, errorCode);
            case HTTP:
                if (response != null) {
                    errorCodeInt = response.getStatus();
                    type = Type.API;
                    TypedInput body = response.getBody();
                    String strResponse = "";
                    if (body != null) {
                        strResponse = new String(((TypedByteArray) body).getBytes());
                    }
                    // Default message for any status the branches below don't replace, e.g.
                    // "Cannot handle status code 404" when a 404 body can't be parsed.
                    errorMessage = "Cannot handle status code " + errorCodeInt;
                    // A 401 with the missing-credentials text marks the stored token for refresh
                    // and yields TRY_NOW; one containing invalid_grant yields SIGN_OUT; any other
                    // 401 stays API.
                    if (errorCodeInt == 401) {
                        if (strResponse.contains("Authentication credentials were not provided")) {
                            AuthorizationHelper.forceRefreshNextTime();
                            type = Type.TRY_NOW;
                        } else if (strResponse.contains("invalid_grant")) {
                            type = Type.SIGN_OUT;
                        }
                    } else if (errorCodeInt >= 400 && errorCodeInt < 500) {
                        try {
                            JsonParser parser = new JsonParser();
                            final JsonObject obj = parser.parse(new StringReader(strResponse)).getAsJsonObject();
                            if (obj != null) {
                                // A body without a message key, or with a null message, falls back
                                // to form_errors.
                                String serverMessage = obj.get("message") != null && !obj.get("message").isJsonNull() ? obj.get("message").getAsString() : null;
                                StringBuilder buffer = new StringBuilder();
                                // A missing error_code key leaves the code empty.
                                errorCode = obj.get("error_code") != null ? obj.get("error_code").getAsString() : "";
                                if (StringUtils.isNullOrEmpty(serverMessage)) {

                                    // If the body has neither a usable message nor a form_errors
                                    // key, this line throws and the catch keeps the status-code
                                    // message.
                                    JsonObject formErrors = obj.get("form_errors").getAsJsonObject();

                                    if (formErrors != null) {
                                        boolean isFirst = true;

                                        // Each field becomes its name, a colon and its errors
                                        // appended as JSON text, with fields separated by
                                        // newlines; e.g. {"username":["taken"]} yields
                                        // username:"taken" with the quotes kept, and several
                                        // errors for one field are joined with no separator.
                                        for (Map.Entry<String, JsonElement> stringJsonElementEntry : formErrors.entrySet()) {
                                            Iterator<JsonElement> errors = stringJsonElementEntry.getValue().getAsJsonArray().iterator();
                                            if (!isFirst) {
                                                buffer.append("\n");
                                            }
                                            isFirst = false;
                                            String fieldName = stringJsonElementEntry.getKey();
                                            buffer.append(fieldName).append(":");
                                            StringBuilder error = new StringBuilder();
                                            while (errors.hasNext()) {
                                                error.append(errors.next());
                                            }
                                            buffer.append(error);
                                            // The field's joined errors are also put into the
                                            // returned map under the field name.
                                            errorFields.put(fieldName, error.toString());
                                        }
                                        serverMessage = buffer.toString();
                                    }
                                }
                                if (!StringUtils.isNullOrEmpty(serverMessage)) {
                                    errorMessage = serverMessage;
                                }
                            }
                        } catch (Throwable e) {
                            // an unparseable body keeps the status code message
                        }
                    } else if (errorCodeInt >= 500) {
                        // Any status of 500 or more gets this fixed text, and the body is not read
                        // for it.
                        errorMessage = "Server error occurred. Please Try again";
                    }
                }
                break;
        }

        // Reached for HTTP errors and for other kinds such as CONVERSION or UNEXPECTED, which keep
        // UNKNOWN, status -1 and the default message.
        LogWrapper.reportError(TAG, errorMessage, errorFields);
        return new Err(type, errorCodeInt, errorMessage, errorFields, errorCode);
    }

    public enum Type {NO_INTERNET, TRY_LATER, TRY_NOW, SIGN_OUT, API, UNKNOWN}

    /**
     * The text sits in the public message field; getMessage() stays null because super() gets no
     * message.
     */
    public static class Err extends RuntimeException {

        public int    status;
        public String message;
        public String code;
        public Type   type;

        public HashMap<String, String> mErrorFieldsMap;
        /**
         * Shorthand with an empty message and code and no field map.
         */
        public Err(Type type, int status) {
            this(type, status, "", null, "");
        }

        public Err(Type type, int status, String message, HashMap<String, String> errorFieldsMap, String error_code) {
            super();
            this.status = status;
            this.message = message;
            this.type = type;
            code = error_code;
            mErrorFieldsMap = errorFieldsMap;
            LogWrapper.logDebug(TAG, "handled error " + type + status + " " + message);
        }
    }
}
