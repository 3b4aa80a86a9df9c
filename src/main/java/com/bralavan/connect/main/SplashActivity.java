/*
 * Runs the launch screen. Each intent goes through handleIntent, which either continues at once in
 * debug mode, shows the agreement dialog, or opens the login page and the guide. The guide is a
 * horizontal RecyclerView of three pages snapped by a PagerSnapHelper. When scrolling stops, the
 * dots and the button are rebuilt for the snapped page. On the last page the button sets the
 * "oneStart" preference, so later launches skip the guide and go straight to gotoMainOrLogin.
 */
package com.bralavan.connect.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.mian.R;
import com.ld.mian.databinding.ActSplashBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.login.LoginInterface;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.core.EnvironmentHelper;
import app.core.ServiceRouter;
import app.log.LogTimer;
import app.util.DensityUtil;
import app.util.PreferenceUtils;
import app.util.TabletUtil;

import listener.CancelListener;
import app.confirm.ConfirmListener;

import java.util.Arrays;
import java.util.List;

import app.log.Logger2;

public class SplashActivity extends LDActivity<ActSplashBinding> {
	public static final String TAG = "Launch--SplashActivity:";

	/**
	 * Read again from every intent in handleIntent and forwarded to MainActivity by
	 * gotoMainOrLogin.
	 */
	public boolean keepLiveOpen;

	/**
	 * Attached once to the banner list; findCurrentPosition asks it for the page that is snapped
	 * into place.
	 */
	public final PagerSnapHelper snapHelper = new PagerSnapHelper();

	public GuideAdapter guideAdapter;

	/**
	 * Kept so a repeat call to initGuideScreen, for example after onNewIntent, removes the old
	 * listener before adding a new one; otherwise each page change would be handled twice.
	 */
	public RecyclerView.OnScrollListener scrollListener;

	public static void exitApp() {
		com.blankj.utilcode.util.AppUtils.exitApp();
	}

	/**
	 * Confirming continues with onAgreementResult; cancelling exits the whole app.
	 */
	private void requestAgreement(boolean isClickNotification) {
		showAgreementDialog(
			() -> onAgreementResult(isClickNotification),
			SplashActivity::exitApp
		);
	}

	private void onTryItNowClick(View view) {
		// Stored before navigating, so any later initGuideScreen goes straight to gotoMainOrLogin.
		PreferenceUtils.putBoolean(this, "oneStart", true);
		gotoMainOrLogin();
        Analysis.newBuilder("tryItNow").send();
	}

	/**
	 * The caller's listener runs first, then consent is recorded, then the event is sent.
	 */
	public static void onAgreementConfirmed(@NonNull ConfirmListener _confirmListener) {
		_confirmListener.onConfirm();
		BaseApplication.getInstance().onAgree();
        Analysis.newBuilder("onAgreement").send();
	}

	private void onAgreementResult(boolean isClickNotification) {
		// Follows the agreed branch of handleIntent: the login page opens only when the intent did
		// not come through onNewIntent.
		if (!isClickNotification) {
			ServiceRouter.INSTANCE.openLoginPage(this);
		}
		initGuideScreen();
	}

