package com.obvirix.models.coins;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Revival offer from the server. The freeze time is in epoch milliseconds, and the timeout is in
 * seconds.
 */
public class RevivalStatus {
    /**
     * maximum cooldown in seconds
     */
    @SerializedName(value = "timeout")
    private int timeout;
    /**
     * Coins user needs to use for revival
     */
    @SerializedName(value = "coins_required")
    private long coinsToRevive;
    /**
     * flag to indicate if user can revive or not
     */
    @SerializedName(value = "can_revive")
    private boolean canRevive;
    /**
     * time in milliseconds until which user is allowed to use coins to revive
     */
    @SerializedName(value = "revival_freeze_at")
    private long revivalFreezeAt = Long.MAX_VALUE;

    @SerializedName(value = "coins_after_revival")
    private long coinsAfterRevival;

    public RevivalStatus(int timeout, long coinsToRevive, boolean canRevive) {
        this.timeout = timeout;
        this.coinsToRevive = coinsToRevive;
        this.canRevive = canRevive;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getCoinsToRevive() {
        return coinsToRevive;
    }

    /**
     * Both the server flag and the clock must allow it. If revivalFreezeAt keeps its
     * Long.MAX_VALUE default, only canRevive matters.
     */
    public boolean canUseCoinsToRevive() {
        return canRevive && (System.currentTimeMillis() < revivalFreezeAt);
    }

    public long getCoinsAfterRevival() {
        return coinsAfterRevival;
    }

    /**
     * Seconds left until the freeze, clamped to 0..timeout. For example, 45,500 ms ahead with
     * timeout 30 gives 45, clamped to 30; a past freeze gives 0.
     */
    public int getCoolDown() {
        long actualCoolDown = (revivalFreezeAt - System.currentTimeMillis()) / 1000;
        Log.d("RevivalStatus", "actual cooldown" + String.valueOf(actualCoolDown));
        if (actualCoolDown > timeout) {
            actualCoolDown = timeout;
        }
        if (actualCoolDown < 0) {
            actualCoolDown = 0;
        }
        // The int cast cannot truncate, because the value is already within 0..timeout.
        return (int) actualCoolDown;
    }
}
