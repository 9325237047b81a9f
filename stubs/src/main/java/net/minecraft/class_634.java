package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's connection to a server, not the real one: no game server is rebuilt, so
 * it prints each line as it receives it and keeps what was sent.
 */
public class class_634 {

    public final List<String> sent = new ArrayList<>();

    public void method_45729(String message) {
        receive("[chat] " + message);
    }

    public void method_45730(String command) {
        receive("[command] " + command);
    }

    private void receive(String line) {
        System.out.println(line);
        sent.add(line);
    }
}
