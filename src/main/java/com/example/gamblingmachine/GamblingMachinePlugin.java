/*
 * Boots the slot-machine plugin by caching itself, its config and a Vault economy provider in
 * static fields that the other classes read through static getters. On enable it writes the
 * default config, stops early and disables itself if no economy is found, then creates the
 * language and block managers, registers listeners and the four command executors, and logs a
 * summary. On disable it saves interactive blocks and player language preferences.
 */
package com.example.gamblingmachine;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for GamblingMachine
 * Handles initialization and provides access to core services
 */
public class GamblingMachinePlugin extends JavaPlugin {
    /**
     * Remains null until setupEconomy finds a provider, so getEconomy is only usable after
     * onEnable got past the Vault check.
     */
    private static Economy econ = null;
    private static GamblingMachinePlugin instance;
    private static FileConfiguration config;
    private static SlotMachineListener slotMachineListener;
    
    @Override
    public void onEnable() {
        // Assigned first so the managers and listeners created below can reach the plugin through
        // getInstance.
        instance = this;
        
        // Save default config
        saveDefaultConfig();
        // Cached statically; reloadPluginConfig must reassign it, because reloadConfig replaces
        // the object getConfig returns.
        config = getConfig();
        
        // Setup economy
        if (!setupEconomy()) {
            // Returning here leaves the managers, listeners and commands unregistered.
            getLogger().severe("Vault not found! Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        
        // Initialize managers
        LanguageManager.getInstance();
        InteractiveBlockManager.getInstance();
        
        // Setup listeners
        slotMachineListener = new SlotMachineListener();
        // The same listener instance is kept in slotMachineListener, because startGame registers
        // each new SlotMachine with it.
        getServer().getPluginManager().registerEvents(slotMachineListener, this);
        getServer().getPluginManager().registerEvents(new InteractiveBlockListener(), this);
        
        // Setup commands
        getCommand("slots").setExecutor(new SlotMachineCommand());
        getCommand("slotadmin").setExecutor(new SlotAdminCommand());
        getCommand("slotblock").setExecutor(new SlotBlockCommand());
        getCommand("slotlang").setExecutor(new SlotLangCommand());
        
        getLogger().info("GamblingMachine has been enabled!");
        // getDouble returns 0.0 when the key is absent, so a missing multiplier logs as 0.0x.
        getLogger().info("Loaded " + config.getDouble("multipliers.diamond") + "x multiplier for diamond jackpot");
        getLogger().info("Loaded " + InteractiveBlockManager.getInstance().getInteractiveBlockCount() + " interactive blocks");
        getLogger().info("Default language: " + LanguageManager.getInstance().getServerDefaultLanguage());
    }
    
    @Override
    public void onDisable() {
        // Save all interactive blocks and player preferences
        if (InteractiveBlockManager.getInstance() != null) {
            InteractiveBlockManager.getInstance().saveConfig();
        }
        if (LanguageManager.getInstance() != null) {
            LanguageManager.getInstance().savePlayerPreferences();
        }
        getLogger().info("GamblingMachine has been disabled!");
    }
    
    private boolean setupEconomy() {
        // Both the Vault plugin and a registered Economy service are required; either one missing
        // yields false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }
    
    /**
     * Get the Economy instance
     * @return Economy instance
     */
    public static Economy getEconomy() {
        return econ;
    }
    
    /**
     * Get the plugin instance
     * @return Plugin instance
     */
    public static GamblingMachinePlugin getInstance() {
        return instance;
    }
    
    /**
     * Get the plugin configuration
     * @return FileConfiguration
     */
    public static FileConfiguration getPluginConfig() {
        return config;
    }
    
    /**
     * Get the slot machine listener
     * @return SlotMachineListener
     */
    public static SlotMachineListener getSlotMachineListener() {
        return slotMachineListener;
    }
    
    /**
     * Reloads the configuration
     */
    public void reloadPluginConfig() {
        reloadConfig();
        // SlotMachine reads getInstance().getConfig() directly, so only getPluginConfig callers
        // depend on this reassignment.
        config = getConfig();
    }
}
