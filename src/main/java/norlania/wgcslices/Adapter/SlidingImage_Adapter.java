/*
 * A ViewPager adapter that shows one advertisement banner per AdvertisBean. Each page is inflated
 * on demand and loads its image from the decoded media path, using the same path building as the
 * product list. For non-admin users, tapping the image opens the Advertisement screen. Because
 * instantiateItem returns the page view itself, isViewFromObject and destroyItem can treat that
 * view as the page key. saveState returns null and restoreState does nothing, so no pager state is
 * kept across restores.
 */
package norlania.wgcslices.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import norlania.wgcslices.Advertisement;
import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class SlidingImage_Adapter extends PagerAdapter{

    private ArrayList<AdvertisBean> imageBeans;
    private Context context;

    public SlidingImage_Adapter(ArrayList<AdvertisBean> imageBeans, Context context) {
        this.imageBeans = imageBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is one page per banner, so an empty list shows no pages.
        return imageBeans.size(); //Return total number of pages
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View myImageLayout = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false);
        AdvertisBean banner_data = imageBeans.get(position);
        ImageView myImage = myImageLayout
                .findViewById(R.id.Imge_View);
        try {
            // If decoding throws UnsupportedEncodingException, the page is still added, but
            // without an image and without a click handler.
            ImageLoader.getInstance().displayImage(URLDecoder.decode("http://images.example/media/" + WG_cslices.escapeForDecoding(banner_data.getImage()), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\",""), myImage,WG_cslices.options,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            // Admins get no click action on the banner.
            myImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!WG_cslices.isAdmin) {
                        Intent intent = new Intent(context, Advertisement.class);
                        context.startActivity(intent);
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The page must be added to the container here; the pager does not add it.
        container.addView(myImageLayout);
        return myImageLayout;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A view matches its page only when it is the same view instance.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
