/*
 * Search screen that hosts a SearchResultFragment and a KeyboardFragment from its layout. onCreate
 * stores the search preference and filter flag from the intent, settles voice support from the
 * audio permission, and connects the keyboard to a SearchQueryListener. performSearch sends a
 * query to the results and to suggestions. Any key release stops voice listening while it runs.
 */
package in.oblanix.library.search;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import tv.app.core.R;
import tv.app.core.ui.SearchQueryListener;
import tv.app.core.voice.VoiceSearchController;

import in.oblanix.library.Utils;

public class SearchActivity extends FragmentActivity {

    public SearchResultFragment resultFragment;
    public KeyboardFragment keyboardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference is reset to the "all" label, then replaced by a non-empty search_pref
        // extra.
        Utils.updateSearchPref(this, getString(R.string.radio_lable_text_all));
        String search_pref = null;
        if (getIntent().hasExtra("search_pref")) {
            search_pref = getIntent().getStringExtra("search_pref");
            if (search_pref != null && search_pref.length() > 0) {
                Utils.updateSearchPref(this, search_pref);
            }
        }
        // for_filter is stored under CODE_SEARCH_TYPE, or false when the extra is missing.
        Utils.updatePrefs(this, "CODE_SEARCH_TYPE", getIntent().getBooleanExtra("for_filter", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Checked only when voice was already enabled. -1 is PackageManager.PERMISSION_DENIED.
        // Voice stays off while the request with code 1234 is pending.
        if (Utils.VOICE_SUPPORT && Build.VERSION.SDK_INT >= 23) {
            if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == -1) {
                Utils.VOICE_SUPPORT = false;
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
            } else {
                Utils.VOICE_SUPPORT = true;
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both fragments come from the layout by id. The keyboard must exist before its listener
        // is set.
        resultFragment = (SearchResultFragment) fragmentManager
                .findFragmentById(R.id.fragment_search_result);
        keyboardFragment = (KeyboardFragment) fragmentManager
                .findFragmentById(R.id.fragment_keyboard);
        keyboardFragment.setSuggestionListener(new SearchQueryListener(this));
        // A search_text extra prefills the query through the keyboard, which then follows its
        // normal text-change path.
        if (getIntent().hasExtra(
                "search_text")) {
            String text = getIntent().getStringExtra(
                    "search_text");
            keyboardFragment.setInitialText(text);
        }
    }

    public void performSearch(String query) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An empty query shows a hint and clears the title instead of searching. Any other query
        // updates the results and loads suggestions.
        if (!query.equals("")) {
            resultFragment.setQuery(query);
            keyboardFragment.loadSuggestions(query);
        } else {
            resultFragment
                    .showResults("Type Atleast 3 Characters...",
                            false);
            resultFragment.setTitle("");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (Utils.VOICE_SUPPORT) {
            // Matches the press-and-hold hint from onStart: releasing any key while listening
            // stops it.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && VoiceSearchController.isListening) {
                keyboardFragment.voiceController.stopListening();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Rechecks the permission directly instead of reading grantResults.
        if (requestCode == 1234)
            Utils.VOICE_SUPPORT = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != -1 ? true
                    : false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hint appears on every start while voice is supported.
        if (Utils.VOICE_SUPPORT)
            Toast.makeText(
                    SearchActivity.this, new StringBuilder(
                            "Press & Hold 'OK' and speak..")
                            .toString(),
                    Toast.LENGTH_SHORT).show();
    }

}
