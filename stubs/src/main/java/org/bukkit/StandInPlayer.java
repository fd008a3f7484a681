// Stand-in for the Paper server API: a player of the stand-in server. It keeps, as plain text, each chat
// message and action bar it is sent, and prints them; chat() and quit() act as the player would.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;

public final class StandInPlayer implements Player {
    private final UUID uniqueId;
    private final String name;
    volatile boolean online;
    volatile boolean played;

    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> actionBars = new CopyOnWriteArrayList<>();

    StandInPlayer(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        System.out.println(text);
    }

    @Override
    public void sendActionBar(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        actionBars.add(text);
        System.out.println("[action bar] " + text);
    }

    /** Sends a chat line; one that no listener cancels reaches every online player. */
    public AsyncChatEvent chat(String text) {
        AsyncChatEvent event = new AsyncChatEvent(this, Component.text(text));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            for (StandInPlayer player : Bukkit.players())
                if (player.online)
                    player.sendMessage(Component.text("<" + name + "> " + text));
        return event;
    }

    public void quit() {
        online = false;
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
    }
}
