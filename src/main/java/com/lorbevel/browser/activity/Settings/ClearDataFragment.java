/*
 * Shows the settings screen that clears browser data and handles its five tap targets: cache,
 * history, cookies, web storage, and all of these together. Each tap builds a confirm/cancel
 * dialog from the same popup layout, and only the confirm button does the clearing. History and
 * cookies are cleared on the application executor. That background task then posts a numbered
 * message to ClearResultHandler, which shows the matching toast on the UI thread. Cache, web
 * storage and clear-all run straight away inside the click and show their own toast.
 */
package com.lorbevel.browser.activity.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingContainerActivity;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.BrowsingDataCleaner;
import com.myworld.browser.R;

/**
 * One instance is the click listener for all five rows, and onClick tells them apart by view id,
 * so a new row needs both a listener in onCreateView and a case in the switch.
 */
public final class ClearDataFragment extends Fragment implements View.OnClickListener {

    /**
     * These fields are overwritten each time a dialog is built, so they only ever refer to the
     * views of the most recently opened popup.
     */
    private TextView confirmButton, cancelButton, messageView, titleView;
    /**
     * Set once in onCreateView, and used by the cache and clear-all confirm handlers instead of a
     * fresh getActivity() call.
     */
    Activity activity;
    LinearLayout cacheLayout, historyLayout, cookiesLayout, webStorageLayout, clearAllLayout;
    View rootView;
    /**
     * Passed to BrowsingDataCleaner.clearHistory so it can remove stored history entries; obtained
     * from HistoryManager.getInstance with the host activity.
     */
    HistoryManager dataManager;
    /**
     * Receives message 1 after history is cleared and 2 after cookies are cleared, from executor
     * threads.
     */
    Handler handler;


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_clear_history, viewGroup, false);
        dataManager = HistoryManager.getInstance(getActivity());
        activity = getActivity();

        // The header title is set on whichever of the two known host activity types holds this
        // fragment; any other host leaves its header unchanged.
        if (activity != null && getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) activity).setHeaderTitle("Clear Browser Data");
        }

        if (activity != null && getActivity() instanceof HomeSettingContainerActivity) {
            ((HomeSettingContainerActivity) activity).setHeaderTitle("Clear Browser Data");
        }

        cacheLayout = (LinearLayout) rootView.findViewById(R.id.clearCache);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.clearHistory);
        cookiesLayout = (LinearLayout) rootView.findViewById(R.id.clearCookies);
        webStorageLayout = (LinearLayout) rootView.findViewById(R.id.clearWebStore);
        clearAllLayout = (LinearLayout) rootView.findViewById(R.id.clearAll);
        // Handler's no-argument constructor binds to the calling thread's Looper, and onCreateView
        // runs on the main thread, so handleMessage and its toasts run there too.
        handler = new ClearResultHandler(activity);

        // All five rows share this fragment as listener; clicks are routed in onClick by R.id.
        cacheLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        cookiesLayout.setOnClickListener(this);
        webStorageLayout.setOnClickListener(this);
        clearAllLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onClick(View view) {

        // Every case builds the same popup_item dialog and differs only in its title, message and
        // confirm action.
        switch (view.getId()) {
            case (R.id.clearHistory):
                if (getActivity() != null) {
                    // The dialog is created per click and referenced as a final local so the
                    // confirm and cancel listeners can dismiss this exact instance.
                    final Dialog dialog = new Dialog(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
                    dialog.setContentView(contentView);
                    confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
                    cancelButton = (TextView) contentView.findViewById(R.id.cancel_popup);
                    // Both buttons get one of two colour resources, chosen by the variant check in
                    // NetworkUtils, so the dialog matches the build's theme.
                    if (NetworkUtils.isMicromaxVariant()) {
                        confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                        cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
                        cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }
                    titleView = (TextView) contentView.findViewById(R.id.title);
                    messageView = (TextView) contentView.findViewById(R.id.message);
                    titleView.setText(getResources().getString(R.string.title_clear_history));
                    messageView.setText(getResources().getString(R.string.dialog_history));
                    // Confirm hands the history deletion to the shared executor, keeping database
                    // work off the UI thread.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserApplication.getExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    // The fragment may have been detached by the time the task
                                    // runs; in that case nothing is cleared, yet the message below
                                    // is still sent.
                                    if (getActivity() != null) {
                                        BrowsingDataCleaner.clearHistory(getActivity(), dataManager);
                                    }
                                    // What 1 selects: ClearResultHandler shows the history-cleared
                                    // toast for it on the main thread.
                                    handler.sendEmptyMessage(1);
                                }
                            });
                            // The dialog closes right after the task is queued, without waiting
                            // for the clear to finish; the toast arrives later via the handler.
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Background, width and show all depend on a window and an attached activity,
                    // so if either is missing no dialog appears.
                    if (dialog.getWindow() != null && getActivity() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        DialogHelper.setDialogWidth(getActivity(), dialog);
                        dialog.show();
                    }
                }

                break;
            case (R.id.clearCache):
                if (getActivity() != null) {

                    final Dialog dialog = new Dialog(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
                    dialog.setContentView(contentView);
                    confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
                    cancelButton = (TextView) contentView.findViewById(R.id.cancel_popup);
                    if (NetworkUtils.isMicromaxVariant()) {
                        confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                        cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
                        cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }
                    titleView = (TextView) contentView.findViewById(R.id.title);
                    messageView = (TextView) contentView.findViewById(R.id.message);
                    messageView.setText(getResources().getString(R.string.dialog_cache));
                    titleView.setText(getResources().getString(R.string.title_clear_cache));
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A throwaway WebView is created only to call clearCache(true), which
                            // drops the shared WebView cache including disk files. It is destroyed
                            // at once, and because this runs in a click callback it stays on the
                            // UI thread.
                            WebView web = new WebView(activity);
                            web.clearCache(true);
                            web.destroy();
                            // The toast is shown directly because the cache clear above is
                            // synchronous.
                            NetworkUtils.showToast(activity, R.string.message_cache_cleared);
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Unlike the history case, only the transparent background depends on the
                    // window; the width is still set and the dialog still shown.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    // DialogHelper.setDialogWidth sizes the window for the current activity before
                    // show().
                    DialogHelper.setDialogWidth(getActivity(), dialog);
                    dialog.show();
                }
                break;
            case (R.id.clearCookies):
                if (getActivity() != null) {
                    final Dialog dialog = new Dialog(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
                    dialog.setContentView(contentView);
                    confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
                    cancelButton = (TextView) contentView.findViewById(R.id.cancel_popup);
                    if (NetworkUtils.isMicromaxVariant()) {
                        confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                        cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
                        cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }
                    titleView = (TextView) contentView.findViewById(R.id.title);
                    messageView = (TextView) contentView.findViewById(R.id.message);
                    messageView.setText(getResources().getString(R.string.dialog_cookies));
                    titleView.setText(getResources().getString(R.string.title_clear_cookies));
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cookie removal goes through the executor the same way as history,
                            // reporting back with message 2.
                            BrowserApplication.getExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        BrowsingDataCleaner.clearCookies(getActivity());
                                    }
                                    // What 2 selects: the cookies-cleared toast in
                                    // ClearResultHandler.
                                    handler.sendEmptyMessage(2);
                                }
                            });
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    if (dialog.getWindow() != null && getActivity() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        DialogHelper.setDialogWidth(getActivity(), dialog);
                        dialog.show();
                    }
                }
                break;
            case (R.id.clearWebStore):
                if (getActivity() != null) {
                    final Dialog dialog = new Dialog(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
                    dialog.setContentView(contentView);
                    confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
                    cancelButton = (TextView) contentView.findViewById(R.id.cancel_popup);
                    if (NetworkUtils.isMicromaxVariant()) {
                        confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                        cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
                        cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }
                    titleView = (TextView) contentView.findViewById(R.id.title);
                    messageView = (TextView) contentView.findViewById(R.id.message);
                    titleView.setText(getResources().getString(R.string.title_clear_web_storage));
                    messageView.setText(getResources().getString(R.string.dialog_web_storage));
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // deleteAllData removes storage that WebStorage manages for every
                            // origin, on the calling UI thread, so the toast can follow
                            // immediately.
                            WebStorage.getInstance().deleteAllData();
                            NetworkUtils.showToast(getActivity(), R.string.message_web_storage_cleared);
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Only the background depends on this check; width and show() below run
                    // regardless.
                    if (dialog.getWindow() != null && getActivity() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    DialogHelper.setDialogWidth(getActivity(), dialog);
                    dialog.show();
                }
                break;

            case (R.id.clearAll):
                if (getActivity() != null) {
                    final Dialog dialog = new Dialog(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
                    dialog.setContentView(contentView);
                    confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
                    cancelButton = (TextView) contentView.findViewById(R.id.cancel_popup);
                    if (NetworkUtils.isMicromaxVariant()) {
                        confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                        cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
                        cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }
                    titleView = (TextView) contentView.findViewById(R.id.title);
                    messageView = (TextView) contentView.findViewById(R.id.message);
                    messageView.setText(getResources().getString(R.string.dialog_all_data));
                    titleView.setText(getResources().getString(R.string.title_clear_all_data));
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clear-all repeats the cache step, then history, cookies and web
                            // storage in sequence within this click, with no executor and no
                            // handler message.
                            WebView web = new WebView(activity);
                            web.clearCache(true);
                            web.destroy();
                            // getActivity() is not rechecked here; the dialog was only shown while
                            // the fragment was attached.
                            BrowsingDataCleaner.clearHistory(getActivity(), dataManager);
                            BrowsingDataCleaner.clearCookies(getActivity());
                            WebStorage.getInstance().deleteAllData();
                            // One combined toast stands in for the individual cache, history,
                            // cookie and storage toasts.
                            NetworkUtils.showToast(activity, R.string.message_clear_all);
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    if (dialog.getWindow() != null && getActivity() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        DialogHelper.setDialogWidth(getActivity(), dialog);
                        dialog.show();
                    }
                }
                break;
        }
    }

    // Shows a toast on the UI thread once a background clear task has finished
    private static final class ClearResultHandler extends Handler {

        /**
         * This is the activity captured when the fragment view was created, and it is used as the
         * toast context. A static nested class keeps no implicit reference to the fragment.
         */
        final Activity activity;

        /**
         * Receives the fragment's activity field, which is null if the fragment had no activity
         * during onCreateView.
         */
        public ClearResultHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message message) {

            // message.what carries the code sent through sendEmptyMessage by the background tasks
            // in onClick.
            switch (message.what) {

                // Posted after BrowsingDataCleaner.clearHistory finishes, or after the executor
                // task runs with no activity attached.
                case 1:
                    NetworkUtils.showToast(activity, R.string.message_clear_history);
                    break;

                // Posted by the cookie task in the same way as case 1.
                case 2:
                    NetworkUtils.showToast(activity, R.string.message_cookies_cleared);
                    break;

            }

            // Any other code shows no toast and just reaches Handler's default handleMessage,
            // which does nothing.
            super.handleMessage(message);
        }
    }

}
