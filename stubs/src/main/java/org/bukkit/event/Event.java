// Stand-in for the Paper server API: anything the server tells its plugins of.
package org.bukkit.event;

public abstract class Event {
}
