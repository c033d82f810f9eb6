// Stand-in for the Facebook SDK 3 Request (sign-in service; not rebuilt): only the "me" request,
// answered without a network from the session's signed-in stand-in person (see Session). Run it
// through RequestBatch.executeAsync.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Answers the request and hands the answer to its callback. */
    void complete() {
        GraphUser user = null;
        FacebookRequestError error = null;
        if (session != null && session.isOpened() && session.getUser() != null) {
            user = new StandInUser(session.getUser());
        } else {
            error = new FacebookRequestError("The session is not open");
        }
        if (callback != null) {
            callback.onCompleted(user, new Response(error));
        }
    }

    /** The stand-in person: id and name are derived from the e-mail address. */
    private static final class StandInUser implements GraphUser {
        private final String email;

        StandInUser(String email) {
            this.email = email;
        }

        @Override
        public String getId() {
            // A stable numeric id for the address, like Facebook's numeric user ids.
            return String.valueOf(100000000000000L + (email.hashCode() & 0x7fffffffL));
        }

        @Override
        public String getName() {
            String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            return local.isEmpty() ? email : Character.toUpperCase(local.charAt(0)) + local.substring(1);
        }

        @Override
        public Object getProperty(String propertyName) {
            switch (propertyName) {
            case "id":
                return getId();
            case "name":
                return getName();
            case "email":
                return email;
            default:
                return null;
            }
        }
    }
}
