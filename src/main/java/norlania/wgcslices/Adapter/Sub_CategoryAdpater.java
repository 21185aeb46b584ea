/*
 * Shows subcategory names plus one extra trailing row, so the count is the list size plus one, or
 * 0 when the list is null. The trailing row shows the add icon to admins only and hides the name.
 * Every other row shows its subcategory name, checked when it equals Categories.selected_Alpha.
 * Each holder forwards taps to the adapter's OnItemClickListener, which it looks up at click time.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norlania.wgcslices.Bean.Subcategory;
import norlania.wgcslices.Bean.category;
import norlania.wgcslices.Fragment.Categories;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;
import norlania.wgcslices.widgets.CheckedTextViewPH;

public class Sub_CategoryAdpater extends RecyclerView.Adapter<Sub_CategoryAdpater.MyViewHolder>{

    private ArrayList<category> categoryArrayList;
    private ArrayList<Subcategory> subcategoryArrayList;
    private int position;
    private OnItemClickListener onItemClickListener;
    private Activity activity;

    public Sub_CategoryAdpater( Activity activity, ArrayList<Subcategory> subcategoryArrayList, int position) {
        this.activity = activity;
        this.subcategoryArrayList = subcategoryArrayList;
        this.position = position;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_main_category, parent, false);
        return new MyViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.i("==>", "size of sub category " + subcategoryArrayList.size());

        holder.CH_category.setSelected(true);

        // With an empty list, the one row that exists is position 0, and it only decides whether
        // the add icon is visible.
        if (subcategoryArrayList.size() != 0) {
            // With 3 subcategories, rows 0 to 2 show names and row 3 is the add row.
            if (position == subcategoryArrayList.size()) {
                if (WG_cslices.isAdmin)
                    holder.CH_Add.setVisibility(View.VISIBLE);
                else
                    holder.CH_Add.setVisibility(View.GONE);

                Log.i("===", "size of subcategoryArrayList" + subcategoryArrayList.size()+position);
                holder.CH_category.setVisibility(View.GONE);
            } else {
                holder.CH_Add.setVisibility(View.GONE);
                holder.CH_category.setVisibility(View.VISIBLE);
                holder.CH_category.setText(WG_cslices.toTitleCase(subcategoryArrayList.get(position).getSubcategory_name()));
                // Compares the raw name before title-casing with an exact, case-sensitive equals.
                if (subcategoryArrayList.get(position).getSubcategory_name().equals(Categories.selected_Alpha)) {
                    holder.CH_category.setChecked(true);
                } else
                    holder.CH_category.setChecked(false);
            }
        } else {

            if (WG_cslices.isAdmin)
                holder.CH_Add.setVisibility(View.VISIBLE);
            else
                holder.CH_Add.setVisibility(View.GONE);


        }

    }



    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CheckedTextViewPH CH_category;
        private Sub_CategoryAdpater sub_categoryAdpater;
        public ImageView CH_Add;

        public MyViewHolder(@NonNull View itemView, Sub_CategoryAdpater adapter) {
            super(itemView);
            // The whole row is the click target, and the holder handles the click itself.
            itemView.setOnClickListener(this);
            this.sub_categoryAdpater = adapter;
            CH_category = itemView.findViewById(R.id.CH_category);
            CH_Add = itemView.findViewById(R.id.CH_Add);
            CH_category.setSelected(true);

        }


        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after the holders were created still
            // receives clicks.
            OnItemClickListener listener = sub_categoryAdpater.getOnItemClickListener();
            if (listener != null) {
                // The position includes the trailing add row, so a tap on it reports the
                // subcategory count.
                listener.onItemClick(this, getPosition());

            }
        }
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped holder and its position, including the add row.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
    }


    @Override
    public int getItemCount() {

        // The extra row exists even when the list is empty, so a non-null empty list still has one
        // row.
        return subcategoryArrayList == null ? 0 : (subcategoryArrayList.size() + 1);
    }
}
