/*
 * Holds the four strings recorded for a book download: ResourceCallbackImpl.onBookDownload fills
 * them, turning the int unit id into text, and passes the object to the assist DAO's
 * insertOrUpdate. getD and setD read and write extraInfo, which toString prints under the label d.
 */
package com.zenlevex.lib.sdk;

public class BookDownloadAssistInfo {

    private String dxNumber;
    private String unitid;
    private String ssid;
    private String    extraInfo;

    public BookDownloadAssistInfo() {
    }

    public String getDxNumber() {
        return dxNumber;
    }

    public void setDxNumber(String dxNumber) {
        this.dxNumber = dxNumber;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getD() {
        return extraInfo;
    }

    public void setD(String d) {
        this.extraInfo = d;
    }

    @Override
    public String toString() {
        return "BookDownloadAssistInfo [dxNumber=" + dxNumber + ", unitid=" + unitid + ", ssid=" + ssid + ", d="
                + extraInfo + "]";
    }

}