	@Override
	public ActSplashBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
		return ActSplashBinding.inflate(layoutInflater);
	}

	public void initGuideScreen() {
		if (PreferenceUtils.getBoolean(this, "oneStart", false)) {
            gotoMainOrLogin();
			return;
		}

		boolean isTablet = TabletUtil.isTablet(this);
		List<GuideItem> guideItems = createGuidePages(isTablet);

		if (isTablet) {
			// Both casts assume the dots and the button sit in a RelativeLayout; any other parent
			// throws ClassCastException.
			RelativeLayout.LayoutParams layoutPatams = (RelativeLayout.LayoutParams) binding.dotsIndicator.getLayoutParams();
			layoutPatams.bottomMargin = (int) DensityUtil.dp2px(60);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.actionButton.getLayoutParams();
			layoutParams.bottomMargin = (int) DensityUtil.dp2px(50);
		}
		setupGuidePages(guideItems);
		binding.actionButton.setVisibility(View.GONE);
		// Starts on page 0 of 3, so the first dot is the wide blue one.
		buildIndicatorDots(0, guideItems.size());
		if (scrollListener != null) {
			binding.bannerList.removeOnScrollListener(scrollListener);
		}
		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView _recyclerView, int _newState) {
				super.onScrollStateChanged(_recyclerView, _newState);
				// Acts only once scrolling is idle, after the snap settles, so the dots and the
				// button reflect the final page rather than pages passed along the way.
				if (_newState == RecyclerView.SCROLL_STATE_IDLE) {
					int position = currentPosition(SplashActivity.this);
					syncIndicatorDots(SplashActivity.this, position, guideItems.size());
					syncButtonVisibility(SplashActivity.this, position, guideItems.size());
				}
			}
		};
		binding.bannerList.addOnScrollListener(scrollListener);

		binding.actionButton.setOnClickListener(_view -> onTryItNowClick(_view));

		// Page 0 is not the last of 3, so the dots show and the button stays hidden.
		updateButtonVisibility(0, guideItems.size());
	}

	public final void showAgreementDialog(@NonNull ConfirmListener _confirmListener, @NonNull CancelListener _cancelListener) {
        Analysis.newBuilder("showAgreement").send();
		DialogHelper.showAgreementDialog(this, () -> onAgreementConfirmed(_confirmListener), _cancelListener);
	}

	public final void setupGuidePages(List<GuideItem> guideItems) {
		LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		binding.bannerList.setLayoutManager(lm);
		binding.bannerList.setHasFixedSize(true);

		guideAdapter = new GuideAdapter(guideItems);
		binding.bannerList.setAdapter(guideAdapter);

		// attachToRecyclerView throws if a different fling listener is already set; once the snap
		// helper is attached, the list already has one, so later setups skip this.
		if (binding.bannerList.getOnFlingListener() == null) {
			snapHelper.attachToRecyclerView(binding.bannerList);
		}
	}

	public final void updateButtonVisibility(int position, int count) {
		// With 3 pages only position 2 shows the button. With count 0 the last index is -1, so the
		// dots stay visible.
		if (position == count - 1) {
			binding.dotsIndicator.setVisibility(View.GONE);
			binding.actionButton.setVisibility(View.VISIBLE);
		} else {
			binding.dotsIndicator.setVisibility(View.VISIBLE);
			binding.actionButton.setVisibility(View.GONE);
		}
	}

	public final void buildIndicatorDots(int position, int count) {
		ViewGroup container = binding.dotsIndicator;
		// All dots are rebuilt on every call rather than updated in place.
		container.removeAllViews();

		for (int i = 0; i < count; i++) {
			View dot = new View(this);
			int size = (int) DensityUtil.dp2px(8);
			// For position 1 of 3 the widths are 8, 20 and 8 dp, with a 10 dp gap before every dot
			// except the first.
			int width = i == position ? (int) DensityUtil.dp2px(20) : size;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, size);
			params.leftMargin = i == 0 ? 0 : (int) DensityUtil.dp2px(10);
			dot.setLayoutParams(params);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(DensityUtil.dp2px(8));
			drawable.setColor(Color.parseColor(i == position ? "#0068FF" : "#DADADA"));
			dot.setBackground(drawable);
			container.addView(dot);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts a timer labelled with its existing text; nothing else in this class uses it.
		LogTimer.startTimer("加载闪屏");

		Logger2.info(TAG, "onCreate");
		handleIntent(getIntent(), false);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent, true);
	}

	public final void handleIntent(Intent intent, boolean fromPush) {
		// Comes from the latest intent, so onNewIntent overwrites the value taken in onCreate.
		keepLiveOpen = intent.getBooleanExtra("keepLiveOpen", false);
		// Debug mode skips both the agreement dialog and the guide.
		if (EnvironmentHelper.isDebugMode()) {

			gotoMainOrLogin();
		} else if (!BaseApplication.getInstance().isAgree()) {
			// The dialog is posted on the root view and appears after 500 ms on the main thread.
			// fromPush is passed on so onAgreementResult can skip the login page for intents that
			// arrived through onNewIntent.
			binding.getRoot().postDelayed(() -> requestAgreement(fromPush), 500);
		} else {
			if (!fromPush) {
				ServiceRouter.INSTANCE.openLoginPage(this);
			}
			initGuideScreen();
		}
	}

	public final List<GuideItem> createGuidePages(boolean isTablet) {
		// Tablets get the ggg drawables; titles and subtitles are the same on both.
		int icon1 = isTablet ? R.drawable.ggg1 : R.drawable.guide_page1;
		int icon2 = isTablet ? R.drawable.ggg2 : R.drawable.guide_page2;
		int icon3 = isTablet ? R.drawable.ggg3 : R.drawable.guide_page3;

		return Arrays.asList(
			new GuideItem(icon1, R.string.guide_title_1, R.string.guide_subtitle_1),
			new GuideItem(icon2, R.string.guide_title_2, R.string.guide_subtitle_2),
			new GuideItem(icon3, R.string.guide_title_3, R.string.guide_subtitle_3)
		);
	}

	/**
	 * These static wrappers are what the anonymous scroll listener in initGuideScreen calls.
	 */
	public static int currentPosition(@NonNull SplashActivity _splashActivity) {
		return _splashActivity.findCurrentPosition();
	}

	public static void syncButtonVisibility(@NonNull SplashActivity _splashActivity, int _position, int _count) {
		_splashActivity.updateButtonVisibility(_position, _count);
	}

	public static void syncIndicatorDots(@NonNull SplashActivity _splashActivity, int _position, int _dots) {
		_splashActivity.buildIndicatorDots(_position, _dots);
	}

	public final int findCurrentPosition() {
		RecyclerView.LayoutManager lm = binding.bannerList.getLayoutManager();
		View snapView = snapHelper.findSnapView(lm);
		// Returns 0 when there is no layout manager or no page is snapped yet, for example before
		// the first layout.
		if (snapView == null || lm == null) {
			return 0;
		}
		return lm.getPosition(snapView);
	}

    public void gotoMainOrLogin() {
        // A logged-in user goes to MainActivity and the splash finishes, so Back does not return
        // to it. Otherwise the login flow opens with type ONK_KEY and the splash stays open.
        if (AccountManager.getInstance().isLoggedIn()) {
            Logger2.info(TAG, "goto MainActivity");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("keepLiveOpen", keepLiveOpen);
            startActivity(intent);
            finish();
        } else {
            Logger2.info(TAG, "goto OneKeyLogin");
            AccountManager.getInstance().gotoLogin(this, LoginInterface.LoginType.ONK_KEY);
        }
    }

	public static class GuideItem {
		public final int titleRes;
		public final int subtitleRes;
		public final int iconRes;

		/**
		 * The constructor takes icon, title, subtitle in that order, which differs from the order
		 * the fields are declared in.
		 */
		public GuideItem(int iconRes, int titleRes, int subtitleRes) {
			this.iconRes = iconRes;
			this.titleRes = titleRes;
			this.subtitleRes = subtitleRes;
		}
	}

	/**
	 * Shows one GuideItem per page and holds the list it was given.
	 */
	public static class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {
		public final List<GuideItem> items;

		public GuideAdapter(List<GuideItem> items) {
			this.items = items;
		}

		@Override
		@NonNull
		public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Not attached to the parent here, because the RecyclerView adds the item view itself.
			View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_guide_page, parent, false);
			return new GuideViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
			GuideItem item = items.get(position);
			holder.icon.setImageResource(item.iconRes);
			holder.title.setText(item.titleRes);
			holder.subtitle.setText(item.subtitleRes);
		}

		@Override
		public int getItemCount() {
			// A null list is treated as zero pages.
			return items == null ? 0 : items.size();
		}

		public static class GuideViewHolder extends RecyclerView.ViewHolder {
			public final ImageView icon;
			public final TextView title;
			public final TextView subtitle;

			/**
			 * Each view is looked up once per holder, so onBindViewHolder only sets the resources.
			 */
			public GuideViewHolder(@NonNull View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.iv_guide);
				title = itemView.findViewById(R.id.tv_guide_title);
				subtitle = itemView.findViewById(R.id.tv_guide_subtitle);
			}
		}
	}
}
