/*
 * Shows customer inquiries. Each row has contact details, a date, a nested list of the products
 * asked about and a delete action. getItemViewType gives LAYOUT_ONE to non-null entries and
 * LAYOUT_TWO to null ones. Only LAYOUT_ONE inflates and binds a row. Delete calls
 * DeleteCustomerInquiryAsyncTask with the inquiry id. The callback looks up the inquiry in the
 * shared list and removes it from there.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.AsyncTask.DeleteCustomerInquiryAsyncTask;
import norlania.wgcslices.Bean.Inquriy;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Inquiry_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. A non-null entry gets LAYOUT_ONE and a null entry gets LAYOUT_TWO.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    Activity activity;
    ArrayList<Inquriy> inquriyArrayList;

    @Override
    public int getItemViewType(int position) {
        if (inquriyArrayList.get(position) != null)
            return LAYOUT_ONE;
        else
            return LAYOUT_TWO;
    }

    public Inquiry_Adpter(ArrayList<Inquriy> inquriyArrayList, Activity activity) {
        this.inquriyArrayList = inquriyArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case LAYOUT_ONE:
                itemView = LayoutInflater.from(activity).inflate(R.layout.list_inquriy, parent, false);
                viewHolder = new ViewHolder(itemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderHeader, int position) {
        // The type is worked out from the list again at bind time, so null entries skip all
        // binding.
        final int type = getItemViewType(position);

        if (type == LAYOUT_ONE) {
            final ViewHolder holder = (ViewHolder) holderHeader;

            final Inquriy inquriy_bean = inquriyArrayList.get(position);

            String namecapital = WG_cslices.toTitleCase(inquriy_bean.getPname());

            holder.txt_Cname.setText(namecapital);
            holder.txt_Cphone.setText(inquriy_bean.getPhone_no());
            holder.txt_Cemial.setText(inquriy_bean.getEmail());

            // A new layout manager and product adapter are made on each bind. A recycled row's
            // nested list is replaced, not reused.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            holder.RE_Product_List.setLayoutManager(linearLayoutManager);
            // Tells the nested list that its own size does not change with its content.
            holder.RE_Product_List.setHasFixedSize(true);
            holder.txt_Date.setText("Date :" + inquriy_bean.getDate());
            Log.i("==>", "size of product deatils" + inquriyArrayList.get(position).getInqProductLIsts());
            // The nested adapter gets this inquiry's product list together with its quantity and
            // total.
            Inquiry_ProductAdapter product_adapter = new Inquiry_ProductAdapter(activity, inquriyArrayList.get(position).getInqProductLIsts(), inquriy_bean.getQty(), inquriy_bean.getTotal());
            holder.RE_Product_List.setAdapter(product_adapter);

            holder.txt_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete goes to the server through an async task. The row leaves the
                    // local list only when the task reports back, at the inquiry's index then.
                    new DeleteCustomerInquiryAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object result) throws UnsupportedEncodingException {
                            // Rows above may have gone since bind time, so the inquiry is looked up
                            // again; it is gone already when the list was reloaded meanwhile.
                            int at = inquriyArrayList.indexOf(inquriy_bean);
                            // indexOf compares with equals and gives -1 when the inquiry is no
                            // longer present. For example, a reload during the request leaves
                            // nothing to remove.
                            if (at >= 0) {
                                inquriyArrayList.remove(at);
                                notifyItemRemoved(at);
                            }
                            // Rebinds every row. It also runs when the index was -1 and nothing
                            // was removed.
                            notifyDataSetChanged();
                        }
                    }, activity, inquriy_bean.getId()).execute();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return inquriyArrayList == null ? 0 : inquriyArrayList.size();
    }

    /**
     * Only caches views. The delete listener is set again on each bind, so it always refers to the
     * current inquiry.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_Cname;
        private TextView txt_Cphone;
        private TextView txt_Cemial;
        private RecyclerView RE_Product_List;
        private TextView txt_Date;
        private TextView txt_Delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The field names differ from the view ids. txt_Cname, for instance, reads
            // R.id.txt_name.
            txt_Cname = itemView.findViewById(R.id.txt_name);
            txt_Cphone = itemView.findViewById(R.id.txt_phone);
            txt_Cemial = itemView.findViewById(R.id.txt_emial);
            txt_Delete = itemView.findViewById(R.id.txt_Delete);
            RE_Product_List = itemView.findViewById(R.id.RE_Product_List);
            txt_Date = itemView.findViewById(R.id.txt_Date);
        }
    }
}
