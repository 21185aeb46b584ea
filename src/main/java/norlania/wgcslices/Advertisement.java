/*
 * Lists advertisement banners fetched from the server and, for admins, lets them add, edit or
 * delete one through dialogs. getdata loads the list with Get_BannerAsyncTask and wires a
 * long-click that opens ShowOption, whose edit button reopens AddorUpdateBanner and whose delete
 * button removes the item after the server answers. AddorUpdateBanner builds a form with two date
 * fields, a detail field and an image. The image is cropped, then uploaded by UploadFileToServer
 * in onActivityResult, and the returned path is kept in Imagepath until Ok sends it. The static
 * isupdateAd flag, set just before the form opens, decides whether Ok updates or adds.
 */
package norlania.wgcslices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import norlania.wgcslices.Adapter.AdvertismentAdapter;
import norlania.wgcslices.AsyncTask.AddBannerAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteBannerListAsyncTask;
import norlania.wgcslices.AsyncTask.Get_BannerAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateBannerListAsyncTask;
import norlania.wgcslices.AsyncTask.UploadFileToServer;
import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.Common.Utility;
import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class Advertisement extends Activity {
    /**
     * Read by the Ok handler to choose update over add; the add button clears it and the edit
     * button sets it before opening the form.
     */
    public static boolean isupdateAd;
    private RecyclerView RE_Advertisment;
    private ImageView Img_NoData, Img_Back, Img_AddPicture, Img_ads;
    /**
     * Replaced whole on each load; its positions match the adapter's, which ShowOption and
     * AddorUpdateBanner rely on when they index it.
     */
    private ArrayList<AdvertisBean> advertisBeanArrayList;
    private Button Btn_Product, Btn_Edit, Btn_delete, Btn_View;
    private TextView txt_delete_Banner, Txt_Ok, Txt_Cancel, Txt_Postion;
    private AdvertismentAdapter advertismentAdapter;
    /**
     * The current year, captured each time a date picker opens and compared with the picked year.
     */
    private int mYear;
    /**
     * Server path of the banner image the form will send: null for a new banner, the banner's
     * stored image when editing, then the uploaded path once a picked image finishes uploading.
     */
    private String Imagepath = null;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        RE_Advertisment = findViewById(R.id.RE_Advertisment);
        Img_NoData = findViewById(R.id.Img_NoData);
        Txt_Postion = findViewById(R.id.Txt_Postion);
        Img_Back = findViewById(R.id.Img_Back);
        Img_AddPicture = findViewById(R.id.Img_AddPicture);
        // Admins get the add button and fetch with type "1"; others fetch with "0" and have no add
        // button.
        if (WG_cslices.isAdmin) {

            Img_AddPicture.setVisibility(View.VISIBLE);
            getdata("1");
        } else {
            Img_AddPicture.setVisibility(View.GONE);
            getdata("0");
        }
        RE_Advertisment.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        Img_AddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isupdateAd = false;
                // An empty id and empty dates open the form blank; position 0 is not used, because
                // an empty id skips the list lookup.
                AddorUpdateBanner("", "", "", 0);
            }
        });
        Img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static FragmentHome.startLimit is zeroed before MainActivity is launched, so
                // whatever reads it there sees 0.
                FragmentHome.startLimit = 0;
                Intent i = new Intent(Advertisement.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Opens a dialog offering edit or delete for the banner at position, with the view and product
     * buttons of the dialog_option layout hidden. Banner_id, the dates and position come from the
     * long-clicked item, and both button handlers capture them.
     */
    public void ShowOption(final String Banner_id, String start_date, String end_date, final Context context, final int position) {
        View layout = LayoutInflater.from(Advertisement.this).inflate(R.layout.dialog_option, RE_Advertisment, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(Advertisement.this);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Btn_Edit = alertDialog.findViewById(R.id.Btn_Edit);
        Btn_delete = alertDialog.findViewById(R.id.Btn_delete);
        Btn_View = alertDialog.findViewById(R.id.Btn_View);
        Btn_Product = alertDialog.findViewById(R.id.Btn_Product);
        txt_delete_Banner = alertDialog.findViewById(R.id.txt_delete_Banner);
        txt_delete_Banner.setVisibility(View.VISIBLE);
        txt_delete_Banner.setText("Would you like to edit or delete Advertisment ?");

        Btn_View.setVisibility(View.GONE);
        Btn_Product.setVisibility(View.GONE);

        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isupdateAd = true;
                alertDialog.dismiss();
                // The dialog is dismissed before the form opens; after a successful save the form
                // reloads the whole list rather than patching this position.
                AddorUpdateBanner(Banner_id, start_date, end_date, position);

            }
        });
        Btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws UnsupportedEncodingException {
                        if (output.equals("Done")) {
                            alertDialog.dismiss();

                            WG_cslices.showSnackBar(Advertisement.this, Img_AddPicture, "Your Advertisment Delete Succesfully.");
                            // The item is removed by the position captured when the dialog opened,
                            // and only after the server answers "Done"; any other answer leaves
                            // the dialog open and the list unchanged.
                            advertisBeanArrayList.remove(position);
                            advertismentAdapter.notifyDataSetChanged();
                        }
                    }
                };
                // context here is the application context passed in by the long-click handler.
                DeleteBannerListAsyncTask del = new DeleteBannerListAsyncTask(asyncResponse, context, Banner_id);
                del.execute();
            }
        });

    }

    /**
     * Builds and shows the add/edit banner form. An empty id means a new banner; otherwise
     * position must index that banner in advertisBeanArrayList. Dates arrive as the server stores
     * them and are shown without a trailing " 00:00:00", and empty ones show a placeholder label.
     * Ok reads the form and starts either UpdateBannerListAsyncTask or AddBannerAsyncTask, and
     * tapping the image starts picking a new one.
     */
    public void AddorUpdateBanner(final String id, String startDate, String endDate, int position) {
        // An edited banner keeps its image unless another is picked; a new one starts with none.
        Imagepath = id.isEmpty() ? null : advertisBeanArrayList.get(position).getImage();
        View layout = LayoutInflater.from(Advertisement.this).inflate(R.layout.dialog_add_photo, RE_Advertisment, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(Advertisement.this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final TextView Txt_Start_date = alertDialog.findViewById(R.id.Txt_Start_date);
        final TextView Txt_End_date = alertDialog.findViewById(R.id.Txt_End_date);
        final EditText Txt_AddDetail = alertDialog.findViewById(R.id.Txt_AddDetail);
        Txt_Ok = alertDialog.findViewById(R.id.Txt_Ok);
        Txt_Cancel = alertDialog.findViewById(R.id.Txt_Cancel);
        Img_ads = alertDialog.findViewById(R.id.Img_ads);
        if (!startDate.isEmpty()) {
            // A value ending in " 00:00:00" shows only its date part; a value with any other time
            // is shown whole.
            String StDate = startDate.replace(" 00:00:00", "");
            Txt_Start_date.setText(StDate);
        } else {
            // With no stored date the field shows this placeholder text, which Ok sends unchanged
            // if no date is picked.
            String StDate = "Start_date";
            Txt_Start_date.setText(StDate);
        }
        if (!endDate.isEmpty()) {
            String ENDate = endDate.replace(" 00:00:00", "");
            Txt_End_date.setText(ENDate);
        } else {
            String EnDate = "End_date";
            Txt_End_date.setText(EnDate);
        }
        Txt_Start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog(Txt_Start_date);
            }
        });
        Txt_End_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog(Txt_End_date);
            }
        });
        Txt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isupdateAd was set by whichever button opened this form, so the same Ok handler
                // serves both modes.
                if (isupdateAd) {
                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            if (output.equals("Done")) {
                                alertDialog.dismiss();
                                WG_cslices.showSnackBar(Advertisement.this, RE_Advertisment, "Your Advertisment Update Succesfully.");
                                // Both success paths reload with type "1", the admin listing,
                                // since only admins can open this form.
                                getdata("1");
                            } else {
                                alertDialog.dismiss();
                                // Any answer other than "Done" also closes the form, so the
                                // entered values are lost and must be typed again.
                                WG_cslices.showSnackBar(Advertisement.this, RE_Advertisment, "Someting getting Error");
                            }
                        }
                    };
                    // Imagepath is set when the dialog opens (the banner's own image) and by the
                    // upload callback of an image picked in it.
                    String FileImagePath = Advertisement.this.Imagepath;
                    String Start_Date = Txt_Start_date.getText().toString();
                    String End_Date = Txt_End_date.getText().toString();
                    String Duration = Txt_AddDetail.getText().toString();
                    // Update sends the fixed title "ad", the banner id, the image path, both date
                    // texts and the detail text as Duration.
                    UpdateBannerListAsyncTask updateBannerListAsyncTask = new UpdateBannerListAsyncTask(asyncResponse, Advertisement.this, "ad", id, FileImagePath, Start_Date, End_Date, Duration);
                    updateBannerListAsyncTask.execute();
                } else {
                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            if (output.equals("Done")) {
                                alertDialog.dismiss();
                                WG_cslices.showSnackBar(Advertisement.this, RE_Advertisment, "Your Advertisment Add Succesfully.");
                                getdata("1");
                            } else {
                                alertDialog.dismiss();
                                WG_cslices.showSnackBar(Advertisement.this, RE_Advertisment, "Someting getting Error");
                            }
                        }
                    };
                    String title = "ad";
                    String Start_Date = Txt_Start_date.getText().toString();
                    String End_Date = Txt_End_date.getText().toString();
                    // This is null when no image was picked or when its upload has not yet called
                    // back.
                    String FileImagePath = Advertisement.this.Imagepath;
                    String Duration = Txt_AddDetail.getText().toString();
                    // The add task takes the title, dates, image path and detail in a different
                    // order from the update task's constructor.
                    AddBannerAsyncTask addBannerAsyncTask = new AddBannerAsyncTask(asyncResponse, Advertisement.this, title, Start_Date, End_Date, FileImagePath, Duration);
                    addBannerAsyncTask.execute();
                }
            }
        });
        Txt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop picker opens only when Utility.checkReadPermission passes and write
                // permission is already held; otherwise write permission is requested with request
                // code 1 and the picker does not open.
                if (Utility.checkReadPermission(Advertisement.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(Advertisement.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Advertisement.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1
                            );
                        } else {
                            gallery_Intent();
                        }
                    }
                }
            }
        });
    }

    private void gallery_Intent() {
        // Starts the cropper's image source chooser with guidelines on; its result returns to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared WG_cslices.isFromBanner flag is cleared only on back, not when leaving
        // through Img_Back.
        WG_cslices.isFromBanner = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; a cancelled crop leaves the preview and Imagepath as
        // they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Img_ads.setImageURI(result.getUri());
                // The preview updates at once, but Imagepath changes only when the upload calls
                // back with the server path; pressing Ok before then sends the previous value.
                new UploadFileToServer(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) {
                        Imagepath = (String) output;
                    }
                }, Advertisement.this, getRealPathFromURI(resultUri), "image").execute();
            }
        }
    }

    /**
     * Turns a content URI into a file path for the upload: without a cursor the URI's own path is
     * used; otherwise the DATA column of the first row is read and the cursor is closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Opens a date picker starting today and writes the choice into text as year-month-day, with
     * month and day padded to two digits.
     */
    public void DateDialog(final TextView text) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(Advertisement.this, R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added: month index 2 with
                        // day 5 gives "-03-05" after the year.
                        String strMonth = monthOfYear + 1 + "";
                        String strDay = dayOfMonth + "";
                        if (monthOfYear + 1 < 10) {
                            strMonth = "0" + (monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            strDay = "0" + dayOfMonth;
                        }
                        // mYear holds the year when the picker opened; a later year is ignored,
                        // and text keeps its previous value.
                        if (year <= mYear)
                            text.setText(year + "-" + strMonth + "-" + strDay);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days before now cannot be chosen, so together with the year check only dates from today
        // to the end of this year are written.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Fetches banners of the given type and rebuilds the list and adapter from scratch on each
     * answer; with no network only a snackbar is shown and the current list stays.
     */
    private void getdata(final String type) {
        //Internet Connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if connected with internet
        if (activeNetwork != null && activeNetwork.isConnected()) {
            AsyncResponse asyncResponse = new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    // The task's output replaces the list outright and must be an ArrayList, or
                    // the cast fails.
                    advertisBeanArrayList = new ArrayList<>();
                    advertisBeanArrayList = (ArrayList<AdvertisBean>) output;
                    if (advertisBeanArrayList.size() > 0) {
                        Img_NoData.setVisibility(View.GONE);
                        RE_Advertisment.setVisibility(View.VISIBLE);
                        advertismentAdapter = new AdvertismentAdapter(Advertisement.this, advertisBeanArrayList);
                        RE_Advertisment.setAdapter(advertismentAdapter);
                        // Long-click editing is wired only for admins and only when the list is
                        // non-empty; the handler reads the item from the list as it stands at
                        // click time.
                        if (WG_cslices.isAdmin) {
                            advertismentAdapter.setOnItemLongClickListener(new AdvertismentAdapter.OnItemLongClickListener() {
                                @Override
                                public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                                    ShowOption(advertisBeanArrayList.get(position).getBanner_id(), advertisBeanArrayList.get(position).getStart_date(), advertisBeanArrayList.get(position).getEnd_date(), getApplicationContext(), position);
                                }
                            });

                        }
                    } else {
                        // An empty result hides the list and shows the no-data image instead.
                        RE_Advertisment.setVisibility(View.GONE);
                        Img_NoData.setVisibility(View.VISIBLE);
                    }
                }
            };
            Get_BannerAsyncTask getbanner = new Get_BannerAsyncTask(asyncResponse, Advertisement.this, "ad", type);
            getbanner.execute();
        } else {
            WG_cslices.showSnackBar(Advertisement.this, RE_Advertisment, getResources().getString(R.string.NoInternet));
        }
    }
}
