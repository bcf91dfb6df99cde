/*
 * Holds one total_coins count from JSON as an int, which stays 0 when the key is missing.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

public final class TotalCoins {
    @SerializedName("total_coins")
    private int totalCoins;

    public final int getTotalCoins() {
        return this.totalCoins;
    }

    public final void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }
}
