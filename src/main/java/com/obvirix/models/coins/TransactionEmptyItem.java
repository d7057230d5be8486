/*
 * A transaction list entry that holds no transaction, only a message text and a progress flag,
 * placed alongside the headers.
 */
package com.obvirix.models.coins;

public class TransactionEmptyItem extends TransactionItem {
    private String message;
    private boolean progress;

    public TransactionEmptyItem(String message, boolean progress) {
        this.message = message;
        this.progress = progress;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isProgress() {
        return this.progress;
    }
}
