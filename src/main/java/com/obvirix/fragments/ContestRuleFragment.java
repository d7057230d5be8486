/*
 * Fragment showing one contest rule's image, title and description inside a layout chosen by the
 * caller. newInstance stores the layout id and the rule; onCreateView inflates, binds the three
 * required views, loads the image through Glide with full disk caching and fills both text views.
 * Any exception while filling is caught and reported as a "rules_data" event holding the rule text
 * and error message, so the inflated view is still returned.
 */
package com.obvirix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.models.ContestRule;
import com.showtimeapp.R;

import icepick.State;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestRuleFragment extends com.obvirix.ui.BaseFragment {

    /**
     * Set through newInstance; Icepick saves it with mCurrentLayout, so a recreated fragment keeps it.
     */
    @State
    ContestRule contestRule;

    @State
    int mCurrentLayout;

    @BindView(R.id.rule_img)
    ImageView ruleImage;

    @BindView(R.id.rule_title)
    TextView ruleTitle;

    @BindView(R.id.rule_desc)
    TextView ruleDesc;

    public static ContestRuleFragment newInstance(int layout, ContestRule contestRule) {
        ContestRuleFragment f = new ContestRuleFragment();
        f.mCurrentLayout = layout;
        f.contestRule = contestRule;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(mCurrentLayout, null, false);
        ButterKnife.bind(this, retView);

        // Built before the try so the catch block has an object to fill.
        JSONObject jsonObject = new JSONObject();
        // A null rule throws here, on the first field read, before any view is filled; the catch
        // turns that into a logged event instead of a crash.
        try {
            Glide.with(getActivity())
                    .load(contestRule.image_url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter())
                    .into(ruleImage);

            ruleTitle.setText(contestRule.title);
            ruleDesc.setText(contestRule.description);
        } catch (Exception e) {
            try {
                // JSONObject.put with a null value removes the key, so a missing rule leaves only
                // the error entry.
                jsonObject.put("data", contestRule != null ? contestRule.toString() : null);
                jsonObject.put("error", e.getMessage());
                ApplicationHelper.getInstance().logEvent("rules_data", jsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return retView;
    }

}
