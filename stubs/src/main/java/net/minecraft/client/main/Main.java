// Stand-in for the game's launcher (Minecraft 1.20.1): loads the mods, starts the integrated server on a world
// folder, logs the players in (the first at the local client), then plays the lines read from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

public final class Main {
    public final MinecraftServer server;
    public final Minecraft minecraft;
    public final CommandSourceStack console;
    private final Consumer<String> out;
    private final Level clientLevel = new Level(true);
    private int mouseX, mouseY;
    private String lastNotice = "";

    /**
     * Unlike the game's launcher, which parses options and opens a window, this treats the
     * arguments as player names and plays lines read from standard input.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main(Path.of("run", "world"), args.length == 0 ? new String[] {"Dev"} : args, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                game.run(line);
            } catch (RuntimeException e) {
                System.out.println("Bad line '" + line + "': " + e);
            }
        }
        game.server.stop();
        System.out.println("Stopped, world saved.");
    }

    public Main(Path world, String[] players, Consumer<String> out) throws Exception {
        this.out = out;
        ModLoader.load();
        server = new MinecraftServer(world);
        minecraft = new Minecraft(server);
        console = new CommandSourceStack(server, 4, out);
        server.start();
        for (String name : players) {
            ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
            if (minecraft.f_91074_ == null) minecraft.f_91074_ = new Player(player.m_36316_(), player.m_150109_());
            server.m_6846_().placeNewPlayer(player);
            out.accept(name + " joined the game");
        }
    }

    /** Plays one typed line, then 20 server ticks, and prints what came back. */
    public void run(String line) throws Exception {
        Screen screen = minecraft.f_91080_;
        String[] word = line.trim().split(" +", 2);
        String rest = word.length > 1 ? word[1] : "";
        String[] args = rest.split(" +");
        switch (word[0]) {
            case "" -> {}
            case "key" -> minecraft.keyPress(switch (rest) {
                case "esc" -> GLFW.GLFW_KEY_ESCAPE;
                case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
                default -> GLFW.GLFW_KEY_A + Character.toLowerCase(rest.charAt(0)) - 'a';
            });
            case "type" -> {
                if (screen != null) for (char c : rest.toCharArray()) screen.charTyped(c, 0);
            }
            case "click" -> {
                mouseX = Integer.parseInt(args[0]);
                mouseY = Integer.parseInt(args[1]);
                if (screen != null) screen.m_6375_(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                if (screen != null) screen.m_6050_(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Double.parseDouble(args[2]));
            }
            case "show" -> {
                if (screen == null) out.accept("no screen open");
                else {
                    var drawn = render().drawn;
                    for (int i = 0; i < drawn.size(); i++) { // an outlined text is drawn five times, 1 px apart: print it once
                        GuiGraphics.Drawn d = drawn.get(i), next = i + 1 < drawn.size() ? drawn.get(i + 1) : null;
                        if (!d.what().isBlank() && (next == null || !next.what().equals(d.what()) || Math.abs(next.x() - d.x()) + Math.abs(next.y() - d.y()) > 2))
                            out.accept(d.x() + ", " + d.y() + "  " + d.what());
                    }
                }
            }
            case "give" -> give(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 1);
            case "use" -> {
                ItemStack held = minecraft.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
                held.m_41720_().m_7203_(clientLevel, minecraft.f_91074_, InteractionHand.MAIN_HAND);
                held.m_41720_().m_7203_(server.m_129783_(), minecraft.localServerPlayer(), InteractionHand.MAIN_HAND);
            }
            case "as" -> {
                ServerPlayer player = server.m_6846_().getPlayerByName(rest);
                if (player == null) out.accept("No player was found");
                else {
                    minecraft.m_91152_(null);
                    minecraft.f_91074_ = new Player(player.m_36316_(), player.m_150109_());
                    out.accept("Now playing as " + player.m_36316_().getName());
                }
            }
            case "wait" -> {
                for (int i = 0; i < Double.parseDouble(rest) * 20; i++) {
                    server.tick();
                    Thread.sleep(50);
                }
            }
            default -> {
                if (line.startsWith("/")) server.runCommand(console, line.trim().substring(1));
                else out.accept("Unknown line: " + line);
            }
        }
        for (int i = 0; i < 20; i++) server.tick();
        if (minecraft.f_91080_ != screen) out.accept(minecraft.f_91080_ == null ? "screen closed" : "screen: " + minecraft.f_91080_.f_96539_.getString());
        String notice = minecraft.f_91080_ == null ? "" : notice();
        if (!notice.isEmpty() && !notice.equals(lastNotice)) out.accept("notice: " + notice);
        lastNotice = notice;
    }

    /** Renders the open screen once, with the mouse where it last clicked. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** The texts the open screen draws over the rest, once each: its notice. */
    public String notice() {
        return render().drawn.stream().filter(d -> d.z() > 0).map(GuiGraphics.Drawn::what).distinct().collect(Collectors.joining(" "));
    }

    private void give(String id, int count) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null || !BuiltInRegistries.f_257033_.m_7804_(key)) {
            out.accept("Unknown item '" + id + "'");
            return;
        }
        ItemStack one = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(key));
        ServerPlayer player = minecraft.localServerPlayer();
        for (int left = count; left > 0; ) {
            ItemStack stack = one.m_255036_(Math.min(left, one.m_41741_()));
            left -= stack.m_41613_();
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
        out.accept("Gave " + count + " [" + one.m_41786_().getString() + "] to " + player.m_36316_().getName());
    }
}
