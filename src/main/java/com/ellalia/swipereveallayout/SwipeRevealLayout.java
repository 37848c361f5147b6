/*
 * Lays out two children on top of each other and lets a drag move the main child by up to the
 * secondary child's width or height, revealing it. ViewDragHelper tracks the gesture. Its callback
 * clamps the position between closed (0) and openOffset(), and on release it picks open or closed
 * from velocity and distance. settle() then slides or jumps the main child there, and onLayout
 * reapplies that state after each layout pass. computeScroll drives the slide animation, and the
 * touch methods feed events to the helper unless dragging is locked.
 */
package com.ellalia.swipereveallayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.ellalia.R;

/**
 * A row of two children: the secondary one (first child) lies behind the main one (second child),
 * and dragging the main one towards the drag edge reveals it. In mode same_level the secondary
 * child moves with the main one instead of lying still behind it.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Only one edge is in use at a time; dragEdge is compared by equality, and any value other
     * than left, top or bottom behaves as right.
     */
    public static final int DRAG_EDGE_LEFT = 1, DRAG_EDGE_RIGHT = 2, DRAG_EDGE_TOP = 4, DRAG_EDGE_BOTTOM = 8;
    public static final int MODE_NORMAL = 0, MODE_SAME_LEVEL = 1;

    private View mainView, secondaryView;
    private int dragEdge, mode, flingVelocity, minDistRequestDisallowParent;
    private boolean lockDrag, open;
    private float downX, downY;
    private final ViewDragHelper dragHelper;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRevealLayout);
        // The defaults are the right edge, a fling threshold of 300 px/s, and a parent-disallow
        // distance of one density unit in pixels (1 dp).
        dragEdge = a.getInt(R.styleable.SwipeRevealLayout_dragEdge, DRAG_EDGE_RIGHT);
        flingVelocity = a.getInt(R.styleable.SwipeRevealLayout_flingVelocity, 300);
        minDistRequestDisallowParent = a.getDimensionPixelSize(R.styleable.SwipeRevealLayout_minDistRequestDisallowParent,
                (int) (getResources().getDisplayMetrics().density));
        mode = a.getInt(R.styleable.SwipeRevealLayout_mode, MODE_NORMAL);
        a.recycle();
        // A sensitivity of 1.0 keeps the helper's standard touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main child can be dragged, and only while dragging is not locked.
                return !lockDrag && child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The axis the edge does not use is pinned to 0, so the main child moves along one
                // axis only.
                return horizontal() ? clamp(left, openOffset()) : 0;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return horizontal() ? 0 : clamp(top, openOffset());
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return horizontal() ? secondaryView.getWidth() : 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return horizontal() ? 0 : secondaryView.getHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // In same_level mode the secondary child is shifted by the same delta, so it
                // slides in beside the main one; the redraw happens in both modes.
                if (mode == MODE_SAME_LEVEL) {
                    ViewCompat.offsetLeftAndRight(secondaryView, dx);
                    ViewCompat.offsetTopAndBottom(secondaryView, dy);
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int offset = horizontal() ? mainView.getLeft() : mainView.getTop();
                // Multiplying by openOffset's sign makes a positive value mean "towards open" for
                // every edge.
                float velocity = (horizontal() ? xvel : yvel) * Math.signum(openOffset());
                // Opens on a fast fling towards open. Failing that, and unless it was flung fast
                // towards closed, it opens when dragged past half the range. Example: right edge,
                // secondary 200 px wide, so openOffset is -200. A release at left -120 with xvel
                // -50 gives velocity 50; that is not above 300 but is above -300, and 120 > 100,
                // so it opens. With xvel +400 the velocity is -400, so it closes.
                open = velocity > flingVelocity || (velocity > -flingVelocity && Math.abs(offset) > Math.abs(openOffset()) / 2);
                settle(true);
            }
        });
    }

    private boolean horizontal() {
        return dragEdge == DRAG_EDGE_LEFT || dragEdge == DRAG_EDGE_RIGHT;
    }

    /** Where the main child stands when open: moved away from the drag edge by the secondary child's size. */
    private int openOffset() {
        // The left and top edges move the main child right or down (positive values); bottom and
        // the default right edge move it up or left (negative values).
        switch (dragEdge) {
            case DRAG_EDGE_LEFT:
                return secondaryView.getWidth();
            case DRAG_EDGE_TOP:
                return secondaryView.getHeight();
            case DRAG_EDGE_BOTTOM:
                return -secondaryView.getHeight();
            default:
                return -secondaryView.getWidth();
        }
    }

    private static int clamp(int position, int openOffset) {
        // Keeps the position between 0 and openOffset, whatever the sign. Example: with openOffset
        // -200, -250 becomes -200, 50 becomes 0, and -120 stays -120.
        return Math.max(Math.min(0, openOffset), Math.min(Math.max(0, openOffset), position));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs at least two children: index 0 is the secondary view and index 1 the
        // main one. Any further children are measured but not laid out here.
        secondaryView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the largest child width and height, resolved against the parent's
        // specs.
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // The main child is always laid out at the origin, the closed place; settle below moves it
        // if the row is open.
        mainView.layout(0, 0, mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
        int w = secondaryView.getMeasuredWidth(), h = secondaryView.getMeasuredHeight();
        boolean same = mode == MODE_SAME_LEVEL;
        // Normal mode puts the secondary child inside the bounds at the drag edge, under the main
        // child. same_level puts it just outside that edge, so it slides in with the main child.
        // Example: right edge, width 1000, secondary 200 wide: normal spans 800-1000, same_level
        // spans 1000-1200.
        switch (dragEdge) {
            case DRAG_EDGE_LEFT:
                secondaryView.layout(same ? -w : 0, 0, same ? 0 : w, h);
                break;
            case DRAG_EDGE_TOP:
                secondaryView.layout(0, same ? -h : 0, w, same ? 0 : h);
                break;
            case DRAG_EDGE_BOTTOM:
                secondaryView.layout(0, same ? height : height - h, w, same ? height + h : height);
                break;
            default:
                secondaryView.layout(same ? width : width - w, 0, same ? width + w : width, h);
        }
        // Applied without animation, so a relayout does not lose the open state.
        settle(false);
    }

    /** Moves the main child (and, in same_level, the secondary one) to the open or closed place. */
    private void settle(boolean animation) {
        int target = open ? openOffset() : 0;
        int left = horizontal() ? target : 0, top = horizontal() ? 0 : target;
        if (animation) {
            // smoothSlideViewTo only starts the slide. computeScroll advances it frame by frame,
            // and each step passes through onViewPositionChanged, so in same_level the secondary
            // child moves too.
            dragHelper.smoothSlideViewTo(mainView, left, top);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Stops any running slide before the instant jump. The secondary child is shifted by
            // hand here because these offsets fire no callback.
            dragHelper.abort();
            int dx = left - mainView.getLeft(), dy = top - mainView.getTop();
            ViewCompat.offsetLeftAndRight(mainView, dx);
            ViewCompat.offsetTopAndBottom(mainView, dy);
            if (mode == MODE_SAME_LEVEL) {
                ViewCompat.offsetLeftAndRight(secondaryView, dx);
                ViewCompat.offsetTopAndBottom(secondaryView, dy);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Keeps requesting another frame while the helper reports motion left.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        // The down point is kept so that later moves can be measured from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > minDistRequestDisallowParent) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragHelper.processTouchEvent(ev);
        // Events are taken from the children only once a drag has started, so taps still reach
        // them.
        return dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            // While locked, the default ViewGroup handling applies and the helper sees nothing.
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Claims every event so that the helper receives the full gesture.
        return true;
    }

    public void close(boolean animation) {
        // Clearing open first makes settle target 0; with animation false the close is immediate.
        open = false;
        settle(animation);
    }

    public void setLockDrag(boolean lock) {
        // Locking blocks capture in tryCaptureView and makes both touch methods skip the helper.
        lockDrag = lock;
    }
}
