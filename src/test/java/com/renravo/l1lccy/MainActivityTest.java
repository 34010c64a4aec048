/*
 * Checks under Robolectric that the package's launch intent brings MainActivity to the resumed
 * stage with launch_background as its theme's window background, and that the drawable ids name
 * real resources, one of them the manifest's app icon.
 */
package com.renravo.l1lccy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening the app from the launcher (job 1) and the fixed drawable ids (job 4).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityOnLaunchBackground() throws Exception {
        Activity activity = Start.launch();

        assertTrue(activity instanceof MainActivity);
        assertEquals(Stage.RESUMED,
                ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        // The activity's theme names this drawable as its window background, but that alone does
        // not show a drawable reached the window, so the next line checks the decor view as well.
        assertEquals(R$drawable.launch_background, Start.windowBackground(activity));
        assertNotNull(activity.getWindow().getDecorView().getBackground());
    }

    @Test
    public void drawableIdsResolveToTheAppIconAndLaunchBackground() {
        Resources res = RuntimeEnvironment.getApplication().getResources();

        assertEquals("ic_launcher", res.getResourceEntryName(R$drawable.ic_launcher));
        assertNotNull(res.getDrawable(R$drawable.ic_launcher, null));
        // The manifest's application icon must point at this same id, not just at some drawable
        // that happens to load.
        assertEquals(R$drawable.ic_launcher, RuntimeEnvironment.getApplication().getApplicationInfo().icon);
        assertEquals("launch_background", res.getResourceEntryName(R$drawable.launch_background));
        assertNotNull(res.getDrawable(R$drawable.launch_background, null));
    }
}
