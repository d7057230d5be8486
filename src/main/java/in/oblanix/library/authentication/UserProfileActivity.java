/*
 * Shows an Android TV guided-step settings screen where the user edits a phone number and city and
 * ticks languages, streaming types and streaming sources, all kept in the default
 * SharedPreferences. The activity only hosts UserProfileStep, which builds its rows from stored
 * comma-separated preference strings and the static option arrays at the bottom of the class. Each
 * click goes through onGuidedActionClicked: field edits and checkbox toggles are written back to
 * preferences at once, logout clears the token and phone number, and Continue posts the stored
 * profile as JSON on a background thread before finishing the activity.
 */
package in.oblanix.library.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import tv.app.core.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import in.oblanix.library.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.net.HttpURLConnection;
import tv.launcher.net.api.url.builder.ApiUrl;

import org.json.JSONObject;

/*
 * Activity to allow the user to set his/her profile
 */

public class UserProfileActivity extends Activity {

  /**
   * Wraps the base context with the Calligraphy wrapper so views inflated by this activity and its
   * fragments get the library's configured fonts.
   */
  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The step is added only on first creation; after a configuration change the fragment manager
    // restores the existing fragment, so adding it again would stack a second copy.
    if (savedInstanceState == null) {
      GuidedStepFragment.addAsRoot(this, new UserProfileStep(), android.R.id.content);
    }
    PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Builds the whole profile form and reacts to its clicks. Checkbox state is rebuilt from
   * preferences each time actions are created, while every edit is saved on its own click rather
   * than on Continue.
   */
  public static class UserProfileStep extends GuidedStepFragment {
    // Adds a checkbox option (check set -1) that is checked when selected is true
    public static void addOption(int id, List<GuidedAction> actions, Context context, String title, String desc, boolean checked) {
      GuidedAction.Builder builder = new GuidedAction.Builder(context);
      builder.id(id);
      builder.title(title);
      builder.description(desc);
      // The shared checkbox set id makes each option toggle by itself instead of acting as a radio
      // group with its siblings.
      builder.checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID);
      GuidedAction option = builder.build();
      option.setChecked(checked);
      actions.add(option);
    }

