/*
 * Feeds category records to a RecyclerView grid: filldata hands in the list, getItemCount sizes
 * the grid from it, and onBindViewHolder fills each recycled cell with the record's title and an
 * image fetched through Glide from the server's uploads folder, with a placeholder drawable until
 * the image arrives.
 */
package com.zalravio.evonawalltilesadmin.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.model.AdvCetegory;

import java.util.ArrayList;

/**
 * The home grid: one cell per category, with its image and name.
 */
public class AdvertiseListAdapter extends RecyclerView.Adapter<AdvertiseListAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so the grid has zero cells until filldata runs.
     */
    private ArrayList<AdvCetegory> list = new ArrayList<>();

    public AdvertiseListAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
    }

    public void filldata(ArrayList<AdvCetegory> list) {
        // Assignment keeps the caller's list itself, not a copy, so the adapter and the caller
        // share one list.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params, but with attach false, since
        // RecyclerView adds the cell itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.categoryName.setText(list.get(position).getCetegory_title());
        // The URL joins server(), which ends in a slash, with uploads/ and the stored path, so an
        // image path of c0.png loads from the server base plus uploads/c0.png.
        Glide.with(context)
                .load(BaseAPIService.server() + "uploads/" + list.get(position).getImage_path())
                .placeholder(R.drawable.no_image_available)
                .into(holder.categoryImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView categoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
}
