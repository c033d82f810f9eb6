package com.selnenia.gosawa;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity, so that screens can host fragments and pagers
 * through getSupportFragmentManager.
 */
public class BaseActivity extends FragmentActivity {
}
