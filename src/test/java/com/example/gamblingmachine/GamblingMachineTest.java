package com.example.gamblingmachine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Runs the console server as a user does, each start in a fresh JVM; a restart reads what the last run saved. */
class GamblingMachineTest {
    static final Object[] ONLY_DIAMONDS = { "weights.gold", 0, "weights.emerald", 0, "weights.iron", 0, "weights.copper", 0,
            "weights.coal", 0, "weights.redstone", 0 };
    @TempDir Path dir;

    Process start(String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", where(stub.ConsoleServer.class)
                + File.pathSeparator + where(Yaml.class), "stub.ConsoleServer"));
        command.addAll(List.of(args));
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
    }

    static String where(Class<?> type) { return type.getProtectionDomain().getCodeSource().getLocation().getPath(); }

    /** Types the lines into a new server and returns all it printed once it stopped. */
    String run(String lines, String... args) throws Exception { return finish(start(args), lines, ""); }

    static String finish(Process server, String lines, String printed) throws IOException {
        try (Writer in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) { in.write(lines); }
        return printed + new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Edits config.yml as an admin would; before the first start it begins from the bundled one. */
    void config(Object... pathsAndValues) throws IOException {
        File file = dir.resolve("plugins/GamblingMachine/config.yml").toFile();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("src/main/resources/config.yml"));
        for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        file.getParentFile().mkdirs();
        config.save(file);
    }

    @Test
    void startEnablesWithAnEconomyAndDisablesWithoutVault() throws Exception {
        String out = run("");
        assertTrue(out.contains("Loaded 100.0x multiplier") && out.contains("Loaded 0 interactive") && out.contains("language: en"), out);
        assertTrue(Files.exists(dir.resolve("plugins/GamblingMachine/config.yml")) && Files.exists(dir.resolve("plugins/GamblingMachine/lang/de.yml")));

        out = run("give Steve 500\nSteve /slots 100\nsetblock 1 64 1 LEVER\nSteve click 1 64 1\n", "--no-vault");
        assertTrue(out.contains("Vault not found! Disabling plugin.") && out.contains("is disabled") && !out.contains("Starting"), out);
    }

    @Test
    void slotsTakesTheBetAndPaysBetTimesTheMultiplier() throws Exception {
        config(ONLY_DIAMONDS);
        String out = run("give Steve 500\nSteve /slots 100\nwait 100\n");
        assertTrue(out.contains("balance: 400.00") && out.contains("title: ✦ WINNER! ✦ | +10.0K") && out.contains("You won 10.0K!")
                && out.contains("Three times Diamond!") && out.contains("balance: 10400.00"), out);
    }

    @Test
    void onlyThreeEqualReelsPayAndALossPaysNothing() throws Exception {
        // Coal and redstone only: two equal reels and a third that differs come up about every fourth game.
        config("weights.diamond", 0, "weights.gold", 0, "weights.emerald", 0, "weights.iron", 0, "weights.copper", 0);
        String out = run("give Steve 2000\n" + "Steve /slots 100\nwait 100\nSteve view\n".repeat(16));
        int losses = 0;
        for (String game : Arrays.copyOfRange(out.split("Starting slot machine"), 1, 17)) {
            Matcher reels = Pattern.compile("(?s)11: (\\w+).*13: (\\w+).*15: (\\w+)").matcher(game);
            assertTrue(reels.find(), game);
            boolean won = reels.group(1).equals(reels.group(2)) && reels.group(2).equals(reels.group(3));
            assertEquals(won, game.contains("You won"), game);
            // A lost game changes the balance only by the withdrawal.
            assertEquals(won ? 3 : 2, game.split("balance").length, game);
            losses += won ? 0 : 1;
        }
        assertTrue(losses > 0, out);
        // With no weights section each symbol weighs 1.
        config("weights", null);
        assertTrue(run("give Steve 500\n" + "Steve /slots 100\nwait 100\n".repeat(3)).contains("You lost"));
    }

    @Test
    void theWindowKeepsItsItemsAndClosingSettlesAtOnce() throws Exception {
        String out = run("give Steve 500\nSteve /slots 100\nwait 10\nSteve slot 11\nSteve close\nwait 2\nSteve view\n");
        assertTrue(out.matches("(?s).*click was cancelled.*(You won|You lost).*sees: Crafting.*"), out);
    }

    @Test
    void registeredBlocksPlayTheirBetAreProtectedAndSurviveARestart() throws Exception {
        String out = run("op Admin\ngive Steve 1000\nsetblock 1 64 1 STONE_BUTTON\nsetblock 2 64 1 LEVER\nsetblock 3 64 1 OAK_BUTTON\n"
                + "Admin look 1 64 1\nAdmin /slotblock 100\nAdmin look 2 64 1\nAdmin /slotblock 250\n"
                + "Steve click 1 64 1\nwait 100\nSteve click 2 64 1\nwait 100\nSteve click 3 64 1\n"
                + "Steve break 1 64 1\nAdmin break 2 64 1\n");
        assertTrue(out.contains("Registered STONE_BUTTON at 1, 64, 1") && out.contains("bet of $100!") && out.contains("bet of $250!"), out);
        // The off hand and the unregistered button start nothing.
        assertEquals(3, out.split("Starting slot machine").length, out);
        assertTrue(out.contains("Steve could not break") && out.contains("Admin broke"), out);

        out = run("setblock 1 64 1 STONE_BUTTON\nsetblock 2 64 1 LEVER\ngive Alex 500\nAlex click 1 64 1\nAlex click 2 64 1\n");
        assertTrue(out.contains("Loaded 1 interactive") && out.contains("balance: 400.00"), out);
        assertEquals(2, out.split("Starting slot machine").length, out);
    }

    @Test
    void refusesBadBetsBlocksAndSenders() throws Exception {
        String out = run("op Admin\ngive Steve 500\nsetblock 1 64 1 STONE\nsetblock 2 64 1 LEVER\nSteve /slots abc\nSteve /slots 0\n"
                + "Steve /slots 600\nAdmin look 1 64 1\nAdmin /slotblock 100\nAdmin look 2 64 1\nAdmin /slotblock abc\n"
                + "Steve look 2 64 1\nSteve /slotblock 100\nconsole /slotblock 100\nAdmin /slotblock\n");
        assertEquals(4, out.split("The bet must be a positive number!").length, out);
        assertTrue(out.contains("You need $600") && out.contains("Look at a button") && out.contains("[Steve] You don't have permission")
                && out.contains("[CONSOLE] Only players") && out.contains("[Admin] /slotblock <bet>") && !out.contains("Regis"), out);
    }

    @Test
    void aChosenLanguageReachesTheGameAndSurvivesARestart() throws Exception {
        String out = run("Hans /slotlang de\nHans /slotlang xx\n");
        assertTrue(out.contains("Unknown language: xx. Available: de, en"), out);
        config(ONLY_DIAMONDS);
        out = run("give Hans 500\ngive Steve 500\nHans /slotlang\nHans /slots 100\nSteve /slots 100\nwait 100\n");
        assertTrue(out.contains("Your language: de.") && out.contains("[Hans] [Slots] Dreimal Diamant!") && out.contains("[Steve] [Slots] Three"), out);
    }

    @Test
    void messagesFallBackToTheDefaultLanguageThenToTheKey() throws Exception {
        config(ONLY_DIAMONDS);
        config("default-language", "de");
        Path lang = Files.createDirectories(dir.resolve("plugins/GamblingMachine/lang"));
        Files.writeString(lang.resolve("fr.yml"), "slots:\n  win_title: GAGNE\n");
        Files.writeString(lang.resolve("de.yml"), "slots:\n  win_message: 'Du hast {amount} gewonnen!'\n");
        String out = run("give Pierre 500\nPierre /slotlang fr\nPierre /slots 100\nwait 100\n");
        assertTrue(out.contains("title: ✦ GAGNE ✦") && out.contains("Du hast 10.0K gewonnen!") && out.contains("slots.win_symbol"), out);
    }

    @Test
    void reloadAppliesTheEditedConfigToTheNextGame() throws Exception {
        Process server = start();
        BufferedReader printed = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String log = "";
        while (!log.contains("Default language")) log += printed.readLine() + "\n";
        config(ONLY_DIAMONDS);
        config("multipliers.diamond", 7, "messages.prefix", "[Casino]", "default-language", "de");
        String out = finish(server, "op Admin\nSteve /slotadmin reload\nAdmin /slotadmin reload\ngive Steve 500\nSteve /slots 100\nwait 100\n", log);
        assertTrue(out.contains("[Steve] You don't have permission") && out.contains("reloaded") && out.contains("[Casino] Du hast 700 gewonnen!"), out);
    }
}
