// Stand-in for Minecraft 1.21.1's ClickEvent: what clicking a piece of chat text does.
package net.minecraft.network.chat;

public record ClickEvent(Action getAction, String getValue) {
    public enum Action {
        /**
         * There is no OPEN_FILE constant here, unlike Minecraft's Action.
         */
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }
}
