// Stand-in for Minecraft 1.21.1's Bootstrap: loads the vanilla registries' content once, before any mod.
package net.minecraft.server;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String name : new String[] {"net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.core.component.DataComponents", "net.minecraft.world.item.Items",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.inventory.MenuType"}) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla class " + name, e);
            }
        }
    }
}
