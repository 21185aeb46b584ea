/*
 * Collects a product's name, description, brand, price, discounted price and up to four pictures,
 * then sends them to the server through an add task or an update task. In update mode onCreate
 * finds the product in the shared static list by product_id, fills the fields, copies its image
 * beans into productImageBeans and shows up to four of them. Tapping an image slot stores that
 * slot's number in select_pic_type and opens the cropper. onActivityResult reads that number to
 * pick the view, uploads the cropped file and, when the upload finishes, swaps that slot's bean in
 * productImageBeans. The save button validates the required fields, checks connectivity and hands
 * the current field text and productImageBeans to the task. Uploads run asynchronously, so the
 * list sent holds only the uploads that had finished when the button was pressed.
 */
package norlania.wgcslices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails;
import norlania.wgcslices.AsyncTask.AddProductAsyncTAsk;
import norlania.wgcslices.AsyncTask.UpdateProductAsyncTask;
import norlania.wgcslices.AsyncTask.UploadFileToServer;
import norlania.wgcslices.Bean.ProductImageBean;
import norlania.wgcslices.Common.Utility;
import norlania.wgcslices.Dialog.Dialog_Success;
import norlania.wgcslices.Interfaces.AsyncResponse;

import static norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails.isupdateproduct;
import static norlania.wgcslices.WG_cslices.options;
import static norlania.wgcslices.WG_cslices.productItemLists;

/**
 * Single screen for both adding and updating a product. The mode comes from the static flag
 * isupdateproduct, which is read in onCreate and again when saving, and is reset to false in
 * onDestroy unless the screen is only being recreated.
 */
public class Add_ProductActivity extends AppCompatActivity {
    /**
     * Text inputs read when the save button is pressed. validateData requires name, description
     * and price; brand and discount may be empty and are sent exactly as typed.
     */
    private EditText Txt_Productname,Txt_Desc, Txt_Product_price,Txt_Brand_name,Txt_discount;
    /**
     * The four image slots, numbered 1 to 4 in the order declared here. That number is stored in
     * select_pic_type and becomes the srno of the bean built from that slot's upload.
     */
    private ImageView Img_product1,Img_product2,Img_product3,Img_product4;
    private Button btn_AddProduct;
    private TextView txt_title;
    private RelativeLayout RL_Image;
    /**
     * Number of the slot whose picker was opened last. Each image's click listener sets it, and
     * onActivityResult reads it when the crop comes back, since the crop result itself does not
     * say which slot it is for.
     */
    private int select_pic_type=1;
    private String userChoosenTask;
    private  int REQUEST_CAMERA=0;
    private int SELECT_FILE=1;
    /**
     * postImagepath holds the server path returned by the most recent finished upload. imagePath
     * holds the URI string of the most recent crop and is only logged.
     */
    private String postImagepath = null;
    private String imagePath = null;
    /**
     * Image list sent to the add or update task. In update mode it starts with copies of the
     * product's existing images. Each finished upload then appends one bean whose srno is the slot
     * number, in place of the bean that slot held.
     */
    private  ArrayList<ProductImageBean> productImageBeans;
    /**
     * Product id of the list entry being compared in onCreate's search loop.
     */
    private String Etc;
    /**
     * id and sub_id come from the intent in add mode and are overwritten from the matched product
     * in update mode. Random_no and product_id are passed only to the update task.
     */
    private String id,sub_id,product_id,Random_no;
    Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, reads the intent extras, fills the form in update mode and installs the
        // click listeners. The list must exist before the update branch, because that branch adds
        // the product's existing images to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__product);
        Img_product1=findViewById(R.id.Img_product1);
        Img_product2=findViewById(R.id.Img_product2);
        Img_product3=findViewById(R.id.Img_product3);
        Img_product4=findViewById(R.id.Img_product4);
        txt_title=findViewById(R.id.txt_title);
        btn_AddProduct=findViewById(R.id.btn_AddProduct);
        Txt_Productname=findViewById(R.id.Txt_Productname);
        Txt_Desc=findViewById(R.id.Txt_Desc);
        Txt_Brand_name=findViewById(R.id.Txt_Brand_name);
        Txt_Product_price=findViewById(R.id.Txt_Product_price);
        Txt_discount=findViewById(R.id.Txt_discount);
        RL_Image=findViewById(R.id.RL_Image);
        productImageBeans=new ArrayList<>();

