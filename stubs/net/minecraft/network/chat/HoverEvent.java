// Stand-in for Minecraft 1.21.1's HoverEvent: what hovering a piece of chat text shows.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value) {
    public static final class Action<T> {
        /**
         * Only SHOW_TEXT exists here; Minecraft also has SHOW_ITEM and SHOW_ENTITY.
         */
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
