package co.syrolor.moisapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
