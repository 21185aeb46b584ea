/*
 * Robolectric tests that drive the admin build from app start through categories, subcategories
 * and products. Each action is checked three ways: the message shown (a toast, a snackbar or a
 * success dialog), what the lists show on screen, and the stored JSON read back through
 * categories(), subcategories() and products(). Every test first opens the category screen from
 * the home image, then reaches its dialogs by long presses and taps.
 * ShadowAlertDialog.getLatestAlertDialog() is read straight after each click, so each click must
 * open its dialog synchronously. Product tests go on into the product list and the editor, both
 * built from the intents the taps recorded.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails;

/**
 * Admin catalogue jobs (categories, subcategories, products), driven from the app's start.
 */
@Config(application = Builds.Admin.class)
public class AdminCatalogueTest extends ShopTest {

    /**
     * Set by openCategories; openList later taps a subcategory on this same activity to reach the
     * product list.
     */
    private Activity home;
    /**
     * Controller of the product list activity built by openList; card() and the product tests read
     * from it, so it stays null until openList runs.
     */
    private ActivityController<Categorylist_Activity> list;

    @Before
    public void addMode() {
        // isupdateproduct is static, so without this reset a test that entered edit mode could
        // leave the next test's editor in update mode.
        RecyclerViewAdapter_ProductDetails.isupdateproduct = false;
    }

