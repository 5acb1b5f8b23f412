// Stand-in for Minecraft 1.21.1's UseOnContext: who used which item on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = player.getItemInHand(hand);
    }

    protected final BlockHitResult getHitResult() { return hitResult; }
    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }
    public ItemStack getItemInHand() { return itemStack; }
    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public Level getLevel() { return player.level(); }
    /**
     * Needs a non-null player, while Minecraft gives NORTH when there is no player; getLevel
     * likewise reads the player's level instead of a stored one.
     */
    public Direction getHorizontalDirection() { return player.getDirection(); }
}
