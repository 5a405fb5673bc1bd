package com.example.gamblingmachine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the buttons and levers registered as slot machines, with their bets
 */
public class InteractiveBlockManager {
    private static InteractiveBlockManager instance;
    
    // Registered blocks by "world,x,y,z"
    private final Map<String, InteractiveBlock> blocks = new HashMap<>();
    private final File blocksFile;
    
    private InteractiveBlockManager() {
        blocksFile = new File(GamblingMachinePlugin.getInstance().getDataFolder(), "blocks.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(blocksFile);
        for (String key : data.getKeys(false)) {
            blocks.put(key, new InteractiveBlock(data.getDouble(key)));
        }
    }
    
    /**
     * Get the block manager, loading the registered blocks on first use
     * @return InteractiveBlockManager instance
     */
    public static InteractiveBlockManager getInstance() {
        if (instance == null) {
            instance = new InteractiveBlockManager();
        }
        return instance;
    }
    
    private static String key(Location location) {
        // Block coordinates only, so any point inside the block finds it; no dots, as they separate config paths.
        return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }
    
    /**
     * Get the registered block at a location
     * @param location The block's location
     * @return The registered block, or null
     */
    public InteractiveBlock getInteractiveBlock(Location location) {
        return blocks.get(key(location));
    }
    
    /**
     * Registers a block, or gives a registered one a new bet
     * @param location The block's location
     * @param betAmount The bet of a game at this block
     */
    public void registerBlock(Location location, double betAmount) {
        blocks.put(key(location), new InteractiveBlock(betAmount));
    }
    
    /**
     * Unregisters the block at a location
     * @param location The block's location
     */
    public void unregisterBlock(Location location) {
        blocks.remove(key(location));
    }
    
    /**
     * Get the number of registered blocks
     * @return Block count
     */
    public int getInteractiveBlockCount() {
        return blocks.size();
    }
    
    /**
     * Saves the registered blocks to blocks.yml
     */
    public void saveConfig() {
        YamlConfiguration data = new YamlConfiguration();
        blocks.forEach((key, block) -> data.set(key, block.getBetAmount()));
        try {
            data.save(blocksFile);
        } catch (IOException e) {
            GamblingMachinePlugin.getInstance().getLogger().severe("Could not save " + blocksFile + ": " + e.getMessage());
        }
    }
    
    /**
     * A button or lever registered as a slot machine
     */
    public static class InteractiveBlock {
        private final double betAmount;
        
        public InteractiveBlock(double betAmount) {
            this.betAmount = betAmount;
        }
        
        /**
         * Get the bet of a game at this block
         * @return Bet amount
         */
        public double getBetAmount() {
            return betAmount;
        }
    }
}
