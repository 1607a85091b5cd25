/*
 * Keeps public, static, reassignable settings for the more-apps feature and one shared list of
 * MoreHolder entries.
 */
package com.evraria.videotomp3.moreapps;

import java.util.ArrayList;

public class Apis {

    public static String Host = "http://api.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";
    /**
     * Starts empty, and every caller sees the same list.
     */
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";

}
