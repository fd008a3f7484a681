// Stand-in for the Paper server API: the plugin that registers listeners.
package org.bukkit.plugin;

public interface Plugin {
}
