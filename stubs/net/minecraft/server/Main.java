// Stand-in for Minecraft 1.21.1's dedicated server Main: a headless host that loads the mod and runs console lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;

public final class Main {
    private final MinecraftServer server;
    private ServerPlayer current;

    private Main(MinecraftServer server) { this.server = server; }

    /**
     * Arguments here are a run folder and --mods lists, and no tick loop starts; Minecraft's Main
     * parses options such as --nogui and --world and starts a dedicated server that ticks on its
     * own thread.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Path run = Path.of("run");
        for (int i = 0; i < args.length; i++)
            if (args[i].equals("--mods") && i + 1 < args.length) ModList.get().addLoaded(Arrays.asList(args[++i].split(",")));
            else run = Path.of(args[i]);
        FMLPaths.setRoot(run);
        Bootstrap.bootStrap();
        loadMod();
        var server = new MinecraftServer(run.toAbsolutePath().normalize());
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        out("[console] Done: server started in " + run);
        new Main(server).console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        out("[console] Stopping the server");
        server.saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    private static void out(String line) { System.out.println(line); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadMod() throws Exception {
        var loader = Main.class.getClassLoader();
        Path toml = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI());
        String modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml)).results().findFirst().orElseThrow().group(1);
        ModList.get().addLoaded(List.of(modId));
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (Path root : Stream.concat(Stream.of(toml.getParent().getParent()), Stream.of(System.getProperty("java.class.path").split(File.pathSeparator)).map(Path::of)).filter(Files::isDirectory).toList())
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : walk.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    var name = root.relativize(p).toString().replace(File.separatorChar, '.');
                    try { classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader)); } catch (Throwable ignored) {}
                }
            }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // The @Mod class needs a constructor taking only IEventBus, while NeoForge also accepts
        // ModContainer and Dist parameters.
        classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst().orElseThrow().getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> c : classes) {
            var sub = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's value() sides are not checked and the bus is picked from the event
            // type, while NeoForge filters subscribers by those sides.
            if (sub == null || !sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            for (Method method : c.getDeclaredMethods()) {
                var ann = method.getAnnotation(SubscribeEvent.class);
                if (ann == null || !Modifier.isStatic(method.getModifiers())) continue;
                Class type = method.getParameterTypes()[0];
                method.setAccessible(true);
                (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(ann.priority(), ann.receiveCanceled(), type, (Consumer<Event>) e -> {
                    try { method.invoke(null, e); } catch (ReflectiveOperationException ex) { throw new RuntimeException(ex.getCause()); }
                });
            }
        }
        // RegisterEvent is posted only for these five registries, while NeoForge posts it for
        // every registry.
        for (Registry<?> r : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB)) modBus.post(new RegisterEvent(r));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterGuiLayersEvent());
    }

    /**
     * Lines here are harness actions dispatched by run, and stop ends the loop; Minecraft's
     * dedicated console hands each line to the command dispatcher.
     */
    private void console(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out("> " + line);
            if (line.equals("stop")) return;
            try { run(line, line.split("\\s+")); } catch (Exception e) { out("error: " + (e.getMessage() != null ? e.getMessage() : e.toString())); }
        }
    }

    private void run(String line, String[] a) throws Exception {
        switch (a[0]) {
            case "join" -> join(a[1], Arrays.asList(a).subList(2, a.length));
            case "as" -> current = named(a[1]);
            case "leave" -> leave(named(a[1]));
            case "op", "deop" -> {
                var online = server.getPlayerList().getPlayerByName(a[1]);
                var profile = online != null ? online.getGameProfile() : profile(a[1]);
                if (a[0].equals("op")) server.getPlayerList().op(profile);
                else server.getPlayerList().deop(profile);
                out("[console] Made " + profile.getName() + (a[0].equals("op") ? " a server operator" : " no longer a server operator"));
            }
            case "gamemode" -> {
                var type = GameType.byName(a[1], null);
                if (type == null) throw new IllegalArgumentException("Unknown game mode " + a[1]);
                player().gameMode.changeGameModeForPlayer(type);
                out("[console] Set " + player().getGameProfile().getName() + "'s game mode to " + type.getName());
            }
            case "tp" -> tp(a);
            case "look" -> {
                var d = Vec3.atCenterOf(pos(a)).subtract(player().getEyePosition());
                player().setYRot((float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0));
                player().setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
            }
            case "sneak" -> player().setShiftKeyDown(a[1].equals("on"));
            case "hold" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("Hotbar slot must be 0-8");
                player().getInventory().selected = slot;
            }
            case "inv" -> inventory(player());
            case "use" -> {
                var pos = pos(a);
                var p = player();
                var hit = new BlockHitResult(Vec3.atBottomCenterOf(pos.above()), Direction.UP, pos, false);
                out("use " + pos.toShortString() + " -> " + p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND, hit));
            }
            case "break" -> out("break " + pos(a).toShortString() + " -> " + player().gameMode.destroyBlock(pos(a)));
            case "block" -> {
                var level = current != null ? player().serverLevel() : server.overworld();
                var pos = pos(a);
                out("block " + pos.toShortString() + ": " + level.getBlockState(pos));
                var be = level.getBlockEntity(pos);
                if (be != null) out("  entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " " + be.saveWithoutMetadata(server.registryAccess()));
            }
            case "menu" -> menu(player());
            case "click" -> {
                var p = player();
                var type = a.length > 3 ? ClickType.valueOf(a[3].toUpperCase(Locale.ROOT)) : ClickType.PICKUP;
                p.containerMenu.clicked(Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0, type, p);
                var carried = p.containerMenu.getCarried();
                out("carried: " + (carried.isEmpty() ? "nothing" : describe(carried)));
            }
            case "close" -> player().closeContainer();
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(7).strip());
            case "tick" -> ticks(a.length > 1 ? Integer.parseInt(a[1]) : 1, 0);
            case "wait" -> ticks((int) Math.round(Double.parseDouble(a[1]) * 20), 50);
            case "hud" -> hud();
            case "creative" -> {
                for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess()));
                    out("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\"");
                    for (var stack : tab.getDisplayItems()) out("  " + describe(stack));
                }
            }
            case "effects" -> {
                if (ServerLevel.EFFECTS.isEmpty()) out("no effects");
                ServerLevel.EFFECTS.forEach(System.out::println);
                ServerLevel.EFFECTS.clear();
            }
            case "claim" -> claim(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + a[0]);
                server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
            }
        }
    }

    private ServerPlayer player() {
        if (current == null || current.hasDisconnected()) throw new IllegalStateException("No current player");
        return current;
    }

    private ServerPlayer named(String name) { return Optional.ofNullable(server.getPlayerList().getPlayerByName(name)).orElseThrow(() -> new IllegalArgumentException("No player named " + name)); }

    private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); }

    private static GameProfile profile(String name) { return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name); }

    /**
     * The player is built and placed directly, with no network login as in Minecraft.
     */
    private void join(String name, List<String> flags) throws IOException {
        var profile = profile(name);
        if (flags.contains("op")) server.getPlayerList().op(profile);
        var level = server.overworld();
        var p = new ServerPlayer(server, level, profile);
        p.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        boolean modded = !flags.contains("vanilla");
        if (modded) PayloadRegistrar.clientbound().forEach(p.connection::addChannel);
        server.getPlayerList().placeNewPlayer(p);
        if (modded && Minecraft.getInstance().player == null) Minecraft.getInstance().player = new LocalPlayer(profile);
        current = p;
        server.getPlayerList().broadcastSystemMessage(Component.literal(name + " joined the game"), false);
    }

    private void leave(ServerPlayer p) {
        p.disconnect();
        server.getPlayerList().remove(p);
        var mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(p.getUUID())) mc.player = null;
        if (current == p) current = null;
        server.getPlayerList().broadcastSystemMessage(Component.literal(p.getGameProfile().getName() + " left the game"), false);
    }

    private void tp(String[] a) {
        var p = player();
        var level = a.length > 4 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4]))) : p.serverLevel();
        if (level == null) throw new IllegalArgumentException("Unknown dimension " + a[4]);
        double x = Double.parseDouble(a[1]) + (a[1].contains(".") ? 0 : 0.5), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]) + (a[3].contains(".") ? 0 : 0.5);
        p.teleportTo(level, x, y, z, p.getYRot(), p.getXRot());
        out("[console] Teleported " + p.getGameProfile().getName() + " to " + x + ", " + y + ", " + z + " in " + level.dimension().location());
    }

    /**
     * The server advances only through these calls, back to back for tick and 50 ms apart for
     * wait, each followed by one client frame; Minecraft's server ticks by itself every 50 ms.
     */
    private void ticks(int n, long periodMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            Thread.sleep(Math.max(0, start + (i + 1) * periodMs - System.currentTimeMillis()));
            server.tickServer(() -> true);
            Minecraft.getInstance().renderFrame();
        }
    }

    private static String describe(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\""; }

    private static void lines(List<Component> lines) { for (var c : lines) out("    | " + c.getString()); }

    private static void inventory(ServerPlayer p) {
        var inv = p.getInventory();
        out("inventory of " + p.getGameProfile().getName() + " (selected " + inv.selected + ")");
        for (int slot = 0; slot < inv.getContainerSize(); slot++) {
            var stack = inv.getItem(slot);
            if (stack.isEmpty()) continue;
            var bar = stack.isBarVisible() ? String.format(" bar %d #%06X", stack.getBarWidth(), stack.getBarColor() & 0xFFFFFF) : "";
            out("  slot " + slot + ": " + describe(stack) + bar + (stack.hasFoil() ? " foil" : ""));
            var tooltip = stack.getTooltipLines(Item.TooltipContext.of(p.level()), p, TooltipFlag.NORMAL);
            lines(tooltip.subList(Math.min(1, tooltip.size()), tooltip.size()));
        }
    }

    private static void menu(ServerPlayer p) {
        var menu = p.containerMenu;
        if (menu == p.inventoryMenu) { out("no menu open"); return; }
        out("menu \"" + p.getMenuTitle().getString() + "\" (" + menu.slots.size() + " slots)");
        for (int i = 0; i < menu.slots.size(); i++) {
            var stack = menu.slots.get(i).getItem();
            if (stack.isEmpty()) continue;
            out("  slot " + i + ": " + describe(stack));
            var lore = stack.get(DataComponents.LORE);
            if (lore != null) lines(lore.lines());
        }
        if (!menu.getCarried().isEmpty()) out("  carried: " + describe(menu.getCarried()));
    }

    private void hud() {
        var mc = Minecraft.getInstance();
        var frame = mc.lastFrame();
        if (mc.player == null || frame == null) out("hud: no local client frame");
        else {
            out("hud: " + frame.drawnTexts().size() + " strings, " + frame.fills() + " fills, " + frame.drawnItems().size() + " items, " + frame.vertices() + " vertices");
            for (var t : frame.drawnTexts()) out(String.format(Locale.ROOT, "  text \"%s\" at %.0f,%.0f", t.text(), t.x(), t.y()));
            for (var it : frame.drawnItems()) out("  item " + describe(it));
        }
        for (var s : mc.getSoundManager().drainPlayed())
            out(String.format(Locale.ROOT, "  sound %s pitch %.2f volume %.2f", s.getLocation(), s.getPitch(), s.getVolume()));
    }

    private void claim(String mod, int cx, int cz) {
        if (!ModList.get().isLoaded(mod)) throw new IllegalArgumentException(mod + " is not loaded (start with --mods " + mod + ")");
        var dim = current != null ? player().level().dimension() : Level.OVERWORLD;
        switch (mod) {
            case "ftbchunks" -> FTBChunksAPI.claim(new ChunkDimPos(dim, cx, cz));
            case "openpartiesandclaims" -> OpenPACServerAPI.get(server).claim(dim.location(), cx, cz, current != null ? current.getUUID() : new UUID(0, 0));
            default -> throw new IllegalArgumentException("Unknown claims mod " + mod);
        }
        out("[console] Claimed chunk " + cx + ", " + cz + " of " + dim.location() + " in " + mod);
    }
}
