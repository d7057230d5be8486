/*
 * On-screen search keyboard with letter and number pads, a voice button and a search-type radio
 * group. Every key goes to onClick, which builds the next query from currentQuery and passes it to
 * setQuery. setQuery writes it into inputBox, whose TextWatcher forwards it to the QueryListener,
 * or forwards an empty string when it is shorter than three characters. The voice button toggles
 * the VoiceSearchController and stops it after three seconds. The static fields are shared across
 * instances and outlive the fragment; onDestroy resets searchType.
 */
package in.oblanix.library.search;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.app.core.R;
import tv.app.core.main.search.MainSearchFragment;
import app.tv.ui.model.Partner;
import tv.app.core.network.ApiClient;
import app.lib.core.ui.BaseFragment;
import tv.app.core.ui.SuggestionsResponseListener;
import tv.app.core.voice.VoiceSearchController;

import in.oblanix.library.MainActivity;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.Utils;

import java.util.Objects;
import java.util.Timer;

public class KeyboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set just before listening starts. The next text change copies the box text into currentQuery
     * and clears this flag.
     */
    public static boolean voiceInput;
    /**
     * Text of the checked radio button.
     */
    public static String searchType = "all";
    /**
     * Either "keyboard" or "voice", depending on the last input used.
     */
    public static String inputSource = "keyboard";
    /**
     * True while the back button has focus.
     */
    public static boolean searchFocused = false;

    /**
     * Called after each text change in inputBox with the query or an empty string.
     */
    public QueryListener suggestionListener;
    public Timer debounceTimer;

    public EditText inputBox;
    /**
     * The query the fragment works from; inputBox mirrors it. Starts empty because length and
     * equals checks read it directly.
     */
    public String currentQuery = "";
    public ViewGroup letterKeyboard;
    public ViewGroup numberKeyboard;

    public ImageButton voiceButton;
    public LinearLayout tagLayout;
    public TagViewGroup tagContainer;
    /**
     * True from startListening until the scheduled or manual stop.
     */
    public boolean voiceRunning = false;
    public VoiceSearchController voiceController;
    public RadioGroup radioGroup;

    public ImageView brandLogo;
    public Button backButton;
    /**
     * Only the delayed voice stop is posted here, so clearing all of its callbacks cancels just
     * that stop.
     */
    private final Handler voiceHandler = new Handler();


    public KeyboardFragment() {
        // Long-press handler for voice search; it is created but never attached to a view.
        new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Utils.getPrefs(getContext(), "platform", "")
                        .equalsIgnoreCase("tvappstore")) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.functionality_unavailable),
                            Toast.LENGTH_SHORT).show();
                } else {
                    voiceController.startListening();
                }
                return true;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debounceTimer != null)
            debounceTimer.cancel();
        // voiceController is created in onCreateView, so this expects the view to have been
        // created.
        voiceController.speechRecognizer.destroy();
        // searchType is static, so it is reset here for the next search screen.
        searchType = "all";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_keyboard,
                container, false);

        voiceController = new VoiceSearchController(getActivity(), 2, view);
        letterKeyboard = view
                .findViewById(R.id.keyBoard);
        numberKeyboard = view
                .findViewById(R.id.keyBoardNumber);

        brandLogo = view.findViewById(R.id.search_brand);
        backButton = view.findViewById(R.id.search_back_button);

        // Every child of both pads gets this fragment as its click listener, so each key press
        // lands in onClick.
        int len = letterKeyboard.getChildCount();
        int outerInc = 0;

        while (outerInc < len) {
            letterKeyboard.getChildAt(outerInc)
                    .setOnClickListener(this);

            ++outerInc;
        }

        len = numberKeyboard.getChildCount();
        outerInc = 0;

        while (outerInc < len) {
            numberKeyboard.getChildAt(outerInc)
                    .setOnClickListener(this);

            ++outerInc;
        }

        // A long press on either backspace clears the whole query.
        view.findViewById(R.id.backspaceBtn)
                .setOnLongClickListener(backspaceLongListener);

        view.findViewById(R.id.backspaceBtnInNumber)
                .setOnLongClickListener(backspaceLongListener);
        inputBox = view.findViewById(R.id.inputBox);

        voiceButton = view.findViewById(R.id.voice_search);


        backButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focused: black text and arrow on the white card background. Unfocused: white
                // text and arrow on the plain card background.
                if (hasFocus) {
                    searchFocused = true;
                    backButton.setTextColor(getResources().getColor(R.color.complete_black));
                    backButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.drawable.loco_left_arrow_black)
                            , null, null, null);
                    backButton.setBackground(getActivity().getDrawable(R.drawable.loco_card_item_bg_white));

                } else {
                    searchFocused = false;
                    backButton.setTextColor(getResources().getColor(R.color.white));
                    backButton.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.drawable.loco_left_arrow_white)
                            , null, null, null);
                    backButton.setBackground(getActivity().getDrawable(R.drawable.loco_card_item_bg));
                }
            }
        });


        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 200 is matched in onRequestPermissionsResult, which only shows a
                // toast. The user presses again after granting.
                if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            200);
                } else {
                    inputSource = "voice";
                    voiceInput = true;
                    int delay = 3000;
                    // The first press starts listening and schedules a stop after 3000 ms. A press
                    // while running cancels that pending stop and stops at once, so the old stop
                    // cannot end a later session.
                    if (!voiceRunning) {
                        voiceRunning = true;
                        voiceController.startListening();
                        // Stop listening automatically after the delay.
                        voiceHandler.postDelayed(new Runnable() {
                            public void run() {
                                voiceRunning = false;
                                voiceController.stopListening();
                            }
                        }, delay);
                    } else {
                        voiceHandler.removeCallbacksAndMessages(null);
                        voiceRunning = false;
                        voiceController.stopListening();
                    }
                }
            }
        });
        Partner.Setting logo = PartnerSingleton.getInstance(getContext())
                .getPartner().searchBrand;
        // The brand image loads only when the partner setting is enabled; otherwise brandLogo
        // keeps whatever the layout gives it.
        String brandImage = logo.enabled ? logo.value
                : null;

        if (brandImage != null) {
            String platform = Utils.getPrefs(getContext(),
                    "default_drawable", "");
            // The placeholder resource name is the stored default_drawable value followed by the
            // search_brand_default_suffix string.
            StringBuilder stringBuilder = new StringBuilder().append(platform);
            stringBuilder.append(getResources().getString(R.string.search_brand_default_suffix));
            String defaultLogo = stringBuilder.toString();
            Glide.with(Objects.requireNonNull(getContext())).asDrawable().load(brandImage)
                    .placeholder(Utils.setPartnerLogo(getContext(), defaultLogo))
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(brandLogo);
        }
        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cancels the previous edit's timer before afterTextChanged creates a new one.
                if (debounceTimer != null)
                    debounceTimer.cancel();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQ = inputBox.getText().toString();
                // Keeps the cursor at the end after every change.
                inputBox.setSelection(newQ.length());
                // When voiceInput is set, text that did not come through setQuery is copied into
                // currentQuery. Keyboard edits have already set currentQuery in setQuery before
                // setText.
                if (voiceInput) {
                    voiceInput = false;
                    currentQuery = newQ;
                }
                debounceTimer = new Timer();
                if (suggestionListener != null) {
                    // Queries of three or more characters go through as typed; shorter text sends
                    // an empty string, e.g. "ab" sends "" and "abc" sends "abc". The check reads
                    // currentQuery, not the box text.
                    if (currentQuery.length() >= 3) {
                        suggestionListener.onQueryChanged(currentQuery);
                    } else if (currentQuery.length() < 3) {
                        suggestionListener.onQueryChanged("");
                    }
                }
            }
        });
        return view;
    }

    public void setSuggestionListener(QueryListener listener) {
        suggestionListener = listener;
    }


    /**
     * Needs at least two characters. The query is lowercased into the path, e.g. "Hi" requests
     * /entertainment/suggest/hi.json? followed by the Utils.append_to_search parameters. Responses
     * go to SuggestionsResponseListener.
     */
    public void loadSuggestions(String query) {
        if (query != null && query.length() > 1) {
            Request<?> request = ApiClient.buildRequest(new StringBuilder()
                    .append("/entertainment/suggest/")
                    .append(query.toLowerCase()).append(".json?")
                    .append(Utils.append_to_search(getContext()))
                    .toString(), new SuggestionsResponseListener(this), getContext());
            // The tag begins with the fragment's prefix, so the request can be matched by tag in
            // the queue.
            request.setTag(getRequestTagPrefix() + "Suggestions API");
            requestQueue.add(request);
        }
    }

    @Override
    public void onClick(View view) {
        inputSource = "keyboard";
        String newQuery;
        // Backspace drops the last character, e.g. "abc" becomes "ab". It does nothing on an empty
        // query.
        if (view.getId() == R.id.backspaceBtn
                || view.getId() == R.id.backspaceBtnInNumber) {
            if (currentQuery.length() > 0)
                newQuery = currentQuery
                        .substring(0, currentQuery.length() - 1);
            else
                return;
        } else if (view.getId() == R.id.spacebutton
                || view.getId() == R.id.spacebutton) {
            newQuery = currentQuery + " ";
        } else if (view.getId() == R.id.switchLetterBtn) {
            // The switch keys only swap which pad is visible and leave the query unchanged.
            letterKeyboard.setVisibility(View.VISIBLE);
            numberKeyboard.setVisibility(View.GONE);
            return;
        } else if (view.getId() == R.id.switchNumberBtn) {
            numberKeyboard.setVisibility(View.VISIBLE);
            letterKeyboard.setVisibility(View.GONE);
            return;
        } else {
            // Typed keys stop adding once the query reaches 30 characters; space and backspace are
            // not capped. Any other key must be a Button, because its label is the text added.
            if (currentQuery.length() >= 30)
                return;
            newQuery = currentQuery + ((Button) view).getText().toString();
        }
        setQuery(newQuery);
    }

    /**
     * Clears the query on a long press. Returning true consumes the event, so no click follows.
     */
    public final View.OnLongClickListener backspaceLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            setQuery("");
            return true;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only reports the outcome. Listening starts on the next press of the voice button.
        if (requestCode == 200) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Toast.makeText(
                    ( requireContext()),
                    granted
                            ? "Permission granted: click button once & say the phrase"
                            : "Permission denied",
                    granted ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void initViews(View view1) {
        super.initViews(view1);
        tagContainer = view1.findViewById(R.id.tag_container);
        tagLayout = view1.findViewById(R.id.tag_layout);
        radioGroup = view1.findViewById(R.id.radioGroup);
        // A search reruns only while the group has focus. Other check changes only update the
        // stored preference. Under MainActivity, the parent fragment must be a MainSearchFragment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = radioGroup.findViewById(i);
                // The button's label becomes searchType and is stored as the search preference.
                searchType = (String) rb.getText();
                Utils.updateSearchPref(view1.getContext(), searchType);
                if (radioGroup.hasFocus()) {
                    if (getActivity() instanceof SearchActivity) {
                        ((SearchActivity) getActivity())
                                .performSearch(currentQuery);
                    } else if (getActivity() instanceof MainActivity) {
                        ((MainSearchFragment) getParentFragment()).search(currentQuery);
                    }
                }
            }
        });
        // Uses the pads set in onCreateView, so it must run after it. Focus goes to whichever pad
        // is shown.
        if (letterKeyboard.getVisibility() == View.VISIBLE) {
            letterKeyboard.requestFocus();
        } else if (numberKeyboard.getVisibility() == View.VISIBLE) {
            numberKeyboard.requestFocus();
        }
    }

    public void setInitialText(String text) {
        setQuery(text);
    }

    public final void setQuery(String query) {
        // Skipping an unchanged query avoids a setText and the text-change callbacks it would
        // fire.
        if (currentQuery.equals(query))
            return;
        // currentQuery is set before setText, so afterTextChanged, which runs during setText,
        // already sees the new value.
        currentQuery = query;
        inputBox.setText(currentQuery);
    }

    /**
     * Receives the query after each text change, or an empty string when it is shorter than three
     * characters.
     */
    public interface QueryListener {
        void onQueryChanged(String keyword);
    }
}
