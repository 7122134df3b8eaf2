package com.calrotra.fakevideocall.aaaaaaaa.util;

/**
 * appID is the last path segment of the exit-list request, as in exit_7/fakevideocall.
 */
public class Glob {

    /**
     * This app's id on the app-list server.
     */
    public static String appID = "fakevideocall";
}
