/*
 * Shows one product from the shared WG_cslices.productItemLists, chosen by the "product_id" extra
 * of the starting intent, with its title, prices, description and a paged image slider. onCreate
 * finds the product, builds the slider and its auto-advance task, and wires the inquiry button,
 * whose quantity dialog writes a CartBean row to Realm and then opens Cartlist_Activity. onResume
 * starts the auto-advance and recounts the cart badge, onPause stops the auto-advance, and
 * onDestroy closes the two Realm instances opened in onCreate. Admin users see no inquiry or cart
 * controls.
 */
package norlania.wgcslices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.notificationbadge.NotificationBadge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Bean.ProductImageBean;
import norlania.wgcslices.widgets.ButtonNorlania;

public class View_CategoryitemActivity extends Activity {

    private ButtonNorlania Btn_inquiry;
    public NotificationBadge badge;
    private ViewPager Img_ViewPager;
    private CircleIndicator indicator;
    private TextView txt_price;
    private TextView txt_title;
    private TextView Txt_discount;
    private ImageView img_add_cart;
    private ImageView img_cart;
    private TextView text_view;
    /**
     * id is the product looked up in productItemLists; it stays null when the intent has no
     * "product_id" extra.
     */
    private String id, type;
    /**
     * qty and total are set each time Done in the quantity dialog accepts a number, then written
     * into the new cart row.
     */
    private int qty;
    int total;

    /**
     * Two default Realm instances: myRealm is used for cart inserts from the dialog, realm for the
     * cart-icon check; both are closed in onDestroy.
     */
    public Realm myRealm;
    public Realm realm;

    private Sliding_Adapter sliding_adapter;

    /**
     * currentPage is the page the auto-advance task shows next; the page listener keeps it in step
     * with swipes.
     */
    private int currentPage = 0;
    /**
     * Stop is 0 during the first automatic pass over the images and becomes 1 once the task wraps
     * back to page 0; after that the task only re-shows currentPage.
     */
    private int Stop = 0;
    private Handler handler;
    private Runnable runnable;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 1000; // time in milliseconds between successive task executions.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcategoryitem);

        Btn_inquiry = findViewById(R.id.Btn_inquiry);
        Img_ViewPager = findViewById(R.id.Img_ViewPager);
        indicator = findViewById(R.id.indicator);

        txt_price = findViewById(R.id.txt_price);
        Txt_discount = findViewById(R.id.Txt_discount);
        img_cart = findViewById(R.id.img_cart);
        img_add_cart = findViewById(R.id.img_add_cart);
        text_view = findViewById(R.id.text_view);
        txt_title = findViewById(R.id.txt_title);
        badge = findViewById(R.id.notificationbadge);

        // Realm.init must run before getDefaultInstance; each of the two calls returns a
        // separately counted instance that needs its own close.
        Realm.init(View_CategoryitemActivity.this);
        myRealm = Realm.getDefaultInstance();
        realm = Realm.getDefaultInstance();

        handler = new Handler();
        
        // Admins get no inquiry or cart controls; others see the inquiry button and the cart icon,
        // whose badge shows the current cart row count. The add-to-cart icon stays hidden in both
        // branches.
        if (WG_cslices.isAdmin) {
            Btn_inquiry.setVisibility(View.GONE);
            img_cart.setVisibility(View.GONE);
            img_add_cart.setVisibility(View.GONE);
        } else {
            Btn_inquiry.setVisibility(View.VISIBLE);
            img_cart.setVisibility(View.VISIBLE);
            img_add_cart.setVisibility(View.GONE);
            WG_cslices.CartSize(View_CategoryitemActivity.this,badge);
        }

