/*
 * Hosts a VAST video ad inside a host ad view: it inflates a layout, plays the video URL from the
 * extras bundle in a native video view, and reports playback events to an ad controller looked up
 * from the ad cache. Construction builds the view tree and calls loadView, which sets the URI and
 * arms a timeout; the player then calls onPrepared, which calls startVideo once the view is at
 * least half visible. Pause and resume share a small map holding the paused position, and clicks
 * either replay, expand the layout into a full-screen popup, collapse it, or open the
 * click-through. Completion and error callbacks flip the visible overlays, while a static handler
 * refreshes the progress bar and remaining-seconds text.
 */
package com.dorvero.android.ads.vast;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.api.AdEventListener;
import com.dorvero.android.ads.api.VisibilityUtils;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.vast.cache.AdCache;
import com.dorvero.android.ads.common.vast.VastQuartileTracker;
import com.dorvero.android.ads.tracking.VastEventTracker;
import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the player's prepared, completion and error listener and as the click
 * listener for the overlay buttons and video, so every callback lands on this one instance.
 */
public class InlineVastVideo extends RelativeLayout implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, Constants.VideoAdParameters {

	/**
	 * UI for the progress bar;
	 */
	private TextView countText;
	/**
	 * loadingBar is hidden once the player is prepared or fails; progressBar is driven by
	 * ProgressHandler.
	 */
	private ProgressBar progressBar, loadingBar;
	/**
	 * replayLayout appears only after completion; progressLayout wraps the progress bar and
	 * countdown text.
	 */
	private FrameLayout replayLayout, progressLayout;
	/**
	 * fullscreenLayout is the expand button shown inline, smallscreenLayout the collapse button
	 * shown in the popup; the two are swapped on expand and on dismiss.
	 */
	FrameLayout fullscreenLayout, smallscreenLayout;
	
	/**
	 * Timeout timer for video preparation
	 */
	private CountDownTimer timeoutTimer;
	
	/**
	 * Whether video has started
	 */

	private boolean isStarted = false;

	/**
	 * Whether video is playing
	 */
	private boolean isVideoPlaying = false;
	
	/**
	 * Completion
	 */

	private boolean isFinished, isCompletionReported = false;

	/**
	 * Skip
	 */
	private boolean isSkipped = false;
	/**
	 * Paused
	 */
	private boolean isPaused = false;
	
	/**
	 * Resumed
	 */
	private boolean isResumed;
	
	/**
	 * Fullscreen
	 */
	boolean isFullScreen = false;
		
	/**
	 * Whether the video may be started
	 */
	private boolean canStart = true;

	/**
	 * Whether the media player is prepared
	 */

	boolean isPrepared = false;

	/**
	 * Quartile tracking task.
	 */
	private VastQuartileTracker trackingTask;

	/**
	 * Media player reference
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Video progress handler;
	 */
	private ProgressHandler progressHandler;
	
	/**
	 * Video completion
	 */
	private boolean videoCompleted = false;

	/**
	 * Controller.
	 */
	AdEventListener vastAdController;
	
	/**
	 * Kept for opening the click-through from the full-screen video tap.
	 */
	private Context context;
	
	/**
	 * Extras bundle
	 */
	private Bundle extras;

	/**
	 * Video view
	 */
	VmaxNativeVastView videoView;

	/** Video URL. */
	private String videoUrl;
	
	/** Video skipoffset*/
	private int skipOffset;
	
	/** Mute video ad*/
	boolean isMuted = false;
	/** Paused state */
	private HashMap pausedState;

	/** Whether view is ready */
	private boolean isReady = false;

	/** Holder view for drawables. */
	RelativeLayout adLayout;
	/**
	 * Vmax view
	 */
	VmaxAdView adView;
	
	/**
	 * Created anew on each expand; dismissing it, from the collapse button or otherwise, moves
	 * adLayout back into this view.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Shown in place of the video when playback fails or pausing throws.
	 */
	private TextView errorText;

	/**
	 * True from expand until the popup's dismiss listener runs.
	 */
	public boolean isInlinevastFullScreen() {
		return isFullScreen;
	}

