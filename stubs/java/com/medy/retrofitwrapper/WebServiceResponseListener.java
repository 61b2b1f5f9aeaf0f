/*
 * Stand-in for the HTTP wrapper library com.medy.retrofitwrapper: hears of a WebRequest just
 * before it is sent, and receives its reply on the main thread.
 */
package com.medy.retrofitwrapper;

public interface WebServiceResponseListener {
    default void onWebRequestPreResponse(WebRequest webRequest) {
    }

    void onWebRequestResponse(WebRequest webRequest);
}
