package com.garbetia.dcode.appconstants;

public class AppConstants {
    // A run or test points it elsewhere with the JVM system property dcode.base_url.
    public static final String BASE_URL = System.getProperty("dcode.base_url", "http://api.sample-host.example/new/android/api/");

}
