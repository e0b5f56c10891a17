package com.albelix.skingredients;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
