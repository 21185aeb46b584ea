/*
 * Drives customer inquiries from the cart and from one offer banner, and checks what the server
 * state records. The cart path fills the cart through a product's details (cartWith), opens the
 * form and validates the email. It then submits the form, checks the stored inquiry and its
 * product lines and the cleared cart, and checks the admin notification. The banner inquiry is
 * stored with no product lines and leaves the cart untouched, so a later cart inquiry still sends
 * it. Further cases cover a product with no discounted price and a form with an empty query.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.realm.Realm;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Dialog.Dialog_Success;

/**
 * Customer inquiries: from the cart and about one offer banner.
 */
@Config(application = Builds.Customer.class)
public class CustomerInquiryTest extends ShopTest {

    @Test
    public void cartInquiryPostsTheCartLinesAndEmptiesTheCart() throws Exception {
        Activity form = inquiryFromCart(startApp(), 3);
        ((TextView) form.findViewById(R.id.ED_Email)).setText("asha@");
        assertEquals("Enter Your Valid Email Address", ((TextInputLayout) form.findViewById(R.id.Text_Email)).getError().toString());
        fill(form, "Need them by Friday");
        // fill's valid address clears the error.
        assertNull(((TextInputLayout) form.findViewById(R.id.Text_Email)).getError());

        // submit waits until the success dialog is showing.
        Dialog success = submit(form);
        assertEquals("Your Inquiry has been submitted successfully. We will get back to you shortly.", message(success));
        // A successful cart inquiry empties the cart.
        assertEquals(0, cartSize());
        JSONArray inquiries = state().getJSONArray("inquiries");
        assertEquals(1, inquiries.length());
        JSONObject inquiry = inquiries.getJSONObject(0);
        assertEquals("Product", inquiry.getString("inquiry_type"));
        assertEquals("asha@example.com", inquiry.getString("email"));
        assertEquals("Need them by Friday", inquiry.getString("message"));
        JSONArray lines = inquiry.getJSONArray("product_info");
        assertEquals(1, lines.length());
        assertEquals("1", lines.getJSONObject(0).getString("product_id"));
        assertEquals("1", lines.getJSONObject(0).getString("sub_category_id"));
        // Quantity 3 at the discounted price of 35 gives a total of "105", matching what the cart
        // stored.
        assertEquals("3", lines.getJSONObject(0).getString("qty"));
        assertEquals("105", lines.getJSONObject(0).getString("total"));
        // The notification to admins arrives after the success dialog, so the test waits for it.
        waitFor(() -> notifications().length() == 1);
        assertEquals("Inquiry", notifications().getJSONObject(0).getString("notification_type"));

        success.findViewById(R.id.BtnOk).performClick();
        // OK asks for MainActivity and finishes the form.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void productWithoutDiscountedPriceGoesToTheCart() throws Exception {
        JSONObject state = state();
        // Spinach's discounted price is emptied before the app starts.
        state.getJSONArray("products").getJSONObject(0).put("discounted_price", "");
        putState(state);
        cartWith(startApp(), 2);
        assertEquals(1, cartSize());
        // Quantity 2 still gives a total of "0", so the total is worked from the discounted price
        // alone, even though product_price is set.
        assertEquals("0", Realm.getDefaultInstance().where(CartBean.class).findAll().get(0).getTotal());
    }

    @Test
    public void emptyQueryIsRefused() throws Exception {
        Activity form = inquiryFromCart(startApp(), 1);
        // Every field is filled except the query, which is left empty.
        fill(form, "");
        form.findViewById(R.id.Btn_inquiry).performClick();
        idleFor(300);
        assertEquals("Please enter your detail", snackbar(form));
        // The refused form posts no inquiry and leaves the single cart line in place.
        assertEquals(0, state().getJSONArray("inquiries").length());
        assertEquals(1, cartSize());
        assertBackIconGoesHome(form);
    }

