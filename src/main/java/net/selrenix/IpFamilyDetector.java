/*
 * Reports the available IP family, given an Android Context.
 */
package net.selrenix;

import android.content.Context;

public interface IpFamilyDetector {
	IpFamily detectIpFamily(Context context);
}
