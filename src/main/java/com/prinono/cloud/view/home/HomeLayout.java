/*
 * Computes the home page's grid figures from the screen orientation and the stored column count,
 * with no view work. createItemLayout turns a screen size into the card margin, column count,
 * preview size, item style and ratio text. createGridSpec turns the same column count into an
 * orientation flag and a LdMessage layout-type number for stream requests. Both read
 * getColumnCount and isLandscape on every call, so they follow the activity's current orientation.
 * Two unrelated GridSpec types appear: the nested one and app.feature.GridSpec.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;

import com.ld.cloud.core.LdMessage;

import app.core.AppConstants;
import app.util.DensityUtil;
import util.PlayerManager;
import app.util.TabletUtil;

import app.feature.PreviewLayoutCalculator;

/**
 * HomeLayout：计算主页卡片的列数、预览尺寸、ItemStyle 以及推流请求用的 LayoutType。
 *
 * 该类不依赖 View，不做 UI 操作，只做计算。
 */
public class HomeLayout {
	/**
	 * Fixed at construction. It decides which column-count source getColumnCount reads and which
	 * branch both builders take.
	 */
	public final boolean isTablet;
	public final Activity activity;

	/**
	 * Defaults to phone mode; use forTablet or the two-argument constructor for tablets.
	 */
	public HomeLayout(Activity activity) {
		this(activity, false);
	}

	public HomeLayout(Activity activity, boolean isTablet) {
		this.activity = activity;
		this.isTablet = isTablet;
	}

	/**
	 * 便捷构造：平板专用
	 */
	public static HomeLayout forTablet(Activity activity) {
		return new HomeLayout(activity, true);
	}

	/**
	 * 每个 Item 的最终布局与样式信息
	 */
	public static class ItemLayoutInfo {
		public final int margin;           // 卡片间距（像素）
		public final int columns;          // 列数
		/**
		 * This is app.feature.GridSpec as returned by PreviewLayoutCalculator, not the nested
		 * GridSpec below.
		 */
		public final app.feature.GridSpec layout;   // 预览尺寸
		public final ItemStyle style;      // Item 样式（大/小）
		public final String ratio;         // 宽高比（"16:9" / "9:16"）

		public ItemLayoutInfo(int margin,
							  int columns,
							  app.feature.GridSpec layout,
							  ItemStyle style,
							  String ratio) {
			this.margin = margin;
			this.columns = columns;
			this.layout = layout;
			this.style = style;
			this.ratio = ratio;
		}
	}

	/**
	 * 推流请求时使用的方向标记与 LayoutType
	 */
	public static class GridSpec {
		public final boolean landscape;
		public final int layoutType;

		public GridSpec(boolean landscape, int layoutType) {
			this.landscape = landscape;
			this.layoutType = layoutType;
		}
	}

	// ------------------------
	// 入口：构建每个 Item 的布局方案
	// ------------------------
	public ItemLayoutInfo createItemLayout(int screenWidth, int screenHeight) {
		// Eight dp in pixels, shared by every card. At a density of 2 this is 16 px.
		int margin = (int) DensityUtil.dp2pxNoContext(8);
		// Read once here, so the layout, the ratio text and the stored columns agree, even though
		// getItemStyle reads the count again.
		int columnCount = getColumnCount();

		if (isTablet) {
			// 平板：始终按 16:9 预览
			app.feature.GridSpec layout = PreviewLayoutCalculator.computeDefaultLayout(margin, columnCount, screenWidth - margin, screenHeight);
			return new ItemLayoutInfo(margin, columnCount, layout, getItemStyle(), "16:9");
		}

		// 手机：根据列数决定宽高比与缩放
		boolean wide = isWideColumn(columnCount);
		float latticeHeight = wide ? PreviewLayoutCalculator.portraitAspectRatio : PreviewLayoutCalculator.defaultAspectRatio;
		String ratio = wide ? "9:16" : "16:9";

		app.feature.GridSpec layout = PreviewLayoutCalculator.computeLayoutWithRatio(margin, columnCount, latticeHeight, screenWidth - margin, screenHeight);
		return new ItemLayoutInfo(margin, columnCount, layout, getItemStyle(), ratio);
	}

	// ------------------------
	// 推流请求的方向与 LayoutType
	// ------------------------
	public GridSpec createGridSpec() {
		// Tablet layout types depend only on whether the count is 1, not on orientation.
		int columnCount = getColumnCount();
		if (isTablet) {
			// 平板：landscape 固定为 true，layoutType 随列数变化
			int layoutType = columnCount == 1
					? LdMessage.LayoutType.LayoutType_4.getNumber()
					: LdMessage.LayoutType.LayoutType_9.getNumber();
			return new GridSpec(true, layoutType);
		}

		// 手机：landscape 判定按列数分布
		boolean landscape = isLandscape() ? (columnCount == 2 || columnCount == 3) : columnCount == 1;

		int layoutType;
		if (isLandscape()) {
			layoutType = columnCount == 2
					? LdMessage.LayoutType.LayoutType_9.getNumber()
					: LdMessage.LayoutType.LayoutType_16.getNumber();
		} else {
			layoutType = (columnCount == 1 || columnCount == 2)
					? LdMessage.LayoutType.LayoutType_4.getNumber()
					: LdMessage.LayoutType.LayoutType_9.getNumber();
		}

		return new GridSpec(landscape, layoutType);
	}

	public final boolean isWideColumn(int columnCount) {
		// In landscape only 4 columns count as wide; in portrait, 2 or 3 do.
		return isLandscape() ? columnCount == 4 : (columnCount == 2 || columnCount == 3);
	}

	public final boolean isLandscape() {
		return TabletUtil.isLandscape(activity);
	}

	// ------------------------
	// Item 样式
	// ------------------------
	public ItemStyle getItemStyle() {
		// This does not check isTablet, so tablets follow the same rule. The large style goes to 2
		// columns in landscape or 1 column in portrait; every other count is small.
		if (isLandscape()) {
			return getColumnCount() == 2 ? ItemStyle.HOME_LARGE : ItemStyle.HOME_SMALL;
		}
		return getColumnCount() == 1 ? ItemStyle.HOME_LARGE : ItemStyle.HOME_SMALL;
	}

	public int getColumnCount() {
		// Tablets read the saved counts from PlayerManager, defaulting to 2 in landscape and 1 in
		// portrait. Phones take the values from AppConstants.
		if (isTablet) {
			return isLandscape()
					? PlayerManager.getInstance().getInt(AppConstants.pcTabletMainPageItemCountKey(), 2)
					: PlayerManager.getInstance().getInt(AppConstants.pcPhoneMainPageItemCountKey(), 1);
		} else {
			return isLandscape() ? AppConstants.tabletMainPageItemCount() : AppConstants.phoneMainPageItemCount();
		}
	}
}
