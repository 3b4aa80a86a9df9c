/*
 * Builds a centre popup for one game event. The constructor reads the event from AppConfig and
 * parses its countinfo JSON into sizes, positions and colours for the container, title and button.
 * It then loads the image and writes the rank into the title. onCreate() schedules a repeating
 * task on the view's handler that asks ApiClient for the current rank and redraws the title
 * through bindRankText(); onDismiss() and onDestroy() remove that task. Tapping the container
 * passes the event to jumpToGame(), which either launches the game externally and records its
 * start or opens a fragment, and then dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.core.server.bean.EventGameInfo;
import com.prinono.cloud.core.server.bean.VipEventPositionInfo;
import com.prinono.cloud.core.utils.ActGameHelper;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Map;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.util.ActivityImageGetter;
import app.util.BitmapUtils;
import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import liveevents.DeviceEvents;
import app.rx.RxSchedulers;

/**
 * Centre popup that lays out a game-event banner from the JSON in gameInfo.countinfo. Once onCreate() has
 * run, it re-fetches the rank for the title every 10 seconds.
 */
public class DialogVipGameActView extends CenterPopupView {
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * view. refreshRunnable is posted here and removed by onDismiss() and onDestroy().
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable;
    public TextView titleView;
    public TextView buttonView;
    /**
     * Empty result callback handed to startFragment() in jumpToGame(), so the fragment's result is
     * ignored.
     */
    public static void onFragmentResult(int resultCode, Intent data) {
    }

    /**
     * Selects the button style. True uses the get-VIP text, the btnucolor gradient and
     * btntextcolor[1]. False uses the download text, btndcolor and btntextcolor[0]. It also
     * selects the log code sent at the end of the constructor.
     */
    public boolean isVipMode;

    public EventGameInfo gameInfo;

