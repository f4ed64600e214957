/*
 * Shows an invitation card preview built from the text saved under the "Key" preferences, and lets
 * the user drag its text blocks, resize text with buttons or a pinch, pick a font and a color, and
 * swap the background for a gallery image. onCreate runs findId before setInit because setInit
 * writes into the views that findId looks up. Saving renders the card layout to a PNG, copies
 * seven text fields into the "Key_Edit" preferences and moves on to SaveAndShareActivity, either
 * directly or once an AdMob interstitial closes. That AdMob ad is loaded only after the
 * com.facebook.ads interstitial started in onCreate reports an error. The fields dX and dY carry
 * the drag offset from each ACTION_DOWN to the ACTION_MOVE events that follow it.
 */
package com.calleRo.invitationcardmaker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registers itself as the touch listener of each draggable block in setInit, so one onTouch method
 * moves all of them.
 */
public class CardDisplayPreviewActivity extends AppCompatActivity implements View.OnTouchListener {
    public static Activity card_display_preview_activity = null;
    /**
     * Both permissions are requested together, with request code 1, whichever of the two checks
     * failed.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    AlertDialog fontDialog;
    RelativeLayout layMainRelative;
    /**
     * These layouts group a label with its value, and dragging one of them moves the whole group.
     */
    LinearLayout layToPersonName, layEventDateDetails, layVenueDetails, layFromDtails, linearLayoutTime, layContain, layCouple;
    Button btnFontColor, btnFontStyle, btnFontPlus, btnFontMinus, btnSaveCard, btnBack, btncChooseCardFromGallary;
    TextView tvEventTitle, tvEventContent, tvFromPersonName, tvToPersonName;
    TextView tvVenueName, tvEventDate, tvEventTime, tvFromTitle, tvVenueTitle, tvDateTitle, tvTimeName, tvMr, tvMiss, tvAnd, tvDear, tvComma;
    /**
     * Filled from the "Key" preferences in setInit with "" as the default, so none of them is
     * null. saveCreatedCards writes seven of them back under keys ending in "_1"; the title and
     * content are not among them.
     */
    String textTitle, textContent, textName, textRecipient, textVenue, textDate, textTime, strMr, strMiss, mSavedImageName;

    /**
     * Offset between a dragged view's position and the finger's raw screen position, set on
     * ACTION_DOWN and added back on every ACTION_MOVE so the view keeps the point where it was
     * grabbed.
     */
    float dX, dY;

    /**
     * Rebuilt on every save, so the card always goes to the same folder.
     */
    private static String mTempDir;
    SharedPreferences pref;

