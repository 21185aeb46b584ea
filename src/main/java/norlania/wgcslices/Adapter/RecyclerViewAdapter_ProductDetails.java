/*
 * Backs a product list whose rows are either product cards or a loading spinner, where a null
 * entry in the list stands for the spinner. A scroll listener calls the load-more listener once
 * when the last visible row comes within five rows of the end, and it stays quiet until the caller
 * calls setLoaded. A tap on a card waits 100 ms and then opens the product detail screen. For an
 * admin outside the home fragment, the tap instead opens a dialog to view, edit or delete the
 * product. A delete runs an async task, and when the task reports "Done" the row is removed and,
 * if the list is now empty, the list is swapped for the no-data image.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.logging.Handler;

import norlania.wgcslices.ADD_ProductActivity;
import norlania.wgcslices.AsyncTask.DeleteProductAsyncTask;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Categorylist_Activity;
import norlania.wgcslices.Common.OnLoadMoreListener;
import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.Interfaces.RecyclerViewItemEnabler;
import norlania.wgcslices.R;
import norlania.wgcslices.View_CategoryitemActivity;
import norlania.wgcslices.WG_cslices;

public class RecyclerViewAdapter_ProductDetails extends RecyclerView.Adapter implements RecyclerViewItemEnabler {
    /**
     * View-type codes returned by getItemViewType: a non-null entry gives VIEW_ITEM and a null
     * entry gives VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;
    private List<ProductItemList> productBeans;
    /**
     * Set to true by the dialog's Edit button just before the product form starts. Because it is
     * static, every adapter instance shares it.
     */
    public static boolean isupdateproduct;
    /**
     * Both values are refreshed on every scroll event and compared against visibleThreshold.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true as soon as load-more fires and stays true until setLoaded, so further scrolling
     * cannot fire it again meanwhile.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity activity;
    /**
     * With 20 rows and row 15 as the last visible one, 20 <= 15 + 5 holds and load-more fires.
     * With row 14 as the last visible one it does not fire.
     */
    private int visibleThreshold = 5;
    Handler handler;
    private boolean mAllEnabled = false;
    @Override
    public int getItemViewType(int position) {
        // To show the spinner, a caller adds a null entry; that entry is then bound to
        // ProgressViewHolder.
        return productBeans.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    private int screenWidth;
    private float dpWidth;


    /**
     * The scroll listener is attached only when the RecyclerView already has a LinearLayoutManager
     * (or a subclass) at construction time. With any other layout manager, or none, load-more
     * never fires.
     */
    public RecyclerViewAdapter_ProductDetails(Context context, List<ProductItemList> recyclerViewItems, RecyclerView recyclerView) {
        mContext = context;
        productBeans = recyclerViewItems;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });

        }
    }

    /**
     * One guard shared by every row of this adapter. A tap on any row blocks taps on all rows
     * until the delayed action runs or setCanclick resets it.
     */
    boolean click = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If inflation throws, the error is logged and null is returned as the holder.
        RecyclerView.ViewHolder viewHolder = null;
        Log.i("====>", "=viewTypeadapter ====>" + viewType);
        try {
            if (viewType == VIEW_ITEM) {

                View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                // The holder receives this adapter as its parent.
                viewHolder = new RecyclerViewAdapter_ProductDetails.ItemHolder(mView, this);

            } else {

                View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                viewHolder = new ProgressViewHolder(mView);
            }
        } catch (Exception e) {
            Log.i("====>", "=viewType ERROR ====> " + e.getMessage());
        }

        return viewHolder;
    }

   @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        try {
            // The branch is chosen by the holder's class rather than by position, so any holder
            // that is not an ItemHolder is treated as a ProgressViewHolder.
            if (holder1 instanceof RecyclerViewAdapter_ProductDetails.ItemHolder) {//for List View


                // The entry is non-null here because item holders are created only for the
                // VIEW_ITEM type.
                final ProductItemList product = productBeans.get(position);
                RecyclerViewAdapter_ProductDetails.ItemHolder holder = (RecyclerViewAdapter_ProductDetails.ItemHolder) holder1;

                holder.Txt_name.setText(WG_cslices.toTitleCase(product.getProduct_name()));
                // The struck-through original price shows only when the price is not the string
                // "0". A recycled row is cleared otherwise.
                if (!product.getProduct_price().equals("0")) {
                    holder.txt_price.setText("₹" + product.getProduct_price());
                    holder.txt_price.setBackgroundResource(R.drawable.strike_through);
                } else {
                    holder.txt_price.setText("");
                    holder.txt_price.setBackgroundResource(0);
                }

                // An empty discounted price blanks the field so a recycled row keeps no old value.
                if (!product.getDiscounted_price().equals("")) {
                    holder.txt_discount.setText("₹" + product.getDiscounted_price());
                } else {
                    holder.txt_discount.setText("");
                }

                // The stored image name is appended to the media base and the whole string is
                // URL-decoded. Spaces are then re-encoded as %20 and every backslash is removed,
                // so "new\/shoe 1.jpg" becomes "new/shoe%201.jpg"; a stray '%' or a '+' in the name
                // is escaped first and stays as it is. Only the first image of the
                // product is used; a product with no image shows none.
                if (product.getProductImageBeanArrayList() == null || product.getProductImageBeanArrayList().isEmpty()) {
                    holder.Img_item.setImageDrawable(null);
                } else {
                    ImageLoader.getInstance().displayImage(URLDecoder.decode("http://images.example/media/" + WG_cslices.escapeForDecoding(product.getProductImageBeanArrayList().get(0).getImage()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), holder.Img_item, WG_cslices.options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
                }

                holder.Txt_brand.setText(WG_cslices.toTitleCase(product.getBrand_name()));

                // The listener is replaced on every bind and captures this bind's product and
                // position. Those are the values used later for navigation and deletion.
                holder.LL_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Taps are ignored while the home fragment's static SwipeRefreshLayout is
                        // refreshing.
                        if (!FragmentHome.SwipeRefreshLayout.isRefreshing()) {
                            // The guard lets one tap act at a time: it is re-armed once the
                            // delayed navigation has run.
                            if (click) {
                                click = false;

                                final android.os.Handler handler = new android.os.Handler();
                                // The action runs 100 ms after the tap, on the thread that created
                                // the Handler.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        click = true;
                                        // Non-admins and admins on the home fragment both go to
                                        // the detail screen. Only an admin elsewhere gets the
                                        // options dialog, and in that case
                                        // Categorylist_Activity.OffLongPress is reset to 0.
                                        if (WG_cslices.isAdmin) {

                                            if (WG_cslices.isFragmentHome) {
                                                Log.i("==>", "postion of item "+position);
                                                Intent intent = new Intent(mContext, View_CategoryitemActivity.class);
                                                // These are the same two extras the dialog's View
                                                // button sends.
                                                intent.putExtra("product_id", product.getProduct_id());
                                                intent.putExtra("inquiry_type","Product");
                                                mContext.startActivity(intent);
                                            } else {

                                                // The position passed here is the one captured at
                                                // bind time. After a delete it is used as the index
                                                // to remove.
                                                ShowOption(product.getProduct_id(), holder.LL_item, product.getRandom_no(), position);
                                                Categorylist_Activity.OffLongPress = 0;
                                            }


                                        } else {
                                            Log.i("==>", "postion of item "+position);
                                            Intent intent = new Intent(mContext, View_CategoryitemActivity.class);
                                            intent.putExtra("product_id", product.getProduct_id());
                                            intent.putExtra("inquiry_type","Product");
                                            mContext.startActivity(intent);
                                        }

                                    }
                                }, 100);

                            }
                        }
                    }
                });

            } else {
                // The spinner row only needs to be set to indeterminate; it carries no data.
                ProgressViewHolder progressViewHolder = ((ProgressViewHolder) holder1);
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        } catch (Exception e) {
            // Any exception during binding is only logged, and the row keeps whatever it showed
            // before.
            Log.i("==onBindViewHolder==", "onBindViewHolder" + e.getLocalizedMessage());
        }

    }

    /**
     * The caller calls this after the next page has been added, which allows load-more to fire
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {

        return productBeans.size();
    }

    /**
     * Lets outside code reopen or close the shared tap guard.
     */
    public void setCanclick(boolean click) {
        this.click = click;
    }

    /**
     * Returns false for every position.
     */
    @Override
    public boolean getItemEnabled(int position) {
        return false;
    }

    /**
     * Always returns false, so onViewAttachedToWindow disables every attached row view.
     */
    @Override
    public boolean isAllItemsEnabled() {
        return false;
    }

    /**
     * Stores the flag, then rebinds every row through notifyItemRangeChanged.
     */
    public void setAllItemsEnabled(boolean enabled) {
        this.mAllEnabled= enabled;
        notifyItemRangeChanged( 0,getItemCount());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The enabled state is applied each time a row is attached, so it covers recycled rows
        // too.
        holder.itemView.setEnabled(isAllItemsEnabled());
    }

    /**
     * Looks up the card's views once so that binding can set them directly.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView Txt_name, Txt_brand, txt_price, txt_discount;
        public ImageView Img_item;
        public LinearLayout LL_item;
        private RecyclerViewAdapter_ProductDetails parent;
        private CardView cardview_id;

        public ItemHolder(View v, final RecyclerViewAdapter_ProductDetails parent) {
            super(v);
            this.parent = parent;
            Txt_name = v.findViewById(R.id.Txt_name);
            Txt_brand = v.findViewById(R.id.Txt_brand);
            txt_price = v.findViewById(R.id.txt_price);
            txt_discount = v.findViewById(R.id.txt_discount);
            Img_item = v.findViewById(R.id.Img_item);
            LL_item = v.findViewById(R.id.LL_item);
            cardview_id = v.findViewById(R.id.cardview_id);
        }
    }

    /**
     * Holds the spinner for the load-more row.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);

        }
    }


    /**
     * Builds the admin options dialog for one product. The buttons are looked up only after
     * show(), once the dialog has installed its content view.
     */
    public void ShowOption(final String product_id, final LinearLayout ll_item, final String deleted_random_no, final int postion_delet){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing ll_item with attachToRoot false supplies layout parameters without adding the
        // view to the row.
        final View view =inflater.inflate(R.layout.dialog_option, ll_item, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button Btn_Edit = alertDialog.findViewById(R.id.Btn_Edit);
        Button Btn_delete = alertDialog.findViewById(R.id.Btn_delete);
        Button Btn_View = alertDialog.findViewById(R.id.Btn_View);
        Button Btn_Product = alertDialog.findViewById(R.id.Btn_Product);
        TextView txt_delete_Banner = alertDialog.findViewById(R.id.txt_delete_Banner);
        txt_delete_Banner.setVisibility(View.VISIBLE);
        txt_delete_Banner.setText("Would you like to edit or delete Product ?");

        // Only View, Edit and Delete are offered; the Product button is hidden.
        Btn_View.setVisibility(View.VISIBLE);
        Btn_Product.setVisibility(View.GONE);

        Btn_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, View_CategoryitemActivity.class);
                intent.putExtra("product_id",product_id);
                intent.putExtra("inquiry_type","Product");
                mContext.startActivity(intent);
            }
        });

        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, ADD_ProductActivity.class);
                isupdateproduct = true;
                intent.putExtra("product_id",product_id);
                mContext.startActivity(intent);
            }
        });
        Btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The delete task receives the product id and its random number. Its result comes
                // back through processFinish.
                new DeleteProductAsyncTask(new AsyncResponse(){

                    @Override
                    public void processFinish(Object output) throws UnsupportedEncodingException {
                        // Only the exact output "Done" changes the list; any other result leaves
                        // the row in place.
                        if(output.equals("Done")) {
                            alertDialog.dismiss();
                            WG_cslices.showSnackBar(mContext, ll_item, "Product Delete Succesfully");
                            // Removes the entry by its bind-time index, then rebinds the whole
                            // list.
                            productBeans.remove(postion_delet);
                            notifyDataSetChanged();
                            // When the last product is gone, the static list view in
                            // Categorylist_Activity is hidden and its no-data image is shown.
                            if (productBeans.size() == 0) {
                                Categorylist_Activity.RV_ItemList.setVisibility(View.GONE);
                                Categorylist_Activity.Img_NoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }}, mContext,product_id,deleted_random_no).execute();
            }
        });
    }

}
