/*
 * Orders AppInfo entries for the chooser list. An app whose package name appears inside the
 * preferred component string sorts first. The rest sort by trimmed label using the locale's
 * Collator, and fall back to component order when labels are equal.
 */
package com.hi.screenlock.chooseapp;

import java.text.Collator;
import java.util.Comparator;

/** app比较器 */
final class AppComparator implements Comparator {
	private final String preferredComponent;
	final AppLoadTask loader;
	AppComparator(AppLoadTask appLoadTask, String preferredComponent) {
		loader = appLoadTask;
		this.preferredComponent = preferredComponent;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		int result = 1;

		boolean aPref = false;
		boolean bPref = false;
		AppInfo a = (AppInfo) lhs;
		AppInfo b = (AppInfo) rhs;
		if (a != null && b != null) {
			Collator collator = Collator.getInstance();
			// A package name that is a substring of the preferred string counts as preferred; a
			// null or empty string makes no app preferred.
			if (preferredComponent != null && !preferredComponent.isEmpty()) {
				if (preferredComponent.indexOf(a.component
						.getPackageName()) >= 0)
					aPref = true;
				if (preferredComponent.indexOf(b.component
						.getPackageName()) >= 0)
					bPref = true;
			}
			if (aPref && !bPref) {
				result = -1;
			} else if (bPref && !aPref) {
				result = 1;
			} else {
				result = collator.compare(a.label.trim(),
						b.label.trim());
				if (result == 0)
					result = a.component.compareTo(b.component);
			}
		} else {
			result = 0;
		}

		return result;
	}
}
