package com.evdevel.nhzf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
