/*
 * Shows one service's subcategories in a single-column list. It reads the list, image URL, web
 * view status and swipe-refresh value from its arguments and hands them to a SubcategoryAdapter
 * before attaching it. The shared ad view is detached when the view is destroyed.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.beans.QuickServicesBean;
import com.myworld.browser.R;

import java.util.List;

public final class SubcategoryFragment extends Fragment {
  RecyclerView recyclerView;
  private GridLayoutManager layoutManager;
  SubcategoryAdapter adapter;
  List<QuickServicesBean.QuickAccess.SubcategoryBean> subcategories;
  String bigImageUrl;
  Integer webViewStatus;
  Integer swipeRefresh;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_subcategory,
        container, false);
    this.recyclerView = (RecyclerView) view.findViewById(
        R.id.subCategoryRecycler);

    Bundle args = getArguments();
    if (args != null) {
      subcategories =
          (List<QuickServicesBean.QuickAccess.SubcategoryBean>)
              args.getSerializable("SubcategoryList");
      bigImageUrl = args.getString("BigImageUrl");
      // Bundle.getInt returns 0 for a missing key. An absent WebViewStatus therefore sends clicks
      // down the adapter's three-argument openUrl path.
      webViewStatus = args.getInt("WebViewStatus");
      swipeRefresh= args.getInt("SwipeRefresh");
    }
    // A span count of 1 lays the rows out as a single column.
    this.layoutManager = new GridLayoutManager(getContext(), 1*1);

    recyclerView.setLayoutManager(layoutManager);
    adapter = new SubcategoryAdapter(getContext());
    // setData runs before setAdapter, so the first layout already sees the data without any notify
    // call.
    adapter.setData(swipeRefresh,webViewStatus,bigImageUrl,subcategories);
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onDestroyView() {
    // Takes the shared ad view out of its container before this fragment's views are dropped.
    if(adapter !=null) {
      adapter.removeAdView();
    }
    super.onDestroyView();
  }
}
