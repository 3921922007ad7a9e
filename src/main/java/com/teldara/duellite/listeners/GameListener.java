/*
 * Enforces the duel plugin's rules by reacting to server events: guarding lobby items, limiting
 * what players can do in an arena in each state, keeping stats, handling join signs and formatting
 * chat. Most handlers follow the same path: look up the player's arena through PlayerInfo and
 * ArenaManager, read its ArenaState, and cancel or allow the event. Several handlers listen to the
 * same event type (block place, block break, player join, inventory click, item drop, interact),
 * and each one sets or clears cancellation on its own. Shared state lives outside the class: each
 * arena's placed-block collection, the sign registry in ArenaManager and the DuelLiteCommands.duel
 * invite map.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.commands.DuelLiteCommands;
import com.teldara.duellite.config.ConfigManager;
import com.teldara.duellite.configuration.Items;
import com.teldara.duellite.utils.Database;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wither;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GameListener implements Listener {

    /**
     * Plugin instance, used here only to set the joining player's scoreboard.
     */
    Main plugin;
    public GameListener(Main plugin){
        this.plugin = plugin;
    }

    /**
     * Returns the shared Utils singleton, which supplies menus, text colouring, the game tag and
     * the MySQL flag.
     */
    public Utils getUtile() { return Utils.getUtile(); }

    /**
     * Creeper, wither, ghast and dragon explosions are cancelled everywhere, while TNT and
     * fireball explosions are explicitly uncancelled, which overrides any cancellation set before
     * this handler runs.
     */
    @EventHandler
    public void onBlow(EntityExplodeEvent e) {
        if (e.getEntity() instanceof Creeper) e.setCancelled(true);
        if (e.getEntity() instanceof TNTPrimed) e.setCancelled(false);
        if (e.getEntity() instanceof Fireball) e.setCancelled(false);
        if (e.getEntity() instanceof Wither) e.setCancelled(true);
        if (e.getEntity() instanceof Ghast) e.setCancelled(true);
        if (e.getEntity() instanceof EnderDragon) e.setCancelled(true);
        // A player entity counts as the explosion source only here; while its arena is waiting,
        // preparing or starting, the explosion is cancelled so the arena stays intact before the
        // fight.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (PlayerInfo.isInArena(p)) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                if (a.getState() == ArenaState.IN_WAITING) e.setCancelled(true);
                if (a.getState() == ArenaState.PREPARE) e.setCancelled(true);
                if (a.getState() == ArenaState.STARTING) e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onServerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        plugin.setScoreboard(e.getPlayer());
        // Existing effects are removed first so that leftovers from a previous session don't stack
        // with the two effects added next.
        player.getActivePotionEffects().forEach(potionEffect -> player.removePotionEffect(potionEffect.getType()));
        // Integer.MAX_VALUE ticks makes the effect effectively permanent, and amplifier 0 is level
        // I.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
        // With join items enabled, inventory and armor are wiped so that only the three lobby
        // items in their configured slots remain.
        if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")) {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);
            player.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
            player.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
            player.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
        }
        ConfigManager.teleportToLocation(player, "MainLobby");
    }

    @EventHandler
    public void onItemPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // Items without meta or a display name can't be lobby items, so the handler returns before
        // reading the name.
        if (player.getItemInHand() == null) return;
        if (!player.getItemInHand().hasItemMeta()) return;
        if (!player.getItemInHand().getItemMeta().hasDisplayName()) return;
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.PLAY.getMaterial()) && player.getItemInHand().getDurability() == Items.PLAY.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.STATS.getMaterial()) && player.getItemInHand().getDurability() == Items.STATS.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.BACK_LOBBY.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.BACK_LOBBY.getMaterial()) && player.getItemInHand().getDurability() == Items.BACK_LOBBY.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.GAME_LEAVE.getMaterial()) && player.getItemInHand().getDurability() == Items.GAME_LEAVE.getData()) {
            event.setCancelled(true);
        }
    }
    @EventHandler
    public void onItemBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (player.getItemInHand() == null) return;
        if (!player.getItemInHand().hasItemMeta()) return;
        if (!player.getItemInHand().getItemMeta().hasDisplayName()) return;
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.PLAY.getMaterial()) && player.getItemInHand().getDurability() == Items.PLAY.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.STATS.getMaterial()) && player.getItemInHand().getDurability() == Items.STATS.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.BACK_LOBBY.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.BACK_LOBBY.getMaterial()) && player.getItemInHand().getDurability() == Items.BACK_LOBBY.getData()){
            event.setCancelled(true);
        }
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.GAME_LEAVE.getMaterial()) && player.getItemInHand().getDurability() == Items.GAME_LEAVE.getData()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (e.getMessage().toLowerCase().startsWith("/duel")) {

            e.setMessage(e.getMessage().replace("duel","1vs1 duel"));

        }
    }


    @EventHandler
    public void onInteractItem(PlayerInteractEvent event){
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
            Player player = event.getPlayer();
            if (player.getItemInHand() == null) return;
            if (!player.getItemInHand().hasItemMeta()) return;
            if (!player.getItemInHand().getItemMeta().hasDisplayName()) return;
            if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.PLAY.getMaterial()) && player.getItemInHand().getDurability() == Items.PLAY.getData()){
                getUtile().openSelector(player, 1);
                // The interaction is cancelled so that the held item doesn't also do its normal
                // right-click action.
                event.setCancelled(true);
            }
            if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.STATS.getMaterial()) && player.getItemInHand().getDurability() == Items.STATS.getData()){
                // Sending the command through chat makes it go through command preprocessing like
                // a typed command; it doesn't start with "/duel", so onCommand leaves it
                // unchanged.
                player.chat("/1vs1 stats");
                event.setCancelled(true);
            }
            // The GAME_LEAVE branch doesn't cancel the interaction, unlike the PLAY and STATS
            // branches.
            if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) && player.getItemInHand().getType() == Material.getMaterial(Items.GAME_LEAVE.getMaterial()) && player.getItemInHand().getDurability() == Items.GAME_LEAVE.getData() && PlayerInfo.isInArena(player)){
                if (PlayerInfo.isInArena(player)){
                    Arena a = ArenaManager.getArena(PlayerInfo.getArena(player));
                    a.removePlayer(player);
                }
            }
        }
    }

    @EventHandler
    public void OnPlace(BlockPlaceEvent e){
        Player player = e.getPlayer();
        if (PlayerInfo.isInArena(player)){
            Arena game = ArenaManager.getArena(PlayerInfo.getArena(e.getPlayer()));
            if(game.getState() == ArenaState.IN_WAITING){
                e.setCancelled(true);
                return;
            }
            if(game.getState() == ArenaState.STARTING){
                e.setCancelled(true);
                return;
            }
            if(game.getState() == ArenaState.IN_GAME){
                game.getPlaced().add(e.getBlock());
                return;
            }
        }
    }

    @EventHandler
    public void onSpawnPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        if (PlayerInfo.isInArena(player)) {
            Arena game = ArenaManager.getArena(PlayerInfo.getArena(e.getPlayer()));
            if (game.getState() == ArenaState.IN_GAME) {
                if (game.getSpawn1().distance(e.getBlockPlaced().getLocation()) <= 3) {
                    e.setCancelled(true);
                    player.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplace")));
                }
                if (game.getSpawn2().distance(e.getBlockPlaced().getLocation()) <= 3) {
                    e.setCancelled(true);
                    player.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplace")));
                }
            }
        }
    }

    @EventHandler
    public void OnBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        if (PlayerInfo.isInArena(player)) {
            Arena game = ArenaManager.getArena(PlayerInfo.getArena(e.getPlayer()));
            if (game.getState() == ArenaState.IN_WAITING) {
                e.setCancelled(true);
                return;
            }
            if(game.getState() == ArenaState.STARTING){
                e.setCancelled(true);
                return;
            }
            if(game.getState() == ArenaState.IN_GAME) {
                // only blocks placed during this game may be broken
                if (!game.getPlaced().contains(e.getBlock())) {
                    player.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nobreak")));
                    e.setCancelled(true);
                    return;
                }
                // The block is removed from the placed collection so the collection only holds
                // blocks that still stand. setCancelled(false) clears any cancellation set before
                // this handler runs.
                game.getPlaced().remove(e.getBlock());
                e.setCancelled(false);
            }
        }
    }
    @EventHandler
    public void OnPickItem(PlayerPickupItemEvent e){
        final Player p = e.getPlayer();
        if (PlayerInfo.isInArena(p)){
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            if (a.getState() == ArenaState.PREPARE
                    || a.getState() == ArenaState.IN_WAITING
                    || a.getState() == ArenaState.STARTING
                    || a.getState() == ArenaState.END) e.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        if (PlayerInfo.isInArena(p))
            e.setCancelled(true);
    }
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        Player p = (Player)e.getWhoClicked();
        if (PlayerInfo.isInArena(p)){
            Arena a= ArenaManager.getArena(PlayerInfo.getArena(p));
            if (a.getState() == ArenaState.PREPARE
                    || a.getState() == ArenaState.IN_WAITING
                    || a.getState() == ArenaState.STARTING
                    || a.getState() == ArenaState.END) e.setCancelled(true);
            if (a.getState() == ArenaState.IN_GAME && e.getSlotType() == InventoryType.SlotType.ARMOR) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent e){
        Player p = (Player)e.getWhoClicked();
        if (e.getSlotType().equals(InventoryType.SlotType.OUTSIDE))return;
        if (e.getCurrentItem() == null) return;
        // The menu is recognised by its translated title. All clicks in it are cancelled, and the
        // yellow glass pane opens page 2.
        if(e.getInventory().getName().equalsIgnoreCase(getUtile().replace("§eArena"))){
            e.setCancelled(true);
            if(e.getCurrentItem().getType() == XMaterial.YELLOW_STAINED_GLASS_PANE.parseMaterial()){
                getUtile().openSelector(p, 2);
            }
        }
        // The red terracotta and clock checks run for any inventory, not only the selector title.
        // An arena button's display name is prefixed with "§f" and then every "§f" is stripped;
        // for example "§fArena1" becomes "§f§fArena1" and then "Arena1", which is passed to the
        // join command.
        if (e.getCurrentItem().getType() == XMaterial.RED_TERRACOTTA.parseMaterial()){
            String name = "§f" + e.getCurrentItem().getItemMeta().getDisplayName();
            String arenaName = name.replaceAll("§f", "");
            p.performCommand("1vs1 join " + arenaName);
            e.setCancelled(true);
            p.closeInventory();
        }
        // The clock item sends the player to a random arena through the randomjoin command.
        if(e.getCurrentItem().getType() == XMaterial.CLOCK.parseMaterial()){
            e.setCancelled(true);
            p.performCommand("1vs1 randomjoin");
            p.closeInventory();
        }
    }
    @EventHandler
    public void onDeath(final PlayerDeathEvent e) throws InterruptedException {
        Player p = e.getEntity();
        e.setDeathMessage(null);
        if (PlayerInfo.isInArena(p)) {
            if (p instanceof Player) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                if (p.getKiller() instanceof Player) {
                    PlayerInfo.Status status = new PlayerInfo.Status(p.getKiller());
                    status.addKills();
                    p.getKiller().playSound(p.getKiller().getLocation(), XSound.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                    a.setWinner(p.getKiller());
                }
                // Forcing the respawn through spigot() skips the death screen, so the arena can
                // continue handling the player right away.
                e.getEntity().spigot().respawn();
                e.setDeathMessage(null);
                e.setDroppedExp(0);
                e.getDrops().clear();
                PlayerInfo.Status status = new PlayerInfo.Status(p);
                status.addDeaths();
            }
        }
    }
    @EventHandler
    public void onHealth(EntityRegainHealthEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (PlayerInfo.isInArena(p)) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                if (a.getState() == ArenaState.IN_GAME) {
                    if (e.getRegainReason() != EntityRegainHealthEvent.RegainReason.MAGIC_REGEN)
                        e.setCancelled(true);
                }
            }
        }
    }
    @EventHandler
    public void onDmg(final EntityDamageEvent e) {
        if (e.getEntity() instanceof Villager) {
            e.setCancelled(true);
        }
        if (e.getEntity() instanceof Player) {
            final Player p = (Player) e.getEntity();
            if (PlayerInfo.isInArena(p)) {
                final Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                if (a.getState() == ArenaState.END) {
                    e.setCancelled(true);
                }
                if (a.getPlayers().contains(p) && !a.isInGame()) {
                    e.setCancelled(true);
                }
            }
        }
    }
    @EventHandler
    public void onBlockBreack(BlockBreakEvent e){
        if (e.getBlock().getState() instanceof Sign) {
            Sign s = (Sign) e.getBlock().getState();
            Arena arena = ArenaManager.getArena(s.getLine(1));
            if (arena != null && ArenaManager.isSign(arena, e.getBlock().getLocation())) {
                ArenaManager.removeSigns(arena, e.getBlock().getLocation());
            }
        }
    }

    @EventHandler
    public void onSignChangeEvent(SignChangeEvent e) {
        String[] l = e.getLines();
        if (l[0].equalsIgnoreCase(getUtile().getGame())) {
            Arena a = ArenaManager.getArena(l[1]);
            if (a == null) {
                return;
            }

            // The lines are rewritten as header, arena name, current state and player count; for
            // example 1 player in a 2-player arena shows "1/2". The location is then registered so
            // the arena can refresh it.
            e.setLine(0, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")));
            e.setLine(1, a.getName());

            e.setLine(2, getUtile().replace("&5» &f&l" + a.getState() + " &5«"));
            e.setLine(3, getUtile().replace("&8»&8&l" + a.getPlayers().size() + "/" + a.getMaxPlayers() + "&c«"));
            e.getPlayer().playSound(e.getBlock().getLocation(), XSound.BLOCK_NOTE_BLOCK_HAT.parseSound(), 1, 1);
            ArenaManager.addSigns(a, e.getBlock().getLocation());
        }
    }
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // getClickedBlock is non-null for RIGHT_CLICK_BLOCK, so reading its state here is
            // defined.
            if (e.getClickedBlock().getState() instanceof Sign) {
                Sign s = (Sign) e.getClickedBlock().getState();
                String arena = s.getLine(1);
                if (s.getLine(0).equalsIgnoreCase(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")))) {
                    p.performCommand("1vs1 join " + arena);
                }
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (!getUtile().isMySQL())
            if (!Database.Local.deaths.containsKey(p.getUniqueId().toString())) {
                Database.Local.createPlayer(p);
            }
        ConfigManager.teleportToLocation(p, "MainLobby");
        // Repeats the lobby teleport and join-item setup from onServerJoin, so the result doesn't
        // depend on which join handler runs last.
        if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")) {
            p.getInventory().clear();
            p.getInventory().setArmorContents(null);
            p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
            p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
            p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        if (PlayerInfo.isInArena(p)) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            a.removePlayer(p);
        }
        // Clears the invites to and from this player.
        if(DuelLiteCommands.duel.containsKey(p) || DuelLiteCommands.duel.containsValue(p)) {
            DuelLiteCommands.duel.remove(p);
            DuelLiteCommands.duel.values().removeIf(p::equals);
        }
    }

    @EventHandler
    public void onKick(PlayerKickEvent e){
        Player p = e.getPlayer();
        if (PlayerInfo.isInArena(p)) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            a.removePlayer(p);
        }
        if(DuelLiteCommands.duel.containsKey(p) || DuelLiteCommands.duel.containsValue(p)) {
            DuelLiteCommands.duel.remove(p);
            DuelLiteCommands.duel.values().removeIf(p::equals);
        }
    }

    @EventHandler
    public void onFood(FoodLevelChangeEvent e) {
        e.setCancelled(true);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (Main.getInstance().Config.getConfig().getBoolean("chatformat.enabled")) {
            e.setFormat(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.chatformat")
                    .replace("<rank>", Utils.getUtile().getRank(p))
                    .replace("<player>", p.getDisplayName())
                    .replace("<message>", e.getMessage())
                    .replace("&", "§")
                    .replace("%", "%%")));
        }
    }
    @EventHandler
    public void onCraft(CraftItemEvent event) {
        Player player = (Player) event.getWhoClicked();
        Arena arena = ArenaManager.getArena(PlayerInfo.getArena(player));
        if(arena == null)return;
        if (arena.getState() == ArenaState.IN_WAITING) {
            // Both the result and the cancelled flag are set, so the craft is refused whichever of
            // the two other handlers or the server read.
            event.setResult(Event.Result.DENY);
            event.setCancelled(true);
        }
        if (arena.getState() == ArenaState.IN_GAME) {
            event.setResult(Event.Result.DENY);
            event.setCancelled(true);
        }
        if (arena.getState() == ArenaState.STARTING) {
            event.setResult(Event.Result.DENY);
            event.setCancelled(true);
        }
        if (arena.getState() == ArenaState.END) {
            event.setResult(Event.Result.DENY);
            event.setCancelled(true);
        }
    }
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        ItemStack item = event.getItemDrop().getItemStack();
        if (!item.hasItemMeta()){
            return;
        }
        if (!item.getItemMeta().hasDisplayName()) {
            return;
        }
        if (!item.getItemMeta().hasLore()) {
            return;
        }
        Material useItem = item.getType();
        ItemMeta meta = item.getItemMeta();
        String name = Utils.translate(meta.getDisplayName());
        List<String> lore = meta.getLore();
        // The three checks are independent, so the name may match one item and the lore another.
        // The item's name is translated before it is compared with the configured names.
        boolean checkname = name.equals(Items.PLAY.getName())
                || name.equals(Items.STATS.getName())
                || name.equals(Items.BACK_LOBBY.getName())
                || name.equals(Items.GAME_LEAVE.getName());
        boolean checklore = lore.equals(Items.PLAY.getLore())
                || lore.equals(Items.STATS.getLore())
                || lore.equals(Items.BACK_LOBBY.getLore())
                || lore.equals(Items.GAME_LEAVE.getLore());
        // Material.valueOf throws for a name that isn't a Material constant, so each configured
        // material must be an exact enum name.
        boolean checktype = useItem == Material.valueOf(Items.PLAY.getMaterial())
                || useItem == Material.valueOf(Items.STATS.getMaterial())
                || useItem == Material.valueOf(Items.BACK_LOBBY.getMaterial())
                || useItem == Material.valueOf(Items.GAME_LEAVE.getMaterial());
        if (checkname && checklore && checktype) event.setCancelled(true);
    }
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        ItemStack item = event.getCurrentItem();
        // Number-key hotbar swaps are refused in the lobby world, where the hotbar holds the lobby
        // items, before any item check.
        if (event.getClick() == ClickType.NUMBER_KEY && event.getWhoClicked().getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            event.setCancelled(true);
            return;
        }
        // Empty slots, air and items without a display name or lore can't be lobby items, so the
        // click goes through.
        if (item == null){
            return;
        }
        if (item.getType() == Material.AIR){
            return;
        }
        if (!item.hasItemMeta()){
            return;
        }
        if (!item.getItemMeta().hasDisplayName()) {
            return;
        }
        if (!item.getItemMeta().hasLore()) {
            return;
        }
        ItemMeta meta = item.getItemMeta();
        String name = meta.getDisplayName();
        List<String> lore = meta.getLore();
        // Unlike onDrop, the item's name is compared as it is and the configured names are
        // translated. Only name and lore are checked here, not the material.
        boolean checkname = name.equals(Utils.translate(Items.PLAY.getName()))
                || name.equals(Utils.translate(Items.STATS.getName()))
                || name.equals(Utils.translate(Items.BACK_LOBBY.getName()))
                || name.equals(Utils.translate(Items.GAME_LEAVE.getName()));
        boolean checklore = lore.equals(Items.PLAY.getLore())
                || lore.equals(Items.STATS.getLore())
                || lore.equals(Items.BACK_LOBBY.getLore())
                || lore.equals(Items.GAME_LEAVE.getLore());
        if (checkname && checklore) event.setCancelled(true);
    }
}
