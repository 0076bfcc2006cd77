package com.zenranex.mt2.yj;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