        // Category and subcategory ids are read together, and only when category_id is present.
        // Otherwise they stay null unless update mode fills them from the matched product.
        if(getIntent().getStringExtra("category_id") !=null){
            id=getIntent().getStringExtra("category_id");
            sub_id=getIntent().getStringExtra("Subcategory_id");
        }
        if(getIntent().getStringExtra("product_id") !=null){
            product_id=getIntent().getStringExtra("product_id");
        }
        // Update mode runs a linear search over the shared product list, comparing each entry's id
        // with the product_id extra. The first match fills the form and its images. If nothing
        // matches, the fields and the image list stay empty.
        if(isupdateproduct){

            Log.i("=====","size"+productItemLists.size());
            txt_title.setText("Update Product");
            for(int i=0; i<productItemLists.size(); i++){
                Etc=productItemLists.get(i).getProduct_id();
                if(product_id.equals(Etc)){
                    id=productItemLists.get(i).getCategory_id();
                    sub_id=productItemLists.get(i).getSubcategory_id();
                    product_id=productItemLists.get(i).getProduct_id();
                    Txt_Brand_name.setText(productItemLists.get(i).getBrand_name());
                    Txt_Productname.setText(productItemLists.get(i).getProduct_name());
                    Txt_Desc.setText(productItemLists.get(i).getProduct_desc());
                    Txt_Product_price.setText(productItemLists.get(i).getProduct_price());
                    Txt_discount.setText(productItemLists.get(i).getDiscounted_price());
                    Random_no=productItemLists.get(i).getRandom_no();
                    Log.i("==>","size of image arraylist"+productItemLists.get(i).getProductImageBeanArrayList().size());
                    // Builds new beans that carry the same srno and image, so later removeSlot and
                    // add calls change only this screen's list and never the image list held by
                    // the shared product.
                    for(int j=0; j<productItemLists.get(i).getProductImageBeanArrayList().size(); j++){
                        ProductImageBean productImageBean=new ProductImageBean();
                        productImageBean.setSrno(productItemLists.get(i).getProductImageBeanArrayList().get(j).getSrno());
                        productImageBean.setImage(productItemLists.get(i).getProductImageBeanArrayList().get(j).getImage());
                        productImageBeans.add(productImageBean);
                    }
                    // The branch depends on how many images were copied, and image k in list order
                    // goes to slot k+1 regardless of its srno. For example, with three images,
                    // indexes 0, 1 and 2 go to Img_product1 to Img_product3, and Img_product4
                    // keeps its layout drawable. With zero or more than four images no branch
                    // matches and nothing is loaded.
                    if (productImageBeans.size() == 1) {
                        try {
                            // The URL is the fixed media base plus the stored image name. It is
                            // decoded as UTF-8, which turns %xx sequences back into characters,
                            // then spaces are re-encoded as %20 and backslashes are removed. For
                            // example, a stored name of a%20b\/c.jpg ends as a%20b/c.jpg.
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(0).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product1, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset that every Java platform must support, so this
                            // catch exists only because URLDecoder.decode declares the checked
                            // exception.
                            e.printStackTrace();
                        }

                    } else if (productImageBeans.size() == 2) {
                        // Two images: list indexes 0 and 1 go to slots 1 and 2, with the same URL
                        // clean-up as above.
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(0).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product1, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(1).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product2, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (productImageBeans.size() == 3) {
                        // Three images: list indexes 0 to 2 go to slots 1 to 3.
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(0).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product1, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(1).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product2, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(2).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product3, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (productImageBeans.size() == 4) {
                        // Four images: each list index fills the slot one above it, so index 3
                        // lands in Img_product4.
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(0).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product1, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(1).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product2, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(2).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product3, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "http://catalog.example/media/"+ String.valueOf(productItemLists.get(i).getProductImageBeanArrayList().get(3).getImage());
                            ImageLoader.getInstance().displayImage(URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("\\\\", ""), Img_product4, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Stops the search at the first matching product, so a later entry with the
                    // same id is never read.
                    break;

                }
            }
        }

        // Sets the slot number before anything else, because onActivityResult uses it to choose
        // the view and the srno. The cropper opens only if Utility.checkReadPermission returns
        // true. From API 23 (M) on, write-storage permission is also checked. If it is not
        // granted, it is requested with request code 1 and the picker is not opened on that tap.
        Img_product1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_pic_type=1;
                boolean result= Utility.checkReadPermission(Add_ProductActivity.this);
                if (result) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if(ContextCompat.checkSelfPermission(
                                Add_ProductActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(
                                    Add_ProductActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }else{
                            gallery_Intent();
                        }
                    }else{
                        gallery_Intent();
                    }
                }
            }
        });
        // Same flow as slot 1, with select_pic_type 2 so the crop result goes to Img_product2 and
        // srno "2".
        Img_product2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_pic_type=2;
                boolean result= Utility.checkReadPermission(Add_ProductActivity.this);
                if (result) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if(ContextCompat.checkSelfPermission(
                                Add_ProductActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(
                                    Add_ProductActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }else{
                            gallery_Intent();
                        }
                    }else{
                        gallery_Intent();
                    }
                }
            }
        });

        // Same flow with select_pic_type 3, so the crop result goes to Img_product3 and srno "3".
        Img_product3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_pic_type=3;
                boolean result= Utility.checkReadPermission(Add_ProductActivity.this);
                if (result) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if(ContextCompat.checkSelfPermission(
                                Add_ProductActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(
                                    Add_ProductActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }else{
                            gallery_Intent();
                        }
                    }else{
                        gallery_Intent();
                    }
                }
            }
        });

        // Same flow with select_pic_type 4, so the crop result goes to Img_product4 and srno "4".
        Img_product4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_pic_type=4;
                boolean result= Utility.checkReadPermission(Add_ProductActivity.this);
                if (result) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if(ContextCompat.checkSelfPermission(
                                Add_ProductActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(
                                    Add_ProductActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }else{
                            gallery_Intent();
                        }
                    }else{
                        gallery_Intent();
                    }
                }
            }
        });

        // Validation runs first in both modes, and the field text is read at the moment of the
        // press. Both modes also need an active connection, otherwise a no-internet snackbar
        // appears and no task starts.
        btn_AddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateData()){
                    // The update task also receives Random_no and product_id. No image check is
                    // made here, because the product's existing images were already copied into
                    // productImageBeans in onCreate.
                    if(isupdateproduct){
                        ConnectivityManager conMgr = (ConnectivityManager) Add_ProductActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            // The callback shows the success dialog only when the task's output
                            // equals "Done". Any other output produces no message on this screen.
                            UpdateProductAsyncTask updateProductAsyncTask=new UpdateProductAsyncTask(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {
                                    if(output.equals("Done")){
                                        new Dialog_Success(Add_ProductActivity.this,Add_ProductActivity.this, "Your Product Update Succesfully.",0).show();
                                    }
                                }
                            }, Add_ProductActivity.this,id,sub_id,Txt_Productname.getText().toString(),Txt_Desc.getText().toString(),Txt_Brand_name.getText().toString(),Txt_Product_price.getText().toString(),Txt_discount.getText().toString(),productImageBeans,Random_no,product_id);
                            updateProductAsyncTask.execute();
                        } else {
                            WG_cslices.showSnackBar(Add_ProductActivity.this,Txt_Productname, getResources().getString(R.string.NoInternet));
                        }
                    }else{
                        Log.i("==>", "Size of image list " + productImageBeans.size());
                        // Add mode checks the drawable of slot 1, not productImageBeans. The
                        // drawable is set as soon as the crop returns, while a bean joins the list
                        // only when its upload finishes, so the list sent can hold fewer beans
                        // than the images shown.
                        if(Img_product1.getDrawable() == null){
                            WG_cslices.showSnackBar(Add_ProductActivity.this,Img_product1, "Please select one image for product");
                            }else{
                            ConnectivityManager conMgr = (ConnectivityManager) Add_ProductActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                // The add task receives the category ids, the five field values
                                // and the image list, but no product id or Random_no.
                                AddProductAsyncTAsk asyncTAsk = new AddProductAsyncTAsk(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        if (output.equals("Done")) {
                                            new Dialog_Success(Add_ProductActivity.this, Add_ProductActivity.this, "Your Product Add Succesfully", 0).show();
                                        }
                                    }
                                }, Add_ProductActivity.this, id, sub_id, Txt_Productname.getText().toString(),Txt_Desc.getText().toString(), Txt_Brand_name.getText().toString(), Txt_Product_price.getText().toString(), Txt_discount.getText().toString(), productImageBeans);
                                asyncTAsk.execute();
                            } else {
                                WG_cslices.showSnackBar(Add_ProductActivity.this, Txt_Productname, getResources().getString(R.string.NoInternet));
                            }

                        }

                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Shows the cropped image in the slot chosen by select_pic_type. When online, it uploads
        // the file with UploadFileToServer, and on completion stores the returned server path in a
        // bean tagged with that slot's srno.
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled, and cancelled crops are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Reads the cropper's result and its output URI from the returned intent.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // One bean per crop, declared final so the upload callback can fill it in later.
                // It joins productImageBeans only inside that callback.
                final ProductImageBean productImageBean=new ProductImageBean();
                Log.i("===>", "Image path" + result.getUri());
                // Connectivity is checked once, here, using the network state at the moment the
                // crop returns.
                final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                // Values 1 to 4 select the view and the srno. Any other value shows nothing and
                // uploads nothing.
                switch (select_pic_type){
                    case 1:
                        // The picture is shown before and independently of the upload. If the
                        // device is offline, only a snackbar appears, and the slot shows an image
                        // that has no bean in the list.
                        Img_product1.setImageURI(result.getUri());
                        imagePath = String.valueOf(result.getUri());
                        Log.i("==>", "====image of the path" + imagePath);
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            // The upload receives the file-system path from getRealPathFromURI and
                            // the type string "image". Its output is cast to String and treated as
                            // the image's server path.
                            new UploadFileToServer(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    postImagepath = (String) output;
                                    Log.i("==>", "==image pathn====" + postImagepath);
                                    // The srno ties the bean to slot 1. For example, if an update
                                    // starts with beans A(srno 1) and B(srno 2) and slot 1 is
                                    // picked again, the list goes from [A, B] to [B] to [B, new],
                                    // so the replaced slot moves to the end of the list.
                                    productImageBean.setSrno("1");
                                    try {
                                        Log.i("==>", "image pathn decode "+URLDecoder.decode(String.valueOf(result.getUri()), "UTF-8"));
                                        // The server path is URL-decoded before it is stored, so a
                                        // returned a%20b.jpg is kept as a b.jpg.
                                        productImageBean.setImage(URLDecoder.decode(String.valueOf(postImagepath), "UTF-8"));
                                        // The removal must come before the add. The new bean
                                        // carries the same srno, so removing afterwards would drop
                                        // the bean just added.
                                        removeSlot("1");
                                        productImageBeans.add(productImageBean);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, Add_ProductActivity.this, getRealPathFromURI(resultUri), "image").execute();

                        } else {
                            WG_cslices.showSnackBar(Add_ProductActivity.this, Img_product1, getResources().getString(R.string.NoInternet));
                        }
                        break;
                    case 2:
                        // Slot 2, same flow as slot 1, with srno "2". The no-internet snackbar for
                        // slots 2 to 4 is still anchored on Img_product1.
                        Img_product2.setImageURI(result.getUri());
                        imagePath = String.valueOf(result.getUri());
                        Log.i("==>", "====image of the path" + imagePath);
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            new UploadFileToServer(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    postImagepath = (String) output;
                                    Log.i("==>", "==image pathn====" + postImagepath);
                                    productImageBean.setSrno("2");
                                    try {
                                        productImageBean.setImage(URLDecoder.decode(String.valueOf(postImagepath), "UTF-8"));
                                        // Any earlier bean with srno "2", whether copied in
                                        // onCreate or from a previous upload, is dropped before
                                        // the new one is appended.
                                        removeSlot("2");
                                        productImageBeans.add(productImageBean);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, Add_ProductActivity.this, getRealPathFromURI(resultUri), "image").execute();
                        } else {
                            WG_cslices.showSnackBar(Add_ProductActivity.this, Img_product1, getResources().getString(R.string.NoInternet));
                        }
                        break;
                    case 3:
                        // Slot 3, same flow, with srno "3".
                        Img_product3.setImageURI(result.getUri());
                        imagePath = String.valueOf(result.getUri());
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            new UploadFileToServer(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    postImagepath = (String) output;
                                    productImageBean.setSrno("3");
                                    try {
                                        Log.i("==>", "image pathn decode "+URLDecoder.decode(String.valueOf(result.getUri()), "UTF-8"));
                                        productImageBean.setImage(URLDecoder.decode(String.valueOf(postImagepath), "UTF-8"));
                                        // Replaces whatever bean slot 3 held with the newly
                                        // uploaded one.
                                        removeSlot("3");
                                        productImageBeans.add(productImageBean);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, Add_ProductActivity.this, getRealPathFromURI(resultUri), "image").execute();

                        } else {
                            WG_cslices.showSnackBar(Add_ProductActivity.this, Img_product1, getResources().getString(R.string.NoInternet));
                        }
                        break;
                    case 4:
                        // Slot 4, same flow, with srno "4".
                        Img_product4.setImageURI(result.getUri());
                        imagePath = String.valueOf(result.getUri());
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            new UploadFileToServer(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    postImagepath = (String) output;
                                    productImageBean.setSrno("4");
                                    try {
                                        Log.i("==>", "image pathn decode "+URLDecoder.decode(String.valueOf(result.getUri()), "UTF-8"));
                                        productImageBean.setImage(URLDecoder.decode(String.valueOf(postImagepath), "UTF-8"));
                                        // Replaces whatever bean slot 4 held with the newly
                                        // uploaded one.
                                        removeSlot("4");
                                        productImageBeans.add(productImageBean);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, Add_ProductActivity.this, getRealPathFromURI(resultUri), "image").execute();

                        } else {
                            WG_cslices.showSnackBar(Add_ProductActivity.this, Img_product1, getResources().getString(R.string.NoInternet));
                        }
                        break;
                }
            }
        }
    }

    private void gallery_Intent() {
        // Starts the cropper activity with guidelines drawn. Its result comes back to
        // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(Add_ProductActivity.this);
    }
    private String getRealPathFromURI(Uri contentUri) {
        // Queries the content resolver for the URI. If no cursor comes back, the URI's own path is
        // returned. Otherwise the MediaStore DATA column of the first row is read and the cursor
        // is closed before the path is returned.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }

    }
    private boolean validateData(){

        boolean valid=true;
        if(Txt_Productname.getText().toString().isEmpty()){
            Txt_Productname.setError("Please enter product name.");
            valid=false;
        }
        if(Txt_Desc.getText().toString().isEmpty()){
            Txt_Desc.setError("Please enter product description.");
            valid=false;
        }
        if(Txt_Product_price.getText().toString().isEmpty()){
            Txt_Product_price.setError("Please enter product price.");
            valid=false;
        }
        return valid;
    }
    /** Drops the image a slot held, so a picture picked again for it replaces the old one. */
    private void removeSlot(String srno) {
        // Walks from the end towards the start, so removing index k does not shift the entries
        // still to be visited, and every bean with that srno is removed. For example, [1, 2, 1]
        // with srno "1" becomes [2].
        for (int k = productImageBeans.size() - 1; k >= 0; k--) {
            if (srno.equals(productImageBeans.get(k).getSrno())) {
                productImageBeans.remove(k);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The list is emptied once the activity has been destroyed, after the superclass call.
        super.onDestroy();
        // The image list is emptied and, unless the screen is only recreated (a rotation), the
        // static update flag reset. The next time this screen opens it starts in add mode unless
        // the adapter sets the flag again.
        productImageBeans.clear();
        if (!isChangingConfigurations())
            isupdateproduct=false;
    }
}