    Typeface typeFace;
    /**
     * Starts as white, is used as the picker's initial color, and is updated by every selection in
     * ColorDialog.
     */
    int colorTxt = Color.WHITE;
    /**
     * Background index read from the "image" key in setInit; 0 and any value outside 1 to 36 fall
     * back to card_1.
     */
    int imgno = 0;
    /**
     * Chooses where ShowInterstitialAd goes: true finishes the screen, false opens the share
     * screen.
     */
    boolean is_back = false;
    Animation objAnimation;
    //facebook ads
    private InterstitialAd interstitialAd;
    /**
     * Stays null until the com.facebook.ads interstitial reports an error, which is why
     * saveCreatedCards checks it for null before showing it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Fed only by onTouchEvent, meaning touches that no child view consumed.
     */
    ScaleGestureDetector scaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_preview);
        // Must come first: setInit and the listeners below dereference the views and the animation
        // that findId assigns.
        findId();
        setInit();

        btnFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                fontStylesDialog();
            }
        });

        btnFontMinus.setOnClickListener(new fontMinusClick());
        btnFontPlus.setOnClickListener(new fontPlusClick());

        btnFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                ColorDialog();
            }
        });

        // Saving may first request storage permission and return; the user then has to tap the
        // button again.
        btnSaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                saveCreatedCards();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                // Setting the flag before the call makes ShowInterstitialAd take the finish
                // branch.
                is_back = true;
                ShowInterstitialAd();
            }
        });

        btncChooseCardFromGallary.setOnClickListener(new getCardsFromGalleryClick());
        // Starts loading the com.facebook.ads interstitial as soon as the screen opens; its
        // onAdLoaded shows it at once.
        fullScreenAds();
    }

    /**
     * Copies the stored invitation text into the views and applies two asset fonts. It hides the
     * label of any empty field, attaches the drag listener and picks the background from the
     * stored image index.
     */
    private void setInit() {
        SharedPreferences sp = getSharedPreferences("Key", MODE_PRIVATE);
        textTitle = sp.getString("title", "");
        textContent = sp.getString("content", "");
        textName = sp.getString("name", "");
        textRecipient = sp.getString("recipient", "");
        textVenue = sp.getString("venue", "");
        textDate = sp.getString("date", "");
        textTime = sp.getString("time", "");
        strMr = sp.getString("mr", "");
        strMiss = sp.getString("miss", "");

        // The title font goes on the event title and on the four label views; the body font below
        // goes on the values.
        Typeface tfTitle = Typeface.createFromAsset(getAssets(), "fonts/title_text.ttf");
        tvEventTitle.setText(textTitle);
        tvEventTitle.setTypeface(tfTitle);
        tvFromTitle.setTypeface(tfTitle);
        tvDateTitle.setTypeface(tfTitle);
        tvVenueTitle.setTypeface(tfTitle);
        tvTimeName.setTypeface(tfTitle);

        Typeface tfBody = Typeface.createFromAsset(getAssets(), "fonts/bodyFont.ttf");
        tvEventContent.setText(textContent);
        tvEventContent.setTypeface(tfBody);
        tvFromPersonName.setText(textName);
        tvFromPersonName.setTypeface(tfBody);
        tvToPersonName.setText(textRecipient);
        tvToPersonName.setTypeface(tfBody);
        tvVenueName.setText(textVenue);
        tvVenueName.setTypeface(tfBody);
        tvEventDate.setText(textDate);
        tvEventDate.setTypeface(tfBody);
        tvEventTime.setText(textTime);
        tvEventTime.setTypeface(tfBody);
        tvMr.setText(strMr);
        tvMr.setTypeface(tfBody);
        tvMiss.setText(strMiss);
        tvMiss.setTypeface(tfBody);

        // INVISIBLE rather than GONE keeps the hidden label's space, so the views beside it stay
        // where the layout put them.
        if (textName.equals("")) {
            tvFromTitle.setVisibility(View.INVISIBLE);
        }
        if (textRecipient.equals("")) {
            tvDear.setVisibility(View.INVISIBLE);
            tvComma.setVisibility(View.INVISIBLE);
        }
        if (textDate.equals("")) {
            tvDateTitle.setVisibility(View.INVISIBLE);
        }
        if (textTime.equals("")) {
            tvTimeName.setVisibility(View.INVISIBLE);
        }
        if (textVenue.equals("")) {
            tvVenueTitle.setVisibility(View.INVISIBLE);
        }

        // Either name being empty hides tvAnd, so it shows only when both names are present.
        if (strMr.equals("")) {
            tvMr.setVisibility(View.INVISIBLE);
            tvAnd.setVisibility(View.INVISIBLE);
        }
        if (strMiss.equals("")) {
            tvMiss.setVisibility(View.INVISIBLE);
            tvAnd.setVisibility(View.INVISIBLE);
        }


        // Eight views can be dragged, each through onTouch.
        tvEventTitle.setOnTouchListener(this);
        layToPersonName.setOnTouchListener(this);
        layContain.setOnTouchListener(this);
        layFromDtails.setOnTouchListener(this);
        layEventDateDetails.setOnTouchListener(this);
        linearLayoutTime.setOnTouchListener(this);
        layVenueDetails.setOnTouchListener(this);
        layCouple.setOnTouchListener(this);

        // The current value of 0 is the default, so a missing key leads to the final else branch
        // and card_1.
        imgno = sp.getInt("image", imgno);

        // Each value from 1 to 36 selects the drawable with the same number; for example a stored
        // 12 gives card_12, while 0, 40 or a negative value gives card_1.
        if (imgno == 1) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_1);
        } else if (imgno == 2) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_2);
        } else if (imgno == 3) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_3);
        } else if (imgno == 4) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_4);
        } else if (imgno == 5) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_5);
        } else if (imgno == 6) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_6);
        } else if (imgno == 7) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_7);
        } else if (imgno == 8) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_8);
        } else if (imgno == 9) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_9);
        } else if (imgno == 10) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_10);
        } else if (imgno == 11) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_11);
        } else if (imgno == 12) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_12);
        } else if (imgno == 13) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_13);
        } else if (imgno == 14) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_14);
        } else if (imgno == 15) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_15);
        } else if (imgno == 16) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_16);
        } else if (imgno == 17) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_17);
        } else if (imgno == 18) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_18);
        } else if (imgno == 19) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_19);
        } else if (imgno == 20) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_20);
        } else if (imgno == 21) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_21);
        } else if (imgno == 22) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_22);
        } else if (imgno == 23) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_23);
        } else if (imgno == 24) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_24);
        } else if (imgno == 25) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_25);
        } else if (imgno == 26) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_26);
        } else if (imgno == 27) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_27);
        } else if (imgno == 28) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_28);
        } else if (imgno == 29) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_29);
        } else if (imgno == 30) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_30);
        } else if (imgno == 31) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_31);
        } else if (imgno == 32) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_32);
        } else if (imgno == 33) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_33);
        } else if (imgno == 34) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_34);
        } else if (imgno == 35) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_35);
        } else if (imgno == 36) { //Card Invitations
            layMainRelative.setBackgroundResource(R.drawable.card_36);
        } else {
            layMainRelative.setBackgroundResource(R.drawable.card_1);
        }
    }


    /**
     * Looks up every view and button, and creates the scale detector, the button animation and the
     * "MyPref" preferences that the rest of the class relies on.
     */
    private void findId() {
        // The static reference lets other screens reach and finish this activity; onDestroy
        // clears it.
        card_display_preview_activity = this;
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The detector calls simpleOnScaleGestureListener.onScale on every pinch step.
        scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        layMainRelative = findViewById(R.id.layMainRelative);
        tvEventTitle = findViewById(R.id.tvEventTitle);
        tvEventContent = findViewById(R.id.tvEventContent);
        tvFromPersonName = findViewById(R.id.tvFromPersonName);
        tvToPersonName = findViewById(R.id.tvToPersonName);
        tvVenueName = findViewById(R.id.tvVenueName);
        tvEventDate = findViewById(R.id.tvEventDate);
        tvEventTime = findViewById(R.id.tvEventTime);
        tvDateTitle = findViewById(R.id.tvDateTitle);
        tvTimeName = findViewById(R.id.tvTimeName);
        tvMr = findViewById(R.id.tvMr);
        tvMiss = findViewById(R.id.tvMiss);
        tvAnd = findViewById(R.id.tvAnd);
        tvDear = findViewById(R.id.tvDear);
        tvFromTitle = findViewById(R.id.tvFromTitle);
        tvVenueTitle = findViewById(R.id.tvVenueTitle);
        tvComma = findViewById(R.id.tvComma);

        //buttons
        btnFontStyle = findViewById(R.id.btnFontStyle);
        btnSaveCard = findViewById(R.id.btnSaveCard);
        btnFontColor = findViewById(R.id.btnFontColor);
        btnFontMinus = findViewById(R.id.btnFontMinus);
        btnFontPlus = findViewById(R.id.btnFontPlus);
        btncChooseCardFromGallary = findViewById(R.id.btncChooseCardFromGallary);
        btnBack = findViewById(R.id.btnBack);

        //linearlayouts
        layToPersonName = findViewById(R.id.layToPersonName);
        layContain = findViewById(R.id.layContain);
        layFromDtails = findViewById(R.id.layFromDtails);
        layEventDateDetails = findViewById(R.id.layEventDateDetails);
        linearLayoutTime = findViewById(R.id.linearTime);
        layVenueDetails = findViewById(R.id.layVenueDetails);
        layCouple = findViewById(R.id.layCouple);

    }

    /**
     * Grows each of 14 text views by half a pixel from its own current size, so their relative
     * differences stay the same; tvComma and tvAnd are not resized.
     */
    class fontPlusClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(objAnimation);
            // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX; the plain
            // setTextSize(float) would read the value as sp and scale it by density. Example: 40.0
            // px becomes 40.5 px.
            tvEventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventContent.getTextSize() + 0.5f);
            tvToPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvToPersonName.getTextSize() + 0.5f);
            tvDear.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDear.getTextSize() + 0.5f);
            tvEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventTitle.getTextSize() + 0.5f);
            tvFromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvFromPersonName.getTextSize() + 0.5f);
            tvFromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvFromTitle.getTextSize() + 0.5f);
            tvEventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventDate.getTextSize() + 0.5f);
            tvDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateTitle.getTextSize() + 0.5f);
            tvEventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventTime.getTextSize() + 0.5f);
            tvTimeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTimeName.getTextSize() + 0.5f);
            tvVenueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvVenueName.getTextSize() + 0.5f);
            tvVenueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvVenueTitle.getTextSize() + 0.5f);
            tvMr.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMr.getTextSize() + 0.5f);
            tvMiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMiss.getTextSize() + 0.5f);
        }
    }

    /**
     * Mirror of fontPlusClick: each press takes half a pixel off the same 14 views, for example
     * 40.0 px becomes 39.5 px.
     */
    class fontMinusClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(objAnimation);
            tvEventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventContent.getTextSize() - 0.5f);
            tvToPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvToPersonName.getTextSize() - 0.5f);
            tvDear.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDear.getTextSize() - 0.5f);
            tvEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventTitle.getTextSize() - 0.5f);
            tvFromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvFromPersonName.getTextSize() - 0.5f);
            tvFromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvFromTitle.getTextSize() - 0.5f);
            tvEventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventDate.getTextSize() - 0.5f);
            tvDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateTitle.getTextSize() - 0.5f);
            tvEventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvEventTime.getTextSize() - 0.5f);
            tvTimeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTimeName.getTextSize() - 0.5f);
            tvVenueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvVenueName.getTextSize() - 0.5f);
            tvVenueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvVenueTitle.getTextSize() - 0.5f);
            tvMr.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMr.getTextSize() - 0.5f);
            tvMiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMiss.getTextSize() - 0.5f);
        }
    }

    /**
     * On API 23 and above without read permission, the tap only requests permission with code 1
     * and opens no picker, so the user taps again once permission is granted. Otherwise the picker
     * opens with request code 2 and its result comes back in onActivityResult.
     */
    class getCardsFromGalleryClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(objAnimation);
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(CardDisplayPreviewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CardDisplayPreviewActivity.this, PERMISSIONS_STORAGE, 1);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        }
    }


    /**
     * Renders the card layout to a PNG on external storage, stores the entered text for the edit
     * flow, then shows the AdMob interstitial if it is loaded, whose close opens the share screen,
     * or opens the share screen at once.
     */
    private void saveCreatedCards() {

        // Only write permission is checked here, though both permissions are requested.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        } else {
            try {
                // The file ends up at the external storage root plus "/.temp~cache/Card.png", and
                // each save overwrites the previous card.
                mTempDir = Environment.getExternalStorageDirectory() + "/.temp~cache/";
                File mTempFile = new File(mTempDir);
                if (!mTempFile.exists()) {
                    mTempFile.mkdirs();
                }
                mSavedImageName = "Card";

                // The drawing cache holds what layMainRelative currently shows, including dragged
                // positions, sizes, fonts, colors and any gallery background; the Bitmap is taken
                // from it before the cache is turned off.
                layMainRelative.setDrawingCacheEnabled(true);
                layMainRelative.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(layMainRelative.getDrawingCache());
                layMainRelative.setDrawingCacheEnabled(false);

                FileOutputStream ostream = new FileOutputStream(new File(mTempDir + mSavedImageName + ".png"));
                try {
                    // PNG is lossless, so the quality value 80 is ignored by the encoder.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, ostream);
                    ostream.flush();
                } finally {
                    ostream.close();
                }

            } catch (Exception e) {
                // Without a saved image there is nothing to share, so the preview stays open.
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong....", Toast.LENGTH_SHORT).show();
                return;
            }

            // Saved under "_1" keys in "Key_Edit"; both maps hold the same seven fields, with the
            // title and content left out.
            SharedPreferences sp = getSharedPreferences("Key_Edit", MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();

            edt.putString("name_1", textName);
            edt.putString("recipient_1", textRecipient);
            edt.putString("venue_1", textVenue);
            edt.putString("date_1", textDate);
            edt.putString("time_1", textTime);
            edt.putString("mr_1", strMr);
            edt.putString("miss_1", strMiss);
            edt.apply();

            is_back = false;
            // mInterstitialAdMob is null when the com.facebook.ads ad did not fail, and isLoaded
            // is false while it is still loading; in both cases the share screen opens without an
            // ad.
            if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            } else {
                SaveandShareScreen();
            }

        }
    }

    /**
     * Builds a new font dialog on each call and loads eleven asset fonts to preview in its rows.
     * Tapping a row applies that font to the body text and closes the dialog.
     */
    private void fontStylesDialog() {

        fontDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, and that would replace a layout set earlier; the findViewById calls
        // below need the custom layout in place.
        fontDialog.show();
        fontDialog.setContentView(R.layout.font);
        fontDialog.setCancelable(true);
        fontDialog.setTitle("Select Font");
        typeFace = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/GOTHICB_title.ttf");

        TextView tvTitle = fontDialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(typeFace);

        TextView tvFont1 = fontDialog.findViewById(R.id.tvFont1);
        TextView tvFont2 = fontDialog.findViewById(R.id.tvFont2);
        TextView tvFont3 = fontDialog.findViewById(R.id.tvFont3);
        TextView tvFont4 = fontDialog.findViewById(R.id.tvFont4);
        TextView tvFont5 = fontDialog.findViewById(R.id.tvFont5);
        TextView tvFont6 = fontDialog.findViewById(R.id.tvFont6);
        TextView tvFont7 = fontDialog.findViewById(R.id.tvFont7);
        TextView tvFont8 = fontDialog.findViewById(R.id.tvFont8);
        TextView tvFont9 = fontDialog.findViewById(R.id.tvFont9);
        TextView tvFont10 = fontDialog.findViewById(R.id.tvFont10);
        TextView tvFont11 = fontDialog.findViewById(R.id.tvFont11);


        // The fonts are loaded again every time the dialog opens; font10 is the only .otf file.
        final Typeface first = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font1.ttf");
        final Typeface second = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font2.ttf");
        final Typeface third = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font3.ttf");
        final Typeface fourth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font4.ttf");
        final Typeface fifth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font5.ttf");
        final Typeface sixth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font6.ttf");
        final Typeface seventh = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font7.ttf");
        final Typeface eightth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font8.ttf");
        final Typeface nineth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font9.ttf");
        final Typeface tenth = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font10.otf");
        final Typeface eleventh = Typeface.createFromAsset(CardDisplayPreviewActivity.this.getAssets(), "fonts/font11.ttf");

        // Each row is drawn in the font that tapping it applies.
        tvFont1.setTypeface(first);
        tvFont2.setTypeface(second);
        tvFont3.setTypeface(third);
        tvFont4.setTypeface(fourth);
        tvFont5.setTypeface(fifth);
        tvFont6.setTypeface(sixth);
        tvFont7.setTypeface(seventh);
        tvFont8.setTypeface(eightth);
        tvFont9.setTypeface(nineth);
        tvFont10.setTypeface(tenth);
        tvFont11.setTypeface(eleventh);

        // Each row sets the same nine body views and then dismisses the dialog; the title and the
        // label views keep the title font set in setInit.
        tvFont1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(first);
                tvFromPersonName.setTypeface(first);
                tvToPersonName.setTypeface(first);
                tvVenueName.setTypeface(first);
                tvEventDate.setTypeface(first);
                tvEventTime.setTypeface(first);
                tvDear.setTypeface(first);
                tvMr.setTypeface(first);
                tvMiss.setTypeface(first);
                fontDialog.dismiss();
            }
        });
        tvFont2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(second);
                tvFromPersonName.setTypeface(second);
                tvToPersonName.setTypeface(second);
                tvVenueName.setTypeface(second);
                tvEventDate.setTypeface(second);
                tvEventTime.setTypeface(second);
                tvDear.setTypeface(second);
                tvMr.setTypeface(second);
                tvMiss.setTypeface(second);
                fontDialog.dismiss();
            }
        });
        tvFont3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(third);
                tvFromPersonName.setTypeface(third);
                tvToPersonName.setTypeface(third);
                tvVenueName.setTypeface(third);
                tvEventDate.setTypeface(third);
                tvEventTime.setTypeface(third);
                tvDear.setTypeface(third);
                tvMr.setTypeface(third);
                tvMiss.setTypeface(third);
                fontDialog.dismiss();
            }
        });
        tvFont4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(fourth);
                tvFromPersonName.setTypeface(fourth);
                tvToPersonName.setTypeface(fourth);
                tvVenueName.setTypeface(fourth);
                tvEventDate.setTypeface(fourth);
                tvEventTime.setTypeface(fourth);
                tvDear.setTypeface(fourth);
                tvMr.setTypeface(fourth);
                tvMiss.setTypeface(fourth);
                fontDialog.dismiss();
            }
        });
        tvFont5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(fifth);
                tvFromPersonName.setTypeface(fifth);
                tvToPersonName.setTypeface(fifth);
                tvVenueName.setTypeface(fifth);
                tvEventDate.setTypeface(fifth);
                tvEventTime.setTypeface(fifth);
                tvDear.setTypeface(fifth);
                tvMr.setTypeface(fifth);
                tvMiss.setTypeface(fifth);
                fontDialog.dismiss();
            }
        });
        tvFont6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(sixth);
                tvFromPersonName.setTypeface(sixth);
                tvToPersonName.setTypeface(sixth);
                tvVenueName.setTypeface(sixth);
                tvEventDate.setTypeface(sixth);
                tvEventTime.setTypeface(sixth);
                tvDear.setTypeface(sixth);
                tvMr.setTypeface(sixth);
                tvMiss.setTypeface(sixth);
                fontDialog.dismiss();
            }
        });
        tvFont7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(seventh);
                tvFromPersonName.setTypeface(seventh);
                tvToPersonName.setTypeface(seventh);
                tvVenueName.setTypeface(seventh);
                tvEventDate.setTypeface(seventh);
                tvEventTime.setTypeface(seventh);
                tvDear.setTypeface(seventh);
                tvMr.setTypeface(seventh);
                tvMiss.setTypeface(seventh);
                fontDialog.dismiss();
            }
        });

        tvFont8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(eightth);
                tvFromPersonName.setTypeface(eightth);
                tvToPersonName.setTypeface(eightth);
                tvVenueName.setTypeface(eightth);
                tvEventDate.setTypeface(eightth);
                tvEventTime.setTypeface(eightth);
                tvDear.setTypeface(eightth);
                tvMr.setTypeface(eightth);
                tvMiss.setTypeface(eightth);
                fontDialog.dismiss();
            }
        });

        tvFont9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(nineth);
                tvFromPersonName.setTypeface(nineth);
                tvToPersonName.setTypeface(nineth);
                tvVenueName.setTypeface(nineth);
                tvEventDate.setTypeface(nineth);
                tvEventTime.setTypeface(nineth);
                tvDear.setTypeface(nineth);
                tvMr.setTypeface(nineth);
                tvMiss.setTypeface(nineth);
                fontDialog.dismiss();
            }
        });

        tvFont10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(tenth);
                tvFromPersonName.setTypeface(tenth);
                tvToPersonName.setTypeface(tenth);
                tvVenueName.setTypeface(tenth);
                tvEventDate.setTypeface(tenth);
                tvEventTime.setTypeface(tenth);
                tvDear.setTypeface(tenth);
                tvMr.setTypeface(tenth);
                tvMiss.setTypeface(tenth);
                fontDialog.dismiss();
            }
        });

        // Last row, same pattern as the others, using font11.
        tvFont11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEventContent.setTypeface(eleventh);
                tvFromPersonName.setTypeface(eleventh);
                tvToPersonName.setTypeface(eleventh);
                tvVenueName.setTypeface(eleventh);
                tvEventDate.setTypeface(eleventh);
                tvEventTime.setTypeface(eleventh);
                tvDear.setTypeface(eleventh);
                tvMr.setTypeface(eleventh);
                tvMiss.setTypeface(eleventh);
                fontDialog.dismiss();
            }
        });
    }

    /**
     * Opens a flower-style color wheel with density 12, starting at colorTxt. Dragging the
     * selection already updates colorTxt, so after Cancel the next dialog starts at the last color
     * touched even though the text kept its old color.
     */
    private void ColorDialog() {
        ColorPickerDialogBuilder
                .with(CardDisplayPreviewActivity.this)
                .setTitle("Choose Text color")
                .initialColor(colorTxt)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        colorTxt = selectedColor;

                    }
                })
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Ok applies the color to 15 text views; tvAnd is not among them.
                        colorTxt = selectedColor;
                        tvEventTitle.setTextColor(colorTxt);
                        tvEventContent.setTextColor(colorTxt);
                        tvFromPersonName.setTextColor(colorTxt);
                        tvToPersonName.setTextColor(colorTxt);
                        tvVenueName.setTextColor(colorTxt);
                        tvEventDate.setTextColor(colorTxt);
                        tvEventTime.setTextColor(colorTxt);
                        tvDear.setTextColor(colorTxt);
                        tvFromTitle.setTextColor(colorTxt);
                        tvVenueTitle.setTextColor(colorTxt);
                        tvDateTitle.setTextColor(colorTxt);
                        tvTimeName.setTextColor(colorTxt);
                        tvComma.setTextColor(colorTxt);
                        tvMr.setTextColor(colorTxt);
                        tvMiss.setTextColor(colorTxt);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and leaves every text color unchanged.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Receives only the touches that no child view consumed, so a pinch on the card's open area
     * resizes the text; returning true keeps the rest of that gesture arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }


    /**
     * Drags any of the eight registered views with the finger. ACTION_DOWN stores the offset,
     * ACTION_MOVE places the view at the finger plus that offset, and setDuration(0) makes the
     * move immediate. Example: a view at x=100 touched at rawX=250 gives dX=-150, and moving the
     * finger to rawX=300 puts the view at x=150.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            default:
                // UP, CANCEL and multi-touch actions return false; returning true for DOWN is what
                // keeps the MOVE events coming to this listener.
                return false;
        }
        return true;
    }

    /**
     * Any RESULT_OK result is read as a picked image URI and decoded in two passes: first the size
     * only, then the pixels at a reduced scale.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // The size is read first, so a full camera photo is sampled down to about the
                // screen's size instead of being decoded whole.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                // The first pass consumes the stream, so a second stream is opened for the real
                // decode.
                in.close();
                DisplayMetrics screen = getResources().getDisplayMetrics();
                // Example: an 8000x6000 image on a 1080x1920 screen gives min(7, 3) = 3, and
                // BitmapFactory rounds inSampleSize down to a power of two, so it decodes at half
                // size. An image smaller than the screen gives 0, which the max turns into 1,
                // meaning no scaling.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels));
                options.inJustDecodeBounds = false;
                in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the image could not be decoded the current background stays.
            if (bitmap != null) {
                layMainRelative.setBackground(new BitmapDrawable(Resources.getSystem(), bitmap));
            }
        }
    }

    /**
     * The flag makes ShowInterstitialAd route to BackScreen, not to the share screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        is_back = true;
        ShowInterstitialAd();
    }

    /**
     * Shows no ad itself; it only picks the next step from is_back, where true finishes this
     * screen and false opens the share screen.
     */
    private void ShowInterstitialAd() {
        if (is_back) {
            BackScreen();
        } else {
            SaveandShareScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Reached from saveCreatedCards or from the AdMob ad's close callback; finish() removes the
     * preview from the back stack, so leaving the share screen does not return here.
     */
    private void SaveandShareScreen() {
        Intent inPreview = new Intent(CardDisplayPreviewActivity.this, SaveAndShareActivity.class);
        startActivity(inPreview);
        finish();
    }

    /**
     * Loads the com.facebook.ads interstitial named by R.string.fullScreen and shows it as soon as
     * it loads. On an error it starts loading the AdMob ad that saveCreatedCards may show later.
     */
    private void fullScreenAds() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullScreen));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to AdMob
                fullScreenAdmob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Called after the listener is set, so no load or error callback can happen before a
        // listener is there to receive it.
        interstitialAd.loadAd();
    }

    /**
     * Loads the AdMob interstitial named by R.string.fullScreenAdmob without showing it;
     * saveCreatedCards shows it if it has loaded by the time of a save.
     */
    void fullScreenAdmob() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.fullScreenAdmob));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
        mInterstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            // Closing the ad after a save continues to the share screen, the same step
            // saveCreatedCards takes when no ad is ready.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                SaveandShareScreen();
            }
        });
    }

    /**
     * Releases the com.facebook.ads interstitial. The static reference is cleared only if it still
     * points to this instance, so a newer preview's reference is not wiped.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (card_display_preview_activity == this) {
            card_display_preview_activity = null;
        }
        super.onDestroy();
    }


    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Responsible for scaling the view when the user touches the screen with two fingers and pinches in or out.
         * Sets the converted values to the TextView fonts.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Every view gets the content text's size times the pinch factor, so after a pinch all
            // 14 views share one size and earlier differences such as a larger title are lost.
            // Example: content at 40 px with a factor of 1.1 gives 44 px everywhere.
            float textSize = tvEventContent.getTextSize() * detector.getScaleFactor();
            tvEventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvToPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvDear.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvFromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvFromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvEventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvEventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvTimeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvVenueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvVenueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvMr.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvMiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Returning true tells the detector the step was used, so the next factor is measured
            // from this span rather than building up from the start of the pinch.
            return true;
        }
    }
}
