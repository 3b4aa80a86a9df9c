package mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.fragment.BuyVipFragment;
import com.ld.mine.fragment.TabMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Host;
import host.Session;

import static org.junit.Assert.assertTrue;

/**
 * The VIP page, opened from the mine tab, shows a user its products with their prices,
 * the pay choices and the pay button on the default screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VipScreenTest {
    private static final Duration WAIT = Duration.ofSeconds(10);

    @Test
    public void theVipPageShowsProductsPricesAndThePayButton() {
        MainActivity main = (MainActivity) Session.login("13950000040");
        main.selectTab(3);
        assertTrue(Host.runUntil(() -> Session.fragment(TabMineFragment.class) != null
                && Session.fragment(TabMineFragment.class).getBinding() != null, WAIT));
        Session.fragment(TabMineFragment.class).getBinding().gotoPay.performClick();
        assertTrue(Host.runUntil(() -> Session.fragment(BuyVipFragment.class) != null
                && !Session.fragment(BuyVipFragment.class).products.isEmpty(), WAIT));
        Host.run(Duration.ofMillis(500));

        BuyVipFragment buy = Session.fragment(BuyVipFragment.class);
        RecyclerView cards = buy.getBinding().productRecyclerView;
        assertTrue("a product card", cards.getChildCount() > 0 && onScreen(cards.getChildAt(0)));
        TextView price = cards.getChildAt(0).findViewById(R.id.price);
        assertTrue("its price", onScreen(price) && price.getText().toString().contains("30"));
        assertTrue("Alipay", onScreen(buy.getBinding().alipay));
        assertTrue("the pay button", onScreen(buy.getBinding().payNow));
    }

    /** Shown, with a size, and inside the window. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                && at[1] + view.getHeight() <= root.getHeight();
    }
}
