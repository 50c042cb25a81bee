package com.garbetia.dcode.appconstants;

public class AppConstants {
    public static final String BASE_URL = "http://api.sample-host.example/new/android/api/";

}
