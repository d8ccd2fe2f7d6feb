package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.beans.VideosDataBean;

import e.d_2;
import e.l;

import java.util.ArrayList;
import java.util.List;

final class VideoSectionCallback implements d_2 {
    final VideosAdapter3 adapter;
    final VideosDataBean.DataBean video;

    VideoSectionCallback(VideosAdapter3 videosAdapter3, VideosDataBean.DataBean dataBean) {
        super();
        this.adapter = videosAdapter3;
        this.video = dataBean;
    }

    @Override
    public void a(l response) {
        try {
            VideosDataBean repsonse = (VideosDataBean) response.c();
            new StringBuilder("getVideoSectionItems Error ").append(repsonse.getError());
            if (repsonse.getError() == 0) {
                new StringBuilder("getVideoSectionItems Success ").append(repsonse.getError());
                if (adapter.loadingDialog.isShowing()) {
                    List<VideosDataBean.DataBean> videosList = repsonse.getData();
                    if (videosList.size() > 0) {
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
                        adapter.loadingDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                adapter.context);
                        builder.b("Sorry! There is no videos");
                        builder.a("OK", new NoVideosDialogListener(this));
                        builder.f().show();
                    }
                }
                adapter.browserCallback.onVideoSectionLoaded();
            } else {
                new StringBuilder("getVideoSectionItems Error ").append(Integer.toString(repsonse.getError()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void a(Throwable t) {
    }

}
