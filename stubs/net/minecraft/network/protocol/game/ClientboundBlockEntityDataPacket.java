// Stand-in for Minecraft 1.21.1's ClientboundBlockEntityDataPacket: a block entity's update tag for clients.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private ClientboundBlockEntityDataPacket() {}
    /**
     * be is ignored; Minecraft's packet carries its update tag.
     */
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return new ClientboundBlockEntityDataPacket(); }
}
