package com.calleRo.invitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnCreateCard, R.id.btnMyCreation, R.id.btnPrivacyPolicy};
        Class<?>[] screens = {CardStyleActivity.class, MyCreationActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void privacyPolicyLoadsThePolicyPage() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("https://policy-site.example/home", shadowOf(webView).getLastLoadedUrl());
    }
}
