package app.tv.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A title (film or show) as the details screen shows it, read from the backend's JSON. It travels
 * in intents and saved state as that JSON.
 */
public class MovieItem implements Parcelable {

    public JSONObject source = new JSONObject();
    public String title = "", detailsUrl = "", contentType = "", posterUrl = "", thumbnailUrl = "";
    public String synopsis = "", shortSynopsis = "", trailer = "";
    public String releaseDate = "", budget = "", runtime = "", genre = "", language = "", year = "";
    public String score = "", rating = "", criticScore = "", awardWinner = "false", boxOffice = "";
    public String cardScore = "*", cardRating = "*", cardCriticScore = "*", cardAward = "*";
    public String peopleTitle = "";
    public ArrayList<String> videos = new ArrayList<>();
    public ArrayList<String> cardSources = new ArrayList<>();
    public ArrayList<ReviewItem> reviews = new ArrayList<>();
    public ArrayList<CastItem> cast = new ArrayList<>();
    public ArrayList<TagItem> tags = new ArrayList<>();
    public ArrayList<PersonItem> people = new ArrayList<>();
    public ArrayList<PersonGroup> personGroups = new ArrayList<>();
    public ArrayList<PlayPriceItem> playPrices = new ArrayList<>();

    public MovieItem() {
    }

    public MovieItem(JSONObject data) {
        load(data);
    }

    /** Takes every field the JSON has; fields it lacks keep their values. */
    public void load(JSONObject data) {
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                source.put(key, data.get(key));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        title = data.optString("title", title);
        detailsUrl = data.optString("details_url", detailsUrl);
        contentType = data.optString("content_type", contentType);
        posterUrl = data.optString("poster_url", posterUrl);
        thumbnailUrl = data.optString("thumbnail_url", thumbnailUrl);
        synopsis = data.optString("synopsis", synopsis);
        shortSynopsis = data.optString("short_synopsis", shortSynopsis);
        trailer = data.optString("trailer", trailer);
        releaseDate = data.optString("release_date", releaseDate);
        budget = data.optString("budget", budget);
        runtime = data.optString("runtime", runtime);
        genre = data.optString("genre", genre);
        language = data.optString("language", language);
        year = data.optString("year", year);
        score = data.optString("score", score);
        rating = data.optString("rating", rating);
        criticScore = data.optString("critic_score", criticScore);
        awardWinner = data.optString("award_winner", awardWinner);
        boxOffice = data.optString("box_office", boxOffice);
        cardScore = data.optString("card_score", cardScore);
        cardRating = data.optString("card_rating", cardRating);
        cardCriticScore = data.optString("card_critic_score", cardCriticScore);
        cardAward = data.optString("card_award", cardAward);
        peopleTitle = data.optString("people_title", peopleTitle);
        JSONArray list;
        if ((list = data.optJSONArray("videos")) != null) {
            videos.clear();
            for (int i = 0; i < list.length(); i++) videos.add(list.optString(i));
        }
        if ((list = data.optJSONArray("card_sources")) != null) {
            cardSources.clear();
            for (int i = 0; i < list.length(); i++) cardSources.add(list.optString(i));
        }
        if ((list = data.optJSONArray("reviews")) != null) {
            reviews.clear();
            for (int i = 0; i < list.length(); i++) reviews.add(new ReviewItem(list.optJSONObject(i)));
        }
        if ((list = data.optJSONArray("cast")) != null) {
            cast.clear();
            for (int i = 0; i < list.length(); i++) cast.add(new CastItem(list.optJSONObject(i)));
        }
        if ((list = data.optJSONArray("tags")) != null) {
            tags.clear();
            for (int i = 0; i < list.length(); i++) tags.add(new TagItem(list.optJSONObject(i)));
        }
        if ((list = data.optJSONArray("people")) != null) {
            people.clear();
            for (int i = 0; i < list.length(); i++) people.add(new PersonItem(list.optJSONObject(i)));
        }
        if ((list = data.optJSONArray("person_groups")) != null) {
            personGroups.clear();
            for (int i = 0; i < list.length(); i++) personGroups.add(new PersonGroup(list.optJSONObject(i)));
        }
        if ((list = data.optJSONArray("play_prices")) != null) {
            playPrices.clear();
            for (int i = 0; i < list.length(); i++) playPrices.add(new PlayPriceItem(list.optJSONObject(i)));
        }
    }

    /** For example "2019 | Drama | 2h 10m". */
    public String getInfoLine() {
        StringBuilder line = new StringBuilder();
        for (String part : new String[]{year, genre, runtime}) {
            if (part != null && !part.isEmpty()) line.append(line.length() > 0 ? " | " : "").append(part);
        }
        return line.toString();
    }

    /** The info line with the language added. */
    public String getFullInfoLine() {
        String line = getInfoLine();
        return language == null || language.isEmpty() ? line : (line.isEmpty() ? language : line + " | " + language);
    }

    public String getCriticScore() {
        return criticScore;
    }

    public String getBoxOffice() {
        return boxOffice;
    }

    @Override
    public String toString() {
        return "MovieItem{" + title + ", trailer=" + trailer + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source.toString());
    }

    public static final Creator<MovieItem> CREATOR = new Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            try {
                return new MovieItem(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new MovieItem();
            }
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };
}
