// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.library;

public class Instabug {
    private static String userName;
    private static String userEmail;
    private static String userId;

    /** Remembers the user that later reports are sent for. Nothing is sent by this stand-in. */
    public static void identifyUser(String name, String email, String id) {
        userName = name;
        userEmail = email;
        userId = id;
    }
}
