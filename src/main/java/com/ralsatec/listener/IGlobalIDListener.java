package com.ralsatec.listener;

/**
 * Two-part id result (e.g. the id and its scope).
 */
public interface IGlobalIDListener {

    void onResult(String first, String second);
}
