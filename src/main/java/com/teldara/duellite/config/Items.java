/*
 * Defines the lobby and game hotbar items, each with built-in defaults, and serves their settings
 * from items.yml. loadItems fills in defaults for any item whose key is absent from the file,
 * saves the file and installs it as the shared static CONFIG. reloadConfiguration rereads the file
 * without adding defaults. The public getters read CONFIG, so one of the loaders or setConfig must
 * run before any of them or toItemStack is called. The protected upper-case getters return the
 * enum's built-in values, which serve as the defaults.
 */
package com.teldara.duellite.config;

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

    /**
     * Arguments are enabled, material name, amount, data value, slot, display name and lore lines.
     */
    GAME_LEAVE(true, "RED_BED",1,0, 8, "&c&lReturn to Lobby &7(Right Click)", "&7Right-click to leave to leave lobby!"),
    PLAY(true, "BOOK",0,0, 0, "&a&lPlay &7(Right Click)", "&7Right-click to play game arena!"),
    STATS(true, "PAPER",0,0, 1, "&b&lStats &7(Right Click)", "&7Right-click to view your stats!"),
    BACK_LOBBY(true, "RED_BED",1,0, 8, "&c&lReturn to Lobby &7(Right Click)", "&7Right-click to leave to leave lobby!")

    ;

    private boolean enabled;
    private String material;
    private int amount;
    private int data;
    private int slot;
    private String displayName;
    private List<String> lore;

    Items(boolean enabled, String material, int amount, int data, int slot, String displayName, String... lore){
        this.enabled = enabled;
        this.material = material;
        this.amount = amount;
        this.data = data;
        this.slot = slot;
        this.displayName = displayName;
        this.lore = Arrays.asList(lore);
    }

    /**
     * The config section key; for example, GAME_LEAVE becomes "game-leave".
     */
    public String getKey(){
        return name().toLowerCase().replace("_", "-");
    }

    /**
     * Builds the stack from the configured material, amount, data, name and lore. matchXMaterial
     * returns an Optional, so an unknown material name makes get() throw NoSuchElementException.
     */
    public ItemStack toItemStack(){
        return new ItemBuilder(XMaterial.matchXMaterial(getMaterial()).get().parseMaterial(), getAmount(), getData())
                .setDisplayName(getName())
                .setLore(getLore())
                .build();
    }

    /**
     * A missing entry reads as false, not as the enum default, because Bukkit's getBoolean falls
     * back to false.
     */
    public boolean isEnabled(){
        return CONFIG.getBoolean(getKey() + ".Enabled");
    }
    public String getMaterial(){
        return CONFIG.getString(getKey() + ".Material");
    }

    public int getData(){
        return CONFIG.getInt(getKey() + ".Data");
    }

    /**
     * A missing entry reads as 0.
     */
    public int getAmount(){
        return CONFIG.getInt(getKey() + ".Amount");
    }

    /**
     * A missing name is logged, and the built-in default name is used.
     */
    public String getName(){
        String name = CONFIG.getString(getKey() + ".DisplayName");
        if(name == null){
            Bukkit.getLogger().info("Missing CONFIG data: " + getKey());
            name = getNAME();
        }
        return ChatColor.translateAlternateColorCodes('&', name);
    }

    public int getSlot(){
        return CONFIG.getInt(getKey() + ".Slot");
    }

    public List<String> getLore(){
        List<String> lore = CONFIG.getStringList(getKey() + ".Lore");
        return (lore == null ? new ArrayList<>() : translateLore(lore));
    }


    /**
     * Applies Utils.translate to each line and collects the results into a new list, so the input
     * list is only read.
     */
    public List<String> translateLore(List<String> lore){
        List<String> fixedLore = new ArrayList<>();
        lore.forEach(s -> fixedLore.add(Utils.translate(s)));
        return fixedLore;
    }

    //////// Config
    protected boolean isENABLED(){
        return enabled;
    }

    protected String getMATERIAL(){
        return material;
    }

    protected int getDATA() {
        return data;
    }

    protected int getAMOUNT() {
        return amount;
    }

    protected String getNAME(){
        return displayName;
    }

    protected int getSLOT() {
        return slot;
    }

    protected List<String> getLORE() {
        return lore;
    }

    public static void setConfig(YamlConfiguration yamlConfiguration) {
        CONFIG = yamlConfiguration;
    }


    /**
     * Shared by all constants; it is null until setConfig, loadItems or reloadConfiguration runs.
     */
    private static YamlConfiguration CONFIG;
    public static void reloadConfiguration(){
        CONFIG = YamlConfiguration.loadConfiguration(new File(Utils.getInstance().getDataFolder(), "items.yml"));
    }

    public static void loadItems() {
        final File file = new File(Main.getInstance().getDataFolder(), "items.yml");
        final Logger logger = Bukkit.getLogger();

        // Creates the data folder and an empty items.yml on first run. A failure is logged, and
        // loading continues with an empty configuration.
        if (!file.exists()) {
            try {
                Main.getInstance().getDataFolder().mkdir();
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                logger.severe("[Duels-Lite] Couldn't create items file.");
            }
        }
        final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

        for(Items items : values()) {
            // Defaults are written only when the item key has no entry at all; an existing section
            // with some fields missing is left as it is. Amount is always written as 1 rather than
            // taken from the amount field.
            if (configuration.getString(items.getKey()) == null) {
                configuration.set(items.getKey() + ".Enabled", items.isENABLED());
                configuration.set(items.getKey() + ".Material", items.getMATERIAL());
                configuration.set(items.getKey() + ".Data", items.getDATA());
                configuration.set(items.getKey() + ".Slot", items.getSLOT());
                configuration.set(items.getKey() + ".Amount", 1);
                configuration.set(items.getKey() + ".DisplayName", items.getNAME());
                configuration.set(items.getKey() + ".Lore", items.getLORE());
            }
        }

        // The configuration is installed before saving, so the items work in memory even if the
        // save fails.
        Items.setConfig(configuration);

        try {
            configuration.save(file);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Duels-Lite: Failed to save items.yml.");
            ex.printStackTrace();
        }
    }
}
