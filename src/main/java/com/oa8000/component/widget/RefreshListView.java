/*
 * Turns a list into one with pull-down-to-refresh and pull-up-to-load-more, driven by one state
 * field (`currentState`) that the header and footer share. `onTouchEvent` turns finger travel into
 * padding on a header view (drag down while at the top) or a footer view (drag up while `onScroll`
 * reports the bottom). Lifting past the threshold sets REFRESHING and calls the listener. The list
 * then stays in that state until the caller calls `loadFinish`. `showLoading` must run first to
 * set the preference key under which each refresh time is stored.
 */
package com.oa8000.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.BitmapUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.widget.OaBaseListView;

public class RefreshListView extends OaBaseListView implements AbsListView.OnScrollListener {

	private static final String TAG = "RefreshListView";
	// 向下拉的箭头Image
	private ImageView ivArrow;
	// 标题显示状态
	private TextView tvState;
	// progressbar
	private ImageView mProgressBar;
	// 刷新时间显示
	private TextView tvLastUpdateTime;
	// 标题
	private View headerView;
	// 标题的高度
	private int headerViewHeight;

	// 刷新监听
	private ListRefreshListener mOnRefershListener;
	// 是否向下拉标志
	private boolean downPullFlag = false;
	// 箭头向上动画
	private Animation upAnimation;
	// 箭头向下动画
	private Animation downAnimation;
	// 第一次位置
	private int downY;

	/**
	 * PULL_REFRESH means idle or dragged short of the threshold, RELEASE_REFRESH past it,
	 * REFRESHING waiting for loadFinish, and SHOWLAST is the end-of-data footer on the last page.
	 */
	private final int PULL_REFRESH = 0;
	private final int RELEASE_REFRESH = 1;
	private final int REFRESHING = 2;
	private final int SHOWLAST = 3;
	private int currentState = PULL_REFRESH;
	private View footerView;
	private TextView footerState;
	private ImageView footerArrow;
	private ImageView footerProgressBar;

	private int footerViewHeight;
	private Handler mHandler = new Handler();

	// 屏幕高度
	private int sreenHeight;
	// 允许移动的最大高度
	private int maxMoveHeight;
	// 拉动的系数 (最大移动高度 的平方)/(屏幕高度*2)
	private double pullFactor;
	// 是否滚动到最下面
	private boolean isScrollToBottom;
	// 是否是最后一页
	private boolean isLastPage;
	// 滚动标志
	private boolean scrollFlag;
	// 底部bottom
	private Integer lastItemBottom;

	/**
	 * When true, upward drags at the bottom are swallowed without revealing the footer or loading
	 * more.
	 */
	private boolean noUpRefreshFlg = false;

	private boolean noDownRefreshFlg = false;

	/**
	 * Only showLoading assigns this, combining the caller's key with the login id, so stored times
	 * are kept per key and per user.
	 */
	private String updateTimeKey;

	// 是否是第一次读取
	private boolean isFristLoading;

	// 正在刷新标志
	private boolean refreshFlag = false;

	// 刷新View放到外面显示时标志
	private boolean addRefreshOutListView = false;

