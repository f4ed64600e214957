/*
 * Robolectric tests that start from the launcher intent. The home buttons must each open their
 * screen, the policy screen must load its page, and one full pass picks a style, an event and
 * content, names a sender, previews, saves Card1.png and returns home. follow chains the screens
 * by building each from the intent the one before started, so extras travel as they would on a
 * device.
 */
package com.calleRo.invitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: the launcher's home screen, the screens it opens, and the whole flow back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails unless the manifest's launcher entry is MainActivity, then builds it from that
     * launcher intent.
     */
    MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Builds the next screen from the intent CardFlowTest.next returns for it, so whatever the
     * previous screen put in that intent reaches it.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, CardFlowTest.next(from, screen)).setup().get();
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity main = launch();
        // Buttons and screens pair by index; checking after each click matches each started screen
        // to its own button.
        int[] buttons = {R.id.btnCreateCard, R.id.btnMyCreation, R.id.btnPrivacyPolicy};
        Class<?>[] screens = {CardStyleActivity.class, MyCreationActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            CardFlowTest.next(main, screens[i]);
        }
    }

    @Test
    public void privacyPolicyLoadsThePolicyPage() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("https://policy-site.example/home", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fromHomeACardIsMadeSavedAndHomeComesBack() {
        // msg_details is static on RimanHelper, so it is cleared first and no value from another
        // test reaches this flow.
        RimanHelper.msg_details = null;
        MainActivity main = launch();
        main.findViewById(R.id.btnCreateCard).performClick();
        CardStyleActivity cards = follow(main, CardStyleActivity.class);
        CardFlowTest.tap((AdapterView<?>) cards.findViewById(R.id.gridCardList), 2);
        SelectEventActivity events = follow(cards, SelectEventActivity.class);
        CardFlowTest.tap((AdapterView<?>) events.findViewById(R.id.gridEvent), 4);
        SelectContentActivity content = follow(events, SelectContentActivity.class);
        // The first TitleEngagement title is expected, so this holds only if grid position 4 picks
        // the event that uses that array.
        String title = context.getResources().getStringArray(R.array.TitleEngagement)[0];
        assertEquals(title, ((EditText) content.findViewById(R.id.etEventTitle)).getText().toString());
        content.findViewById(R.id.btnNext).performClick();
        DetailsActivity details = follow(content, DetailsActivity.class);
        ((EditText) details.findViewById(R.id.etFromName)).setText("Anna");
        details.findViewById(R.id.btnNext).performClick();
        CardDisplayPreviewActivity preview = follow(details, CardDisplayPreviewActivity.class);
        assertEquals(title, ((TextView) preview.findViewById(R.id.tvEventTitle)).getText().toString());
        assertEquals("Anna", ((TextView) preview.findViewById(R.id.tvFromPersonName)).getText().toString());

        // Both storage permissions are granted before saving, since the save writes into external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.btnSaveCard).performClick();
        SaveAndShareActivity share = follow(preview, SaveAndShareActivity.class);
        share.findViewById(R.id.btnCardSave).performClick();
        // The save must write Card1.png into the same folder MyCreationTest reads.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Party Invitation Cards/Card1.png").exists());
        FinalActivity finalScreen = follow(share, FinalActivity.class);

        finalScreen.findViewById(R.id.layHome).performClick();
        // These screens were chained by follow, yet the home click must finish each one while the
        // home screen stays open.
        for (Activity screen : new Activity[]{cards, events, content, details, finalScreen}) {
            assertTrue(screen.isFinishing());
        }
        assertFalse(main.isFinishing());
    }
}
