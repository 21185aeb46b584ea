/*
 * Drives customer browsing from the home screen's category icon to category chips and subcategory
 * tiles. A tile opens Categorylist_Activity, which the test builds by hand from the recorded
 * intent. There it checks the product grid, the cart badge, the floating brand menu, product taps
 * and a stop and restart of the screen. A second test blanks one product's prices in the server
 * state and checks that a recycled card keeps no old prices. A third opens menu screens through
 * the base class's menu helper and waits for server text and an 8-pixel gallery image.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import io.realm.Realm;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.widgets.menu.FloatingNavigationView;

/**
 * Customer browsing: categories down to a subcategory's products, and the screens of
 * MainActivity's menu.
 */
@Config(application = Builds.Customer.class)
public class CustomerBrowseTest extends ShopTest {

    @Test
    public void categoriesLeadToTheSubcategoryProductsAndTheirDetails() throws Exception {
        // One cart row with primary key 1 is stored before the start, so the list screen's badge
        // later reads "1".
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(CartBean.class, 1);
        realm.commitTransaction();
        Activity home = startApp();
        home.findViewById(R.id.img_category).performClick();
        // Idling the main looper runs the work queued by the click before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chips = home.findViewById(R.id.RV_Categorylist);
        RecyclerView tiles = home.findViewById(R.id.RV_main_category);
        // The seeded server data gives one category chip and two subcategory tiles.
        waitFor(() -> chips.getChildCount() == 1 && tiles.getChildCount() == 2);
        chips.getChildAt(0).performClick();
        advance(200);
        assertEquals("Fresh Vegetables", text(chips.getChildAt(0), R.id.Txt_CatName));
        assertTrue(((CheckedTextView) chips.getChildAt(0).findViewById(R.id.Txt_CatName)).isChecked());
        assertEquals("Leafy Greens", text(tiles.getChildAt(0), R.id.CH_category));
        assertEquals(View.GONE, tiles.getChildAt(1).findViewById(R.id.CH_category).getVisibility());

        tiles.getChildAt(0).performClick();
        // Robolectric records startActivity without launching it, so the recorded intent is built
        // into a controller and set up here. The controller is also needed later for the lifecycle
        // cycle.
        ActivityController<Categorylist_Activity> list = Robolectric.buildActivity(Categorylist_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Activity products = list.get();
        RecyclerView grid = products.findViewById(R.id.RV_ItemList);
        waitFor(() -> grid.getChildCount() >= 2);
        assertEquals("Leafy Greens", shown(products, R.id.txt_title));
        // The badge counts the single cart row stored at the start.
        assertEquals("1", ((NotificationBadge) products.findViewById(R.id.notificationbadge)).getTextView().getText().toString());
        assertEquals("Spinach", text(grid.getChildAt(0), R.id.Txt_name));
        assertEquals("Lettuce", text(grid.getChildAt(1), R.id.Txt_name));

        FloatingNavigationView menu = products.findViewById(R.id.floating_navigation_view);
        menu.performClick();
        assertTrue(menu.isOpened());
        // The brand menu is a PopupWindow; its content view holds an item with view id 1 whose
        // text has a leading space.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(" FarmCo", text(popup.getContentView(), 1));
        // Tapping the brand item must close the menu again.
        popup.getContentView().findViewById(1).performClick();
        assertFalse(menu.isOpened());

        // The first card carries product_id "1" in the intent that opens the details.
        assertEquals("1", tapProduct(products, 0).getStringExtra("product_id"));
        // OffLongPress is reset to 0 so that reaching 1 after the restart shows the resumed screen
        // set it again.
        Categorylist_Activity.OffLongPress = 0;
        list.pause().stop().restart().start().resume();
        waitFor(() -> Categorylist_Activity.OffLongPress == 1 && grid.getChildCount() >= 2);
        // The menu is counted by item id after the restart: exactly one item with id 1 means the
        // brand was not added a second time.
        int brands = 0;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getItemId() == 1) brands++;
        }
        assertEquals(1, brands);
        assertEquals("2", tapProduct(products, 1).getStringExtra("product_id"));
        assertBackIconGoesHome(products);
    }

    @Test
    public void productCardsShowOnlyThePricesTheProductHas() throws Exception {
        JSONObject state = state();
        // The second product, Lettuce, gets a zero price and an empty discounted price before the
        // app starts.
        state.getJSONArray("products").getJSONObject(1).put("product_price", "0").put("discounted_price", "");
        putState(state);
        Activity home = startApp();
        home.findViewById(R.id.img_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = home.findViewById(R.id.RV_main_category);
        waitFor(() -> tiles.getChildCount() == 2);
        tiles.getChildAt(0).performClick();
        Activity products = Robolectric.buildActivity(Categorylist_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = products.findViewById(R.id.RV_ItemList);
        waitFor(() -> grid.getChildCount() >= 2);
        // Lettuce's own card shows an empty price.
        assertEquals("", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.txt_price));
        // Spinach's card, bound again to Lettuce as a scrolled list does, keeps none of Spinach's prices.
        RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(0);
        // The adapter is called directly to bind Spinach's holder to position 1, as recycling does
        // while scrolling.
        grid.getAdapter().onBindViewHolder(card, 1);
        assertEquals("", text(card.itemView, R.id.txt_price));
        assertEquals("", text(card.itemView, R.id.txt_discount));
    }

    @Test
    public void menuScreensShowTheServersContents() throws Exception {
        Activity main = startApp();
        menu(main, 4);
        // Each menu screen loads its text from the server, so the test waits for the text rather
        // than asserting at once.
        waitFor(() -> shown(main, R.id.txt_about_desc).equals("Welcome to our store"));
        menu(main, 5);
        waitFor(() -> shown(main, R.id.txt_desc).equals("Prices may change without notice."));
        menu(main, 6);
        waitFor(() -> shown(main, R.id.txt_Email).equals("shop@example.com"));
        assertEquals("9876543210", shown(main, R.id.txt_contact));
        assertEquals("Bank X A/c 123456", shown(main, R.id.txt_info));
        assertEquals("12 Main Street, Springfield", shown(main, R.id.txt_location));
        menu(main, 3);
        RecyclerView gallery = main.findViewById(R.id.RE_Gallery);
        waitFor(() -> gallery.getChildCount() == 1);
        ImageView image = gallery.getChildAt(0).findViewById(R.id.img_gallery);
        waitFor(() -> {
            Drawable d = image.getDrawable();
            // A BitmapDrawable 8 pixels wide is the server's picture; anything else means the
            // image has not loaded yet.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8;
        });
    }

    /** Taps a product card of the list and returns the screen it asked for. */
    private static Intent tapProduct(Activity products, int position) {
        // getChildAt takes a visible child index, which matches the adapter position only while
        // the list is scrolled to the top.
        RecyclerView grid = products.findViewById(R.id.RV_ItemList);
        grid.getChildAt(position).findViewById(R.id.LL_item).performClick();
        // Advancing the clock lets the click's work run before the started intent is read.
        advance(200);
        Intent intent = shadowOf(products).getNextStartedActivity();
        assertEquals(View_CategoryitemActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The search covers the whole window's decor view, so views inside fragments are found too.
     */
    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
