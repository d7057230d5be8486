package com.obvirix.models.social;

/**
 * A section title row in the friends and contacts lists.
 */
public class Header extends BaseFriend {
    private final String title;

    public Header(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
