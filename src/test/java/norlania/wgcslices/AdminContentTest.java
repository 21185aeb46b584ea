/*
 * Drives the admin build's offers, gallery, About us, Terms and Contact us screens under
 * Robolectric and checks both the views and the stub server's state JSON read back through
 * state(). Each test opens a screen, lets its tasks finish with settle(), acts through taps and
 * dialogs, settles again, then asserts. pickImage() routes a generated PNG through the cropper's
 * activity results, and pickDate() sets a date picker to a day in the current year. Text the app
 * sends is stored form-encoded, so server-side asserts compare against values such as
 * "Fresh+mangoes" or "owner%40dairy.test".
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * The admin's content screens against the stub server: offers, gallery, About us, Terms and Contact us.
 */
@Config(application = Builds.Admin.class)
public class AdminContentTest extends ShopTest {

    /**
     * Adds a second banner with an image, both dates and text, then adds a third with text only to
     * show that a picked image is not carried into the next add dialog.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the picked image
    public void offerAddedWithPickedImageDatesAndText() throws Exception {
        Activity ads = offers();
        RecyclerView list = ads.findViewById(R.id.RE_Advertisment);
        // The seeded state holds one banner, so the new one is expected at row and index 1.
        assertEquals("Big sale this week", text(row(list, 0), R.id.Txt_OfferDetail));
        ads.findViewById(R.id.Img_AddPicture).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        pickImage(ads, add.findViewById(R.id.Img_ads));
        // Start is today plus one day and end is today plus seven, each held inside this year by
        // pickDate().
        String start = pickDate(add, R.id.Txt_Start_date, 1);
        String end = pickDate(add, R.id.Txt_End_date, 7);
        ((EditText) add.findViewById(R.id.Txt_AddDetail)).setText("Fresh mangoes");
        add.findViewById(R.id.Txt_Ok).performClick();
        settle();
        // Two rows: the seeded banner plus the one just added.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fresh mangoes", text(row(list, 1), R.id.Txt_OfferDetail));
        JSONObject banner = state().getJSONArray("banners").getJSONObject(1);
        // The dialog shows yyyy-MM-dd, but the server keeps a midnight time after it.
        assertEquals(start + " 00:00:00", banner.getString("start_date"));
        assertEquals(end + " 00:00:00", banner.getString("end_date"));
        // The stored path ends in .jpg even though the picked file was written as a .png.
        assertTrue(banner.getString("banner_image_path").matches("uploads/.+\\.jpg"));
        // Spaces arrive form-encoded as '+'.
        assertEquals("Fresh+mangoes", banner.getString("text"));

        // The next offer, added without a picture, does not take this one's.
        snackbarGone();
        ads.findViewById(R.id.Img_AddPicture).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.Txt_AddDetail)).setText("No picture");
        add.findViewById(R.id.Txt_Ok).performClick();
        settle();
        JSONObject plain = state().getJSONArray("banners").getJSONObject(2);
        assertEquals("No+picture", plain.getString("text"));
        // A different path shows the second banner did not reuse the first banner's upload.
        assertNotEquals(banner.getString("banner_image_path"), plain.getString("banner_image_path"));
    }

    @Test
    public void offerEdited() throws Exception {
        Activity ads = offers();
        RecyclerView list = ads.findViewById(R.id.RE_Advertisment);
        // A long press on a row opens a dialog with Edit and Delete buttons.
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Btn_Edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog is prefilled from the seeded banner's start date, shown without its time
        // part.
        assertEquals("2020-01-01", text(edit.getWindow().getDecorView(), R.id.Txt_Start_date));
        String end = pickDate(edit, R.id.Txt_End_date, 3);
        ((EditText) edit.findViewById(R.id.Txt_AddDetail)).setText("Bigger sale");
        edit.findViewById(R.id.Txt_Ok).performClick();
        settle();
        assertEquals("Bigger sale", text(row(list, 0), R.id.Txt_OfferDetail));
        JSONObject banner = state().getJSONArray("banners").getJSONObject(0);
        assertEquals("2020-01-01 00:00:00", banner.getString("start_date"));
        assertEquals(end + " 00:00:00", banner.getString("end_date"));
        assertEquals("Bigger+sale", banner.getString("text"));
        // No picture was picked, so the seeded image path survives the edit.
        assertEquals("uploads/seed_banner.png", banner.getString("banner_image_path"));
    }

    @Test
    public void offerDeleted() throws Exception {
        Activity ads = offers();
        RecyclerView list = ads.findViewById(R.id.RE_Advertisment);
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Btn_delete).performClick();
        // The row leaves only when the delete task answers, so the test polls the adapter before
        // settling and reading the snackbar.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        settle();
        assertEquals("Your Advertisment Delete Succesfully.", snackbar(ads));
        assertEquals(0, state().getJSONArray("banners").length());
    }

    @Test
    public void offerDateInALaterYearIsNotTaken() throws Exception {
        Activity ads = offers();
        ads.findViewById(R.id.Img_AddPicture).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.Txt_Start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 15 of next year; the Calendar month is zero-based.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The field keeps its placeholder text, so the later-year date was not accepted.
        assertEquals("Start_date", text(add.getWindow().getDecorView(), R.id.Txt_Start_date));
    }

    @Test
    public void galleryAddReplaceThenAddAgainAdds() throws Exception {
        // Adds a picture, replaces the seeded one, then adds again, so that an add after a replace
        // still appends instead of replacing row 0 a second time.
        Activity app = startApp();
        // Menu item 3 opens the gallery, which starts with the single seeded picture.
        open(app, 3);
        RecyclerView list = app.findViewById(R.id.RE_Gallery);
        assertEquals(1, list.getAdapter().getItemCount());
        pickImage(app, app.findViewById(R.id.Img_AddPicture));
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        JSONArray gallery = state().getJSONArray("gallery");
        assertTrue(gallery.getJSONObject(1).getString("image_path").matches("uploads/.+\\.jpg"));

        // Clears the add's snackbar so snackbar(app) reads the update message below.
        snackbarGone();
        row(list, 0).performLongClick();
        // The long-press dialog's Edit button starts the cropper the same way the add button does.
        pickImage(app, ShadowDialog.getLatestDialog().findViewById(R.id.Btn_Edit));
        settle();
        assertEquals("Your Gallery Update Succesfully.", snackbar(app));
        gallery = state().getJSONArray("gallery");
        assertEquals(2, gallery.length());
        String replaced = gallery.getJSONObject(0).getString("image_path");
        assertNotEquals("uploads/seed_gallery.png", replaced);

        pickImage(app, app.findViewById(R.id.Img_AddPicture));
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        gallery = state().getJSONArray("gallery");
        assertEquals(3, gallery.length());
        // Row 0 keeps the picture it was given by the replace, so the second add left it
        // untouched.
        assertEquals(replaced, gallery.getJSONObject(0).getString("image_path"));
    }

    @Test
    public void galleryPictureDeleted() throws Exception {
        Activity app = startApp();
        open(app, 3);
        // Deletes the only seeded picture, so the list empties and the no-data image shows.
        row(app.findViewById(R.id.RE_Gallery), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Btn_delete).performClick();
        settle();
        assertEquals(View.VISIBLE, app.findViewById(R.id.Img_NoData).getVisibility());
        assertEquals(0, state().getJSONArray("gallery").length());
    }

    @Test
    public void galleryPickCancelledAddsNothing() throws Exception {
        Activity app = startApp();
        open(app, 3);
        app.findViewById(R.id.Img_AddPicture).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        // setup() runs the cropper through its lifecycle, and it starts its own picker.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The picker answers "cancelled" with no data.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The cropper's result is forwarded to the gallery under the request intent that started
        // it.
        shadowOf(app).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        assertEquals(1, ((RecyclerView) app.findViewById(R.id.RE_Gallery)).getAdapter().getItemCount());
        assertEquals(1, state().getJSONArray("gallery").length());
    }

    @Test
    public void aboutUsWrittenWhereNoneThenEditedTwiceAndDeleted() throws Exception {
        Activity app = startApp();
        // Menu item 4 opens About us, which shows the seeded text.
        open(app, 4);
        assertEquals("Welcome to our store", text(app.getWindow().getDecorView(), R.id.txt_about_desc));
        app.findViewById(R.id.Img_Delete).performClick();
        settle();
        assertNull(content("About"));

        // Reopening reloads the screen from a state with no About entry, which shows LL_tab in
        // place of the text.
        open(app, 4);
        assertEquals(View.VISIBLE, app.findViewById(R.id.LL_tab).getVisibility());
        app.findViewById(R.id.LL_tab).performClick();
        EditText desc = app.findViewById(R.id.txt_about_desc);
        desc.setText("We sell greens");
        // After LL_tab, one tap on Img_Edit saves the new text, whereas edit() taps it twice.
        app.findViewById(R.id.Img_Edit).performClick();
        settle();
        assertEquals("We+sell+greens", content("About").getString("content"));
        edit(app, desc, "Fresh daily");
        edit(app, desc, "Fresh daily since 1990");
        assertEquals("Fresh+daily+since+1990", content("About").getString("content"));
        snackbarGone();
        app.findViewById(R.id.Img_Delete).performClick();
        settle();
        assertEquals("Your Content delete Succesfully.", snackbar(app));
        assertNull(content("About"));
    }

    @Test
    public void termsEditedTwiceDeletedThenWrittenAndEdited() throws Exception {
        Activity app = startApp();
        // Menu item 5 opens Terms, whose text lives in txt_desc rather than txt_about_desc.
        open(app, 5);
        EditText desc = app.findViewById(R.id.txt_desc);
        assertEquals("Prices may change without notice.", desc.getText().toString());
        edit(app, desc, "Prices may change.");
        edit(app, desc, "Prices include tax.");
        assertEquals("Prices+include+tax.", content("Term_Condition").getString("content"));
        app.findViewById(R.id.Img_Delete).performClick();
        settle();
        assertNull(content("Term_Condition"));

        // Same as in the About us test: with the entry deleted, LL_tab starts a new text and one
        // Img_Edit tap saves it.
        open(app, 5);
        app.findViewById(R.id.LL_tab).performClick();
        desc = app.findViewById(R.id.txt_desc);
        desc.setText("No returns");
        app.findViewById(R.id.Img_Edit).performClick();
        settle();
        assertEquals("No+returns", content("Term_Condition").getString("content"));
        edit(app, desc, "No returns after 7 days");
        assertEquals("No+returns+after+7+days", content("Term_Condition").getString("content"));
    }

    @Test
    public void aboutUsLeftBeforeItsSaveAnswers() throws Exception {
        Activity app = startApp();
        open(app, 4);
        // The first tap makes the text editable and the second starts the save; the menu is then
        // left before that save answers.
        app.findViewById(R.id.Img_Edit).performClick();
        ((EditText) app.findViewById(R.id.txt_about_desc)).setText("Open on Sundays");
        app.findViewById(R.id.Img_Edit).performClick();
        menu(app, 1);
        settle();
        // The save still reaches the server after leaving the screen.
        assertEquals("Open+on+Sundays", content("About").getString("content"));
        // Menu item 1 put the product list on screen.
        assertNotNull(app.findViewById(R.id.RV_ProductList));
    }

    @Test
    public void aboutUsNotSavedOffline() throws Exception {
        Activity app = startApp();
        // With no active network info, the app treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(app, 4);
        ((EditText) app.findViewById(R.id.txt_about_desc)).setText("Offline text");
        snackbarGone();
        app.findViewById(R.id.Img_Edit).performClick();
        settle();
        assertEquals(app.getString(R.string.NoInternet), snackbar(app));
        // The server still holds the seeded text.
        assertEquals("Welcome+to+our+store", content("About").getString("content"));
    }

    @Test
    public void contactThatFailsToLoadLeavesTheFieldsToAdd() throws Exception {
        Activity app = startApp();
        // breakState() makes the contact load fail, so the screen shows the "Try Again" toast and
        // empty fields.
        breakState("contact");
        open(app, 6);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(app.getWindow().getDecorView(), R.id.txt_Email));
        JSONObject state = state();
        // Drops the broken contact entry, so the following save runs against a state with no
        // contact at all.
        state.remove("contact");
        putState(state);
        // Tapping a contact field opens a dialog with one text box and a Done button.
        app.findViewById(R.id.txt_Email).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ED_Text)).setText("owner@dairy.test");
        dialog.findViewById(R.id.Btn_Done).performClick();
        settle();
        assertEquals("owner@dairy.test", text(app.getWindow().getDecorView(), R.id.txt_Email));
        // '@' is stored percent-encoded as %40.
        assertEquals("owner%40dairy.test", state().getJSONObject("contact").getString("email"));
    }

    @Test
    public void contactEachFieldEdited() throws Exception {
        Activity app = startApp();
        open(app, 6);
        View screen = app.getWindow().getDecorView();
        assertEquals("shop@example.com", text(screen, R.id.txt_Email));
        // The fields and the values are parallel arrays: each field gets the value at the same
        // index.
        int[] fields = {R.id.txt_location, R.id.txt_Email, R.id.txt_contact, R.id.txt_info};
        String[] values = {"5 Market Road", "sales@example.com", "9000000001", "Bank Y A/c 42"};
        for (int i = 0; i < fields.length; i++) {
            app.findViewById(fields[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.ED_Text)).setText(values[i]);
            dialog.findViewById(R.id.Btn_Done).performClick();
            settle();
            // Done closes the dialog once that field's save has answered.
            assertFalse(dialog.isShowing());
        }
        // Reopening Contact us reloads every field from the server, so the loop below checks
        // stored values rather than leftover input.
        open(app, 6);
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(app.getWindow().getDecorView(), fields[i]));
        }
        JSONObject contact = state().getJSONObject("contact");
        // Encoding example: the spaces in "5 Market Road" become '+', and in "Bank Y A/c 42" the
        // '/' becomes %2F.
        assertEquals("5+Market+Road", contact.getString("address"));
        assertEquals("sales%40example.com", contact.getString("email"));
        assertEquals("9000000001", contact.getString("contact_no"));
        assertEquals("Bank+Y+A%2Fc+42", contact.getString("bank_details"));
    }

    /** The offers screen, from home's TxtOffer, with its list loaded. */
    private Activity offers() throws Exception {
        Activity app = startApp();
        // Waits for home's data first, so TxtOffer is tapped on a loaded screen.
        homeLoaded();
        settle();
        app.findViewById(R.id.TxtOffer).performClick();
        // next(app) gives the activity that the tap started, which is the offers screen.
        Activity ads = next(app);
        settle();
        return ads;
    }

