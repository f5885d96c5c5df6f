/*
 * Resolves string resource identifiers by name in the app's package, using the context from
 * ZYGameManager.
 */
package com.eltavo.pay.sdk.resources;

import android.content.res.Resources;

import com.eltavo.pay.sdk.ZYGameManager;

public class ResourceLookup {
	/**
	 * Returns the package name of the application context.
	 *
	 * @return the package name, or an empty string without a context
	 */
	private static String packageName() {
		// Without a context, lookups get an empty package name.
		return ZYGameManager.getContext() != null ? ZYGameManager.getContext().getPackageName() : "";
	}

	private static Resources appResources() {
		return ZYGameManager.getContext() != null ? ZYGameManager.getContext().getResources() : null;
	}

	private static Resources fallbackResources() {
		return ZYGameManager.getContext() != null ? ZYGameManager.getContext().getResources() : null;
	}

	/**
	 * Returns 0 when there is no context or the name is not found, matching getIdentifier's
	 * not-found value.
	 */
	public static int getStringId(String resourceKey) {
		int resourceId = 0;
		String bundleId = packageName();
		Resources resources = appResources();
		if (resources != null) {
			resourceId = resources.getIdentifier(resourceKey, "string", bundleId);
		}
		// look the string up a second time if the first lookup found nothing
		if (resourceId == 0) {
			resources = fallbackResources();
			if (resources != null) {
				resourceId = resources.getIdentifier(resourceKey, "string", bundleId);
			}
		}
		return resourceId;
	}
}
