/*
 * Robolectric tests of screens that mostly show fixed text: the drawer's Help, Terms and Privacy
 * screens, About us, and My account. Texts are read from the whole window through AppHost.texts.
 * Started intents are taken one by one with AppHost.nextStarted, so each check sees only the
 * intent its own click started. About us's sliding drawer is opened with a hand-made tap, because
 * the drawer reacts to touch events on its handle rather than to performClick.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.selnenia.gosawa.dialog.TermsNConditionsDialog;
import com.selnenia.gosawa.host.AppHost;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaticScreensTest extends AppTestBase {

    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The drawer's Help, Terms of use and Privacy policy open their screens with their texts. */
    @Test
    public void drawerOpensHelpTermsAndPrivacy() {
        MainActivity main = loggedInMain();
        // The header's start button opens the navigation drawer that fromDrawer picks from.
        main.findViewById(R.id.container_header_start).performClick();
        Activity help = fromDrawer(main, "Help");
        assertEquals(HelpTextActivity.class, help.getClass());
        assertTrue(texts(help).contains("Browse the deals of your city by category"));
        Activity terms = fromDrawer(main, "Terms of use");
        // The terms screen is an Activity subclass even though its class lives in the dialog
        // package.
        assertEquals(TermsNConditionsDialog.class, terms.getClass());
        assertTrue(texts(terms).contains("Terms and Conditions"));
        Activity privacy = fromDrawer(main, "Privacy policy");
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        assertTrue(texts(privacy).contains("We keep the details you give us"));
    }

    /** About us: a tap on the arrow slides the drawer open and turns the arrow; links, share and call send their intents. */
    @Test
    public void aboutUsDrawerLinksAndMenu() {
        AboutUsActivity about = AppHost.launch(AboutUsActivity.class, null);
        assertTrue(texts(about).contains("GoSawa brings you the best deals"));
        SlidingDrawer drawer = about.findViewById(R.id.slidingdrawer);
        ImageView arrow = about.findViewById(R.id.drawer_arrow);
        // Touches go to the drawer itself, which decides from the position whether its handle was
        // hit.
        tap(drawer, arrow);
        AppHost.pass(1000); // the drawer slides frame by frame on the clock
        assertTrue(drawer.isOpened());
        assertEquals(R.drawable.about_selnenia_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(drawer, arrow);
        AppHost.pass(1000);
        assertFalse(drawer.isOpened());
        assertEquals(R.drawable.about_selnenia_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        about.findViewById(R.id.aboutus_twitter).performClick();
        assertEquals(Uri.parse("https://twitter.example/gosawa"), AppHost.nextStarted().getData());
        about.findViewById(R.id.selnenia_linkedin).performClick();
        assertEquals(Uri.parse("https://www.linkedin.example/company/app2syou"), AppHost.nextStarted().getData());

        Menu menu = new RoboMenu(about); // the menu key's panel, as the window fills it
        // Fills the menu the way the window would, so the items can be found by id.
        about.onCreateOptionsMenu(menu);
        // True means the activity handled the item.
        assertTrue(about.onOptionsItemSelected(menu.findItem(R.id.overflow_share)));
        Intent share = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.selnenia.gosawa"));
        assertTrue(about.onOptionsItemSelected(menu.findItem(R.id.overflow_call)));
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+15550100"), call.getData());
    }

    /** A finger put down on the view and lifted at once, as the parent receives it. */
    private static void tap(View parent, View view) {
        // Centre of the view in its parent's coordinates; for example, left 10 and width 40 give x
        // 30. This hits the arrow only if the drawer is its direct parent.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        // Robolectric's uptime clock, which AppHost.pass also moves.
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same point 50 ms after down, so the drawer reads it as a tap, not a drag.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** My account lists its four rows, each opening its screen. */
    @Test
    public void myAccountRowsOpenTheirScreens() {
        MyAccountActivity account = AppHost.launch(MyAccountActivity.class, null);
        // Exact equality means these four are the only shown texts, in this order, each ended by
        // the newline AppHost.texts adds.
        assertEquals("My coupons\nMy orders\nMy info\nMy rewards\n", texts(account));
        ListView list = account.findViewById(R.id.default_list);
        Class<?>[] screens = {MyCouponsActivity.class, MyOrdersActivity.class, MyInfoActivity.class, MyRewardsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            // nextStarted takes each intent off the queue, so every pass of the loop sees only the
            // intent its own row started.
            assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }
}
