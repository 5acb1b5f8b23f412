// Stand-in for Minecraft 1.21.1's ItemInteractionResult: the outcome of using an item on a block.
package net.minecraft.world;

public enum ItemInteractionResult {
    /**
     * Lacks the game's CONSUME_PARTIAL and FAIL.
     */
    SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION, SKIP_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
    public InteractionResult result() { return consumesAction() ? InteractionResult.valueOf(name()) : InteractionResult.PASS; }
    public static ItemInteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
