/*
 * Models a group device whose players belong to other personal devices, and keeps the group
 * observing exactly those devices. bind stores a listener and a resolver, then
 * refreshSubscriptions maps each player's numeric device id through the resolver and adds or drops
 * observer registrations to match. replaceMembers and removeGroupPlayer re-run that refresh and
 * notify STRUCTURE. A bound event from a member notifies STRUCTURE and also calls the listener
 * directly. unbind and disconnect drop every registration, and the members set records which
 * devices this group is currently registered on.
 */
package device.control;

import app.log.LogTimer;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GroupDevice extends Device implements PersonalDevice.PersonalDeviceObserver {
    /**
     * Insertion-ordered; holds only devices this group is registered on as observer, kept in step
     * by refreshSubscriptions and unbind.
     */
    public final Set<PersonalDevice> members = new LinkedHashSet<>();
    public device.control.DeviceListener listener;
    public MemberResolver resolver;

    public GroupDevice(long deviceId) {
        this.deviceId = deviceId;
        this.deviceType = 3;
    }

    public void bind(device.control.DeviceListener listener, MemberResolver resolver) {
        this.listener = listener;
        this.resolver = resolver;
        // Runs after both fields are set because resolution needs the resolver; binding with a
        // null resolver therefore drops every member.
        refreshSubscriptions();
        log("bind", "complete", "listener:%s resolver:%s", listener != null, resolver != null);
    }

    public final void log(String action, String stage, String detailFormat, Object... detailArgs) {
        String detail = detailFormat == null || detailFormat.isEmpty() ? "" : " " + String.format(detailFormat, detailArgs);
        LogTimer.logInfo(
            "GroupDevice::%s stage:%s group:%s players:%s members:%s listener:%s%s",
            action,
            stage,
            deviceId,
            players.size(),
            members.size(),
            listener != null,
            detail
        );
    }

    public void disconnect() {
        // Taken before unbind clears the state, so REMOVED is sent only when something was bound;
        // a second disconnect sends nothing.
        boolean hadBinding = listener != null || resolver != null || !members.isEmpty();
        unbind();

        if (hadBinding) {
            notifyListeners(ChangeType.REMOVED);
        }
    }

    public final String memberId(PersonalDevice device) {
        if (device == null) {
            return "null";
        }
        return String.valueOf(device.deviceId);
    }

    // Lists at most eight ids, then an ellipsis.
    public final String formatIds(Set<Long> ids) {
        StringBuilder sb = new StringBuilder("[");
        int count = 0;
        for (long id : ids) {
            if (count > 0) {
                sb.append(',');
            }
            // With exactly eight ids no ellipsis appears; with ten, the ninth triggers it and
            // gives [1,2,3,4,5,6,7,8,...].
            if (count >= 8) {
                sb.append("...");
                break;
            }
            sb.append(id);
            count++;
        }
        sb.append(']');
        return sb.toString();
    }

    public final long parseDeviceId(Player player) {
        if (player == null) {
            return 0L;
        }

        try {
            // A null id or text such as "abc" throws NumberFormatException and maps to 0, which
            // refreshSubscriptions counts as an invalid player.
            return Long.parseLong(player.deviceId);
        } catch (Exception e) {
            return 0L;
        }
    }

    public final String playerKey(Player player) {
        if (player == null) {
            return "null";
        }
        return player.deviceId + ":" + player.playerIndex;
    }

    public boolean removeGroupPlayer(Player player) {
        if (player == null) {
            return false;
        }

        boolean changed = removePlayer(player);
        if (changed) {
            refreshSubscriptions();
            notifyListeners(ChangeType.STRUCTURE);
        }
        log("removePlayer", changed ? "complete" : "skip", "player:%s", playerKey(player));
        return changed;
    }

    public boolean replaceMembers(List<Player> players) {
        int beforeCount = this.players.size();
        boolean changed = setPlayers(players);
        // Refreshed even when setPlayers reports no change, so the observed set follows whatever
        // the resolver returns now; listeners hear only about real changes.
        refreshSubscriptions();
        if (changed) {
            notifyListeners(ChangeType.STRUCTURE);
        }
        log("replaceMembers", "complete", "changed:%s before:%s after:%s", changed, beforeCount, this.players.size());
        return changed;
    }

    public final Set<PersonalDevice> resolveMembers(Set<Long> deviceIds) {
        Set<PersonalDevice> resolved = new LinkedHashSet<>();
        if (resolver == null) {
            return resolved;
        }

        for (Long id : deviceIds) {
            PersonalDevice member = resolver.resolve(id);
            // Ids the resolver cannot map are skipped and show up as unresolved in the
            // subscription log.
            if (member != null) {
                resolved.add(member);
            }
        }
        return resolved;
    }

    public void unbind() {
        int previousMemberCount = members.size();
        boolean hadListener = listener != null;
        // Each member drops this observer before the set is cleared, because afterwards the group
        // no longer knows which devices to deregister from.
        for (PersonalDevice member : members) {
            member.removeObserver(this);
        }
        members.clear();
        this.listener = null;
        this.resolver = null;
        log("unbind", "complete", "removedMembers:%s hadListener:%s", previousMemberCount, hadListener);
    }

    // Observes exactly the member devices referenced by the current players.
    public final void refreshSubscriptions() {
        int previousMemberCount = members.size();
        Set<Long> requestedIds = new LinkedHashSet<>();
        int invalidIdCount = 0;
        for (Player player : players) {
            long id = parseDeviceId(player);
            // Ids of zero or below, parse failures included, are skipped; for example players "7",
            // "7" and "x" give requested {7} and one invalid player.
            if (id <= 0) {
                invalidIdCount++;
                continue;
            }
            requestedIds.add(id);
        }
        Set<PersonalDevice> resolved = resolveMembers(requestedIds);

        // Iterates over a copy because members shrinks inside the loop; stale members are dropped
        // before new ones are added.
        for (PersonalDevice existing : new LinkedHashSet<>(members)) {
            if (!resolved.contains(existing)) {
                existing.removeObserver(this);
                members.remove(existing);
            }
        }

        for (PersonalDevice member : resolved) {
            // add returns false for an existing member, so each device is registered as observer
            // only once.
            if (members.add(member)) {
                member.addObserver(this);
            }
        }
        log(
            "subscriptions",
            "update",
            "requested:%s resolved:%s unresolved:%s invalidPlayers:%s previous:%s current:%s memberIds:%s",
            requestedIds.size(),
            resolved.size(),
            Math.max(0, requestedIds.size() - resolved.size()),
            invalidIdCount,
            previousMemberCount,
            members.size(),
            formatIds(requestedIds)
        );
    }

    @Override
    public void onDeviceBound(PersonalDevice device) {
        // Events from devices not in members, for example after unbind, are logged and ignored.
        if (!members.contains(device)) {
            log("memberChange", "skip", "reason:not-subscribed member:%s", memberId(device));
            return;
        }

        // Read once so the null check and the call use the same listener; the group's own
        // STRUCTURE notification goes out before the direct listener call.
        device.control.DeviceListener currentListener = this.listener;
        notifyListeners(ChangeType.STRUCTURE);
        if (currentListener != null) {
            log("memberChange", "dispatch", "member:%s", memberId(device));
            currentListener.onDeviceChanged(this);
        } else {
            log("memberChange", "skip", "reason:no-listener member:%s", memberId(device));
        }
    }

    /**
     * May return null for an id it cannot map; such ids are left out of members.
     */
    public interface MemberResolver {
        PersonalDevice resolve(long deviceId);
    }
}
