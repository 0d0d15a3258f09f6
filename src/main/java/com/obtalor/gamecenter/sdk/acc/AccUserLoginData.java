/*
 * Process-wide singleton holding the current platform login: guid, platform user name and
 * password. Once the guid is set, HttpClientUtil adds it to every request, and postValid adds the
 * platform name. Only Instance is synchronized; the fields themselves are plain.
 */
package com.obtalor.gamecenter.sdk.acc;

public class AccUserLoginData {

    private static AccUserLoginData instance = null;

    private String guid;
    private String platUserName;
    private String platPass;

    /**
     * Lazily creates the one instance; synchronized so two threads can't each create their own.
     */
    public static synchronized AccUserLoginData Instance() {
        if (instance == null) {
            instance = new AccUserLoginData();
        }
        return instance;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPlatUserName() {
        return platUserName;
    }

    public void setPlatUserName(String platUserName) {
        this.platUserName = platUserName;
    }

    public String getPlatPass() {
        return platPass;
    }

    public void setPlatPass(String platPass) {
        this.platPass = platPass;
    }
}
