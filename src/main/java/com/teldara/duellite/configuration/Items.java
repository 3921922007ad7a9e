/*
 * Defines the plugin's configurable inventory items as enum constants whose constructor arguments
 * are built-in defaults, while the public getters read live values from one shared static YAML
 * configuration, using each constant's lowercase, hyphenated name as its section. CONFIG stays
 * null until loadItems, setConfig or reloadConfiguration assigns it, so one of these must run
 * before any public getter or toItemStack. loadItems creates items.yml if needed, writes default
 * entries for constants it judges missing, installs the result as CONFIG and saves it. toItemStack
 * passes the configured material, amount, data, name and lore to ItemBuilder.
 */
package com.teldara.duellite.configuration;

import com.teldara.duellite.Main;
import com.teldara.duellite.utils.ItemBuilder;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public enum Items {

    GAME_LEAVE(true, "BED", 1, 0, 8, "&c&lReturn to Lobby &7(Right Click)", "&7Right-click to leave to leave lobby!"),
    PLAY(true, "BOOK", 0, 0, 0, "&a&lPlay &7(Right Click)", "&7Right-click to play game arena!"),
    STATS(true, "PAPER", 0, 0, 1, "&b&lStats &7(Right Click)", "&7Right-click to view your stats!"),

    /**
     * Same defaults as GAME_LEAVE, but stored under its own "back-lobby" section, so the two can
     * be configured apart.
     */
    BACK_LOBBY(true, "BED", 1, 0, 8, "&c&lReturn to Lobby &7(Right Click)", "&7Right-click to leave to leave lobby!");

    private boolean enabled;
    private String material;
    private int amount;
    private int data;
    private int slot;
    private String displayName;
    private List<String> lore;

    /**
     * Shared by all constants; every public getter dereferences it, so calling them while it is
     * still null throws NullPointerException.
     */
    private static YamlConfiguration CONFIG;

    /**
     * These values are only used to write missing config entries and as the display-name fallback
     * in getName; the other public getters read the config.
     */
    Items(boolean enabled, String material, int amount, int data, int slot, String name, String... lore) {
        this.enabled = enabled;
        this.material = material;
        this.amount = amount;
        this.data = data;
        this.slot = slot;
        this.displayName = name;
        this.lore = Arrays.asList(lore);
    }

    public String getKey() {
        // For example, GAME_LEAVE becomes "game-leave", giving paths like "game-leave.Material".
        return this.name().toLowerCase().replace("_", "-");
    }

    public ItemStack toItemStack() {
        // matchXMaterial returns an Optional, so get() throws NoSuchElementException when the
        // configured material string matches no XMaterial.
        return new ItemBuilder(XMaterial.matchXMaterial(this.getMaterial()).get().parseMaterial(), this.getAmount(), this.getData())
                .setDisplayName(this.getName())
                .setLore(this.getLore())
                .build();
    }

    public boolean isEnabled() {
        // Bukkit returns false for an absent key, so an item with no entry reads as disabled.
        return CONFIG.getBoolean(getKey() + ".Enabled");
    }

    public String getMaterial() {
        return CONFIG.getString(getKey() + ".Material");
    }

    public int getData() {
        return CONFIG.getInt(getKey() + ".Data");
    }

    public int getAmount() {
        return CONFIG.getInt(getKey() + ".Amount");
    }

    public String getName() {
        // A missing DisplayName is logged and replaced by the constructor default before the &
        // colour codes are translated, so "&c&lReturn" shows as bold red text.
        String configName = CONFIG.getString(getKey() + ".DisplayName");

        if (configName == null) {
            Bukkit.getLogger().info("Missing CONFIG data: " + getKey());
            // Fall back to the built-in default name
            configName = getNAME();
        }

        return ChatColor.translateAlternateColorCodes('&', configName);
    }

    public int getSlot() {
        return CONFIG.getInt(getKey() + ".Slot");
    }

    public List<String> getLore() {
        List<String> configLore = CONFIG.getStringList(getKey() + ".Lore");
        // Each configured lore line is passed through Utils.translate, preserving order.
        return configLore == null ? new ArrayList<>() : this.translateLore(configLore);
    }

    public List<String> translateLore(List<String> configLore) {
        List<String> lore = new ArrayList<>();
        configLore.forEach(loreString -> lore.add(Utils.translate(loreString)));
        return lore;
    }

    protected boolean isENABLED() {
        return enabled;
    }

    protected String getMATERIAL() {
        return material;
    }

    protected int getDATA() {
        return data;
    }

    protected int getAMOUNT() {
        return amount;
    }

    protected String getNAME() {
        return displayName;
    }

    protected int getSLOT() {
        return slot;
    }

    protected List<String> getLORE() {
        return lore;
    }

    public static void setConfig(YamlConfiguration config) {
        CONFIG = config;
    }

    public static void reloadConfiguration() {
        // Re-reads items.yml without adding defaults or saving, unlike loadItems.
        CONFIG = YamlConfiguration.loadConfiguration(new File(Utils.getInstance().getDataFolder(), "items.yml"));
    }

    public static void loadItems() {
        File itemsFile = new File(Main.getInstance().getDataFolder(), "items.yml");
        Logger logger = Bukkit.getLogger();

        if (!itemsFile.exists()) {
            try {
                // Creates the data folder first so createNewFile can succeed; on failure the error
                // is logged and loading continues, yielding an empty configuration.
                Main.getInstance().getDataFolder().mkdir();
                itemsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                logger.severe("[Duels-Lite] Couldn't create items file.");
            }
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(itemsFile);

        // Write defaults for every item that has no entry yet
        for (Items item : Items.values()) {
            if (config.getString(item.getKey()) == null) {
                config.set(item.getKey() + ".Enabled", item.isENABLED());
                config.set(item.getKey() + ".Material", item.getMATERIAL());
                config.set(item.getKey() + ".Data", item.getDATA());
                config.set(item.getKey() + ".Slot", item.getSLOT());
                config.set(item.getKey() + ".Amount", 1);
                config.set(item.getKey() + ".DisplayName", item.getNAME());
                config.set(item.getKey() + ".Lore", item.getLORE());
            }
        }

        // Installed before saving, so the getters work even if the save below fails.
        setConfig(config);

        try {
            // Persists the newly written defaults so server owners can edit them in items.yml.
            config.save(itemsFile);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Duels-Lite: Failed to save items.yml.");
            e.printStackTrace();
        }
    }
}
