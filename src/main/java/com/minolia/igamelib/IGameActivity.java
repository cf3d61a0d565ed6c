/*
 * Starts exactly as the Unity player activity does, then writes one info log line under the
 * unity_with_android tag.
 */
package com.minolia.igamelib;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class IGameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("unity_with_android", "IGameActivity");
    }
}
