/*
 * Shows gallery images in a RecyclerView, one ImageView per row. Each URL is built from the bean's
 * image name in the same way as the other adapters. A long press is the only interaction. The
 * holder asks the adapter for its listener when the press happens and passes itself and its
 * current position.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import norlania.wgcslices.Bean.GalleryBean;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class GalleryAdpater extends RecyclerView.Adapter<GalleryAdpater.Viewholder> {
    /**
     * Stored without a copy. getItemCount calls size() on it directly, so it must not be null.
     */
    ArrayList<GalleryBean> galleryBeanArrayList;
    Activity activity;

    private GalleryAdpater.OnItemLongClickListener onItemLongClickListener;

    public GalleryAdpater(Activity activity, ArrayList<GalleryBean> galleryBeanArrayList) {
        this.activity = activity;
        this.galleryBeanArrayList = galleryBeanArrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.list_gallery, parent, false);
        Viewholder viewholder = new GalleryAdpater.Viewholder(itemView, this);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {

        // A '%' or '+' in the name is escaped before decoding so it stays literal. The catch only
        // covers the checked exception, since UTF-8 is always available.
        try {
            ImageLoader.getInstance().displayImage(
                    URLDecoder.decode("http://shop.example/files/" + WG_cslices.escapeForDecoding(galleryBeanArrayList.get(position).getG_image()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""),
                    holder.img_gallery, WG_cslices.options, new SimpleImageLoadingListener() {
                        // Only the default handler runs when loading finishes.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Private. Only the holder's long-click handler reads it.
     */
    private GalleryAdpater.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(GalleryAdpater.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * An inner class that also holds the adapter reference passed to its constructor.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private GalleryAdpater galleryAdpater;

        private ImageView img_gallery;

        public Viewholder(@NonNull View itemView, GalleryAdpater galleryAdpater) {
            super(itemView);
            itemView.setOnLongClickListener(this);

            this.galleryAdpater = galleryAdpater;

            img_gallery = itemView.findViewById(R.id.img_gallery);
        }

        @Override
        public boolean onLongClick(View v) {
            GalleryAdpater.OnItemLongClickListener onItemLongClickListener = galleryAdpater.getOnItemLongClickListener();

            if (onItemLongClickListener != null) {
                // getPosition gives the row's place when the press happens, not when it was bound.
                onItemLongClickListener.onItemLongClick(this, getPosition());
            }
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return galleryBeanArrayList.size();
    }
}
