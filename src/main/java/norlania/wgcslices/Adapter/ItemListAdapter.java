/*
 * Shows catalog items as rows with a name, a price and a struck-through discount price, and each
 * row opens View_CategoryitemActivity when tapped.
 */
package norlania.wgcslices.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norlania.wgcslices.Bean.Itemlist;
import norlania.wgcslices.R;
import norlania.wgcslices.View_CategoryitemActivity;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.MyViewHolder> {

    /**
     * Used to start the detail screen when a row is clicked.
     */
    private Activity activity;
    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    private ArrayList<Itemlist> itemlistArrayList;

    //constructer
    public ItemListAdapter(Activity activity, ArrayList<Itemlist> itemlistArrayList) {
        this.activity = activity;
        this.itemlistArrayList = itemlistArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.Txt_name.setText(itemlistArrayList.get(position).getName());
        // Both amounts are printed after the rupee sign as stored, with no formatting.
        holder.txt_price.setText("\u20B9" + itemlistArrayList.get(position).getPrice());
        holder.txt_discount.setText("\u20B9" + itemlistArrayList.get(position).getDiscount());
        // The strike-through comes from a background drawable rather than from text paint flags,
        // and it is applied on every bind.
        holder.txt_discount.setBackgroundResource(R.drawable.strike_through);
        holder.LL_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the opened screen is not told which row was
                // tapped.
                Intent intent = new Intent(activity, View_CategoryitemActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemlistArrayList.size();
    }


    /**
     * Looks up the row's views once so that binds can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView Txt_name, txt_price, Txt_brand, txt_discount;
        private ImageView Img_item;
        private LinearLayout LL_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Txt_name = itemView.findViewById(R.id.Txt_name);
            Txt_brand = itemView.findViewById(R.id.Txt_brand);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_discount = itemView.findViewById(R.id.txt_discount);
            Img_item = itemView.findViewById(R.id.Img_item);
            LL_item = itemView.findViewById(R.id.LL_item);

        }
    }

}
