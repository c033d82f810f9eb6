/*
 * Shows an about screen with tappable links in its text, and a sliding drawer whose arrow image
 * tracks whether the drawer is open. Clicked views whose ids onClick knows open a web address held
 * in a string resource. The options menu can go back, share a plain-text message built from
 * resources and the package name, or open the dialer with a number from resources. Each time the
 * activity starts, it reports a screen view through the analytics tracker held by
 * ApplicationContext.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private SlidingDrawer slidingDrawer;
    private ImageView arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us_main);

        ((TextView) findViewById(R.id.about_us_text)).setMovementMethod(LinkMovementMethod.getInstance());

        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        arrow = (ImageView) findViewById(R.id.drawer_arrow);

        // The two listeners keep the arrow in step with the drawer: the down image while the
        // drawer is open and the up image once it closes.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.about_selnenia_arrow_down));
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.about_selnenia_arrow_up));
            }
        });

        setupActionBar();
    }

    @Override
    public void onClick(View view) {
        // Each listed id maps to one string resource that is parsed as a URI and opened with
        // ACTION_VIEW, so the system picks the app that handles it. Ids that are not listed fall
        // through and do nothing.
        switch (view.getId()) {

            case R.id.aboutus_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_facebook))));
                break;

            case R.id.aboutus_google:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_google_plus))));
                break;

            case R.id.aboutus_twitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_twitter))));
                break;

            case R.id.aboutus_youtube:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_youtube))));
                break;

            case R.id.selnenia_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app2syou_facebook))));
                break;

            case R.id.selnenia_linkedin:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app2syou_linkedin))));
                break;

            case R.id.selnenia_twitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app2syou_twitter))));
                break;

            case R.id.selnenia_website:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app2syou_website))));
                break;
        }
    }

    private void setupActionBar() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.aboutus_menu, menu);
        // The value from super decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) item simply finishes, which returns to whatever activity is below this
            // one on the back stack.
            case android.R.id.home:
                finish();
                return true;
            case R.id.overflow_share:
                shareApp();
                return true;
            case R.id.overflow_call:
                dialNumber();
                return true;
        }
        // Items not handled here go to the base class, which reports them as unconsumed.
        return super.onOptionsItemSelected(item);
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));

        // The text is the share message, a blank line, then share_link with the package name
        // appended directly and no separator, then another blank line. For example, a share_link
        // ending in "id=" gives "...id=com.selnenia.gosawa".
        String text = getString(R.string.share_message) + "\n\n";
        text += getString(R.string.share_link) + getPackageName() + "\n\n";
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(sendIntent);
    }

    private void dialNumber() {
        // ACTION_DIAL only fills in the dialer with the "tel:" URI and does not place the call, so
        // the user still confirms.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        String number = getString(R.string.gosawa_phone_number);
        dialIntent.setData(Uri.parse("tel:" + number));
        startActivity(dialIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs every time the screen becomes visible again, so a view hit is sent on each
        // return, not just on creation.
        Tracker mTracker = ApplicationContext.getTracker(AboutUsActivity.this);
        mTracker.setScreenName(getString(R.string.sidemenu_about_us));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
