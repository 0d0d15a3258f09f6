/*
 * Holds the result of an account call; the tests treat status 1 as success and 0 as refusal.
 */
package com.obtalor.gamecenter.sdk.acc;

public class AccReturnInfo {

    public int status;
    public String message;
    public String serverinfo;
    public AccUser muser;
}
