/*
 * Checks the in-house full-screen ad screen against two apps put straight into the shared list
 * before the activity starts. The grid must show one cell per app with its name, and a drawable
 * icon even when the icon string is empty. A tap on a cell must start a view intent for that app's
 * link, and both skip and back must lead to SpinActivity. The earnamb variant is checked for the
 * icon too.
 */
package com.normelor.ambspinearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.BackendRule;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.model.FullAddScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullAddScreenActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private FullAddScreenActivity activity;

    @Before
    public void setUp() {
        // The apps are added before the activity is built; BackendRule has already emptied the
        // list, since a rule's before runs ahead of this method.
        Application.fullAddScreenArrayList.add(new FullAddScreen("Daily Quiz", "market://details?id=quiz", ""));
        Application.fullAddScreenArrayList.add(new FullAddScreen("Word Puzzle", "market://details?id=puzzle", ""));
        activity = Robolectric.buildActivity(FullAddScreenActivity.class).setup().get();
        // Runs whatever is queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGridShowsEachAppAndATapViewsItsLink() {
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getChildCount());
        assertEquals("Daily Quiz", ((TextView) grid.getChildAt(0).findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Word Puzzle", ((TextView) grid.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
        // The icon string is empty, so this drawable is the placeholder, not a loaded image.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageViewIcon)).getDrawable());

        grid.getChildAt(1).findViewById(R.id.linearLayout).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=puzzle", view.getDataString());
    }

    @Test
    public void theEarnambGridKeepsThePlaceholderIconToo() {
        // This grid reads the same two apps that setUp put into the shared list.
        GridView grid = Robolectric.buildActivity(com.normelor.earnamb.activity.FullAddScreenActivity.class).setup().get().findViewById(R.id.gridView);
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageViewIcon)).getDrawable());
    }

    @Test
    public void skipAndBackGoToTheWheel() {
        activity.findViewById(R.id.txtSkipAds).performClick();
        assertEquals(SpinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so this check sees only the one
        // started by onBackPressed.
        activity.onBackPressed();
        assertEquals(SpinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
