/*
 * Describes one action the user can take on a code. The action name, code type and the title and
 * icon resource ids are fixed when it is built. The public mutable fields are filled in by the
 * caller with the values that action uses; any field left unset stays null or zero.
 */
package com.tools.qrcode.scan.beans;

/**
 * One action offered for a code (call, mail, map ...), with the values the action needs.
 */
public class OpenActionModel {
    public final String actionName;
    public final QRCodeType codeType;
    public final int titleID;
    public final int iconID;

    public String email;
    public String txtSummary;
    public String msg;
    public String txt;
    public String txtAddr;
    public String name;
    public String phoneNum;
    public String location;
    public String txtDesc;
    public String wifiName;
    public String wifiPsw;
    /**
     * Coordinates are primitive doubles, so an unset location reads as 0,0 rather than null.
     */
    public double lat;
    public double lng;
    /**
     * Longs, matching the begin and end times that IntentHelper.addCalendarEvent takes.
     */
    public long startTime;
    public long endTime;

    public OpenActionModel(String actionName, QRCodeType codeType, int titleID, int iconID) {
        this.actionName = actionName;
        this.codeType = codeType;
        this.titleID = titleID;
        this.iconID = iconID;
    }
}
