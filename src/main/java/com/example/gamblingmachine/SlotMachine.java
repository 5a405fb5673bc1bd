package com.example.gamblingmachine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Represents a slot machine game instance for a player
 * Handles the entire gambling flow from start to finish
 */
public class SlotMachine {
    // Symbols used in the slot machine
    private static final Material[] SLOT_ITEMS = {
        Material.DIAMOND, 
        Material.GOLD_INGOT, 
        Material.EMERALD, 
        Material.IRON_INGOT, 
        Material.COPPER_INGOT, 
        Material.COAL, 
        Material.REDSTONE
    };
    
    // Multipliers for each symbol (loaded from config)
    private final Map<Material, Double> multiplierMap = new HashMap<>();
    
    // Weights for each symbol (loaded from config) - higher number means more common
    private final Map<Material, Double> weightMap = new HashMap<>();
    
    // Slots in the inventory where items are displayed
    private static final int[] SLOTS = { 11, 13, 15 };
    
    // Inventory title
    public static final String INVENTORY_TITLE = "✦ Slot Machine ✦";
    
    // Game state
    private final Player player;
    private final double betAmount;
    private final Inventory inventory;
    private int spins = 0;
    private final List<Material> finalResults = new ArrayList<>();
    private boolean isSpinning = false;
    
    // Random number generator
    private final Random RANDOM = new SecureRandom();
    
    // Config values
    private final FileConfiguration config;
    private final String prefix;
    private final float soundVolume;
    private final float spinPitchIncrement;
    
    // Currently running animation task
    private BukkitRunnable spinningTask = null;
    private boolean inventoryClosed = false;
    
    // Language manager
    private final LanguageManager langManager;

    /**
     * Creates a new slot machine instance
     * @param player The player playing the game
     * @param betAmount The amount bet
     */
    public SlotMachine(Player player, double betAmount) {
        // Each spin gets its own instance. Bet, weights, multipliers and sound settings are read
        // once here, so a config reload only affects machines created afterwards.
        this.player = player;
        this.betAmount = betAmount;
        this.langManager = LanguageManager.getInstance();
        
        // Load config values
        this.config = GamblingMachinePlugin.getInstance().getConfig();
        this.prefix = config.getString("messages.prefix", "§6§l[Slots]");
        this.soundVolume = (float) config.getDouble("sounds.volume", 1.0);
        this.spinPitchIncrement = (float) config.getDouble("sounds.spin-pitch-increment", 0.05);
        
        // Load multipliers from config
        loadMultipliers();
        
        // Load weights from config
        loadWeights();
        
        // Create inventory
        this.inventory = Bukkit.createInventory(null, 27, prefix + " §r§l✦ Slot Machine ✦");
        setupInventory();
    }
    
    /**
     * Load multipliers from config
     */
    private void loadMultipliers() {
        ConfigurationSection multiplierSection = config.getConfigurationSection("multipliers");
        if (multiplierSection != null) {
            multiplierMap.put(Material.DIAMOND, multiplierSection.getDouble("diamond", 100.0));
            multiplierMap.put(Material.GOLD_INGOT, multiplierSection.getDouble("gold", 50.0));
            multiplierMap.put(Material.EMERALD, multiplierSection.getDouble("emerald", 25.0));
            multiplierMap.put(Material.IRON_INGOT, multiplierSection.getDouble("iron", 10.0));
            multiplierMap.put(Material.COPPER_INGOT, multiplierSection.getDouble("copper", 5.0));
            multiplierMap.put(Material.COAL, multiplierSection.getDouble("coal", 3.0));
            multiplierMap.put(Material.REDSTONE, multiplierSection.getDouble("redstone", 2.0));
        }
    }
    
