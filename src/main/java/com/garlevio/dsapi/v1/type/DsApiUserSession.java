/*
 * One login session: ids, created and last used dates, device details and a current flag.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiUserSession {
	public String sessionId;
	public Date createdDate;
	public Date lastUsedDate;
	public String deviceId;
	/**
	 * Returns null when deviceType is null or matches no constant name, since valueOf throws in
	 * both cases.
	 */
	public DsApiEnums.SessionDeviceType getDeviceType() {
		try {
			return DsApiEnums.SessionDeviceType.valueOf(deviceType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The argument must be non-null, because toString is called on it.
	 */
	public void setDeviceType(DsApiEnums.SessionDeviceType deviceType) {
		this.deviceType = deviceType.toString();
	}

	public String deviceType;
	public boolean isCurrent;
}
