package com.urlabsorb;

/**
 * The three hosts that AdHostConfig sets and the request URLs built from them: host 1 serves the
 * ad config, host 2 the game id and host 3 the sprinkle. A host may carry a port ("host:port").
 */
public class ConfigAbsorb {
    private static ConfigAbsorb instance = new ConfigAbsorb();

    private String URL_HOST_1 = "";
    private String URL_HOST_2 = "";
    private String URL_HOST_3 = "";
    private String URL_REQ_AD_CONFIG = "";
    private String URL_REQ_GAME_ID = "";
    private String URL_REQ_SPRINKLE = "";

    private ConfigAbsorb() {
    }

    public static ConfigAbsorb getInstance() {
        return instance;
    }

    public void setURL_HOST_1(String host) {
        URL_HOST_1 = host;
    }

    public void setURL_HOST_2(String host) {
        URL_HOST_2 = host;
    }

    public void setURL_HOST_3(String host) {
        URL_HOST_3 = host;
    }

    /**
     * Builds the request URLs from the hosts held now.
     */
    public void urlHostManager() {
        URL_REQ_AD_CONFIG = "http://" + URL_HOST_1 + "/ad/config";
        URL_REQ_GAME_ID = "http://" + URL_HOST_2 + "/game/id";
        URL_REQ_SPRINKLE = "http://" + URL_HOST_3 + "/sprinkle";
    }

    public String getURL_REQ_AD_CONFIG() {
        return URL_REQ_AD_CONFIG;
    }

    public String getURL_REQ_GAME_ID() {
        return URL_REQ_GAME_ID;
    }

    public String getURL_REQ_SPRINKLE() {
        return URL_REQ_SPRINKLE;
    }
}
