package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.file.function.base.BaseActivity;
import com.file.function.fragment.PlaybackSettingsFragment;

/**
 * Settings screen: hosts PlaybackSettingsFragment over the whole window.
 */
public class PreferencesActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreferencesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference fragment is a platform fragment, so the platform fragment manager holds it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PlaybackSettingsFragment())
                    .commit();
        }
    }
}
