package com.ixlerel.dev359743.app618276;

import android.content.ContentProvider;

/***
 Abstract base ContentProvider.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

	// Per-thread boolean flag
	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
