/*
 * Final screen that shows the finished card, WorkHelper.bitFinal, in a TouchImageView. It offers
 * three actions: share, open the creations folder, and go home. Sharing sends the image file at
 * WorkHelper.bit_path through an ACTION_SEND intent. The home and folder actions finish each
 * earlier screen of the flow through its static reference, skipping null ones. The folder action
 * then opens MyCreationActivity. Back and home set strAction and route through ShowInterstitialAd,
 * while the folder button calls FolderScreen directly.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.calleRo.invitationcardmaker.Work.TouchImageView;
import com.calleRo.invitationcardmaker.Work.WorkHelper;

public class FinalActivity extends Activity {
    public static Activity final_activity = null;
    TouchImageView imgFinalCards;
    RelativeLayout layShareCard, layFinalImagePath, layHome;
    /**
     * Route selector read by ShowInterstitialAd; every caller assigns it immediately before
     * dispatching, so the initial value matters only as a fallback.
     */
    String strAction = "back";
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        findId();

        layShareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    v.startAnimation(animation);
                    Uri bmpUri = Uri.parse("file:///" + WorkHelper.bit_path);
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareintent.setType("image/*");
                    startActivity(shareintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        layFinalImagePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                // The folder button skips strAction and goes straight to FolderScreen.
                FolderScreen();
            }
        });


        layHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                strAction = "home";
                ShowInterstitialAd();
            }
        });
    }

    private void findId() {
        final_activity = this;
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        imgFinalCards = findViewById(R.id.imgFinalCards);
        layShareCard = findViewById(R.id.layShareCard);
        layFinalImagePath = findViewById(R.id.layFinalImagePath);
        layHome = findViewById(R.id.layHome);

        // bitFinal must already hold the rendered card before this screen opens; this screen only
        // displays it.
        imgFinalCards.setImageBitmap(WorkHelper.bitFinal);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        strAction = "back";
        ShowInterstitialAd();
    }

    /**
     * No ad is involved here. It dispatches on strAction, which may be "back", "folder" or "home"
     * in any case; any other value does nothing.
     */
    private void ShowInterstitialAd() {

        if (strAction.equalsIgnoreCase("back")) {
            BackScreen();
        } else if (strAction.equalsIgnoreCase("folder")) {
            FolderScreen();
        } else if (strAction.equalsIgnoreCase("home")) {
            goHomePage();
        }
    }


    private void BackScreen() {
        finish();

    }

    /**
     * Finishes each flow screen that still has a registered static reference, then this one.
     * Screens that clear their reference on destroy are skipped by the null checks, so a screen
     * that is already gone is not finished twice.
     */
    private void goHomePage() {

        if (CardStyleActivity.card_style_activity != null) {
            CardStyleActivity.card_style_activity.finish();
        }
        if (SelectEventActivity.select_event_activity != null) {
            SelectEventActivity.select_event_activity.finish();
        }
        if (SelectContentActivity.select_content_activity != null) {
            SelectContentActivity.select_content_activity.finish();
        }
        if (MessageContentActivity.message_content_activity != null) {
            MessageContentActivity.message_content_activity.finish();
        }
        if (DetailsActivity.details_activity != null) {
            DetailsActivity.details_activity.finish();
        }
        if (CardDisplayPreviewActivity.card_display_preview_activity != null) {
            CardDisplayPreviewActivity.card_display_preview_activity.finish();
        }
        if (DetailsActivity.details_activity != null) {
            DetailsActivity.details_activity.finish();
        }
        if (SaveAndShareActivity.save_share_activity != null) {
            SaveAndShareActivity.save_share_activity.finish();
        }
        if (MyCreationActivity.folder_activity != null) {
            MyCreationActivity.folder_activity.finish();
        }

        finish();

    }

    /**
     * Finishes the same set of screens as goHomePage, including any earlier MyCreationActivity,
     * then starts a fresh MyCreationActivity before finishing itself. That new creations screen is
     * then on top in place of the flow.
     */
    private void FolderScreen() {
        if (CardStyleActivity.card_style_activity != null) {
            CardStyleActivity.card_style_activity.finish();
        }
        if (SelectEventActivity.select_event_activity != null) {
            SelectEventActivity.select_event_activity.finish();
        }
        if (SelectContentActivity.select_content_activity != null) {
            SelectContentActivity.select_content_activity.finish();
        }
        if (MessageContentActivity.message_content_activity != null) {
            MessageContentActivity.message_content_activity.finish();
        }
        if (DetailsActivity.details_activity != null) {
            DetailsActivity.details_activity.finish();
        }
        if (CardDisplayPreviewActivity.card_display_preview_activity != null) {
            CardDisplayPreviewActivity.card_display_preview_activity.finish();
        }
        if (DetailsActivity.details_activity != null) {
            DetailsActivity.details_activity.finish();
        }
        if (SaveAndShareActivity.save_share_activity != null) {
            SaveAndShareActivity.save_share_activity.finish();
        }
        if (MyCreationActivity.folder_activity != null) {
            MyCreationActivity.folder_activity.finish();
        }

        startActivity(new Intent(FinalActivity.this, MyCreationActivity.class));
        finish();
    }

}
