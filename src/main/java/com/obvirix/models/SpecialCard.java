/*
 * Display data for a card parsed from JSON: logo URL, header text and color, body text and
 * call-to-action text. Getters return the raw strings except the header color, which is parsed
 * into an Android color int.
 */
package com.obvirix.models;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class SpecialCard {
    @SerializedName(value = "logo_url")
    private String imageUrl;
    @SerializedName(value = "status_header_color")
    private String color;
    @SerializedName(value = "status_header_text")
    private String title;
    @SerializedName(value = "status_body_text")
    private String desc;
    @SerializedName(value = "cta_text")
    private String ctaText;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns white when the color string is missing or when Color.parseColor throws on it, for
     * example on a string like "blue-ish".
     */
    public int getColor() {
        if (color == null) return Color.WHITE;
        int color = 0;
        try {
            color = Color.parseColor(this.color);
        } catch (Exception e) {
            color = Color.WHITE;
        }
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCtaText() {
        return ctaText;
    }
}
