package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

/** The system installer as tests see it: the activities an application starts with ACTION_VIEW. */
public final class Installer {
    private Installer() {
    }

    /** Once the main looper ran: the next ACTION_VIEW activity app started (others skipped), or null. */
    public static Intent nextIntent(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }
}
