package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calleRo.invitationcardmaker.Work.ImageItem;
import com.calleRo.invitationcardmaker.Work.MyWorkAdapter;
import com.calleRo.invitationcardmaker.Work.WorkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the cards saved in "Party Invitation Cards/". A tap shows that card on FinalActivity.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Static so FinalActivity can finish this screen before it opens a new one or goes home;
     * onDestroy clears it.
     */
    public static Activity folder_activity = null;
    GridView gridMyWork;
    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Set before anything else can fail, so FinalActivity can finish this screen as soon as it
        // exists.
        folder_activity = this;
        gridMyWork = findViewById(R.id.gridMyWork);

        // A missing folder lists nothing, so the grid stays empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Party Invitation Cards/").listFiles();
        if (files != null) {
            // Sorts by path as text, so the grid order is Card1, Card10, Card2, not by number.
            Arrays.sort(files);
            for (File file : files) {
                // The suffix check is case-sensitive, so a ".PNG" file is left out.
                if (file.getName().endsWith(".png")) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setname(file.getName());
                    imageItem.setimage_name(file.getAbsolutePath());
                    // Every card is decoded at full size up front; a file BitmapFactory cannot
                    // read gives a null bitmap that is still added.
                    imageItem.setbitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    imageItems.add(imageItem);
                }
            }
        }
        gridMyWork.setAdapter(new MyWorkAdapter(this, imageItems));

        gridMyWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // FinalActivity reads the card and its path from WorkHelper's static fields.
                WorkHelper.bitFinal = imageItems.get(position).getbitmap();
                WorkHelper.bit_path = imageItems.get(position).getimage_name();
                startActivity(new Intent(MyCreationActivity.this, FinalActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only clears the field if it still points here, so a later instance's reference survives
        // this one's destroy.
        if (folder_activity == this) {
            folder_activity = null;
        }
        super.onDestroy();
    }
}
