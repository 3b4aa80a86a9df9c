/*
 * Shows a popup that hosts a DeviceListPanel, filled from a DeviceListCallback and reporting the
 * player the user picks back through the same callback. onCreate marks the current player,
 * initializes the panel and gives it a callback that supplies players and forwards the selection.
 * onShow refreshes the selection and data each time the popup appears, choosing full grouped data
 * or a single-group update with isSingle.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.lxj.xpopup.core.PositionPopupView;

import app.devicelist.DeviceListPanel;

import java.util.List;
import java.util.Map;

public class QuickSwitchDevicePopupWindow extends PositionPopupView {
  public DeviceListPanel deviceList = new DeviceListPanel();
  public DeviceListCallback callback;
  /**
   * showAll, isSingle and groupKey are only read in onShow, to choose and shape the data refresh.
   */
  public boolean showAll;
  public boolean isSingle;
  public String groupKey;

  public QuickSwitchDevicePopupWindow(@NonNull Context context,boolean showAll,boolean isSingle,String groupKey,DeviceListCallback callback) {
    super(context);
    this.callback = callback;
    this.showAll = showAll;
    this.isSingle = isSingle;
    this.groupKey = groupKey;
  }

  /**
   * The panel gets its players and reports selections through this interface. The popup itself
   * also reads the current player and the device map from it.
   */
  public interface DeviceListCallback {
    List<Player> getPlayers();
    Player getCurrentPlayer();
    Map<String, List<Player>> getDeviceMap();
    void onPlayerSelected(Player player);
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.item_device_list_pop;
  }

  @Override
  public int getMaxHeight() {
    return 0;
  }

  @Override
  public int getMaxWidth() {
    return 0;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // This reads callback and its current player without null checks, so both must be present when
    // the popup is created.
    Player player = this.callback.getCurrentPlayer();
    deviceList.setSelectedPlayer(player.deviceId, player.playerIndex);

    deviceList.init(getContext(), this);
    deviceList.setListener(new DeviceListPanel.PlayerCallback() {
      @Override
      public List<Player> getPlayers() {
        return callback.getPlayers();
      }

      @Override
      public void onPlayerSelected(Player player) {
        // The null check guards selections that arrive after callback has been cleared.
        if (callback != null) {
          callback.onPlayerSelected(player);
        }
      }
    });
  }

  @Override
  public void onShow() {
    super.onShow();

    // Each time onShow() runs, the selection and data are refreshed from callback. The grouped data is
    // set with showAll and groupKey, or a single group is updated when isSingle is true.
    DeviceListCallback cb = this.callback;
    if (cb != null) {
      Player player = cb.getCurrentPlayer();
      deviceList.setSelectedPlayer(player.deviceId, player.playerIndex);
      if (!isSingle) {
        deviceList.setData(showAll,groupKey,cb.getDeviceMap());
      } else {
        deviceList.updateSingleGroup(cb.getDeviceMap());
      }
    }
  }
}
