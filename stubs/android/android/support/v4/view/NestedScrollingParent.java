package android.support.v4.view;

/**
 * Stands in for the old support library's NestedScrollingParent, which the registry's
 * SmartRefreshLayout kernel (io.github.scwang90:refresh-layout-kernel) still names as a supertype;
 * the support library itself is not served. Its methods are those SmartRefreshLayout implements.
 */
public interface NestedScrollingParent {
}
