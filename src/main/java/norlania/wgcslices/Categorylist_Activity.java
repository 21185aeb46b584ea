/*
 * Lists the products of one subcategory in a two-column grid and fetches them page by page,
 * endLimit items at a time. onResume clears the shared list in WG_cslices.productItemLists and
 * fetches the first page at offset 0. Each later page is requested from the adapter's load-more
 * callback after a placeholder row and a two-second delay. startLimit is the offset of the next
 * page: it grows by endLimit only when a response is non-empty, and it is reset to 0 on resume, on
 * destroy and when back closes the floating menu. The cart icon opens the cart, and the floating
 * menu carries the brand name of the first product loaded.
 */
package norlania.wgcslices;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails;
import norlania.wgcslices.AsyncTask.Get_ProductListAsyncTAsk;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Common.OnLoadMoreListener;
import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.widgets.menu.FloatingNavigationView;

public class Categorylist_Activity extends AppCompatActivity {
    public static RecyclerView RV_ItemList;
    /**
     * Static, so the offset is shared by every instance of this screen; endLimit is the page size,
     * so offsets run 0, 5, 10 as non-empty pages arrive.
     */
    private static int startLimit = 0, endLimit = 5;
    private TextView txt_title;
    private String id, sub_id;
    private RecyclerViewAdapter_ProductDetails adapter;
    private NotificationBadge notificationbadge;
    private ImageView Img_Back, img_cart;
    private Realm myRealm;
    public static ImageView Img_NoData;
    protected Handler handler;
    private FloatingNavigationView mFloatingNavigationView;
    /**
     * Set to 1 once the first page's response arrives in onResume; it is public static and is
     * never cleared in this class.
     */
    public static int OffLongPress = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorylist);
        Realm.init(this);
        myRealm = Realm.getDefaultInstance();
        RV_ItemList = findViewById(R.id.RV_ItemList);
        img_cart = findViewById(R.id.img_cart);
        Img_NoData = findViewById(R.id.Img_NoData);
        txt_title = findViewById(R.id.txt_title);
        Img_Back = findViewById(R.id.Img_Back);
        mFloatingNavigationView = findViewById(R.id.floating_navigation_view);
        notificationbadge = findViewById(R.id.notificationbadge);
        // Admin users get no cart icon; for others the badge is passed to WG_cslices.CartSize.
        if(WG_cslices.isAdmin){
            img_cart.setVisibility(View.GONE);
        }
        else{
            WG_cslices.CartSize(this,notificationbadge);
        }
        // The ids and title are read only when category_id is present; otherwise id and sub_id
        // stay null and are passed to the product task as null.
        if (getIntent().getStringExtra("category_id") != null) {
            id = getIntent().getStringExtra("category_id");
            sub_id = getIntent().getStringExtra("Subcategory_id");
            txt_title.setText(getIntent().getStringExtra("subcategory_name"));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        RV_ItemList.setLayoutManager(layoutManager);
        handler = new Handler();
        // A fresh list is put in the shared static field and handed to the adapter, so the adapter
        // shows whatever this list object holds.
        WG_cslices.productItemLists = new ArrayList<>();
        adapter = new RecyclerViewAdapter_ProductDetails(this, WG_cslices.productItemLists, RV_ItemList);
        RV_ItemList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry stands for the row shown while the next page waits.
                WG_cslices.productItemLists.add(null);
                // The insert notice is posted to the view's queue, so it runs after the current
                // callback has returned rather than inside it.
                RV_ItemList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemInserted(WG_cslices.productItemLists.size() - 1);
                    }
                });
                // The next page is requested 2000 ms after the placeholder appears; the size check
                // skips the request if onResume emptied the list in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WG_cslices.productItemLists.size() > 0) {
                            if (WG_cslices.productItemLists.contains(null)) {
                                // Removed where it stands: a page that arrived after it stands behind it.
                                int placeholder = WG_cslices.productItemLists.indexOf(null);
                                WG_cslices.productItemLists.remove(placeholder);
                                adapter.notifyItemRemoved(placeholder);
                            }
                            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService
                                    (getApplicationContext().CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                new Get_ProductListAsyncTAsk(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // Only a non-empty page moves the offset forward and calls
                                        // setLoaded; an empty page leaves startLimit where it was.
                                        ArrayList<ProductItemList> productItemLists = (ArrayList<ProductItemList>) output;
                                        Log.i("==>", "size of data" + productItemLists.size());
                                        if (productItemLists.size() > 0) {
                                            startLimit = startLimit + endLimit;
                                            adapter.notifyDataSetChanged();
                                            adapter.setLoaded();
                                        }
                                    }
                                }, getApplicationContext(), startLimit, endLimit, id, sub_id).execute();
                            } else {
                                WG_cslices.showSnackBar(Categorylist_Activity.this, RV_ItemList, getResources().getString(R.string.NoInternet));
                            }
                        }
                    }
                }, 2000);
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart screen opens only when at least one CartBean row is stored; otherwise a
                // snackbar says the cart is empty.
                final RealmResults<CartBean> beanRealmResults = myRealm.where(CartBean.class).findAll();
                myRealm.beginTransaction();
                if (beanRealmResults.size() > 0) {
                    Intent intent = new Intent(Categorylist_Activity.this, Cartlist_Activity.class);
                    startActivity(intent);
                }
                else{
                    WG_cslices.showSnackBar(Categorylist_Activity.this, RV_ItemList, "No product added yet in cart.");

                }
                myRealm.commitTransaction();
            }
        });
        mFloatingNavigationView.invalidate();
        mFloatingNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatingNavigationView.open();
            }
        });
        mFloatingNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Item id 1 is the brand entry added in onResume; selecting it only closes the
                // menu, and every selection is reported as handled.
                switch (item.getItemId()) {
                    case 1:
                        mFloatingNavigationView.close();
                        break;
                }
                return true;
            }
        });
        Img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the home fragment's static paging offset before MainActivity is started;
                // this screen is not finished here.
                FragmentHome.startLimit = 0;
                Intent intent = new Intent(Categorylist_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open floating menu and resets the offset to 0; only when the menu
        // is already closed does it leave the screen.
        if (mFloatingNavigationView.isOpened()){
            mFloatingNavigationView.close();
            startLimit = 0;
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset because the static offset outlives this instance.
        startLimit = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from scratch: the offset goes to 0, the shared list is emptied and
        // the adapter told, then the first page is fetched. For example, returning after two pages
        // (offset 10) requests offset 0 again.
        startLimit = 0;
        WG_cslices.productItemLists.clear();
        adapter.notifyDataSetChanged();
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService
                (this.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new Get_ProductListAsyncTAsk(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    // Set before the size check, so it becomes 1 even when the page is empty.
                    OffLongPress = 1;
                    ArrayList<ProductItemList> productItemLists = (ArrayList<ProductItemList>) output;
                    if (productItemLists.size() > 0) {
                        startLimit = startLimit + endLimit;
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                        // The brand label comes from the first product of the page, with a leading
                        // space. It replaces the label of an earlier resume.
                        mFloatingNavigationView.getMenu().removeItem(1);
                        mFloatingNavigationView.getMenu().add(0,1, 0, " "+productItemLists.get(0).getBrand_name());
                    } else {
                        WG_cslices.showSnackBar(Categorylist_Activity.this, RV_ItemList, "No Record Found");
                        // An empty first page hides the grid and shows the no-data image in its
                        // place.
                        RV_ItemList.setVisibility(View.GONE);
                        Img_NoData.setVisibility(View.VISIBLE);
                    }
                }
            }, this, startLimit, endLimit, id, sub_id).execute();
        } else {
            WG_cslices.showSnackBar(this, RV_ItemList, getResources().getString(R.string.NoInternet));
        }
    }
}
