package com.alnebex.qhero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
