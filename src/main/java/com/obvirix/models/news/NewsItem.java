package com.obvirix.models.news;

import java.util.List;

/**
 * One news card: the adapter shows it and marks it read, and the news screen opens its url.
 */
public class NewsItem {
    public String id;
    public String title;
    public String source;
    public String url;
    public String imageUrl;
    public boolean read;
    public List<String> categories;
}
