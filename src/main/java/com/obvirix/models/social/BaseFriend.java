/*
 * Carries two UI flags, search-result and progress, that the friend-list item subclasses inherit;
 * both start false and are plain mutable fields.
 */
package com.obvirix.models.social;

/**
 * Base class for all types of friend objects.
 */
public class BaseFriend {
    private boolean progress;

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }

    private boolean isSearchResult = false;

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }
}
