/*
 * Gson model of a logoff check, mapping reasons to a string array and canforcelogoff to
 * canForceLogoff. Gson matches pass by its field name. Missing keys leave defaults, so reasons may
 * be null and both flags false.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

public final class CheckLogoff {
    @SerializedName("reasons")
    private String[] reasons;

    @SerializedName("canforcelogoff")
    private boolean canForceLogoff;

    /**
     * pass has no SerializedName, unlike the other two fields.
     */
    private boolean pass;

    public final String[] getReasons() {
        return reasons;
    }

    public final boolean getCanForceLogoff() {
        return canForceLogoff;
    }

    public final boolean getPass() {
        return pass;
    }

    public final void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public final void setCanForceLogoff(boolean canForceLogoff) {
        this.canForceLogoff = canForceLogoff;
    }

    public final void setPass(boolean pass) {
        this.pass = pass;
    }
}
