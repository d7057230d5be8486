/*
 * Header text, brand image URL and band color for a question, read from JSON under different field
 * names. Header text and band color can be overwritten after parsing, and the color stays a raw
 * string.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;

public class SpecialQuestionData {

    @SerializedName(value = "header_text")
    private String statusText;
    @SerializedName(value = "brand_image_url")
    private String brandImageUrl;
    @SerializedName(value = "band_color")
    private String stripColor;

    public String getStripColor() {
        return stripColor;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStripColor(String stripColor) {
        this.stripColor = stripColor;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }
}
