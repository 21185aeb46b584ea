/*
 * Shows cart rows from a Realm query result: image, name, description, quantity and total. A row
 * can be removed after a confirmation dialog. On confirm, the handler opens the default Realm and
 * deletes one matching CartBean inside a transaction. It then closes the Realm, refreshes the
 * adapter and reads the size of the results it was given. When that size is zero, it hides the
 * list and shows the no-data image through static views on Cartlist_Activity.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Cartlist_Activity;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.Viewholder> {
    /**
     * A Realm result set, not an ArrayList despite its name. Bind and getItemCount read it
     * directly.
     */
    RealmResults<CartBean> cartBeanArrayList;
    Activity activity;
    /**
     * Assigned only in the delete handler. Each confirm opens its own instance and closes it
     * again.
     */
    private Realm myRealm;

    public CartListAdapter(Activity activity, RealmResults<CartBean> cartBeanArrayList) {
        this.activity = activity;
        this.cartBeanArrayList = cartBeanArrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.list_cartitem, parent, false);
        Viewholder viewholder = new Viewholder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
        // Builds the URL as the other adapters do: escape the name, decode it as UTF-8, then turn
        // spaces into %20 and drop backslashes.
        try {
            ImageLoader.getInstance().displayImage(
                    URLDecoder.decode("http://shop.example/files/" + WG_cslices.escapeForDecoding(cartBeanArrayList.get(position).getImage()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""),
                    holder.img_product, WG_cslices.options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The total is written only when a price is present; otherwise a recycled row's price
        // text is cleared.
        if (cartBeanArrayList.get(position).getPrice() != null) {
            // The amount shown comes from getTotal, not getPrice. The price only decides whether
            // any amount is shown, and it gets the rupee sign (U+20B9) in front.
            holder.txt_price.setText("\u20B9" + cartBeanArrayList.get(position).getTotal());
        } else {
            holder.txt_price.setText("");
        }
        // Html.fromHtml colours only the label black. The quantity after it keeps the view's own
        // text colour.
        holder.txt_quantity.setText(Html.fromHtml("<font color='#000000'>Approx Quantity :</font> " + cartBeanArrayList.get(position).getQty()));
        holder.Txt_productdesc.setText(cartBeanArrayList.get(position).getDesc());
        holder.txt_productname.setText(cartBeanArrayList.get(position).getName());

        holder.txt_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The next setMessage call replaces the message set here, so only the title from
                // this line remains. alert.setTitle later sets the same title again.
                builder.setMessage("SS").setTitle("Sample Store");
                builder.setMessage("Are you sure you want to delete this product from cart?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // A Realm instance is opened for this single transaction and
                                // closed right after the commit.
                                myRealm = Realm.getDefaultInstance();
                                myRealm.beginTransaction();

                                Log.i("==>", "size of relm" + cartBeanArrayList.size());
                                // Matches on both the name and the id of the item at position.
                                // That position is the value captured when this row was bound.
                                RealmResults<CartBean> cartBeanRealmResults = myRealm.where(CartBean.class).equalTo("name", cartBeanArrayList.get(position).getName()).and().equalTo("id", cartBeanArrayList.get(position).getId()).findAll();
                                // Only one object is deleted, even when several entries share that
                                // name and id. Two identical lines therefore need two confirms. If
                                // nothing matches, nothing is deleted.
                                cartBeanRealmResults.deleteFirstFromRealm();  // Delete the first object
                                myRealm.commitTransaction();
                                myRealm.close();
                                Log.i("==>", "size of after relm" + cartBeanArrayList.size());

                                // Redraws every row rather than animating one removal.
                                notifyDataSetChanged();

                                dialog.cancel();
                                // Changes static views held by Cartlist_Activity, so this adapter
                                // must only be used while that activity has set them.
                                if (cartBeanArrayList.size() == 0) {
                                    Cartlist_Activity.RE_Cartlist.setVisibility(View.GONE);
                                    Cartlist_Activity.Img_NoData.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // The dialog is not cancelable, so back and outside taps do not close
                            // it. One of the two buttons has to be chosen.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Sample Store");
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartBeanArrayList.size();
    }

    /**
     * Only caches views. All listeners and text are attached at bind time.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private ImageView img_product;
        private TextView txt_remove;
        private TextView Txt_productdesc;
        private TextView txt_productname;
        private LinearLayout LL_detail;
        private TextView txt_quantity;
        private TextView txt_price;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            img_product = itemView.findViewById(R.id.img_product);
            txt_remove = itemView.findViewById(R.id.txt_remove);
            Txt_productdesc = itemView.findViewById(R.id.Txt_productdesc);
            txt_productname = itemView.findViewById(R.id.txt_productname);
            LL_detail = itemView.findViewById(R.id.LL_detail);
            txt_quantity = itemView.findViewById(R.id.txt_quantity);
            txt_price = itemView.findViewById(R.id.txt_price);
        }
    }
}
