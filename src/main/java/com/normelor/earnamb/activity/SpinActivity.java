/*
 * Runs a prize wheel whose segments come from the comma-separated "spin_value" preference.
 * Pressing GO picks a random target segment and spins the wheel, cycling between full-screen ads
 * and rewarded video requests along the way. When the wheel stops on a segment whose text is not
 * "0", that text is sent to the server as points, and a successful reply's balance is saved to
 * preferences and shown. The redeem button opens PaymentType and the share button opens a share
 * chooser. The segment list data is shared state: setBackground rebuilds it, and both the wheel
 * listener and getRandomIndex read it.
 */
package com.normelor.earnamb.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.library.LuckyItem;
import com.normelor.ambspinearn.library.LuckyWheelView;
import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.normelor.ambspinearn.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SpinActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    LuckyWheelView luckyWheelView;
    /**
     * Segment list given to the wheel; setBackground clears and refills it each time it runs.
     */
    List<LuckyItem> data = new ArrayList<>();
    TextView txtBalance, txtMsg;
    private RewardedVideoAd mRewardedVideoAd;
    private Context mContext;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        preferences = new Preferences(mContext);
        init();
        initAds();

        // The reported index is treated as one-based: index 3 reads data.get(2) and highlights
        // segment 2. Index 0 also reads the first item, but setBackground(-1) then leaves every
        // segment unhighlighted.
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                String str;
                if (index == 0) {
                    str = data.get(0).text;
                } else {
                    str = data.get(index - 1).text;
                }
                // The segment text is read before this rebuild, which resets the colours and marks
                // only the winning segment.
                setBackground(index - 1);

                // A segment labelled "0" awards nothing, so no request is sent for it.
                if (!str.equalsIgnoreCase("0")) {
                    setBackground(index - 1);
                    addPoint(str);
                }
            }
        });

        // No load is requested here; the first rewarded video request comes from the GO handler
        // when the full-ad counter reaches 3, or from the ad callbacks.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(this);


    }

    private void loadRewardedVideoAd() {
        // Skipped while an ad is already loaded or when no video unit ids are known; otherwise it
        // loads the unit at Constant.lastVideoAdShowID and calls Constant.setVideoCounter once.
        if (!mRewardedVideoAd.isLoaded()) {
            if (Application.adsVideo != null && Application.adsVideo.size() > 0) {
                mRewardedVideoAd.loadAd(Application.adsVideo.get(Constant.lastVideoAdShowID).value,
                        new AdRequest.Builder().build());
                Constant.setVideoCounter();
            }
        }
    }

    private int getRandomIndex() {
        // Returns a value from 0 to data.size() - 1, for example 0 to 7 for eight segments. The
        // list must not be empty, because nextInt throws for a bound of zero.
        return new Random().nextInt(data.size());
    }

    private void init() {

        luckyWheelView = findViewById(R.id.luckyWheel);

        Button btnReedem = findViewById(R.id.act_spin_btn_redeem);
        btnReedem.setOnClickListener(this);

        Button btnShare = findViewById(R.id.act_spin_btntxt_share_earn);
        btnShare.setOnClickListener(this);

        Button btnGO = findViewById(R.id.spin_activity_btn_go);
        btnGO.setOnClickListener(this);

        txtMsg = findViewById(R.id.act_spin_txt_msg);
        txtBalance = findViewById(R.id.act_spin_txt_amount);
        // The scrolling movement method lets a long home description scroll inside its TextView.
        txtMsg.setText("" + preferences.getVelue_fromSharedPreferences("home_desc", "str"));
        txtMsg.setMovementMethod(new ScrollingMovementMethod());
        String str = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
        txtBalance.setText(Html.fromHtml(str));

        // Draws the wheel with no segment highlighted and gives it 10 to 14 full turns for its
        // spins.
        setBackground(-1);
        luckyWheelView.setRound(getRandomRound());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(getApplicationContext());
        }
        if (txtBalance != null) {
            String str = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
            txtBalance.setText(Html.fromHtml(str));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(getApplicationContext());
        }
    }

    private void initAds() {
        // Adds one banner only when banner unit ids are known, using the unit at lastAdShowID and
        // then calling Constant.setCounter.
        if (Application.adsItemBanner != null && Application.adsItemBanner.size() > 0) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            ViewGroup layout = findViewById(R.id.layoutViewAdd);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Rebuilds the segments from the stored preference and colours them alternately: "10,0,20"
     * gives three items, with indexes 0 and 2 in spin_1 and index 1 in spin_2. A pos of 1 would
     * then recolour "0" with spin_sel.
     */
    private void setBackground(int pos) {


        if (data != null && data.size() > 0) {
            data.clear();
        }

        String spinData = (String) preferences.getVelue_fromSharedPreferences("spin_value", "str");
        String[] spin = spinData.split(",");

        Log.e("size ", "" + spin.length);
        if (spin != null && spin.length > 0) {
            for (int i = 0; i < spin.length; i++) {
                LuckyItem luckyItem = new LuckyItem();
                luckyItem.text = "" + spin[i];

                if (i % 2 == 0) {
                    luckyItem.color = getResources().getColor(R.color.spin_1);
                } else {
                    luckyItem.color = getResources().getColor(R.color.spin_2);
                }
                data.add(luckyItem);
            }
        }

        // Only a pos between 0 and size - 1 matches; -1 or a larger value leaves the alternating
        // colours as they are.
        if (pos != -1) {
            for (int i = 0; i < data.size(); i++) {
                if (pos == i) {
                    data.get(i).color = getResources().getColor(R.color.spin_sel);
                }
            }
        }

        // setData is called after every rebuild so the wheel redraws with the new colours.
        luckyWheelView.setData(data);
    }

    private int getRandomRound() {
        // nextInt(5) gives 0 to 4, so the wheel makes 10 to 14 rounds.
        return new Random().nextInt(5) + 10;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_spin_btn_redeem:
                startActivity(new Intent(SpinActivity.this, PaymentType.class));
                break;
            case R.id.act_spin_btntxt_share_earn:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Via");
                // The shared text holds the store listing address built from this app's package
                // name, so it follows the installed package.
                share.putExtra(android.content.Intent.EXTRA_TEXT, "Download the App from http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.spin_activity_btn_go:
                // Clears the last highlight before the new spin.
                setBackground(-1);
                int adsRequest = new Random().nextInt(5);
                // FULLADCOUNTER values 0, 1 and 2 take the full-screen ad path and count up. At 3
                // a rewarded video is requested instead and the counter returns to 0, so three
                // interstitial spins are followed by one rewarded request.
                if (Constant.FULLADCOUNTER < 3) {
                    mInterstitialAd = new PublisherInterstitialAd(this);
                    Constant.ShowFullScreenAds(SpinActivity.this, adsRequest);
                    Constant.FULLADCOUNTER++;
                } else {
                    loadRewardedVideoAd();
                    Constant.FULLADCOUNTER = 0;
                }

                // The target index is chosen here, before the spin starts, and the wheel animates
                // to stop on it.
                int index = getRandomIndex();
                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                break;
        }
    }

    /*--------------------------Parameters for adding points---------------------------------------*/

    private Map<String, String> passParameter(String point) {
        // The request body holds the stored device id, this app's package name and the won segment
        // text as the point value.
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        map.put("package_name", getApplication().getPackageName());
        map.put("point", point);
        Log.e("Map ", map.toString());
        return map;
    }

    /*----------------------Calls the API to add points-------------------------------*/
    private void addPoint(String point) {

        // Without a network connection an error is shown and nothing is sent. Otherwise a progress
        // dialog stays up until either callback dismisses it.
        if (Constant.checkNetwork(this)) {
            Constant.showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).addPoint(passParameter(point)).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    Constant.dismissDialog();
                    // A response that is not successful only dismisses the dialog; the user sees
                    // no message and the balance is left unchanged.
                    if (response.isSuccessful()) {
                        try {
                            // The body stream can be read only once, so its text goes straight to
                            // parseAddPoint. A read failure is shown as a message.
                            parseAddPoint(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Constant.showMessage(mContext, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Constant.dismissDialog();
                    // Network or conversion failures are shown in an alert with the throwable's
                    // message; its OK button only closes the alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(t.getMessage())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            });
        } else {
            Constant.InternetError(mContext);
        }
    }

    private void parseAddPoint(String response) {
        try {
            // optString returns an empty string for a missing key, so a reply without a status
            // takes the error branch and shows its message, which may be empty. JSON that cannot
            // be parsed is only printed.
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.optString("message");
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // The new balance is saved before it is read back for display, so this screen,
                // PaymentType and later resumes all show the same stored value.
                preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                String str = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
                txtBalance.setText(Html.fromHtml(str));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    PublisherInterstitialAd mInterstitialAd;


    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video as soon as this one is closed.
        loadRewardedVideoAd();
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
        // Asks for a replacement once playback starts; loadRewardedVideoAd does nothing while an
        // ad is still loaded.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
