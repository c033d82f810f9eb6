// Stand-in for the Facebook SDK 3 SessionDefaultAudience (sign-in service; not rebuilt): who sees
// what the app would post. Kept on the OpenRequest only; the stand-in never posts.
package com.facebook;

public enum SessionDefaultAudience {
    EVERYONE
}