	@Override
	public void onClick(View v) {

		Utility.showInfoLog("vmax", "MediaView onclick");

		// View ids are resolved by resource name at runtime, so the ids only need to exist in the
		// app's resources by these names.
		if (v.getId() == getResources().getIdentifier("replayLayout", "id",
				getContext().getPackageName())) {

			// Replay hides the replay button and restarts from 0; clearing videoCompleted lets
			// pause/resume and completion tracking behave as in a first play.
			replayLayout.setVisibility(View.GONE);
			videoCompleted = false;
			progressLayout.setVisibility(View.VISIBLE);
			startProgressTimer();
			videoView.seekTo(0);
			videoView.start();
		} else if (v.getId() == getResources().getIdentifier(
				"smallscreenLayout", "id", getContext().getPackageName())) {
			// Collapsing only dismisses the popup; the dismiss listener does the re-attach work.
			popupWindow.dismiss();
		}
		
		else if (isFullScreen) {
			
			// In full screen only a tap on the video itself acts, and only when the controller has
			// a click-through URL.
			if(v.getId() == getResources().getIdentifier(
					"vv_vast_video", "id", getContext().getPackageName())) {
				
					if(null != vastAdController && !TextUtils.isEmpty(vastAdController.getClickThroughUrl())) {
						vastAdController.openClickThrough(context);
					} 
			}
			
		} else {

			// Any other click while inline, including the expand button or a tap on the video,
			// expands into a focusable full-size popup.
			vastAdController.onExpand();
			Utility.showInfoLog("vmax", "MediaView onclick expand");
			isFullScreen = true;

			try {
					// The popup is built around adView, but setContentView below replaces that
					// with adLayout.
					popupWindow = new PopupWindow(adView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);

					popupWindow.setBackgroundDrawable(new ColorDrawable(
							android.graphics.Color.BLACK));

					popupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								// On dismiss, adLayout is moved back into this view at the inline
								// 300x250 dp size and the inline controls and volume are restored.
								public void onDismiss() {
									Utility.showInfoLog("vmax",
											"popup dismissed");

									// A view can have only one parent, so adLayout is detached
									// from the popup's content before addView.
									if (adLayout.getParent() != null) {
										((ViewGroup) adLayout.getParent()).removeView(adLayout);
									}
									vastAdController.onCollapse();
									
									FrameLayout.LayoutParams prms = new FrameLayout.LayoutParams(
											Utility.convertDpToPixel(300),
											Utility.convertDpToPixel(250));

									adLayout.setLayoutParams(prms);

									addView(adLayout);

									
									adLayout.requestFocus();

									// Reset before telling the video view, so it gets the inline
									// flag.
									isFullScreen = false;
									
									videoView.setFullScreen(isFullScreen);
									
									smallscreenLayout
											.setVisibility(View.GONE);
									if (videoView != null) {
										videoView.setVisibility(View.VISIBLE);
									}
									fullscreenLayout
											.setVisibility(View.VISIBLE);
									// Inline volume follows the mute setting; full screen always
									// plays at full volume.
									if(isMuted) {
										videoView.setVolume(0.0f);
									} else {
										videoView.setVolume(1.0f);
									}
								}
							});

					// Detached here for the same single-parent rule before it becomes the popup
					// content.
					if (adLayout.getParent() != null) {
						((ViewGroup) adLayout.getParent()).removeView(adLayout);
					}
					smallscreenLayout.setVisibility(View.VISIBLE);
					fullscreenLayout.setVisibility(View.GONE);
					popupWindow.setContentView(adLayout);
					
					videoView.setFullScreen(isFullScreen);
					videoView.setVolume(1.0f);

					try {
						
						// The host view's context may be a MutableContextWrapper; its base context
						// is taken so the Activity checks below see the real Activity.
						Context wrapperContext = adView.getContext();
						Context mainContext;

						if (wrapperContext instanceof MutableContextWrapper) {
							mainContext = ((MutableContextWrapper) wrapperContext)
									.getBaseContext();
						} else {
							mainContext = adView.getContext();
						}

						// The cast throws if the context is not an Activity; the inner catch then
						// logs and the popup is never shown.
						WeakReference weakActivity = new WeakReference<Activity>(
								(Activity) mainContext);
						boolean isTargetActivityFinished = false;
						// isDestroyed exists only from API 17, so on older devices only
						// isFinishing guards the popup.
						if(Build.VERSION.SDK_INT >= 17) {
							isTargetActivityFinished = ((Activity)weakActivity.get()).isDestroyed();
						}
						Utility.showInfoLog("vmax",
								"WeakReference Activity isTargetActivityFinished: "
										+ isTargetActivityFinished);
						// Showing a popup on a finishing or destroyed Activity would fail, so the
						// popup is shown only when the Activity is live.
						if (weakActivity.get() != null
								&& !((Activity)weakActivity.get()).isFinishing()
								&& !isTargetActivityFinished) {
							Utility.showInfoLog("vmax",
									"WeakReference Activity.");
							// The popup is shown after a 100 ms delay on the calling thread's
							// looper, and any failure to show it is only logged.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									try {
										popupWindow
												.showAtLocation(
														adView,
														Gravity.CENTER, 0,
														0);
									} catch (Exception ex) {
										Utility.showInfoLog(
												"vmax",
												"WeakReference icon Popup showAtLocation ."
														+ ex.getMessage());
									}
								}
							}, 100);

						} else {
							Utility.showInfoLog("vmax",
									"Cannot show icon PopUp on finish of Activity.");
						}

					} catch (Exception ex) {
						Utility.showInfoLog("vmax",
								"WeakReference icon: " + ex.getMessage());
					}

			} catch (Exception ex) {
				
			}
		}

	}

	/**
	 * Creates the inline VAST video view and attaches it to the given ad view.
	 * 
	 * @param context
	 *            The context.
	 * @param adView
	 *            Ad view hosting this video.
	 * @param extras
	 *            Extras bundle holding the video URL.
	 * @param filename
	 *            Key prefix used to look up the ad controller.
	 * @param isMute
	 *            Whether the video plays muted inline.
	 * @param skipoffset
	 *            Skip offset in seconds.
	 */
	public InlineVastVideo(Context context, VmaxAdView adView, Bundle extras,
			String filename, boolean isMute, int skipoffset) {
		// Any exception during setup is caught and reported through onAdFailed when a controller
		// was found.
		super(context);
		try {

			this.context = context;
			this.adView= adView;
			
			this.extras = extras;
			pausedState = new HashMap();

			// The video URL comes only from the "video_url" extra; a missing or empty value leads
			// loadView to fire the error URLs.
			videoUrl = this.extras.getString("video_url");
			this.skipOffset = skipoffset;
			this.isMuted = isMute;
			// The controller is keyed by the filename prefix plus the host view's hash, so it must
			// be put in the cache under that exact key before construction.
			vastAdController = (AdEventListener) AdCache.getInstance().getAdMap()
					.get(filename + adView.getHash());

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated with no parent; explicit 300x250 dp params are applied next
			// because a parentless inflate has no layout params.
			adLayout = (RelativeLayout) inflater.inflate(
					context.getResources().getIdentifier(
							"vmax_inline_vast_ad_layout", "layout",
							context.getPackageName()), null);

			
			FrameLayout.LayoutParams prms = new FrameLayout.LayoutParams(Utility.convertDpToPixel(300),
					Utility.convertDpToPixel(250));

			adLayout.setLayoutParams(prms);

			videoView = (VmaxNativeVastView) adLayout.findViewById(getResources()
					.getIdentifier("vv_vast_video", "id", context.getPackageName()));

			progressBar = (ProgressBar) adLayout
					.findViewById(getResources().getIdentifier(
							"mediacontroller_progress", "id",
							context.getPackageName()));

			countText = (TextView) adLayout.findViewById(getResources()
					.getIdentifier("progressCount", "id",
							context.getPackageName()));

			progressLayout = (FrameLayout) adLayout.findViewById(getResources()
					.getIdentifier("progressLayout", "id",
							context.getPackageName()));

			replayLayout = (FrameLayout) adLayout.findViewById(getResources()
					.getIdentifier("replayLayout", "id",
							context.getPackageName()));

			fullscreenLayout = (FrameLayout) adLayout.findViewById(getResources()
					.getIdentifier("fullscreenLayout", "id",
							context.getPackageName()));

			smallscreenLayout = (FrameLayout) adLayout.findViewById(getResources()
					.getIdentifier("smallscreenLayout", "id",
							context.getPackageName()));
			
			// The handler holds only weak references to these three views.
			progressHandler = new ProgressHandler(videoView, progressBar,
					countText);
			
			loadingBar = (ProgressBar) adLayout.findViewById(getResources().getIdentifier(
					"pb_video_loading", "id", context.getPackageName()));

			errorText = (TextView) adLayout
					.findViewById(getResources().getIdentifier(
							"video_errortext", "id", context.getPackageName()));

			// Clears this view and the host ad view so each holds exactly one child: adLayout
			// inside this, and this inside adView.
			removeAllViews();

			addView(adLayout);
			
			this.adView.removeAllViews();
			this.adView.addView(this);
			
			// Playback setup runs last, after every view reference above is assigned.
			loadView();

		} catch (Exception e) {
			e.printStackTrace();
			if (vastAdController != null) {
				vastAdController.onAdFailed();
			}
		}

	}

	public void loadView() {

		// An empty URL skips playback and fires the VAST error URLs instead.
		if (!TextUtils.isEmpty(videoUrl)) {
			String videoAssestUrl = videoUrl;
			try {

				if (videoView != null) {

					// Listeners are set before the URI so the prepared and error callbacks cannot
					// be missed.
					videoView.setOnPreparedListener(this);
					videoView.setOnCompletionListener(this);
					videoView.setOnErrorListener(this);

					replayLayout.setOnClickListener(this);
					fullscreenLayout.setOnClickListener(this);
					smallscreenLayout.setOnClickListener(this);

					Utility.showInfoLog("vmax", "launchVastVideo: "
							+ videoAssestUrl);
					videoView.setVideoURI(Uri.parse(videoAssestUrl.trim()));

					// The timeout length is adView.getTimeOut() in milliseconds; ticks are ignored
					// and only onFinish matters.
					timeoutTimer = new CountDownTimer(adView.getTimeOut(), 1000) {
						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {

							Utility.showInfoLog("vmax",
									"Billboard Video Timed out ");
							// If the player prepared in time nothing happens; otherwise the video,
							// layout and host view are hidden on the main thread.
							if (!isPrepared) {
								try {
									Runnable hideVideo = new Runnable() {
										@Override
										public void run() {
											try {
												if (videoView != null) {
													videoView.stopPlayback();
												}
												if (adLayout != null) {
													adLayout
															.setVisibility(View.GONE);
												}
												if(adView != null) {
													adView.setVisibility(View.GONE);
												}
											} catch (Exception e) {

											}
										}
									};
									// Posted to the main looper because view changes must run on
									// the UI thread.
									new Handler(Looper.getMainLooper()).post(hideVideo);

								} catch (Exception ex) {

								}

							}

						}
					}.start();

				}

			} catch (Exception e) {
				Utility.showDebugLog("vmax", "Error while launching Video");
			}
		} else {

			// Fires the error URLs only; no replacement ad is shown here.
			showFallbackAd();
		}

	}

	/**
	 * Stops any playback and quartile tracking already in progress.
	 */
	public void cleanIfMediaAlreadyPlaying() {

		// If the tracking task is still running, cancel it;
		if (trackingTask != null) {
			// Cancels the quartile tracker before releasing the player so it stops reading the
			// player's position.
			trackingTask.cancel(true);
		}
		trackingTask = null;

		vastAdController.onPlaybackCleared();

		if (videoView != null) {

			// stopPlayback then suspend releases the player; a new setVideoURI is needed to play
			// again.
			videoView.stopPlayback();
			videoView.suspend();

		}
	}

	/**
	 * To start with the progress bar.
	 */
	private void startProgressTimer() {
		// Message 2 updates the progress, message 1 hides the progress bar.
		progressHandler.sendEmptyMessage(2);

		// Message 2 draws progress now; message 1 is rescheduled, replacing any earlier one, so
		// the bar hides 36,000,000 ms after the latest start.
		Message msg = progressHandler.obtainMessage(1);

		progressHandler.removeMessages(1);

		progressHandler.sendMessageDelayed(msg,
				36000000L);
	}

	/**
	 * Fire tracking event;
	 * 
	 * @param evtName
	 *            event name.
	 */
	private void fireTrackingEvent(String evtName) {
		VastEventTracker tracktask = new VastEventTracker();
		try {
			// Any failure, including a null URL list, is swallowed so tracking never disturbs
			// playback.
			List<String> trackUrls = vastAdController.getTrackingUrls(evtName);

			for (int i = 0; i < trackUrls.size(); i++) {
				Utility.showDebugLog("vmax", "Firing VAST Event: " + evtName
						+ " VAST url=" + trackUrls.get(i));
			}
			tracktask.fireEventUrls(trackUrls);
		} catch (Exception e) {
		}
	}

	/**
	 * Fires the VAST error tracking URLs.
	 */
	private void showFallbackAd() {
		try {
			VastEventTracker errorTask = new VastEventTracker();
			// Error URLs are fired only when the controller holds a parsed VAST ad.
			if (vastAdController.getVastAd() != null) {
				errorTask.fireErrorUrls(vastAdController.getErrorUrls());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch skip time .
	 * 
	 * @return skip time.
	 */
	public int getAdSkipTime() {

		int adSkipsTime = -1;
		if (videoView != null) {
			// Returns the smaller of the skip offset and the whole-second duration: offset 5 with
			// a 30000 ms video gives 5; offset 40 gives 30; -1 when there is no video view.
			adSkipsTime = ((skipOffset <= (videoView.getDuration() / 1000)) ? skipOffset
					: ((videoView.getDuration() / 1000)));
		}

		return adSkipsTime;
	}

	/**
	 * Get current position.
	 * 
	 * @return Playback position.
	 */
	public int getCurrentPosition() {
		// Milliseconds from the video view, or -1 when there is none.
		int position = -1;
		if (videoView != null) {
			position = videoView.getCurrentPosition();
		}
		return position;
	}

	/**
	 * Get duration.
	 * 
	 * @return Video duration.
	 */
	public int getDuration() {
		int duration = -1;
		if (videoView != null) {
			duration = videoView.getDuration();
		}
		return duration;
	}

	/**
	 * Pause the video.
	 */
	public void handlePauseVideo() {
		try {

			Utility.showDebugLog("vmax", "InlineVastVideo: handlePauseVideo()");
			
			// After completion the replay button is left visible so it stays usable on return.
			if (!videoCompleted) {
				fullscreenLayout.setVisibility(View.GONE);
				replayLayout.setVisibility(View.GONE);
			}

			// Stays 0 if the player never prepared, so resume would not seek or fire "resume".
			int currPosition = 0;
			if (mediaPlayer != null) {
				currPosition = mediaPlayer.getCurrentPosition();
			}
			Utility.showDebugLog("vmax", "video paused at: " + currPosition);
			// The position and a paused flag are saved for handleResumeVideo, which clears them
			// after one use.
			pausedState.put("video_paused_position", currPosition);
			pausedState.put("do_video_paused", true);

			// The "pause" event fires only for a real pause of a playing, unfinished video.
			if (videoView.isPlaying()) {
				videoView.pause();
				
				try {
					if (!isFinished && !videoCompleted) {
						fireTrackingEvent("pause");
					}
				} catch (Exception e) {
				}
			}
			// Hiding the view and releasing its surface texture frees the rendering surface while
			// paused.
			if (videoView != null) {
				videoView.setVisibility(View.INVISIBLE);
				videoView
						.onSurfaceTextureDestroyed(videoView.surfaceTexture);
			}

			// Guards against repeated pauses toggling the flags again.
			if (!isPaused) {
				isPaused = true;
				isResumed = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			fullscreenLayout.setVisibility(View.GONE);
			// Any failure while pausing leaves the error text as the only visible overlay.
			progressLayout.setVisibility(View.GONE);
			replayLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			
		}

	}
	/**
	 * Resume with the video.
	 */
	public void handleResumeVideo() {
		try {
			// Before the first start, resuming means trying to start, which again depends on the
			// visibility check.
			if (!isStarted) {
				startVideo();
			} else {

				Utility.showDebugLog("vmax", "InlineVastVideo: handleResumeVideo");
				if (videoView != null) {
					videoView.setVisibility(View.VISIBLE);
				}
				// Only a saved pause is restored; the containsKey check keeps the Boolean cast
				// from unboxing null.
				if (pausedState.containsKey("do_video_paused")
						&& (Boolean) pausedState.get("do_video_paused")) {

					int pausedPosition = (Integer) pausedState
							.get("video_paused_position");
					// Cleared at once so a second resume does not seek or fire "resume" again.
					pausedState.put("do_video_paused", false);
					pausedState.put("video_paused_position", 0);

					if (!videoCompleted) {
						// Seeks on the MediaPlayer saved in onPrepared, then restarts it unless
						// the video already ended.
						mediaPlayer.seekTo(pausedPosition);
						mediaPlayer.start();
					}
					if (!isFullScreen) {
						fullscreenLayout.setVisibility(View.VISIBLE);
					}
					
					progressLayout.setVisibility(View.VISIBLE);
					startProgressTimer();

					// A pause at position 0 fires no "resume", matching the case where no real
					// playback had happened.
					if (!videoCompleted && pausedPosition != 0) {
						fireTrackingEvent("resume");
					}

				}

				isPaused = false;
				isResumed = true;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	

	public boolean isVideoCompleted() {
		return videoCompleted;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		try {
			// The controller's complete flag makes "complete" fire at most once even across
			// replays; skipped videos never fire it.
			if (!videoCompleted && !isSkipped && !vastAdController.isCompleteTracked()) {
				fireTrackingEvent("complete");
				vastAdController.setCompleteTracked(true);
			}

			videoCompleted = true;

			isCompletionReported = true;
			// The controller gets the completion state as well, alongside the "complete" event
			// guarded above.
			vastAdController.setVideoCompleted(isCompletionReported);
			isVideoPlaying = false;
			replayLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
		} catch (Exception e) {

		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		try {
			if(timeoutTimer != null) {
				// Calling onFinish directly runs the timeout branch now: with isPrepared false it
				// hides the video and the host view, then the timer is cancelled so it never fires
				// again.
				timeoutTimer.onFinish();
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
		} catch (Exception ex) {
			
		}
		
		videoView.setVisibility(View.INVISIBLE);
		replayLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.VISIBLE);
		fullscreenLayout.setVisibility(View.GONE);
		
		Utility.showInfoLog("vmax", "onError what: " + what
				+ " onError extra: " + extra);
		isVideoPlaying = false;

		showFallbackAd();
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}
	

	@Override
	public void onPrepared(MediaPlayer mp) {

		try {

			Utility.showInfoLog("vmax", "onPrepared vast view");
			isPrepared = true;
			// Kept so resume can seek and pause can read the position directly on the player.
			mediaPlayer = mp;

			try {
				if(timeoutTimer != null) {
					// isPrepared is already true here, so running onFinish only logs; cancelling
					// stops the real timeout.
					timeoutTimer.onFinish();
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
			} catch (Exception ex) {
				
			}
		
			// Volume is applied after preparation, following the mute flag passed in at
			// construction.
			if(isMuted) {
				videoView.setVolume(0.0f);
			} else {
				videoView.setVolume(1.0f);
			}
			
			fullscreenLayout.setVisibility(View.VISIBLE);
			// Taps on the video only take effect once it is prepared: they expand inline or open
			// the click-through in full screen.
			videoView.setOnClickListener(this);

			// A stale quartile tracker is cancelled before startVideo creates a new one; after a
			// completion, videoCompleted is cleared instead.
			if (!videoCompleted) {

				if (trackingTask != null) {
					trackingTask.cancel(true);
				}
			} else {

				videoCompleted = false;

			}

			loadingBar.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);		
				
			// Starting may still be refused if less than half the view is visible;
			// handleResumeVideo retries later.
			startVideo();

			
		} catch (Exception e) {

		}

	}

	public void performImpressionTask() {
		
		VastEventTracker impressiontask = new VastEventTracker();
		
			// creativeView URLs are appended to the controller's own impression list so both sets
			// fire in one call.
			List<String> creativeViewList = vastAdController.getTrackingUrls("creativeView");
			if(creativeViewList.size() > 0) {
				vastAdController.getImpressionUrls().addAll(creativeViewList);
			}
			
			for (int i = 0; i < vastAdController.getImpressionUrls().size(); i++) {
				Utility.showDebugLog(
						"vmax", "Firing VAST Event: Impression VAST url="
								+ vastAdController.getImpressionUrls().get(i));

			}
			impressiontask.fireImpressionUrls(vastAdController.getImpressionUrls());
		

		if (vastAdController != null) {
			// The controller is notified after the URLs are handed to the tracker.
			vastAdController.onImpressionFired();
		}
	}

	/**
	 * Start the video once at least half of this view is visible.
	 */
	public void startVideo() {
		Utility.showDebugLog("vmax", "InlineVastVideo: startVideo()");
		
		// Play starts only when at least 50 percent of this view is on screen and starting is
		// allowed.
		if(VisibilityUtils.getVisiblePercent(this) >= 50) {
			if (canStart) {
				videoView.start();
				progressLayout.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.VISIBLE);
				startProgressTimer();
				// A new quartile tracker is created for each start, given the controller and the
				// skip offset.
				trackingTask = new VastQuartileTracker(videoView);
				trackingTask.execute(vastAdController, skipOffset);
				isStarted = true;
				vastAdController.onVideoStarted();
			}
		}
		
	}

	/**
	 * Updates the progress bar and the remaining time text.
	 */
	private static final class ProgressHandler extends Handler {

		/**
		 * Weak references let the views be collected even while delayed messages remain queued.
		 */
		private WeakReference<ProgressBar> progressBarRef;
		private WeakReference<VmaxNativeVastView> videoViewRef;
		private WeakReference<TextView> timeTextRef;

		ProgressHandler(VmaxNativeVastView videoView, ProgressBar progressBar,
				TextView timeText) {

			progressBarRef = new WeakReference<ProgressBar>(progressBar);
			videoViewRef = new WeakReference<VmaxNativeVastView>(videoView);
			timeTextRef = new WeakReference<TextView>(timeText);
		}

		@Override
		public void handleMessage(Message msg) {
			// Declared outside the switch so the reschedule delay can use the last position read.
			int pos = 0;
			try {
				switch (msg.what) {
				case 2:
					// Update the progress.
					if (progressBarRef.get() != null) {
						progressBarRef.get().setVisibility(View.VISIBLE);

						if (videoViewRef.get() != null && timeTextRef.get() != null) {
							VmaxNativeVastView videoView= videoViewRef.get();
							ProgressBar progress = progressBarRef.get();
							TextView timeText = timeTextRef.get();
							
							pos = videoView.getCurrentPosition();
							int duration = videoView.getDuration();
							if (progress != null) {
								if (duration > 0) {
									// Use long to avoid overflow
									long progresspos = 1000L * pos / duration;
									progress.setProgress((int) progresspos);
									timeText.setText(""
											+ (duration / 1000 - (pos / 1000)));
								}
							}
						}
					}

					// Updates repeat only while playing, aligned to the next whole second: at
					// 15300 ms the next runs after 700 ms.
					if (videoViewRef.get() != null && videoViewRef.get().isPlaying()) {
						// Schedule the next update at the next full second.
						sendMessageDelayed(obtainMessage(2),
								1000 - pos % 1000);
					}
					break;
				// Hides the progress bar; sent only with the long delay from startProgressTimer.
				case 1:
					// Hide the progress bar.
					if (progressBarRef.get() != null) {
						progressBarRef.get().setVisibility(View.INVISIBLE);
					}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
	}
}
