/*
 * Runs the spin screen against the backend with balance and spin value set in preferences. A spin
 * on a one-value wheel must highlight slice 0 and add that value on the server, and a zero value
 * must add nothing and show no dialog. Spins alternate between the in-house ad and a video unit
 * through the shared counters. Share must build a chooser naming the package, and banner ids must
 * be handed out in turn across screens.
 */
package com.normelor.ambspinearn.activity;

import static com.normelor.ambspinearn.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.BackendRule;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.model.AdsItem;
import com.normelor.ambspinearn.model.FullAddScreen;
import com.normelor.ambspinearn.utils.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Every test starts from balance 0 and spin value 0; tests that need another value
        // overwrite it before the activity starts.
        backend.preferences.storeValue_inSharedPrefereces("balance", "0");
        backend.preferences.storeValue_inSharedPrefereces("spin_value", "0");
    }

    private void spin(android.app.Activity activity) {
        activity.findViewById(R.id.spin_activity_btn_go).performClick();
        // idleFor advances the looper clock by ten seconds, well past the 4000 ms of a ten-round
        // spin, so the animation ends and the landing listener fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private int highlightedSlice(SpinActivity activity) {
        for (int i = 0; i < activity.data.size(); i++) {
            // The landed slice is the one recoloured to spin_sel; -1 means no slice was.
            if (activity.data.get(i).color == activity.getResources().getColor(R.color.spin_sel)) {
                return i;
            }
        }
        return -1;
    }

    // With a single stored value the wheel can only land on it
    @Test
    public void goSpinsAndAddsTheLandedSlicesValueOnTheServer() throws Exception {
        backend.preferences.storeValue_inSharedPrefereces("spin_value", "7");
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        spin(activity);
        assertEquals(0, highlightedSlice(activity));
        TextView balance = activity.findViewById(R.id.act_spin_txt_amount);
        // The add_point answer is posted back to the main looper, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> balance.getText().toString().equals("₹ 7"));
        // A login call reads the server's balance, confirming the point was stored there and not
        // only shown.
        assertEquals("7", backend.post("login").getString("balance"));
    }

    @Test
    public void theEarnambWheelLandsOnItsOnlySliceToo() throws Exception {
        backend.preferences.storeValue_inSharedPrefereces("spin_value", "7");
        // The earnamb package has its own SpinActivity, which must also land on its single slice
        // and show 7.
        android.app.Activity activity = Robolectric.buildActivity(com.normelor.earnamb.activity.SpinActivity.class).setup().get();
        spin(activity);
        TextView balance = activity.findViewById(R.id.act_spin_txt_amount);
        waitFor(() -> balance.getText().toString().equals("₹ 7"));
    }

    @Test
    public void aZeroSliceAddsNothing() throws Exception {
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        spin(activity);
        assertEquals(0, highlightedSlice(activity));
        // No dialog means no request went out for the 0 slice.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", backend.post("login").getString("balance"));
    }

    @Test
    public void theFirstThreeSpinsOpenTheInHouseAdAndTheFourthLoadsAVideo() {
        // One in-house app lets ShowFullScreenAds start the ad screen; two video ids let the video
        // counter move from 0 to 1.
        Application.fullAddScreenArrayList.add(new FullAddScreen("Quiz", "market://details?id=quiz", ""));
        Application.adsVideo.add(new AdsItem("video-1"));
        Application.adsVideo.add(new AdsItem("video-2"));
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            spin(activity);
            assertEquals(FullAddScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The fourth spin takes the video path, so no activity starts.
        spin(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // One setVideoCounter step with two ids moves 0 to 1; a second step would wrap to 0.
        assertEquals(1, Constant.lastVideoAdShowID);
        assertEquals(0, Constant.FULLADCOUNTER);
    }

    @Test
    public void shareStartsAChooserNamingThePackage() {
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        activity.findViewById(R.id.act_spin_btntxt_share_earn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // A substring check, so only the package name in the share text is pinned.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.normelor.ambspinearn"));
    }

    @Test
    public void bannersTakeTheirUnitIdsInTurn() {
        // Three ids, so the spin screen's banner and the payout screen's two banners each get a
        // different one.
        for (String id : new String[]{"banner-1", "banner-2", "banner-3"}) {
            Application.adsItemBanner.add(new AdsItem(id));
        }
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        spin.findViewById(R.id.act_spin_btn_redeem).performClick();
        // The redeem button's intent is passed to the build, so PaymentType opens as it would from
        // the spin screen.
        PaymentType payment = Robolectric.buildActivity(PaymentType.class, shadowOf(spin).getNextStartedActivity()).setup().get();
        assertEquals("banner-1", bannerIn(spin, R.id.layoutViewAdd));
        assertEquals("banner-2", bannerIn(payment, R.id.layoutViewAdd));
        assertEquals("banner-3", bannerIn(payment, R.id.layoutViewAdd1));
        // Three setCounter steps from 0 with three ids go 1, 2, then wrap to 0.
        assertEquals(0, Constant.lastAdShowID);
    }

    private String bannerIn(android.app.Activity activity, int layout) {
        // Reads the unit id of the AdView that the screen put first into the given banner layout.
        return ((AdView) ((ViewGroup) activity.findViewById(layout)).getChildAt(0)).getAdUnitId();
    }
}
