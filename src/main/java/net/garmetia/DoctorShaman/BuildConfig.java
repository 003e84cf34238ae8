package net.garmetia.DoctorShaman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
