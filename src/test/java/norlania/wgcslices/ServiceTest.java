/*
 * Drives the app's own AsyncTasks against the stub web service and checks both what each task
 * hands to its AsyncResponse and what the server holds afterwards. Each task is built with the
 * shared callback and started with execute(). answer() then collects its result by running the
 * main looper until the callback has fired, and clears the slot for the next task. state(),
 * inherited from ShopTest, shows the server side, which ShopTest's @Before reloads from the data
 * file before every test.
 */
package norlania.wgcslices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import norlania.wgcslices.AsyncTask.AddCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.GetCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.UploadFileToServer;
import norlania.wgcslices.Bean.category;
import norlania.wgcslices.Interfaces.AsyncResponse;

/**
 * The web service as the app's own tasks reach it: a status and a list operation, the https host, and an
 * upload whose name then serves as an image.
 */
@Config(application = Builds.Admin.class)
public class ServiceTest extends ShopTest {

    /**
     * One-slot mailbox that the callback fills from processFinish; null means no result yet, so a
     * task that hands over null makes answer() wait until its 20 s timeout.
     */
    private final Object[] out = new Object[1];
    private final AsyncResponse answer = output -> out[0] = output;

    @Test
    public void addedCategoryIsListedDecoded() throws Exception {
        Activity app = startApp();
        new AddCategoryAsyncTask(answer, app, "Dairy & Eggs").execute();
        assertEquals("Done", answer());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        new GetCategoryAsyncTask(answer, app).execute();
        ArrayList<category> list = (ArrayList<category>) answer();
        // Two rows: the data file's category at index 0, which has the subcategory Leafy Greens,
        // and the new one appended after it.
        assertEquals(2, list.size());
        assertEquals("Dairy & Eggs", list.get(1).getCategory_name());
        assertEquals("Leafy Greens", list.get(0).getSubcategoryArrayList().get(0).getSubcategory_name());
        // The server keeps the name form-encoded (space as +, & as %26), while the listed bean
        // above gives it back decoded.
        assertEquals("Dairy+%26+Eggs", categories().getJSONObject(1).getString("category_name"));
    }

    @Test
    public void deleteOverHttpsRemovesCategoryWithoutSubcategories() throws Exception {
        Activity app = startApp();
        // Category 1 of the data file has a subcategory, so the server refuses with status -1 and
        // the task reports Delete Sub.
        new DeleteCategoryAsyncTask(answer, app, "1").execute();
        assertEquals("Delete Sub", answer());
        new AddCategoryAsyncTask(answer, app, "Dairy").execute();
        assertEquals("Done", answer());
        // New rows are added at the end of the table, so index 1 is the category just added.
        String id = categories().getJSONObject(1).getString("category_id");

        new DeleteCategoryAsyncTask(answer, app, id).execute();
        assertEquals("Done", answer());
        JSONArray left = categories();
        assertEquals(1, left.length());
        assertEquals("1", left.getJSONObject(0).getString("category_id"));
    }

    @Test
    public void uploadedImageIsServedUnderItsName() throws Exception {
        Activity app = startApp();
        File image = File.createTempFile("photo", ".png");
        image.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(image)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        new UploadFileToServer(answer, app, image.getPath(), "image").execute();
        String name = (String) answer();
        assertTrue(name, name.matches("[A-Za-z0-9_./-]+\\.png"));

        byte[] sent = Files.readAllBytes(image.toPath());
        // Byte equality matters: for a name it has not stored, the server returns a generated 8x8
        // PNG, so only the stored upload passes; both the /files/ and /media/ paths must serve it.
        assertArrayEquals(sent, fetch("http://shop.example/files/" + name));
        assertArrayEquals(sent, fetch("http://images.example/media/" + name));
    }

    /** Waits for the running task's processFinish and returns what it handed over. */
    private Object answer() throws Exception {
        waitFor(() -> out[0] != null);
        Object result = out[0];
        // Cleared so that the next call waits for the next task instead of returning this result
        // again.
        out[0] = null;
        return result;
    }

    private static JSONArray categories() throws Exception {
        return state().getJSONArray("categories");
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies chunk by chunk until end of stream, where read gives -1.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        }
    }
}