        // The list price is shown with a strike-through background, while the discounted price
        // goes into Txt_discount.
        txt_price.setBackgroundResource(R.drawable.strike_through);
        // Without the extra, id stays null, so when the list holds any product the first
        // equalsIgnoreCase throws and the catch below leaves the views unfilled.
        if (getIntent().getStringExtra("product_id") != null) {
            id = getIntent().getStringExtra("product_id");
            type = getIntent().getStringExtra("inquiry_type");
        }
        // The try covers only this setup; the click handlers built inside it run later, outside
        // it.
        try {
            // Linear search for the first product whose id matches ignoring case; the break below
            // ends the loop there, so a later product with the same id is never shown.
            for (int i = 0; i < WG_cslices.productItemLists.size(); i++) {
                Log.i("==>", "id of product" + id);
                if (id.equalsIgnoreCase(WG_cslices.productItemLists.get(i).getProduct_id())) {
                    Log.i("==>", "product name" + WG_cslices.productItemLists.get(i).getProduct_name());
                    txt_title.setText(WG_cslices.productItemLists.get(i).getProduct_name());
                    Txt_discount.setText("₹" + WG_cslices.productItemLists.get(i).getDiscounted_price() + "  Inc.GST");
                    txt_price.setText("₹" + WG_cslices.productItemLists.get(i).getProduct_price());
                    text_view.setText(WG_cslices.productItemLists.get(i).getProduct_desc());
                    Log.i("==>", "size of Prouctlist Image=" + WG_cslices.productItemLists.get(i).getProductImageBeanArrayList().size());

                    // The adapter keeps a reference to the product's image list, and the indicator
                    // draws one dot per pager page.
                    sliding_adapter = new Sliding_Adapter(WG_cslices.productItemLists.get(i).getProductImageBeanArrayList(), View_CategoryitemActivity.this);
                    Img_ViewPager.setAdapter(sliding_adapter);
                    indicator.setViewPager(Img_ViewPager);
                    // Advances one page per tick until one pass is done. With 3 images the ticks
                    // move to pages 1 and 2, the next sets currentPage to 3, which ViewPager
                    // clamps to the last page, and the tick after sees 3 == getCount, returns to
                    // page 0 and sets Stop to 1. From then on it only re-selects currentPage,
                    // which follows the user's swipes.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (sliding_adapter.getCount() != 0) {
                                if (Stop == 0) {
                                    if (sliding_adapter.getCount() == currentPage) {
                                        currentPage = 0;
                                        Stop = 1;
                                    } else {
                                        currentPage++;
                                    }
                                }
                                Img_ViewPager.setCurrentItem(currentPage, true);
                            }
                            // The task reposts itself every PERIOD_MS whether or not it moved a
                            // page, so it keeps running until onPause removes it.
                            handler.postDelayed(this, PERIOD_MS);
                        }
                    };
                    Img_ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int i) {
                            currentPage = i;
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }

                    });
                    // Pos is the matched product's index, captured so the dialog reads that
                    // product from the list again at click time.
                    final int Pos = i;
                    Btn_inquiry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Each tap builds a new dialog from dialog_quantity; Done validates and
                           // saves, Exit only dismisses.
                           AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(View_CategoryitemActivity.this);
                            View viewInflated = getLayoutInflater().inflate(R.layout.dialog_quantity, null);
                            final EditText ET_Qty = viewInflated.findViewById(R.id.ET_Qty);
                            Button Btn_activity_done = viewInflated.findViewById(R.id.Btn_Done);
                            Button Btn_activity_exit = viewInflated.findViewById(R.id.Btn_Exit);

                            alertDialogBuilder.setView(viewInflated);

                            final AlertDialog dialog = alertDialogBuilder.create();
                            dialog.show();

                            Btn_activity_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Empty input, zero (also written "00") and more than nine
                                    // digits are rejected. Any other text goes to parseInt.
                                    if (ET_Qty.getText().toString().matches("0*[1-9][0-9]{0,8}")) {
                                        // The pattern allows at most nine significant digits, so
                                        // the largest accepted value, 999999999, fits in an int;
                                        // leading zeros are dropped, so "007" gives 7.
                                        qty = Integer.parseInt(ET_Qty.getText().toString());
                                        // Reading the highest id and creating the row happen
                                        // inside one transaction, so the new id is computed from
                                        // the ids stored at that moment.
                                        myRealm.beginTransaction();
                                        Number currentIdNum = myRealm.where(CartBean.class).max("id");
                                        int nextId;
                                        // An empty cart gives a null max, so the first row gets id
                                        // 1; otherwise the id is one above the highest, e.g. max 4
                                        // gives 5.
                                        if (currentIdNum == null) {
                                            nextId = 1;
                                        } else {
                                            nextId = currentIdNum.intValue() + 1;
                                        }
                                        // createObject takes nextId as the primary key value of
                                        // the new row.
                                        CartBean cartBean = myRealm.createObject(CartBean.class, nextId);
                                        cartBean.setProduct_id(WG_cslices.productItemLists.get(Pos).getProduct_id());
                                        cartBean.setName(WG_cslices.productItemLists.get(Pos).getProduct_name());
                                        cartBean.setDesc(WG_cslices.productItemLists.get(Pos).getProduct_desc());
                                        // The cart image is the product's first image; a product
                                        // with none gets an empty name.
                                        cartBean.setImage(WG_cslices.productItemLists.get(Pos).getProductImageBeanArrayList().isEmpty() ? "" : WG_cslices.productItemLists.get(Pos).getProductImageBeanArrayList().get(0).getImage());
                                        cartBean.setCategory_id(WG_cslices.productItemLists.get(Pos).getCategory_id());
                                        cartBean.setSubCategory_id(WG_cslices.productItemLists.get(Pos).getSubcategory_id());
                                        cartBean.setQty(String.valueOf(qty));
                                        // Total uses the discounted price: qty 3 at 250 gives 750.
                                        // With no discounted price it is 0.
                                        if (!WG_cslices.productItemLists.get(Pos).getDiscounted_price().isEmpty()) {
                                            total = qty * Integer.parseInt(WG_cslices.productItemLists.get(Pos).getDiscounted_price());
                                        } else {
                                            total = 0;
                                        }
                                        // Price stores the discounted price text as given, which
                                        // is empty when the product has none.
                                        cartBean.setPrice(WG_cslices.productItemLists.get(Pos).getDiscounted_price());
                                        cartBean.setTotal(String.valueOf(total));
                                        Log.i("==>", "Insert data into realm" + cartBean.getImage() + " " + cartBean.getName());
                                        // Committing before Cartlist_Activity starts makes the new
                                        // row visible to that screen's queries.
                                        myRealm.commitTransaction();

                                        // The dialog is dismissed before leaving; this activity
                                        // stays on the back stack beneath the cart.
                                        dialog.dismiss();
                                        Intent intent_cart = new Intent(getApplication(), Cartlist_Activity.class);
                                        startActivity(intent_cart);

                                    } else {
                                        // Input that fails the pattern keeps the dialog open and
                                        // shows a snackbar from the quantity field.
                                        WG_cslices.showSnackBar(View_CategoryitemActivity.this, ET_Qty, "Quantity must be more than 0");
                                    }
                                }
                            });
                            Btn_activity_exit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cart icon opens the cart only when Realm holds at least one CartBean row; an empty
        // cart shows a snackbar instead.
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealmResults<CartBean> result = realm.where(CartBean.class)
                        .findAll();
                // The transaction wraps a read and writes nothing; begin and commit must stay
                // paired so realm is not left inside a transaction.
                realm.beginTransaction();

                if (result.size() > 0) {
                    Intent intent_cart = new Intent(getApplication(), Cartlist_Activity.class);
                    startActivity(intent_cart);
                } else
                    WG_cslices.showSnackBar(View_CategoryitemActivity.this, img_cart, "No product added yet in cart.");

                realm.commitTransaction();
            }
        });
        img_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
       }
    @Override
    public void onBackPressed() {
        // Back first steps the slider one page left, so from page 2 it takes two presses to reach
        // page 0 and a third to leave the activity.
        if (Img_ViewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            Img_ViewPager.setCurrentItem(Img_ViewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slider starts DELAY_MS after each resume; the badge is recounted because rows may
        // have been added since the last count, e.g. by the dialog just before the cart opened.
        handler.postDelayed(runnable, DELAY_MS);
        WG_cslices.CartSize(View_CategoryitemActivity.this, badge);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending post stops the self-reposting task; without it each resume would
        // add another chain and pages would advance more often.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both instances from onCreate are closed here, matching the two getDefaultInstance calls.
        myRealm.close();
        realm.close();
    }


    /**
     * Pager adapter with one page per ProductImageBean; each page is an inflated
     * slidingimages_layout whose image loads asynchronously.
     */
    public class Sliding_Adapter extends PagerAdapter {
        private ArrayList<ProductImageBean> ImageBeanList;
        private Context context;

        public Sliding_Adapter() {
        }

        public Sliding_Adapter(ArrayList<ProductImageBean> productImageBeanArrayList, Context context) {
            ImageBeanList = productImageBeanArrayList;
            this.context = context;

        }

        @Override
        public int getCount() {
            // The page count equals the image list size; an empty list gives no pages, a case the
            // auto-advance task checks for.
            return ImageBeanList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so a view matches only its
            // own key.
            return view.equals(o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand below, since the pager expects
            // instantiateItem to add the view and return its key.
            View view = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false);
            ImageView imageView = view.findViewById(R.id.Imge_View);
            try {
                // The base path is prefixed, then the whole URL is decoded, then spaces become %20
                // and backslashes are dropped. For example, "p\/x 1.jpg" ends as ".../media/p/x%201.jpg";
                // a stray '%' or a '+' in the name is escaped first and stays as it is.
                ImageLoader.getInstance().displayImage(
                        URLDecoder.decode("http://catalog-api.example/media/" + WG_cslices.escapeForDecoding(ImageBeanList.get(position).getImage()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), imageView,
                        WG_cslices.options,
                        new SimpleImageLoadingListener() {

                            // This listener only defers to the default behaviour; the loading,
                            // empty-URI and failure images come from WG_cslices.options.
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                // decode with a charset name declares this checked exception; UTF-8 is supported
                // on every Java platform, so this branch only logs.
                e.printStackTrace();
            }
            container.addView(view);
            return view;
        }

        /**
         * No pager state is saved or restored; the pages are rebuilt from the image list.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


}
