package com.selnenia.gosawa;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopupTest extends AppTestBase {

    private static PopupActivity popup(String title, String body) {
        Intent push = new Intent(AppHost.app(), PopupActivity.class).putExtra("Title", title).putExtra("Body", body);
        return AppHost.launch(PopupActivity.class, push);
    }

    /** The system's task list: one task of the app whose first screen is the given one. */
    private static void taskStartedBy(Class<?> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(AppHost.app(), base);
        ActivityManager manager = (ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** The push's title and body show; Open, with the popup as the only screen, starts the app at its splash. */
    @Test
    public void popupShowsPushAndOpensApp() {
        PopupActivity popup = popup("<b>Weekend</b> deals", "Half price &amp; more");
        assertEquals("Weekend deals\nHalf price & more\nDismiss\nOpen\n", AppHost.texts(popup.getWindow().getDecorView()));
        taskStartedBy(PopupActivity.class);
        popup.findViewById(R.id.popup_btn_open).performClick();
        Intent splash = AppHost.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(popup.isFinishing());
    }

    /** Over the app's own screens Open only closes the popup, as Dismiss does. */
    @Test
    public void openOverAppAndDismissOnlyClose() {
        taskStartedBy(SplashActivity.class);
        PopupActivity popup = popup("Title", "Body");
        popup.findViewById(R.id.popup_btn_open).performClick();
        assertTrue(popup.isFinishing());
        assertNull(AppHost.nextStarted());

        PopupActivity again = popup("Title", "Body");
        again.findViewById(R.id.popup_btn_dismiss).performClick();
        assertTrue(again.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
