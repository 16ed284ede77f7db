// Stand-in for the Google Mobile Ads SDK class of this name: no ad service is rebuilt; it only lets the app run.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
