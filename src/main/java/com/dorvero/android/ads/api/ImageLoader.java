package com.dorvero.android.ads.api;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorvero.android.ads.util.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;

public class ImageLoader extends AsyncTask {

	private HashSet<NativeImageDownload> downloads = null;
	private NativeImageDownloadListener listener = null;
	boolean hasError;

	public ImageLoader(HashSet<NativeImageDownload> downloads){
		this.downloads = downloads;
	}

	/**
	 * Returns true only if nothing failed. A non-200 response sets hasError and breaks the loop,
	 * skipping the later entries. Any exception inside an entry returns false at once. A null byte
	 * array or a failed decode leaves that entry without a bitmap but does not fail the task.
	 */
	private Boolean downloadImages() {
		try{
		for (final NativeImageDownload download : downloads) {
			try {
				URL url = new URL(download.url);
				byte[] byteArray = null;
				if(download.url.toLowerCase().contains("file:///")){
					InputStream is = null;
					URLConnection conn = url.openConnection();
					is = conn.getInputStream();
					byteArray = BitmapSampler.readBytes(is);
				}else{
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setInstanceFollowRedirects(true);
					connection.connect();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = connection.getInputStream();
						byteArray = BitmapSampler.readBytes(is);
					}else{
						hasError = true;
						Utility.showDebugLog("vmax", "Error downloading URL: " + download.url);
						break;
					}
				}

				if (byteArray != null) {
					Bitmap bitmap = BitmapSampler.decodeSampledBitmapFromStream(byteArray, 0, byteArray.length, download.width, download.height);
					if (bitmap != null) {
						download.setBitmap(bitmap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}catch (Exception e){
			Utility.showDebugLog("vmax", "Error in downloading native image");
			return false;
		}
		if(hasError){
			return false;
		}else{
			return true;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadImages();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The views are updated only on success. With no listener set, success only updates the
		// views and failure does nothing.
		boolean res = (Boolean) result;
		super.onPostExecute(res);

		if(res){
			for (NativeImageDownload download: downloads) {
				download.imageView.setImageBitmap(download.getBitmap());
			}
			if(listener != null){
				listener.onTaskDone();
			}
		}else{
			if(listener != null){
				listener.onTaskError();
			}
		}


	}

	/**
	 * Must be set before the task finishes, or onPostExecute has no one to notify.
	 */
	public void setNativeImageDownloadListener(NativeImageDownloadListener listener) {
		this.listener = listener;
	}
}