    /**
     * Load weights from config
     */
    private void loadWeights() {
        ConfigurationSection weightSection = config.getConfigurationSection("weights");
        if (weightSection != null) {
            weightMap.put(Material.DIAMOND, weightSection.getDouble("diamond", 1.0));
            weightMap.put(Material.GOLD_INGOT, weightSection.getDouble("gold", 3.0));
            weightMap.put(Material.EMERALD, weightSection.getDouble("emerald", 5.0));
            weightMap.put(Material.IRON_INGOT, weightSection.getDouble("iron", 10.0));
            weightMap.put(Material.COPPER_INGOT, weightSection.getDouble("copper", 15.0));
            weightMap.put(Material.COAL, weightSection.getDouble("coal", 30.0));
            weightMap.put(Material.REDSTONE, weightSection.getDouble("redstone", 36.0));
        }
    }
    
    private void setupInventory() {
        Material[] borderPattern = { Material.YELLOW_STAINED_GLASS_PANE, Material.ORANGE_STAINED_GLASS_PANE };
        
        // Fill borders
        for (int i = 0; i < inventory.getSize(); i++) {
            // Non-reel slots alternate two glass colours by index parity, and each shows the bet
            // in its lore.
            if (!isSlotPosition(i)) {
                inventory.setItem(i, createItem(borderPattern[i % 2], "§6§l✦", 
                    Arrays.asList("§7Bet Amount: §6" + betAmount + " coins")));
            }
        }
        
        // Initialize slot machine positions
        for (int slot : SLOTS) {
            inventory.setItem(slot, createItem(SLOT_ITEMS[0], "§6§lSpinning...", null));
        }
    }

