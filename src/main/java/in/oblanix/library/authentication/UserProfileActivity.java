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

import b.o.n.h_2;
import b.o.t.t;
import b.o.t.u;

import app.resources.ids.DrawableRes;
import app.resources.ids.StringRes;
import app.resources.ids.StyleRes;

import e.a.a.a.g_2;

import in.oblanix.library.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/*
 * Activity to allow the user to set his/her profile
 */

public class UserProfileActivity extends Activity {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(g_2.a(base));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Adds the step only on first creation; when savedInstanceState is non-null the activity is
    // being recreated, and adding it again would stack a second copy.
    if (savedInstanceState == null) {
      h_2.a(this, new UserProfileStep(), android.R.id.content);
    }
    PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public static class UserProfileStep extends h_2 {
    // Adds a checkbox option (check set -1) that is checked when selected is true
    public static void addOption(int id, List<u> actions, Context context, String title, String desc, boolean checked) {
      u.a_2 builder = new u.a_2(context);
      builder.a = id;
      builder.b = title;
      builder.d = desc;
      builder.n = -1;
      if (builder.i != 0) {
        throw new IllegalArgumentException("Editable actions cannot also be in check sets");
      }
      u option = builder.a();
      option.a(checked ? 1 : 0, 1);
      actions.add(option);
    }

    @Override
    public void a(List<u> actions, Bundle savedInstanceState) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      String email = prefs.getString("email", "");
      String phone_no = prefs.getString("phone_number", "");
      String city = prefs.getString("city", "");
      // These defaults must stay equal to the ones read in d, or the first toggle would build on a
      // different set than the one shown as checked.
      String language = prefs.getString("languages", "English,Hindi");
      String streaming_types = prefs.getString("streaming_types", "Subscription");
      String streaming_sources = prefs.getString("streaming_sources", "Netflix");
      // Matching is exact and case-sensitive, so stored entries must equal the option titles
      // character for character.
      List<String> languageList = new ArrayList<String>(Arrays.asList(language.split(",")));
      List<String> streamingType = new ArrayList<String>(Arrays.asList(streaming_types.split(",")));
      List<String> streamingSource = new ArrayList<String>(Arrays.asList(streaming_sources.split(",")));

      u.a_2 phoneBuilder = new u.a_2(getActivity());
      phoneBuilder.a = 3L;
      phoneBuilder.b = getString(StringRes.pref_title_username);
      phoneBuilder.d = phone_no;
      phoneBuilder.a(true);
      phoneBuilder.f = new String[]{getString(StringRes.pref_sample_phone_number)};
      phoneBuilder.k = InputType.TYPE_CLASS_PHONE;
      phoneAction = phoneBuilder.a();
      actions.add(phoneAction);

      u.a_2 cityBuilder = new u.a_2(getActivity());
      cityBuilder.a = 4L;
      cityBuilder.b = getString(StringRes.pref_title_city);
      cityBuilder.d = city;
      cityBuilder.a(true);
      cityBuilder.f = new String[]{"Enter City"};
      cityBuilder.k = InputType.TYPE_CLASS_TEXT;
      cityAction = cityBuilder.a();
      actions.add(cityAction);

      String langTitle = getString(StringRes.languages_title);
      String langDesc = getString(StringRes.languages_desc);
      u.a_2 langHeader = new u.a_2(getActivity());
      langHeader.b = Html.fromHtml(langTitle);
      langHeader.d = langDesc;
      langHeader.d(true);
      langHeader.c(true);
      langHeader.b(false);
      actions.add(langHeader.a());

      for (int i = 0; i < languages.length; i++) {
        // Every language option shares id 10 (sources 11, types 12), so d tells the options apart
        // by title, not by id.
        addOption(10, actions, getActivity(), languages[i], null, languageList.contains(languages[i]));
      }

      String typeTitle = getString(StringRes.streaming_types_title);
      String typeDesc = getString(StringRes.streaming_types_desc);
      u.a_2 typeHeader = new u.a_2(getActivity());
      typeHeader.b = Html.fromHtml(typeTitle);
      typeHeader.d = typeDesc;
      typeHeader.d(true);
      typeHeader.c(true);
      typeHeader.b(false);
      actions.add(typeHeader.a());

      for (int i = 0; i < streamingTypes.length; i++) {
        addOption(12, actions, getActivity(), streamingTypes[i], null, streamingType.contains(streamingTypes[i]));
      }

      String sourceTitle = getString(StringRes.streaming_sources_title);
      String sourceDesc = getString(StringRes.streaming_sources_desc);
      u.a_2 sourceHeader = new u.a_2(getActivity());
      sourceHeader.b = Html.fromHtml(sourceTitle);
      sourceHeader.d = sourceDesc;
      sourceHeader.d(true);
      sourceHeader.c(true);
      sourceHeader.b(false);
      actions.add(sourceHeader.a());

      for (int i = 0; i < streamingSources.length; i++) {
        addOption(11, actions, getActivity(), streamingSources[i], null, streamingSource.contains(streamingSources[i]));
      }
    }

