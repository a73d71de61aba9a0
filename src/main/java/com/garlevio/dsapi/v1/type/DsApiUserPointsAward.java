/*
 * Holds one long user point id for a points award.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserPointsAward {
	public long userPointId;
}
