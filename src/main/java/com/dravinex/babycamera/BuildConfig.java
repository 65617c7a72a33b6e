package com.dravinex.babycamera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
