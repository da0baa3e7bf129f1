// Stand-in for the game's launcher: starts the client with its mods, then plays a session of host
// events, one a line, from a file or standard input, printing after each what the mods did.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Launcher {
    private Launcher() {}

    /**
     * Unlike the game's main class, this takes no game options: the only argument is an optional
     * session file, and nothing joins a world until a join line arrives.
     */
    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        try (BufferedReader session = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = session.readLine()) != null) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                for (String done : play(host, line)) System.out.println("  " + done);
            }
        }
    }

    /** Plays one host event; returns what the mods did. */
    static List<String> play(Host host, String line) {
        String[] word = line.split("\\s+");
        List<String> out = new ArrayList<>();
        switch (word[0]) {
            case "join" -> host.join();
            case "state" -> host.state(word[1], word.length > 2 ? line.substring(line.indexOf(word[1]) + word[1].length()).strip() : "");
            case "player" -> host.player(UUID.fromString(word[1]), num(word[2]), num(word[3]), num(word[4]));
            case "mob" -> host.mob(Integer.parseInt(word[1]), word[2], num(word[3]), num(word[4]), num(word[5]));
            case "block" -> host.block(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]), word[4]);
            case "pack" -> host.pack(Path.of(word[1]));
            case "camera" -> host.camera(word[1].equals("first"));
            case "tick" -> host.tick(word.length > 1 ? Integer.parseInt(word[1]) : 1);
            case "wait" -> host.waitMillis(Long.parseLong(word[1]));
            case "frame" -> out.addAll(host.frame().describe());
            case "open" -> host.open(word[1]);
            case "click" -> host.click(Integer.parseInt(word[1]), Integer.parseInt(word[2]), word.length > 3 ? Integer.parseInt(word[3]) : 0);
            default -> out.add("unknown event: " + word[0]);
        }
        out.addAll(host.news());
        if (word[0].equals("camera") || word[0].equals("tick")) out.add("camera " + host.minecraft.options.getCameraType());
        return out;
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }
}
