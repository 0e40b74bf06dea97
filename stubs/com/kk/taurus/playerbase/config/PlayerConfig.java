// Stand-in for playerbase's PlayerConfig (com.kk.taurus.playerbase.config): the id of the
// decoder plan that players use by default.
package com.kk.taurus.playerbase.config;

public final class PlayerConfig {

    private static int defaultPlanId;

    private PlayerConfig() {
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static int getDefaultPlanId() {
        return defaultPlanId;
    }
}
