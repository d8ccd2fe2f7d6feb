/*
 * Shows the shopping tab as a four-column grid, first from stored items and then from the server
 * after a version check. updateVersions fetches fresh data when the mall version differs or the
 * grid is empty. It then replaces the stored items and the grid's contents and tells the host that
 * the home page has loaded. The check runs once and runs again only after resetVersion clears its
 * flag.
 */
package com.lorbevel.browser.activity.QuickAccess.Shopping;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.myworld.browser.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingFragment extends Fragment implements QuickAccessView {
    private Context context;
    private ShoppingAdapter adapter;
    /**
     * Set by the first updateVersions call that runs after the view exists, and cleared only by
     * resetVersion.
     */
    private boolean versionChecked;

    @Override
    public void onAttach(Context context) {
        // The adapter, the database helper and the BrowserCallback cast all use this Context, so
        // the host activity must implement BrowserCallback.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shopping_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShoppingAdapter(context, layoutManager);
        recyclerView.setAdapter(adapter);
        // Stored items fill the grid at once. A null result leaves the adapter empty, which makes
        // updateVersions fetch from the server.
        List<ShoppingBean.DataEntity> items = ContentRepository.loadShoppingItems();
        if (items != null) {
            adapter.setItems(items);
        }
        return view;
    }

    @Override
    public void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server) {
        // The adapter is null before onCreateView, and returning here without setting the flag
        // lets a later call still run the check.
        if (versionChecked || adapter == null) {
            return;
        }
        versionChecked = true;
        if (!local.getServerMallVersion().equals(server.getServerMallVersion()) || adapter.getItemCount() == 0) {
            ContentRepository.sendTabsRequest(new Callback<ShoppingBean>() {
                @Override
                public void onResponse(Call<ShoppingBean> call, Response<ShoppingBean> response) {
                    // Only a response with a body and error code 0 replaces the data; any other
                    // answer leaves the current grid and store unchanged.
                    if (response.body() != null && response.body().getError() == 0) {
                        List<ShoppingBean.DataEntity> items = response.body().getData();
                        BlueSkyDatabaseHelper.getInstance(context).clearShopping();
                        ContentRepository.getInstance(context).saveShoppingItems(context, items);
                        adapter.setItems(items);
                        ((BrowserCallback) context).onHomeLoaded();
                    }
                }

                // A failed request is ignored and versionChecked stays true, so there is no retry
                // until resetVersion runs.
                @Override
                public void onFailure(Call<ShoppingBean> call, Throwable t) {
                }
            }, "open");
        }
    }

    @Override
    public void resetVersion() {
        versionChecked = false;
    }
}
