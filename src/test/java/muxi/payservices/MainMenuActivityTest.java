/*
 * Resolves the app's launch intent from its manifest, checks that it names MainMenuActivity, then
 * sets that activity up. It then checks the window title and that the content view holds a
 * LinearLayout. Setting up the launcher also starts ActivityUpdate right away, with no user
 * action.
 */
package muxi.payservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    @Test
    public void launcherShowsTitleAndLayout() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("muxi.payservices");
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        assertEquals("Sample Terminal App", activity.getTitle().toString());
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(root);
        assertEquals(ActivityUpdate.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
