// Stand-in for the Paper server API: the server's players and its plugin manager. join() is the
// stand-in host's own part: it brings a player online.
package org.bukkit;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    public static Player getPlayerExact(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        // An unknown name gives a new player with a name-based UUID and no lookup, whereas Bukkit
        // may make a blocking web request for the UUID.
        return player != null ? player : new StandInPlayer(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    static Iterable<StandInPlayer> players() {
        return players.values();
    }

    public static StandInPlayer join(String name) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new StandInPlayer(name));
        player.online = true;
        player.played = true;
        return player;
    }
}