    private boolean isSlotPosition(int pos) {
        return Arrays.stream(SLOTS).anyMatch(slot -> slot == pos);
    }

    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            if (lore != null) {
                meta.setLore(lore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    public void spin() {
        // A repeat call during a round is ignored, so the timer and the results are never started
        // twice.
        if (isSpinning)
            return;
        
        isSpinning = true;
        inventoryClosed = false;
        player.openInventory(inventory);
        startSpinningAnimation();
    }

    /**
     * Get a weighted random item - more common items appear more often
     */
    private Material getWeightedRandomItem() {
        // Weights are relative, so they need not add up to 100; only the ratio to this total
        // matters.
        double totalWeight = Arrays.stream(SLOT_ITEMS).mapToDouble(item -> weightMap.getOrDefault(item, 1.0)).sum();
        double random = RANDOM.nextDouble() * totalWeight;
        
        double weightSum = 0.0;
        for (Material item : SLOT_ITEMS) {
            weightSum += weightMap.getOrDefault(item, 1.0);
            // With default weights the cumulative bounds are 1, 4, 9, 19, 34, 64 and 100 out of
            // 100, so a reel lands on diamond 1% of the time and redstone 36%. A draw exactly on a
            // bound belongs to the earlier symbol.
            if (random <= weightSum) {
                return item;
            }
        }
        
        // Fallback to the last symbol if no weight range matched
        return SLOT_ITEMS[SLOT_ITEMS.length - 1];
    }

    private void startSpinningAnimation() {
        // Results are drawn once before the animation starts, so the random symbols shown while
        // spinning and an early close never change the outcome.
        finalResults.clear();
        spins = 0;
        
        // Pre-generate final results
        for (int i = 0; i < SLOTS.length; i++) {
            Material result = getWeightedRandomItem();
            finalResults.add(result);
        }
        
        spinningTask = new BukkitRunnable() {
            private boolean allSlotsStoppedSpinning = false;
            private int delayAfterStoppingSpins = 0;
            
            @Override
            public void run() {
                // Safety check: Make sure player still has the inventory open
                String expectedTitle = prefix + " §r§l✦ Slot Machine ✦";
                // Stops the timer once the machine is no longer marked as spinning.
                if (!isSpinning) {
                    this.cancel();
                    spinningTask = null;
                    return;
                }
                
                // This title must match the one given to createInventory in the constructor
                // character for character; if either changes alone, every run looks like a closed
                // inventory and results show at once. Closing early still settles the bet with the
                // results already drawn.
                if (inventoryClosed || !player.getOpenInventory().getTitle().equals(expectedTitle)) {
                    // Force close spinning if player closes inventory
                    this.cancel();
                    spinningTask = null;
                    updateAllSlotsToFinal(); // Ensure we have final results
                    showFinalResults();
                    return;
                }
                
                // 45 animated runs at 2 ticks each take about 90 ticks, roughly 4.5 seconds at 20
                // TPS. After that, one run locks all reels and two more pass before payout.
                if (spins >= 45) {
                    // Total animation time reached
                    updateAllSlotsToFinal(); // Make sure all slots have correct items
                    
                    if (!allSlotsStoppedSpinning) {
                        allSlotsStoppedSpinning = true;
                        delayAfterStoppingSpins = 0;
                    } else {
                        // Add small delay after all are stopped before showing results
                        delayAfterStoppingSpins++;
                        // The counter reaches 2 on the third run after the reels stop, giving a
                        // short pause before the result.
                        if (delayAfterStoppingSpins >= 2) { // Wait a bit before showing results
                            this.cancel();
                            spinningTask = null;
                            showFinalResults();
                        }
                    }
                } else {
                    updateSlots();
                    playSpinSound();
                    spins++;
                }
            }
        };
        
        spinningTask.runTaskTimer(GamblingMachinePlugin.getInstance(), 0L, spins > 35 ? 4L : 2L); 
    }

    /**
     * Updates the slots during spinning animation
     */
    private void updateSlots() {
        for (int i = 0; i < SLOTS.length; i++) {
            ItemStack item;
            
            // First slot stops after 35 spins
            if (spins >= 35 && i == 0) {
                Material finalMaterial = finalResults.get(0);
                item = createLockedItem(finalMaterial, "§6§l" + getSymbolName(finalMaterial));
            } 
            // Second slot stops after 40 spins
            else if (spins >= 40 && i == 1) { 
                Material finalMaterial = finalResults.get(1);
                item = createLockedItem(finalMaterial, "§6§l" + getSymbolName(finalMaterial));
            }
            // Third slot stops after 45 spins
            else if (spins >= 45 && i == 2) {
                Material finalMaterial = finalResults.get(2);
                item = createLockedItem(finalMaterial, "§6§l" + getSymbolName(finalMaterial));
            }
            // Otherwise continue showing random items
            else {
                Material randomMaterial = getWeightedRandomItem();
                item = createLockedItem(randomMaterial, "§6§lSpinning...");
            }
            
            inventory.setItem(SLOTS[i], item);
        }
    }
    
    /**
     * Force update all slots to show their final results
     */
    private void updateAllSlotsToFinal() {
        for (int i = 0; i < SLOTS.length; i++) {
            Material finalMaterial = finalResults.get(i);
            ItemStack item = createLockedItem(finalMaterial, "§6§l" + getSymbolName(finalMaterial));
            inventory.setItem(SLOTS[i], item);
        }
    }

    /**
     * Creates an unbreakable ItemStack with the unbreakable tag hidden
     */
    private ItemStack createLockedItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setUnbreakable(true);
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Plays a spinning sound with increasing pitch
     */
    private void playSpinSound() {
        // Start with a lower pitch and gradually increase
        float pitch = Math.min(2.0f, 0.5f + spins * spinPitchIncrement);
        // With the default increment of 0.05, pitch climbs from 0.5 and reaches the 2.0 cap at
        // spin 30.
        if (config.getBoolean("sounds.enabled", true)) {
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, soundVolume * 0.5f, pitch);
        }
    }
    
    /**
     * Call this method if the inventory is closed externally
     */
    public void setInventoryClosed() {
        // The next timer run after this flag is set settles the game immediately.
        this.inventoryClosed = true;
    }
    
    /**
     * Check if the machine is currently spinning
     */
    public boolean isSpinning() {
        return isSpinning;
    }

    /**
     * Shows final results and processes win/loss
     */
    private void showFinalResults() {
        boolean isWin = checkWin();
        
        if (isWin) {
            handleWin();
        } else {
            handleLoss();
        }
        
        // Cleared only after payout, so spin() cannot start a second round while one is unsettled.
        isSpinning = false;
    }

    /**
     * Checks if the player won
     */
    private boolean checkWin() {
        if (finalResults.isEmpty()) return false;
        
        Material firstItem = finalResults.get(0);
        // A win needs all three reels equal; two matching symbols pay nothing.
        return finalResults.stream().allMatch(item -> item.equals(firstItem));
    }
    
    private void handleWin() {
        // Get multiplier based on the winning symbol
        Material winningItem = finalResults.get(0);
        // Symbols missing from multiplierMap, as when the config has no multipliers section, pay
        // twice the bet.
        double multiplier = multiplierMap.getOrDefault(winningItem, 2.0);
        // The payout includes the stake, which was already withdrawn: a 100 bet on three gold at
        // the default 50.0 deposits 5000, a net gain of 4900.
        double winAmount = betAmount * multiplier;
        
        // Win sound
        if (config.getBoolean("sounds.enabled", true)) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, soundVolume, 1.0f);
            player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_BLAST, soundVolume, 0.5f);
        }
        
        // Create particle effect
        player.spawnParticle(
            Particle.TOTEM_OF_UNDYING,
            player.getLocation().add(0, 2, 0),
            50, 0.5, 0.5, 0.5, 0.1
        );
        
        // Get formatted values for messages
        String symbolName = getSymbolName(winningItem);
        String formattedAmount = formatNumber(winAmount);
        String winTitle = langManager.getMessage("slots.win_title", player);
        
        // Show win message with translations
        Map<String, String> replacements = new HashMap<>();
        replacements.put("amount", formattedAmount);
        
        // The title is skipped for a player who went offline mid-spin, but the chat messages and
        // the deposit below still run.
        if (player.isOnline()) {
            player.sendTitle(
                "§6✦ §a§l" + winTitle + " §6✦",
                "§6+" + formattedAmount,
                10, 40, 20
            );
        }
        
        player.sendMessage("");
        player.sendMessage(prefix + " §a" + langManager.getMessage("slots.win_message", player, replacements));
        
        replacements.clear();
        replacements.put("symbol", symbolName);
        player.sendMessage(prefix + " §7" + langManager.getMessage("slots.win_symbol", player, replacements));
        player.sendMessage("");
        
        // Process the win
        GamblingMachinePlugin.getEconomy().depositPlayer(player, winAmount);
    }
    
    private void handleLoss() {
        // Loss sound
        if (config.getBoolean("sounds.enabled", true)) {
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, soundVolume * 0.5f, 0.5f);
        }
        
        // Get formatted values for messages
        String formattedAmount = formatNumber(betAmount);
        String loseTitle = langManager.getMessage("slots.lose_title", player);
        
        // Show loss message with translations
        Map<String, String> replacements = new HashMap<>();
        replacements.put("amount", formattedAmount);
        
        if (player.isOnline()) {
            player.sendTitle(
                "§c§l" + loseTitle,
                "§7-" + formattedAmount,
                10, 40, 20
            );
        }
        
        player.sendMessage(prefix + " §c" + langManager.getMessage("slots.lose_message", player, replacements));
    }

    /**
     * Format a number to be more readable
     */
    private String formatNumber(double amount) {
        // Large amounts are shortened: 1500 shows as 1.5K and 2500000 as 2.5M. Below 1000 whole
        // numbers are used, so 999.6 shows as 1000.
        if (amount >= 1_000_000) {
            return String.format("%.1fM", amount / 1_000_000);
        } else if (amount >= 1_000) {
            return String.format("%.1fK", amount / 1_000);
        }
        return String.format("%.0f", amount);
    }

    /**
     * Gets the display name for a material using the language system
     */
    private String getSymbolName(Material material) {
        String key = switch (material) {
            case DIAMOND -> "symbols.diamond";
            case GOLD_INGOT -> "symbols.gold";
            case EMERALD -> "symbols.emerald";
            case IRON_INGOT -> "symbols.iron";
            case COPPER_INGOT -> "symbols.copper";
            case COAL -> "symbols.coal";
            case REDSTONE -> "symbols.redstone";
            default -> "";
        };
        return langManager.getMessage(key, player);
    }
}
