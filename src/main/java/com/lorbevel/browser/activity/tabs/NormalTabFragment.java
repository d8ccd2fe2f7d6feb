/*
 * Shows the normal tabs in a horizontal RecyclerView backed by NormalTabAdapter, and swaps in an
 * empty-state view when there are none. While its view exists the host activity is held in
 * portrait, and onDestroyView releases that lock. Swiping a tab up or down drops its cached
 * thumbnail, closes it through the browser callback and notifies the adapter. The event bus
 * injected in the constructor is registered in onStart and unregistered in onStop, so those two
 * calls must stay paired.
 */
package com.lorbevel.browser.activity.tabs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.interfaces.TabChangeListener;
import com.lorbevel.browser.manager.ImageLoader2;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.view.BrowserTab;
import com.myworld.browser.R;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class NormalTabFragment extends Fragment implements TabChangeListener {

    private static final String TAG = NormalTabFragment.class.getSimpleName();
    @Inject
    Bus bus;
    /**
     * Created in onCreateView and null before then, so onTabChanged must not be reached before the
     * view is built.
     */
    public NormalTabAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so onResume can set the same horizontal manager again.
     */
    LinearLayoutManager layoutManager;
    private AdSession tabModel;
    private BrowserCallback browserActivity;
    private LinearLayout noItemView;
    private ImageLoader2 imageLoader;
    private AppSettings tabSettings;


    /**
     * Injection runs in the constructor, so bus is already set when onStart registers it.
     */
    public NormalTabFragment() {
        // Inject this fragment's dependencies
        BrowserApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity must implement BrowserCallback, or this cast throws
        // ClassCastException.
        browserActivity = (BrowserCallback) getActivity();
        tabSettings = AppSettings.getInstance(getActivity());
        // 0: normal tabs, 1: secret tabs
        tabSettings.setTabLayoutPosition(0);

        // Get The Adsession Model
        tabModel = browserActivity != null ? browserActivity.getNormalTabModel() : null;
        View v = inflater.inflate(R.layout.fragment_normal_tab, container, false);
        recyclerView =  v.findViewById(R.id.recyclerView);
        noItemView =  v.findViewById(R.id.no_item);
        // Lock Only to Portrait
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The adapter reads the normal tab model from the callback in its own constructor,
        // separately from the tabModel field set above.
        adapter = new NormalTabAdapter(this,getContext(), browserActivity);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not resize the RecyclerView itself, so it can skip
        // measuring its own bounds on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        imageLoader = ImageLoader2.getInstance(getActivity());
        // The empty check runs here once; afterwards only onTabChanged with position 0 refreshes
        // it.
        boolean isEmpty = adapter.getItemCount() == 0;
        updateEmptyState(isEmpty);
        // Drag directions 0 and swipe directions UP|DOWN: tabs can be flicked vertically out of
        // the horizontal list but not dragged to reorder.
        ItemTouchHelper.SimpleCallback touch = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN){

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The bitmap is removed before closeTab runs, while the swiped position still maps
                // to this tab in the model.
                BrowserTab tab = tabModel.getTab(viewHolder.getAdapterPosition());
                if (tab != null) imageLoader.removeBitmap(tab.getId());
                browserActivity.closeTab(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                // Rebinds the tail from the swiped position onward, in the same way as the
                // adapter's close button handler.
                adapter.notifyItemRangeChanged(viewHolder.getAdapterPosition(), adapter.getItemCount() - viewHolder.getAdapterPosition());
            }
           @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // With no drag directions there is no drag to handle here, and returning false
                // reports that nothing moved.
                return false;

              }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touch);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Scroll to the currently selected tab
        for(int i = 0; i< tabModel.getTabCount(); i++) {
            // Finds the first tab whose id equals the current tab's id, scrolls to it and stops
            // the loop. Null tabs, and a null current tab, are passed over.
            if(tabModel.getTab(i) != null){
                if(tabModel.getCurrentTab() != null) {
                    if(tabModel.getTab(i).getId() == (tabModel.getCurrentTab().getId())) {
                        recyclerView.scrollToPosition(i);
                        final int j = i;
                        // After 20 ms the thumbnail view at that position is looked up.
                        // findViewByPosition returns null if the row is not laid out yet, and the
                        // catch absorbs the resulting NullPointerException.
                        recyclerView.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    View viewA = recyclerView.getLayoutManager().findViewByPosition(j).findViewById(R.id.tab_image);
                                    int corners[] = new int[2];
                                    viewA.getLocationOnScreen(corners);
                                    new StringBuilder("Corners are ").append(corners[0]).append(" ").append(corners[1]);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 20);
                        break;
                    }
                }
            }
        }
        return v;
    }

    /**
     * Shows exactly one of the list and the empty view. Only the non-empty path rebinds all rows
     * with notifyDataSetChanged.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            noItemView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noItemView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Once Our View is Destroyed then
     * We Are Removing the Fixed Orientation Code that we Made
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the portrait lock set in onCreateView, skipped when the fragment is already
        // detached.
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
    /**
     * When Our view starts
     * We Are Registering So That It can receive events from the producer Anywhere in the activities
     */
    @Override
    public void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns the list to the model's current index.
        recyclerView.scrollToPosition(tabModel.getCurrentIndex());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * When Our view stops
     * We Are Unregistering So That It can no Longer receive events from the producer Anywhere in the activities
     */
    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public final void onTabChanged(int position) {
        // Position 0 matches the normal tab page in the 0/1 convention passed to
        // setTabLayoutPosition; other positions are ignored.
        if (position == 0) {
            boolean isEmpty = adapter.getItemCount() == 0;
            updateEmptyState(isEmpty);
        }
    }
}
