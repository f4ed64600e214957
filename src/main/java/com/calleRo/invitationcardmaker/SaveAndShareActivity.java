/*
 * Shows the rendered invitation card from external storage and offers save, share and edit
 * actions. onCreate calls findId to read the form fields saved under "Key_Edit", bind the views
 * and decode the cached Card.png. It then starts the banner ads and wires the three buttons, each
 * of which plays the push animation before it acts. Saving writes the ImageView's pixels to a new
 * numbered PNG, publishes its path and bitmap through WorkHelper, asks the media scanner to index
 * it and moves to FinalActivity. Editing copies the fields to "Key_Edit_1" and reopens
 * DetailsActivity. Sharing sends the cached PNG through a chooser.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calleRo.invitationcardmaker.Work.WorkHelper;

import java.io.File;
import java.io.FileOutputStream;

public class SaveAndShareActivity extends AppCompatActivity {
    public static Activity save_share_activity = null;
    private AdView adView;
    private com.google.android.gms.ads.AdView admobAdView;
    Animation animation;
    Button btnCardEdit;
    Button btnCardSave;
    Button btnCardShare;
    /**
     * Starts at zero for each activity instance and seeds the numbers used in saved file names.
     */
    int imgCount;
    ImageView imgMain;
    SharedPreferences pref;
    SharedPreferences sharedPreferences;
    String strDateEdit;
    String strMiss;
    String strMr;
    String strNameEdit;
    String strSavedImageTitle;
    String strTempDir;
    String strTimeEdit;
    String strToPersonNameEdit;
    String strVenueEdit;
    Typeface typeface;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_and_share);
        // Must run before the listeners are set, since they use the animation and buttons that
        // findId looks up.
        findId();
        bannerAds();
        this.btnCardShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(SaveAndShareActivity.this.animation);
                SaveAndShareActivity.this.ShareCard();
            }
        });
        this.btnCardSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(SaveAndShareActivity.this.animation);
                SaveAndShareActivity.this.SaveCard();
            }
        });
        this.btnCardEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(SaveAndShareActivity.this.animation);
                SaveAndShareActivity.this.CreateAgain();
            }
        });
    }

    private void findId() {
        save_share_activity = this;
        this.animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");
        SharedPreferences sharedPreferences = getSharedPreferences("Key_Edit", MODE_PRIVATE);
        // Missing keys read as empty strings, so CreateAgain copies "" onward rather than null.
        this.strNameEdit = sharedPreferences.getString("name_1", "");
        this.strToPersonNameEdit = sharedPreferences.getString("recipient_1", "");
        this.strVenueEdit = sharedPreferences.getString("venue_1", "");
        this.strDateEdit = sharedPreferences.getString("date_1", "");
        this.strTimeEdit = sharedPreferences.getString("time_1", "");
        this.strMr = sharedPreferences.getString("mr_1", "");
        this.strMiss = sharedPreferences.getString("miss_1", "");
        this.imgMain = findViewById(R.id.imgMain);
        this.btnCardShare = findViewById(R.id.btnCardShare);
        this.btnCardSave = findViewById(R.id.btnCardSave);
        this.btnCardEdit = findViewById(R.id.btnCardEdit);
        // setAnimation only schedules the zoom for the view's next draw; it does not start it
        // immediately.
        this.imgMain.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom));
        this.pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        startAnimation();
        // the card rendered by the previous screen
        String cardPath = Environment.getExternalStorageDirectory() + "/.temp~cache/Card.png";
        // decodeFile returns null when the file is missing or unreadable, which leaves the
        // ImageView empty.
        this.imgMain.setImageBitmap(BitmapFactory.decodeFile(cardPath));
    }

    private void SaveCard() {
        try {
            this.strTempDir = Environment.getExternalStorageDirectory() + "/Party Invitation Cards/";
            File folder = new File(this.strTempDir);
            if (!folder.exists()) {
                // mkdirs also creates any missing parent directories.
                folder.mkdirs();
            }
            this.strSavedImageTitle = "Card";
            this.sharedPreferences = getSharedPreferences("mykeyall", MODE_PRIVATE);
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            // Incremented before it is stored, so the first save in a fresh instance writes 1 to
            // "valueall".
            this.imgCount++;
            edit.putInt("valueall", this.imgCount);
            edit.apply();
            // Captures the ImageView as currently drawn, so the saved file holds the view's own
            // pixels rather than a copy of Card.png.
            this.imgMain.setDrawingCacheEnabled(true);
            this.imgMain.buildDrawingCache();
            Bitmap cardBitmap = Bitmap.createBitmap(this.imgMain.getDrawingCache());
            this.imgMain.setDrawingCacheEnabled(false);
            // pick the first file name that is not taken yet
            File cardFile = new File(folder, "Card" + this.imgCount + ".png");
            this.imgCount++;
            // Worked example: with imgCount at 1, Card1.png is tried first and imgCount becomes 2.
            // If Card1.png exists, Card2.png is tried and imgCount becomes 3, and so on until a
            // free name turns up.
            while (cardFile.exists()) {
                cardFile = new File(folder, "Card" + this.imgCount + ".png");
                this.imgCount++;
            }
            // The path is published before writing, and galleryAddPic later reads it from
            // WorkHelper.
            WorkHelper.bit_path = cardFile.getAbsolutePath();
            FileOutputStream fileOutputStream = new FileOutputStream(cardFile);
            try {
                // PNG is lossless, so Android ignores the quality argument of 80.
                cardBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // Closes the stream even when compress or flush throws. The exception then reaches
                // the outer catch, which shows the failure toast.
                fileOutputStream.close();
            }
            // Set only after the file has been written and closed without error.
            WorkHelper.bitFinal = cardBitmap;
            galleryAddPic();
            Toast.makeText(this, "Your Invitation Card is saved", Toast.LENGTH_SHORT).show();
            // Runs only if every earlier step succeeded. Any exception skips both the success
            // toast and the screen change.
            FinalScreen();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong....", Toast.LENGTH_SHORT).show();
        }
    }

    private void FinalScreen() {
        startActivity(new Intent(this, FinalActivity.class));
        // Finishing after the start means back from FinalActivity does not return to this screen.
        finish();
    }

    private void CreateAgain() {
        this.sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        RimanHelper.current_event_pos = 0;
        // Copies the fields read in findId to "_1"-suffixed keys in a second file. apply updates
        // the in-memory preferences at once and writes to disk later, so a screen that reads them
        // right away sees the new values.
        SharedPreferences.Editor edit = getSharedPreferences("Key_Edit_1", MODE_PRIVATE).edit();
        edit.putString("name_1_1", this.strNameEdit);
        edit.putString("recipient_1_1", this.strToPersonNameEdit);
        edit.putString("venue_1_1", this.strVenueEdit);
        edit.putString("date_1_1", this.strDateEdit);
        edit.putString("time_1_1", this.strTimeEdit);
        edit.putString("mr_1_1", this.strMr);
        edit.putString("miss_1_1", this.strMiss);
        edit.apply();
        DetailsScreen();
    }

    private void DetailsScreen() {
        // Finishes the DetailsActivity held in its static field, if any, before starting a new
        // one, so the older instance does not stay beneath it.
        if (DetailsActivity.details_activity != null) {
            DetailsActivity.details_activity.finish();
        }
        startActivity(new Intent(this, DetailsActivity.class));
        finish();
    }

    private void ShareCard() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Party Invitation Card");
        intent.putExtra(Intent.EXTRA_TEXT, "Please find party invitation card as attachment.");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(externalStorageDirectory.getAbsolutePath() + "/.temp~cache/Card.png")));
        startActivity(Intent.createChooser(intent, "Share Image Via:"));
    }

    public void startAnimation() {
        // Scales from 1.0 to 1.08 and back over 1000 ms each. The pivot is the default top-left
        // corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.08f, 1.0f, 1.08f, 1.0f);
        scaleAnimation.setDuration(1000);
        scaleAnimation2.setDuration(1000);
        scaleAnimation.start();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops the ImageView's reference to the decoded card bitmap.
        this.imgMain.setImageBitmap(null);
        if (this.adView != null) {
            this.adView.destroy();
        }
        // admobAdView stays null unless the Facebook banner failed and admobBanner ran.
        if (this.admobAdView != null) {
            this.admobAdView.destroy();
        }
    }

    private void galleryAddPic() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Scans the card just saved, so the gallery lists it.
        intent.setData(Uri.fromFile(new File(WorkHelper.bit_path)));
        sendBroadcast(intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    // Facebook banner first, AdMob as fallback when it fails
    private void bannerAds() {
        this.adView = new AdView(this, getString(R.string.banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        linearLayout.addView(this.adView);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Hides the Facebook container and switches to admobBanner, which uses a separate
                // view with its own id.
                linearLayout.setVisibility(View.GONE);
                SaveAndShareActivity.this.admobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is shown only once an ad has actually arrived.
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading starts after the listener is set, so onError and onAdLoaded reach it.
        this.adView.loadAd();
    }

    void admobBanner() {
        this.admobAdView = findViewById(R.id.adview);
        this.admobAdView.loadAd(new AdRequest.Builder().build());
        this.admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                // The AdMob view is made visible only when its ad loads. A failed load leaves its
                // visibility unchanged.
                SaveAndShareActivity.this.admobAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
}
