/*
 * Keeps the current site's address and name in a private SharedPreferences file, one key each,
 * read and written through prefs(); the static urlNet and urlName hold the demo site, and the
 * tests overwrite urlNet with the address of the server they start.
 */
package com.lanvomex.datastore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current site, its address and name, kept across starts; "" when none is saved. urlNet and
 * urlName are the demo site that btn_demo opens: urlNet has no trailing slash, and points at this
 * machine, where stubs/demo-site stands in for it.
 */
public class SaveCurConfigure {
	public static String urlNet = "http://localhost:8080";

	public static String urlName = "Demo";

	private static final String PREFS = "cur_configure";

	public static String getUrl(Context context) {
		return prefs(context).getString("url", "");
	}

	public static void setUrl(Context context, String url) {
		// commit writes synchronously, so a getUrl called right after, even from a newly built
		// activity, already sees the new value.
		prefs(context).edit().putString("url", url).commit();
	}

	public static String getUrlName(Context context) {
		return prefs(context).getString("urlName", "");
	}

	public static void setUrlName(Context context, String urlName) {
		prefs(context).edit().putString("urlName", urlName).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
