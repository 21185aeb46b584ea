/*
 * Lists customer inquiries in a paged list where a null entry stands for a loading row with a
 * spinner. A scroll listener added by the constructor calls the registered OnLoadMoreListener when
 * the last visible row comes within five of the end. It then makes no further calls until
 * setLoaded is called. Each inquiry row shows the customer's name, phone, email and date, and
 * nests an Inquiry_ProductAdapter over that inquiry's items. Tapping the phone opens the dialer.
 * Tapping delete asks for confirmation and runs DeleteCustomerInquiryAsyncTask, and on a "Done"
 * result the inquiry is dropped from the shared list.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import norlania.wgcslices.AsyncTask.DeleteCustomerInquiryAsyncTask;
import norlania.wgcslices.Bean.Inquriy;
import norlania.wgcslices.Common.OnLoadMoreListener;
import norlania.wgcslices.Fragment.Inquiry_Fragment;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class RecyclerViewAdapter_InquiryDetails extends RecyclerView.Adapter {
    private Activity activity;

    private Context mContext;
    /**
     * Shared with the caller and read by position, and null entries stand for loading rows.
     */
    private List<Inquriy> inquriyList;

    /**
     * Optional callback for whole-row taps, reached through ItemHolder.
     */
    private OnItemClickListener onItemClickListener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * How many rows before the end of the list a new load is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded runs, which stops repeated requests
     * while the user keeps scrolling.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    private int screenWidth;
    private float dpWidth;

    public RecyclerViewAdapter_InquiryDetails(Context mContext, List<Inquriy> inquriyList, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.inquriyList = inquriyList;

        // Paging works only with a LinearLayoutManager. With any other manager no scroll listener
        // is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 20 rows and last visible position 15, 20 <= 15 + 5 holds and a
                    // load fires; at position 14, 20 <= 19 fails. The loading flag is set even
                    // when no listener is registered.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Near the end of the list: ask for more items
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry gets the progress layout, and any other entry gets the inquiry layout.
        return inquriyList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Must be called after each load completes, otherwise loading stays true and no further page
     * is ever requested.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        Log.i("====>", "=viewTypeadapter ====>" + viewType);
        try {
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inquriy, parent, false);
                vh = new ItemHolder(view, this);

            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                vh = new ProgressViewHolder(view);
            }


        } catch (Exception e) {
            Log.i("====>", "=viewType ERROR ====> " + e.getMessage());
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        try {
            // Only item rows are bound from the bean, and progress rows just get an indeterminate
            // bar. An exception while binding is logged, and the row stays partly bound.
            if (viewHolder instanceof ItemHolder) {

                final Inquriy inquriy_bean = inquriyList.get(position);
                ((ItemHolder) viewHolder).txt_Cname.setText(WG_cslices.toTitleCase(inquriy_bean.getPname()));
                ((ItemHolder) viewHolder).txt_Cphone.setText(inquriy_bean.getPhone_no());
                ((ItemHolder) viewHolder).txt_Cemial.setText(inquriy_bean.getEmail());

                // A new layout manager and a new nested adapter are created on every bind, so a
                // recycled row always shows the current inquiry's items.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                ((ItemHolder) viewHolder).RE_Product_List.setLayoutManager(linearLayoutManager);
                ((ItemHolder) viewHolder).RE_Product_List.setHasFixedSize(true);
                ((ItemHolder) viewHolder).txt_Date.setText("Date : " + inquriy_bean.getDate());

                Log.i("==>", "size of product deatils" + inquriyList.get(position).getInqProductLIsts());

                // The nested adapter receives the inquiry's own item list by reference, so its
                // removals change the bean's list.
                Inquiry_ProductAdapter inquiry_productAdapter = new Inquiry_ProductAdapter(mContext, inquriy_bean.getInqProductLIsts(), inquriy_bean.getQty(), inquriy_bean.getTotal());
                ((ItemHolder) viewHolder).RE_Product_List.setAdapter(inquiry_productAdapter);

                ((ItemHolder) viewHolder).txt_Cphone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials the number shown in the view rather than reading the bean again.
                        // ACTION_DIAL only opens the dialer with the number filled in.
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((ItemHolder) viewHolder).txt_Cphone.getText().toString()));
                        mContext.startActivity(intentCall);
                    }
                });

                ((ItemHolder) viewHolder).txt_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // mContext must be an Activity context, because the dialog needs a window
                        // to attach to.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Store").setTitle("Sample Store");
                        builder.setMessage("Are you sure you want to delete this inquiry ?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        AsyncResponse asyncResponse = new AsyncResponse() {
                                            @Override
                                            public void processFinish(Object result) throws UnsupportedEncodingException {

                                                // Only the exact string "Done" counts as success,
                                                // and any other result leaves the row in place.
                                                if (result.equals("Done")) {

                                                    // Rows above may have gone since bind time, so
                                                    // the inquiry is looked up again.
                                                    int at = inquriyList.indexOf(inquriy_bean);
                                                    // A -1 means the inquiry is no longer in the list,
                                                    // so only the full refresh below runs.
                                                    if (at >= 0) {
                                                        notifyItemRemoved(at);
                                                        notifyItemChanged(at);
                                                        inquriyList.remove(at);
                                                    }
                                                    notifyDataSetChanged();
                                                    Toast.makeText(mContext, "Inquiry Delete Succesfully", Toast.LENGTH_LONG).show();

                                                    // Emptiness is judged from the static
                                                    // WG_cslices.inquriyArrayList, not from this
                                                    // adapter's list. The empty-state image is a static
                                                    // field of Inquiry_Fragment.
                                                    if (WG_cslices.inquriyArrayList.size() == 0){
                                                        Inquiry_Fragment.Img_NoData.setVisibility(View.VISIBLE);

                                                    }
                                                }
                                            }
                                        };

                                        // The dialog closes right after the task starts. The list
                                        // changes only later, when processFinish receives the
                                        // result.
                                        new DeleteCustomerInquiryAsyncTask(asyncResponse, mContext, inquriy_bean.getId()).execute();
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Sample Store");
                        alert.show();

                    }
                });
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        } catch (Exception e) {
            Log.i("==onBindViewHolder==", "onBindViewHolder" + e.getLocalizedMessage());

        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading rows.
        return inquriyList.size();
    }

    /**
     * Receives the tapped ItemHolder and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Holds an inquiry row's views and passes whole-row taps on to the adapter's current listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txt_Cname, txt_Cphone, txt_Cemial, txt_Delete, txt_Date;
        private RecyclerView RE_Product_List;

        private RecyclerViewAdapter_InquiryDetails parent;

        public ItemHolder(View itemView, RecyclerViewAdapter_InquiryDetails parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;

            txt_Cname = itemView.findViewById(R.id.txt_name);
            txt_Cphone = itemView.findViewById(R.id.txt_phone);
            txt_Cemial = itemView.findViewById(R.id.txt_emial);
            txt_Delete = itemView.findViewById(R.id.txt_Delete);
            RE_Product_List = itemView.findViewById(R.id.RE_Product_List);
            txt_Date = itemView.findViewById(R.id.txt_Date);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so a listener set after this holder was created
            // still applies.
            OnItemClickListener onItemClickListener = parent.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, getPosition());
            }
        }
    }


    /**
     * Row used for null entries, showing only an indeterminate progress bar.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }


}
