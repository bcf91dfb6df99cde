/*
 * A compile-time constant, so callers inline it; changing it means recompiling them.
 */
package res.ids;

public abstract class ResourceIdsA
{
	public static final int resourceId = 2130771989;
}
