/*
 * Holds one page of transactions along with the next-page URL from a paged response. The limit and
 * offset for the following request are read from that URL's query string.
 */
package com.obvirix.models.coins;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class TransactionLog {
    @SerializedName(value = "results")
    private List<Transaction> transactions;

    @SerializedName(value = "next")
    private String next;

    public TransactionLog(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public String getLimit() {
        return getValueForKeyFromUrl("limit");
    }

    public String getOffset() {
        return getValueForKeyFromUrl("offset");
    }

    /**
     * Returns null when next is null or blank, when the key is absent, or when parsing throws. For
     * a query of limit=20&offset=40, the key offset gives 40.
     */
    private String getValueForKeyFromUrl(String key) {
        if (next == null || next.trim().length() == 0) return null;

        try {
            Uri uri = Uri.parse(next);
            Set<String> argument = uri.getQueryParameterNames();

            for (String name : argument) {
                if (name.equals(key)) {
                    return uri.getQueryParameter(key);
                }
            }

            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
