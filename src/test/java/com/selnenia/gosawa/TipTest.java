package com.selnenia.gosawa;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TipTest extends AppTestBase {

    /** Close finishes the tip, and once it is gone the tips are stored as seen (off). */
    @Test
    public void tipCloseStoresTipSeen() {
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class).setup();
        TipActivity tip = controller.get();
        assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains("Tip: swipe left or right"));
        assertTrue(saved.getShowTipScreen());
        tip.findViewById(R.id.tip_close).performClick();
        assertTrue(tip.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(saved.getShowTipScreen());
    }

    /** The options-menu tip is stored as seen when it shows, and a tap anywhere closes it. */
    @Test
    public void optionsMenuTipTapCloses() {
        LocalDataProvider saved = LocalDataProvider.getInstance(AppHost.app());
        assertTrue(saved.getFirstTimeTipScreen());
        TipScreenOptionsMenuActivity tip = AppHost.launch(TipScreenOptionsMenuActivity.class, null);
        assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains("Tap anywhere to close."));
        assertFalse(saved.getFirstTimeTipScreen());
        tip.findViewById(R.id.tip_screen_lay).performClick();
        assertTrue(tip.isFinishing());
    }
}
