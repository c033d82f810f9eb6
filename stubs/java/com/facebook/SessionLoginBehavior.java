// Stand-in for the Facebook SDK 3 SessionLoginBehavior (sign-in service; not rebuilt): how the
// sign-in dialog would be shown. Kept on the OpenRequest only; the stand-in signs in directly.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
