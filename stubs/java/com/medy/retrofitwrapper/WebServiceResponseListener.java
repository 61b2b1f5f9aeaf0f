/*
 * Stand-in for the HTTP wrapper library com.medy.retrofitwrapper: receives the reply of a
 * WebRequest on the main thread.
 */
package com.medy.retrofitwrapper;

public interface WebServiceResponseListener {
    void onWebRequestResponse(WebRequest webRequest);
}
