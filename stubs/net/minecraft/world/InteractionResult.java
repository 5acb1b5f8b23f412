// Stand-in for Minecraft 1.21.1's InteractionResult: the outcome of using an item or a block.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Lacks the game's SUCCESS_NO_ITEM_USED and CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
