/*
 * A compile-time constant, so callers inline it; changing it means recompiling them.
 */
package res.ids;

public abstract class ResourceIdsC
{
	public static final int resourceId = 2131165571;
}
