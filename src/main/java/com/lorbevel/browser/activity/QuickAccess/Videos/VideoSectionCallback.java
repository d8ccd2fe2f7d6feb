/*
 * Retrofit callback for the section request sent from VideosAdapter3.openVideo, which turns the
 * server's video list into a VideoPlayerActivity launch. It reads the adapter's package-visible
 * context, loading dialog and BrowserCallback, and uses the tapped item's category to choose how
 * the player is opened. The loading dialog doubles as a go-ahead flag: a successful reply is acted
 * on only while it is still showing.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.beans.VideosDataBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

final class VideoSectionCallback implements Callback {
    final VideosAdapter3 adapter;
    /**
     * Tapped row; only its category is read here, to choose status mode or single-video mode.
     */
    final VideosDataBean.DataBean video;

    VideoSectionCallback(VideosAdapter3 videosAdapter3, VideosDataBean.DataBean dataBean) {
        super();
        this.adapter = videosAdapter3;
        this.video = dataBean;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            VideosDataBean repsonse = (VideosDataBean) response.body();
            new StringBuilder("getVideoSectionItems Error ").append(repsonse.getError());
            // An error code of 0 marks success; any other value dismisses the dialog and shows a
            // failure message. A null body throws at getError and lands in the catch below.
            if (repsonse.getError() == 0) {
                new StringBuilder("getVideoSectionItems Success ").append(repsonse.getError());
                // If the user already dismissed the loading dialog, the reply is dropped without
                // opening anything, though onHomeLoaded below still runs for every success code.
                if (adapter.loadingDialog.isShowing()) {
                    List<VideosDataBean.DataBean> videosList = repsonse.getData();
                    if (videosList.size() > 0) {
                        // For the "status" category the whole list is sent with status mode and no
                        // starting video; other categories start at the first returned video, so a
                        // reply of three videos opens video 0 with all three passed as LIST.
                        if (video.getCategory().equals("status")) {
                            Intent videoIntent = new Intent(adapter.context, VideoPlayerActivity.class);
                            videoIntent.putExtra("LIST", (ArrayList<VideosDataBean.DataBean>) videosList);
                            videoIntent.putExtra("VIDEO_CAT", video.getCategory());
                            videoIntent.putExtra("MODE", "STATUS");
                            adapter.loadingDialog.dismiss();
                            adapter.context.startActivity(videoIntent);
                        } else {
                            Intent videoIntent = new Intent(adapter.context, VideoPlayerActivity.class);
                            videoIntent.putExtra("VIDEO_OBJECT", videosList.get(0));
                            videoIntent.putExtra("LIST", (ArrayList<VideosDataBean.DataBean>) videosList);
                            adapter.loadingDialog.dismiss();
                            adapter.context.startActivity(videoIntent);
                        }
                    } else {
                        // An empty list dismisses the loading dialog and shows an alert whose only
                        // button just closes it.
                        adapter.loadingDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                adapter.context);
                        builder.setMessage("Sorry! There is no videos");
                        builder.setPositiveButton("OK", new NoVideosDialogListener(this));
                        builder.create().show();
                    }
                }
                adapter.browserCallback.onHomeLoaded();
            } else {
                new StringBuilder("getVideoSectionItems Error ").append(Integer.toString(repsonse.getError()));
                adapter.loadingDialog.dismiss();
                LoadingDialog.showMessage(adapter.context, "Unable to load video");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Here the message appears only if the dialog is still up, so a reply the user already
            // abandoned fails silently.
            if (adapter.loadingDialog.isShowing()) {
                adapter.loadingDialog.dismiss();
                LoadingDialog.showMessage(adapter.context, "Unable to load video");
            }
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network or conversion failure always clears the dialog and asks the user to check the
        // connection, whether or not the dialog was still showing.
        adapter.loadingDialog.dismiss();
        LoadingDialog.showMessage(adapter.context, "Please check your connection");
    }

}