    @Test
    public void bannerInquiryIsPostedForThatBannerAndLeavesTheCartToItsOwnInquiry() throws Exception {
        Activity home = startApp();
        // The cart is filled first so the later banner inquiry can be shown to leave it alone.
        Activity cart = cartWith(home, 2);
        home.findViewById(R.id.TxtOffer).performClick();
        Activity offers = next(home);
        RecyclerView list = offers.findViewById(R.id.RE_Advertisment);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Big sale this week", text(list.getChildAt(0), R.id.Txt_OfferDetail));
        // The offers screen's back icon is checked before the banner's own inquiry button is used.
        assertBackIconGoesHome(offers);
        list.getChildAt(0).findViewById(R.id.Btn_Inquiry).performClick();
        Activity form = next(offers);
        fill(form, "Is the sale on all greens?");
        Dialog success = submit(form);
        assertEquals("Your Banner Inquiry has been submitted successfully. We will get back to you shortly", message(success));
        JSONObject inquiry = state().getJSONArray("inquiries").getJSONObject(0);
        assertEquals("Banner", inquiry.getString("inquiry_type"));
        assertEquals("1", inquiry.getString("banner_id"));
        // A banner inquiry carries banner_id "1" and an empty product_info array.
        assertEquals(0, inquiry.getJSONArray("product_info").length());
        assertEquals(1, cartSize());
        success.findViewById(R.id.BtnOk).performClick();

        // The cart screen from before the banner inquiry is used again; its button id,
        // btn_inquiry, differs from the form's Btn_inquiry.
        cart.findViewById(R.id.btn_inquiry).performClick();
        Activity cartForm = next(cart);
        fill(cartForm, "Two bunches please");
        submit(cartForm);
        assertEquals(0, cartSize());
        // The second stored inquiry is the cart's, carrying the quantity of 2 set at the start.
        JSONObject second = state().getJSONArray("inquiries").getJSONObject(1);
        assertEquals("Product", second.getString("inquiry_type"));
        assertEquals("2", second.getJSONArray("product_info").getJSONObject(0).getString("qty"));
    }

    /** Puts qty of the first home product in the cart through its details; returns the cart screen. */
    private Activity cartWith(Activity home, int qty) throws Exception {
        RecyclerView grid = home.findViewById(R.id.RV_ProductList);
        // The home grid is waited on before the first card is read and tapped.
        homeLoaded();
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("Spinach", text(grid.getChildAt(0), R.id.Txt_name));
        grid.getChildAt(0).findViewById(R.id.LL_item).performClick();
        // 200 ms of looper time lets the card's click ask for the details screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity details = next(home);
        details.findViewById(R.id.Btn_inquiry).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((TextView) quantity.findViewById(R.id.ET_Qty)).setText(String.valueOf(qty));
        quantity.findViewById(R.id.Btn_Done).performClick();
        // Done in the quantity dialog asks for the cart, which next starts and returns.
        return next(details);
    }

    private Activity inquiryFromCart(Activity home, int qty) throws Exception {
        Activity cart = cartWith(home, qty);
        cart.findViewById(R.id.btn_inquiry).performClick();
        return next(cart);
    }

    /**
     * Sets the name, a valid email and the phone, and takes only the query from the caller.
     */
    private static void fill(Activity form, String query) {
        ((TextView) form.findViewById(R.id.ED_Name)).setText("Asha");
        ((TextView) form.findViewById(R.id.ED_Email)).setText("asha@example.com");
        ((TextView) form.findViewById(R.id.ED_Phone)).setText("9876500000");
        ((TextView) form.findViewById(R.id.ED_inquiry)).setText(query);
    }

    private static Dialog submit(Activity form) throws Exception {
        form.findViewById(R.id.Btn_inquiry).performClick();
        // The wait ends only once the latest dialog is a Dialog_Success and showing, so any other
        // latest dialog keeps it waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Success && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog success) {
        return ((TextView) success.findViewById(R.id.Txt_Msg)).getText().toString();
    }

    private static int cartSize() {
        return Realm.getDefaultInstance().where(CartBean.class).findAll().size();
    }
}
