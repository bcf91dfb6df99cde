/*
 * Identity transformation shared as one instance: transform returns the given resource untouched
 * and ignores the size arguments, and nothing is added to the disk cache key.
 */
package graphics.resource;

import android.content.Context;

import app.option.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class UnitTransformation implements Transformation {

	private static final Transformation INSTANCE = new UnitTransformation();

	private UnitTransformation() {
	}

	public static UnitTransformation get() {
		// The cast holds because INSTANCE is created from this class.
		return (UnitTransformation)INSTANCE;
	}

	@Override
	public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
		return resource;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
	}
}
