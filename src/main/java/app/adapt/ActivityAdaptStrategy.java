/*
 * Chooses how AutoSize rescales an activity's density: when the external adapt manager is running,
 * its per-class settings come first, either cancelling adaptation or applying stored
 * ExternalAdaptInfo; otherwise a target implementing CustomAdapt supplies its own values and any
 * other target has adaptation cancelled.
 */
package app.adapt;

import android.app.Activity;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.internal.CustomAdapt;

public class ActivityAdaptStrategy implements AutoAdaptStrategy {
	@Override public void applyAdapt(Object target, Activity activity) {
		if (AutoSizeConfig.getInstance().getExternalAdaptManager().isRun()) {
			if (AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(target.getClass())) {
				AutoSize.cancelAdapt(activity);
				return;
			}
			ExternalAdaptInfo activityInfo = AutoSizeConfig.getInstance().getExternalAdaptManager().getExternalAdaptInfoOfActivity(target.getClass());
			if (activityInfo != null) {
				AutoSize.autoConvertDensityOfExternalAdaptInfo(activity, activityInfo);
				return;
			}
		}

		// Reached when the external manager is not running or has no entry for this class.
		if (target instanceof CustomAdapt) {
			AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) target);
		} else {
			AutoSize.cancelAdapt(activity);
		}
		
	}
}
