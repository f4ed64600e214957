/*
 * Lets the user choose or type the title and message text for an invitation of the event type
 * stored in preferences, then passes them on to the details screen or a message list screen. init
 * loads the title and content arrays for that type. The next buttons step through those arrays and
 * push each replaced text onto the static mTitle and mContent stacks, which the previous buttons
 * pop. Each exit sets action_name and calls ShowInterstitialAd, which either finishes the activity
 * or opens the next screen, possibly behind an AdMob interstitial whose close callback reads
 * isDetailScreen to pick the screen. A Facebook interstitial is requested on create and shown as
 * soon as it loads; only when it fails is the AdMob one loaded.
 */
package com.calleRo.invitationcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class SelectContentActivity extends AppCompatActivity {

    EditText etEventTitle, etEventContent;

    /**
     * Title and content arrays for the current event type, filled by init; the message-list button
     * reloads the content array.
     */
    String[] listTitle, listContent;

    /**
     * Static history stacks of earlier title and content values that the previous buttons pop
     * from. Being static, they carry over into the instance that the message list opens again;
     * SelectEventActivity clears them when an event is picked.
     */
    static ArrayList<String> mContent = new ArrayList<>();
    static ArrayList<String> mTitle = new ArrayList<>();

    static String mPreviousQuoteContent, mPreviousQuoteTitle;

    /**
     * Indexes into listContent and listTitle. Both start at 0, so the first next press shows entry
     * 1, and they wrap to 0 past the last entry. The previous buttons restore text from the stacks
     * and never move these counters.
     */
    int counterContent = 0;
    int counterTitle = 0;
    Animation objAnimation;
    Button btnContainNext, btnContainprev, btnTitleNext, btnTitlePrev;
    TextView tvContainMsg;
    SharedPreferences pref;
    Typeface typeface;    //=================   Font add ========================
    Button btnNext;
    Button btnBack;

    Boolean check;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    Resources res;
    LinearLayout layEventTitle, linearLayoutContent;
    /**
     * Route picked before ShowInterstitialAd is called: back, detail or messagecontent, compared
     * ignoring case.
     */
    String action_name = "back";
    TextView tvTitle;
    /**
     * Set just before the AdMob interstitial may be shown, so that its close callback opens the
     * same screen that would have opened without the ad.
     */
    boolean isDetailScreen = false;
    /**
     * Holds the most recent instance, assigned in findId and cleared in onDestroy.
     */
    public static Activity select_content_activity = null;
    /**
     * Event type read in init; values 1 to 6 pick which pair of string arrays is used here and in
     * the message-list button.
     */
    int festNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        findId();
        init();

        tvContainMsg.setOnClickListener(new containMsgClick());

        btnTitleNext.setOnClickListener(new titleNextClick());
        btnTitlePrev.setOnClickListener(new titlePrvClick());
        btnContainNext.setOnClickListener(new containNextClick());

        btnContainprev.setOnClickListener(new containPrevClick());

        btnNext.setOnClickListener(new nextClick());
        btnBack.setOnClickListener(new backClick());
        fullScreenAds();

    }

    /**
     * Loads the Facebook interstitial and shows it the moment it arrives; a load error triggers
     * the AdMob request instead.
     */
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
                fullScreenAdmob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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

    //=========================================== Full Screen Admob =================================
    void fullScreenAdmob() {
        // Only loads the ad here; DetailsScreen or MessageContentScreen show it later if isLoaded
        // reports true, and until then those routes navigate directly.
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.fullScreenAdmob));
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdMob.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad completes the navigation that was held back: the details screen
                // opens on top of this one, while the message-list route also finishes this
                // activity.
                if (isDetailScreen) {
                    startActivity(new Intent(SelectContentActivity.this, DetailsActivity.class));
                } else {
                    startActivity(new Intent(SelectContentActivity.this, MessageContentActivity.class));
                    finish();
                }
            }
        });
    }


    /**
     * Besides looking up views, registers this instance in select_content_activity and loads the
     * press animation and the title font.
     */
    private void findId() {
        select_content_activity = this;
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");   //====================  Font add =============
        tvTitle = findViewById(R.id.tvTitle);

        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);
        etEventTitle = findViewById(R.id.etEventTitle);

        etEventContent = findViewById(R.id.etEventContent);

        btnContainprev = findViewById(R.id.btnContainprev);
        btnContainNext = findViewById(R.id.btnContainNext);
        btnTitleNext = findViewById(R.id.btnTitleNext);
        btnTitlePrev = findViewById(R.id.btnTitlePrev);
        tvContainMsg = findViewById(R.id.tvContainMsg);
        layEventTitle = findViewById(R.id.layEventTitle);
        linearLayoutContent = findViewById(R.id.linearLyoutContent);
    }

    private void init() {
        res = getResources();
        SharedPreferences preferences = getSharedPreferences("Key1", MODE_PRIVATE);
        // festNo is still 0 at this point, so 0 is the value used when the preference is absent.
        festNo = preferences.getInt("text", festNo);
        if (festNo == 1) {
            listTitle = res.getStringArray(R.array.TitleGeneral);
            listContent = res.getStringArray(R.array.ContentGeneral);
        } else if (festNo == 2) {
            listTitle = res.getStringArray(R.array.TitleBirthday);
            listContent = res.getStringArray(R.array.ContentBirthday);
        } else if (festNo == 3) {
            listTitle = res.getStringArray(R.array.TitleMarriage);
            listContent = res.getStringArray(R.array.ContentMarriage);
        } else if (festNo == 4) {
            listTitle = res.getStringArray(R.array.TitleAnniversary);
            listContent = res.getStringArray(R.array.ContentAnniversary);
        } else if (festNo == 5) {
            listTitle = res.getStringArray(R.array.TitleEngagement);
            listContent = res.getStringArray(R.array.ContentEngagement);
        } else if (festNo == 6) {
            listTitle = res.getStringArray(R.array.TitleParty);
            listContent = res.getStringArray(R.array.ContentParty);
        }

        // counterTitle is 0 here, so the content field also gets the first entry, unless
        // RimanHelper.msg_details holds a non-null message.
        etEventTitle.setText(listTitle[counterTitle]);
        if (RimanHelper.msg_details == null) {
            etEventContent.setText(listContent[counterTitle]);

        } else {
            etEventContent.setText(RimanHelper.msg_details);
        }
    }

    class backClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            action_name = "back";
            ShowInterstitialAd();
        }
    }


    @Override
    public void onBackPressed() {
        // The system back handling runs first, then the same back route as the back button.
        super.onBackPressed();
        action_name = "back";
        ShowInterstitialAd();
    }

    private void ShowInterstitialAd() {

        // The back route shows no ad; only the detail and message-content routes may show the
        // AdMob interstitial.
        if (action_name.equalsIgnoreCase("back")) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase("messagecontent")) {
            MessageContentScreen();
        } else if (action_name.equalsIgnoreCase("detail")) {
            DetailsScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    private void DetailsScreen() {
        isDetailScreen = true;
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        } else {
            // No ad is ready, so the details screen opens at once and this activity stays
            // underneath it.
            startActivity(new Intent(this, DetailsActivity.class));
        }
    }

    private void MessageContentScreen() {
        isDetailScreen = false;
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        } else {
            // Without an ad the message list opens and this activity finishes, so it is not left
            // on the back stack.
            startActivity(new Intent(this, MessageContentActivity.class));
            finish();
        }
    }

    class nextClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            // Title and content, including any text the user typed, are saved to the Key
            // preferences before the details screen opens; apply writes to disk in the background,
            // while the values are already visible in memory to readers of the same preferences.
            SharedPreferences.Editor edt = getSharedPreferences("Key", MODE_PRIVATE).edit();
            edt.putString("title", etEventTitle.getText().toString());
            edt.putString("content", etEventContent.getText().toString());
            edt.apply();
            action_name = "detail";
            ShowInterstitialAd();

        }
    }

    class containPrevClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            try {
                // Pops the newest saved content text. With one entry, size is 1: entry 0 is shown
                // and removed, and size - 1 == 0 hides the button because the stack is now empty.
                int size = mContent.size();
                if (size != 0) {
                    mPreviousQuoteContent = mContent.get(size - 1);
                    etEventContent.setText(mPreviousQuoteContent);
                    mContent.remove(size - 1);

                    if (size - 1 == 0) {
                        btnContainprev.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnContainprev.setVisibility(View.INVISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    class containNextClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            etEventContent = findViewById(R.id.etEventContent);
            mPreviousQuoteContent = etEventContent.getText().toString();
            // The text being replaced is pushed with any edits, so the previous button can bring
            // it back.
            mContent.add(etEventContent.getText().toString());
            btnContainprev.setVisibility(View.VISIBLE);
            counterContent++;
            {
                // Wrap-around: with five entries, counter 4 becomes 5, resets to 0, and the first
                // entry shows again.
                if (counterContent >= listContent.length) {
                    counterContent = 0;
                }
                etEventContent.setText(listContent[counterContent]);
            }
        }
    }

    class titlePrvClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            try {
                // Same pop logic as the content stack, applied to mTitle and the title field.
                int size = mTitle.size();
                if (size != 0) {
                    mPreviousQuoteTitle = mTitle.get(size - 1);
                    etEventTitle.setText(mPreviousQuoteTitle);
                    mTitle.remove(size - 1);

                    if (size - 1 == 0) {
                        btnTitlePrev.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnTitlePrev.setVisibility(View.INVISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    class titleNextClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);

            etEventTitle = findViewById(R.id.etEventTitle);
            mPreviousQuoteTitle = etEventTitle.getText().toString();
            // Pushes the current title before stepping, mirroring the content next button; the
            // counter wraps to 0 past the last title.
            mTitle.add(etEventTitle.getText().toString());
            btnTitlePrev.setVisibility(View.VISIBLE);
            counterTitle++;
            {
                if (counterTitle >= listTitle.length) {
                    counterTitle = 0;
                }
                etEventTitle.setText(listTitle[counterTitle]);
            }
        }
    }

    class containMsgClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.startAnimation(objAnimation);
            // Reloads the content array for the event type and publishes it through
            // RimanHelper.list_content before opening the message list; for a type outside 1 to 6,
            // neither one is changed.
            if (festNo == 1) {
                listContent = res.getStringArray(R.array.ContentGeneral);
                RimanHelper.list_content = listContent;
            } else if (festNo == 2) {
                listContent = res.getStringArray(R.array.ContentBirthday);
                RimanHelper.list_content = listContent;
            } else if (festNo == 3) {
                listContent = res.getStringArray(R.array.ContentMarriage);
                RimanHelper.list_content = listContent;
            } else if (festNo == 4) {
                listContent = res.getStringArray(R.array.ContentAnniversary);
                RimanHelper.list_content = listContent;
            } else if (festNo == 5) {
                listContent = res.getStringArray(R.array.ContentEngagement);
                RimanHelper.list_content = listContent;
            } else if (festNo == 6) {
                listContent = res.getStringArray(R.array.ContentParty);
                RimanHelper.list_content = listContent;
            }
            action_name = "messagecontent";
            ShowInterstitialAd();
        }
    }


    //================================================ On Destroy ====================================

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Cleared only while the static reference still points to this instance, so destroying an
        // older instance does not wipe a newer one's entry.
        if (select_content_activity == this) {
            select_content_activity = null;
        }
        super.onDestroy();
    }
}
