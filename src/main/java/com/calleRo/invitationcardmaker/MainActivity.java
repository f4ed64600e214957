/*
 * Binds three buttons on the home layout and gives each a click listener that plays one shared
 * push animation on the tapped button and starts that button's screen. findId fills the animation
 * and button fields that the listeners read.
 */
package com.calleRo.invitationcardmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

/**
 * The home screen: opens the card flow, the saved cards or the privacy policy. It stays below the
 * flow screens, so FinalActivity's Home comes back here.
 */
public class MainActivity extends AppCompatActivity {
    Animation animation;
    Button btnCreateCard, btnMyCreation, btnPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This has to run before the setOnClickListener calls below, because the button fields
        // stay null until findId looks them up.
        findId();

        btnCreateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                startActivity(new Intent(MainActivity.this, CardStyleActivity.class));
            }
        });

        btnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    private void findId() {
        // One Animation object serves all three buttons, and each tap restarts it on whichever
        // view was tapped.
        animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        btnCreateCard = findViewById(R.id.btnCreateCard);
        btnMyCreation = findViewById(R.id.btnMyCreation);
        btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);
    }
}
