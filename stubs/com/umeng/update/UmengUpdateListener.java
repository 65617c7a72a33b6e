// Stand-in: a small local replacement for the update service SDK (see README, Stand-ins).
package com.umeng.update;

/**
 * Stands in for the update service's callback. Status 0: a newer version (updateInfo), 1: none
 * newer, 3: the update address could not be read.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
