package com.alnebex.qhero;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载好的安装包以 content:// 地址交给系统安装器（Android 7 起不能把 file:// 地址交给别的应用）。
 */
public class UpdateFileProvider extends ContentProvider
{
	static final String AUTHORITY = "com.alnebex.qhero.update";
	static final String APK_NAME = "qhero.apk";
	static final String MIME = "application/vnd.android.package-archive";

	static File apkFile(Context context)
	{
		return new File(context.getCacheDir(), APK_NAME);
	}

	static Uri apkUri()
	{
		return Uri.parse("content://" + AUTHORITY + "/" + APK_NAME);
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public String getType(Uri uri)
	{
		return MIME;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		if (!APK_NAME.equals(uri.getLastPathSegment()))
		{
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
