// Stand-in for the Paper server API: an online player, who is sent text through Adventure.
package org.bukkit.entity;

import net.kyori.adventure.audience.Audience;
import org.bukkit.OfflinePlayer;

public interface Player extends OfflinePlayer, Audience {
}
