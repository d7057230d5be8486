package in.oblanix.library.epg_library.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.tv.core.data.model.EpgEntry;
import io.realm.Realm;

/** The program guide: the saved channels, one row each with number and name. */
public class vGridEpg extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (Object entry : realm.all(EpgEntry.class)) {
                EpgEntry channel = (EpgEntry) entry;
                rows.add(channel.channelNumber + "  " + channel.channelName);
            }
        } finally {
            realm.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
