// Stand-in for the Facebook SDK 3 model.GraphUser (sign-in service; not rebuilt): the signed-in
// person as the "me" request answers it. The stand-in person is the one Session signs in (see
// Session: system property gosawa.facebook.user, default fbuser@example.com).
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    /** Fields by their Graph API names: "id", "name", "email". */
    Object getProperty(String propertyName);
}
