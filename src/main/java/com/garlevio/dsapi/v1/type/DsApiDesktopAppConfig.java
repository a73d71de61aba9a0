/*
 * Holds desktop application settings: name and logo as plain Strings, and status, download and
 * updates as Strings tied to three enums. Each getter converts its String with that enum's valueOf
 * inside a try and returns null when the value is missing or unknown, so callers must handle null.
 * Each setter stores the enum's toString() and throws NullPointerException for a null argument.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.MemberDesktopAppDownload;
import com.garlevio.dsapi.v1.type.DsApiEnums.MemberDesktopAppEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.MemberDesktopAppUpdates;

public class DsApiDesktopAppConfig {

    public String desktopApplicationStatus;
    public String desktopApplicationDownload;
    public String desktopApplicationUpdates;
    public String desktopApplicationName;
    public String desktopApplicationLogo;

    public MemberDesktopAppDownload getDesktopApplicationDownload() {
        try {
            return MemberDesktopAppDownload.valueOf(desktopApplicationDownload);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    public MemberDesktopAppEnum getDesktopApplicationStatus() {
        try {
            return MemberDesktopAppEnum.valueOf(desktopApplicationStatus);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    public MemberDesktopAppUpdates getDesktopApplicationUpdates() {
        try {
            return MemberDesktopAppUpdates.valueOf(desktopApplicationUpdates);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    /**
     * A value set here survives a getter round trip only while the enum's toString() matches its
     * constant name, because the getter reads it back with valueOf.
     */
    public void setDesktopApplicationDownload(MemberDesktopAppDownload desktopApplicationDownload) {
        this.desktopApplicationDownload = desktopApplicationDownload.toString();
    }

    public void setDesktopApplicationStatus(MemberDesktopAppEnum desktopApplicationStatus) {
        this.desktopApplicationStatus = desktopApplicationStatus.toString();
    }

    public void setDesktopApplicationUpdates(MemberDesktopAppUpdates desktopApplicationUpdates) {
        this.desktopApplicationUpdates = desktopApplicationUpdates.toString();
    }
}
