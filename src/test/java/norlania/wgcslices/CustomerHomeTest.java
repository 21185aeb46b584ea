/*
 * Covers the customer's home-screen jobs: the offers pop-up, the paged and refreshable product
 * grid, product details, the cart and exit. State is seeded through the base class's server state,
 * by direct Realm writes, or by posting AddProduct to the server as addProduct does. Screens that
 * taps ask for are started through next, because Robolectric only records the intents.
 * homeWithProducts waits for the two seeded products and lets any further page load settle before
 * a test goes on. refresh calls the refresh layout's private listener, because its release
 * animation never ends under Robolectric.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import io.realm.Realm;
import io.realm.RealmResults;
import me.relex.circleindicator.CircleIndicator;
import norlania.wgcslices.Bean.CartBean;

/**
 * Customer jobs on the home screen, the product details, the cart and leaving the app.
 */
@Config(application = Builds.Customer.class)
public class CustomerHomeTest extends ShopTest {

    /** The first start shows the active banners in the pop-up; a tapped banner opens the offers. */
    @Test
    public void offersPopUpShowsBanners() throws Exception {
        // hasRefreshed is static and outlives the previous test; clearing it makes this start act
        // as the first one, which shows the pop-up.
        WG_cslices.hasRefreshed = false;
        Activity app = startApp();
        Dialog popup = offersPopUp();
        ViewPager pager = popup.findViewById(R.id.Img_ViewPager);
        // The pager's adapter is set only once the banners arrive, so the test waits for it.
        waitFor(() -> pager.getAdapter() != null);
        advance(100);
        // One active banner gives one page and one indicator dot.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ((CircleIndicator) popup.findViewById(R.id.indicator)).getChildCount());
        pager.findViewById(R.id.Imge_View).performClick();
        assertEquals(Advertisement.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the offers leaves the pop-up showing.
        assertTrue(popup.isShowing());
    }

    @Test
    public void offerImageNamedWithPercentAndPlusIsShown() throws Exception {
        JSONObject state = state();
        // The banner's image path contains a percent sign, spaces and a plus sign.
        state.getJSONArray("banners").getJSONObject(0).put("banner_image_path", "uploads/50% off+more.png");
        putState(state);
        WG_cslices.hasRefreshed = false;
        Activity app = startApp();
        ViewPager pager = offersPopUp().findViewById(R.id.Img_ViewPager);
        // The wait ends only once the pager has inflated its image view for that path.
        waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.Imge_View) != null);
        app.findViewById(R.id.TxtOffer).performClick();
        Activity offers = next(app);
        RecyclerView list = offers.findViewById(R.id.RE_Advertisment);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Big sale this week", text(list.getChildAt(0), R.id.Txt_OfferDetail));
    }

    /** The grid shows the first page of 20, loads the rest at the end, and a pull reloads it. */
    @Test
    public void homeGridPagesAndRefreshes() throws Exception {
        // Two seeded products plus "Eggs+12+Pack" plus Item 4 to Item 22 (19 items) make 22. That
        // is one full page of 20 and 2 more, with Eggs at index 2 and Item 22 at index 21.
        addProduct("Eggs+12+Pack");
        for (int i = 4; i <= 22; i++) {
            addProduct("Item+" + i);
        }
        Activity app = startApp();
        RecyclerView grid = app.findViewById(R.id.RV_ProductList);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        advance(100);
        View card = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spinach", text(card, R.id.Txt_name));
        assertEquals("FarmCo", text(card, R.id.Txt_brand));
        // The card shows "₹40" as the price and "₹35" as the discount; the seeded Spinach product
        // supplies these values.
        assertEquals("₹40", text(card, R.id.txt_price));
        assertEquals("₹35", text(card, R.id.txt_discount));
        // The "+" signs in the posted name come back as spaces.
        assertEquals("Eggs 12 Pack", text(grid.findViewHolderForAdapterPosition(2).itemView, R.id.Txt_name));
        ImageView image = card.findViewById(R.id.Img_item);
        // The server's 8-pixel picture, not the 24-pixel placeholder.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);

        // Scrolling to position 19, the last of the first page, asks for the next page; advancing
        // 1200 ms lets that load run.
        grid.scrollToPosition(19);
        advance(1200);
        // The shared static productItemLists must hold all 22 entries with no null left in it.
        waitFor(() -> grid.getAdapter().getItemCount() == 22 && !WG_cslices.productItemLists.contains(null));
        assertEquals("Item 22", WG_cslices.productItemLists.get(21).getProduct_name());

        // After returning to the top, the pull and a 2100 ms advance reload the grid to its first
        // page of 20, starting again with Spinach.
        grid.scrollToPosition(0);
        advance(100);
        refresh(app.findViewById(R.id.SwipeRefreshLayout));
        advance(2100);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals("Spinach", WG_cslices.productItemLists.get(0).getProduct_name());
    }

    /** Each tapped card opens the details of its product: images, prices and description. */
    @Test
    public void productTapsOpenDetails() throws Exception {
        Activity app = homeWithProducts();
        RecyclerView grid = app.findViewById(R.id.RV_ProductList);
        View details = tap(app, grid, 0).getWindow().getDecorView();
        assertEquals("Spinach", text(details, R.id.txt_title));
        // The discount text has two spaces before "Inc.GST".
        assertEquals("₹35  Inc.GST", text(details, R.id.Txt_discount));
        assertEquals("₹40", text(details, R.id.txt_price));
        assertEquals("Fresh green spinach", text(details, R.id.text_view));
        // Spinach has one image, so the details pager has one page.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.Img_ViewPager)).getAdapter().getCount());

        details = tap(app, grid, 1).getWindow().getDecorView();
        assertEquals("Lettuce", text(details, R.id.txt_title));
    }

    /**
     * A quantity puts the product in the cart and opens it; the badges count the line, and the
     * cart's back icon leads to a new home screen.
     */
    @Test
    public void addToCartOpensCart() throws Exception {
        Activity app = homeWithProducts();
        RecyclerView grid = app.findViewById(R.id.RV_ProductList);
        Activity details = tap(app, grid, 0);
        details.findViewById(R.id.Btn_inquiry).performClick();
        // The quantity dialog is the latest one shown after the Btn_inquiry click.
        Dialog qty = ShadowDialog.getLatestDialog();
        ((EditText) qty.findViewById(R.id.ET_Qty)).setText("3");
        qty.findViewById(R.id.Btn_Done).performClick();
        assertFalse(qty.isShowing());

        CartBean line = cart().get(0);
        assertEquals("1", line.getProduct_id());
        assertEquals("3", line.getQty());
        // The total is the quantity times the discounted price: 3 × 35 = 105, stored as text.
        assertEquals("105", line.getTotal());
        // Done opens the cart, which next starts from the details screen's recorded intent.
        Activity cart = next(details);
        assertEquals(Cartlist_Activity.class, cart.getClass());
        RecyclerView lines = cart.findViewById(R.id.RE_Cartlist);
        advance(100);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Spinach", text(lines.getChildAt(0), R.id.txt_productname));

        // The back icon asks for a new MainActivity rather than returning to the old one.
        cart.findViewById(R.id.Img_Back).performClick();
        Activity home = next(cart);
        assertEquals(MainActivity.class, home.getClass());
        // The badge counts cart lines, not units, so three units of Spinach still read "1".
        assertEquals("1", badge(home));
        // The second product's details screen shows the same badge.
        assertEquals("1", badge(tap(home, home.findViewById(R.id.RV_ProductList), 1)));
    }

    /** Done with no quantity is refused with a snackbar and stores nothing. */
    @Test
    public void emptyQuantityIsRefused() throws Exception {
        Activity app = homeWithProducts();
        Activity details = tap(app, app.findViewById(R.id.RV_ProductList), 0);
        details.findViewById(R.id.Btn_inquiry).performClick();
        Dialog qty = ShadowDialog.getLatestDialog();
        // Done is clicked with the quantity field left empty.
        qty.findViewById(R.id.Btn_Done).performClick();
        advance(100);
        // The snackbar is looked up in the dialog's own window, not in the activity's.
        assertEquals("Quantity must be more than 0",
                text(qty.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertTrue(qty.isShowing());
        assertEquals(0, cart().size());
        // No screen is asked for, so the cart does not open.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** The home cart icon opens the lines; Remove asks, deletes, and an empty cart shows no data. */
    @Test
    public void cartListsAndRemovesLines() throws Exception {
        // Two lines with keys 1 and 2 are written straight to Realm before the start, each with a
        // total of "70".
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int id = 1; id <= 2; id++) {
            CartBean line = realm.createObject(CartBean.class, id);
            line.setName(id == 1 ? "Spinach" : "Lettuce");
            line.setQty("2");
            line.setPrice("35");
            line.setTotal("70");
            line.setImage("uploads/seed_spinach.png");
        }
        realm.commitTransaction();
        Activity app = startApp();
        // The home badge shows the two stored lines before any tap.
        assertEquals("2", badge(app));
        app.findViewById(R.id.img_cart).performClick();
        Activity cart = next(app);
        assertEquals(Cartlist_Activity.class, cart.getClass());
        RecyclerView lines = cart.findViewById(R.id.RE_Cartlist);
        advance(100);
        assertEquals(2, lines.getChildCount());
        assertEquals("Lettuce", text(lines.getChildAt(1), R.id.txt_productname));
        // The price column shows the line's total, "₹70", not its unit price of 35.
        assertEquals("₹70", text(lines.getChildAt(1), R.id.txt_price));

        // Removing the first line leaves Lettuce; removing it again empties the cart and swaps the
        // list for the no-data image.
        removeFirst(lines);
        assertEquals(1, cart().size());
        assertEquals("Lettuce", cart().get(0).getName());
        assertEquals(1, lines.getChildCount());
        removeFirst(lines);
        assertEquals(0, cart().size());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.Img_NoData).getVisibility());
        assertEquals(View.GONE, lines.getVisibility());
    }

    /**
     * Back at the loaded home asks whether to exit, and Yes closes the app. The wait for the load
     * keeps its page from landing in the next test's grid.
     */
    @Test
    public void backAtHomeExits() throws Exception {
        Activity app = homeWithProducts();
        app.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.Btn_YES).performClick();
        assertFalse(exit.isShowing());
        assertTrue(app.isFinishing());
    }

    private Activity homeWithProducts() throws Exception {
        Activity app = startApp();
        RecyclerView grid = app.findViewById(R.id.RV_ProductList);
        // At least two items must load first; advancing 1100 ms then lets any further page request
        // finish, and exactly 2 must remain.
        waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        advance(1100);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        return app;
    }

    /** Taps the card at the position and starts the screen it asks for. */
    private Activity tap(Activity home, RecyclerView grid, int position) throws Exception {
        // The holder may not be laid out yet, so the wait ends only when the position has one.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.LL_item).performClick();
        advance(200);
        return next(home);
    }

    private void removeFirst(RecyclerView lines) throws Exception {
        lines.getChildAt(0).findViewById(R.id.txt_remove).performClick();
        // Remove shows an AlertDialog; its positive button confirms, and the 100 ms advance lets
        // the removal reach the list.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(100);
    }

    /** What the refresh layout does when a pull is let go (its view animation never ends under Robolectric). */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is the library's private field for the listener the activity registered; if
        // the field is not there, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is marked as refreshing first, as a released pull does, before onRefresh is
        // called directly.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String badge(Activity activity) {
        return ((NotificationBadge) activity.findViewById(R.id.notificationbadge)).getTextView().getText().toString();
    }

    private static RealmResults<CartBean> cart() {
        // Reads every CartBean row in the default Realm at the time of the call.
        return Realm.getDefaultInstance().where(CartBean.class).findAll();
    }

    /** Adds a product with one image through the server's own AddProduct operation. */
    private static void addProduct(String name) throws Exception {
        // The product goes into category 1 and subcategory 1, priced 20 with a discount of 18,
        // with one image at sort order 0.
        String wgc = "{\"category_id\":\"1\",\"subcategory_id\":\"1\",\"product_name\":\"" + name
                + "\",\"product_des\":\"Fresh\",\"brand_name\":\"FarmCo\",\"product_price\":\"20\","
                + "\"discounted_price\":\"18\",\"image_details\":[{\"sort_order\":\"0\",\"image_path\":\"uploads/x.png\"}]}";
        HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/api/soap.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON goes inside the wgc element of an AddProduct envelope and is encoded as
            // UTF-8.
            out.write(("<Envelope><Body><AddProduct><wgc>" + wgc + "</wgc></AddProduct></Body></Envelope>").getBytes("UTF-8"));
        }
        // Reading the response code sends the request; anything but 200 fails the test at once.
        assertEquals(200, c.getResponseCode());
    }
}
