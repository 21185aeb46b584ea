package norlania.wgcslices;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Fragment.FragmentHome;

/**
 * The README's start, an example rather than a test: opens the app from its launcher as a user does, waits
 * until the home screen has loaded from the stub server, prints the offers and products it lists and writes
 * a screenshot to target/start.png. Run with mvn -B test -Dtest=Start (add -Dadmin=true for the admin build).
 */
@Config(application = Builds.Chosen.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ShopTest {

    @Test
    public void start() throws Exception {
        Activity app = startApp();
        Dialog offers = offersPopUp();
        ViewPager pager = offers.findViewById(R.id.Img_ViewPager);
        RecyclerView grid = app.findViewById(R.id.RV_ProductList);
        waitFor(() -> grid.getAdapter().getItemCount() > 0 && (pager.getAdapter() != null || !offers.isShowing()));
        idleFor(2000); // the images

        System.out.println((WG_cslices.isAdmin ? "Admin" : "Customer") + " build, home screen");
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        System.out.println("Offers in the pop-up: " + count);
        if (count > 0) {
            // The pop-up's banners, as the home fragment keeps them.
            Field banners = FragmentHome.class.getDeclaredField("advertisBeanArrayList");
            banners.setAccessible(true);
            Object home = ((FragmentActivity) app).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            for (AdvertisBean b : (List<AdvertisBean>) banners.get(home)) {
                System.out.println("  offer image: " + b.getImage());
            }
        }
        List<String> names = new ArrayList<>();
        for (ProductItemList p : WG_cslices.productItemLists) {
            if (p != null) names.add(p.getProduct_name()); // null: the grid's loading row
        }
        System.out.println("Products in the grid: " + names.size() + " " + names);

        // The pop-up has its own window, so the activity's decor view draws the home screen alone.
        View root = app.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
