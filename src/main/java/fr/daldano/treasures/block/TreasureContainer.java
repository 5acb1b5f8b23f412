/*
 * A 27-slot container that forwards menu opening, closing, validity checks and content changes to
 * optional callbacks, so its owner can count viewers, limit use by distance and save edits. Each
 * callback may be null and is then skipped, and the parent's handling always runs first.
 */
package fr.daldano.treasures.block;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public class TreasureContainer extends SimpleContainer {
    private final Consumer<Player> onOpen;
    private final Consumer<Player> onClose;
    private final Predicate<Player> valid;
    private final Runnable onChange;

    public TreasureContainer(Consumer<Player> onOpen, Consumer<Player> onClose,
                      Predicate<Player> valid, Runnable onChange) {
        // 27 slots fill the three-row chest menu that is opened over this container.
        super(27);
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.valid = valid;
        this.onChange = onChange;
    }

    @Override
    public void startOpen(Player player) {
        super.startOpen(player);
        if (onOpen != null) onOpen.accept(player);
    }

    @Override
    public void stopOpen(Player player) {
        super.stopOpen(player);
        if (onClose != null) onClose.accept(player);
    }

    @Override
    public boolean stillValid(Player player) {
        // With no predicate, every player stays valid.
        return valid == null || valid.test(player);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (onChange != null) onChange.run();
    }
}
