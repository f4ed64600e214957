/*
 * Robolectric tests of the saved-cards grid and the final screen. Cards are written as PNG files
 * into the folder the app saves to. The final screen is set up apart from the grid, so it learns
 * which card was chosen only from the static fields of WorkHelper, which each test first resets.
 */
package com.calleRo.invitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.calleRo.invitationcardmaker.Work.TouchImageView;
import com.calleRo.invitationcardmaker.Work.WorkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My creations and the final screen, reached after a save or from My creations.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    File cards = new File(Environment.getExternalStorageDirectory(), "Party Invitation Cards");

    @Before
    public void resetSharedState() {
        // WorkHelper fields are static and outlive any one screen, so each test starts with no
        // final bitmap and an empty path; the zoom test sets bitFinal, and that bitmap must not
        // reach another test's final screen.
        WorkHelper.bitFinal = null;
        WorkHelper.bit_path = "";
    }

    /**
     * Writes a 30 by 40 PNG filled with one opaque colour and returns its file; PNG is lossless
     * and the alpha is full, so a pixel read back later equals the colour passed in exactly.
     */
    File saveCard(String name, int colour) throws Exception {
        cards.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(cards, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void savedCardsAreListedAndATapSharesThatCardFromTheFinalScreen() throws Exception {
        saveCard("Card1.png", 0xFFFF0000);
        File second = saveCard("Card2.png", 0xFF0000FF);
        // A file that is not an image, so the count of two shows the grid leaves it out.
        new File(cards, "notes.txt").createNewFile();
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        AdapterView<?> grid = creations.findViewById(R.id.gridMyWork);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is Card2 here, so the path check holds only while the grid lists the two
        // files in this order.
        CardFlowTest.tap(grid, 1);
        assertEquals(second.getAbsolutePath(), WorkHelper.bit_path);
        CardFlowTest.next(creations, FinalActivity.class);

        // Built without the intent the tap started, so the card must come from the shared
        // WorkHelper state; a blue pixel shows it is Card2, not the red Card1.
        FinalActivity finalScreen = Robolectric.setupActivity(FinalActivity.class);
        TouchImageView card = finalScreen.findViewById(R.id.imgFinalCards);
        assertEquals(0xFF0000FF, ((BitmapDrawable) card.getDrawable()).getBitmap().getPixel(0, 0));
        finalScreen.findViewById(R.id.layShareCard).performClick();
        Intent share = shadowOf(finalScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(second, new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void noSavedCardsShowAnEmptyGrid() {
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(0, ((AdapterView<?>) creations.findViewById(R.id.gridMyWork)).getAdapter().getCount());
    }

    @Test
    public void finalCardZoomsWithTwoFingersAndMovesWithOne() {
        WorkHelper.bitFinal = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        TouchImageView card = Robolectric.setupActivity(FinalActivity.class).findViewById(R.id.imgFinalCards);
        // Each array takes the nine values of the 3 by 3 image matrix, read by the Matrix index
        // constants.
        float[] before = new float[9], after = new float[9];
        card.getImageMatrix().getValues(before);
        CardFlowTest.pinch(card::onTouchEvent, 200, 300);
        card.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);

        // One finger down at (10,10) and moved to (40,30) is a drag of 30 right and 20 down, so
        // the translation must grow by exactly that after the pinch.
        card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        card.getImageMatrix().getValues(before);
        assertEquals(after[Matrix.MTRANS_X] + 30, before[Matrix.MTRANS_X], 0.01f);
        assertEquals(after[Matrix.MTRANS_Y] + 20, before[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void folderActionOpensMyCreationsAfresh() {
        // A grid is already open when the final screen's folder action starts a new one; both the
        // old grid and the final screen must finish.
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        FinalActivity finalScreen = Robolectric.setupActivity(FinalActivity.class);
        finalScreen.findViewById(R.id.layFinalImagePath).performClick();
        CardFlowTest.next(finalScreen, MyCreationActivity.class);
        assertTrue(creations.isFinishing());
        assertTrue(finalScreen.isFinishing());
    }

    @Test
    public void homeFinishesEveryFlowScreenDownToTheHomeScreen() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Each screen is set up on its own, none started by another, yet the single home click
        // must finish all of them while the home screen stays.
        android.app.Activity[] flow = {Robolectric.setupActivity(CardStyleActivity.class),
                Robolectric.setupActivity(SelectEventActivity.class), Robolectric.setupActivity(DetailsActivity.class),
                Robolectric.setupActivity(MyCreationActivity.class)};
        FinalActivity finalScreen = Robolectric.setupActivity(FinalActivity.class);
        finalScreen.findViewById(R.id.layHome).performClick();
        for (android.app.Activity screen : flow) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertTrue(finalScreen.isFinishing());
        assertFalse(home.isFinishing());
    }
}
