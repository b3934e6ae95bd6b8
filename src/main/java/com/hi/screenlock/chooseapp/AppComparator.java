package com.hi.screenlock.chooseapp;

import java.text.Collator;
import java.util.Comparator;

/** app比较器 */
final class AppComparator implements Comparator {
	private final String preferredPackage;
	final AppLoadTask loader;
	AppComparator(AppLoadTask appLoadTask, String mPhoneCompName) {
		loader = appLoadTask;
		preferredPackage = mPhoneCompName;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		int result = 1;

		boolean aPref = false;
		boolean bPref = false;
		AppInfo a = (AppInfo) lhs;
		AppInfo b = (AppInfo) rhs;
		// A null item compares equal to anything.
		if (a != null && b != null) {
			Collator collator = Collator.getInstance();
			if (preferredPackage != null && !preferredPackage.isEmpty()) {
				if (preferredPackage.indexOf(a.component
						.getPackageName()) >= 0)
					aPref = true;
				if (preferredPackage.indexOf(b.component
						.getPackageName()) >= 0)
					bPref = true;
			}
			if (aPref && !bPref) {
				result = -1;
			} else if (bPref && !aPref) {
				result = 1;
			} else {
				result = collator.compare(a.label.toString().trim(),
						b.label.toString().trim());
				if (result == 0)
					result = a.component.compareTo(b.component);
			}
		} else {
			result = 0;
		}

		return result;
	}
}