    /** Picks the main menu's item once the current screen's tasks are done; waits for the new screen's. */
    private static void open(Activity app, int item) throws Exception {
        // Settles first, so the current screen's tasks are not still running when the menu
        // switches screens.
        settle();
        menu(app, item);
        settle();
    }

    /** One edit of a content screen: the edit icon, new text, the edit icon again to save. */
    private static void edit(Activity app, EditText desc, String text) throws Exception {
        // Clears any earlier snackbar so the assert below reads this save's message.
        snackbarGone();
        // The first tap makes the text editable; the second tap after the new text saves it.
        app.findViewById(R.id.Img_Edit).performClick();
        desc.setText(text);
        app.findViewById(R.id.Img_Edit).performClick();
        settle();
        assertEquals("Your Content Update Succesfully.", snackbar(app));
    }

    /** Taps the view that starts the cropper, picks a new PNG in its picker and waits for the upload. */
    private static void pickImage(Activity host, View tap) throws Exception {
        // Storage permissions are granted before the tap; the next line expects the tap to have
        // started the cropper for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // Building the cropper with the host's intent makes it start its own image picker, which
        // is read back below.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The picked image is an 8x8 bitmap written as a lossless PNG to a temp file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with the temp file's URI, which the cropper turns into its own
        // result.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The cropper's result code and intent are delivered to the host under its original
        // request, as the platform would on return.
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }

