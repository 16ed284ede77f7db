/*
 * Runs the spin screen: it builds a wheel from the comma-separated "spin_value" preference, spins
 * it to a random segment when Go is pressed, and sends the text of the segment it lands on to the
 * server as points. The list data is shared between setBackground, which rebuilds it,
 * getRandomIndex, which reads its size, and the wheel listener, which reads the chosen item's
 * text. A successful addPoint response is parsed by parseAddPoint, which stores the returned
 * balance and shows it. Each Go press also shows a full-screen ad through Constant on three
 * presses out of four, and loads a rewarded video on the fourth. The other buttons open
 * PaymentType and a share chooser.
 */
package com.normelor.ambspinearn.activity;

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
import android.widget.LinearLayout;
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
    TextView txtMsg, txtBalance;
    private Context mContext;
    Preferences preferences;
    PublisherInterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;


    /**
     * Rebuilt in place by setBackground and passed to the wheel as the same list object, so the
     * wheel and the listener always read the latest items.
     */
    List<LuckyItem> data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        preferences = new Preferences(mContext);

        // init comes before setting the listener because init creates luckyWheelView and calls
        // setBackground, which needs the wheel and the preferences.
        init();
        initAds();
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                String point = "";
                // The reported index is treated as one-based: index 3 reads data.get(2) and
                // highlights item 2. Index 0 reads item 0 and highlights nothing, since
                // setBackground(-1) skips highlighting. The point text is read before
                // setBackground clears and rebuilds the list.
                if (index == 0) {
                    point = data.get(0).text;
                } else {
                    point = data.get(index - 1).text;
                }
                setBackground(index - 1);
                // A landed value of "0" is highlighted but sends no request to the server.
                if (!point.equalsIgnoreCase("0")) {
                    setBackground(index - 1);
                    addPoint(point);
                }
            }
        });

        // Unlike PaymentType, no video is loaded here; the first load happens on the fourth Go
        // press.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded() && Application.adsVideo != null && Application.adsVideo.size() > 0) {
            mRewardedVideoAd.loadAd(Application.adsVideo.get(Constant.lastVideoAdShowID).value,
                    new AdRequest.Builder().build());
            Constant.setVideoCounter();
        }
    }

    private int getRandomIndex() {
        // split always returns at least one element, so after setBackground the list has at least
        // one item and nextInt gets a positive bound.
        return new Random().nextInt(data.size());
    }


    private void init() {
        luckyWheelView = findViewById(R.id.luckyWheel);
        findViewById(R.id.act_spin_btn_redeem).setOnClickListener(this);
        findViewById(R.id.act_spin_btntxt_share_earn).setOnClickListener(this);
        findViewById(R.id.spin_activity_btn_go).setOnClickListener(this);

        txtMsg = findViewById(R.id.act_spin_txt_msg);
        txtBalance = findViewById(R.id.act_spin_txt_amount);
        // The stored home description is shown in a view that scrolls when the text is longer than
        // the view.
        txtMsg.setText("" + preferences.getVelue_fromSharedPreferences("home_desc", "str"));
        txtMsg.setMovementMethod(new ScrollingMovementMethod());
        String bal = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
        txtBalance.setText(Html.fromHtml(bal));

        // The wheel is drawn once with no highlight, and a random round count from 10 to 14 is set
        // for the spin.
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
            String bal = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
            txtBalance.setText(Html.fromHtml(bal));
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
        }

    }

    // Rebuilds the wheel items from the stored spin values; index -1 highlights nothing
    private void setBackground(int index) {
        if (data != null && data.size() > 0) {
            data.clear();
        }
        String str = (String) preferences.getVelue_fromSharedPreferences("spin_value", "str");
        // For example "10,0,5" gives three items coloured spin_1, spin_2, spin_1; trailing empty
        // values are dropped by split, so "10,5," gives two items.
        String[] strSpinValue = str.split(",");
        Log.e("size ", "" + strSpinValue.length);
        if (strSpinValue != null && strSpinValue.length > 0) {
            for (int i = 0; i < strSpinValue.length; i++) {
                LuckyItem luckyItem = new LuckyItem();
                luckyItem.text = "" + strSpinValue[i];
                if (i % 2 == 0) {
                    luckyItem.color = getResources().getColor(R.color.spin_1);
                } else {
                    luckyItem.color = getResources().getColor(R.color.spin_2);
                }
                data.add(luckyItem);
            }
        }
        // Only the item at the given index is recoloured to spin_sel; an index outside the list
        // changes nothing.
        if (index != -1) {
            for (int i = 0; i < data.size(); i++) {
                if (index == i) {
                    data.get(i).color = getResources().getColor(R.color.spin_sel);
                }
            }
        }
        luckyWheelView.setData(data);
    }

    private int getRandomRound() {
        // nextInt(5) gives 0 to 4, so the result is 10 to 14 inclusive.
        return new Random().nextInt(5) + 10;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.act_spin_btn_redeem:
                startActivity(new Intent(SpinActivity.this, PaymentType.class));
                break;
            case R.id.act_spin_btntxt_share_earn:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Via");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download the App from http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.spin_activity_btn_go:
                // Clears the highlight from the last spin before the new one starts.
                setBackground(-1);

                // A value from 0 to 4 passed to Constant.ShowFullScreenAds.
                int adsRequest = new Random().nextInt(5);
                // FULLADCOUNTER is a static field on Constant: values 0, 1 and 2 take the
                // full-screen branch and count up, and when it reaches 3 the next press loads a
                // rewarded video and resets it to 0.
                if (Constant.FULLADCOUNTER < 3) {
                    mInterstitialAd = new PublisherInterstitialAd(this);
                    Constant.ShowFullScreenAds(SpinActivity.this, adsRequest);
                    Constant.FULLADCOUNTER++;
                } else {
                    loadRewardedVideoAd();
                    Constant.FULLADCOUNTER = 0;
                }
                // The target is chosen here; the result reaches the selection listener set in
                // onCreate once the wheel stops.
                int index = getRandomIndex();

                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                break;
        }
    }


    /**
     * Builds the request body: the device id stored under "imei_no", this app's package name and
     * the landed point text.
     */
    private Map<String, String> passParameter(String point) {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        params.put("package_name", getApplication().getPackageName());
        params.put("point", point);
        Log.e("Map ", params.toString());
        return params;
    }


    private void addPoint(String point) {
        // With no network, Constant.InternetError is shown and no request is sent.
        if (Constant.checkNetwork(SpinActivity.this)) {
            // The progress dialog is dismissed in both callbacks, so it closes whether the call
            // succeeds or fails.
            Constant.showDialog(SpinActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).addPoint(passParameter(point)).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    Constant.dismissDialog();
                    // A response with a non-success HTTP status only closes the dialog; the user
                    // sees no message.
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once; a read error shows its message
                            // instead of updating the balance.
                            parseAddPoint(response.body().string());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            Constant.showMessage(mContext, e1.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Constant.dismissDialog();
                    // Network or conversion failures show the error text in an alert whose OK
                    // button only closes it.
                    new AlertDialog.Builder(mContext)
                            .setMessage(t.getMessage())
                            .setPositiveButton(SpinActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });
        } else {
            Constant.InternetError(mContext);
        }
    }

    private void parseAddPoint(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.optString("message");
            String status = jsonObject.optString("status");
            // On success the new balance is stored first and then read back, so the display always
            // matches the stored value; any other status shows the server's message, and malformed
            // JSON is only printed.
            if (status.equalsIgnoreCase("success")) {
                preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                String bal = "<font color='#FF4081'>" + mContext.getResources().getString(R.string.rs) + "</font> " + preferences.getVelue_fromSharedPreferences("balance", "str");
                txtBalance.setText(Html.fromHtml(bal));

            } else {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        // Requests the next video while this one plays; the isLoaded guard prevents a second
        // request.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests a new video once the shown one closes, so one is ready for the next rewarded
        // turn.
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
}
