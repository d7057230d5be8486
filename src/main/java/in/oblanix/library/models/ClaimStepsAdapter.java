package in.oblanix.library.models;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The numbered steps to claim a plan, each with the URL of its picture ("" when it has none). */
public class ClaimStepsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<String> steps = new ArrayList<>();
    public final ArrayList<String> imageUrls = new ArrayList<>();

    public void setSteps(JSONArray stepsJson) {
        steps.clear();
        imageUrls.clear();
        for (int i = 0; stepsJson != null && i < stepsJson.length(); i++) {
            JSONObject step = stepsJson.optJSONObject(i);
            if (step == null) continue;
            steps.add(step.optString("text", ""));
            imageUrls.add(step.optString("image_url", ""));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setPadding(16, 8, 16, 8);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText((position + 1) + ". " + steps.get(position));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }
}
