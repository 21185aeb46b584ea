/*
 * Shows the server's gallery entries in a vertical list and lets admins add, replace or delete
 * pictures. onCreateView wires the views and the add button, and onResume calls get_gallery, which
 * fetches the list, binds a fresh adapter and, for admins, hooks long-press to the ShowOption
 * dialog. Adding and editing both open the image cropper; onActivityResult uploads the cropped
 * file, then reads the mode field to pick the add or update task, using the Gallery_id set on
 * long-press. Because mode and Gallery_id are shared fields, each must be set before the cropper
 * opens. Each successful add, update or delete reloads the list through get_gallery.
 */
package norlania.wgcslices.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.Adapter.GalleryAdpater;
import norlania.wgcslices.AsyncTask.AddGalleryAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteGalleryAsyncTask;
import norlania.wgcslices.AsyncTask.Get_GalleryAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateGalleryAsyncTask;
import norlania.wgcslices.AsyncTask.UploadFileToServer;
import norlania.wgcslices.Bean.GalleryBean;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Gallery extends Fragment {
    private RecyclerView RE_Gallery;
    private ImageView Img_AddPicture, Img_NoData;
    private GalleryAdpater galleryAdpater;
    private ArrayList<GalleryBean> galleryArrayList;
    /**
     * Server path returned by the upload task, then handed to the add or update task in
     * onActivityResult.
     */
    private String Imagepath;
    // 0 adds the uploaded picture as a new gallery entry, 1 replaces the selected one
    private int mode = 0;
    /**
     * Id of the last long-pressed entry, set before the option dialog opens and read by the update
     * path when mode is 1; it is left unchanged afterwards, and an add ignores it.
     */
    private String Gallery_id;
    private ConnectivityManager cn;
    private NetworkInfo nf;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        RE_Gallery = view.findViewById(R.id.RE_Gallery);
        Img_AddPicture = view.findViewById(R.id.Img_AddPicture);
        Img_NoData = view.findViewById(R.id.Img_NoData);

        // Connectivity is read here, and again by each get_gallery. The add button tests this
        // snapshot, while the upload and delete paths fetch a fresh one each time.
        cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        nf = cn.getActiveNetworkInfo();

        // Only admins see the add button; other users can only browse the list.
        if (WG_cslices.isAdmin) {
            Img_AddPicture.setVisibility(View.VISIBLE);
        } else {
            Img_AddPicture.setVisibility(View.GONE);
        }
        Img_AddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nf != null && nf.isConnected()) {
                    // Reset to 0 so that an earlier edit (mode 1) does not turn the next upload
                    // into a replacement.
                    mode = 0;
                    gallery_Intent();
                } else {
                    WG_cslices.showSnackBar(getActivity(), Img_AddPicture, getResources().getString(R.string.NoInternet));
                }
            }
        });

        // Rows stack top to bottom in normal order.
        RE_Gallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list current each time the fragment becomes
        // visible, including when the cropper activity returns.
        get_gallery();
    }

    private void get_gallery() {

        // The connectivity snapshot is taken again on every load.
        nf = cn.getActiveNetworkInfo();
        if (nf != null && nf.isConnected()) {
            new Get_GalleryAsyncTask(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    galleryArrayList = new ArrayList<>();
                    // The cast replaces the list allocated on the line above and assumes the task
                    // hands back a list of GalleryBean.
                    galleryArrayList = (ArrayList<GalleryBean>) output;

                    if (galleryArrayList.size() > 0) {
                        Img_NoData.setVisibility(View.GONE);
                        RE_Gallery.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load, so the long-press listener below
                        // has to be attached again each time.
                        galleryAdpater = new GalleryAdpater(getActivity(), galleryArrayList);
                        RE_Gallery.setAdapter(galleryAdpater);
                        galleryAdpater.notifyDataSetChanged();

                        // Long-press editing is wired only for admins, so other users'
                        // long-presses do nothing.
                        if (WG_cslices.isAdmin) {
                            galleryAdpater.setOnItemLongClickListener(new GalleryAdpater.OnItemLongClickListener() {
                                @Override
                                public void onItemLongClick(RecyclerView.ViewHolder holder, int Position) {
                                    // Position indexes the same list the adapter shows.
                                    // Long-pressing the third row gives Position 2, so both the
                                    // field and the dialog get galleryArrayList.get(2)'s id.
                                    Gallery_id = galleryArrayList.get(Position).getG_id();
                                    ShowOption(galleryArrayList.get(Position).getG_id());
                                }
                            });
                        }
                    } else {
                        RE_Gallery.setVisibility(View.GONE);
                        Img_NoData.setVisibility(View.VISIBLE);
                    }

                }
            }, getContext()).execute();
        }else {
            WG_cslices.showSnackBar(getActivity(), RE_Gallery, getResources().getString(R.string.NoInternet));
        }
    }

    /**
     * Passing this fragment to start sends the crop result to this fragment's onActivityResult
     * rather than only to the activity.
     */
    private void gallery_Intent() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop does nothing, and mode keeps whatever value was set before the
            // cropper opened.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // The file is uploaded first, and only the returned server path is stored in the
                // gallery record by the add or update task.
                new UploadFileToServer(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) {
                        Imagepath = (String) output;

                        // mode was fixed when the cropper opened: 0 from the add button, 1 from
                        // the dialog's edit button.
                        if (mode == 0) {
                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo nf = cn.getActiveNetworkInfo();
                            if (nf != null && nf.isConnected()) {
                                new AddGalleryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // Success is recognised only when the output equals
                                        // "Done"; any other output shows nothing and does not
                                        // reload the list.
                                        if (output.equals("Done")) {
                                            WG_cslices.showSnackBar(getActivity(), RE_Gallery, "Your Gallery Add Succesfully.");
                                            get_gallery();
                                        }
                                    }
                                }, getContext(), Imagepath).execute();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), RE_Gallery, getResources().getString(R.string.NoInternet));
                            }
                        } else {
                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo nf = cn.getActiveNetworkInfo();
                            if (nf != null && nf.isConnected()) {
                                new UpdateGalleryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // As with adding, only "Done" shows the message and
                                        // refreshes the list.
                                        if (output.equals("Done")) {
                                            WG_cslices.showSnackBar(getActivity(), RE_Gallery, "Your Gallery Update Succesfully.");
                                            get_gallery();
                                        }
                                    }
                                }, getContext(), Imagepath, Gallery_id).execute();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), RE_Gallery, getResources().getString(R.string.NoInternet));
                            }
                        }
                    }
                }, getContext(), getRealPathFromURI(resultUri), "image").execute();
            }
        }
    }

    /**
     * Turns a URI into a file path. When the resolver returns no cursor, the URI's own path is
     * used directly. Otherwise the DATA column of the first row supplies the path, and the cursor
     * is closed before returning.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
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
     * Reuses the shared option-dialog layout, hiding its View and Product buttons so that only
     * edit and delete remain. The parameter has the same name as the field, and the delete task
     * sends the parameter.
     */
    public void ShowOption(final String Gallery_id) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_option, RE_Gallery, false);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The buttons are looked up after show(), because the dialog's content view is set up when
        // it is shown.
        Button btnEdit = alertDialog.findViewById(R.id.Btn_Edit);
        final Button Btn_delete = alertDialog.findViewById(R.id.Btn_delete);
        Button btnView = alertDialog.findViewById(R.id.Btn_View);
        Button btnProduct = alertDialog.findViewById(R.id.Btn_Product);


        TextView txtDeleteBanner = alertDialog.findViewById(R.id.txt_delete_Banner);
        txtDeleteBanner.setVisibility(View.VISIBLE);
        txtDeleteBanner.setText("Would you like to edit or delete gallery?");

        btnView.setVisibility(View.GONE);
        btnProduct.setVisibility(View.GONE);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Mode 1 makes the upload result go to the update task, which replaces the entry
                // named by the Gallery_id field set on long-press.
                mode = 1;
                gallery_Intent();
            }
        });

        Btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked fresh when delete is pressed, not taken from the
                // fragment's snapshot.
                ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nf = cn.getActiveNetworkInfo();
                if (nf != null && nf.isConnected()) {
                    new DeleteGalleryAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            if (output.equals("Done")) {
                                // The dialog closes only after a "Done" reply; on any other output
                                // it stays open.
                                alertDialog.dismiss();
                                WG_cslices.showSnackBar(getActivity(), RE_Gallery, "Your Gallery Delete Succesfully.");
                                get_gallery();
                            }
                        }
                    }, getContext(), Gallery_id).execute();
                } else {
                    // The snackbar is anchored to the delete button, so it appears over the dialog
                    // rather than the list.
                    WG_cslices.showSnackBar(getActivity(), Btn_delete, getResources().getString(R.string.NoInternet));
                }
            }
        });
    }
}
