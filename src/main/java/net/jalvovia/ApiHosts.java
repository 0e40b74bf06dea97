/*
 * Maps a global environment number to service base URLs; environment 0 selects the configured
 * hosts and any other value gives empty strings.
 */
package net.jalvovia;

public class ApiHosts {

    /**
     * Starts at 0xff, so both getters return an empty string until setEnvironment(0) is called.
     */
    public static int environment = 0xff;

    public synchronized static void setEnvironment(int env) {
        environment = env;
    }


    // Only environment 0 has a host; every other value yields an empty URL.
    public static String getBdsUrl() {
        switch (environment) {
            case 0:
                return "https://host-one.example";
            default:
                return "";
        }
    }


    public static String getSdfpUrl() {
        switch (environment) {
            case 0:
                return "https://host-two.example";
            default:
                return "";
        }
    }


}
