/*
 * Holds the ad data the whole app shares as static lists: banner unit ids, video unit ids and the
 * apps shown by the in-house full-screen ad.
 */
package com.normelor.ambspinearn;

import com.normelor.ambspinearn.model.AdsItem;
import com.normelor.ambspinearn.model.FullAddScreen;

import java.util.ArrayList;

public class Application extends android.app.Application {

    // Filled by SplashActivity from the server's login answer
    public static ArrayList<AdsItem> adsItemBanner = new ArrayList<>();
    public static ArrayList<AdsItem> adsVideo = new ArrayList<>();
    public static ArrayList<FullAddScreen> fullAddScreenArrayList = new ArrayList<>();
}
