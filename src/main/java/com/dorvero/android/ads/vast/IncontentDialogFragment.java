/*
 * Plays a video ad full screen in a dialog, starting from the position the inline player passed
 * in, and hands control back to that inline player when the dialog closes. The system calls
 * onCreateDialog, then onCreateView, which finds the views by resource name, then
 * onActivityCreated, which wires the listeners in init before playVastVideoInFullScreen starts
 * playback and the skip countdown. Once the player is prepared, an AdProgressTask starts, and two
 * seconds later a background thread starts refreshing the remaining-time label. Collapse, back,
 * skip and completion each cancel that task and pass a reason string, the current position and the
 * remaining skip seconds to handleDialogDissmiss; a playback error goes to the listener's
 * onAdFailed instead.
 */
package com.dorvero.android.ads.vast;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvero.android.ads.api.AdEventListener;
import com.dorvero.android.ads.util.Utility;

import java.util.Formatter;
import java.util.Locale;

public class IncontentDialogFragment extends DialogFragment
{
    private Context context;
    private VideoView videoView;
    private VmaxVastInlineVideo inlineVideo;
    FrameLayout skipDelayLayout;
    FrameLayout skipLayout;
    private FrameLayout videoContainer;
    TextView skipText;
    ProgressBar progressBar;
    private TextView countText;
    /**
     * Part of the remaining-time thread's loop condition; no code here sets it to false, so that
     * loop ends on pause, end of video or interrupt.
     */
    boolean progressPolling = true;
    long secondsLeft = 0L;
    private ImageView collapseButton;
    /**
     * Compared with the player's exact position in milliseconds when collapsing, so a collapse at
     * any other position counts as a resume.
     */
    private int completePosition;
    private String videoPath;

    /**
     * Milliseconds to seek to before starting, so playback carries on from where the inline player
     * stopped.
     */
    private int startPosition;

    /**
     * Decremented on each countdown tick, so the value later passed to handleDialogDissmiss is the
     * skip delay still left; for example, 5 with two ticks done reports 3.
     */
    int skipSeconds;
    private AdEventListener ad;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;



    /**
     * Reads straight from the VideoView, so it is only valid after onCreateView has found that
     * view.
     */
    public int handlePause()
    {
        return videoView.getCurrentPosition();
    }

    /**
     * Created only once the player is prepared, which is why every close path checks it for null
     * before cancelling.
     */
    AdProgressTask progressTask;

    /**
     * Only this constructor supplies the video, the listener and the positions; a fragment rebuilt
     * through the no-argument constructor has a null listener.
     */
    public IncontentDialogFragment(VmaxVastInlineVideo inlineVideo, int completePosition, int startPosition, String videoPath, String trackingUrl, int skipSeconds, AdEventListener ad)
    {
        this.inlineVideo = inlineVideo;
        this.completePosition = completePosition;
        this.startPosition = startPosition;
        this.videoPath = videoPath;
        this.trackingUrl = trackingUrl;
        this.skipSeconds = skipSeconds;
        this.ad = ad;

    }

    /**
     * Must run after onCreateView has assigned the views, because every listener here is set on
     * those fields.
     */
    public void init()
    {

        videoContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try{
                    // A click on the video area opens the ad only when the listener has a
                    // non-empty click URL; any exception from the click is printed and the dialog
                    // stays open.
                    if(ad != null && !TextUtils.isEmpty(ad.getClickUrl()))
                        ad.handleAdClick(context);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        collapseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (progressTask != null)
                    progressTask.cancel(true);
                // An exact match means the video had reached its end position, so the inline
                // player is told the video completed rather than to resume.
                if (completePosition == videoView.getCurrentPosition())
                {
                    inlineVideo.handleDialogDissmiss("COLLAPSE_VIDEO_COMPLETE", videoView.getCurrentPosition(), skipSeconds);
                    dismiss();
                } else
                {
                    inlineVideo.handleDialogDissmiss("COLLAPSE_RESUME_VIDEO", videoView.getCurrentPosition(), skipSeconds);
                    dismiss();
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // The inline player is told before the listener is marked completed, and the
                // dialog is dismissed last.
                inlineVideo.handleDialogDissmiss("VIDEO_COMPLETE", videoView.getCurrentPosition(), skipSeconds);
                ad.setVideoCompleted(true);
                ad.onVideoCompleted();
                if (progressTask != null)
                    progressTask.cancel(true);
                dismiss();
            }
        });


