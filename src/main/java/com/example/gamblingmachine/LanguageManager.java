package com.example.gamblingmachine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Loads the language files and each player's chosen language
 * Translates the plugin's messages for a player
 */
public class LanguageManager {
    private static LanguageManager instance;
    
    // Languages that ship with the plugin
    private static final String[] BUNDLED_LANGUAGES = { "en", "de" };
    
    private final Map<String, YamlConfiguration> languages = new TreeMap<>();
    private final Map<UUID, String> playerLanguages = new HashMap<>();
    private final File playersFile;
    
    private LanguageManager() {
        GamblingMachinePlugin plugin = GamblingMachinePlugin.getInstance();
        File langFolder = new File(plugin.getDataFolder(), "lang");
        for (String code : BUNDLED_LANGUAGES) {
            // Files already in the data folder are kept, so an admin's edits survive a restart.
            if (!new File(langFolder, code + ".yml").exists()) {
                plugin.saveResource("lang/" + code + ".yml", false);
            }
        }
        
        // Every file in lang/ is a language named by its file name, so an admin can add one.
        for (File file : langFolder.listFiles((dir, name) -> name.endsWith(".yml"))) {
            languages.put(file.getName().substring(0, file.getName().length() - 4), YamlConfiguration.loadConfiguration(file));
        }
        
        playersFile = new File(plugin.getDataFolder(), "players.yml");
        YamlConfiguration players = YamlConfiguration.loadConfiguration(playersFile);
        for (String uuid : players.getKeys(false)) {
            playerLanguages.put(UUID.fromString(uuid), players.getString(uuid));
        }
    }
    
    /**
     * Get the language manager, loading the languages on first use
     * @return LanguageManager instance
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }
    
    /**
     * Get the language for players who have not chosen one
     * @return Language code from the current config
     */
    public String getServerDefaultLanguage() {
        // Read on every call, so /slotadmin reload applies a new default at once.
        return GamblingMachinePlugin.getPluginConfig().getString("default-language", "en");
    }
    
    /**
     * Get a player's language
     * @param player The player
     * @return The chosen language code, or the server default
     */
    public String getPlayerLanguage(Player player) {
        return playerLanguages.getOrDefault(player.getUniqueId(), getServerDefaultLanguage());
    }
    
    /**
     * Choose a player's language
     * @param player The player
     * @param code An available language code
     */
    public void setPlayerLanguage(Player player, String code) {
        playerLanguages.put(player.getUniqueId(), code);
    }
    
    /**
     * Get the available language codes
     * @return Codes of the loaded language files, sorted
     */
    public Set<String> getAvailableLanguages() {
        return languages.keySet();
    }
    
    /**
     * Get a message in the player's language
     * @param key Message key, such as slots.win_title
     * @param player The player
     * @return The translated message
     */
    public String getMessage(String key, Player player) {
        return getMessage(key, player, Map.of());
    }
    
    /**
     * Get a message in the player's language with each {name} replaced
     * @param key Message key, such as slots.win_message
     * @param player The player
     * @param replacements Values by placeholder name
     * @return The translated message
     */
    public String getMessage(String key, Player player, Map<String, String> replacements) {
        String message = findMessage(getPlayerLanguage(player), key);
        for (Map.Entry<String, String> replacement : replacements.entrySet()) {
            message = message.replace("{" + replacement.getKey() + "}", replacement.getValue());
        }
        return message;
    }
    
    private String findMessage(String code, String key) {
        YamlConfiguration language = languages.get(code);
        String message = language == null ? null : language.getString(key);
        // A key missing in the player's language comes from the default language, and the key itself shows when
        // that lacks it too.
        if (message == null && !code.equals(getServerDefaultLanguage())) {
            return findMessage(getServerDefaultLanguage(), key);
        }
        return message == null ? key : message;
    }
    
    /**
     * Saves the players' chosen languages
     */
    public void savePlayerPreferences() {
        YamlConfiguration players = new YamlConfiguration();
        playerLanguages.forEach((uuid, code) -> players.set(uuid.toString(), code));
        try {
            players.save(playersFile);
        } catch (IOException e) {
            GamblingMachinePlugin.getInstance().getLogger().severe("Could not save " + playersFile + ": " + e.getMessage());
        }
    }
}
