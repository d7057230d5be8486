package app.lib.core.model;

import java.io.Serializable;

/** A stream or video found by search, with what its card shows. */
public class StreamItem implements Serializable {

    public String streamId;
    public String videoTitle;
    public String releasedYear;
    public String language;
    public String playbackUrl;
    public String thumbnail;
    public String fullMoviePhoto;
    public String contentType;

    public String streamerImage = "";
    public String streamerName = "";
    public String uploadedTime = "";
    public String streamTag = "";
    public String viewCount = "";
    public String ingredientName = "";
    public String sectionTitle = "";
    public String sectionIndex = "";
    public String isLive = "false";
    public String subHeadline = "";
    public int objectType = -1;
    public String primaryInfo = "";
    public String secondaryInfo = "";
    public String tertiaryInfo = "";
    public String description = "";

    public StreamItem(String streamId, String videoTitle, String releasedYear, String language, String playbackUrl,
                      String thumbnail, String fullMoviePhoto, String contentType) {
        this.streamId = streamId;
        this.videoTitle = videoTitle;
        this.releasedYear = releasedYear;
        this.language = language;
        this.playbackUrl = playbackUrl;
        this.thumbnail = thumbnail;
        this.fullMoviePhoto = fullMoviePhoto;
        this.contentType = contentType;
    }
}
