/*
 * Loads a fixed set of menu groups and search suggestions, all written as string literals, into a
 * DatabaseHandlerForMenu. The single static method builds one handler from the given Context and
 * runs 23 blocks in a set order. Each block first calls clearall with a group key and then makes
 * one addfavClothing call per entry, passing that same key as the last argument. The first 22 keys
 * are "Menu" followed by an id string; the last is "edit_text_search". The method returns nothing
 * and reads nothing back, so its only effect is what the handler does with these calls.
 */
package com.mivebex.planeteves;

import android.content.Context;

/**
 * Holds no fields and only a static method, so callers use it without creating an instance.
 */
public class HardCode_SubCategory {

    /**
     * The Context is used only to build the handler. There is no try or catch here, so an
     * exception from any handler call ends the method and leaves the later blocks unrun, while
     * earlier blocks have already been passed on.
     */
    public static void hardcode(Context context) {
        // One handler instance serves every clearall and addfavClothing call below, so all blocks
        // go through the same object in order.
        DatabaseHandlerForMenu dbHandler = new DatabaseHandlerForMenu(context);

        //Women > Clothing
        dbHandler.clearall("MenuCU00244784");

        // Every call in this method has the same shape: the int 1, then an entry id, then a
        // display label, then five nulls, then the group key. A new entry copies this line and
        // changes the id, label and key. The key must match the string given to the block's
        // clearall call. For example, this block uses "MenuCU00244784" in clearall and in all 10
        // of its rows.
        dbHandler.addfavClothing(1, "CU00244806", "Dresses & Jumpsuits", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00244800", "Tops & Tees", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00244836", "Shirts & Blouses", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00265718", "Tunics", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00244858", "Shrugs & Jackets", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00244870", "Sweaters & Knits", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00310490", "Denims", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00244882", "Shorts & Skirts", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00249190", "Jeggings & Trousers", null, null, null, null, null, "MenuCU00244784");
        dbHandler.addfavClothing(1, "CU00312446", "Blazers", null, null, null, null, null, "MenuCU00244784");


        //women < EthnicWear
        dbHandler.clearall("MenuCU00244786");

        // This group key adds 7 entries. The label "Bottoms" also appears under "MenuCU00260258"
        // with a different id, so labels repeat across groups and only the id and key tell the
        // rows apart.
        dbHandler.addfavClothing(1, "CU00244902", "Kurtas & Kurtis", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00244908", "Suits", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00244934", "Sarees & Lehenga", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00244928", "Dress Materials", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00270300", "Bottoms", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00244954", "Shawl", null, null, null, null, null, "MenuCU00244786");
        dbHandler.addfavClothing(1, "CU00244922", "Salwars & Churidars", null, null, null, null, null, "MenuCU00244786");


    /*
    bra
    panties
    nightwear
    shapewear
    */


        dbHandler.clearall("MenuCU00244798");

        // The block comment above lists four names, but the code adds 10 rows under
        // "MenuCU00244798". Only these calls decide what is passed to the handler.
        dbHandler.addfavClothing(1, "CU00244962", "Bra", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00244968", "Panty", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00266200", "Nightwear", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00244972", "Shapewear", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00276518", "Boxers", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00266198", "Innerwear", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00266982", "Corset", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00276520", "Pyjamas & Capris", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00311078", "Swimwear", null, null, null, null, null, "MenuCU00244798");
        dbHandler.addfavClothing(1, "CU00313310", "Camisole", null, null, null, null, null, "MenuCU00244798");


        //MaternityWear
        dbHandler.clearall("MenuCU00260258");

        // This group has 4 entries. "Tops & Tees" here has id CU00260260, while the same label
        // under "MenuCU00244784" has CU00244800, so code that matches on the label alone could
        // pick the wrong group's id.
        dbHandler.addfavClothing(1, "CU00260260", "Tops & Tees", null, null, null, null, null, "MenuCU00260258");
        dbHandler.addfavClothing(1, "CU00260262", "Dresses & Tunics", null, null, null, null, null, "MenuCU00260258");
        dbHandler.addfavClothing(1, "CU00305890", "Gowns", null, null, null, null, null, "MenuCU00260258");
        dbHandler.addfavClothing(1, "CU00285394", "Bottoms", null, null, null, null, null, "MenuCU00260258");


        //Footwear
        dbHandler.clearall("MenuCU00248944");

        // This group has 5 entries. Its key, "MenuCU00248944", differs from the next block's key,
        // "MenuCU00248946", by only the final digits, so an edit to either block must copy the key
        // exactly. Otherwise the rows fall under the other group.
        dbHandler.addfavClothing(1, "CU00249012", "Loafers", null, null, null, null, null, "MenuCU00248944");
        dbHandler.addfavClothing(1, "CU00248960", "Flats & Bellies", null, null, null, null, null, "MenuCU00248944");
        dbHandler.addfavClothing(1, "CU00249010", "Slippers & Flip Flops", null, null, null, null, null, "MenuCU00248944");
        dbHandler.addfavClothing(1, "CU00248962", "Boots", null, null, null, null, null, "MenuCU00248944");
        dbHandler.addfavClothing(1, "CU00300292", "Sneakers", null, null, null, null, null, "MenuCU00248944");


        //Heels
        dbHandler.clearall("MenuCU00248946");

        // This group has 5 entries. The first one, "Heels", has the same label as this block's
        // comment but its own id, CU00249014, and not the id inside the group key.
        dbHandler.addfavClothing(1, "CU00249014", "Heels", null, null, null, null, null, "MenuCU00248946");
        dbHandler.addfavClothing(1, "CU00249232", "Stilettos", null, null, null, null, null, "MenuCU00248946");
        dbHandler.addfavClothing(1, "CU00249018", "Wedges", null, null, null, null, null, "MenuCU00248946");
        dbHandler.addfavClothing(1, "CU00249020", "Peep Toes", null, null, null, null, null, "MenuCU00248946");
        dbHandler.addfavClothing(1, "CU00249016", "Sandals", null, null, null, null, null, "MenuCU00248946");


        //Fashion Jewellery
        dbHandler.clearall("MenuCU00249028");

        // This group has 5 entries. "Rings" and "Necklaces" appear here and again in the next
        // block with different ids, so each copy belongs only to the key it is passed with.
        dbHandler.addfavClothing(1, "CU00249036", "Pendants", null, null, null, null, null, "MenuCU00249028");
        dbHandler.addfavClothing(1, "CU00249034", "Rings", null, null, null, null, null, "MenuCU00249028");
        dbHandler.addfavClothing(1, "CU00249042", "Bracelets", null, null, null, null, null, "MenuCU00249028");
        dbHandler.addfavClothing(1, "CU00249044", "Necklaces", null, null, null, null, null, "MenuCU00249028");
        dbHandler.addfavClothing(1, "CU00249032", "Earrings", null, null, null, null, null, "MenuCU00249028");

        //Premium Jewellery
        dbHandler.clearall("MenuCU00249030");

        // This group has 4 entries under "MenuCU00249030". Its ids for "Rings" (CU00250964) and
        // "Necklaces" (CU00250970) differ from the ones in the block above.
        dbHandler.addfavClothing(1, "CU00250964", "Rings", null, null, null, null, null, "MenuCU00249030");
        dbHandler.addfavClothing(1, "CU00250968", "Bangles", null, null, null, null, null, "MenuCU00249030");
        dbHandler.addfavClothing(1, "CU00249054", "Cuffs", null, null, null, null, null, "MenuCU00249030");
        dbHandler.addfavClothing(1, "CU00250970", "Necklaces", null, null, null, null, null, "MenuCU00249030");


        //Bags
        dbHandler.clearall("MenuCU00249234");

        // This group has 9 entries, more than any other menu block except Home Decor. All nine
        // pass "MenuCU00249234" as the key.
        dbHandler.addfavClothing(1, "CU00249236", "Handbags", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249296", "Totes", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249290", "Sling Bags", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249292", "Clutches", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249298", "Duffle Bags", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249300", "Potlis", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249294", "Wallets", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00249302", "Backpacks", null, null, null, null, null, "MenuCU00249234");
        dbHandler.addfavClothing(1, "CU00277340", "Laptop Bag", null, null, null, null, null, "MenuCU00249234");


        //Accessories
        dbHandler.clearall("MenuCU00249242");

        // This group has 8 entries. "Watches", "Eye Glasses", "Sunglasses" and "Belts" also appear
        // as search suggestions at the end. Those suggestion rows carry the placeholder id "ID",
        // not these ids, so the two sets of rows are not linked by id.
        dbHandler.addfavClothing(1, "CU00284844", "Watches", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00284840", "Eye Glasses", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00284842", "Sunglasses", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00249246", "Scarves", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00284796", "Card Holders", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00245426", "Belts", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00311076", "Socks", null, null, null, null, null, "MenuCU00249242");
        dbHandler.addfavClothing(1, "CU00312436", "Hair Pin", null, null, null, null, null, "MenuCU00249242");


        //foot & body care
        dbHandler.clearall("MenuCU00249688");

        // This is the smallest kind of group, with 2 entries. The same clear-then-add order holds
        // here as in the larger blocks.
        dbHandler.addfavClothing(1, "CU00249696", "Foot Care", null, null, null, null, null, "MenuCU00249688");
        dbHandler.addfavClothing(1, "CU00249690", "Body Care", null, null, null, null, null, "MenuCU00249688");


        //Skin Care
        dbHandler.clearall("MenuCU00249660");

        // This group has 8 entries. "Body Care" appears here with id CU00256432 and in the block
        // above with CU00249690, so the label is shared but the rows are separate.
        dbHandler.addfavClothing(1, "CU00249668", "All Creams", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00249670", "Skin Care", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00249662", "Face Care", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00253382", "Sunscreen", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00249664", "Lotion", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00256430", "Hand Care", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00256426", "Eye Care", null, null, null, null, null, "MenuCU00249660");
        dbHandler.addfavClothing(1, "CU00256432", "Body Care", null, null, null, null, null, "MenuCU00249660");


        //Make Up
        dbHandler.clearall("MenuCU00249254");

        // This group has 5 entries under "MenuCU00249254". Its label "Makeup" is spelled
        // differently from the search suggestion "Make Up", so an exact string match between the
        // two lists would not pair them.
        dbHandler.addfavClothing(1, "CU00249274", "Lips", null, null, null, null, null, "MenuCU00249254");
        dbHandler.addfavClothing(1, "CU00251050", "Makeup", null, null, null, null, null, "MenuCU00249254");
        dbHandler.addfavClothing(1, "CU00249286", "Nails", null, null, null, null, null, "MenuCU00249254");
        dbHandler.addfavClothing(1, "CU00249282", "Face", null, null, null, null, null, "MenuCU00249254");
        dbHandler.addfavClothing(1, "CU00249256", "Eye", null, null, null, null, null, "MenuCU00249254");


        //Hair Care
        dbHandler.clearall("MenuCU00249674");

        // This group has 8 entries. Like every group here, the id strings are not in numeric
        // order, so the call order, not the ids, sets the order in which rows are handed to the
        // handler.
        dbHandler.addfavClothing(1, "CU00249680", "Serum", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00251042", "Hair Styling", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00249676", "Shampoo", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00249682", "Hair Oil", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00249678", "Conditioner", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00257352", "Spa Range", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00258120", "Cleanser", null, null, null, null, null, "MenuCU00249674");
        dbHandler.addfavClothing(1, "CU00258122", "Hair Care", null, null, null, null, null, "MenuCU00249674");


        //Perfumes
        dbHandler.clearall("MenuCU00249270");

        // Under the Perfumes heading, only 2 rows go to key "MenuCU00249270". The 3 entries that
        // follow use a different key.
        dbHandler.addfavClothing(1, "CU00250390", "Gift Sets", null, null, null, null, null, "MenuCU00249270");
        dbHandler.addfavClothing(1, "CU00253314", "Combos", null, null, null, null, null, "MenuCU00249270");


        // This block has no heading comment. It clears and fills "MenuCU00249268", which is a
        // separate group from "MenuCU00249270" above, and the two are not linked by any call here.
        dbHandler.clearall("MenuCU00249268");

        // "Perfumes" here is a row label with its own id, CU00296506. It is not the name of the
        // group key it is stored under.
        dbHandler.addfavClothing(1, "CU00296506", "Perfumes", null, null, null, null, null, "MenuCU00249268");
        dbHandler.addfavClothing(1, "CU00296508", "Body Mist & Sprays", null, null, null, null, null, "MenuCU00249268");
        dbHandler.addfavClothing(1, "CU00296510", "Deodorants & Roll ons", null, null, null, null, null, "MenuCU00249268");


        //Home Decor

        //    <BedLinenBeddingandQuilts />
        //<BedCoversandCushions />
        dbHandler.clearall("MenuCU00256452");

        // Home Decor is split into six keys. This first one, "MenuCU00256452", is the largest menu
        // group at 13 entries. "Combos" also appears under two other keys with different ids.
        dbHandler.addfavClothing(1, "CU00251128", "Cushions & Covers", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272402", "Pillow & Covers", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00255698", "Blanket & Quilts", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00251122", "Bed Cover", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00243562", "Bedsheets", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00251126", "Bolsters & Covers", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272298", "Diwan Set", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272304", "Curtain", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272306", "Comforter", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272308", "Dohar Cover", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272310", "Duvet Cover", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00272416", "Gift Set", null, null, null, null, null, "MenuCU00256452");
        dbHandler.addfavClothing(1, "CU00296372", "Combos", null, null, null, null, null, "MenuCU00256452");

        //<Floor Coverings />
        dbHandler.clearall("MenuCU00256458");

        // This group has 2 entries. Only the tag-style comment above labels it, and the key alone
        // ties the rows together.
        dbHandler.addfavClothing(1, "CU00255768", "Mats", null, null, null, null, null, "MenuCU00256458");
        dbHandler.addfavClothing(1, "CU00251132", "Rugs & Carpets", null, null, null, null, null, "MenuCU00256458");


        //<Table Linen />
        dbHandler.clearall("MenuCU00256456");

        // This group has 3 entries. Its "Combos" id, CU00272314, differs from the Combos rows
        // under the Home Decor and Perfumes keys.
        dbHandler.addfavClothing(1, "CU00251134", "Table Mat", null, null, null, null, null, "MenuCU00256456");
        dbHandler.addfavClothing(1, "CU00251136", "Table Runner", null, null, null, null, null, "MenuCU00256456");
        dbHandler.addfavClothing(1, "CU00272314", "Combos", null, null, null, null, null, "MenuCU00256456");


        //<Bath />
        dbHandler.clearall("MenuCU00256454");

        // This group has 3 entries under "MenuCU00256454". "Rugs & Mats" here and "Rugs & Carpets"
        // under "MenuCU00256458" are separate rows with separate ids.
        dbHandler.addfavClothing(1, "CU00255704", "Towel", null, null, null, null, null, "MenuCU00256454");
        dbHandler.addfavClothing(1, "CU00255710", "Bath Robe", null, null, null, null, null, "MenuCU00256454");
        dbHandler.addfavClothing(1, "CU00282700", "Rugs & Mats", null, null, null, null, null, "MenuCU00256454");


        //<KitchenLinen />
        dbHandler.clearall("MenuCU00296368");

        // The single row reuses the group's own id as its entry id. The key "MenuCU00296368" is
        // "Menu" plus CU00296368, and the row id is that same CU00296368.
        dbHandler.addfavClothing(1, "CU00296368", "Kitchen Linen", null, null, null, null, null, "MenuCU00296368");


        //Wall Decor
        dbHandler.clearall("MenuCU00296266");

        // As in the block above, the one entry's id equals the key with "Menu" removed. Here that
        // is CU00296266 under "MenuCU00296266".
        dbHandler.addfavClothing(1, "CU00296266", "Wall Decor", null, null, null, null, null, "MenuCU00296266");


        //FOR SEARCH TEXT
        dbHandler.clearall("edit_text_search");

        // The search block gives every row the literal id "ID", so rows under "edit_text_search"
        // differ only by label. Lines up to the "Brands" comment add 20 category labels, and the
        // lines after it add 40 brand labels. Both sets share one key, so they can be told apart
        // only by their position in this call order.
        dbHandler.addfavClothing(1, "ID", "Clothing", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Western Wear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Ethnic Wear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Lingerie & Nightwear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Maternity Wear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Footwear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Fashion Jewellery", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Premium Jewellery", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Bags", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Sunglasses", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Eye Glasses", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Accessories", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Watches", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Belts", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Skin Care", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Make Up", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Hair Care", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Perfumes", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Kids Wear", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Home Furnishing", null, null, null, null, null, "edit_text_search");
        //Brands
        dbHandler.addfavClothing(1, "ID", "Elisabetta Bartolli", null, null, null, null, null, "edit_text_search");
        // The brand rows keep the same key and placeholder id as the category rows above. Nothing
        // in the arguments marks a row as a brand, so the "Brands" comment is the only place the
        // split is shown.
        dbHandler.addfavClothing(1, "ID", "Global Desi", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Enamor", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "French Connection", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Wills Lifestyle", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Diva", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Duke", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Belle Fille", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Carlton London", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Clarks", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Addons", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Bruno Manetti", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Solethreads", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Rockport", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "La Briza", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Berry Purple", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Freetoes", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Adavi", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Ayesha", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Fastrack", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "IDEE", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Vogue", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Tommy Hilfiger", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "UCB", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Levis", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Opium", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Citizen", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Thierry Mugler", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Michael Kors", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "H2O", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Revlon", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Loreal", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Biotique", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Aroma", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Lotus Herbals", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Richfeel", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Vedic Line", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Jodhaa", null, null, null, null, null, "edit_text_search");
        dbHandler.addfavClothing(1, "ID", "Raymond", null, null, null, null, null, "edit_text_search");
        // A new suggestion is added with another line of the same shape before the closing brace.
        // The first argument is the constant 1 and no index is passed, so no other line needs
        // renumbering.
        dbHandler.addfavClothing(1, "ID", "Basil Leaf", null, null, null, null, null, "edit_text_search");
    }
}
