package tv.app.core.network;

import java.util.LinkedHashMap;
import java.util.List;

import tv.app.core.model.MovieItem;

/** What the home rows have loaded: the movies of each category, by category name. */
public class ApiClient {

    public static LinkedHashMap<String, List<MovieItem>> categoryMovies;
}
