/*
 * Shows a grid of 36 card thumbnails and, on a tap, records the chosen card's 1-based number in
 * RimanHelper.current_frame_pos and in the "Key" preferences under "image", then opens
 * SelectEventActivity. A Facebook banner loads first, and only if it fails does the AdMob banner
 * load in its place. A Facebook interstitial is requested on create and shown as soon as it loads.
 * If it fails, an AdMob interstitial is loaded and held. The next tap then shows it instead of
 * navigating, and its close starts SelectEventActivity.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class CardStyleActivity extends AppCompatActivity {
    /**
     * Held statically so FinalActivity can finish this screen when it jumps home or to the
     * creations folder. It is set in onCreate and cleared in onDestroy.
     */
    public static Activity card_style_activity = null;
    Animation animation;
    Typeface typeface;
    TextView tvTitle;
    GridView gridCardList;
    /**
     * Drawable resource ids in grid order, so index i holds card_(i+1); the adapter and the click
     * position both index into this order.
     */
    List<Integer> cardList = new ArrayList<Integer>();
    /**
     * Mirrors RimanHelper.current_frame_pos for the last tapped card; it is 0 until a card is
     * tapped.
     */
    int id = 0;
    private InterstitialAd interstitialAd;
    /**
     * Stays null unless the Facebook interstitial reports an error, so until then every tap
     * navigates directly.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private AdView adView;
    private com.google.android.gms.ads.AdView admobAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_style);
        card_style_activity = this;
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");
        tvTitle = findViewById(R.id.tvTitle);
        gridCardList = findViewById(R.id.gridCardList);

       /*
        * Store all the card thumbnails in ArrayList
        * */
        frameArray();

        gridCardList.setAdapter(new SubCatAdapter(getApplicationContext(), 0, cardList));

        gridCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                view.startAnimation(animation);

                // position is 0-based while the stored number is 1-based: tapping the fifth cell
                // (position 4) stores 5, matching card_5.
                RimanHelper.current_frame_pos = position + 1;
                id = position + 1;
                SharedPreferences.Editor edt = getSharedPreferences("Key", MODE_PRIVATE).edit();
                edt.putInt("image", id);
                edt.apply();

                // A loaded AdMob interstitial replaces the direct navigation; SelectEventActivity
                // is then started from its onAdClosed, so the tap still ends on the same screen.
                if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
                    mInterstitialAdMob.show();
                } else {
                    startActivity(new Intent(CardStyleActivity.this, SelectEventActivity.class));
                }
            }
        });

        bannerAds();
        fullScreenAds();
    }


    /*
     * Store all the card thumbnails in ArrayList
     * */
    private void frameArray() {

        cardList.add(R.drawable.card_1);
        cardList.add(R.drawable.card_2);
        cardList.add(R.drawable.card_3);
        cardList.add(R.drawable.card_4);
        cardList.add(R.drawable.card_5);
        cardList.add(R.drawable.card_6);
        cardList.add(R.drawable.card_7);
        cardList.add(R.drawable.card_8);
        cardList.add(R.drawable.card_9);
        cardList.add(R.drawable.card_10);

        cardList.add(R.drawable.card_11);
        cardList.add(R.drawable.card_12);
        cardList.add(R.drawable.card_13);
        cardList.add(R.drawable.card_14);
        cardList.add(R.drawable.card_15);
        cardList.add(R.drawable.card_16);
        cardList.add(R.drawable.card_17);
        cardList.add(R.drawable.card_18);
        cardList.add(R.drawable.card_19);
        cardList.add(R.drawable.card_20);

        cardList.add(R.drawable.card_21);
        cardList.add(R.drawable.card_22);
        cardList.add(R.drawable.card_23);
        cardList.add(R.drawable.card_24);
        cardList.add(R.drawable.card_25);
        cardList.add(R.drawable.card_26);
        cardList.add(R.drawable.card_27);
        cardList.add(R.drawable.card_28);
        cardList.add(R.drawable.card_29);
        cardList.add(R.drawable.card_30);

        cardList.add(R.drawable.card_31);
        cardList.add(R.drawable.card_32);
        cardList.add(R.drawable.card_33);
        cardList.add(R.drawable.card_34);
        cardList.add(R.drawable.card_35);
        cardList.add(R.drawable.card_36);
    }

    private void bannerAds() {
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        // Placement id comes from R.string.banner; the view is added to the container before
        // loading so a successful load only has to make the container visible.
        adView = new AdView(CardStyleActivity.this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The Facebook container is collapsed so it takes no space, and the AdMob view
                // R.id.adview is tried instead.
                adContainer.setVisibility(View.GONE);
                admobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        adView.loadAd();
    }

    /**
     * Reached only from the Facebook banner's onError; the view becomes visible on load, and a
     * failed load leaves it in whatever state the layout gave it.
     */
    void admobBanner() {
        admobAdView = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
        admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                admobAdView.setVisibility(View.VISIBLE);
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

            @Override
            public void onAdClosed() {

            }
        });
    }

    private void fullScreenAds() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullScreen));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // The AdMob fallback is only prepared here; it is shown later, from the grid click
                // handler, if it has loaded by then.
                fullScreenAdmob();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The Facebook interstitial is shown the moment it loads, independent of any grid
                // tap.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();

    }

    void fullScreenAdmob() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.fullScreenAdmob));
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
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

            @Override
            public void onAdClosed() {
                // Completes the navigation that the grid tap put off while the ad was shown.
                startActivity(new Intent(CardStyleActivity.this, SelectEventActivity.class));

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        // Cleared only if it still points at this instance, so a newer CardStyleActivity that
        // already registered itself keeps its reference when an older one is destroyed.
        if (card_style_activity == this) {
            card_style_activity = null;
        }

        super.onDestroy();
    }
}