        // a video that can't be played is the ad's failure, not a video watched to its end
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                if (progressTask != null)
                    progressTask.cancel(true);
                ad.onAdFailed();
                dismiss();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // The container background is cleared one second after preparing, so that
                // background stays visible until then.
                videoView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 1000);
                progressTask = new AdProgressTask();
                // The task gets the listener, the skip delay as it stands at prepare time, and the
                // VideoView to poll.
                progressTask.execute(ad, skipSeconds, videoView);
                // The remaining-time label starts two seconds after preparing, not at once.
                videoView.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setTimer();
                    }
                }, 2000);


            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Skip is only shown once the countdown finishes, so this path only runs after the
                // full skip delay.
                inlineVideo.handleDialogDissmiss("VIDEO_DISSMISSED_IN_FULLSCREEN", videoView.getCurrentPosition(), skipSeconds);
                if (progressTask != null)
                    progressTask.cancel(true);
                dismiss();
            }
        });

    }

    /**
     * Counts countdown ticks; each tick moves the progress bar forward by 10.
     */
    long tickCount = 0L;


    /**
     * Used when the system re-creates the fragment; it leaves every field unset, which
     * onActivityCreated detects through the null listener.
     */
    public IncontentDialogFragment()
    {
    }


    private String trackingUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // re-created by the system (rotation, process restore) without its video and player: nothing to play
        if (ad == null) {
            dismiss();
            return;
        }
        // Listeners are attached before playback starts, so prepare, completion and error
        // callbacks are not missed.
        init();

        playVastVideoInFullScreen();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // creating the fullscreen dialog
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        {
            @Override
            public void onBackPressed()
            {
                // Back is handled like a collapse that resumes, without the end-of-video check the
                // collapse button makes.
                if (progressTask != null)
                    progressTask.cancel(true);
                inlineVideo.handleDialogDissmiss("COLLAPSE_RESUME_VIDEO", videoView.getCurrentPosition(), skipSeconds);
                dismiss();
            }
        };
        // A window feature has to be requested before any content is added to the dialog, which is
        // why it happens here, right after construction.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View dialogView = null;
        try
        {
            context = getActivity();
            // The layout and ids are resolved by name at runtime; a missing name yields id 0,
            // inflate throws, and the catch below returns a null view.
            dialogView = inflater.inflate(context.getResources().getIdentifier("vmax_incontent_dialog_fragment", "layout", context.getPackageName()), null);
            videoView = (VideoView) dialogView.findViewById(context.getResources().getIdentifier("incontentDialogFragmentVideo", "id", context.getPackageName()));
            videoContainer = (FrameLayout) dialogView.findViewById(context.getResources().getIdentifier("mVideoContainer", "id", context.getPackageName()));
            collapseButton = (ImageView) dialogView.findViewById(context.getResources().getIdentifier("iv_vmax_smallscreen", "id", context.getPackageName()));
            countText = (TextView) dialogView.findViewById(context.getResources().getIdentifier("progressCount", "id", context.getPackageName()));
            skipLayout = (FrameLayout) dialogView.findViewById(context.getResources().getIdentifier("skipLayout", "id", context.getPackageName()));
            skipDelayLayout = (FrameLayout) dialogView.findViewById(context.getResources().getIdentifier("skipdelayLayout", "id", context.getPackageName()));
            skipText = (TextView) dialogView.findViewById(context.getResources().getIdentifier("tv_skip_text", "id", context.getPackageName()));
            progressBar = (ProgressBar) dialogView.findViewById(context.getResources().getIdentifier("mediacontroller_progress", "id", context.getPackageName()));
            // No listener means the fragment was re-created without its arguments, so no view is
            // returned and onActivityCreated then dismisses.
            if(ad == null){
                Utility.showDebugLog("vmax","IncontentDialogFragment: onCreateView inside else block");
                dialogView = null;
            }else{
                timeBuilder = new StringBuilder();
                // Shared by the label updates in setTimer, which run only after this branch has
                // created them.
                timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
            }

        }
        catch (Exception e)
        {
            // Any failure while finding the views yields a null view rather than a crash.
            dialogView = null;
        }


        return dialogView;
    }

    boolean timerRunning = false;
    private CountDownTimer closeTimer;




    /**
     * A value of zero or more shows a countdown and then the skip control; a negative value hides
     * the countdown, the delay layout and the skip control for the whole video.
     */
    public void initCLoseBtn(int seconds)
    {
        timerRunning = true;
        if (seconds >= 0)
        {
            // One extra second is added so that the first tick, arriving just under (seconds + 1)
            // * 1000 ms, shows about seconds; for 5 that is 6000 ms, and the first tick shows 5.
            long startTime = (seconds + 1) * 1000;

            closeTimer = new CountDownTimer(startTime, 1000)
            {
                public void onTick(long millisUntilFinished)
                {

                    secondsLeft = millisUntilFinished / 1000;
                    if (progressBar != null)
                    {
                        // The bar moves in steps of 10 per tick, and onFinish sets it to 100.
                        final long progressValue = tickCount * 10L;
                        progressBar.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressBar.setProgress((int) (progressValue));
                            }
                        });
                    }


                    skipText.setText("" + secondsLeft);
                    skipText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    skipDelayLayout.setVisibility(View.VISIBLE);
                    skipLayout.setVisibility(View.GONE);
                    // Counting down here keeps skipSeconds in step with the ticks, so a collapse
                    // partway through reports what is left.
                    skipSeconds--;
                    tickCount++;

                }

                public void onFinish()
                {
                    Utility.showInfoLog("vmax", "onfinish called ");
                    if (progressBar != null)
                    {
                        progressBar.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressBar.setProgress(100);
                            }
                        });

                    }


                    // When the countdown ends, the delay views are hidden and the skip control is
                    // shown in their place.
                    timerRunning = false;
                    skipText.setVisibility(View.GONE);
                    skipDelayLayout.setVisibility(View.GONE);
                    skipLayout.setVisibility(View.VISIBLE);
                }
            };
            closeTimer.start();
        }
        else
        {
            timerRunning = true;
            skipText.setVisibility(View.GONE);
            skipDelayLayout.setVisibility(View.GONE);
            skipLayout.setVisibility(View.GONE);
        }
    }

    public void playVastVideoInFullScreen()
    {
        // The path is trimmed before use, and the seek comes before start, so playback begins at
        // startPosition.
        videoView.setVideoPath(videoPath.trim());
        videoView.seekTo(startPosition);
        videoView.start();
        initCLoseBtn(skipSeconds);

    }

    /**
     * Runs on a new thread that posts each label update to the UI thread and then sleeps one
     * second.
     */
    public void setTimer()
    {
        try {
            Thread videoTimerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The do-while runs at least once, so the label is set once even if
                        // playback has already stopped.
                        do {
                            countText.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Duration minus current position gives the milliseconds left;
                                    // for example, 30000 - 12000 passes 18000 to
                                    // Utility.stringForTime.
                                    countText.setText("Ad:(" + Utility.stringForTime(videoView.getDuration() - videoView.getCurrentPosition(), timeBuilder, timeFormatter) + ")");
                                }
                            });

                            // An interrupt during the sleep ends the loop instead of being
                            // swallowed.
                            try { Thread.sleep(1000); } catch (InterruptedException e) { break; }
                        } while (progressPolling && videoView.isPlaying() && videoView.getCurrentPosition() < videoView.getDuration());
                    } catch (IllegalStateException e) {
                        // Player calls made in a bad state throw IllegalStateException; this is
                        // logged and ends the thread.
                        Utility.showDebugLog("vmax", "VIDEO ERROR OCCURED : " + e.getMessage());
                    }
                }
            });
            videoTimerThread.start();
        }catch (Exception e){}

    }

}
