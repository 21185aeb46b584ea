/*
 * Posts inquiries through the app's own PostBulkInquiryAsyncTask using one Realm cart line, then
 * opens the admin inquiry list from menu item 7 and checks it against the stub server's state. The
 * tests cover paging of 25 rows with the next page loaded on scroll, today versus previous modes,
 * the dial intent, single and bulk deletes, a declined delete, and a failed fetch. Here settle()
 * runs two passes of waiting for progress dialogs and idling the looper 1.1 seconds, so the list's
 * one-second loading row clears. row() scrolls to a position and settles, which is what lets the
 * next page load.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import io.realm.Realm;
import norlania.wgcslices.AsyncTask.PostBulkInquiryAsyncTask;
import norlania.wgcslices.Bean.CartBean;

/**
 * The admin's inquiry list (MainActivity's menu item 7) against inquiries posted through the app's own task.
 */
@Config(application = Builds.Admin.class)
public class AdminInquiryTest extends ShopTest {

    @Test
    public void todaysInquiriesWithProductLinesPageOn() throws Exception {
        Activity app = startApp();
        // 26 inquiries: a full first page of 25 plus one that needs a second page.
        post(app, 26);
        RecyclerView list = inquiries(app);
        assertEquals(25, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Buyer 0", text(first, R.id.txt_name));
        assertEquals("9876500000", text(first, R.id.txt_phone));
        // The date line begins with today's ISO date, with the time after it.
        assertTrue(text(first, R.id.txt_Date).startsWith("Date : " + LocalDate.now()));
        View line = row(first.findViewById(R.id.RE_Product_List), 0);
        assertEquals("Spinach", text(line, R.id.Txt_Iproductname));
        // ₹70 is the cart line's total: 2 × 35.
        assertEquals("\u20B970", text(line, R.id.Txt_Iprice));
        assertEquals("Approx Quantity : 2", text(line, R.id.Txt_Quantity));

        // Scrolling to the last row of the first page loads the next page, which brings the count
        // to 26.
        row(list, 24);
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Buyer 25", text(row(list, 25), R.id.txt_name));
    }

    @Test
    public void previousInquiriesListedPagedAndKeptAfterTheDialer() throws Exception {
        Activity app = startApp();
        post(app, 27);
        JSONObject state = state();
        // Starting at 1 leaves only Buyer 0 dated today, so today's list shows one row and the
        // other 26 are previous.
        for (int i = 1; i < 27; i++) {
            state.getJSONArray("inquiries").getJSONObject(i).put("inquiry_on", "2024-05-01 10:20:00");
        }
        putState(state);
        RecyclerView list = inquiries(app);
        assertEquals(1, list.getAdapter().getItemCount());
        // Switches to previous inquiries; the button's label then offers the way back to today's.
        app.findViewById(R.id.Btn_PreInquiry).performClick();
        settle();
        assertEquals("Today Inquiry", text(app.getWindow().getDecorView(), R.id.Btn_PreInquiry));
        assertEquals(25, list.getAdapter().getItemCount());
        View old = row(list, 0);
        assertEquals("Buyer 1", text(old, R.id.txt_name));
        assertEquals("Date : 2024-05-01 10:20:00", text(old, R.id.txt_Date));
        assertEquals("Spinach", text(row(old.findViewById(R.id.RE_Product_List), 0), R.id.Txt_Iproductname));
        row(list, 24);
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Buyer 26", text(row(list, 25), R.id.txt_name));

        old = row(list, 0);
        // Tapping the phone starts a dial intent carrying Buyer 1's number as a tel: URI.
        old.findViewById(R.id.txt_phone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());
        // back from the dialer: MainActivity pauses and resumes, and the list reloads in the same mode
        pauseAndResume(app);
        settle();
        // The reload stays in previous mode and shows its first page of 25 again.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Buyer 1", text(row(list, 0), R.id.txt_name));
    }

    @Test
    public void oneInquiryDeletedThenAll() throws Exception {
        Activity app = startApp();
        post(app, 3);
        RecyclerView list = inquiries(app);
        // Deletes Buyer 1, the middle of the three rows, so Buyer 2 moves up to row 1.
        delete(row(list, 1));
        settle();
        assertEquals("Inquiry Delete Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Buyer 2", text(row(list, 1), R.id.txt_name));
        JSONArray left = state().getJSONArray("inquiries");
        assertEquals(2, left.length());
        // The remaining server entry at index 1 has id "3", so only the middle inquiry was
        // removed.
        assertEquals("3", left.getJSONObject(1).getString("id"));

        // The screen-level delete opens a confirm dialog whose Btn_Delete removes every inquiry.
        app.findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Btn_Delete).performClick();
        settle();
        assertEquals("Your All Inquiry Delete Succesfully..", snackbar(app));
        assertEquals(View.VISIBLE, app.findViewById(R.id.Img_NoData).getVisibility());
        assertEquals(0, state().getJSONArray("inquiries").length());
    }

