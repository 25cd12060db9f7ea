package com.mivebex.planeteves;

import java.util.List;

import android.content.Context;

/**
 * The persistent store (menus, search suggestions, slides, wishlist, notifications, SKUs and the
 * cart's names and images), in the same row shape as the per-launch DatabaseHandler.
 */
public class DatabaseHandlerForMenu extends DatabaseHandler
{
	public DatabaseHandlerForMenu(Context context)
	{
		// Its own file, so emptying planeteves_cache.db leaves these rows untouched.
		super(context, "planeteves_menu.db");
	}

	/** Column of the key's rows whose c2 (the product id) matches; callers keep the last. */
	public List<String> getDataSKU(int column, String c2, String key)
	{
		return select(column, "key=? AND c2=?", key, c2);
	}

	/** Column of the key's rows whose c2 (the variant id) matches; callers keep the last. */
	public List<String> getDataVariantSKU(int column, String c2, String key)
	{
		return getDataSKU(column, c2, key);
	}

	public void deleteWishlist(String c2, String key)
	{
		// Removes every matching row, duplicates included. A null argument removes nothing.
		delete("key=? AND c2=?", key, c2);
	}
}
