/*
 * Binds GamePlayer rows into a RecyclerView list of games, using one item layout in three modes: a
 * header naming the computer, a game row with a launch button, and a marker row that can only show
 * a group invite at the end of the list. Each bind resets spacer and line and then sets every
 * section's visibility explicitly, because rows are recycled between modes. Clicks on launch and
 * join_game_qq are registered as child clicks for the adapter's owner to handle.
 */
package com.prinono.cloud.view.game.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.GamePlayer;
import com.noober.background.drawable.DrawableCreator;

import app.core.EnvironmentHelper;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ImageLoader;

public class TabGameAdapter extends BaseQuickAdapter<GamePlayer, BaseViewHolder> {
    public Context context;

    public TabGameAdapter(Context context) {
        super(R.layout.recycler_item_game);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GamePlayer item) {
        // Rounded backgrounds with a 6dp radius: filled blue for a running game, pale blue for one
        // that can be launched. Both are rebuilt on each bind.
        float data = DensityUtil.dpToPx(context, 6.0F);
        Drawable drawable1 = new DrawableCreator.Builder()
                .setCornersRadius(data)
                .setSolidColor(Color.parseColor("#FF0068FF"))
                .build();
        Drawable drawable2 = new DrawableCreator.Builder()
                .setCornersRadius(data)
                .setSolidColor(Color.parseColor("#EAF1FE"))
                .build();

        helper.itemView.setTag(item);
        helper.setGone(R.id.spacer, false);
        helper.setGone(R.id.line, false);

        // HeaderPlayer is checked first because it is also a GamePlayer. Header rows show only the
        // title; the help row appears when the header's size is 1, and the spacer appears only for
        // headers below position 0.
        if (item instanceof GamePlayer.HeaderPlayer) {
            helper.setGone(R.id.game_item, false);
            helper.setGone(R.id.game_qq_group, false);
            helper.setGone(R.id.title, true);
            helper.setGone(R.id.game_item_help, false);

            TextView view = helper.getView(R.id.name);
            view.setText(Html.fromHtml(StringUtils.format(R.string.games_on_my_computer, item.playerName)));
            GamePlayer.HeaderPlayer header = (GamePlayer.HeaderPlayer) item;
            helper.setGone(R.id.game_item_help, header.size == 1);
            helper.setGone(R.id.title, true);
            helper.setGone(R.id.spacer, helper.getLayoutPosition() != 0);
        } else if (item instanceof GamePlayer) {
            // 特殊条目：不显示游戏，仅在列表末尾显示加群入口
            if (item.gameId == 1711276032) {
                // The marker row hides every section. Only when it is the last item does it show
                // the invite text built from AppConfig.appConfigInfo.gameQQ, and in debug mode it
                // hides that again. The early return skips all game-row binding below.
                helper.setGone(R.id.game_item, false);
                helper.setGone(R.id.title, false);
                helper.setGone(R.id.game_item_help, false);
                helper.setGone(R.id.game_qq_group, false);
                helper.setGone(R.id.spacer, false);
                helper.setGone(R.id.line, false);


                if (helper.getLayoutPosition() == getItemCount() - 1) {
                    helper.setGone(R.id.game_qq_group, true);

                    TextView view = helper.getView(R.id.join_game_qq);
                    view.setText(Html.fromHtml(StringUtils.format(R.string.adding_keyboard_configuration, AppConfig.appConfigInfo.gameQQ)));

                    helper.addOnClickListener(R.id.join_game_qq);

                    if (EnvironmentHelper.isDebugMode()) {
                        helper.setGone(R.id.game_qq_group, false);
                    }
                }

                return;
            }

            TextView launch = helper.getView(R.id.launch);
            // Both game_is_running and game_window_appear count as started, so the button reads
            // game_enter on the filled background; any other status gets the launch text on the
            // pale background.
            if (item.status == LdMessage.GameStatusChangeNotify.Status.game_is_running.getNumber()
                    || item.status == LdMessage.GameStatusChangeNotify.Status.game_window_appear.getNumber()) {
                launch.setBackground(drawable1);
                launch.setText(R.string.game_enter);
                launch.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                launch.setBackground(drawable2);
                launch.setText(R.string.launch);
                launch.setTextColor(Color.parseColor("#FF0068FF"));
            }

            helper.addOnClickListener(R.id.launch);
            // The item is stored as a tag under R.id.item so a launch click handler can tell which
            // game was tapped.
            launch.setTag(R.id.item, item);
            helper.setGone(R.id.game_item, true);
            helper.setGone(R.id.game_qq_group, false);
            helper.setGone(R.id.title, false);
            helper.setGone(R.id.game_item_help, false);
            helper.setGone(R.id.spacer, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.getView(R.id.game_item).getLayoutParams();
            layoutParams.bottomMargin = (int) DensityUtil.dpToPx(context, 8.0F);
            helper.getView(R.id.game_item).setLayoutParams(layoutParams);

            helper.setText(R.id.game_name, item.name);
            // game_info is shown for any non-zero status.
            helper.setGone(R.id.game_info, item.status != 0);
            if (TextUtils.isEmpty(item.icon)) {
                helper.setImageResource(R.id.game_icon, R.drawable.default_game_icon);
            } else {
                ImageView iconView = helper.getView(R.id.game_icon);
                ImageLoader.loadUrl(context, iconView, item.icon);
            }

            View gameIcon = helper.getView(R.id.game_icon);
            // Clips the icon to its outline so loaded images follow the view's background shape.
            gameIcon.setClipToOutline(true);
        }
    }
}
