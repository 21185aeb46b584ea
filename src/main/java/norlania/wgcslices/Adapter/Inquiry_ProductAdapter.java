/*
 * Renders each entry of one inquiry's item list as either a product row or a banner row, chosen by
 * whether the entry has a product name. Product rows get a title-cased name, a price, a decoded
 * description, an approximate quantity and the first image, loaded through the shared ImageLoader
 * with WG_cslices.options. Banner rows hide the product views and load banner images into one
 * ImageView. For non-admin users a remove control starts DeleteCustomerInquiryAsyncTask. When the
 * task reports "Done", the entry is removed from the list this adapter shares with its caller.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.content.Context;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import norlania.wgcslices.AsyncTask.DeleteCustomerInquiryAsyncTask;
import norlania.wgcslices.Bean.Inq_Banner;
import norlania.wgcslices.Bean.Inq_ProductLIst;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Inquiry_ProductAdapter extends RecyclerView.Adapter<Inquiry_ProductAdapter.Viewholder> {

    /**
     * Used both to inflate rows and, cast to Activity, to show snackbars, so it must be an
     * Activity.
     */
    private Context context;
    /**
     * Held by reference, so removals made here also change the caller's list.
     */
    private ArrayList<Inq_ProductLIst> inqProductLIsts;
    private String Qty, Total;
    private ArrayList<Inq_Banner> inq_bannerArrayList;
    private int id;

    public Inquiry_ProductAdapter(Context context, ArrayList<Inq_ProductLIst> inqProductLIsts, String Qty, String Total) {
        this.context = context;
        this.inqProductLIsts = inqProductLIsts;
        this.Qty = Qty;
        this.Total = Total;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_inquirydetail, viewGroup, false);
        return new Viewholder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {
        final Inq_ProductLIst inq_productLIst = inqProductLIsts.get(position);

        // A non-null product name marks a product row, and any other entry is treated as a banner
        // row. Visibility is set on both branches because a recycled holder keeps the state of its
        // previous row.
        if (inq_productLIst.getProduct_name() != null) {

            viewholder.Img_banner.setVisibility(View.GONE);
            viewholder.img_Iproduct.setVisibility(View.VISIBLE);
            viewholder.LL_inquiry.setVisibility(View.VISIBLE);

            viewholder.Txt_Iproductname.setText(WG_cslices.toTitleCase(inq_productLIst.getProduct_name()));
            // The total is shown after the rupee sign exactly as stored, with no number
            // formatting.
            viewholder.Txt_Iprice.setText("\u20B9" + inq_productLIst.getTotal());

            // escape stray '%' characters so URLDecoder does not reject the text
            String s = inq_productLIst.getProduct_desc().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // Example: "50% off %20" becomes "50%25 off %20" after the escape above, which decodes
            // to "50% off " followed by a space. URLDecoder also turns '+' into a space. On an
            // encoding error the description text is not set.
            try {
                viewholder.Txt_Iproductdesc.setText((WG_cslices.toTitleCase(URLDecoder.decode(s, "UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the label is wrapped in a black font tag, and the quantity follows as plain
            // text in the view's own color.
            viewholder.Txt_Quantity.setText(Html.fromHtml("<font color='#000000'>Approx Quantity :</font> " + inq_productLIst.getQty()));

            // Only the first entry of the image list is used, so each product row needs at least
            // one image. Spaces become %20 and backslashes are dropped, so "new\ item.jpg" turns
            // into "new%20item.jpg". The listener only passes through to the default completion.
            ImageLoader.getInstance().displayImage("http://catalog.example/media/" +
                            inq_productLIst.getInqImageLists().get(0).getImage().replaceAll(" ", "%20").replaceAll("\\\\", ""),
                    viewholder.img_Iproduct, WG_cslices.options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });



        } else {

            viewholder.Img_banner.setVisibility(View.VISIBLE);
            viewholder.img_Iproduct.setVisibility(View.GONE);
            viewholder.LL_inquiry.setVisibility(View.GONE);

            Log.i("==>", "Size of banner inquiry" + inq_productLIst.getInqBannerArrayList().size());

            for (int i = 0; i < inq_productLIst.getInqBannerArrayList().size(); i++) {

                // Banner paths get the same space and backslash handling as product images, and
                // every request targets Img_banner.
                ImageLoader.getInstance().displayImage("http://catalog.example/media/" + inq_productLIst.getInqBannerArrayList().get(i).getImage_path().replaceAll(" ", "%20").replaceAll("\\\\", ""),
                        viewholder.Img_banner,
                        WG_cslices.options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });
            }
        }

        // isAdmin is a shared static flag read at bind time, and admins get no remove control.
        if (WG_cslices.isAdmin) {
            viewholder.Txt_Remove.setVisibility(View.GONE);
        }else {
            viewholder.Txt_Remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The snackbar only reports which kind of row was tapped. The delete below
                    // runs in either case and passes the product id.
                    if (inq_productLIst.getProduct_id() != null){

                        WG_cslices.showSnackBar((Activity) context, viewholder.Txt_Remove, "product id select");
                    }else {
                        WG_cslices.showSnackBar((Activity) context, viewholder.Txt_Remove, "Banner id select");
                    }


                    // Called with the task's result. Anything other than the string "Done" leaves
                    // the list untouched.
                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(Object result) throws UnsupportedEncodingException {

                            if (result.equals("Done")) {

                                // Rows above may have gone since bind time, so the row is looked
                                // up again.
                                int at = inqProductLIsts.indexOf(inq_productLIst);
                                notifyDataSetChanged();
                                // A -1 from indexOf means the entry is no longer in the list, so
                                // nothing is removed.
                                if (at >= 0) {
                                    inqProductLIsts.remove(at);
                                    notifyItemChanged(at);
                                    notifyItemRemoved(at);
                                }

                            }
                        }
                    };

                    // The task starts at once on each tap, with no confirmation step.
                    new DeleteCustomerInquiryAsyncTask(asyncResponse, context, inq_productLIst.getProduct_id()).execute();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return inqProductLIsts == null ? 0 : inqProductLIsts.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView Txt_Iproductname, Txt_Iproductdesc, Txt_Iprice, Txt_Quantity, Txt_Remove;
        private ImageView img_Iproduct, Img_banner;
        private LinearLayout LL_inquiry;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            Txt_Iproductname = itemView.findViewById(R.id.Txt_Iproductname);
            Txt_Iproductdesc = itemView.findViewById(R.id.Txt_Iproductdesc);
            Txt_Iprice = itemView.findViewById(R.id.Txt_Iprice);
            img_Iproduct = itemView.findViewById(R.id.img_Iproduct);
            Img_banner = itemView.findViewById(R.id.Img_banner);
            LL_inquiry = itemView.findViewById(R.id.LL_inquiry);
            Txt_Quantity = itemView.findViewById(R.id.Txt_Quantity);
            Txt_Remove = itemView.findViewById(R.id.Txt_Remove);

        }
    }
}
