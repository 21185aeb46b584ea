/*
 * Runs a screen that creates a product or, when the static flag
 * RecyclerViewAdapter_ProductDetails.isupdateproduct is set, edits one found by id in the shared
 * WG_cslices.productItemLists. Each picked image is cropped through CropImage and uploaded at once
 * by UploadFileToServer. Each returned path becomes a bean in imageBeanArrayList and a removable
 * tile inside RL_Image. The submit button validates the required fields and checks connectivity.
 * It then passes the text fields and imageBeanArrayList to AddProductAsyncTAsk or
 * UpdateProductAsyncTask and shows Dialog_Success when the task reports "Done". The flag must be
 * set before launch, and onDestroy clears it unless the screen is only being recreated.
 */
package norlania.wgcslices;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Vector;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails;
import norlania.wgcslices.AsyncTask.AddProductAsyncTAsk;
import norlania.wgcslices.AsyncTask.UpdateProductAsyncTask;
import norlania.wgcslices.AsyncTask.UploadFileToServer;
import norlania.wgcslices.Bean.ProductImageBean;
import norlania.wgcslices.Dialog.Dialog_Success;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class ADD_ProductActivity extends AppCompatActivity {

    private EditText Txt_Brand_name, Txt_Productname, Txt_Desc, Txt_Product_price, Txt_discount;
    /**
     * Etc holds each candidate product id during the update-mode scan; Random_no is copied from
     * the matched product and is only sent back by the update task.
     */
    private String Etc, userChoosenTask, Random_no;
    /**
     * In add mode id and sub_id come from the launching intent; in update mode all three are
     * overwritten by the matched product's values.
     */
    private String id, sub_id, product_id;
    private TextView txt_title, Img_Upload;
    private Button btn_AddProduct;
    private ImageView Img_product1, Img_product2, Img_product3, Img_product4;
    private LinearLayout RL_Image;
    private int select_pic_type = 1;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private ArrayList<ProductImageBean> productImageBeans;
    /**
     * postImagepath keeps the raw path the upload task last returned, before URL decoding;
     * imagePath keeps the cropped image's URI as a string.
     */
    private String postImagepath = null, imagePath = null;
    Uri imageUri = null;
    /**
     * Receives an image path for each tile as it is added; only tiles built by the String overload
     * remove their path again.
     */
    private final Vector imgPath_Vector = new Vector();
    /**
     * Maps each tile layout to the image path string it shows, so a close button can find its
     * tile's path by its parent view.
     */
    private final LinkedHashMap hashMap = new LinkedHashMap();
    /**
     * The image list actually submitted: beans loaded from the stored product keep their server
     * Srno, and freshly uploaded ones carry Srno "0".
     */
    ArrayList<ProductImageBean> imageBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproduct);

        txt_title = findViewById(R.id.txt_title);
        btn_AddProduct = findViewById(R.id.btn_AddProduct);
        Txt_Productname = findViewById(R.id.Txt_Productname);
        Txt_Desc = findViewById(R.id.Txt_Desc);
        Txt_Brand_name = findViewById(R.id.Txt_Brand_name);
        Txt_Product_price = findViewById(R.id.Txt_Product_price);
        Txt_discount = findViewById(R.id.Txt_discount);
        RL_Image = findViewById(R.id.RL_Image);
        Img_Upload = findViewById(R.id.Img_Upload);

        productImageBeans = new ArrayList<>();
        // Both category ids are read only when category_id is present; a missing Subcategory_id
        // simply leaves sub_id null.
        if (getIntent().getStringExtra("category_id") != null) {
            id = getIntent().getStringExtra("category_id");
            sub_id = getIntent().getStringExtra("Subcategory_id");
        }

        if (getIntent().getStringExtra("product_id") != null) {
            product_id = getIntent().getStringExtra("product_id");
        }

        // Update mode needs the product_id extra, because product_id.equals is called on every
        // entry and would throw NullPointerException when it is null.
        if (RecyclerViewAdapter_ProductDetails.isupdateproduct) {
            Log.i("=====", "size" + WG_cslices.productItemLists.size());
            txt_title.setText("Update Product");
            // Linear scan over the shared list. If several entries carry the same id, each one's
            // images are added and the last match's text fields stay in the inputs.
            for (int i = 0; i < WG_cslices.productItemLists.size(); i++) {
                Etc = WG_cslices.productItemLists.get(i).getProduct_id();
                if (product_id.equals(Etc)) {

                    id = WG_cslices.productItemLists.get(i).getCategory_id();
                    sub_id = WG_cslices.productItemLists.get(i).getSubcategory_id();
                    product_id = WG_cslices.productItemLists.get(i).getProduct_id();
                    Txt_Brand_name.setText(WG_cslices.productItemLists.get(i).getBrand_name());
                    Txt_Productname.setText(WG_cslices.productItemLists.get(i).getProduct_name());
                    Txt_Desc.setText(WG_cslices.productItemLists.get(i).getProduct_desc());
                    Txt_Product_price.setText(WG_cslices.productItemLists.get(i).getProduct_price());
                    Txt_discount.setText(WG_cslices.productItemLists.get(i).getDiscounted_price());
                    Random_no = WG_cslices.productItemLists.get(i).getRandom_no();

                    Log.i("==>", "size of image arraylist" + WG_cslices.productItemLists.get(i).getProductImageBeanArrayList().size());
                    // Copies each stored image into a new bean, so removing tiles later changes
                    // only imageBeanArrayList and never the stored product's own image list.
                    for (int j = 0; j < WG_cslices.productItemLists.get(i).getProductImageBeanArrayList().size(); j++) {
                        ProductImageBean productImageBean = new ProductImageBean();
                        productImageBean.setSrno(WG_cslices.productItemLists.get(i).getProductImageBeanArrayList().get(j).getSrno());
                        productImageBean.setImage(WG_cslices.productItemLists.get(i).getProductImageBeanArrayList().get(j).getImage());
                        imageBeanArrayList.add(productImageBean);
                        // One tile per image, each given a list holding only that image.
                        AddBannerInView(new ArrayList<>(Collections.singletonList(productImageBean)));
                    }
                }
            }
        }

        // Picking a picture goes through gallery_Intent, which enforces the child-count limit
        // before opening the cropper.
        Img_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery_Intent();
            }
        });
        // ------- add product -----------------
        btn_AddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passes; the error markers it sets stay on the
                // fields for the user to correct.
                if (validateData()) {
                    if (RecyclerViewAdapter_ProductDetails.isupdateproduct) {
                        // Offline, only a snackbar is shown and no task is started, so the user
                        // must press the button again once connected.
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                        if (isConnected) {
                            // The update task gets the same arguments as the add task plus
                            // Random_no and product_id, which identify the stored product on the
                            // server side.
                            new UpdateProductAsyncTask(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {
                                    // Only the exact string "Done" opens the success dialog; any
                                    // other result leaves the screen unchanged with no message.
                                    if (output.equals("Done")) {
                                        Dialog_Success dialog_success = new Dialog_Success(ADD_ProductActivity.this, ADD_ProductActivity.this, "Your Product Update Succesfully.", 0);
                                        dialog_success.show();
                                    }
                                }
                            }, ADD_ProductActivity.this, id, sub_id, Txt_Productname.getText().toString(), Txt_Desc.getText().toString(), Txt_Brand_name.getText().toString(), Txt_Product_price.getText().toString(), Txt_discount.getText().toString(), imageBeanArrayList, Random_no, product_id).execute();
                        } else {
                            WG_cslices.showSnackBar(ADD_ProductActivity.this, Txt_Productname, getResources().getString(R.string.NoInternet));
                        }

                    } else {
                        Log.i("==>", "Size of image list " + productImageBeans.size());

                        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                        if (isConnected) {
                            new AddProductAsyncTAsk(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {
                                    if (output.equals("Done")) {
                                        Dialog_Success dialog_success = new Dialog_Success(ADD_ProductActivity.this, ADD_ProductActivity.this, "Your Product Add Succesfully", 0);
                                        dialog_success.show();
                                    }
                                }
                            }, ADD_ProductActivity.this, id, sub_id, Txt_Productname.getText().toString(), Txt_Desc.getText().toString(), Txt_Brand_name.getText().toString(), Txt_Product_price.getText().toString(), Txt_discount.getText().toString(), imageBeanArrayList).execute();
                        } else {
                            WG_cslices.showSnackBar(ADD_ProductActivity.this, Txt_Productname, getResources().getString(R.string.NoInternet));
                        }
                    }
                }
            }
        });
    }

    /**
     * The limit counts every child of RL_Image, not only image tiles, and tiles are inserted
     * before its last child. For example, if the layout holds one fixed child, three tiles bring
     * the count to 4 and further picks are refused.
     */
    private void gallery_Intent() {
        if (RL_Image.getChildCount() >= 4) {
            WG_cslices.showSnackBar(ADD_ProductActivity.this, Txt_Productname, "Max image upload limit: 4");
        } else
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
    }

    /**
     * Resolves a content URI to a file path for the upload task. With no cursor it falls back to
     * the URI's own path; otherwise it reads the MediaStore DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
        }
        return result;
    }

    /**
     * Every check runs even after one fails, so each empty required field gets its own error at
     * once; brand name and discount may stay empty.
     */
    private boolean validateData() {
        boolean flag = true;
        if (Txt_Productname.getText().toString().isEmpty()) {
            flag = false;
            Txt_Productname.setError("Please enter product name.");
        }
        if (Txt_Desc.getText().toString().isEmpty()) {
            flag = false;
            Txt_Desc.setError("Please enter product description.");
        }
        if (Txt_Product_price.getText().toString().isEmpty()) {
            flag = false;

            Txt_Product_price.setError("Please enter product price.");
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        productImageBeans.clear();
        // Resets the static flag so the next launch starts in add mode unless the flag is set
        // again; a recreated screen (a rotation) keeps its mode.
        if (!isChangingConfigurations())
            RecyclerViewAdapter_ProductDetails.isupdateproduct = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only crop results are handled, and a cancelled or failed crop (any resultCode other than
        // RESULT_OK) is ignored without a message.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Uri imageUriData = result.getUri();
                Log.i("===>", "Image path" + result.getUri());
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                imagePath = String.valueOf(result.getUri());
                if (isConnected) {
                    (new UploadFileToServer(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) {
                            postImagepath = (String) output;
                            try {
                                Log.i("==>", "image pathn decode " + URLDecoder.decode(String.valueOf(result.getUri()), "UTF-8"));
                                ProductImageBean productImageBean = new ProductImageBean();
                                productImageBean.setSrno("0");
                                // The bean stores the URL-decoded server path, e.g. "a%20b.jpg"
                                // becomes "a b.jpg", while the tile and hashMap receive the raw
                                // path.
                                productImageBean.setImage(URLDecoder.decode(String.valueOf(postImagepath), "UTF-8"));
                                imageBeanArrayList.add(productImageBean);
                                AddBannerInView(postImagepath, false);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }, ADD_ProductActivity.this, getRealPathFromURI(imageUriData), "image")).execute();
                } else {
                    WG_cslices.showSnackBar(ADD_ProductActivity.this, Txt_Productname, getResources().getString(R.string.NoInternet));
                }
            }
        }
    }

    /**
     * Builds one 100dp-wide tile for stored images, with a 20dp close icon pinned to its right
     * edge, and records the tile-to-path mapping after insertion.
     */
    private void AddBannerInView(ArrayList<ProductImageBean> Images) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams CancelLayoutParam = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 20), WG_cslices.convertDpToPixel(this, 20));
        CancelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 10);
        RelativeLayout.LayoutParams playbackLayoutParam = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout newLayout = new RelativeLayout(this);
        int left = WG_cslices.convertDpToPixel(this, 5);
        int right = WG_cslices.convertDpToPixel(this, 5);
        newLayout.setPadding(left, 0, right, 0);
        newLayout.setLayoutParams(playbackLayoutParam);
        // The id is taken before the tile is inserted, so with two children present it is 1, and
        // the first tile in an empty layout gets -1.
        newLayout.setId(RL_Image.getChildCount() - 1);

        final ImageView ImgBanner;
        ImgBanner = new ImageView(this);
        ImgBanner.setLayoutParams(layoutParams);
        ImgBanner.setBackgroundResource(R.color.colorWhite);
        ImgBanner.setPadding(5, 5, 5, 5);

        // All images load into the same ImageView, so with several entries the last request
        // decides what shows; the caller passes a single-image list.
        for (int i = 0; i < Images.size(); i++) {
            try {
                // The URL is the fixed prefix plus the decoded path with spaces re-encoded and
                // backslashes stripped, e.g. "dir\/img%20one.jpg" becomes "dir/img%20one.jpg".
                ImageLoader.getInstance().displayImage("http://images.example/app/" + URLDecoder.decode(Images.get(i).getImage(), "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), ImgBanner, WG_cslices.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        ImageView ImgBannerClear = new ImageView(this);
        ImgBannerClear.setLayoutParams(CancelLayoutParam);
        ImgBannerClear.setBackgroundResource(R.color.colorWhite);
        ImgBannerClear.setImageResource(R.drawable.ic_close_vector);
        ImgBannerClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a tile drops only the first bean whose image equals the tile's mapped
                // path; this tile's hashMap and imgPath_Vector entries are left in place.
                RelativeLayout current_id = (RelativeLayout) ImgBannerClear.getParent();
                RL_Image.removeView(current_id);
                LLBanner_PicturesLimits();
                for (int i = 0; i < imageBeanArrayList.size(); i++) {
                    if (imageBeanArrayList.get(i).getImage().equals(hashMap.get(current_id))) {
                        imageBeanArrayList.remove(i);
                        break;
                    }
                }
            }
        });
        newLayout.addView(ImgBanner);

        newLayout.addView(ImgBannerClear);
        // Inserting at childCount - 1 places the tile before the last existing child; when
        // RL_Image is empty the index is -1, which ViewGroup.addView treats as appending.
        RL_Image.addView(newLayout, RL_Image.getChildCount() - 1);
        LLBanner_PicturesLimits();
        // Each image overwrites the same map key, so with several images only the last path stays
        // mapped to the tile, while every path is added to imgPath_Vector.
        for (int i = 0; i < Images.size(); i++) {
            hashMap.put(newLayout, Images.get(i).getImage());
            imgPath_Vector.add(hashMap.get(newLayout));
            Log.i("====>", "added to hashmap :24 " + Images.get(i).getImage());

        }
    }

    /**
     * Adds one tile for a freshly uploaded image path returned by the server. Its bean is the last one
     * in imageBeanArrayList.
     */
    private void AddBannerInView(String img_data, boolean isnewListsize) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams CancelLayoutParam = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 20), WG_cslices.convertDpToPixel(this, 20));
        CancelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 10);
        RelativeLayout.LayoutParams playbackLayoutParam = new RelativeLayout.LayoutParams(WG_cslices.convertDpToPixel(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout newLayout = new RelativeLayout(this);
        int left = WG_cslices.convertDpToPixel(this, 5);
        int right = WG_cslices.convertDpToPixel(this, 5);
        newLayout.setPadding(left, 0, right, 0);
        newLayout.setLayoutParams(playbackLayoutParam);
        newLayout.setId(RL_Image.getChildCount() - 1);

        final ImageView ImgBanner;
        ImgBanner = new ImageView(this);
        ImgBanner.setLayoutParams(layoutParams);
        ImgBanner.setBackgroundResource(R.color.colorWhite);
        ImgBanner.setPadding(5, 5, 5, 5);
        // The path is decoded and cleaned exactly as in the list overload before being appended to
        // the image prefix.
        try {
            ImageLoader.getInstance().displayImage("http://images.example/app/" + URLDecoder.decode(img_data, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), ImgBanner, WG_cslices.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!isnewListsize) {
            try {
                ImageLoader.getInstance().displayImage("http://images.example/app/" + URLDecoder.decode(img_data, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), ImgBanner, WG_cslices.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ImageLoader.getInstance().displayImage("http://images.example/app/" + URLDecoder.decode(img_data, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), ImgBanner, WG_cslices.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        ImageView ImgBannerClear = new ImageView(this);
        ImgBannerClear.setLayoutParams(CancelLayoutParam);
        ImgBannerClear.setBackgroundResource(R.color.colorWhite);
        ImgBannerClear.setImageResource(R.drawable.ic_close_vector);
        // Captured when the tile is built, so its close button removes exactly this bean even
        // after later uploads append more; imageBeanArrayList must not be empty here, or get
        // throws IndexOutOfBoundsException.
        final ProductImageBean imageBean = imageBeanArrayList.get(imageBeanArrayList.size() - 1);
        ImgBannerClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout current_id = (RelativeLayout) ImgBannerClear.getParent();
                RL_Image.removeView(current_id);
                LLBanner_PicturesLimits();
                // List.remove(Object) drops the first element equal to the captured bean, so
                // removal does not depend on comparing path strings.
                imageBeanArrayList.remove(imageBean);
                // Unlike the list overload, this close button also clears the tile's path from
                // imgPath_Vector and its key from hashMap.
                if (hashMap.containsKey(current_id)) {
                    Log.i("=====>", "removed from hashmap :==>25 " + hashMap.get(current_id));
                    imgPath_Vector.remove(hashMap.get(current_id));
                    hashMap.remove(current_id);
                }


            }
        });
        newLayout.addView(ImgBanner);
        newLayout.addView(ImgBannerClear);
        RL_Image.addView(newLayout, RL_Image.getChildCount() - 1);
        LLBanner_PicturesLimits();
        // The mapping is stored only after the tile is inserted; the close button reads it later
        // through the tile's layout as key.
        hashMap.put(newLayout, img_data);
        // Only paths that do not already contain the image prefix are added to imgPath_Vector; a
        // path that already includes it is mapped to the tile but not added.
        if (!img_data.contains("http://images.example/app/")) {
            imgPath_Vector.add(hashMap.get(newLayout));
            Log.i("========>", "===http://images.example/app/==>26");
        }

        Log.i("====>", "added to hashmap : " + isnewListsize + " : " + img_data);


    }

    private void LLBanner_PicturesLimits() {
        RL_Image.getChildCount();
    }
}
