/*
 * Shows the static RimanHelper.list_content strings as a tappable list and passes the chosen one
 * on. onCreate wraps the array in a list, hands it to a MessageAdapter and installs a click
 * listener. A tap copies that entry into RimanHelper.msg_details, starts SelectContentActivity and
 * finishes this screen. From onCreate onward this instance is also exposed through the public
 * static message_content_activity field.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class MessageContentActivity extends AppCompatActivity {
    public static Activity message_content_activity = null;
    List containList;
    ListView listEventContain;
    MessageAdapter messageAdapter;
    TextView tvTitle;
    Typeface typeface;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_msg_content);
        message_content_activity = this;
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");
        this.tvTitle = findViewById(R.id.tvTitle);
        this.messageAdapter = new MessageAdapter(this);
        // Arrays.asList is fixed-size, so adding to it throws.
        // A null list_content makes getCount throw when the list draws.
        this.containList = Arrays.asList(RimanHelper.list_content);
        this.listEventContain = findViewById(R.id.listEventContain);
        // The adapter keeps this same list object, so the position given to onItemClick indexes
        // containList directly.
        this.messageAdapter.setNamearray(this.containList);
        this.listEventContain.setAdapter(this.messageAdapter);
        this.listEventContain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                MessageContentActivity.this.selectedContain(i);
            }
        });
    }

    private void selectedContain(int i) {
        // toString on the stored String gives the raw HTML markup, not the rendered text shown in
        // the row.
        RimanHelper.msg_details = this.containList.get(i).toString();
        startActivity(new Intent(this, SelectContentActivity.class));
        // Finishing here means pressing back in SelectContentActivity does not return to this
        // list.
        finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
