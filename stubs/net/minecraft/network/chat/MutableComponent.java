// Stand-in of Minecraft's MutableComponent: shows its text or key, its arguments and its style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/**
 * Chat text for the other stubs to print; this toString layout is the stub's own, not Minecraft's.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.withFormat(format);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> operator) {
        style = operator.apply(style);
        return this;
    }

    @Override
    public String toString() {
        return text + (args == null ? "" : Arrays.toString(args)) + (style == Style.EMPTY ? "" : " " + style);
    }
}
