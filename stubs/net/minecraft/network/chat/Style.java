// Stand-in of Minecraft's chat Style: formats and a click event.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public record Style(List<ChatFormatting> formats, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(List.of(), null);

    public Style m_131142_(ClickEvent event) {
        return new Style(formats, event);
    }

    Style withFormat(ChatFormatting format) {
        List<ChatFormatting> added = new ArrayList<>(formats);
        // Applying a format twice lists it twice here, where Minecraft's Style just sets a flag.
        added.add(format);
        return new Style(added, clickEvent);
    }
}
