// Stand-in for leanback-preference's LeanbackPreferenceFragment (androidx.leanback.preference),
// which no registry serves: the served androidx.preference.PreferenceFragment does the work
// (inflating the preference XML, the list, the shared preferences).
package androidx.leanback.preference;

public abstract class LeanbackPreferenceFragment extends androidx.preference.PreferenceFragment {
}
