/*
 * Feeds a grid from a list of image URLs. The SecongPage passed in is the context for inflating
 * cells, for Glide and for the pager intent. One list backs the item count, each bind and the
 * "list" extra, so "pos" indexes the pager's list as it did the grid's.
 */
package com.Telsalor.blue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter showing one wallpaper thumbnail per URL. A tap counts towards the interstitial and
 * opens the pager on that wallpaper with the whole list.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    SecongPage secongPage;
    ArrayList<String> imgArrylist;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgArrylist) {
        this.secongPage = secongPage;
        this.imgArrylist = imgArrylist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(secongPage).inflate(R.layout.recycler_view_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Glide ties the request to the activity's lifecycle, and into() on a recycled cell
        // replaces that view's earlier pending load.
        Glide.with(secongPage).load(imgArrylist.get(position)).into(holder.gridImage);

        // The listener is set anew on each bind, so a recycled cell opens the position it was last
        // bound to.
        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secongPage.showInterstitial();
                Intent intent = new Intent(secongPage, WallpaerPagerActivity.class);
                intent.putExtra("pos", position);
                intent.putStringArrayListExtra("list", imgArrylist);
                secongPage.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImage;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            gridImage = itemView.findViewById(R.id.gridImage);
        }
    }
}
