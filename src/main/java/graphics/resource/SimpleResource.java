/*
 * Holds one non-null value as a Glide resource whose size is always reported as 1 and whose
 * recycle call releases nothing.
 */
package graphics.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource implements Resource {

	protected final Object value;

	public SimpleResource(Object value) {
		// A null value throws here, so get never returns null.
		this.value = Preconditions.checkNotNull(value);
	}

	@Override
	public Class getResourceClass() {
		return this.value.getClass();
	}

	@Override
	public final Object get() {
		return this.value;
	}

	@Override
	public final int getSize() {
		return 1;
	}

	@Override
	public void recycle() {
		// Do nothing.
	}
}
