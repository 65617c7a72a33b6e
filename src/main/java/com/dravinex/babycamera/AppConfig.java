/*
 * Holds the app's shared configuration: a lazily created single instance that keeps the first
 * Context it is given, a static flag, a fixed table of theme resources, and a network check. Other
 * screens read the theme table directly by index. For example, the theme picker takes a group's
 * background color, pattern count and frame images from it, so the table's row layout is a
 * contract with those callers. hasNetwork is static and needs no instance.
 */
package com.dravinex.babycamera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * main_theme holds eight theme groups, and each group is four rows of resource ids. Row 0 holds
 * the one string id for the group's name. Row 1 holds a color followed by up, down and frame
 * drawables. Row 2 lists the group's pattern images, and row 3 holds the background image for each
 * pattern at the same index. Rows 2 and 3 have equal length in every group (from 8 to 13 entries),
 * so an index valid in one is valid in the other, and adding a pattern needs an entry in both.
 * Groups can share a palette: groups 0 and 4 both use the orange set.
 */
public class AppConfig {
/**
 * Single shared instance held in a static field, so it outlives any one Activity that asked for
 * it.
 */
private static AppConfig appConfig;
/**
 * Global static flag that other code reads and writes directly; nothing in this class changes it
 * from false.
 */
public static boolean hasNew = false;

/**
 * Set only from the first getAppConfig call. If that caller passes an Activity, the static
 * instance keeps a reference to that Activity.
 */
private Context mContext;

/**
 * Returns the same instance on every call. The context argument is used only when the instance is
 * first created, so later callers get whatever context was stored first.
 */
public static AppConfig getAppConfig(Context context) {
	if (appConfig == null) {
		appConfig = new AppConfig();
		appConfig.mContext = context;
	}
	return appConfig;
}

/**
 * 该应用有默认的主题
 */
public static final int[][][] main_theme = new int[][][] {

        { { R.string.psy_theme }, { R.color.orange, R.drawable.up_orange, R.drawable.down_orange, R.drawable.frame_orange },
                { R.drawable.psychic01, R.drawable.psychic02, R.drawable.psychic03, R.drawable.psychic04, R.drawable.psychic05,
                        R.drawable.psychic06, R.drawable.psychic07, R.drawable.psychic08, R.drawable.psychic09, R.drawable.psychic10 },
                { R.drawable.psychic_bg_1_2x, R.drawable.psychic_bg_2_2x, R.drawable.psychic_bg_3_2x, R.drawable.psychic_bg_4_2x,
                        R.drawable.psychic_bg_5_2x, R.drawable.psychic_bg_6_2x, R.drawable.psychic_bg_7_2x, R.drawable.psychic_bg_8_2x,
                        R.drawable.psychic_bg_9_2x, R.drawable.psychic_bg_10_2x, } },

        { { R.string.sports_theme }, { R.color.yellow, R.drawable.up_yellow, R.drawable.down_yellow, R.drawable.frame_yellow },
                { R.drawable.sport01, R.drawable.sport02, R.drawable.sport03, R.drawable.sport04, R.drawable.sport05, R.drawable.sport06,
                        R.drawable.sport07, R.drawable.sport08, R.drawable.sport09, R.drawable.sport10, R.drawable.sport11 },
                { R.drawable.sports_bg_1_2x, R.drawable.sports_bg_2_2x, R.drawable.sports_bg_3_2x, R.drawable.sports_bg_4_2x,
                        R.drawable.sports_bg_5_2x, R.drawable.sports_bg_6_2x, R.drawable.sports_bg_7_2x, R.drawable.sports_bg_8_2x,
                        R.drawable.sports_bg_9_2x, R.drawable.sports_bg_10_2x, R.drawable.sports_bg_11_2x, } },
        {
                { R.string.animal_theme }, { R.color.blue, R.drawable.up_blue, R.drawable.down_blue, R.drawable.frame_blue },
                {
                        R.drawable.pattern01, R.drawable.pattern02, R.drawable.pattern03, R.drawable.pattern04, R.drawable.pattern05,
                        R.drawable.pattern06, R.drawable.pattern07, R.drawable.pattern08, R.drawable.pattern09, R.drawable.pattern10,
                        R.drawable.pattern11, R.drawable.pattern12, R.drawable.pattern13
                },
                {
                        R.drawable.pattern_bg_1_2x, R.drawable.pattern_bg_2_2x, R.drawable.pattern_bg_3_2x, R.drawable.pattern_bg_4_2x,
                        R.drawable.pattern_bg_5_2x, R.drawable.pattern_bg_6_2x, R.drawable.pattern_bg_7_2x, R.drawable.pattern_bg_8_2x,
                        R.drawable.pattern_bg_9_2x, R.drawable.pattern_bg_10_2x, R.drawable.pattern_bg_11_2x, R.drawable.pattern_bg_12_2x,
                        R.drawable.pattern_bg_13_2x,
                } },

        { { R.string.cartoon_theme }, { R.color.purple, R.drawable.up_purple, R.drawable.down_purple, R.drawable.frame_purple },
                { R.drawable.cartoon01, R.drawable.cartoon02, R.drawable.cartoon03, R.drawable.cartoon04, R.drawable.cartoon05,
                        R.drawable.cartoon06, R.drawable.cartoon07, R.drawable.cartoon08, R.drawable.cartoon09, R.drawable.cartoon10,
                        R.drawable.cartoon11, R.drawable.cartoon12 },
                { R.drawable.cartoon_bg_1_2x, R.drawable.cartoon_bg_2_2x, R.drawable.cartoon_bg_3_2x, R.drawable.cartoon_bg_4_2x,
                        R.drawable.cartoon_bg_5_2x, R.drawable.cartoon_bg_6_2x, R.drawable.cartoon_bg_7_2x, R.drawable.cartoon_bg_8_2x,
                        R.drawable.cartoon_bg_9_2x, R.drawable.cartoon_bg_10_2x, R.drawable.cartoon_bg_11_2x, R.drawable.cartoon_bg_12_2x,
                } },

        { { R.string.music_theme }, { R.color.orange, R.drawable.up_orange, R.drawable.down_orange, R.drawable.frame_orange },
                { R.drawable.music01, R.drawable.music02, R.drawable.music03, R.drawable.music04, R.drawable.music05, R.drawable.music06,
                        R.drawable.music07, R.drawable.music08, R.drawable.music09, R.drawable.music10 },
                { R.drawable.music_art_bg_1_2x, R.drawable.music_art_bg_2_2x, R.drawable.music_art_bg_3_2x, R.drawable.music_art_bg_4_2x,
                        R.drawable.music_art_bg_5_2x, R.drawable.music_art_bg_6_2x, R.drawable.music_art_bg_7_2x, R.drawable.music_art_bg_8_2x,
                        R.drawable.music_art_bg_9_2x, R.drawable.music_art_bg_10_2x, } },

        { { R.string.freedom_theme }, { R.color.yellow, R.drawable.up_yellow, R.drawable.down_yellow, R.drawable.frame_yellow },
                { R.drawable.free01, R.drawable.free02, R.drawable.free03, R.drawable.free04, R.drawable.free05, R.drawable.free06,
                        R.drawable.free07, R.drawable.free08, R.drawable.free09, R.drawable.free10 },
                { R.drawable.free_bg_1_2x, R.drawable.free_bg_2_2x, R.drawable.free_bg_3_2x, R.drawable.free_bg_4_2x, R.drawable.free_bg_5_2x,
                        R.drawable.free_bg_6_2x, R.drawable.free_bg_7_2x, R.drawable.free_bg_8_2x, R.drawable.free_bg_9_2x, R.drawable.free_bg_10_2x } },

        { { R.string.life_theme }, { R.color.blue, R.drawable.up_blue, R.drawable.down_blue, R.drawable.frame_blue },
                { R.drawable.life01, R.drawable.life02, R.drawable.life03, R.drawable.life04, R.drawable.life05, R.drawable.life06,
                        R.drawable.life07, R.drawable.life08 },
                { R.drawable.life_bg01, R.drawable.life_bg02, R.drawable.life_bg03, R.drawable.life_bg04, R.drawable.life_bg05,
                        R.drawable.life_bg06, R.drawable.life_bg07, R.drawable.life_bg08 } },

        { { R.string.festval_theme }, { R.color.purple, R.drawable.up_purple, R.drawable.down_purple, R.drawable.frame_purple },
                { R.drawable.festival01, R.drawable.festival02, R.drawable.festival03, R.drawable.festival04, R.drawable.festival05,
                        R.drawable.festival06, R.drawable.festival07, R.drawable.festival08 },
                { R.drawable.festival_bg01, R.drawable.festival_bg02, R.drawable.festival_bg03, R.drawable.festival_bg04, R.drawable.festival_bg05,
                        R.drawable.festival_bg06, R.drawable.festival_bg07, R.drawable.festival_bg08, } }, };

/**
 * Reports whether the system has an active default network, because getActiveNetworkInfo returns
 * null when there is none. A non-null result is enough for true; the connected state of that
 * network is not examined.
 */
public static boolean hasNetwork(Context context) {
	ConnectivityManager connectivityManager = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	return (networkInfo != null);
}
}
