/*
 * Shows every stored carousel in a single-column list together with a banner ad. onCreateView
 * loads the carousels from the repository, hands them to a ScandidAdapter and starts the banner in
 * its frame; onDestroyView removes the adapter's ad view and the banner.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.myworld.browser.R;

import java.util.List;

public final class ScandidFragment extends Fragment {

    RecyclerView recyclerView;
    ScandidAdapter adapter;
    List<ScandidBean.CarouselList> carousels;
    private Context context;
    private ContentRepository quickAccessManager;
    private GridLayoutManager layoutManager;

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scandid, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.scandidRecycler);
        final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.banner_adview);
        quickAccessManager = ContentRepository.getInstance(this.context);
        // Unlike the services grid, this list does not filter carousels by type.
        carousels = quickAccessManager.loadCarousels(context);
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScandidAdapter(getActivity());
        // The adapter's list must be non-null after construction for size() to run; the loaded
        // list then replaces it by reference, so the adapter and this fragment share one list
        // object.
        if (adapter.carousels.size() > 0) {
            adapter.carousels.clear();
        }
        adapter.carousels = carousels;
        // The item list is built from the carousels before the adapter is attached, so the first
        // layout already sees it.
        adapter.items = ContentRepository.buildCarouselItems(adapter.carousels);
        recyclerView.setAdapter(adapter);


        AdManager.showBanner(frameLayout,context);

        return view;
    }

    @Override
    public final void onDestroyView() {
        // The ad view and the banner are removed only when an adapter exists, which onCreateView
        // always creates.
        if (adapter!=null){
            adapter.removeAdView();
            AdManager.removeBanner();
        }
        super.onDestroyView();
    }
}
