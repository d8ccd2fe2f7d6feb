/*
 * Lists a fixed set of skin backgrounds and marks the chosen one with a check image. The selection
 * is held as a drawable resource id read from AppSettings on creation. A tap changes only that
 * in-memory value and the shared AnalyticsParams fields, and SkinFragment reads the value back
 * through getSelectedSkin when the user confirms.
 */
package com.lorbevel.browser.activity.QuickAccess.HomeSettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.settings.AppSettings;
import com.bumptech.glide.Glide;
import com.myworld.browser.R;

public final class SkinAdapter extends RecyclerView.Adapter {
    
    int selectedSkin;
    
    /**
     * Order matters: a row's position indexes this array, and that same index is what a tap stores
     * in AnalyticsParams.skinPosition.
     */
    int skinDrawables[] = {
            R.drawable.skin_default,
            R.drawable.nature, R.drawable.pic1, R.drawable.pic2,
            R.drawable.pic3, R.drawable.pic4, R.drawable.pic5, R.drawable.pic6,
            R.drawable.pic7, R.drawable.pic8, R.drawable.pic9, R.drawable.pic10
    };
    
    private Context context;
    private AppSettings skinManager;
    
    public final class SkinViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView image;
        private ImageView checkedImage;
        
        public SkinViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.skin_imageView);
            checkedImage = view.findViewById(R.id.skin_checked_imageView);
        }
    }
    
    public SkinAdapter(Context context) {
        
        skinManager = AppSettings.getInstance(context);
        this.context = context;
        
        // skinDrawables[0] is passed as the default value to the AppSettings lookup.
        selectedSkin = skinManager.getSkinBackgroundSelected(skinDrawables[0]);
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_picker_layout, parent, false));
        return (new SkinViewHolder(view));
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SkinViewHolder holder = (SkinViewHolder) viewHolder;
        Glide.with(context)
                .load(skinDrawables[position])
                .into(holder.image);
        
        // Rows compare resource ids, not positions, so one row is checked when selectedSkin
        // matches an entry and none otherwise.
        if (skinDrawables[position] == selectedSkin) {
            holder.checkedImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkedImage.setVisibility(View.INVISIBLE);
        }
        
        holder.itemView.setTag(position);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkinAdapter.this.selectedSkin = skinDrawables[position];
                AnalyticsParams.skinPosition = position;
                AnalyticsParams.skinPositionChanged = true;
                // Redrawing every row moves the check mark, since the old row loses it and the
                // tapped row gains it on rebind. Nothing is persisted here; saving waits for
                // SkinFragment's set button.
                SkinAdapter.this.notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public final int getItemCount() {
        return skinDrawables.length;
    }
    
    final int getSelectedSkin() {
        return (selectedSkin);
    }
}