    @Test
    public void addedCategoryIsListedAndDeleted() throws Exception {
        Activity app = openCategories();
        AlertDialog add = addFruits(app);
        assertEquals("Category Add Succesfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isShowing());
        // The new category takes position 1 in the strip, behind the seeded one.
        assertEquals("Fruits", text(item(app, R.id.RV_Categorylist, 1), R.id.Txt_CatName).trim());

        // The new chip has its options: delete it.
        AlertDialog options = longPressCategory(app, 1);
        options.findViewById(R.id.Btn_Delete).performClick();
        // Deletion is asynchronous, so the wait needs both the stored count back at 1 and the
        // success snackbar.
        waitFor(() -> categories().length() == 1 && snackbar(app, "Your Category Delete Succesfully."));

        // A category that still has subcategories stays.
        snackbarGone();
        options = longPressCategory(app, 0);
        options.findViewById(R.id.Btn_Delete).performClick();
        waitFor(() -> snackbar(app, "Remove SubCategory First."));
        assertFalse(options.isShowing());
        // The seeded category keeps its subcategories, so it must still be stored; its stored name
        // reads "Fresh+Vegetables", while the rename dialog shows "Fresh Vegetables".
        assertEquals("Fresh+Vegetables", categories().getJSONObject(0).getString("category_name"));
    }

    @Test
    public void selectedLastCategoryIsDeleted() throws Exception {
        Activity app = openCategories();
        addFruits(app);
        item(app, R.id.RV_Categorylist, 1).performClick();
        // The new category has no subcategories, so selecting it shows the no-data image.
        assertEquals(View.VISIBLE, app.findViewById(R.id.Img_NoData).getVisibility());
        longPressCategory(app, 1).findViewById(R.id.Btn_Delete).performClick();
        waitFor(() -> categories().length() == 1 && snackbar(app, "Your Category Delete Succesfully."));
        // Deleting the selected category must bring the grid back with the seeded category's first
        // subcategory, Leafy Greens.
        waitFor(() -> grid(app).getVisibility() == View.VISIBLE && item(app, R.id.RV_main_category, 0) != null);
        assertEquals("Leafy Greens", text(item(app, R.id.RV_main_category, 0), R.id.CH_category));
    }

    @Test
    public void categoriesLoadOnceTheNetworkIsBack() throws Exception {
        Activity app = startApp();
        homeLoaded();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline; the original info is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.findViewById(R.id.img_category).performClick();
        waitFor(() -> snackbar(app, app.getString(R.string.NoInternet)));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The grid must load after the pause and resume alone, without another tap on the category
        // image.
        pauseAndResume(app);
        waitFor(() -> grid(app).getAdapter() != null && item(app, R.id.RV_main_category, 0) != null);
        assertEquals("Leafy Greens", text(item(app, R.id.RV_main_category, 0), R.id.CH_category));
    }

    @Test
    public void categoryIsRenamed() throws Exception {
        Activity app = openCategories();
        longPressCategory(app, 0).findViewById(R.id.Btn_Edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = edit.findViewById(R.id.Ed_category);
        // The edit dialog is prefilled with the category's displayed name.
        assertEquals("Fresh Vegetables", name.getText().toString());
        name.setText("Greens");
        edit.findViewById(R.id.Btn_Submit).performClick();
        waitFor(() -> snackbar(app, "Your Category Update Succesfully."));
        waitFor(() -> text(item(app, R.id.RV_Categorylist, 0), R.id.Txt_CatName).trim().equals("Greens"));
        assertEquals("Greens", categories().getJSONObject(0).getString("category_name"));
    }

    @Test
    public void subcategoriesAreAddedAndDeleted() throws Exception {
        Activity app = openCategories();
        // From the category's options.
        longPressCategory(app, 0).findViewById(R.id.Btn_Add_sub).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.ED_SubCategory)).setText("Herbs");
        add.findViewById(R.id.Btn_Sub_Submit).performClick();
        // The grid holds one tile more than there are stored subcategories (the trailing add
        // tile), so 2 subcategories give 3 items.
        waitFor(() -> subcategories().length() == 2 && grid(app).getAdapter().getItemCount() == 3);
        assertEquals("Herbs", subcategories().getJSONObject(1).getString("subcategory_name"));

        // From the grid's trailing tile.
        snackbarGone();
        // With two subcategories, position 2 is the trailing add tile, and its dialog title names
        // the category being added to.
        waitFor(() -> item(app, R.id.RV_main_category, 2) != null);
        item(app, R.id.RV_main_category, 2).performClick();
        add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fresh Vegetables", text(add.getWindow().getDecorView(), R.id.txt_title));
        ((EditText) add.findViewById(R.id.ED_SubCategory)).setText("Roots");
        add.findViewById(R.id.Btn_Sub_Submit).performClick();
        waitFor(() -> subcategories().length() == 3 && grid(app).getAdapter().getItemCount() == 4);
        assertTrue(snackbar(app, "Your Sub_Category Add Succesfully."));

        // Delete "Herbs" from its options.
        snackbarGone();
        // Position 1 is Herbs; once it is deleted, Roots moves up to index 1 of the stored list.
        tapSubcategory(app, 1).findViewById(R.id.Btn_delete).performClick();
        waitFor(() -> subcategories().length() == 2 && grid(app).getAdapter().getItemCount() == 3);
        assertEquals("Roots", subcategories().getJSONObject(1).getString("subcategory_name"));
        assertTrue(snackbar(app, "Your Sub_Category Delete Succesfully."));
    }

