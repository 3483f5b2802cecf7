package com.valvivex.gpsapp;

import app.config.ApiHosts;

/** Build constants (written by hand: the Maven build has no BuildConfig generator). */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";

    /** The backend hosts; the same array as ApiHosts.hosts, so a run can point it elsewhere. */
    public static final String[] bootHosts = ApiHosts.hosts;
}
