// Stand-in: a small local replacement for the update service SDK (see README, Stand-ins).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dravinex.babycamera.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Stands in for the update service. The newest version is read from the address in the system
 * property babycamera.update.url (a file: URL or a loopback http: URL), a UTF-8 properties file
 * with versionCode, versionName, notes and url (the download address).
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** Checks off the main thread and reports to the listener set before this call, on the main thread. */
	public static void forceUpdate(final Context c) {
		final UmengUpdateListener l = listener;
		new Thread() {
			@Override
			public void run() {
				int status = 3;
				UpdateResponse r = null;
				try {
					URLConnection conn = new URL(System.getProperty("babycamera.update.url")).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					Properties p = new Properties();
					InputStream in = conn.getInputStream();
					try {
						p.load(new InputStreamReader(in, "UTF-8"));
					} finally {
						in.close();
					}
					r = new UpdateResponse();
					r.versionCode = Integer.parseInt(p.getProperty("versionCode").trim());
					r.version = p.getProperty("versionName");
					r.updateLog = p.getProperty("notes");
					r.path = p.getProperty("url");
					int installed = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
					status = r.versionCode > installed ? 0 : 1;
				} catch (Exception e) {
					r = null;
				}
				final int s = status;
				final UpdateResponse res = r;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						l.onUpdateReturned(s, res);
					}
				});
			}
		}.start();
	}

	public static void showUpdateDialog(final Context c, final UpdateResponse r) {
		new AlertDialog.Builder(c)
				.setTitle(R.string.UMUpdateTitle)
				.setMessage(c.getString(R.string.UMNewVersion, r.version) + "\n\n"
						+ c.getString(R.string.UMUpdateContent) + "\n" + r.updateLog)
				.setPositiveButton(R.string.UMUpdateNow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(r.path)));
					}
				})
				.setNegativeButton(R.string.UMNotNow, null)
				.show();
	}
}
