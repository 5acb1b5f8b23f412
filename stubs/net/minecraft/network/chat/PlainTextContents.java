// Stand-in for Minecraft 1.21.1's PlainTextContents: literal text contents.
package net.minecraft.network.chat;

public record PlainTextContents(String text) implements ComponentContents {
    @Override public String resolve() { return text; }
}
