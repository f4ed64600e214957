package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the six event kinds. A tap stores the 1-based event number (1 General, 2 Birthday,
 * 3 Marriage, 4 Anniversary, 5 Engagement, 6 Party) under "text" in "Key1", then opens
 * SelectContentActivity.
 */
public class SelectEventActivity extends AppCompatActivity {
    /**
     * Held statically so FinalActivity can finish this screen when it jumps home or to the
     * creations folder. It is cleared in onDestroy.
     */
    public static Activity select_event_activity = null;
    Animation animation;
    GridView gridEvent;
    List<Integer> eventList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event);
        // Set first so FinalActivity can finish this screen even while it is still being built.
        select_event_activity = this;
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        gridEvent = findViewById(R.id.gridEvent);

        // The list order is the event numbering: index 0 is event 1 (General), index 5 is event 6
        // (Party).
        eventList.add(R.drawable.event_1);
        eventList.add(R.drawable.event_2);
        eventList.add(R.drawable.event_3);
        eventList.add(R.drawable.event_4);
        eventList.add(R.drawable.event_5);
        eventList.add(R.drawable.event_6);
        gridEvent.setAdapter(new PartyCatAdapter(this, 0, eventList));

        gridEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                view.startAnimation(animation);
                // 0 stays the "edit again" value that DetailsActivity restores saved details on.
                RimanHelper.current_event_pos = position + 1;
                SharedPreferences.Editor edt = getSharedPreferences("Key1", MODE_PRIVATE).edit();
                // SelectContentActivity reads this number to choose its title and message arrays.
                edt.putInt("text", position + 1);
                edt.apply();
                // A new event starts without the title and message history of the last one.
                SelectContentActivity.mTitle.clear();
                SelectContentActivity.mContent.clear();
                startActivity(new Intent(SelectEventActivity.this, SelectContentActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when it still refers to this instance, so a newer screen's
        // reference is kept.
        if (select_event_activity == this) {
            select_event_activity = null;
        }
        super.onDestroy();
    }
}
