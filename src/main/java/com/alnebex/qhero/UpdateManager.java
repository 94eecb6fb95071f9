/*
 * Downloads an update package on a background thread while a horizontal progress dialog shows the
 * percentage, then hands the file to the system installer. The volatile cancelled flag is shared
 * by the dialog's cancel button, the download loop and the failure path. On a user cancel or an
 * error the handler gets cancel(); after a full download it gets overToInstall() once the
 * installer has started.
 */
package com.alnebex.qhero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新的安装包，完成后交给系统安装器。
 */
class UpdateManager
{
	private Context context;
	private UpdateEventHanlder handler;
	private ProgressDialog dialog;
	/**
	 * Bound to the Looper of the thread that builds the manager, so construct it on the UI thread;
	 * download runs on its own thread and must post every dialog change and the installer launch
	 * through here.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Volatile so the download thread sees a value set by the button listener; it is checked
	 * before every read, and once it is set no install is started.
	 */
	private volatile boolean cancelled;

	public UpdateManager(Context context, UpdateEventHanlder handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/** 显示下载进度框并开始下载 */
	public void showDownloadDialog(final String apkUrl)
	{
		dialog = new ProgressDialog(context);
		dialog.setTitle("版本更新");
		dialog.setMessage("正在下载新版本...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		// Not cancelable, so the back key cannot close the dialog; only the cancel button stops
		// the download.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface d, int which)
			{
				cancelled = true;
				handler.cancel();
			}
		});
		dialog.show();
		new Thread()
		{
			@Override
			public void run()
			{
				download(apkUrl);
			}
		}.start();
	}

	private void download(String apkUrl)
	{
		// Fixed name in the app's external cache dir, so each download overwrites the previous
		// file.
		final File apk = new File(context.getExternalCacheDir(), "qhero.apk");
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int len;
			while (!cancelled && (len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
				count += len;
				// getContentLength gives -1 when the size is unknown, and progress then stays 0.
				// Example: total 2,000,000 and count 500,000 give 500000*100/2000000 = 25. The
				// long multiply keeps count*100 from overflowing int once count passes about 21
				// MB.
				final int progress = total > 0 ? (int) (count * 100L / total) : 0;
				uiHandler.post(new Runnable()
				{
					public void run()
					{
						dialog.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			cancelled = true;
			uiHandler.post(new Runnable()
			{
				public void run()
				{
					dialog.dismiss();
					handler.cancel();
				}
			});
			return;
		}
		// Reached after a user cancel that ended the loop early; the partial file is not
		// installed.
		if (cancelled)
		{
			return;
		}
		uiHandler.post(new Runnable()
		{
			public void run()
			{
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// Needed because startActivity is called with a plain Context rather than an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				handler.overToInstall();
			}
		});
	}
}
