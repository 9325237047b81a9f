package net.fabricmc.loader.impl.launch.knot;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Stand-in for Fabric's client launcher, not the real one: starts the stand-in game with the mods
 * on the class path, then plays a session from standard input, one command a line, with a frame
 * after each and the open screen's title printed.
 */
public final class KnotClient {

    private KnotClient() {
    }

    /** Makes the game client and calls every mod's {@code client} entrypoint. */
    public static class_310 start() {
        class_310 client = new class_310();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        return client;
    }

    /**
     * Ignores its arguments, unlike Fabric's KnotClient, which passes them on to the game.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        class_310 client = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            run(client, line.strip());
            client.frame();
            System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.method_25440().getString()));
        }
    }

    /** One session command; the caller runs the frame after it. */
    public static void run(class_310 client, String line) throws IOException, InterruptedException {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "key" -> client.key(Integer.parseInt(words[1]));
            case "type" -> client.type(line.substring(Math.min(line.length(), "type ".length())));
            case "click" -> {
                client.press(number(words, 1), number(words, 2), number(words, 3));
                client.release(number(words, 1), number(words, 2));
            }
            case "press" -> client.press(number(words, 1), number(words, 2), number(words, 3));
            case "move" -> client.move(number(words, 1), number(words, 2));
            case "release" -> client.release(number(words, 1), number(words, 2));
            case "mods" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "shot" -> ImageIO.write(client.image(), "png", new File(words[1]));
            default -> System.out.println("unknown command: " + line);
        }
    }

    /** The word at the index as a number, 0 where it is missing. */
    private static int number(String[] words, int index) {
        return index < words.length ? Integer.parseInt(words[index]) : 0;
    }
}
