package com.talvetor.palmHospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新: a vertical LinearLayout that puts a header above its content (the child given in the
 * layout) and keeps it hidden above the top edge. When the content is scrolled to its top, pulling
 * down shows the header; letting go once the whole header is shown starts a refresh: the header
 * stays with a progress indicator and the listener is told, until onRefreshComplete hides it.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header states. setState changes the arrow, progress and label only when the state really
     * changes.
     */
    private static final int STATE_PULL_TO_REFRESH = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    /** The finger moves this many pixels for each pixel the header moves. */
    private static final float PULL_RATIO = 2f;

    private View header;
    private ImageView arrowView;
    private ProgressBar progressView;
    private TextView stateView;
    private TextView updatedView;
    private int headerHeight;
    private int state = STATE_PULL_TO_REFRESH;
    private int touchSlop;
    /**
     * downY is where the gesture began and is used for the slop test; lastY is the previous
     * event's y and is used for each move's delta.
     */
    private float downY;
    private float lastY;
    private OnHeaderRefreshListener onHeaderRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // A downward pull must travel past this distance before the view takes the gesture from
        // its content, so small drags still reach the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this,
                false);
        arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressView = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        stateView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        updatedView = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);

        // The header's own height, before it is laid out, so that it can start hidden.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // The height stays at the measured height; only the top margin decides how much of the
        // header shows.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // A top margin of minus the height puts the whole header above the top edge, and 0 shows
        // all of it. With a height of 120 px, -120 is hidden and -60 is half shown.
        params.topMargin = -headerHeight;
        // Added before the layout's children, so it stays first.
        addView(header, 0, params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    /**
     * Ends a refresh: hides the header and shows the time of this refresh on it.
     */
    public void onRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        // Hour and minute on a 24-hour clock.
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        updatedView.setText(getResources().getString(R.string.pull_to_refresh_updated_at, time));
        updatedView.setVisibility(View.VISIBLE);
        // Going back to the pull state lets pulls be intercepted again; they are ignored while
        // refreshing.
        setState(STATE_PULL_TO_REFRESH);
    }

    /**
     * Tells the listener that a refresh has started.
     */
    protected void notifyRefresh() {
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Later intercept checks measure from this point, not from the last event.
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward pull on content that cannot scroll further up moves the header.
                if (state != STATE_REFRESHING && ev.getY() - downY > touchSlop
                        && !canContentScrollUp()) {
                    // The deltas in onTouchEvent start from here, so the distance already spent on
                    // the slop does not make the header jump.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of this gesture coming to this view.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state != STATE_REFRESHING) {
                    // The header moves half as far as the finger, and never higher than fully
                    // hidden. There is no lower bound. For example, a margin of -120 with a 30 px
                    // move down gives -120 + 15 = -105.
                    int margin = Math.max(-headerHeight,
                            getHeaderTopMargin() + (int) (dy / PULL_RATIO));
                    setHeaderTopMargin(margin);
                    // A margin of 0 or more means the whole header is shown, so letting go will
                    // refresh.
                    setState(margin >= 0 ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel counts the same as letting go: a cancelled gesture that had shown the
                // whole header still starts a refresh.
                if (state == STATE_RELEASE_TO_REFRESH) {
                    // The header snaps back to exactly fully shown, even if it was pulled further
                    // down.
                    setHeaderTopMargin(0);
                    setState(STATE_REFRESHING);
                    notifyRefresh();
                } else if (state != STATE_REFRESHING) {
                    // Not pulled far enough, so the header hides with no refresh. While refreshing
                    // it is left shown.
                    setHeaderTopMargin(-headerHeight);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * True when the first visible list or scroll view in the content can still scroll toward its
     * top. With no such view the content counts as at its top, so any downward pull moves the
     * header.
     */
    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header is a child too, at index 0, and is never searched.
            if (child != header) {
                View scrollable = findScrollable(child);
                if (scrollable != null) {
                    // -1 asks about scrolling up, toward the top of the content.
                    return scrollable.canScrollVertically(-1);
                }
            }
        }
        return false;
    }

    /**
     * The first list or scroll view in the content, depth first, or null when there is none.
     */
    private static View findScrollable(View view) {
        // Children that are invisible or gone, and everything under them, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        // Setting the params again makes the view lay out anew, so the new margin takes effect.
        header.setLayoutParams(params);
    }

    private void setState(int newState) {
        // When the state is unchanged, repeated moves do not reset the header's views.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                arrowView.setVisibility(View.VISIBLE);
                // The arrow turns to point the other way once letting go would refresh.
                arrowView.setRotation(180);
                progressView.setVisibility(View.GONE);
                stateView.setText(R.string.pull_to_refresh_release_label);
                break;
            case STATE_REFRESHING:
                arrowView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            default:
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setRotation(0);
                progressView.setVisibility(View.GONE);
                stateView.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }
}
