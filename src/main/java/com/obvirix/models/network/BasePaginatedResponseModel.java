/*
 * Reads pagination numbers from a page URL for subclasses: getLimit and getOffset each look up one
 * query parameter, and -1 means a blank URL or a missing key.
 */
package com.obvirix.models.network;

import android.net.Uri;

import java.util.Set;

public class BasePaginatedResponseModel {

    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";

    protected long getValueForKeyFromUrl(String key, String urlString){
        if(urlString == null || urlString.trim().length() == 0){
            return -1;
        }
        final Uri uri = Uri.parse(urlString);
        final Set<String> query = uri.getQueryParameterNames();
        for (String paramName : query) {
            if (paramName.equals(key)) {
                // For "?limit=20&offset=40" the offset key gives 40; a non-numeric value throws
                // NumberFormatException.
                return Long.valueOf(uri.getQueryParameter(key));
            }
        }
        return -1;
    }

    protected long getLimit(String urlString){
        return getValueForKeyFromUrl(LIMIT, urlString);
    }

    protected long getOffset(String urlString){
        return getValueForKeyFromUrl(OFFSET, urlString);
    }

}
