/*
 * Holds four stream URLs of falling quality (hd, sd, ld, audio) and picks among them by network
 * quality or by explicit mode. Given a URL already chosen, it can name its mode, step one level
 * down or up, or give a label. These lookups compare case-insensitively against hd, sd, ld and
 * audio in that order, so the first match wins.
 */
package com.obvirix.models;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.io.Serializable;

public class Streams implements Serializable {
    public enum VideoMode {
        HD,
        SD,
        LD,
        Audio
    }

    public String hd;
    public String sd;
    public String ld;
    public String audio;

    /**
     * EXCELLENT maps to hd, GOOD to sd, MODERATE to ld and POOR to audio; UNKNOWN keeps the sd
     * default. A null quality throws in the switch.
     */
    public String getStreamUrl(ConnectionQuality quality) {
        String targetUrl = sd;
        switch (quality) {
            case EXCELLENT:
                targetUrl = hd;
                break;
            case GOOD:
                targetUrl = sd;
                break;
            case MODERATE:
                targetUrl = ld;
                break;
            case POOR:
                targetUrl = audio;
                break;
            case UNKNOWN:

                break;
        }
        return targetUrl;
    }

    public String getStreamUrl(VideoMode quality) {
        String targetUrl = sd;
        switch (quality) {
            case HD:
                targetUrl = hd;
                break;
            case SD:
                targetUrl = sd;
                break;
            case LD:
                targetUrl = ld;
                break;
            case Audio:
                targetUrl = audio;
                break;
        }
        return targetUrl;
    }

    /**
     * The url must be non-null because equalsIgnoreCase is called on it. An unmatched URL is
     * reported as SD, while the step and label lookups below return null instead.
     */
    public VideoMode getUrlType(String url) {
        if (url.equalsIgnoreCase(hd)) return VideoMode.HD;
        if (url.equalsIgnoreCase(sd)) return VideoMode.SD;
        if (url.equalsIgnoreCase(ld)) return VideoMode.LD;
        if (url.equalsIgnoreCase(audio)) return VideoMode.Audio;
        return VideoMode.SD;
    }

    /**
     * Steps down one level: hd to sd, sd to ld, ld to audio; audio or an unknown URL gives null,
     * so there is no lower level.
     */
    public String getLowerUrl(String url) {
        if (url.equalsIgnoreCase(hd)) return sd;
        if (url.equalsIgnoreCase(sd)) return ld;
        if (url.equalsIgnoreCase(ld)) return audio;
        return null;
    }

    /**
     * Steps up one level with hd capped at itself: audio to ld, ld to sd, sd and hd to hd; an
     * unknown URL gives null.
     */
    public String getUpperUrl(String url) {

        if (url.equalsIgnoreCase(hd)) return hd;
        if (url.equalsIgnoreCase(sd)) return hd;
        if (url.equalsIgnoreCase(ld)) return sd;
        if (url.equalsIgnoreCase(audio)) return ld;
        return null;
    }

    public String getStreamModeHintString(String url) {
        if (url.equalsIgnoreCase(hd)) return "HD";
        if (url.equalsIgnoreCase(sd)) return "SD";
        if (url.equalsIgnoreCase(ld)) return "LD";
        if (url.equalsIgnoreCase(audio)) return "Audio";
        return null;
    }

    /**
     * Handles nulls on both sides: no stored audio URL returns false, and a null url fails the
     * comparison.
     */
    public boolean isAudioUrl(String url) {
        if (audio == null) return false;
        return audio.equalsIgnoreCase(url);
    }
}
