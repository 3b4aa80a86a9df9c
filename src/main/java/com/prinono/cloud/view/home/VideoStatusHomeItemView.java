/*
 * Renders a status overlay on a home-list item, either as a text message or as a single button,
 * applied at once or after a delay. Each show method picks dp sizes from the ItemStyle and builds
 * a layout action. It then runs that action immediately or posts it through postPending, which
 * stores the task under the item_status view tag. hide, bind, every show call and window detach
 * first cancel the task held in that tag, so only the latest request can take effect. A second
 * tag, av_render_target_owner, records which owner currently holds the view, and shows, hides,
 * cancels and pending runs are logged with identity and visibility dumps.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.common.IconTextView;

import app.log.LogTimer;

import app.util.DensityUtil;

public class VideoStatusHomeItemView extends FrameLayout {

    /**
     * Background of the whole view behind dimmed text; the button layout and hide reset the
     * background to transparent.
     */
    public static final int scrimColor = Color.parseColor("#50000000");

    public TextView statusText;

    public IconTextView statusButton;

    public ItemStyle style;

    public View buttonContainer;
    public View textContainer;

    // Diagnostic description of the bound player; used only in logs.
    public String boundInfo = "unbound";

    /**
     * Delayed status update stored in the item_status tag; text is only the reason label used in
     * logs.
     */
    public class PendingTask implements Runnable {
        
        public final String text;
        public final Runnable task;
        
        public PendingTask(String text, Runnable task) {
            this.text = text;
            this.task = task;
        }
        
        /**
         * Same value that dumpState prints as pending, so log lines can be matched to a task.
         */
        public int identityHash(){
            return System.identityHashCode(PendingTask.this);
        }
        

        @Override
        public void run() {
            // Clears the tag only if it still refers to this task, so an older task running never
            // discards a newer one stored after it.
            if(VideoStatusHomeItemView.this.getTag(R.id.item_status) == PendingTask.this) {
                VideoStatusHomeItemView.this.setTag(R.id.item_status, null);
            }
            
            LogTimer.logInfo("VideoStatusHomeItemView::runPending pending:%s item:%s view:%s task:%s state:%s",
                    text,
                    bindStateOf(VideoStatusHomeItemView.this),
                    identityOf(VideoStatusHomeItemView.this),
                    identityHash(),
                    dumpStateOf(VideoStatusHomeItemView.this));
            
            // The tag was cleared before the action runs, so a cancelPending called from inside
            // the action finds nothing to remove.
            task.run();
        }
    }


    public static String identityOf(VideoStatusHomeItemView view) {
        return view.identityString();
    }

    public static String bindStateOf(VideoStatusHomeItemView view) {
        return view.getBindState();
    }

    public static String dumpStateOf(VideoStatusHomeItemView view) {
        return view.dumpState();
    }

    public VideoStatusHomeItemView(@NonNull Context context) {
        super(context);
        inflateViews();
    }

    public VideoStatusHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public VideoStatusHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    public VideoStatusHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews();
    }


    /**
     * Diagnostic id of this view for logs.
     */
    public final String identityString() {
        return String.valueOf(System.identityHashCode(VideoStatusHomeItemView.this));
    }

    public final String getBindState() {
        String info = this.boundInfo;
        // Falls back to "unbound" if boundInfo has been set to null.
        return info == null ? "unbound" : info;
    }

    /**
     * Shortens log text: a 30-character string becomes its first 24 characters plus "...", 27 in
     * total. Strings of 24 or fewer characters pass unchanged, and null yields "null".
     */
    public final String abbreviate(CharSequence value) {
        if (value == null) {
            return "null";
        }
        String text = value.toString();
        return text.length() > 24 ? text.substring(0, 24) + "..." : text;
    }

    /**
     * Unknown values print as the raw number, unlike currentVisibilityName, which reports anything
     * other than VISIBLE or INVISIBLE as GONE.
     */
    public final String visibilityName(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        }
        if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        }
        if (visibility == View.GONE) {
            return "GONE";
        }
        return String.valueOf(visibility);
    }

    public final String currentVisibilityName() {
        int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        }
        if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        }
        return "GONE";
    }

    public final String dumpState() {
        // Child views that are still null are reported as GONE. pending shows the identity hash of
        // the tagged task, and target shows the owner tag as stored.
        return String.format("visibility:%s text:%s button:%s buttonContainer:%s textContainer:%s pending:%s target:%s",
                visibilityName(getVisibility()),
                visibilityName(this.statusText == null ? View.GONE : this.statusText.getVisibility()),
                visibilityName(this.statusButton == null ? View.GONE : this.statusButton.getVisibility()),
                visibilityName(this.buttonContainer == null ? View.GONE : this.buttonContainer.getVisibility()),
                visibilityName(this.textContainer == null ? View.GONE : this.textContainer.getVisibility()),
                getTag(R.id.item_status) == null ? "null" : System.identityHashCode(getTag(R.id.item_status)),
                getTag(R.id.av_render_target_owner));
    }

    public final void cancelPending(String reason) {
        Object pending = getTag(R.id.item_status);
        // A null or non-Runnable tag means nothing is queued, so the method returns without
        // logging.
        if (!(pending instanceof Runnable)) {
            return;
        }
        LogTimer.logInfo("VideoStatusHomeItemView::cancelPending reason:%s item:%s view:%s task:%s state:%s",
                reason,
                getBindState(),
                identityString(),
                System.identityHashCode(pending),
                dumpState());
        // removeCallbacks drops the task from the view's queue; clearing the tag keeps dumpState
        // and later cancels consistent.
        removeCallbacks((Runnable) pending);
        setTag(R.id.item_status, null);
    }

    /**
     * Does not remove an earlier task itself. Every caller runs cancelPending first, which keeps
     * at most one queued task per view. The tag is set before posting so a cancel during the delay
     * can find the task.
     */
    public final void postPending(String reason, long delayMillis, Runnable action) {
        PendingTask pending = new PendingTask(reason, action);
        
        setTag(R.id.item_status, pending);
        postDelayed(pending, delayMillis);
    }

    public final String describeBinding(String target,
                                   @Nullable Player player) {
        // A null or empty target becomes "unknown"; with no player the result is
        // "unknown{player:null}".
        String owner = target == null || target.isEmpty() ? "unknown" : target;
        if (player == null) {
            return owner + "{player:null}";
        }
        // The device id falls back to 0 and the model to "null" when pelbeLix is null.
        return String.format("%s{%s/%s,playerId:%s,name:%s,device:%s,status:%s,boot:%s}",
                owner,
                player.pelbeLix == null ? 0L : player.pelbeLix.getDeviceId(),
                player.playerIndex,
                player.getPlayerId(),
                player.playerName,
                player.pelbeLix == null ? "null" : player.pelbeLix.getDeviceModel(),
                player.playerStatus,
                player.bootProgress);
    }

    /**
     * Cancels any pending status update, clears the render target owner tag
     * and records a description of the given player for logs.
     */
    public void bind(String ownerNumber, @Nullable Player player) {
        cancelPending("bind");
        // The owner tag is cleared here, so isOwnedBy returns false until setOwner runs for the
        // new owner.
        setTag(R.id.av_render_target_owner, null);
        boundInfo = describeBinding(ownerNumber, player);
    }

    /**
     * Tags this view with the owner number of the row it is currently showing.
     */
    public void setOwner(@Nullable String ownerNumber) {
        setTag(R.id.av_render_target_owner, ownerNumber);
    }

    public IconTextView getStatusButton() {
        return statusButton;
    }

    /**
     * True iff this view is currently tagged with {@code ownerNumber}.
     */
    public boolean isOwnedBy(@Nullable String ownerNumber) {
        Object tag = getTag(R.id.av_render_target_owner);
        // A null ownerNumber never matches, even when the tag is also null.
        return ownerNumber != null && ownerNumber.equals(tag);
    }

    public void inflateViews() {
        // All four constructors call this; the null check stops a second inflation if it is called
        // again.
        if (statusText != null) return;

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_home_item_video_status, this, true);

        statusText = root.findViewById(R.id.status_text);
        statusButton = root.findViewById(R.id.status_button);
        buttonContainer = root.findViewById(R.id.status_button_container);
        textContainer = root.findViewById(R.id.status_text_container);

        setBackgroundColor(Color.TRANSPARENT);

        // The view starts hidden with a transparent background until a show method runs.
        setVisibility(GONE);
    }

    public void setTextSizes(int textSize, int buttonTextSize) {
        // Status text is sized in sp while the button label uses dp, so only the status text
        // follows the system font scale.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        statusButton.binding.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
    }

    public void hide() {
        LogTimer.logInfo("VideoStatusHomeItemView::hide item:%s view:%s old:%s",
                getBindState(), identityString(),
                currentVisibilityName());
        // Cancelling first stops a delayed show from making the view visible again after it was
        // hidden.
        cancelPending("hide");

        setBackgroundColor(Color.TRANSPARENT);

        setVisibility(GONE);
    }

    public void showButton(ItemStyle style, boolean portrait, boolean isDimmed, String text, long delay) {
        LogTimer.logInfo("VideoStatusHomeItemView::showButton item:%s view:%s text:%s startingUpStyle:%s delay:%s old:%s",
                getBindState(),
                identityString(),
                abbreviate(text),
                isDimmed,
                delay,
                currentVisibilityName());
        cancelPending("showButton");

        // ROOM uses 11 text size, a 13dp end margin, 2dp bottom margin, a 26dp offset and a
        // 60x26dp button. HOME_SMALL uses 12, 16dp, 4dp, a 28dp offset and 60x26dp. Any other
        // style, including null, uses 12, 16dp, 4dp, no offset and 68x30dp.
        final int itemStatus;
        final int marginEnd;
        final int bottomMargin;
        final int startButtonWidth;
        final int startButtonHeight;
        final int buttonTextSize;
        if (style == ItemStyle.ROOM) {
            buttonTextSize = 11;
            marginEnd = (int) DensityUtil.dpToPx(13);
            itemStatus = (int) DensityUtil.dpToPx(26);
            bottomMargin = (int) DensityUtil.dpToPx(2);
            startButtonWidth = (int) DensityUtil.dpToPx(60);
            startButtonHeight = (int) DensityUtil.dpToPx(26);

        } else if (style == ItemStyle.HOME_SMALL) {
            buttonTextSize = 12;
            marginEnd = (int) DensityUtil.dpToPx(16);
            bottomMargin = (int) DensityUtil.dpToPx(4);
            startButtonWidth = (int) DensityUtil.dpToPx(60);
            startButtonHeight = (int) DensityUtil.dpToPx(26);
            itemStatus = (int) DensityUtil.dpToPx(28);

        } else {
            buttonTextSize = 12;
            marginEnd = (int) DensityUtil.dpToPx(16);
            bottomMargin = (int) DensityUtil.dpToPx(4);
            startButtonWidth = (int) DensityUtil.dpToPx(68);
            startButtonHeight = (int) DensityUtil.dpToPx(30);
            itemStatus = 0;
        }

        int backgroundColor;
        int textColor;

        // isDimmed selects one of two color pairs and is also passed on as the full flag of
        // setContent.
        if (isDimmed) {
            backgroundColor = Color.parseColor("#4DFFFFFF");
            textColor = Color.parseColor("#FFFFFFFF");
        } else {
            backgroundColor = Color.parseColor("#FF2E3343");
            textColor = Color.parseColor("#FFA9AEB8");
        }

        // The icon is always 0 on this path, and itemStatus becomes topMarginAtBottom for
        // setItemLayout.
        Runnable action = () -> applyButtonInternal(portrait, 0, text, textColor, buttonTextSize, marginEnd, bottomMargin, startButtonWidth, startButtonHeight, backgroundColor, itemStatus, isDimmed);
        // A zero or negative delay applies synchronously, after any earlier pending task has
        // already been cancelled.
        if (delay <= 0) {
            action.run();
            return;
        }
        postPending("showButton", delay, action);
    }

    /**
     * Applies a button layout immediately, without cancelling pending work and without logging.
     */
    public static void applyButton(VideoStatusHomeItemView itemView, boolean portrait, int icon, String text, int textColor, int buttonTextSize, int marginEnd, int bottomMargin, int width, int height, int backgroundColor, int topMarginAtBottom, boolean full) {
        itemView.applyButtonInternal(portrait, icon, text, textColor, buttonTextSize, marginEnd, bottomMargin, width, height, backgroundColor, topMarginAtBottom, full);
    }

    private void applyButtonInternal(boolean portrait, int icon, String text, int textColor, int buttonTextSize, int marginEnd, int bottomMargin, int width, int height, int backgroundColor, int topMarginAtBottom, boolean full) {
        applyButtonLayout(portrait, icon, text, textColor, buttonTextSize, marginEnd, bottomMargin, width, height, backgroundColor, topMarginAtBottom, full);
    }

    public final void applyButtonLayout(boolean portrait, int icon, String text, int textColor, int buttonTextSize, int marginEnd, int bottomMargin, int width, int height, int backgroundColor, int topMarginAtBottom, boolean full) {
        setBackgroundColor(Color.TRANSPARENT);
        textContainer.setBackgroundColor(Color.TRANSPARENT);
        // Portrait selects the bg_home_item_land drawable and landscape selects bg_home_item_port;
        // the text layout uses the same pairing.
        if (portrait) {
            buttonContainer.setBackgroundResource(R.drawable.bg_home_item_land);
        } else {
            buttonContainer.setBackgroundResource(R.drawable.bg_home_item_port);
        }

        // Hides the text parts and shows the button parts before making the overlay visible, so
        // the two modes are never shown together.
        statusText.setVisibility(GONE);

        statusButton.setItemLayout(width, height, topMarginAtBottom, backgroundColor, 2000f);
        statusButton.setContent(text, buttonTextSize, textColor, icon, marginEnd, bottomMargin, full);
        statusButton.setVisibility(VISIBLE);
        buttonContainer.setVisibility(VISIBLE);
        textContainer.setVisibility(GONE);

        setVisibility(VISIBLE);
    }

    public void showText(ItemStyle style, boolean portrait, CharSequence text, boolean dimmed, long delay) {
        LogTimer.logInfo("VideoStatusHomeItemView::showText item:%s view:%s text:%s mask:%s delay:%s old:%s",
                getBindState(),
                identityString(),
                abbreviate(text),
                dimmed,
                delay,
                currentVisibilityName());
        cancelPending("showText");

        final int extraBottomPadding;
        // Becomes the text container's bottom padding: 26dp for ROOM, 28dp for HOME_SMALL and 0
        // for any other style.
        if (style == ItemStyle.ROOM) {
            extraBottomPadding = (int) DensityUtil.dpToPx(26);

        } else if (style == ItemStyle.HOME_SMALL) {
            extraBottomPadding = (int) DensityUtil.dpToPx(28);

        } else {
            extraBottomPadding = (int) DensityUtil.dpToPx(0);
        }


        Runnable action = () -> applyTextInternal(portrait, text, dimmed, extraBottomPadding);
        if (delay <= 0) {
            action.run();
            return;
        }
        postPending("showText", delay, action);

    }

    private void applyTextInternal(boolean portrait, CharSequence text, boolean isDimmed, int topMarginAtBottom) {
        applyTextLayout(portrait, text, isDimmed, topMarginAtBottom);
    }

    /**
     * Public, so callers can apply text immediately without cancelling pending work or logging.
     */
    public final void applyTextLayout(boolean portrait, CharSequence text, boolean isDimmed, int topMarginAtBottom) {
        // Dimmed text puts the scrim on the whole view and leaves the container clear; otherwise
        // the view stays transparent and the container gets the drawable.
        if (isDimmed) {
            setBackgroundColor(scrimColor);
            textContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            if (portrait) {
                textContainer.setBackgroundResource(R.drawable.bg_home_item_land);
            } else {
                textContainer.setBackgroundResource(R.drawable.bg_home_item_port);
            }
        }

        // Padding is set on every call, so an offset from a previous style does not carry over.
        textContainer.setPadding(0, 0, 0, topMarginAtBottom);
        statusText.setText(text);


        statusText.setVisibility(VISIBLE);
        statusButton.setVisibility(GONE);
        buttonContainer.setVisibility(GONE);
        textContainer.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
    }

    public TextView getStatusText() {
        return statusText;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling before detach keeps a delayed update from firing on a view that has left the
        // window.
        cancelPending("detach");
        super.onDetachedFromWindow();
    }
}