	/**
	 * The context must be an Activity, because the screen height is read through a cast that
	 * throws otherwise.
	 */
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.refreshListView);
		addRefreshOutListView = mTypedArray.getBoolean(
				R.styleable.refreshListView_addRefreshOutListView, false);
		mTypedArray.recycle();
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);
		// 关闭滚动回弹效果
		setOverScrollMode(OVER_SCROLL_NEVER);
		sreenHeight = OaBaseTools.getActiveHeight((Activity) context, true);
		// The pull formula maps a drag of one full screen height to exactly maxMoveHeight: with
		// height 2000, max is 500, the factor is 250000/4000 = 62.5, and sqrt(2*62.5*2000) = 500.
		maxMoveHeight = sreenHeight / 4;
		// 设置拉动的系数 (最大移动高度 的平方)/(屏幕高度*2)
		pullFactor = Math.pow(maxMoveHeight, 2) / (2 * sreenHeight);
	}

	/**
	 * The footer starts hidden by a negative bottom padding equal to its own measured height, and
	 * its arrow bitmap is turned 180 degrees so it points the other way from the header's.
	 */
	private void initFooterView() {
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		footerState = (TextView) footerView
				.findViewById(R.id.listview_footer_textview);
		footerProgressBar = (ImageView) footerView
				.findViewById(R.id.i_load_push);
		footerArrow = (ImageView) footerView.findViewById(R.id.foot_arrow);
		Bitmap bitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.listview_pull);
		bitmap = BitmapUtil.rotaingImageView(180, bitmap);
		footerArrow.setImageBitmap(bitmap);
		// Passing 0 for both specs measures unconstrained, giving the content height used for
		// hiding.
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, 0, 0, -footerViewHeight);
		// When the refresh views live outside the list, they are not attached here and
		// setRefreshLayout must place them.
		if (!addRefreshOutListView) {
			addFooterView(footerView);
		}

	}

	private void initHeaderView() {
		// 下拉布局
		headerView = View.inflate(getContext(), R.layout.listview_head, null);
		ivArrow = (ImageView) headerView.findViewById(R.id.head_arrow);
		mProgressBar = (ImageView) headerView.findViewById(R.id.progressbar);
		tvState = (TextView) headerView.findViewById(R.id.head_title);
		tvLastUpdateTime = (TextView) headerView
				.findViewById(R.id.head_last_update);
		// At construction updateTimeKey is still null, since only showLoading sets it.
		tvLastUpdateTime.setText(getMessage(R.string.commListViewLastRefreshTime)
				+ getLastUpdateTime());
		headerView.measure(0, 0);// //此方法调用后才能获得宽度和高度
		headerViewHeight = headerView.getMeasuredHeight();
		// A top padding of minus its height pushes the header fully out of view; dragging raises
		// this toward zero.
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		if (!addRefreshOutListView) {
			addHeaderView(headerView);
		}
		// 动画
		initAnimation();
	}
	
	/**
	 * Needed only when addRefreshOutListView is set; it moves the header and footer into the given
	 * containers.
	 */
	public void setRefreshLayout(ViewGroup headView, ViewGroup footerView) {
		headView.addView(this.headerView);
		footerView.addView(this.footerView);
	}

	/**
	 * Returns "" when nothing is stored or the stored text is not a valid date. Otherwise it
	 * returns a today label with the time, or the R.string.commonTomorrow text with the time, or
	 * just the date.
	 */
	private String getLastUpdateTime() {
		LoggerUtil.e(TAG, "--------------getLastUpdateTime:----------------");
		LoggerUtil.e(TAG, "updateTimeKey:" + updateTimeKey);
		final String lastUpdateTime = SharedUtil.getString(mContext,
				updateTimeKey);
		LoggerUtil.e(TAG, "lastUpdateTime:" + lastUpdateTime);
		if (OaBaseTools.isEmpty(lastUpdateTime)) {
			return "";
		}
		final OaPubDateManager lastDate = new OaPubDateManager(lastUpdateTime);
		if (!lastDate.isCorrectDate()) {
			return "";
		}
		final OaPubDateManager currentDate = new OaPubDateManager();
		// The short forms need the same year and month, so a stored time on the last day of one
		// month, read on the first of the next, falls through to the full date.
		if (lastDate.getYear() == currentDate.getYear()
				&& lastDate.getMonth() == currentDate.getMonth()) {
			if (lastDate.getDay() == currentDate.getDay()) {
				final String time = OaBaseTools.timeStr(lastDate.currentDate());
				return SystemTitleUtil.message(mContext, R.string.commonToday)
						+ " " + time;
			} else if (currentDate.getDay() - lastDate.getDay() == 1) {
				final String time = OaBaseTools.timeStr(lastDate.currentDate());
				return SystemTitleUtil.message(mContext,
						R.string.commonTomorrow) + " " + time;
			}
		}
		return OaBaseTools.dateStr(lastDate.currentDate());
	}

	/**
	 * Writes "date time" under the same key getLastUpdateTime reads, so the next header text
	 * reflects this moment.
	 */
	private void saveLastUpdateTime() {
		// 今天日期
		final String today = OaBaseTools.dateStr();
		// 当前时间
		final String nowTime = OaBaseTools.timeStr();
		final String currentDateStr = today + " " + nowTime;
		LoggerUtil.e(TAG, "saveLastUpdateTime:" + currentDateStr);
		LoggerUtil.e(TAG, "updateTimeKey:" + updateTimeKey);
		SharedUtil.putString(mContext, updateTimeKey, currentDateStr);
	}

	/**
	 * Both Animation objects are shared by the header and footer arrows; fillAfter keeps each
	 * arrow at its end angle after turning.
	 */
	private void initAnimation() {
		// 箭头向上
		upAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		upAnimation.setDuration(500);
		upAnimation.setFillAfter(true);

		// 箭头向下
		downAnimation = new RotateAnimation(-180, -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		downAnimation.setDuration(500);
		downAnimation.setFillAfter(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		System.out.println();
		LoggerUtil.e(TAG, "------------------------------------------------------");
		LoggerUtil.e(TAG, "currentState:" + currentState);
		switch (ev.getAction()) {
		// Clears the per-gesture footer bottom cache and the drag marker, and records the start
		// point that all offsets are measured from.
		case MotionEvent.ACTION_DOWN:
			refreshFlag = false;
			lastItemBottom = null;
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			refreshFlag = true;
			mHandler.removeCallbacksAndMessages(null);
			// While a refresh is pending, moves fall through to normal list scrolling.
			if (currentState == REFRESHING) {
				break;
			}
			int offsetY = (int) (ev.getY() - downY);
			downPullFlag = offsetY > 0;
			// Once the finger is back above its start point, the header is hidden again.
			if (!downPullFlag && headerView.getPaddingTop() > -headerViewHeight) {
				headerView.setPadding(0, -headerViewHeight, 0, 0);
				if (currentState == RELEASE_REFRESH) {
					currentState = PULL_REFRESH;
					refreshHeaderView();
				}
			}
			if (downPullFlag) {
				if(noDownRefreshFlg){
					//不刷新
					return true;
				}
				// Example with factor 62.5 and a 100 px header: a 80 px drag gives sqrt(10000) =
				// 100, so paddingTop reaches 0 and the state flips to RELEASE_REFRESH.
				int paddingTop = (int) Math.sqrt(2 * pullFactor * offsetY);
				// 逐渐显示文字
				paddingTop += -headerViewHeight;
				// Requires the first visible item to be at position 0, so the header only grows
				// when the list is scrolled to its top.
				if (paddingTop > -headerViewHeight
						&& getFirstVisiblePosition() == 0) {
					if (paddingTop > maxMoveHeight - headerViewHeight) {
						paddingTop = maxMoveHeight - headerViewHeight;
					}
					headerView.setPadding(0, paddingTop, 0, 0);
					// Only crossings of 0 change the state and restart the arrow animation, so the
					// arrow is not re-animated on every move event.
					if (paddingTop >= 0 && currentState == PULL_REFRESH) {
						currentState = RELEASE_REFRESH;
						refreshHeaderView();
					} else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
						currentState = PULL_REFRESH;
						refreshHeaderView();
					}
					scrollFlag = true;
				}
			} else if (!downPullFlag && isScrollToBottom) {
				if(noUpRefreshFlg){
					//不刷新
					return true;
				}
				// 逐渐显示文字
				int paddingBottom = (int) Math.sqrt(2 * pullFactor
						* (-1 * offsetY));
				// Beyond maxMoveHeight the footer stops following the finger and keeps its last
				// padding.
				if (paddingBottom < maxMoveHeight) {
					if (isLastPage) {
						LoggerUtil.e(TAG, "getChildCount:" + getChildCount());
						if (addRefreshOutListView) {
							// The fixed 150 px offset means the footer starts to show only after
							// the square-root travel exceeds 150.
							footerView.setPadding(0, 0, 0, paddingBottom - 150);
						} else {
							// Cached once per gesture and cleared on the next ACTION_DOWN.
							// The top padding fills the gap below a short list so the
							// footer sits at the list bottom.
							if (lastItemBottom == null) {
								lastItemBottom = getChildAt(getChildCount() - 1)
										.getBottom();
							}
							footerView.setPadding(0, this.getBottom()
									- this.getTop() - lastItemBottom, 0,
									paddingBottom - 150);
						}
						// Keeps the last row, the footer, in view while its padding changes.
						setSelection(getCount() - 1);
						LoggerUtil.e(TAG, "paddingBottom:" + paddingBottom);
						// On the last page no load is ever triggered; a travel above 50 just swaps
						// to the end-of-data text.
						if (paddingBottom <= 50) {
							currentState = PULL_REFRESH;
							refreshFooterView();
						} else {
							currentState = SHOWLAST;
							refreshFooterView();
						}
					} else {
						// With factor 62.5 the load threshold of 150 is reached after an upward
						// drag of 22500/125 = 180 px.
						paddingBottom -= 150;
						footerView.setPadding(0, 0, 0, paddingBottom);
						setSelection(getCount() - 1);
						if (paddingBottom >= 0 && currentState == PULL_REFRESH) {
							currentState = RELEASE_REFRESH;
							refreshFooterView();
						} else if (paddingBottom < 0
								&& currentState == RELEASE_REFRESH) {
							currentState = PULL_REFRESH;
							refreshFooterView();
						}
						scrollFlag = true;
						// Consumes the move so the list does not scroll under the footer.
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// downPullFlag holds the direction of the last move, which decides whether the header
			// or footer is settled.
			if (downPullFlag) {
				if (currentState == RELEASE_REFRESH) {
					Log.i(TAG, "刷新数据.");
					// Zero padding leaves the header fully visible while the listener loads;
					// loadFinish hides it again.
					headerView.setPadding(0, 0, 0, 0);
					currentState = REFRESHING;
					refreshHeaderView();
					if (mOnRefershListener != null) {
						mOnRefershListener.onDownPullRefresh();
					}
					return true;
				} else if (currentState == PULL_REFRESH) {
					headerView.setPadding(0, -headerViewHeight, 0, 0);
				}
			} else {
				getPaddingBottom();
				if (currentState == RELEASE_REFRESH) {
					Log.i(TAG, "刷新数据.");
					footerView.setPadding(0, 0, 0, 0);
					// Scrolls to the very end so the now fully padded footer with its spinner is
					// visible.
					setSelection(getCount());
					currentState = REFRESHING;
					refreshFooterView();
					if (mOnRefershListener != null) {
						mOnRefershListener.onLoadingMore();
					}
					return true;
				} else if (currentState == PULL_REFRESH) {
					footerView.setPadding(0, 0, 0, -footerViewHeight);
				} else if (currentState == SHOWLAST) {
					// Ending on the end-of-data text resets both views and the state, so the next
					// gesture starts clean.
					headerView.setPadding(0, -headerViewHeight, 0, 0);
					footerView.setPadding(0, 0, 0, -footerViewHeight);
					currentState = PULL_REFRESH;
					lastItemBottom = null;
				}
			}
			// A drag that moved the header or footer consumes the up event, so the list does not
			// also treat it as a tap.
			if (scrollFlag) {
				scrollFlag = false;
				return true;
			}
			break;
		default:
			break;
		}
		LoggerUtil.e(TAG, "downPullFlag===>" + downPullFlag);
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the header text and arrow for the current state; it does not change padding, which
	 * callers handle.
	 */
	private void refreshHeaderView() {
		refreshFlag = true;
		switch (currentState) {
		case PULL_REFRESH:
			tvState.setText(getMessage(R.string.commListViewPullRefresh));
			ivArrow.startAnimation(downAnimation);
			break;
		case RELEASE_REFRESH:
			tvState.setText(getMessage(R.string.commListViewLooseRefresh));
			ivArrow.startAnimation(upAnimation);
			break;
		case REFRESHING:
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			tvState.setText(getMessage(R.string.commListViewRefreshing));
			break;
		}
	}

	/**
	 * Same as the header version but for the footer, adding the SHOWLAST text with both arrow and
	 * spinner hidden.
	 */
	private void refreshFooterView() {
		refreshFlag = true;
		LoggerUtil.e(TAG, "refreshFooterView");
		LoggerUtil.e(TAG, "currentUpState：" + currentState);
		switch (currentState) {
		case PULL_REFRESH:
			footerProgressBar.setVisibility(View.GONE);
			footerArrow.setVisibility(View.VISIBLE);
			footerState.setText(getMessage(R.string.commListViewUpPullRefresh));
			footerArrow.startAnimation(downAnimation);
			break;
		case RELEASE_REFRESH:
			footerProgressBar.setVisibility(View.GONE);
			footerArrow.setVisibility(View.VISIBLE);
			footerState.setText(getMessage(R.string.commListViewUpLooseRefresh));
			footerArrow.startAnimation(upAnimation);
			break;
		case REFRESHING:
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			footerState.setText(getMessage(R.string.commListViewUpRefreshing));
			break;
		case SHOWLAST:
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.GONE);
			footerState.setText(getMessage(R.string.commListViewRefreshingOver));
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * totalItemCount includes the header and footer when they are attached, so this is true once
	 * the footer row is on screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到最下边
		if (getLastVisiblePosition() == (totalItemCount - 1)) {
			isScrollToBottom = true;
		} else {
			isScrollToBottom = false;
		}
	}

	public void setOnRefreshListener(ListRefreshListener listener) {
		mOnRefershListener = listener;
	}

	/**
	 * Shows the header as refreshing without calling the listener, and only from the idle state,
	 * so a repeat call during a refresh just updates the key.
	 */
	public void showLoading(String key) {
		updateTimeKey = key + App.userInfo.getLoginId();
		if (currentState == PULL_REFRESH) {
			isFristLoading = true;
			headerView.setPadding(0, 0, 0, 0);
			currentState = REFRESHING;
			refreshHeaderView();
		}
	}

	/**
	 * Must be called after each refresh or load, since moves are ignored while the state stays
	 * REFRESHING. The time is saved only after a downward pull or the showLoading load, not after
	 * load-more.
	 */
	public void loadFinish() {
		if (downPullFlag || isFristLoading) {
			saveLastUpdateTime();
		}
		isFristLoading = false;
		currentState = PULL_REFRESH;
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		ivArrow.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		tvState.setText(getMessage(R.string.commListViewPullRefresh));
		tvLastUpdateTime.setText(getMessage(R.string.commListViewLastRefreshTime )
				+ getLastUpdateTime());

		footerView.setPadding(0, 0, 0, -footerViewHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		footerState.setText(getMessage(R.string.commListViewUpPullRefresh));
	}

	/**
	 * 是否到最后一页
	 * 
	 * @param isLastPage
	 */
	public void setLastPage(boolean isLastPage) {
		// Switches the upward drag from triggering onLoadingMore to only showing the end-of-data
		// text.
		this.isLastPage = isLastPage;
	}

	/**
	 * 设置向上刷新状态，当无刷新数据时无需显示刷新界面，此时调用 默认不屏蔽。
	 */
	public void setNoUpRefreshFlg(boolean noUpRefreshFlg) {
		// Checked on each upward move at the bottom.
		this.noUpRefreshFlg = noUpRefreshFlg;

	}
	
	
	/**
	 * 设置是否屏蔽向下拉刷新，默认不屏蔽。
	 * @param noDownRefreshFlg
	 */
	public void setNoDownRefreshFlg(boolean noDownRefreshFlg) {
		this.noDownRefreshFlg = noDownRefreshFlg;
	}

	/**
	 * True once the current gesture has moved or changed the header or footer text; each
	 * ACTION_DOWN clears it, so it does not track a pending load.
	 */
	public boolean isRefreshingFLag() {
		return refreshFlag;
	}
}