    /**
     * Rows appear in insertion order: phone field, city field, then three headed checkbox groups.
     * Stored lists are comma-separated with no spaces, such as "English,Hindi", and a box is
     * checked only when its array entry matches a split piece exactly, case included.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      String email = prefs.getString("email", "");
      String phone_no = prefs.getString("phone_number", "");
      String city = prefs.getString("city", "");
      // getString falls back to these defaults only when the key has never been written.
      String language = prefs.getString("languages", "English,Hindi");
      String streaming_types = prefs.getString("streaming_types", "Subscription");
      String streaming_sources = prefs.getString("streaming_sources", "Netflix");
      // Splitting an empty string yields one empty element, so an empty stored value leaves every
      // box in that group unchecked.
      List<String> languageList = new ArrayList<String>(Arrays.asList(language.split(",")));
      List<String> streamingType = new ArrayList<String>(Arrays.asList(streaming_types.split(",")));
      List<String> streamingSource = new ArrayList<String>(Arrays.asList(streaming_sources.split(",")));

      // Id 3 ties this editable field to the phone branch of onGuidedActionClicked; the stored
      // number is shown as the editable description.
      GuidedAction.Builder phoneBuilder = new GuidedAction.Builder(getActivity());
      phoneBuilder.id(3L);
      phoneBuilder.title(getString(R.string.pref_title_username));
      phoneBuilder.description(phone_no);
      phoneBuilder.descriptionEditable(true);
      phoneBuilder.autofillHints(new String[]{getString(R.string.pref_sample_phone_number)});
      phoneBuilder.descriptionInputType(InputType.TYPE_CLASS_PHONE);
      // The built action is also kept in the static phoneAction field, which every instance of the
      // step shares.
      phoneAction = phoneBuilder.build();
      actions.add(phoneAction);

      GuidedAction.Builder cityBuilder = new GuidedAction.Builder(getActivity());
      // Id 4 routes edits of this field to the city branch of the click handler.
      cityBuilder.id(4L);
      cityBuilder.title(getString(R.string.pref_title_city));
      cityBuilder.description(city);
      cityBuilder.descriptionEditable(true);
      cityBuilder.autofillHints(new String[]{"Enter City"});
      cityBuilder.descriptionInputType(InputType.TYPE_CLASS_TEXT);
      cityAction = cityBuilder.build();
      actions.add(cityAction);

      String langTitle = getString(R.string.languages_title);
      String langDesc = getString(R.string.languages_desc);
      // Header rows are info-only and unfocusable, so D-pad focus moves past them to the options
      // below.
      GuidedAction.Builder langHeader = new GuidedAction.Builder(getActivity());
      langHeader.title(Html.fromHtml(langTitle));
      langHeader.description(langDesc);
      langHeader.infoOnly(true);
      langHeader.multilineDescription(true);
      langHeader.focusable(false);
      actions.add(langHeader.build());

      // The group ids 10, 12 and 11 are never read back; clicks are routed by title, so each
      // option title must stay unique across the three arrays.
      for (int i = 0; i < languages.length; i++) {
        addOption(10, actions, getActivity(), languages[i], null, languageList.contains(languages[i]));
      }

      String typeTitle = getString(R.string.streaming_types_title);
      String typeDesc = getString(R.string.streaming_types_desc);
      GuidedAction.Builder typeHeader = new GuidedAction.Builder(getActivity());
      typeHeader.title(Html.fromHtml(typeTitle));
      typeHeader.description(typeDesc);
      typeHeader.infoOnly(true);
      typeHeader.multilineDescription(true);
      typeHeader.focusable(false);
      actions.add(typeHeader.build());

      for (int i = 0; i < streamingTypes.length; i++) {
        addOption(12, actions, getActivity(), streamingTypes[i], null, streamingType.contains(streamingTypes[i]));
      }

      String sourceTitle = getString(R.string.streaming_sources_title);
      String sourceDesc = getString(R.string.streaming_sources_desc);
      GuidedAction.Builder sourceHeader = new GuidedAction.Builder(getActivity());
      sourceHeader.title(Html.fromHtml(sourceTitle));
      sourceHeader.description(sourceDesc);
      sourceHeader.infoOnly(true);
      sourceHeader.multilineDescription(true);
      sourceHeader.focusable(false);
      actions.add(sourceHeader.build());

      for (int i = 0; i < streamingSources.length; i++) {
        addOption(11, actions, getActivity(), streamingSources[i], null, streamingSource.contains(streamingSources[i]));
      }
    }

    /**
     * Continue (id 2) and Logout (id 6) are added after whatever the superclass supplies; both ids
     * are handled at the end of onGuidedActionClicked.
     */
    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      super.onCreateButtonActions(actions, savedInstanceState);
      GuidedAction.Builder continueBuilder = new GuidedAction.Builder(getActivity());
      continueBuilder.id(2L);
      continueBuilder.title(getString(R.string.guidedstep_continue));
      actions.add(continueBuilder.build());
      GuidedAction.Builder logoutBuilder = new GuidedAction.Builder(getActivity());
      logoutBuilder.id(6L);
      logoutBuilder.title(getString(R.string.guidedstep_logout));
      actions.add(logoutBuilder.build());

    }

    /**
     * Branches are tested in order: phone field, city field, then whether the clicked title is in
     * languages, streaming sources or streaming types, then logout and Continue. Field and
     * checkbox branches return and leave the screen open; only logout and Continue fall through to
     * finish the activity, and any exception on the way returns without finishing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      try {

        if (action.getId() == 3) {
          // A null description would throw here and be caught below, leaving preferences
          // untouched.
          phoneNumber = action.getDescription().toString();
          String phone = prefs.getString("phone_number", "");
          // The number is saved only when it passes Utils.isStringOk and differs from the stored
          // one ignoring case. The token is cleared with it, and Continue uploads only when the
          // stored token passes Utils.isStringOk.
          if (Utils.isStringOk(phoneNumber) && !phoneNumber.equalsIgnoreCase(phone)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("phone_number", phoneNumber);
            editor.putString("token", "");
            editor.apply();
            Toast.makeText(getActivity(), "Phone Number Updated", Toast.LENGTH_LONG).show();
            return;
          } else {
            return;
          }
        } else if (action.getId() == 4) {
          city = action.getDescription().toString();
          String cityStr = prefs.getString("city", "");
          if (Utils.isStringOk(city) && !city.equalsIgnoreCase(cityStr)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("city", city);
            editor.apply();
            Toast.makeText(getActivity(), "City Updated", Toast.LENGTH_LONG).show();
            return;
          } else {
            return;
          }
        } else if (Arrays.asList(languages).contains(action.getTitle())) {
          String language = prefs.getString("languages", "English,Hindi").trim();

          String[] languageArr;
          // When Utils.isStringOk rejects the stored text, the branch starts from an empty list
          // instead of splitting it.
          if (Utils.isStringOk(language)) {
            languageArr = language.split(",");
          } else {
            languageArr = new String[]{};
          }
          List<String> languageList = new ArrayList<String>(Arrays.asList(languageArr));

          if (action.isChecked()) {
            // Returning early when the language is already present keeps repeated clicks from
            // storing it twice.
            if (languageList.contains(action.getTitle()))
              return;
            languageList.add(action.getTitle().toString());
            // Rebuilds the stored form from List.toString: ["English", "Tamil"] gives "[English,
            // Tamil]", substring(1) drops the "[", replaceFirst removes the "]", and replace turns
            // ", " into ",", leaving "English,Tamil"; an empty list ends up as "".
            String languageStr = languageList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "languages", languageStr);
            // The toast uses joinList for a bracket-free "English, Tamil", while the other two
            // groups show List.toString with brackets.
            Toast.makeText(getActivity(), "Your Preferred Languages: " + joinList(languageList), Toast.LENGTH_LONG).show();
          } else {
            if (!languageList.contains(action.getTitle()))
              return;
            languageList.remove(action.getTitle());
            String languageStr = languageList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "languages", languageStr);
            Toast.makeText(getActivity(), "Your Preferred Languages: " + joinList(languageList), Toast.LENGTH_LONG).show();
          }
          return;
        } else if (Arrays.asList(streamingSources).contains(action.getTitle())) {
          String streming_sources = prefs.getString("streaming_sources", "Netflix").trim();

          String[] streming_sourcesArr;
          if (Utils.isStringOk(streming_sources)) {
            streming_sourcesArr = streming_sources.split(",");
          } else {
            streming_sourcesArr = new String[]{};
          }
          List<String> streming_sourcesList = new ArrayList<String>(Arrays.asList(streming_sourcesArr));

          if (action.isChecked()) {
            if (streming_sourcesList.contains(action.getTitle()))
              return;
            streming_sourcesList.add(action.getTitle().toString());
            String streming_sourcesStr = streming_sourcesList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "streaming_sources", streming_sourcesStr);
            Toast.makeText(getActivity(), "Streaming Sources Updated: " + streming_sourcesList.toString(), Toast.LENGTH_LONG).show();
          } else {
            if (!streming_sourcesList.contains(action.getTitle()))
              return;
            streming_sourcesList.remove(action.getTitle());
            String streming_sourcesStr = streming_sourcesList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "streaming_sources", streming_sourcesStr);
            Toast.makeText(getActivity(), "Streaming Sources Updated: " + streming_sourcesList.toString(), Toast.LENGTH_LONG).show();
          }
          return;
        } else if (Arrays.asList(streamingTypes).contains(action.getTitle())) {
          String streaming_types = prefs.getString("streaming_types", "Subscription").trim();

          String[] streaming_typesArr;
          if (Utils.isStringOk(streaming_types)) {
            streaming_typesArr = streaming_types.split(",");
          } else {
            streaming_typesArr = new String[]{};
          }
          List<String> streaming_typesList = new ArrayList<String>(Arrays.asList(streaming_typesArr));

          if (action.isChecked()) {
            if (streaming_typesList.contains(action.getTitle()))
              return;
            streaming_typesList.add(action.getTitle().toString());
          } else {
            if (!streaming_typesList.contains(action.getTitle()))
              return;
            streaming_typesList.remove(action.getTitle());
          }
          String streaming_typesStr = streaming_typesList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
          Utils.updatePrefs(getActivity(), "streaming_types", streaming_typesStr);
          Toast.makeText(getActivity(), "Streaming Types Updated: " + streaming_typesList.toString(), Toast.LENGTH_LONG).show();
          return;
        } else if (action.getId() == 6) {

          // Logout clears the token and phone number, then falls through to finish the activity.
          Utils.updatePrefs(getActivity(), "token", "");
          Utils.updatePrefs(getActivity(), "phone_number", "");
        } else if (action.getId() == 2) {
          // The profile is sent only when a stored token passes Utils.isStringOk; otherwise
          // Continue just closes the screen.
          String token = Utils.getPrefs(getActivity(), "token", "");
          if (Utils.isStringOk(token)) {
            String number = Utils.getPrefs(getActivity(), "phone_number", "").toLowerCase();
            String city = Utils.getPrefs(getActivity(), "city", "").toLowerCase();
            // Values are lowercased before sending, and sources also get spaces turned into
            // hyphens, so a stored "A Source,B" goes out as "a-source,b".
            String streaming_sources = Utils.getPrefs(getActivity(), "streaming_sources", "").toLowerCase().replace(' ', '-');
            String streaming_types = Utils.getPrefs(getActivity(), "streaming_types", "").toLowerCase();
            String languagePrefs = Utils.getPrefs(getActivity(), "languages", "").toLowerCase();
            // JSONObject.put can throw JSONException, which the outer catch turns into a return
            // without finishing the activity.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jwt_token", token);
            jsonObject.put("sourceslist", streaming_sources);
            jsonObject.put("streamingtypelist", streaming_types);
            jsonObject.put("languagelist", languagePrefs);
            jsonObject.put("location", city);
            jsonObject.put("app", Utils.getPrefs(getActivity(), "app_name", ""));
            jsonObject.put("os", "androidtv");
            jsonObject.put("app_version", Utils.getAppVersionCode(getActivity()));
            jsonObject.put("app_version_name", Utils.getAppVersionName(getActivity()));
            jsonObject.put("partner_id", Utils.getPrefs(getActivity(), "partner_id", ""));
            jsonObject.put("partner_name", Utils.getPrefs(getActivity(), "partner_name", ""));
            // The upload runs off the UI thread. Any network or HTTP failure is swallowed there,
            // so Continue still finishes the activity.
            final String address = ApiUrl.build("https://app.streamguide.example/movies/update_user_profile?", getActivity());
            // The lambda captures the effectively final jsonObject and address; the thread keeps
            // running after the activity finishes below.
            new Thread(() -> {
            try {
              URL url = new URL(address);
              HttpURLConnection con = (HttpURLConnection) url.openConnection();
              con.setRequestMethod("POST");
              con.setRequestProperty("Content-Type", "application/json; utf-8");
              con.setRequestProperty("Accept", "application/json");
              con.setDoOutput(true);
              try (OutputStream os = con.getOutputStream()) {
                // The body is the JSON text encoded as UTF-8, matching the declared content type.
                byte[] input = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
              }
              int status = con.getResponseCode();
              // A status other than 200 skips reading the response body.
              if (status == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer content = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                  content.append(inputLine);
                }
                in.close();
              }
            } catch (Exception e) {
            }
            }).start();
          }
        } else {
          return;
        }
      } catch (Exception e) {
        return;
      }
      // Reached only after logout or Continue; a failure while finishing is ignored.
      try {
        getActivity().finish();
      } catch (Exception e) {}
    }

    /**
     * Guidance's constructor takes title, description, breadcrumb and icon in that order, so the
     * user_profile string fills the title and the settings string the breadcrumb.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
      String titleString = getString(R.string.settings);
      String breadcrumb = getString(R.string.user_profile);
      String descriptionString = getString(R.string.user_profile_desc);
      Drawable icon = getActivity().getDrawable(R.drawable.playboxtv_auth_pg_icon);
      return new GuidanceStylist.Guidance(breadcrumb, descriptionString, titleString, icon);
    }

    @Override
    public int onProvideTheme() {
      return R.style.Theme_Example_Leanback_GuidedStep_First;
    }

    /**
     * Joins with ", " between items: ["Hindi", "Tamil"] gives "Hindi, Tamil", a one-item list has
     * no separator, and an empty list gives "".
     */
    public final String joinList(List<String> list) {
      String the_string = "";
      for (int i = 0; i < list.size(); i++) {
        the_string = the_string + list.get(i);
        if (i < list.size() - 1)
          the_string = the_string + ", ";
      }
      return the_string;
    }
  }

  /**
   * These static fields outlive any one step instance and are shared by all of them; phoneNumber
   * and city hold the last text clicked, even when it was not saved.
   */
  public static GuidedAction phoneAction;
  public static GuidedAction cityAction;
  public static String phoneNumber = "";
  public static String city = "";
  /**
   * These arrays both fill the checkboxes and decide which branch a click takes, so an entry
   * renamed here no longer matches values already stored under its old name.
   */
  public static final String[] languages = {"Hindi", "English", "Tamil", "Telugu", "Malayalam", "Kannada", "Marathi", "Bengali", "Punjabi", "Gujarati", "Asian", "European"};
  public static final String[] streamingSources = {"Hotstar", "Erosnow", "Hooq", "Amazon Prime", "Netflix", "Jio Cinema", "Hungama Play", "Voot", "Sonyliv", "Bigflix", "Itunes", "Google Play", "Youtube Movies", "Spuul", "Yupptv", "Viu", "Viki", "Alt Balaji", "Sun Nxt", "Airtel Xstream", "Vodafone Play", "Zee 5", "Hoichoi", "Mxplayer", "Shemaroo", "Tata Sky", "Mewatch", "Starhub", "Aha Video", "TubiTV"};
  public static final String[] streamingTypes = {"Subscription", "Rental"};

}
