package tv.launcher.app.source;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import tv.launcher.app.model.ChannelData;

/** Lets the user pick one of a channel's sources; the pick opens its link. */
public class SourcePicker {

    public static AlertDialog show(String channelName, List<ChannelData.Source> sources, Context context) {
        if (sources == null || sources.isEmpty()) {
            Toast.makeText(context, "No sources for " + channelName, Toast.LENGTH_LONG).show();
            return null;
        }
        String[] names = new String[sources.size()];
        for (int i = 0; i < names.length; i++) {
            ChannelData.Source source = sources.get(i);
            names[i] = source.name.isEmpty() ? source.getType() : source.name;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(channelName)
                .setItems(names, (d, which) -> open(context, sources.get(which)))
                .create();
        dialog.show();
        return dialog;
    }

    public static void open(Context context, ChannelData.Source source) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source.getUrl())));
        } catch (ActivityNotFoundException | NullPointerException e) {
            Toast.makeText(context, "Unable to open " + source.name, Toast.LENGTH_LONG).show();
        }
    }
}