    @Test
    public void twoInquiriesDeletedBeforeEitherAnswers() throws Exception {
        Activity app = startApp();
        post(app, 3);
        RecyclerView list = inquiries(app);
        View first = row(list, 0);
        View second = row(list, 1);
        // Both deletes are confirmed before any settle, so both tasks are in flight at once.
        delete(first);
        delete(second);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Buyer 2", text(row(list, 0), R.id.txt_name));
        assertEquals(1, state().getJSONArray("inquiries").length());
    }

    @Test
    public void inquiryKeptWhenDeleteIsDeclined() throws Exception {
        Activity app = startApp();
        post(app, 1);
        RecyclerView list = inquiries(app);
        row(list, 0).findViewById(R.id.txt_Delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button declines the delete, so no request is made and the row stays.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, state().getJSONArray("inquiries").length());
    }

    @Test
    public void failedFetchIsToldApartFromNoInquiries() throws Exception {
        Activity app = startApp();
        // With the inquiries entry broken, the failed fetch shows a "Try Again" toast instead of
        // an empty list.
        breakState("inquiries");
        inquiries(app);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Posts inquiries "Buyer 0".. with phones 98765000nn through the app's own task, each with one cart line:
     * 2 x Spinach at 35.
     */
    private static void post(Activity app, int count) throws Exception {
        // One cart line with primary key 1 is written to Realm before posting; each task is
        // expected to send it as the inquiry's product line.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CartBean line = realm.createObject(CartBean.class, 1);
        line.setProduct_id("1");
        line.setCategory_id("1");
        line.setSubCategory_id("1");
        line.setPrice("35");
        line.setQty("2");
        line.setTotal("70");
        realm.commitTransaction();
        for (int i = 0; i < count; i++) {
            new PostBulkInquiryAsyncTask(output -> { }, app, "Buyer " + i, "buyer@example.com",
                    String.format("98765000%02d", i), "Need some").execute();
        }
        settle();
        // Every posted inquiry must have reached the server before the test goes on.
        assertEquals(count, state().getJSONArray("inquiries").length());
    }

    /** Taps the row's delete and confirms it; the removal comes when its task answers. */
    private static void delete(View row) {
        row.findViewById(R.id.txt_Delete).performClick();
        // Confirms through the alert's positive button; the row leaves only after the delete task
        // answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens Inquiries from MainActivity's menu and waits for the first page. */
    private static RecyclerView inquiries(Activity app) throws Exception {
        // Settles first, so no task from the current screen overlaps the switch to Inquiries.
        settle();
        menu(app, 7);
        settle();
        return app.findViewById(R.id.RE_NameInquiry);
    }

    /**
     * Waits until no progress dialog shows (every task's calls done), then lets a second pass (the list's
     * loading row stays one second) and views lay out.
     */
    private static void settle() throws Exception {
        for (int pass = 0; pass < 2; pass++) {
            waitFor(() -> ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            // 1.1 seconds outlasts the loading row's one-second display, and the second pass
            // catches any page load that this display set off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    /** The row at the position, scrolled to as a user does. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling the way a user would lets the list bind the row and, at the end of a page, ask
        // for the next one; settle() then waits for that load.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
