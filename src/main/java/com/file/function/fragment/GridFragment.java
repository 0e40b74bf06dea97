package com.file.function.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Its listener is the host side of the home pages: they send "uriHideTitle" and "uriShowTitle"
 * to hide or show the title bar.
 */
public class GridFragment extends Fragment {
    public interface OnFragmentInteractionListener {
        void onUriChanged(Uri uri);
    }
}
