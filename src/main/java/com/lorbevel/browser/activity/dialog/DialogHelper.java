/*
 * Builds a list dialog whose rows are the labels of the enabled DialogAction entries, and runs the
 * chosen action before dismissing. In the two web-view activities, the new-tab and background-tab
 * rows are taken out of the list, and the clicked position is shifted so it still points at the
 * right action. setDialogWidth caps the dialog's width to fit the screen minus padding on both
 * sides.
 */
package com.lorbevel.browser.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.utils.ResourceUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogHelper
{

    /**
     * Rows are added in the same order as enabledActions, so a clicked position is an index into
     * that list, unless tab rows were removed.
     */
    public static void showListDialog(final Activity activity, String title, DialogAction first, DialogAction... actions)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.list_dialog, null);
        TextView titleView = (TextView) content.findViewById(R.id.dialog_title);
        ListView listView = (ListView) content.findViewById(R.id.dialog_list);
        final ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        final List<DialogAction> enabledActions = new ArrayList<>(1);
        if (first.enabled)
        {
            enabledActions.add(first);
        }
        for (DialogAction action : actions)
        {
            if (action.enabled)
            {
                enabledActions.add(action);
            }
        }
        for (DialogAction action : enabledActions)
        {
            adapter.add(activity.getString(action.labelResId));
        }
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }
        if((activity instanceof WebViewActivity) || (activity instanceof WebViewPagerActivity))
        {
            // ArrayAdapter.remove drops only the matching label; the action stays in
            // enabledActions, which the click handler corrects for.
            adapter.remove(activity.getResources().getString(R.string.dialog_open_new_tab));
            adapter.remove(activity.getResources().getString(R.string.dialog_open_background_tab));
        }
        listView.setAdapter(adapter);
        listView.setDivider(null);
        Dialog dialog;
        builder.setView(content);
        // show() creates and displays the dialog, so the width set afterwards applies to a dialog
        // already shown.
        dialog = builder.show();
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setDialogWidth(activity, dialog);
        //noinspection ConstantConditions
        final Dialog finalDialog = dialog;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int indexClicked, long id)
            {
                //the tab entries were removed from the list, so shift the clicked index past them
                if((activity instanceof WebViewActivity) || (activity instanceof WebViewPagerActivity))
                {
                    // Assumes the tab actions sit at positions 2–3 among six actions or 0–1 among
                    // four. For example, with six actions four rows show, and clicking row 2 runs
                    // action 4. Other counts are not shifted.
                    switch(enabledActions.size())
                    {
                        case 6:
                            if(indexClicked == 2 || indexClicked == 3)
                            {
                                indexClicked+=2;
                            }
                            break;

                        case 4:
                            if(indexClicked == 0 || indexClicked == 1)
                            {
                                indexClicked+=2;
                            }
                            break;
                    }
                }
                int index = indexClicked;
                enabledActions.get(index).onSelected();
                // The dialog closes only after the action has run.
                finalDialog.dismiss();
            }
        });
    }

    /**
     * The configured maximum width is kept unless it exceeds the screen width minus padding on
     * each side; for example, a maximum of 400 with padding 16 on a 360-wide screen gives 328.
     */
    public static void setDialogWidth(Context context, Dialog dialog)
    {

        int dialogWidth = ResourceUtils.getDimension(context, R.dimen.dialog_max_size);
        int padding = ResourceUtils.getDimension(context, R.dimen.dialog_padding);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if (dialogWidth > screenWidth - 2 * padding)
        {
            dialogWidth = screenWidth - 2 * padding;
        }
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Holds a label resource and an enabled flag that defaults to true; entries whose flag is
     * false are left out of the dialog, and onSelected runs when the row is clicked.
     */
    public static abstract class DialogAction
    {
        private final int labelResId;

        private boolean enabled = true;

        public DialogAction(int labelResId)
        {
            this.labelResId = labelResId;
        }

        public abstract void onSelected();
    }
}
