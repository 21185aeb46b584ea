/*
 * Lists category names as checkable rows and checks the one whose raw name equals
 * Categories.selectedAlpha. Each holder catches clicks and long presses and passes them to
 * listeners stored on the adapter. It looks those listeners up when the event happens, so they can
 * be set after rows exist. The adapter never changes the selection itself. A click listener must
 * update selectedAlpha and refresh the adapter for the check to move.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norlania.wgcslices.Bean.category;
import norlania.wgcslices.Fragment.Categories;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;
import norlania.wgcslices.widgets.CheckedTextViewPH;

public class CategoryAdpater extends RecyclerView.Adapter<CategoryAdpater.MyviewHolder> {
    private ArrayList<category> category;
    private Activity activity;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CategoryAdpater(Activity activity, ArrayList<category> category) {
        this.activity = activity;
        this.category = category;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categoryitem, parent, false);
        MyviewHolder viewHolder = new MyviewHolder(view, this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {

        Log.i("==>", "name of the category" + category.get(position).getCategory_name());
        // Title case is applied only to the shown text. The check below compares the raw name.
        String categoryName = WG_cslices.toTitleCase(category.get(position).getCategory_name());
        holder.Txt_CatName.setText(categoryName);
        // The comparison is exact and case-sensitive. Both views are set in each branch, so a
        // recycled row never keeps an old check.
        if (category.get(position).getCategory_name().equals(Categories.selectedAlpha)) {
            holder.Txt_CatName.setChecked(true);
            holder.View.setChecked(true);
        } else {
            holder.View.setChecked(false);
            holder.Txt_CatName.setChecked(false);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return category == null ? 0 : category.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * A static nested class, so the adapter has to be passed in explicitly to reach its listeners.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public CheckedTextViewPH Txt_CatName;
        private CheckedTextView View;
        private CategoryAdpater categoryAdpater;

        public MyviewHolder(View itemView, CategoryAdpater categoryAdpater) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.categoryAdpater = categoryAdpater;
            Txt_CatName = itemView.findViewById(R.id.Txt_CatName);
            View = itemView.findViewById(R.id.View);

        }

        /**
         * With no listener set, the click is ignored.
         */
        @Override
        public void onClick(View v) {
            OnItemClickListener onItemClickListener = categoryAdpater.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, getPosition());
            }

        }

        /**
         * Returns true whether or not a listener ran. The press counts as handled, so no click
         * fires when it is released.
         */
        @Override
        public boolean onLongClick(View v) {
            OnItemLongClickListener onItemLongClickListener = categoryAdpater.getOnItemLongClickListener();
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(this, getPosition());
            }
            return true;
        }

    }
}