    /** Picks today plus the given days (kept in this year) in the field's date picker; returns yyyy-MM-dd. */
    private static String pickDate(Dialog dialog, int field, int days) throws Exception {
        // Example: if today is 30 December and days is 7, the date rolls to 6 January of next
        // year, so it is reset to 31 December of this year, because later-year picks are refused.
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR);
        day.add(Calendar.DAY_OF_MONTH, days);
        if (day.get(Calendar.YEAR) != year) day.set(year, Calendar.DECEMBER, 31);
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // %tF yields yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the default locale is.
        String picked = String.format(Locale.US, "%tF", day);
        // The field must show exactly the chosen date, which is also the value the caller compares
        // with the server.
        assertEquals(picked, text(dialog.getWindow().getDecorView(), field));
        return picked;
    }

    /** Waits until no progress dialog shows (every task's calls done), then lets views lay out. */
    private static void settle() throws Exception {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // 200 ms of main-looper time lets posted work such as layout and snackbars run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Waits until the list has bound a holder at the position and returns its item view; unlike
     * the inquiry test's row(), it does not scroll, so only rows already laid out are reachable.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's content of the given type, or null. */
    private static JSONObject content(String type) throws Exception {
        // A linear scan that returns the first entry whose content_type matches; names are
        // compared exactly and case-sensitively.
        JSONArray contents = state().getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            if (contents.getJSONObject(i).getString("content_type").equals(type)) return contents.getJSONObject(i);
        }
        return null;
    }
}
