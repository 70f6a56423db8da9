// Stand-in for the game: text colour, format and boldness.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting format, Integer color, boolean bold) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, false);

    /** applyFormat */
    public Style m_131140_(ChatFormatting format) {
        // Any colour is kept here; in the game, applyFormat with a colour format such as RED
        // replaces the colour.
        return new Style(format, color, bold);
    }

    /** withColor */
    public Style m_178520_(int color) {
        return new Style(format, color, bold);
    }

    /** withBold */
    public Style m_131136_(Boolean bold) {
        return new Style(format, color, bold);
    }
}
