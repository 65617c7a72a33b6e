package com.umeng.update;

// SCAFFOLD: replace
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
