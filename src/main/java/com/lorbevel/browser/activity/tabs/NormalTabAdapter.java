/*
 * Feeds a horizontal RecyclerView with the non-private tabs of the normal tab model, showing each
 * tab's title, favicon and a thumbnail fetched by tab id from the shared image loader. The item
 * view type only picks the outer margins, from the row's place as first, middle or last. Binding
 * wires a close button and an item click. Both read the live adapter position, call back into the
 * browser, and the close path then notifies the adapter so the remaining rows rebind. A one-shot
 * zoom plays on the tab that was current when the adapter was built, gated by a flag on the host
 * activity that binding clears.
 */
package com.lorbevel.browser.activity.tabs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ImageLoader2;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.view.BrowserTab;
import com.myworld.browser.R;

public final class NormalTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BrowserCallback browserActivity;
    /**
     * Source of the tab count and of tabs by position. It is taken once from the callback at
     * construction, so the adapter keeps reading this same model object for its lifetime.
     */
    private AdSession tabModel;
    private Context context;
    private NormalTabFragment fragment;
    private ImageLoader2 imageLoader;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only equality
     * between them matters.
     */
    private int viewTypeFirst = 0;
    private int viewTypeMiddle = 1;
    private int viewTypeLast = 3 ;

    // Index of the tab that gets the zoom effect once, -1 when done
    private int pendingSelectionIndex;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    /**
     * The callback must be non-null because its normal tab model is read at once. The model's
     * current index at this moment becomes the only position eligible for the zoom effect.
     */
    public NormalTabAdapter(NormalTabFragment tabFragment,Context context, BrowserCallback browserActivity) {
        this.browserActivity = browserActivity;
        this.tabModel = this.browserActivity.getNormalTabModel();
        this.context = context;
        this.fragment = tabFragment;
        this.pendingSelectionIndex = this.tabModel.getCurrentIndex();
        imageLoader = ImageLoader2.getInstance(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 tabs lastIndex is 3: position 0 gives first, 3 gives last, and 1 and 2 give
        // middle. With a single tab, position 0 is tested first, so that tab is typed first, not
        // last.
        int lastIndex = tabModel.getTabCount() - 1;

        return position == 0 ? viewTypeFirst :
                (lastIndex == position ? viewTypeLast : viewTypeMiddle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The horizontal margins depend on the item's place in the list
        ViewGroup view    = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.tab_manager_item,parent,false);
        // Each dimension resource is read with getDimension and truncated to int, then passed to
        // applyDimension as a dp amount to get the pixel margin.
        int thirty = (int) context.getResources().getDimension(R.dimen.tab_manager_thirty);
        int five = (int) context.getResources().getDimension(R.dimen.tab_manager_five);
        int twentyThree  = (int) context.getResources().getDimension(R.dimen.tab_manager_twenty_three);
        int TEN = (int) context.getResources().getDimension(R.dimen.tab_manager_ten);
        RelativeLayout.LayoutParams ll ;

        // setMargins takes left, top, right, bottom. The first item gets the thirty value on its
        // left and ten on its right, with five above and below.
        if(viewType == viewTypeFirst){
            ll = (RelativeLayout.LayoutParams)view.findViewById(R.id.content_container).getLayoutParams();
            ll.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,thirty,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,TEN,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()));
        }
        // Middle items get ten on the left and twenty-three on the right, with the same five above
        // and below.
        if(viewType == viewTypeMiddle ){
            ll = (RelativeLayout.LayoutParams)view.findViewById(R.id.content_container).getLayoutParams();
            ll.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,TEN,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,twentyThree,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()));
        }
        // The last item mirrors the first, with twenty-three on the left and thirty on the right,
        // so both ends of the list get the wide outer margin.
        if(viewType == viewTypeLast) {
            ll = (RelativeLayout.LayoutParams)view.findViewById(R.id.content_container).getLayoutParams();
            ll.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,twentyThree,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,thirty,
                            context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,five,
                            context.getResources().getDisplayMetrics()));
        }
        // Margins are set only here, once per created view. RecyclerView reuses a holder only for
        // rows that report the same view type, so a recycled view keeps the margins that match its
        // type.
        return new NormalTabAdapter.NormalTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder inViewHolder, final int position) {
        // Rows whose tab is null, or whose tab is private, return without any binding or click
        // listeners being set.
        final BrowserTab tab= tabModel.getTab(position);
        if(tab != null) {
            if(tab.isPrivate()){
                return;
            }
            final NormalTabViewHolder holder = (NormalTabViewHolder)inViewHolder;
            // A tab whose title contains the empty inline HTML page URL shows the home title
            // string instead of that raw text.
            if (tab.getTitle().contains("data:text/html,<html><body></body></html>")) {

                holder.titleView.setText(context.getString(R.string.tab_manager_title_text_home));
            } else {
                holder.titleView.setText(tab.getTitle());
            }

            holder.faviconView.setImageBitmap(tab.getFavicon());
            // The thumbnail is looked up by tab id, the same key the fragment's swipe handler
            // removes from the loader.
            imageLoader.displayImage(tab.getId(), holder.thumbnailView);
            //Add Effects
            if(((BrowserMainActivity)context).isTabClicked){
                View view = inViewHolder.itemView;
                // Example: if the adapter was built while the current index was 2, the row at
                // position 2 scales from 1.6 down to 1 on both axes over 200 ms at constant speed.
                // The index then becomes -1, so later binds never repeat the zoom.
                if(position == pendingSelectionIndex){
                    ObjectAnimator xAnimator =
                            ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1f);
                    ObjectAnimator yAnimator =
                            ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1f);
                    xAnimator.setDuration(200);
                    yAnimator.setDuration(200);
                    TimeInterpolator interpolator = new LinearInterpolator();
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200);
                    animatorSet.setInterpolator(interpolator);
                    // play().with() starts both axis animations together, so the row shrinks
                    // evenly.
                    animatorSet.play(xAnimator).with(yAnimator);
                    animatorSet.start();
                    pendingSelectionIndex = -1;
                }
                ((BrowserMainActivity)context).isTabClicked = false;
                new StringBuilder("IsTabClicked").append(((BrowserMainActivity)context).isTabClicked);
            }
            new StringBuilder("Creating tab with Tabid current ").append(tab.getId());
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Delete On Click
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    browserActivity.closeTab(currentPosition);
                    NormalTabAdapter.this.notifyItemRemoved(currentPosition);
                    // Rows from the closed index to the end are rebound so their positions and
                    // first/last typing refresh. With 5 tabs and a close at index 1, if the model
                    // then holds 4, the range starts at 1 with count 3.
                    NormalTabAdapter.this.notifyItemRangeChanged(currentPosition,getItemCount()-currentPosition);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Switch From the Touch Event
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Switches to the tab at the live position, then hands the host activity a
                    // back press. fragment.getActivity is null once the fragment is detached,
                    // hence the check.
                    browserActivity.switchToTab(currentPosition,false);
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every tab in the model, including any that binding skips as private.
        return tabModel.getTabCount();
    }

    /*
     * Holds reference for our Item View
     */
    private final class NormalTabViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder from the tab item layout, so binding does not repeat
         * findViewById.
         */
        TextView titleView;
        ImageView thumbnailView;
        FrameLayout closeButton;
        RelativeLayout contentContainer ;
        ImageView faviconView;
        public NormalTabViewHolder(View inView) {
            super(inView);
            titleView      = (TextView)inView.findViewById(R.id.title);
            thumbnailView  = (ImageView)inView.findViewById(R.id.tab_image);
            closeButton    = (FrameLayout)inView.findViewById(R.id.close_tab);
            contentContainer = (RelativeLayout)inView.findViewById(R.id.relativelayout);
            faviconView = (ImageView)inView.findViewById(R.id.fav_icon);
        }
    }
}