    @Override
    public void b(List<u> actions, Bundle savedInstanceState) {
      super.b(actions, savedInstanceState);
      u.a_2 continueBuilder = new u.a_2(getActivity());
      continueBuilder.a = 2L;
      continueBuilder.b = getString(StringRes.guidedstep_continue);
      actions.add(continueBuilder.a());
      u.a_2 logoutBuilder = new u.a_2(getActivity());
      logoutBuilder.a = 6L;
      logoutBuilder.b = getString(StringRes.guidedstep_logout);
      actions.add(logoutBuilder.a());

    }

    @Override
    public void d(u action) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      try {

        // Ids 3, 4, 6 and 2 match the phone, city, logout and continue actions built above.
        if (action.a == 3) {
          phoneNumber = action.d.toString();
          String phone = prefs.getString("phone_number", "");
          // Compared ignoring case, so changing only the letter case of the number saves nothing.
          if (Utils.isStringOk(phoneNumber) && !phoneNumber.equalsIgnoreCase(phone)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("phone_number", phoneNumber);
            // Clearing the token on a number change makes Continue skip the profile upload until a
            // new token is stored.
            editor.putString("token", "");
            editor.apply();
            Toast.makeText(getActivity(), "Phone Number Updated", Toast.LENGTH_LONG).show();
            return;
          } else {
            return;
          }
        } else if (action.a == 4) {
          city = action.d.toString();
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
        } else if (Arrays.asList(languages).contains(action.c)) {
          String language = prefs.getString("languages", "English,Hindi").trim();

          String[] languageArr;
          if (Utils.isStringOk(language)) {
            languageArr = language.split(",");
          } else {
            languageArr = new String[]{};
          }
          List<String> languageList = new ArrayList<String>(Arrays.asList(languageArr));

          if (action.e()) {
            // Already present: nothing is written and no toast is shown.
            if (languageList.contains(action.c))
              return;
            languageList.add(action.c.toString());
            // Turns the list back into the stored form, e.g. [English, Tamil] -> "[English,
            // Tamil]" -> "English, Tamil" -> "English,Tamil"; an empty list gives "". A title
            // containing ", " would be split apart here.
            String languageStr = languageList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "languages", languageStr);
            Toast.makeText(getActivity(), "Your Preferred Languages: " + joinList(languageList), Toast.LENGTH_LONG).show();
          } else {
            if (!languageList.contains(action.c))
              return;
            languageList.remove(action.c);
            String languageStr = languageList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "languages", languageStr);
            Toast.makeText(getActivity(), "Your Preferred Languages: " + joinList(languageList), Toast.LENGTH_LONG).show();
          }
          return;
        } else if (Arrays.asList(streamingSources).contains(action.c)) {
          String streming_sources = prefs.getString("streaming_sources", "Netflix").trim();

          String[] streming_sourcesArr;
          if (Utils.isStringOk(streming_sources)) {
            streming_sourcesArr = streming_sources.split(",");
          } else {
            streming_sourcesArr = new String[]{};
          }
          List<String> streming_sourcesList = new ArrayList<String>(Arrays.asList(streming_sourcesArr));

          if (action.e()) {
            if (streming_sourcesList.contains(action.c))
              return;
            streming_sourcesList.add(action.c.toString());
            String streming_sourcesStr = streming_sourcesList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "streaming_sources", streming_sourcesStr);
            Toast.makeText(getActivity(), "Streaming Sources Updated: " + streming_sourcesList.toString(), Toast.LENGTH_LONG).show();
          } else {
            if (!streming_sourcesList.contains(action.c))
              return;
            streming_sourcesList.remove(action.c);
            String streming_sourcesStr = streming_sourcesList.toString().substring(1).replaceFirst("]", "").replace(", ", ",");
            Utils.updatePrefs(getActivity(), "streaming_sources", streming_sourcesStr);
            Toast.makeText(getActivity(), "Streaming Sources Updated: " + streming_sourcesList.toString(), Toast.LENGTH_LONG).show();
          }
          return;
        } else if (action.a == 6) {

          // Logout clears only the token and phone number; city, languages and sources are kept.
          Utils.updatePrefs(getActivity(), "token", "");
          Utils.updatePrefs(getActivity(), "phone_number", "");
        } else if (action.a == 2) {
          // The profile is posted only when the stored token passes Utils.isStringOk; otherwise
          // Continue just closes the screen.
          String token = Utils.getPrefs(getActivity(), "token", "");
          if (Utils.isStringOk(token)) {
            String number = Utils.getPrefs(getActivity(), "phone_number", "").toLowerCase();
            // This local city hides the static field of the same name.
            String city = Utils.getPrefs(getActivity(), "city", "").toLowerCase();
            // Spaces become hyphens, e.g. "Amazon Prime,Zee 5" -> "amazon-prime,zee-5".
            String streaming_sources = Utils.getPrefs(getActivity(), "streaming_sources", "").toLowerCase().replace(' ', '-');
            String streaming_types = Utils.getPrefs(getActivity(), "streaming_types", "").toLowerCase();
            String languagePrefs = Utils.getPrefs(getActivity(), "languages", "").toLowerCase();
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
            // Any network or HTTP failure is swallowed here, so Continue still finishes the
            // activity.
            try {
              URL url = new URL("https://app.streamguide.example/movies/update_user_profile?");
              HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
              con.setRequestMethod("POST");
              con.setRequestProperty("Content-Type", "application/json; utf-8");
              con.setRequestProperty("Accept", "application/json");
              con.setDoOutput(true);
              try (OutputStream os = con.getOutputStream()) {
                byte[] input = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
              }
              int status = con.getResponseCode();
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
          }
        } else {
          return;
        }
      } catch (Exception e) {
        return;
      }
      // Reached only after logout or continue; every other branch has already returned.
      try {
        getActivity().finish();
      } catch (Exception e) {}
    }

    @Override
    public t.a_2 a(Bundle savedInstanceState) {
      String titleString = getString(StringRes.settings);
      String breadcrumb = getString(StringRes.user_profile);
      String descriptionString = getString(StringRes.user_profile_desc);
      Drawable icon = getActivity().getDrawable(DrawableRes.playboxtv_auth_pg_icon);
      return new t.a_2(breadcrumb, descriptionString, titleString, icon);
    }

    @Override
    public int c() {
      return StyleRes.Theme_Example_Leanback_GuidedStep_First;
    }

    /**
     * Joins for display with a comma and space, e.g. [Hindi, Tamil] -> "Hindi, Tamil"; an empty
     * list gives "".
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
   * Static, so these are shared by every instance of the step and outlive it; d overwrites
   * phoneNumber and city on each edit.
   */
  public static u phoneAction;
  public static u cityAction;
  public static String phoneNumber = "";
  public static String city = "";
  /**
   * The titles double as the stored preference values, so renaming one makes saved selections stop
   * matching it.
   */
  public static final String[] languages = {"Hindi", "English", "Tamil", "Telugu", "Malayalam", "Kannada", "Marathi", "Bengali", "Punjabi", "Gujarati", "Asian", "European"};
  public static final String[] streamingSources = {"Hotstar", "Erosnow", "Hooq", "Amazon Prime", "Netflix", "Jio Cinema", "Hungama Play", "Voot", "Sonyliv", "Bigflix", "Itunes", "Google Play", "Youtube Movies", "Spuul", "Yupptv", "Viu", "Viki", "Alt Balaji", "Sun Nxt", "Airtel Xstream", "Vodafone Play", "Zee 5", "Hoichoi", "Mxplayer", "Shemaroo", "Tata Sky", "Mewatch", "Starhub", "Aha Video", "TubiTV"};
  public static final String[] streamingTypes = {"Subscription", "Rental"};

}
