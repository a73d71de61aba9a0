/*
 * Drives DebugActivity, the screen that switches the API environment, through the implicit debug
 * action it is registered for. intent() resolves that action within the app's own package to a
 * concrete component, so each test also relies on the manifest exposing it; row() finds an
 * environment row by its label text. Tests check apply and cancel against ApiConfig, the
 * configuration report, and that a selection still works after recreation.
 */
package com.garlevio.android.voicestorm.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.config.DefaultConfigProvider;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DebugActivityTest extends ServerTest {

    private Intent intent() {
        Intent intent = new Intent("com.garlevio.android.voicestorm.DEBUG").setPackage(context.getPackageName());
        // resolveActivity returns null when nothing handles the action, and the chained
        // activityInfo access then throws, failing the test before any screen is built.
        return intent.setComponent(context.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
    }

    private DebugActivity open() {
        return Robolectric.buildActivity(DebugActivity.class, intent()).setup().get();
    }

    private static TextView row(Activity activity, String label) {
        LinearLayout list = activity.findViewById(R.id.environmentList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (label.contentEquals(row.getText())) {
                return row;
            }
        }
        // No row with that label fails the test with the label as the message.
        throw new AssertionError(label);
    }

    @Test
    public void selectingAnEnvironmentAndApplyingSwitchesTheConfiguration() {
        DebugActivity debug = open();
        assertEquals(5, ((LinearLayout) debug.findViewById(R.id.environmentList)).getChildCount());
        // Apply stays disabled until a row is selected.
        assertFalse(debug.findViewById(R.id.applyButton).isEnabled());

        row(debug, ".dstb").performClick();
        debug.findViewById(R.id.applyButton).performClick();

        // Applying finishes the screen with RESULT_OK and leaves ApiConfig on the chosen
        // environment's host and login URL.
        assertTrue(debug.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(debug).getResultCode());
        assertEquals("staging.example", ApiConfig.getHostName());
        assertEquals("https://login.staging.example/v1", ApiConfig.getLoginUrl());
    }

    @Test
    public void cancelLeavesTheConfiguration() {
        DebugActivity debug = open();
        row(debug, ".biz").performClick();
        debug.findViewById(R.id.cancelButton).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(debug).getResultCode());
        // Cancel keeps the host on the test server's.
        assertEquals(server.getHost(), ApiConfig.getHostName());
    }

    @Test
    public void reportShowsTheConfiguration() throws Exception {
        DebugActivity debug = open();
        debug.findViewById(R.id.reportButton).performClick();

        // The report's text view exists only once the report fragment is shown, hence the wait.
        waitFor(() -> debug.findViewById(R.id.textView) != null);
        String report = ((TextView) debug.findViewById(R.id.textView)).getText().toString();
        assertTrue(report.contains("Login: " + server.getLoginUrl()));
        // A progress text of 100 marks the report as complete.
        assertEquals("100", ((TextView) debug.findViewById(R.id.progressText)).getText().toString());

        // Back on the list, a second report shows the configuration as it is now.
        debug.onBackPressed();
        // Replacing the provider with DefaultConfigProvider changes the login URL, so the second
        // report must be built from the configuration at that moment; the wait checks the
        // fragment's TEXT argument and its view before the shown text is read.
        ApiConfig.setProvider(new DefaultConfigProvider());
        debug.findViewById(R.id.reportButton).performClick();
        waitFor(() -> {
            Fragment text = debug.getSupportFragmentManager().findFragmentByTag(DebugActivity.TextDebugFragment.FRAGMENT_TAG);
            return text != null && text.getView() != null
                    && text.requireArguments().getCharSequence("TEXT").toString().contains("Login: https://login.platform.example/v1");
        });
        assertTrue(((TextView) debug.findViewById(R.id.textView)).getText().toString().contains("Login: https://login.platform.example/v1"));
    }

    @Test
    public void aRecreatedScreenStillTakesASelection() {
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class, intent()).setup();
        // Recreating rebuilds the activity, and controller.get() then returns the new instance,
        // whose rows must still enable Apply when clicked.
        controller.recreate();
        DebugActivity debug = controller.get();

        row(debug, ".dstb").performClick();
        assertTrue(debug.findViewById(R.id.applyButton).isEnabled());
    }
}
