/*
 * Shows two tabs, payment type first and payment history second, under a header with the stored
 * balance, and loads two banner ads and a rewarded video ad. onCreate builds Preferences before
 * init, because init reads the balance, and it creates the rewarded ad and sets its listener
 * before the first load. The rewarded video callbacks for start and close request the next video,
 * while pause, resume and destroy are forwarded to the ad. Results from started activities are
 * passed on to every attached fragment. The balance view and the pager are static fields, so they
 * point at the views of the newest instance.
 */
package com.normelor.ambspinearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.fragment.frm_PaymentHistory;
import com.normelor.ambspinearn.fragment.frm_PaymentType;
import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentType extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Static fields: each onCreate overwrites them with the views of the instance being created.
     */
    public static ViewPager viewPager;
    public static int RESPONSEID = 123;
    public static TextView txtBalance;
    Preferences preferences;
    private Context mContext;
    private TabLayout tabLayout;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paymenttype);
        mContext = this;
        // Must run before init, which reads the balance from these preferences.
        preferences = new Preferences(mContext);
        init();
        initAds();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // A load is requested only when no video is waiting and the ad list has entries; the unit
        // id is taken from Application.adsVideo at Constant.lastVideoAdShowID, and
        // Constant.setVideoCounter is called only after a load request is made.
        if (!mRewardedVideoAd.isLoaded() && Application.adsVideo != null && Application.adsVideo.size() > 0) {
            mRewardedVideoAd.loadAd(Application.adsVideo.get(Constant.lastVideoAdShowID).value,
                    new AdRequest.Builder().build());
            Constant.setVideoCounter();
        }
    }

    private void initAds() {
        // Both banners are built only when the banner list has entries; each reads its unit id at
        // Constant.lastAdShowID and then calls Constant.setCounter, so the second banner reads the
        // index after the first call.
        if (Application.adsItemBanner != null && Application.adsItemBanner.size() > 0) {
            //-----------------------------------------------Banner Ads----------------------------------------

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            View layoutViewAdd = findViewById(R.id.layoutViewAdd);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            mAdView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) layoutViewAdd).addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());




            //--------------------------------------------------------Banner Ads 2---------------------
            AdView mAdView1 = new AdView(this);
            mAdView1.setAdSize(AdSize.BANNER);
            View layoutViewAdd1 = findViewById(R.id.layoutViewAdd1);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            mAdView1.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) layoutViewAdd1).addView(mAdView1);
            mAdView1.loadAd(new AdRequest.Builder().build());
        }
    }

    private void init() {
        txtBalance = findViewById(R.id.activity_main_txt_balance);
        // The currency symbol goes in a coloured HTML span and is followed by the value stored
        // under "balance"; Html.fromHtml turns that markup into styled text.
        String bal = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
        txtBalance.setText(Html.fromHtml(bal));
        findViewById(R.id.act_paymenttype_img_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs share the full width instead of sizing to their titles.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.view_pager);
        // The adapter must be set before setupWithViewPager so the tabs are created from its page
        // titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        // Tab order follows the order of addFragment calls: position 0 is payment type and
        // position 1 is payment history.
        adapter.addFragment(new frm_PaymentType(), mContext.getResources().getString(R.string.paymenttype));
        adapter.addFragment(new frm_PaymentHistory(), mContext.getResources().getString(R.string.paymenthistory));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // Requests the next video while this one plays; the isLoaded check in loadRewardedVideoAd
        // skips the request if one is already loaded.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests a new video after the shown one closes, so another is ready for the next
        // display.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onBackPressed() {
        // The default handling may only pop a fragment back stack entry; finish makes sure the
        // screen itself closes.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Fragment's onActivityResult handle manually

        // Get the Fragment Manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get Fragments from Fragment Manager
        List<Fragment> fragmentList = fragmentManager.getFragments();

        // Every attached fragment receives every result, so each must ignore request codes it did
        // not send.
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(getApplicationContext());
        }
        // The balance is read again on resume, because other screens may have stored a new value
        // while this one was hidden.
        if (txtBalance != null) {
            String bal = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
            txtBalance.setText(Html.fromHtml(bal));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause, resume and destroy are forwarded so the ad stops its work with this activity's
        // lifecycle.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(getApplicationContext());
        }
    }

    /**
     * Keeps two parallel lists that addFragment fills in step, so the title at index i belongs to
     * the fragment at index i.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // afterwards it reuses the one it already added.
            Log.e("Position ", "" + position);
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
