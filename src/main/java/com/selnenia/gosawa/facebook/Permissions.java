package com.selnenia.gosawa.facebook;

import java.util.Arrays;
import java.util.List;

/**
 * The read permissions asked of Facebook at login.
 */
public class Permissions {

    public static List<String> getFbPermissions() {
        return Arrays.asList("public_profile", "email");
    }
}
