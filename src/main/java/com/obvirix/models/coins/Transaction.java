package com.obvirix.models.coins;

/**
 * One row of the coin or money transaction log.
 */
public class Transaction extends TransactionItem {
    private String image_url;
    private int transaction_type;
    private long time;
    private String message;
    private transient boolean canShowIndicator = true;

    public String getImageUrl() {
        return image_url;
    }

    public int getTransactionType() {
        return transaction_type;
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public boolean canShowIndicator() {
        return canShowIndicator;
    }

    public void setCanShowIndicator(boolean canShowIndicator) {
        this.canShowIndicator = canShowIndicator;
    }
}
