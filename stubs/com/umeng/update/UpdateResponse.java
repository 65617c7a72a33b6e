// Stand-in: a small local replacement for the update service SDK (see README, Stand-ins).
package com.umeng.update;

/**
 * Stands in for the update service's answer: the newest version that the update address names.
 */
public class UpdateResponse {
	public int versionCode;
	public String version;
	public String updateLog;
	public String path;
}
