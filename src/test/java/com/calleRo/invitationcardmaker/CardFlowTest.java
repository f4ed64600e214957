/*
 * Drives the card flow under Robolectric, screen by screen: design and event grids, title and
 * message browsing, details entry, preview styling, saving, and the save-and-share screen. Each
 * test checks what a step leaves behind: the preferences, static fields, started intents and
 * files. Small helpers do the common work. They pop the next started screen, tap grid cells, read
 * and type text, and seed the "Key" preferences that earlier screens write. They also grant
 * storage permissions and tell card backgrounds apart by their top-left pixel.
 */
package com.calleRo.invitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calleRo.invitationcardmaker.Work.WorkHelper;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;

/**
 * The card-making flow, screen by screen as the app joins them, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The file the preview's Save writes and Share sends; a folder made at this path makes the
     * preview's write fail.
     */
    File cache = new File(Environment.getExternalStorageDirectory(), ".temp~cache/Card.png");
    /**
     * The folder where SaveAndShareActivity's Save numbers cards as Card1.png, Card2.png and so
     * on.
     */
    File cards = new File(Environment.getExternalStorageDirectory(), "Party Invitation Cards");

    @Before
    public void resetSharedState() {
        // The app keeps state in static fields, which outlive each test.
        RimanHelper.current_event_pos = 0;
        RimanHelper.msg_details = null;
        // Cleared so title and message history left by another test cannot make Previous return an
        // old entry.
        SelectContentActivity.mTitle.clear();
        SelectContentActivity.mContent.clear();
    }

    SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Takes the next intent the activity started from the shadow's queue, so each call consumes
     * one. It throws a NullPointerException when nothing was started and fails the assertion when
     * another screen was.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void tap(AdapterView<?> grid, int position) {
        // Runs pending main-thread work first so the grid has laid out children to pass as the
        // clicked view.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Writes every value the earlier screens store under "Key", with card number 7, so the preview
     * can be built without running them. The mr value is the argument so a test can leave it empty
     * or fill it.
     */
    void enterDetails(String mr) {
        prefs("Key").edit().putString("title", "Party Time").putString("content", "Join us").putString("name", "Anna")
                .putString("recipient", "Ben").putString("venue", "Town Hall").putString("date", "5/3/2027")
                .putString("time", "9:30PM").putString("mr", mr).putString("miss", "Clara").putInt("image", 7).commit();
    }

    /**
     * Top-left pixel of a view's bitmap background; comparing it with cardColour tells which card
     * drawable is shown, as long as the cards differ at that pixel.
     */
    static int pixel(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    int cardColour(int drawable) {
        return ((BitmapDrawable) context.getDrawable(drawable)).getBitmap().getPixel(0, 0);
    }

    /**
     * Grants both storage permissions at application level; the saving and gallery tests call it,
     * and the permission test leaves it out to see the request.
     */
    void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void cardDesignTapStoresItsNumberAndOpensTheEvents() {
        CardStyleActivity activity = Robolectric.setupActivity(CardStyleActivity.class);
        AdapterView<?> grid = activity.findViewById(R.id.gridCardList);
        assertEquals(36, grid.getAdapter().getCount());
        // Position 4 is the fifth cell, so the stored card number is 5: numbers are 1-based,
        // matching card_1 to card_36.
        tap(grid, 4);
        assertEquals(5, prefs("Key").getInt("image", 0));
        assertEquals(5, RimanHelper.current_frame_pos);
        // The banner's no-fill hides its container; the interstitial's no-fill lets the tap go on.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        next(activity, SelectEventActivity.class);
    }

    @Test
    public void eventTapStoresItsNumberAndOpensTheContent() {
        SelectEventActivity activity = Robolectric.setupActivity(SelectEventActivity.class);
        AdapterView<?> grid = activity.findViewById(R.id.gridEvent);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 1 stores 2, the Birthday event in the 1-based event numbering.
        tap(grid, 1);
        assertEquals(2, prefs("Key1").getInt("text", 0));
        assertEquals(2, RimanHelper.current_event_pos);
        next(activity, SelectContentActivity.class);
    }

    @Test
    public void titleAndMessageBrowseKeepEditsAndGoOnToDetails() {
        // Event 2 makes SelectContentActivity read the Birthday title and message arrays when it
        // is set up.
        prefs("Key1").edit().putInt("text", 2).commit();
        String[] titles = context.getResources().getStringArray(R.array.TitleBirthday);
        String[] contents = context.getResources().getStringArray(R.array.ContentBirthday);
        SelectContentActivity activity = Robolectric.setupActivity(SelectContentActivity.class);
        // Next from the first entry shows titles[1].
        activity.findViewById(R.id.btnTitleNext).performClick();
        assertEquals(titles[1], text(activity, R.id.etEventTitle));
        type(activity, R.id.etEventContent, "My own words");
        // Next pushes the typed message onto the history before showing contents[1], so the
        // Previous click below brings back the edited text rather than contents[0].
        activity.findViewById(R.id.btnContainNext).performClick();
        assertEquals(contents[1], text(activity, R.id.etEventContent));
        activity.findViewById(R.id.btnContainprev).performClick();
        assertEquals("My own words", text(activity, R.id.etEventContent));

        // Next stores the two fields as they stand, here titles[1] and the typed message, under
        // "title" and "content" in "Key".
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(titles[1], prefs("Key").getString("title", ""));
        assertEquals("My own words", prefs("Key").getString("content", ""));
        next(activity, DetailsActivity.class);
    }

    @Test
    public void eachEventNumberShowsItsOwnTitlesAndMessages() {
        // Row event - 1 holds the title and message arrays for that event, since event numbers
        // start at 1.
        int[][] arrays = {{R.array.TitleGeneral, R.array.ContentGeneral}, {R.array.TitleBirthday, R.array.ContentBirthday},
                {R.array.TitleMarriage, R.array.ContentMarriage}, {R.array.TitleAnniversary, R.array.ContentAnniversary},
                {R.array.TitleEngagement, R.array.ContentEngagement}, {R.array.TitleParty, R.array.ContentParty}};
        // A fresh activity is set up after each commit because the arrays are chosen from "Key1"
        // during setup.
        for (int event = 1; event <= 6; event++) {
            prefs("Key1").edit().putInt("text", event).commit();
            SelectContentActivity activity = Robolectric.setupActivity(SelectContentActivity.class);
            assertEquals(context.getResources().getStringArray(arrays[event - 1][0])[0], text(activity, R.id.etEventTitle));
            assertEquals(context.getResources().getStringArray(arrays[event - 1][1])[0], text(activity, R.id.etEventContent));
        }
    }

    @Test
    public void nextWrapsToTheFirstEntryAndPreviousWithoutHistoryKeepsTheText() {
        prefs("Key1").edit().putInt("text", 6).commit();
        String[] titles = context.getResources().getStringArray(R.array.TitleParty);
        SelectContentActivity activity = Robolectric.setupActivity(SelectContentActivity.class);
        // With no history yet, Previous leaves the first title in place.
        activity.findViewById(R.id.btnTitlePrev).performClick();
        assertEquals(titles[0], text(activity, R.id.etEventTitle));
        // With n titles, n presses of Next wrap once and land on titles[0] again, after passing
        // titles[1] to titles[n-1].
        for (int i = 0; i < titles.length; i++) {
            activity.findViewById(R.id.btnTitleNext).performClick();
        }
        assertEquals(titles[0], text(activity, R.id.etEventTitle));
        // The history keeps every title passed, newest first back.
        activity.findViewById(R.id.btnTitlePrev).performClick();
        assertEquals(titles[titles.length - 1], text(activity, R.id.etEventTitle));
    }

    @Test
    public void aMessagePickedFromTheListComesBackIntoTheMessageField() {
        prefs("Key1").edit().putInt("text", 3).commit();
        SelectContentActivity content = Robolectric.setupActivity(SelectContentActivity.class);
        // Tapping the message label opens the list and finishes this screen, so a new
        // SelectContentActivity has to be set up later to see the pick.
        content.findViewById(R.id.tvContainMsg).performClick();
        next(content, MessageContentActivity.class);
        assertTrue(content.isFinishing());

        MessageContentActivity list = Robolectric.setupActivity(MessageContentActivity.class);
        AdapterView<?> messages = list.findViewById(R.id.listEventContain);
        String[] contents = context.getResources().getStringArray(R.array.ContentMarriage);
        assertEquals(contents.length, messages.getAdapter().getCount());
        // Row 2 carries contents[2]; the list then finishes and starts SelectContentActivity,
        // which shows that message instead of the first one.
        tap(messages, 2);
        next(list, SelectContentActivity.class);
        assertTrue(list.isFinishing());
        assertEquals(contents[2], text(Robolectric.setupActivity(SelectContentActivity.class), R.id.etEventContent));
    }

    @Test
    public void detailsTakeTextPickersClearBackAndNext() {
        // A nonzero event makes DetailsActivity start with empty fields rather than restoring
        // saved details, as it does for 0.
        RimanHelper.current_event_pos = 1;
        DetailsActivity activity = Robolectric.setupActivity(DetailsActivity.class);
        type(activity, R.id.etFromName, "Anna");
        type(activity, R.id.etToName, "Ben");
        activity.findViewById(R.id.etEventDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 2 is March and the field reads day/month/year:
        // 5/3/2027.
        date.updateDate(2027, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted dialog-button handling run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2027", text(activity, R.id.etEventDate));
        activity.findViewById(R.id.etEventTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 on the picker becomes 9:30PM on the twelve-hour clock.
        time.updateTime(21, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9:30PM", text(activity, R.id.etEventTime));

        // Next saves the fields to "Key" and opens the preview without finishing, so Clear and
        // Back can still be clicked on the same activity.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Ben", prefs("Key").getString("recipient", ""));
        assertEquals("5/3/2027", prefs("Key").getString("date", ""));
        next(activity, CardDisplayPreviewActivity.class);

        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", text(activity, R.id.etFromName));
        assertEquals("", text(activity, R.id.etEventTime));
        // Back finishes the screen and also clears RimanHelper.msg_details, so a picked message
        // does not carry into the next card.
        RimanHelper.msg_details = "picked";
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        assertNull(RimanHelper.msg_details);
    }

    @Test
    public void timeIsWrittenOnATwelveHourClock() {
        DetailsActivity activity = Robolectric.setupActivity(DetailsActivity.class);
        DetailsActivity.timePickerDialog picker = activity.new timePickerDialog();
        // Hour 0 reads 12AM and hour 12 reads 12PM; minutes keep two digits but hours do not, as
        // in 9:15AM.
        String[] expected = {"12:05AM", "9:15AM", "12:00PM", "1:45PM"};
        int[][] times = {{0, 5}, {9, 15}, {12, 0}, {13, 45}};
        for (int i = 0; i < times.length; i++) {
            // The picker argument is null; the listener works from the hour and minute alone.
            picker.onTimeSet(null, times[i][0], times[i][1]);
            assertEquals(expected[i], text(activity, R.id.etEventTime));
        }
    }

    @Test
    public void previewShowsTheTextsOnTheChosenCardAndStylesThem() {
        // The mr value "Tom" fills tvMr, and card number 7 from enterDetails selects the card_7
        // background checked below.
        enterDetails("Tom");
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        assertEquals("Party Time", text(activity, R.id.tvEventTitle));
        assertEquals("Ben", text(activity, R.id.tvToPersonName));
        assertEquals("Tom", text(activity, R.id.tvMr));
        assertEquals(cardColour(R.drawable.card_7), pixel(activity.findViewById(R.id.layMainRelative)));

        TextView content = activity.findViewById(R.id.tvEventContent);
        float size = content.getTextSize();
        // Each plus raises the message size by 0.5 in getTextSize's pixel units, and each minus
        // takes the same amount back.
        activity.findViewById(R.id.btnFontPlus).performClick();
        assertEquals(size + 0.5f, content.getTextSize(), 0.01f);
        activity.findViewById(R.id.btnFontMinus).performClick();
        assertEquals(size, content.getTextSize(), 0.01f);

        activity.findViewById(R.id.btnFontStyle).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        TextView font3 = fonts.findViewById(R.id.tvFont3);
        // Picking a font applies that row's typeface to the message and dismisses the dialog.
        font3.performClick();
        assertEquals(font3.getTypeface(), content.getTypeface());
        assertFalse(fonts.isShowing());

        activity.findViewById(R.id.btnFontColor).performClick();
        // Runs pending main-thread work so the colour dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(colours.getWindow().getDecorView(), ColorPickerView.class);
        // A touch 5 pixels inside the wheel's right edge, halfway down, lands near the rim, away
        // from the white centre. The positive button then applies the selected colour to both
        // title and message.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() - 5, wheel.getHeight() / 2f, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int red = ((TextView) activity.findViewById(R.id.tvEventTitle)).getCurrentTextColor();
        assertEquals(wheel.getSelectedColor(), red);
        assertEquals(red, content.getCurrentTextColor());
        assertNotEquals(0xFFFFFFFF, red);
    }

    /**
     * Depth-first search that returns the first view of the given class, or null when none is
     * found; it locates the colour wheel by class.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void previewTextsAreDraggedAndPinched() {
        enterDetails("");
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        View group = activity.findViewById(R.id.layContain);
        float x = group.getX(), y = group.getY();
        // onTouch is fed directly. Dragging from (100,100) to (130,150) should move the group by
        // the same 30 and 50.
        activity.onTouch(group, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.onTouch(group, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 30, group.getX(), 0.01f);
        assertEquals(y + 50, group.getY(), 0.01f);

        TextView content = activity.findViewById(R.id.tvEventContent);
        float size = content.getTextSize();
        // Widening a pinch from 200 to 300 pixels enlarges the message, and the title keeps the
        // same size as the message.
        pinch(activity::onTouchEvent, 200, 300);
        assertTrue(content.getTextSize() > size);
        assertEquals(content.getTextSize(), ((TextView) activity.findViewById(R.id.tvEventTitle)).getTextSize(), 0.01f);
    }

    /**
     * Builds a two-finger gesture: finger 0 stays at (50,100) and finger 1 sits span pixels to its
     * right. Event 0 is ACTION_DOWN with one pointer and event 1 adds pointer index 1. Three moves
     * then widen the span in thirds, so 200 to 300 gives 233.3, 266.7 and 300. Events are 20 ms
     * apart.
     */
    static void pinch(Consumer<MotionEvent> target, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        float[][] spans = {{from, from}, {from, to}};
        // The pointer index is packed into the action bits, so this ACTION_POINTER_DOWN refers to
        // the second pointer.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++) {
            float span = i < 2 ? from : from + (to - from) * (i - 1) / 3;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 50;
            coords[0].y = 100;
            coords[1].x = 50 + span;
            coords[1].y = 100;
            // The first event reports a pointer count of 1, so only coords[0] is read even though
            // both arrays hold two entries.
            target.accept(MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? 1 : 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void emptyFieldsHideTheirLabels() {
        // Only the sender and mr are set, so every label whose field is empty turns INVISIBLE,
        // which keeps its layout space. The from label and tvMr stay VISIBLE.
        prefs("Key").edit().putString("name", "Anna").putString("mr", "Tom").commit();
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        int[] hidden = {R.id.tvDear, R.id.tvComma, R.id.tvDateTitle, R.id.tvTimeName, R.id.tvVenueTitle, R.id.tvMiss, R.id.tvAnd};
        for (int id : hidden) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvFromTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMr).getVisibility());
    }

    @Test
    public void cardNumberChoosesTheBackgroundAndAnUnknownOneFallsBackToTheFirst() {
        // 0 is not a card number, so the background falls back to card_1.
        int[][] cases = {{1, R.drawable.card_1}, {36, R.drawable.card_36}, {0, R.drawable.card_1}};
        for (int[] c : cases) {
            prefs("Key").edit().putInt("image", c[0]).commit();
            CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
            assertEquals(cardColour(c[1]), pixel(activity.findViewById(R.id.layMainRelative)));
        }
    }

    @Test
    public void aGalleryPictureBecomesTheBackground() throws Exception {
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        activity.findViewById(R.id.btncChooseCardFromGallary).performClick();
        // Without the permission, the click asks for read storage first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains whatever the first click started, so the next call returns only the gallery pick
        // intent.
        shadowOf(activity).getNextStartedActivity();

        grantStorage();
        activity.findViewById(R.id.btncChooseCardFromGallary).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        View card = activity.findViewById(R.id.layMainRelative);
        Drawable before = card.getBackground();
        // A full-size camera photo is sampled down, yet still covers the card.
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver serves the PNG bytes whenever this uri is opened.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertNotSame(before, card.getBackground());
        Bitmap shown = ((BitmapDrawable) card.getBackground()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        // A width below 4000 shows the photo was sampled down, and a size at least the card's
        // shows it still covers the card.
        assertTrue(shown.getWidth() < 4000 && shown.getWidth() >= card.getWidth() && shown.getHeight() >= card.getHeight());
    }

    @Test
    public void aSaveWithoutPermissionAsksAndWritesNothing() {
        enterDetails("");
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        activity.findViewById(R.id.btnSaveCard).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // No cache image and no "Key_Edit" copy means nothing was written before permission was
        // given.
        assertFalse(cache.exists());
        assertEquals("", prefs("Key_Edit").getString("recipient_1", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveWritesTheCardAndTheDetailsThenOpensSaveAndShare() {
        enterDetails("");
        grantStorage();
        CardDisplayPreviewActivity activity = Robolectric.setupActivity(CardDisplayPreviewActivity.class);
        View card = activity.findViewById(R.id.layMainRelative);
        // A folder where the card image goes makes the write fail: the preview says so and stays.
        cache.mkdirs();
        activity.findViewById(R.id.btnSaveCard).performClick();
        // The failed write shows this toast and starts no screen.
        assertEquals("Something went wrong....", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Removing the folder lets the second Save write the image file.
        cache.delete();
        activity.findViewById(R.id.btnSaveCard).performClick();
        Bitmap saved = BitmapFactory.decodeFile(cache.getPath());
        // The saved image has the card view's exact size in pixels.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());
        // A pixel just inside the bottom-left corner should still be the card_7 background, not
        // text.
        assertEquals(cardColour(R.drawable.card_7), saved.getPixel(1, saved.getHeight() - 2));
        // Saving copies the details into "Key_Edit" under keys with a _1 suffix.
        assertEquals("Ben", prefs("Key_Edit").getString("recipient_1", ""));
        next(activity, SaveAndShareActivity.class);
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs a full preview Save so the cache image and "Key_Edit" exist, then sets up the screen
     * that reads them.
     */
    SaveAndShareActivity savedCard() {
        enterDetails("");
        grantStorage();
        Robolectric.setupActivity(CardDisplayPreviewActivity.class).findViewById(R.id.btnSaveCard).performClick();
        return Robolectric.setupActivity(SaveAndShareActivity.class);
    }

    @Test
    public void saveAndShareSharesSavesAndEditsAgain() {
        SaveAndShareActivity activity = savedCard();
        activity.findViewById(R.id.btnCardShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a send intent in a chooser; the inner intent streams the cached card as a
        // file uri.
        assertEquals(Uri.fromFile(cache), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btnCardSave).performClick();
        // With the folder empty, the first save takes number 1.
        File saved = new File(cards, "Card1.png");
        assertTrue(saved.exists());
        // WorkHelper.bit_path points at the new file so FinalActivity can show it.
        assertEquals(saved.getAbsolutePath(), WorkHelper.bit_path);
        next(activity, FinalActivity.class);

        SaveAndShareActivity again = Robolectric.setupActivity(SaveAndShareActivity.class);
        again.findViewById(R.id.btnCardEdit).performClick();
        // Edit resets the event to 0, which makes DetailsActivity restore the saved details shown
        // below.
        assertEquals(0, RimanHelper.current_event_pos);
        next(again, DetailsActivity.class);
        DetailsActivity details = Robolectric.setupActivity(DetailsActivity.class);
        assertEquals("Anna", text(details, R.id.etFromName));
        assertEquals("Ben", text(details, R.id.etToName));
        assertEquals("Town Hall", text(details, R.id.etVenue));
        assertEquals("Clara", text(details, R.id.etMiss));
    }

    @Test
    public void saveTakesTheNextFreeCardNumber() throws Exception {
        SaveAndShareActivity activity = savedCard();
        // Card1 and Card2 already exist as empty files, so the save takes Card3.
        cards.mkdirs();
        new File(cards, "Card1.png").createNewFile();
        new File(cards, "Card2.png").createNewFile();
        activity.findViewById(R.id.btnCardSave).performClick();
        // A nonzero length shows the PNG went into Card3.png rather than over an earlier number.
        assertTrue(new File(cards, "Card3.png").length() > 0);
        assertEquals(new File(cards, "Card3.png").getAbsolutePath(), WorkHelper.bit_path);
    }
}
