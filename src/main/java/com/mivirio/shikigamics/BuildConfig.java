package com.mivirio.shikigamics;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
