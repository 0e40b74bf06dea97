/*
 * Base class for Leanback preference fragments. When preferences are created, it inflates the XML
 * resource whose id each subclass returns, ignoring savedInstanceState and rootKey.
 */
package com.file.function.fragment;

import android.os.Bundle;

import androidx.leanback.preference.LeanbackPreferenceFragment;

import org.jetbrains.annotations.Nullable;

public abstract class BasePreferenceFragment extends LeanbackPreferenceFragment {
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState,
                                    @Nullable String rootKey) {
        addPreferencesFromResource(getPreferenceResId());
    }

    /**
     * Must return a valid XML preference resource id, because it is read during
     * onCreatePreferences.
     */
    protected abstract int getPreferenceResId();
}
