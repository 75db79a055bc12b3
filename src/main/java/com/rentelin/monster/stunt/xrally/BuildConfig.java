package com.rentelin.monster.stunt.xrally;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
