/*
 * Binds a list of advertisement beans to RecyclerView rows. Each row shows an image loaded from a
 * server path, the offer text and an inquiry button. onCreateViewHolder inflates a row and hands
 * this adapter to its Viewholder, so a long press on the row can reach the adapter's optional
 * listener. onBindViewHolder fills the row. Its inquiry click sets the shared
 * WG_cslices.isFromBanner flag and then starts Inquiry_Activity with the banner's id. The
 * constructor stores the caller's list itself, so callers must notify the adapter after changing
 * it.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.Inquiry_Activity;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class AdvertismentAdapter extends RecyclerView.Adapter<AdvertismentAdapter.Viewholder> {
    /**
     * Bind reads this list directly, and so does getItemCount; getItemCount calls size() without a
     * null check, so the list must not be null.
     */
    ArrayList<AdvertisBean> advertisBeanArrayList;
    Activity activity;

    /**
     * Stays null until setOnItemLongClickListener is called. Until then a long press on a row does
     * nothing but is still consumed.
     */
    private AdvertismentAdapter.OnItemLongClickListener onItemLongClickListener;

    public AdvertismentAdapter(Activity activity, ArrayList<AdvertisBean> advertisBeanArrayList) {
        this.activity = activity;
        this.advertisBeanArrayList = advertisBeanArrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.list_advertisment, parent, false);
        Viewholder viewholder = new AdvertismentAdapter.Viewholder(itemView, this);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {

        // Admin sessions get no inquiry button. The shared static flag is read again at each bind.
        if (WG_cslices.isAdmin) {
            holder.Btn_Inquiry.setVisibility(View.GONE);
        }

        // The stored image name is added to the base path, and the whole string is URL-decoded.
        // Spaces are then turned into %20 and backslashes are dropped. A stray '%' and a '+' in
        // the name are escaped first, so they decode to themselves: "big+sale.jpg" stays as it is.
        // UTF-8 is always supported, so the catch only satisfies the checked exception.
        try {
            ImageLoader.getInstance().displayImage(
                    URLDecoder.decode("http://shop.example/files/" + WG_cslices.escapeForDecoding(advertisBeanArrayList.get(position).getImage()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""),
                    holder.img_advertisment, WG_cslices.options, new SimpleImageLoadingListener() {
                        // Only the default handler runs, so a finished load needs no extra work in
                        // this adapter.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.Txt_OfferDetail.setText(advertisBeanArrayList.get(position).getText());

        // Each bind replaces the row's click listener, so a recycled row never keeps the handler
        // of the item it showed before.
        holder.Btn_Inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Inquiry_Activity.class);
                // The static flag lives in WG_cslices and is set before the activity starts.
                // Nothing in this adapter resets it.
                WG_cslices.isFromBanner = true;
                intent.putExtra("type", "Banner");
                // The position is read at click time through getAdapterPosition instead of the
                // bound position. If the list has shifted since the bind, the id still matches the
                // row's current place.
                intent.putExtra("banner_id", advertisBeanArrayList.get(holder.getAdapterPosition()).getBanner_id());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Private. The Viewholder's long-click handler calls it at press time, so a listener set after
     * rows exist still takes effect.
     */
    private AdvertismentAdapter.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(AdvertismentAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * An inner class, yet it also keeps the explicit adapter reference it is given when created.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private AdvertismentAdapter advertismentAdapter;

        private ImageView img_advertisment;
        private TextView Txt_OfferDetail;
        private Button Btn_Inquiry;
        private TextView Txt_Postion;

        public Viewholder(@NonNull View itemView, AdvertismentAdapter advertismentAdapter) {
            super(itemView);
            itemView.setOnLongClickListener(this);

            this.advertismentAdapter = advertismentAdapter;

            img_advertisment = itemView.findViewById(R.id.img_advertisment);
            Txt_OfferDetail = itemView.findViewById(R.id.Txt_OfferDetail);
            Btn_Inquiry = itemView.findViewById(R.id.Btn_Inquiry);
            Txt_Postion = itemView.findViewById(R.id.Txt_Postion);
        }

        /**
         * Returns true even when no listener is set. This marks the long press as handled, so no
         * click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            OnItemLongClickListener onItemLongClickListener = advertismentAdapter.getOnItemLongClickListener();

            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(this, getPosition());
            }
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return advertisBeanArrayList.size();
    }
}
