package widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bean.TimeOption;

import com.tormeria.lockapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lock-when dialog. It lists the relock times and marks the selected one; a tap sends
 * "on_item_click_action" to this app with the choice ("info") and "isLast" (the last choice,
 * "immediately", sets no timed relock: the app locks again once left).
 */
public class TimeSelectDialog extends Dialog {
    private final List<TimeOption> options = Arrays.asList(
            new TimeOption("15 seconds", 15000),
            new TimeOption("30 seconds", 30000),
            new TimeOption("1 minute", 60000),
            new TimeOption("5 minutes", 300000),
            new TimeOption("immediately", 0));
    private final ListView timeList;

    public TimeSelectDialog(Context context, String selectedTitle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_select);
        timeList = findViewById(R.id.time_list);
        List<String> titles = new ArrayList<>();
        for (TimeOption option : options) {
            titles.add(option.getTitle());
        }
        timeList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, titles));
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("on_item_click_action");
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("info", options.get(position));
                intent.putExtra("isLast", position == options.size() - 1);
                getContext().sendBroadcast(intent);
            }
        });
        setSelectedTitle(selectedTitle);
    }

    /** Marks the choice with this title; none when no choice has it. */
    public void setSelectedTitle(String title) {
        timeList.clearChoices();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getTitle().equals(title)) {
                timeList.setItemChecked(i, true);
            }
        }
    }
}
