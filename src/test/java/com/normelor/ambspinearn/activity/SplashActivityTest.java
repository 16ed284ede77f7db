package com.normelor.ambspinearn.activity;

import static com.normelor.ambspinearn.BackendRule.alertMessage;
import static com.normelor.ambspinearn.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.BackendRule;
import com.normelor.ambspinearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void startLogsInAndOpensSpinActivityWithTheServersData() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, BackendRule.DEVICE);
        backend.post("add_point", "point", "30");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SpinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, Application.fullAddScreenArrayList.size());
        assertEquals("banner-unit-1", Application.adsItemBanner.get(0).value);

        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class, next).setup().get();
        assertEquals("₹ 30", ((TextView) spin.findViewById(R.id.act_spin_txt_amount)).getText().toString());
        assertEquals("Spin the wheel to earn points, then redeem your balance.", spin.txtMsg.getText().toString());
        assertEquals(8, spin.data.size());
    }

    @Test
    public void withoutNetworkTheInternetErrorShowsAndNothingStarts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.no_internet), alertMessage());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedCallShowsItsMessage() throws Exception {
        backend.server.stop(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(alertMessage().length() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
