/*
 * Shows the cart: every CartBean row in the default Realm is listed in a vertical RecyclerView
 * through CartListAdapter, or a no-data image is shown when there are none. The inquiry button
 * opens Inquiry_Activity only while the cart holds rows. The back image returns to MainActivity
 * after resetting the home fragment's paging offset. The Realm instance opened in onCreate is kept
 * for the activity's life and closed in onDestroy.
 */
package norlania.wgcslices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import norlania.wgcslices.Adapter.CartListAdapter;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Fragment.FragmentHome;

public class Cartlist_Activity extends Activity {
    /**
     * Public static, so these hold the views of the most recently created instance of this screen.
     */
    public static RecyclerView RE_Cartlist;
    public static ImageView Img_NoData;
    private CartListAdapter cartListAdapter;
    private ArrayList<CartBean> cartBeanArrayList;
    private String id,type,banner_id,qty,total;
    private Realm myRealm;
    private ImageView Img_Back;
    private Button btn_inquiry;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartlist);
        // Realm must be initialised with a context before the default instance can be opened.
        Realm.init(this);
        myRealm = Realm.getDefaultInstance();
        RE_Cartlist = findViewById(R.id.RE_Cartlist);
        btn_inquiry = findViewById(R.id.btn_inquiry);
        Img_NoData = findViewById(R.id.Img_NoData);
        Img_Back = findViewById(R.id.Img_Back);
        myRealm.beginTransaction();
        final RealmResults<CartBean> beanRealmResults = myRealm.where(CartBean.class).findAll();
        beanRealmResults.size();
        if (beanRealmResults.size() != 0) {
            Img_NoData.setVisibility(View.GONE);
            RE_Cartlist.setVisibility(View.VISIBLE);
            Log.i("==>","size of realm data"+beanRealmResults.size());
            RE_Cartlist.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            cartBeanArrayList = new ArrayList<CartBean>();
            // The adapter receives the RealmResults object itself, so it reads the same rows the
            // query found.
            cartListAdapter = new CartListAdapter(this,beanRealmResults);
            RE_Cartlist.setAdapter(cartListAdapter);
            myRealm.commitTransaction();
        }
        else{
            Img_NoData.setVisibility(View.VISIBLE);
            RE_Cartlist.setVisibility(View.GONE);
            myRealm.commitTransaction();
        }
        btn_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again at click time from the same results object, not taken
                // from the count made when the screen was built.
                if(beanRealmResults.size() != 0){
                    Intent intent = new Intent(getApplication(), Inquiry_Activity.class);
                    startActivity(intent);
                }
                else{
                    WG_cslices.showSnackBar(Cartlist_Activity.this, btn_inquiry, "No product added yet in cart.");
                }
            }
        });
        Img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the home fragment's static paging offset to 0 before MainActivity is
                // started.
                FragmentHome.startLimit = 0;
                Intent intent = new Intent(Cartlist_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each getDefaultInstance call must be matched by a close; this closes the one opened in
        // onCreate.
        myRealm.close();
    }

}