    public DialogVipGameActView(@NonNull Context context, boolean isVipMode) {
        super(context);
        addInnerContent();
        ImageView imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        buttonView = findViewById(R.id.button);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        FrameLayout container = findViewById(R.id.container);
        // The event is read once and kept in gameInfo, where the click handler and the rank
        // refresh both use it.
        gameInfo = AppConfig.getGameActInfo().gameinfo;
        this.isVipMode = isVipMode;
        // With no gameInfo configured, dismiss() is called and construction stops here. No image, title,
        // click handler or log is set up.
        if (gameInfo == null) {
            dismiss();
            return;
        }
        // A failure here leaves the layout defaults for everything not yet applied, such as bad
        // JSON, a null field, a colour list with fewer than two entries or an unparsable colour
        // string. Execution then continues after the catch.
        try {
            Gson gson = new Gson();
            VipEventPositionInfo eventPositionInfo = gson.fromJson(gameInfo.countinfo, VipEventPositionInfo.class);
            ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
            containerLayoutParams.width = (int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBgSize().getWidth());
            containerLayoutParams.height = (int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBgSize().getHeight());

            ViewGroup.LayoutParams titleLayoutParams = titleView.getLayoutParams();
            // The title rect is not read as four edges: left and top place the view, while right
            // and bottom become its width and height.
            titleView.setX((int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getTtpositionRect().left));
            titleView.setY((int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getTtpositionRect().top));
            titleLayoutParams.width = (int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getTtpositionRect().right);
            titleLayoutParams.height = (int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getTtpositionRect().bottom);

            ViewGroup.LayoutParams buttonLayoutParams = buttonView.getLayoutParams();
            // The button takes only its vertical position and height from btnRect. right is used
            // as a minimum width, and the maximum width is the background width less 60 dp. For
            // example, a background 320 wide caps the button at 260 dp before conversion.
            buttonView.setY((int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBtnRect().top));
            buttonLayoutParams.height = (int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBtnRect().bottom);
            buttonView.setMinWidth((int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBtnRect().right));
            buttonView.setMaxWidth((int) DensityUtil.dpToPx(getContext(), eventPositionInfo.getBgSize().getWidth() - 60));
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            // A btncolorori of exactly 90 makes the gradient run top to bottom; any other value
            // keeps left to right.
            if (eventPositionInfo.btncolorori == 90) {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            }
            if (isVipMode) {
                buttonView.setText(app.util.StringUtils.getString(R.string.act_game_event_get_vip));
                // Only the first two colour strings are used. Color.parseColor throws on a
                // malformed string, and the catch below absorbs that.
                int[] buttonGradientColors = new int[]{Color.parseColor(eventPositionInfo.btnucolor.get(0)),Color.parseColor(eventPositionInfo.btnucolor.get(1))};
                GradientDrawable gradientDrawable = new GradientDrawable(orientation, buttonGradientColors);
                buttonView.setTextColor(Color.parseColor(eventPositionInfo.btntextcolor.get(1)));
                gradientDrawable.setCornerRadius(DensityUtil.dp(44.0F));
                buttonView.setBackground(gradientDrawable);
            } else {
                buttonView.setText(StringUtils.getString(R.string.act_game_download_now));
                int[] buttonGradientColors = new int[]{Color.parseColor(eventPositionInfo.btndcolor.get(0)),Color.parseColor(eventPositionInfo.btndcolor.get(1))};
                GradientDrawable gradientDrawable = new GradientDrawable(orientation, buttonGradientColors);
                buttonView.setTextColor(Color.parseColor(eventPositionInfo.btntextcolor.get(0)));
                gradientDrawable.setCornerRadius(DensityUtil.dp(44.0F));
                buttonView.setBackground(gradientDrawable);
            }
        } catch (Throwable ignored){}

        // These steps sit outside the try block, so the image, rank text, click handler and log
        // still happen when the JSON layout fails.
        ImageLoader.loadUrl(context, imageView, gameInfo.imgurl);
        bindRankText(titleView, gameInfo.rank);
        container.setOnClickListener(this::onContainerClick);
        // The last argument is 10 in VIP mode and 1 otherwise; jumpToGame() logs 5 for the same
        // event.
        LogManager.reportVipActLog(2, gameInfo.gameactivid, isVipMode ? 10 : 1);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onContainerClick(View view) {
        jumpToGame(gameInfo);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The runnable reposts itself, so polling continues until onDismiss() or onDestroy removes it.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // ioToMain() delivers the response on the main thread, so bindRankText() updates
                // the view there. Only a successful response whose rank entry is an Integer
                // changes the title; any other type is ignored.
                ApiClient.getInstance().getActivityInfo(gameInfo.gameactivid).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<Map<String, Object>> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            Object rank = response.data.get("rank");
                            if (rank instanceof Integer) {
                                int r = (int) rank;
                                bindRankText(titleView,r);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }
                });
                // The next run is posted right after subscribing, not when the response arrives,
                // so a request starts every 10 seconds however long each one takes.
                handler.postDelayed(this, 10 * 1000);
            }
        };
        // The first refresh runs 10 seconds after onCreate(), not immediately.
        handler.postDelayed(refreshRunnable, 10 * 1000);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * If the game was not started yet, this opens jumppath, or the app market for the game's
     * package when jumptype is 3. It then records the start time and sets the current game.
     * Otherwise it opens ActGameFragment. Both paths end with dismiss().
     */
    public final void jumpToGame(EventGameInfo gameInfo) {
        if (!ActGameHelper.isGameStarted(gameInfo.gamepagename)) {
            if (gameInfo.jumptype == 1) {
                BitmapUtils.openUrl(getContext(), gameInfo.jumppath);
            } else if (gameInfo.jumptype == 3) {
                // This branch casts the context to Activity, so the popup must be shown from an
                // Activity context.
                BitmapUtils.openAppMarket((Activity) getContext(), gameInfo.gamepagename);
            } else {
                BitmapUtils.openUrl(getContext(), gameInfo.jumppath);
            }
            LogManager.reportVipActLog(2, gameInfo.gameactivid, 5);
            // The start time is stored in whole seconds by integer division; for example, 1234567
            // ms becomes 1234.
            ActGameHelper.saveStartTime(gameInfo.gamepagename, System.currentTimeMillis() / 1000);
            DeviceEvents.getSerialNumber().setValue(gameInfo.gamepagename);
        } else {
            // The context must be an LDActivity here. The fragment is opened by class name with an
            // empty Bundle.
            LDActivity activity = (LDActivity) getContext();
            activity.startFragment("com.ld.mine.fragment.ActGameFragment", new Bundle(), DialogVipGameActView::onFragmentResult);
        }
        dismiss();
    }

    /**
     * Builds the title from gameInfo.wordtext. Each two-character backslash-n sequence becomes a
     * <br> break, and every %s becomes the rank wrapped in bold markup. For example, "Top\nNo.%s"
     * with rank 7 shows "Top", a line break, then a bold 7. Text with no %s is shown without the
     * rank.
     */
    public final void bindRankText(TextView view, int rank) {
        String wordtext = gameInfo.wordtext;
        if (wordtext.contains("\\n")) {
            wordtext = wordtext.replace("\\n", "<br>");
        }
        String desc = wordtext;
        if (wordtext.contains("%s")) {
            desc = wordtext.replace("%s", ("<fonts size='20' color='#FF6301'><strong>" + rank + "</strong></fonts>"));
        }
        // ActivityImageGetter supplies the drawables for any <img> tags in the text.
        Spanned html = Html.fromHtml(desc, null, new ActivityImageGetter(getContext()));
        view.setText(html);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_vip_game_act;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
    }
}