    @Test
    public void subcategoryIsRenamed() throws Exception {
        Activity app = openCategories();
        AlertDialog options = tapSubcategory(app, 0);
        // The options dialog shows the subcategory's name on the Edit button after a line break.
        assertEquals("Edit\nLeafy Greens", text(options.getWindow().getDecorView(), R.id.Btn_Edit));
        options.findViewById(R.id.Btn_Edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.ED_SubCategory)).setText("Salad");
        edit.findViewById(R.id.Btn_Sub_Submit).performClick();
        // The adapter is captured after the submit click, so the wait ends only when the grid gets
        // a new adapter object, meaning the list was reloaded.
        RecyclerView.Adapter<?> before = grid(app).getAdapter();
        waitFor(() -> grid(app).getAdapter() != before);
        assertFalse(edit.isShowing());
        assertTrue(snackbar(app, "Your Sub_Category Update Succesfully."));
        assertEquals("Salad", subcategories().getJSONObject(0).getString("subcategory_name"));
        // Reopening the options must show the new name, so the dialog is built from the reloaded
        // data.
        assertEquals("Edit\nSalad", text(tapSubcategory(app, 0).getWindow().getDecorView(), R.id.Btn_Edit));
    }

    @Test
    public void productIsAddedWithAnUploadedImage() throws Exception {
        Activity editor = openProductEditor();
        pickImage(editor);
        // Name, description and price; an empty name is the refused case in the next test.
        type(editor, "Kale", "Curly", "50");
        editor.findViewById(R.id.btn_AddProduct).performClick();
        Dialog done = waitForSuccess(editor);
        assertEquals("Your Product Add Succesfully", text(done.getWindow().getDecorView(), R.id.Txt_Msg));
        done.findViewById(R.id.BtnOk).performClick();
        // OK on the success dialog finishes the editor.
        assertTrue(editor.isFinishing());
        // Two products are seeded, so the new one sits at index 2; it belongs to subcategory "1",
        // the first tile tapped in openProductEditor.
        JSONObject kale = products().getJSONObject(2);
        assertEquals("Kale", kale.getString("product_name"));
        assertEquals("1", kale.getString("subcategory_id"));
        JSONArray images = kale.getJSONArray("image_details");
        assertEquals(1, images.length());
        // The stored path lies under uploads/ and its name is digits, then "_cropped", then
        // anything.
        assertTrue(images.getJSONObject(0).getString("image_path").matches("uploads/\\d+_cropped.*"));
        openList();
        waitFor(() -> card(2) != null);
        assertEquals("Kale", text(card(2), R.id.Txt_name).trim());
    }

    @Test
    public void productWithoutNameIsRefused() throws Exception {
        Activity editor = openProductEditor();
        type(editor, "", "Curly", "50");
        editor.findViewById(R.id.btn_AddProduct).performClick();
        // No success dialog is awaited here, so a fixed 500 ms of idling lets any asynchronous
        // submit run before the test checks that nothing was stored.
        idleFor(500);
        assertEquals("Please enter product name.", ((EditText) editor.findViewById(R.id.Txt_Productname)).getError().toString());
        // The latest dialog has no BtnOk, so the success dialog never appeared.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk));
        assertEquals(2, products().length());
    }

    @Test
    public void productOptionsViewOpensDetails() throws Exception {
        AlertDialog options = productOptions();
        assertEquals("Would you like to edit or delete Product ?", text(options.getWindow().getDecorView(), R.id.txt_delete_Banner));
        options.findViewById(R.id.Btn_View).performClick();
        Activity details = next(list.get());
        assertEquals(View_CategoryitemActivity.class, details.getClass());
        // Spinach, the first card, has id "1", passed to the details screen as a string extra.
        assertEquals("1", details.getIntent().getStringExtra("product_id"));
    }

    @Test
    public void productIsEditedWithoutItsRemovedNewImage() throws Exception {
        productOptions().findViewById(R.id.Btn_Edit).performClick();
        Activity editor = next(list.get());
        assertEquals("Update Product", text(editor.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("Spinach", ((EditText) editor.findViewById(R.id.Txt_Productname)).getText().toString());
        LinearLayout tiles = editor.findViewById(R.id.RL_Image);
        // The editor opens with one tile, for the seeded image.
        assertEquals(1, tiles.getChildCount());
        View seeded = tiles.getChildAt(0);
        pickImage(editor);
        // The new tile may land before the seeded one, so it is found as whichever child is not
        // the seeded view.
        View uploaded = tiles.getChildAt(0) == seeded ? tiles.getChildAt(1) : tiles.getChildAt(0);
        ((ViewGroup) uploaded).getChildAt(1).performClick();
        assertEquals(1, tiles.getChildCount());
        ((EditText) editor.findViewById(R.id.Txt_Productname)).setText("Kale");
        editor.findViewById(R.id.btn_AddProduct).performClick();
        Dialog done = waitForSuccess(editor);
        assertEquals("Your Product Update Succesfully.", text(done.getWindow().getDecorView(), R.id.Txt_Msg));
        done.findViewById(R.id.BtnOk).performClick();
        assertTrue(editor.isFinishing());
        JSONObject p = products().getJSONObject(0);
        assertEquals("Kale", p.getString("product_name"));
        assertEquals(1, p.getJSONArray("image_details").length());
        // Only the seeded image remains stored.
        assertEquals("uploads/seed_spinach.png", p.getJSONArray("image_details").getJSONObject(0).getString("image_path"));
        // Pausing and resuming the list reloads it, so card 0 must then show the new name.
        list.pause().resume();
        waitFor(() -> card(0) != null && "Kale".equals(text(card(0), R.id.Txt_name).trim()));
    }

    @Test
    public void productEditorKeepsUpdateModeWhenRotated() throws Exception {
        productOptions().findViewById(R.id.Btn_Edit).performClick();
        ActivityController<ADD_ProductActivity> editor = Robolectric.buildActivity(ADD_ProductActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        // recreate() rebuilds the activity as a rotation would; afterwards the editor must still
        // show the update title and the product's name.
        editor.recreate();
        assertEquals("Update Product", text(editor.get().getWindow().getDecorView(), R.id.txt_title));
        assertEquals("Spinach", ((EditText) editor.get().findViewById(R.id.Txt_Productname)).getText().toString());
    }

    @Test
    public void productIsDeleted() throws Exception {
        productOptions().findViewById(R.id.Btn_delete).performClick();
        waitFor(() -> snackbar(list.get(), "Product Delete Succesfully"));
        // One card remains, and the remaining stored product is the second seed, id "2".
        assertEquals(1, ((RecyclerView) list.get().findViewById(R.id.RV_ItemList)).getAdapter().getItemCount());
        assertEquals(1, products().length());
        assertEquals("2", products().getJSONObject(0).getString("product_id"));
    }

    // ------------------------------------------------------------------ helpers

    private Activity openCategories() throws Exception {
        // Also kept in home for openList.
        Activity app = home = startApp();
        homeLoaded();
        app.findViewById(R.id.img_category).performClick();
        // Waits until the grid has an adapter and the category strip has laid out its first item.
        waitFor(() -> grid(app) != null && grid(app).getAdapter() != null && item(app, R.id.RV_Categorylist, 0) != null);
        return app;
    }

    /** Adds the category "Fruits" through the add icon's dialog; returns that dialog once the strip shows it. */
    private static AlertDialog addFruits(Activity app) throws Exception {
        app.findViewById(R.id.img_add).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.ET_Qty)).setText("Fruits");
        add.findViewById(R.id.Btn_Done).performClick();
        // Waits for both the stored count and the second strip item, so callers can use position 1
        // straight away.
        waitFor(() -> categories().length() == 2 && item(app, R.id.RV_Categorylist, 1) != null);
        return add;
    }

    private static RecyclerView grid(Activity app) {
        return app.findViewById(R.id.RV_main_category);
    }

    /** The item view at the position of the given list, once laid out; else null. */
    private static View item(Activity app, int list, int position) {
        RecyclerView rv = app.findViewById(list);
        if (rv == null) return null;
        // Idling 20 ms lets pending layout and posted work run; callers poll this inside waitFor,
        // so null means only that the item is not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Null for a position that is not laid out, for example off screen.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private AlertDialog longPressCategory(Activity app, int position) throws Exception {
        waitFor(() -> item(app, R.id.RV_Categorylist, position) != null);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        item(app, R.id.RV_Categorylist, position).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing with the dialog from before the long press proves a new dialog opened;
        // Btn_Add_sub tells the category options apart from other dialogs.
        assertTrue(options != before && options.findViewById(R.id.Btn_Add_sub) != null);
        return options;
    }

    private AlertDialog tapSubcategory(Activity app, int position) throws Exception {
        waitFor(() -> item(app, R.id.RV_main_category, position) != null);
        item(app, R.id.RV_main_category, position).performClick();
        // This is whatever dialog the tap opened: subcategory options, or the add dialog on the
        // trailing tile.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Activity openProductEditor() throws Exception {
        Activity app = openCategories();
        // Btn_Product on the first subcategory's options starts the product editor.
        tapSubcategory(app, 0).findViewById(R.id.Btn_Product).performClick();
        return next(app);
    }

    /** Opens subcategory 1's product list (options: View) and taps its first card. */
    private AlertDialog productOptions() throws Exception {
        openCategories();
        openList();
        assertEquals("Spinach", text(card(0), R.id.Txt_name).trim());
        card(0).findViewById(R.id.LL_item).performClick();
        // 200 ms of idling lets the options dialog open before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(options.isShowing() && options.findViewById(R.id.txt_delete_Banner) != null);
        return options;
    }

    /** Opens subcategory 1's product list from its options (View) in Categories. */
    private void openList() throws Exception {
        tapSubcategory(home, 0).findViewById(R.id.Btn_View).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Categorylist_Activity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the list activity is built and set up
        // from it here.
        list = Robolectric.buildActivity(Categorylist_Activity.class, intent).setup();
        // The first page arrives before any load-more row is due (a fast network).
        waitFor(() -> WG_cslices.productItemLists.size() >= 2);
        waitFor(() -> card(0) != null);
        // The user looks at the list until its load-more row has come and gone (2 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The load-more row is a null entry in WG_cslices.productItemLists; once none is left, the
        // list holds only real products.
        waitFor(() -> !WG_cslices.productItemLists.contains(null));
    }

    private View card(int position) {
        return item(list.get(), R.id.RV_ItemList, position);
    }

    private static void type(Activity editor, String name, String desc, String price) {
        ((EditText) editor.findViewById(R.id.Txt_Productname)).setText(name);
        ((EditText) editor.findViewById(R.id.Txt_Desc)).setText(desc);
        ((EditText) editor.findViewById(R.id.Txt_Product_price)).setText(price);
    }

    /** Picks a test image through the crop screen for the editor; waits for its uploaded tile. */
    private void pickImage(Activity editor) throws Exception {
        LinearLayout tiles = editor.findViewById(R.id.RL_Image);
        int before = tiles.getChildCount();
        editor.findViewById(R.id.Img_Upload).performClick();
        // The upload click starts the crop screen for a result; its intent both builds the crop
        // activity and routes the crop result back to the editor.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        File png = File.createTempFile("pick", ".png", editor.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 4x4 PNG to the cache directory to serve as the picked image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop activity receives the picked file as the result of the activity it started; its
        // own result is then passed to the editor as the answer to cropIntent.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The tile appears only once the asynchronous upload has finished.
        waitFor(() -> tiles.getChildCount() == before + 1);
    }

    private static Dialog waitForSuccess(Activity editor) throws Exception {
        // Success is recognised by BtnOk in the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** True when a Snackbar with this text is in the activity's window. */
    private static boolean snackbar(Activity activity, String msg) {
        // Idles 20 ms first so that a posted snackbar is attached before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return hasSnackbar(activity.getWindow().getDecorView(), msg);
    }

    /**
     * Depth-first search of the view tree for Material's snackbar_text view; only an exact text
     * match counts.
     */
    private static boolean hasSnackbar(View view, String msg) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return msg.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) view).getChildAt(i), msg)) return true;
            }
        }
        return false;
    }

    /**
     * categories, subcategories and products are arrays inside the one object that state()
     * returns.
     */
    private static JSONArray categories() throws Exception {
        return state().getJSONArray("categories");
    }

    private static JSONArray subcategories() throws Exception {
        return state().getJSONArray("subcategories");
    }

    private static JSONArray products() throws Exception {
        return state().getJSONArray("products");
    }
}
