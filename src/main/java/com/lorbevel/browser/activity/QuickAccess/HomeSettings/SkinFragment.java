/*
 * Lets the user pick a home background from SkinAdapter's list and then either cancel or apply it.
 * Applying writes the choice to AppSettings and shows a spinning loader while touches on the
 * window are blocked. It then finishes the host HomeSettingsActivity with RESULT_OK and an extra
 * naming this fragment. onDestroy undoes the loader and the touch block.
 */
package com.lorbevel.browser.activity.QuickAccess.HomeSettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

/**
 * A simple {@link Fragment} subclass.
 */
public final class SkinFragment extends Fragment implements View.OnClickListener {
    
    private RecyclerView skinList;
    private SkinAdapter adapter;
    private FrameLayout progressFrame;
    private ProgressBar progressBar;
    private Activity activity;
    
    private AppSettings skinManager;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skin_background, container, false);
    
        activity = getActivity();
        
        skinManager = AppSettings.getInstance(activity);
        
        skinList = view.findViewById(R.id.skin_RecyclerView);
        progressFrame = view.findViewById(R.id.skin_progress_frame);
        progressBar = view.findViewById(R.id.skin_progressBar);
        
        skinList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SkinAdapter(getContext());
        skinList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    
        view.findViewById(R.id.skin_cancel_Button).setOnClickListener(this);
        view.findViewById(R.id.skin_set_Button).setOnClickListener(this);
    
        return view;
    }
    
    @Override
    public final void onClick(View view) {
        
        switch (view.getId()) {
            case R.id.skin_cancel_Button:
            {
                // Cancel goes through the host's onBackPressed, which in HomeSettingsActivity sets
                // result code 39 rather than RESULT_OK.
                activity.onBackPressed();
                break;
            }
            
            case R.id.skin_set_Button:
            {
                // A selection of 0 writes the current background back unchanged and leaves the
                // stored selection alone; any other value becomes both the background and the
                // stored selection.
                if (adapter.getSelectedSkin() == 0) {
                    skinManager.setSkinBackground(skinManager.getSkinBackground());
                } else {
                    skinManager.setSkinBackground(adapter.getSelectedSkin());
                    skinManager.setSkinBackgroundSelected(adapter.getSelectedSkin());
                }
    
                // The flag is set to true by SkinAdapter's click listener, so the default is saved
                // after a row has been tapped; the value saved is the row position, not the
                // drawable id.
                if (AnalyticsParams.skinPositionChanged) {
                    skinManager.setSkinBackgroundDefault(AnalyticsParams.skinPosition);
                }
                
                Drawable drawable = getResources().getDrawable(R.drawable.ic_loading);
                progressBar.setProgressDrawable(drawable);
    
                progressFrame.setVisibility(View.VISIBLE);
                // Touches stay blocked until onDestroy clears the flag, so no further taps reach
                // the window while the activity finishes.
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.VISIBLE);
    
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);
    
    
                // The animation makes one full turn about the bar's centre every 1000 ms and
                // repeats without end.
                final RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                animationSet.addAnimation(rotateAnimation);
                progressBar.startAnimation(animationSet);
                
                // The cast requires HomeSettingsActivity as the host; any other host throws
                // ClassCastException here.
                HomeSettingsActivity homeSettingsActivity = (HomeSettingsActivity) activity;
                Intent intent = homeSettingsActivity.getIntent();
                // The extra is added to the activity's own launch intent, which is then returned
                // as the result data.
                intent.putExtra("HomeSettings", "SkinFragment");
                homeSettingsActivity.setResult(Activity.RESULT_OK, intent);
                homeSettingsActivity.finish();
                break;
            }
        }
        
        
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.clearAnimation();
        }
    
        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    
        // The flag was set on the activity's window, not on this fragment's views, so it has to be
        // cleared there explicitly.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    
}
