/*
 * Shows inquiries in a paged RecyclerView backed by the shared list WG_cslices.inquriyArrayList. A
 * button toggles between today's and previous inquiries, and a delete link removes them all after
 * a confirmation dialog. Each page is requested from GetAllCustomerInquiryAsyncTask with the
 * static offset startLimit and the page size endLimit, and each non-empty reply moves the offset
 * on by one page. onResume, the mode toggle and a successful delete all restart from offset 0,
 * while scrolling to the end fires the adapter's load-more listener for the next page. The current
 * mode is kept in clickcount and sent to the task as 1 or 0.
 */
package norlania.wgcslices.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_InquiryDetails;
import norlania.wgcslices.AsyncTask.DeleteAllCustomerInquiryAsyncTask;
import norlania.wgcslices.AsyncTask.GetAllCustomerInquiryAsyncTask;
import norlania.wgcslices.Common.OnLoadMoreListener;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Inquiry_Fragment extends Fragment {
    private RecyclerView RE_NameInquiry;
    private RecyclerViewAdapter_InquiryDetails adapterInquiryDetails;
    protected Handler handler;
    private TextView txt_delete;
    /**
     * Static, so it holds the image from the most recently created view; every reply handler shows
     * or hides it opposite RE_NameInquiry.
     */
    public static ImageView Img_NoData;
    /**
     * Offset of the next page to request, shared by all instances because it is static. It is
     * reset to 0 in onResume, onDestroyView, on each mode switch and after a delete. With endLimit
     * 25 it runs 0, 25, 50 as non-empty pages arrive.
     */
    private static int startLimit = 0;
    private static int endLimit = 25;
    private Button Btn_PreInquiry;
    private ConnectivityManager cn;
    private NetworkInfo nf;
    /**
     * 0 while today's inquiries are shown and 1 while previous ones are. The task gets the
     * opposite value: 0 sends 1 and 1 sends 0.
     */
    int clickcount = 0;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inquiry, container, false);

        RE_NameInquiry = view.findViewById(R.id.RE_NameInquiry);
        txt_delete = view.findViewById(R.id.txt_delete);
        Img_NoData = view.findViewById(R.id.Img_NoData);
        Btn_PreInquiry = view.findViewById(R.id.Btn_PreInquiry);

        cn = (ConnectivityManager) getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once here, so the button and delete-link handlers test connectivity as it was when
        // the view was created. The delete confirmation reads it again.
        nf = cn.getActiveNetworkInfo();

        RE_NameInquiry.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new list is installed on each view creation and handed to the adapter. Later resets
        // call clear() instead, so the adapter keeps the same list object.
        WG_cslices.inquriyArrayList = new ArrayList<>();
        adapterInquiryDetails = new RecyclerViewAdapter_InquiryDetails(getContext(), WG_cslices.inquriyArrayList, RE_NameInquiry);
        RE_NameInquiry.setAdapter(adapterInquiryDetails);
        adapterInquiryDetails.notifyDataSetChanged();

        // Created on the main thread during onCreateView, so the delayed load-more step runs on
        // that thread.
        handler = new Handler();

        adapterInquiryDetails.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null element stands for the loading row; the contains check stops repeated
                // load-more calls from adding a second one.
                if (!WG_cslices.inquriyArrayList.contains(null)) {
                    WG_cslices.inquriyArrayList.add(null);
                    // The insert notice is deferred to the view's message queue instead of being
                    // sent inside this callback.
                    RE_NameInquiry.post(new Runnable() {
                        @Override
                        public void run() {
                            adapterInquiryDetails.notifyItemInserted(WG_cslices.inquriyArrayList.size() - 1);
                        }
                    });
                }
                // After one second the loading row is taken out and the next page is requested
                // from the current startLimit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WG_cslices.inquriyArrayList.size() > 0) {
                            if (WG_cslices.inquriyArrayList.contains(null)) {
                                // The loading row is the last element. With 25 items plus the
                                // null, size is 26 and index 25 is removed. Since size is then 25,
                                // notifyItemRemoved(25) names the position the row had.
                                WG_cslices.inquriyArrayList.remove(WG_cslices.inquriyArrayList.size() - 1);
                                adapterInquiryDetails.notifyItemRemoved(WG_cslices.inquriyArrayList.size());
                            }
                            if (clickcount == 0) {
                                new GetAllCustomerInquiryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                        ArrayList array = (ArrayList) output;

                                        // An empty page leaves startLimit unchanged and skips
                                        // setLoaded, so the offset never moves past the last page
                                        // returned.
                                        if (array.size() > 0) {
                                            startLimit = startLimit + endLimit;
                                            Img_NoData.setVisibility(View.GONE);
                                            RE_NameInquiry.setVisibility(View.VISIBLE);

                                            adapterInquiryDetails.notifyDataSetChanged();
                                            adapterInquiryDetails.setLoaded();
                                        }
                                    }

                                }, getContext(), startLimit, endLimit, 1).execute();
                            } else {
                                new GetAllCustomerInquiryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                        ArrayList array = (ArrayList) output;

                                        if (array.size() > 0) {
                                            startLimit = startLimit + endLimit;
                                            Img_NoData.setVisibility(View.GONE);
                                            RE_NameInquiry.setVisibility(View.VISIBLE);

                                            adapterInquiryDetails.notifyDataSetChanged();
                                            adapterInquiryDetails.setLoaded();
                                        } else {
                                            Btn_PreInquiry.setText("Previous Inquiry");
                                        }
                                    }

                                }, getContext(), startLimit, endLimit, 0).execute();
                            }
                        }
                    }
                }, 1000);
            }
        });

        Btn_PreInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline only a snackbar is shown, and mode, offset and list stay as they
                // were.
                if (nf != null && nf.isConnected() == true) {

                    // Switching back to today's mode restarts paging from offset 0 in the same list
                    // and adapter, so load-more goes on working in either mode.
                    if (clickcount == 1) {
                        clickcount = 0;
                        startLimit = 0;
                        // The old mode's rows are cleared and the adapter told before the request,
                        // so they are not shown while it runs.
                        WG_cslices.inquriyArrayList.clear();
                        adapterInquiryDetails.notifyDataSetChanged();
                        Btn_PreInquiry.setText("Previous Inquiry");
                        new GetAllCustomerInquiryAsyncTask(new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws UnsupportedEncodingException {

                                if (((ArrayList) output).size() > 0) {
                                    startLimit = startLimit + endLimit;
                                    Img_NoData.setVisibility(View.GONE);
                                    RE_NameInquiry.setVisibility(View.VISIBLE);
                                    txt_delete.setVisibility(View.VISIBLE);
                                    // The adapter is attached again, which redraws the list, only
                                    // when the first page is non-empty; otherwise the view is hidden.
                                    RE_NameInquiry.setAdapter(adapterInquiryDetails);
                                    adapterInquiryDetails.notifyDataSetChanged();
                                    adapterInquiryDetails.setLoaded();

                                } else {
                                    RE_NameInquiry.setVisibility(View.GONE);
                                    txt_delete.setVisibility(View.GONE);
                                    Img_NoData.setVisibility(View.VISIBLE);
                                }
                            }

                        }, getContext(), startLimit, endLimit, 1).execute();
                    } else {
                        clickcount = 1;
                        startLimit = 0;
                        // Same reset as the branch above, but the list is made visible at once
                        // instead of waiting for the reply.
                        WG_cslices.inquriyArrayList.clear();
                        adapterInquiryDetails.notifyDataSetChanged();
                        Img_NoData.setVisibility(View.GONE);
                        RE_NameInquiry.setVisibility(View.VISIBLE);

                        new GetAllCustomerInquiryAsyncTask(new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws UnsupportedEncodingException {

                                if (((ArrayList) output).size() > 0) {
                                    startLimit = startLimit + endLimit;
                                    Img_NoData.setVisibility(View.GONE);
                                    txt_delete.setVisibility(View.VISIBLE);
                                    RE_NameInquiry.setVisibility(View.VISIBLE);
                                    RE_NameInquiry.setAdapter(adapterInquiryDetails);
                                    adapterInquiryDetails.notifyDataSetChanged();
                                    adapterInquiryDetails.setLoaded();

                                } else {
                                    RE_NameInquiry.setVisibility(View.GONE);
                                    Img_NoData.setVisibility(View.VISIBLE);
                                    txt_delete.setVisibility(View.GONE);
                                }
                            }

                        }, getContext(), startLimit, endLimit, 0).execute();
                        // Set right after execute(), so the new label shows while the request is
                        // still running.
                        Btn_PreInquiry.setText("Today Inquiry");
                    }
                } else {
                    WG_cslices.showSnackBar(getActivity(), RE_NameInquiry, getResources().getString(R.string.NoInternet));
                }
            }
        });

        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nf != null && nf.isConnected() == true) {

                    showDeleteInquiry();
                } else {
                    WG_cslices.showSnackBar(getActivity(), RE_NameInquiry, getResources().getString(R.string.NoInternet));
                }
            }
        });

        return view;
    }

    /**
     * Fetches one page from the current startLimit without clearing the list. Callers reset
     * startLimit first, and onResume also clears the list.
     */
    private void getData() {
        // Requests the mode the button is in: 1 for today's inquiries, 0 for previous ones.
        if (nf != null && nf.isConnected() == true) {

            new GetAllCustomerInquiryAsyncTask(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {

                    if (((ArrayList) output).size() > 0) {
                        startLimit = startLimit + endLimit;
                        Img_NoData.setVisibility(View.GONE);
                        txt_delete.setVisibility(View.VISIBLE);
                        RE_NameInquiry.setVisibility(View.VISIBLE);
                        adapterInquiryDetails.notifyDataSetChanged();
                        adapterInquiryDetails.setLoaded();

                    } else {
                        RE_NameInquiry.setVisibility(View.GONE);
                        Img_NoData.setVisibility(View.VISIBLE);
                        txt_delete.setVisibility(View.GONE);
                    }
                }

            }, getContext(), startLimit, endLimit, clickcount == 0 ? 1 : 0).execute();
        } else {
            WG_cslices.showSnackBar(getActivity(), RE_NameInquiry, getResources().getString(R.string.NoInternet));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already built the adapter. Clearing the list and zeroing the offset
        // make every return to the screen reload from the first page.
        WG_cslices.inquriyArrayList.clear();
        adapterInquiryDetails.notifyDataSetChanged();
        startLimit = 0;
        getData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because startLimit is static, this keeps a later view from starting at this view's
        // offset.
        startLimit = 0;
    }


    /**
     * Reuses an options dialog layout, hiding Btn_Add_sub and Btn_Edit so only the question and
     * the delete button remain.
     */
    private void showDeleteInquiry() {
        final AlertDialog alertDialog;
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_option_categor, RE_NameInquiry, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();

        // Looked up after show(), once the dialog has installed its content; before that these
        // lookups can return null.
        Button Btn_Add_sub = alertDialog.findViewById(R.id.Btn_Add_sub);
        final Button Btn_Edit = alertDialog.findViewById(R.id.Btn_Edit);
        Button Btn_Delete = alertDialog.findViewById(R.id.Btn_Delete);
        TextView Txt_title = alertDialog.findViewById(R.id.Txt_title);

        Btn_Add_sub.setVisibility(View.GONE);
        Btn_Edit.setVisibility(View.GONE);
        Txt_title.setVisibility(View.VISIBLE);
        Txt_title.setText("Are you sure you want to delete all inquiry?");
        Btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked afresh at confirm time instead of using the snapshot
                // taken in onCreateView.
                ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nf = cn.getActiveNetworkInfo();
                if (nf != null && nf.isConnected() == true) {

                    new DeleteAllCustomerInquiryAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            // Only the reply "Done" counts as success; any other reply leaves the
                            // dialog open and shows no message.
                            if (output.equals("Done")) {
                                alertDialog.dismiss();
                                WG_cslices.showSnackBar(getActivity(), RE_NameInquiry, "Your All Inquiry Delete Succesfully..");
                                // Zeroing the offset makes getData ask for the first page again.
                                startLimit = 0;
                                getData();
                            }
                        }

                    }, getContext()).execute();
                } else {
                    WG_cslices.showSnackBar(getActivity(), RE_NameInquiry, getResources().getString(R.string.NoInternet));
                }
            }
        });

    }
}
