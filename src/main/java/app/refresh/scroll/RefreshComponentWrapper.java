/*
 * Adapts any view into a refresh-layout header or footer by forwarding most lifecycle callbacks to
 * a wrapped RefreshComponent, as long as one exists and is not the wrapper itself. Subclasses
 * choose the role by implementing RefreshHeader or RefreshFooter. When that role differs from the
 * wrapped component's role, the constructor flips the view vertically for MatchLayout style, and
 * onStateChanged converts states to the wrapped component's side. With no wrapped component, the
 * wrapper reads the wrapped view's SmartRefreshLayout layout params for background color and
 * spinner style. Whatever getSpinnerStyle resolves that way is cached in spinnerStyle.
 */
package app.refresh.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {
    /**
     * wrappedView is what getView reports. wrappedComponent receives the forwarded callbacks, and
     * a value equal to this is treated like null so the wrapper never calls back into itself.
     */
    protected View wrappedView;
    protected RefreshComponent wrappedComponent;

    /**
     * Cached result of getSpinnerStyle. Once it is non-null, it is returned without consulting the
     * wrapped component or the layout params.
     */
    protected SpinnerStyle spinnerStyle;

    /**
     * Inflation path: both wrapped fields stay null, so getView returns the wrapper itself and
     * every forwarding callback does nothing.
     */
    protected RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected RefreshComponentWrapper(View wrappedView) {
        // A view that is itself a RefreshComponent becomes the wrapped component. Any other view
        // is only displayed, and no callbacks reach it.
        this(wrappedView, wrappedView instanceof RefreshComponent ? (RefreshComponent) wrappedView : null);
    }

    protected RefreshComponentWrapper(View wrappedView, RefreshComponent wrappedComponent) {
        // wrappedView must be non-null here, because its context is read before anything else.
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;
        // Mirror the wrapped view when one kind of component wraps the other in MatchLayout style
        if (this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader &&
                wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader &&
                wrappedComponent instanceof RefreshFooter &&
                wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        }
    }

    public boolean setNoMoreData(boolean noMoreData) {
        // Only a wrapped footer can take the no-more-data flag. With a wrapped header or no
        // component, this returns false and changes nothing.
        return this.wrappedComponent instanceof RefreshFooter && ((RefreshFooter) this.wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The != this test stops a component that wraps itself from recursing without end.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States are translated to the wrapped component's side. For example, a footer wrapping a
        // header turns a footer state into its header counterpart through toHeader. States already
        // on the right side, and states that are neither, pass through unchanged.
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            if (this instanceof RefreshFooter && this.wrappedComponent instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }

                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if (this instanceof RefreshHeader && this.wrappedComponent instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }

                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }

            OnStateChangedListener callback = this.wrappedComponent;
            if (callback != null) {
                callback.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onHorizontalDrag(percentX, offsetX, offsetMax);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (wrappedComponent != null && wrappedComponent != this) {
            // The wrapped component's value is passed through unchanged. When nothing is wrapped,
            // 0 is returned.
            return wrappedComponent.onFinish(refreshLayout, success);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Besides identity through super.equals, two components count as equal when they report
        // the same view, so a wrapper can equal the component whose view it wraps.
        if (!super.equals(obj)) {
            if (obj instanceof RefreshComponent) {
                return getView() == ((RefreshComponent) obj).getView();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent != null && wrappedComponent != this && wrappedComponent.isSupportHorizontalDrag();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // The background-color request is made only when nothing is wrapped; a wrapped component
        // handles its own initialization.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onInitialized(kernel, height, maxDragHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams params = wrappedView.getLayoutParams();
            if (params instanceof SmartRefreshLayout.LayoutParams) {
                kernel.requestDrawBackgroundFor(this, ((SmartRefreshLayout.LayoutParams) params).backgroundColor);
            }
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Resolution order: cached value, then the wrapped component (not cached), then the layout
        // params' spinnerStyle, then the first scaling style for a zero or match-parent height,
        // and finally Translate.
        SpinnerStyle style = spinnerStyle;
        if (style != null) {
            return style;
        } else {
            if (wrappedComponent != null && wrappedComponent != this) {
                return wrappedComponent.getSpinnerStyle();
            } else if (wrappedView != null) {
                ViewGroup.LayoutParams params = wrappedView.getLayoutParams();
                if (params instanceof SmartRefreshLayout.LayoutParams) {
                    style = ((SmartRefreshLayout.LayoutParams) params).spinnerStyle;
                    // A null style read from the params is cached too. That leaves the cache
                    // empty, and the check below falls through to the height test.
                    this.spinnerStyle = style;
                    if (style != null) {
                        return style;
                    }
                }

                if (params != null) {
                    int height = params.height;
                    // A zero or match-parent height picks the first scaling style
                    if (height == 0 || height == -1) {
                        SpinnerStyle[] styles = SpinnerStyle.values;
                        int count = styles.length;

                        for (int i = 0; i < count; ++i) {
                            style = styles[i];
                            if (style.scale) {
                                spinnerStyle = style;
                                return style;
                            }
                        }
                    }
                }
            }

            // Reached with no params, with a fixed or wrap-content height, or when no style
            // scales. The result is cached, so later calls return at once.
            style = SpinnerStyle.Translate;
            spinnerStyle = style;
            return style;
        }
    }

    @Override
    public View getView() {
        View view = this.wrappedView;
        // A wrapper built without a view reports itself as its view.
        return view == null ? this : view;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // The wrapper never opens automatically, and this call is not forwarded to the wrapped
        // component.
        return false;
    }
}
