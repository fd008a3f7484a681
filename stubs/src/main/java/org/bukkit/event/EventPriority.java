// Stand-in for the Paper server API: the order in which handlers run, first to last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST,
    NORMAL
}
