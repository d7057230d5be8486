/*
 * Response wrapper exposing only the boolean read from the JSON field success.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;

public class RevivalResponse {
    @SerializedName(value = "success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
