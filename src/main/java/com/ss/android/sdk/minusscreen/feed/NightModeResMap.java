/*
 * Builds and exposes a static lookup table that pairs a day-theme Android resource id with its
 * night-theme twin, for both colors and drawables. fillNightModeMap resolves every pair by string
 * name through the ResourceHelper singleton and stores them in one shared ConcurrentHashMap.
 * getDayToNightIds hands out that same map, so a caller looks up a day id and gets the night id,
 * or null when no pair was stored. The map starts empty, so fillNightModeMap has to run before any
 * lookup can succeed. Both members are static, so every caller in the process shares one table.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.annotation.SuppressLint;

import com.ss.android.common.util.ResourceHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Static-only holder. It has no constructor logic, and no instance is needed to fill or read the
 * table. The map is declared with Integer keys and Integer values, so a lookup with a primitive
 * int id is autoboxed. The lint suppression on the field silences the suggestion to use a
 * SparseArray for such keys. Until fillNightModeMap runs, the map exists but holds no entries.
 * That is the state any reader sees between class loading and the first fill.
 */
public class NightModeResMap {

    // Maps a day-mode resource id to its night-mode counterpart.
    @SuppressLint("UseSparseArrays")
    private static final ConcurrentHashMap<Integer, Integer> dayToNightIds = new ConcurrentHashMap<>(718);

    /**
     * Adds 276 put calls, 159 for colors and 117 for drawables, and each one makes two string-name
     * lookups through ResourceHelper. That is 552 lookups per run, so the cost grows with the
     * list, and callers are expected to run it once rather than per lookup. Each put replaces any
     * earlier value for the same key, so calling it again rewrites identical pairs instead of
     * adding duplicates, as long as the helper returns the same ids. Each put is atomic on its
     * own, but the whole fill is not: a thread reading during the fill can see a partly built
     * table.
     */
    public static void fillNightModeMap() {
        // Every pair in this method follows one rule: the value name is the key name with "_night"
        // appended, and both sides use the same resource type. For example, "jrtt_accent_color" is
        // paired with "jrtt_accent_color_night", both looked up as "color". The names are plain
        // strings and not generated resource constants. If a resource is renamed or a name is
        // mistyped, the compiler reports nothing; the error only shows up at runtime, in whatever
        // id the helper returns for that name.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_accent_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_accent_color_night"));
        // The day-theme background color gets its night-theme partner here. A view that sets its
        // background from a day id can swap to the night look by taking the value stored under
        // that id. Lookups are by id only. The string names are used just while filling and are
        // not kept in the map, so a caller cannot later ask for a pair by name.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_activity_bg_color_night"));
        // The ad-related color entries start here. The next lines pair several states of the same
        // button family, a normal and a pressed background and stroke. Each state is its own
        // resource with its own night twin, so a state-aware view must look up every state it uses
        // separately. A lookup for one state says nothing about the others.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ad_action_btn_begin_text_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ad_action_btn_begin_text_color_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_anim_increase_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_anim_increase_text_night"));
        // The normal and pressed backgrounds, and the normal and pressed strokes, form four
        // separate pairs on these lines. Removing one of them would leave that single state
        // without a night counterpart while its siblings still switch. A lookup for the missing
        // state would return null from the map, and the caller would have to handle that.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_normal_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_normal_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_normal_stroke"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_normal_stroke_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_pressed_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_pressed_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_pressed_stroke"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_appad_v18_button_pressed_stroke_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_article_video_cover_txt_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_article_video_cover_txt_color_night"));
        // Only the pressed state of this name has a pair here. No unsuffixed or normal variant of
        // it appears in the list. A caller asking for the night form of a normal variant would
        // therefore find no entry and get null back from the map.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_bg_update_user_name_pressed"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_bg_update_user_name_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_browser_fragment_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_browser_fragment_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_btn_common_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_btn_common_text_night"));
        // Two variants of the category tab highlight background are paired independently, one of
        // them named with "dark". A "dark" in a day name does not make it a night resource. It is
        // still a key and gets its own "_night" partner, as in
        // "jrtt_category_tab_highlight_dark_bg" paired with
        // "jrtt_category_tab_highlight_dark_bg_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_category_tab_highlight_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_category_tab_highlight_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_category_tab_highlight_dark_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_category_tab_highlight_dark_bg_night"));
        // The comment dialog colors cover the background, hints, a label and the text, and they
        // are grouped together here. Both "jrtt_comment_dlg_text_hint" and "jrtt_comment_dlg_text"
        // are keys. Because lookup is by exact resolved id and not by name prefix, the shorter
        // name does not catch the longer one. Each gets only its own night twin.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_bottom_hint"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_bottom_hint_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_repost_label"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_repost_label_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_text_hint"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_text_hint_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_comment_dlg_text_night"));
        // A default text color and a default window background are paired on these two lines. In
        // the map they are keys like any other, with no special precedence. A caller that wants a
        // fallback for ids missing from the table has to provide that fallback itself, because the
        // map's get returns null for an absent key.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_default_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_default_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_default_window_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_default_window_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_title_text_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_detail_title_text_color_night"));
        // The name says "selector", but it is still looked up under the "color" type, so it is
        // paired the same way as a plain color. The table never inspects what a resource contains.
        // It only stores the two ids the helper returns, so a stateful color and a flat color are
        // handled identically.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_dislike_item_text_selector"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_dislike_item_text_selector_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_divider"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_divider_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_content"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_content_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_essay_image_list_btn_selected_night"));
        // The feed-related colors start here: bottom text, card button and user text, comment
        // usernames, hint states and the last-read strip. Their order in the source does not
        // matter. ConcurrentHashMap does not keep insertion order, so iterating the map returned
        // by getDayToNightIds will not follow this listing.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_bottom_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_bottom_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_card_button_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_card_button_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_card_user_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_card_user_text_night"));
        // "jrtt_feed_comment_username_text" and the same name with "_normal" appended are two
        // distinct keys. If the helper were to return the same id for both names, the second put
        // would overwrite the first and the map would hold one entry instead of two. Nothing in
        // this method detects or reports such a collision.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_comment_username_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_comment_username_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_comment_username_text_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_comment_username_text_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_hint_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_hint_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_hint_pressed"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_hint_pressed_night"));
        // Four last-read colors follow, for the description, divider, layout background and
        // refresh. They are paired one by one. A view built from several of these has to look up
        // each id it uses, because the table has no notion of a group or a shared prefix.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_des"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_des_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_divider"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_divider_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_layout_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_layout_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_refresh"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_feed_last_read_refresh_night"));
        // The two "god_comment" entries are kept exactly as named. The table treats the words
        // inside a name as opaque, and pairing depends only on the "_night" suffix rule and the
        // type string passed to the helper.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_god_comment_divider"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_god_comment_divider_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_god_comment_username"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_god_comment_username_night"));
        // Image loading background, item text colors and item title states are paired here. The
        // disabled and normal title states are separate keys. When a view changes state, the
        // caller has to look up the night id for the new state's day id, because one stored pair
        // does not cover the other state.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_image_loading_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_image_loading_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_secondary_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_secondary_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_title_disabled"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_title_disabled_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_title_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_item_title_normal_night"));
        // A run of label background colors follows, each differing only in the last word of its
        // name. Those words are used as they stand and carry no meaning for the code. Adding
        // another label color means adding one more put with the day name and its "_night" twin,
        // and the matching night resource must exist under the type "color".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_difang"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_difang_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_duanzi"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_duanzi_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_gif"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_gif_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_manhua"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_manhua_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_meitu"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_meitu_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_tuiguang"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_tuiguang_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_yaowen"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_yaowen_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_zhuanti"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_label_bg_zhuanti_night"));
        // A lighter accent color has its own pair, separate from "jrtt_accent_color" at the top of
        // the method. Similar names do not share an entry: "jrtt_light_accent_color" resolves to
        // its own id and maps only to "jrtt_light_accent_color_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_light_accent_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_light_accent_color_night"));
        // These list colors cover city-category hint and tip text, footer loading and text, and
        // section titles. The notify colors after them cover text, view background and divider.
        // Every entry is independent, and removing any one line affects only that key. Lookups for
        // all the other ids keep working.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_city_category_hint_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_city_category_hint_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_city_category_tip_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_city_category_tip_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_foot_loading"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_foot_loading_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_footer_more_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_footer_more_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_footer_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_footer_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_section_text_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_list_section_text_color_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_text_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_text_color_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_view_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_view_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_view_divider"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_notify_view_divider_night"));
        // Pull-list header text and the pull-load panel background are paired here, followed by
        // two search colors. The fill does not check that a key differs from its value. If the
        // helper returned the same id for a day name and its "_night" twin, the entry would map
        // that id to itself, and a theme switch through it would change nothing.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_pull_list_head_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_pull_list_head_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_pull_load_view_panel_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_pull_load_view_panel_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_search_cancel_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_search_cancel_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_search_keyword_highlight"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_search_keyword_highlight_night"));
        // The "ss_comment" colors start here. The digg text appears three ways: "highlight", base
        // and "normal". Each is a separate key with its own night value. Listing the highlight
        // before the base name has no effect, because lookups go by id and not by name order.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_content"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_content_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text_highlight"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text_highlight_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_digg_text_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_from"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_from_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_nickname"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_nickname_night"));
        // A pressed footer background, a section color, time text and the comment window
        // background finish the "ss_comment" color group.
        // "jrtt_ss_comment_section_footer_bg_pressed" and "jrtt_ss_comment_section" are unrelated
        // keys even though one name begins with the other. Each resolves through its own lookup.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_section_footer_bg_pressed"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_section_footer_bg_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_section"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_section_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_time"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_time_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_window_bg"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ss_comment_window_bg_night"));
        // The numbered "ssxinmian" color family starts here. Numbers 10 to 14 come before 1
        // because the names are sorted as text, not as numbers, so "jrtt_ssxinmian10" is listed
        // ahead of "jrtt_ssxinmian1". Numbers 10 through 14 each have a base and a "_press" entry,
        // and their night names keep the state suffix, as in "jrtt_ssxinmian10_press" paired with
        // "jrtt_ssxinmian10_press_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian10"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian10_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian10_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian10_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian11"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian11_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian11_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian11_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian12"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian12_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian12_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian12_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian13"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian13_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian13_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian13_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian14"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian14_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian14_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian14_press_night"));
        // Numbers 1 to 4 of the "ssxinmian" family carry extra states. Number 1 has "_disable",
        // base, "_press" and "_selected", and numbers 2 to 4 have base, "_press" and "_selected".
        // Numbers 5 to 9 have only base and "_press". A lookup for a state that is not listed,
        // such as "jrtt_ssxinmian5_selected", has no key here and returns null.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_disable"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_disable_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian1_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian2_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian3_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian4_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian5"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian5_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian5_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian5_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian6"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian6_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian6_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian6_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian7"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian7_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian7_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian7_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian8"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian8_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian8_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian8_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian9"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian9_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian9_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinmian9_press_night"));
        // The "ssxinxian" color family uses the same state suffixes as the one above. Number 1 has
        // "_disable", base, "_press" and "_selected", numbers 2 to 5 have base, "_press" and
        // "_selected", and number 6 has base and "_press". To add a state, add one put whose key
        // and value names differ only by "_night", and make sure both color resources exist.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_disable"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_disable_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian1_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian2_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian3_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian4_selected_night"));
        // Numbers 5 and 6 finish the "ssxinxian" family. Number 5 still includes "_selected" and
        // number 6 does not. So "jrtt_ssxinxian6_selected" has no entry, while
        // "jrtt_ssxinxian5_selected" maps to "jrtt_ssxinxian5_selected_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian5_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian6"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian6_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian6_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinxian6_press_night"));
        // The "ssxinzi" color family starts here. Numbers 1 and 2 each have "_disable", base,
        // "_press" and "_selected", which is four puts apiece. Since state variants are separate
        // keys, a view that shows the disabled form must look up the "_disable" day id itself.
        // Looking up the base id will not return the disabled night color.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_disable"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_disable_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi1_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_disable"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_disable_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi2_selected_night"));
        // Numbers 3 and 4 of "ssxinzi" have base, "_press" and "_selected" but no "_disable", so
        // looking up a disabled variant for them finds nothing. Numbers 5 through 9, starting
        // below, shrink further to base and "_press" only.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi3_selected_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4_selected"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi4_selected_night"));
        // "ssxinzi" numbers 5 to 9 each add a base and a "_press" pair, ten puts in all, and
        // "jrtt_ssxinzi9_press" is the last of the family. Any new number added to this family
        // follows the same two-line pattern, with the same "color" type on both sides.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi5"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi5_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi5_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi5_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi6"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi6_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi6_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi6_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi7"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi7_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi7_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi7_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi8"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi8_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi8_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi8_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi9"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi9_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi9_press"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_ssxinzi9_press_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_subscribe_category_btn_bg_normal"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_subscribe_category_btn_bg_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_subscribe_category_btn_bg_pressed"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_subscribe_category_btn_bg_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_title_text_color"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_title_text_color_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_update_divider"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_update_divider_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_video_comments_info"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_video_comments_info_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("color", "jrtt_write_comment_hint_text"), ResourceHelper.getInstance().getIdentifier("color", "jrtt_write_comment_hint_text_night"));
        // The resource type switches from "color" to "drawable" here and stays "drawable" to the
        // end of the method. The key and value of a pair share the same type string. Night
        // drawables are therefore looked up as drawables, and a caller that loads the value id
        // should use the same kind of loader as for the day id.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ad_action_btn_begin_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ad_action_btn_begin_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ad_download_progress_bar_horizontal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ad_download_progress_bar_horizontal_night"));
        // Normal and pressed page-add drawables are paired separately, like the color states
        // above. The drawable entries follow the same "_night" rule, for example
        // "jrtt_add_textpage_pressed" paired with "jrtt_add_textpage_pressed_night". A drawable
        // lacking one of its states in this list has no night form for that state.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_add_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_add_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_add_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_add_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_appadv18_action_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_appadv18_action_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_appointment_ad_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_appointment_ad_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_channel"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_channel_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_down_popup_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_down_popup_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_theme_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_theme_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_up_popup_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_arrow_up_popup_textpage_night"));
        // The "bad_jokebar" drawables come in normal, pressed and selected forms, and each gets
        // its own night twin. These three puts are independent. Reordering them changes nothing,
        // and deleting one removes only that state's night form from the table.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_selected"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bad_jokebar_textpage_selected_night"));
        // A run of background and titlebar drawables follows: the discover input, date, fake
        // search bar, subchannel text, titlebar and a full-size load picture. Each name is
        // resolved under "drawable". A resource with the same name under another type would be a
        // different lookup and would not be affected by these lines.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_base_discover_old_input"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_base_discover_old_input_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_date"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_date_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_search_bar_fake"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_search_bar_fake_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_subchannel_text"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_subchannel_text_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_titlebar"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_bg_titlebar_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_big_loadpic_full_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_big_loadpic_full_listpage_night"));
        // The back and more-title buttons each appear as a base name plus "_normal" and
        // "_pressed", so each button contributes three keys. A caller can switch either the base
        // drawable or a single state drawable, depending on which day id the view was given.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_back_detail_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail_pressed_night"));
        // Gif play, stop, ad call icon, user placeholder, list-page progress and close icons are
        // paired next. The names contain no state suffix, so only the one form each is mapped.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_play_gif"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_play_gif_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_stop"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_stop_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_callicon_ad_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_callicon_ad_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_card_user_placeholder_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_card_user_placeholder_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_clip_progress_listpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_all_webpage_icon"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_all_webpage_icon_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_title_details_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_title_details_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_title_details_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_close_title_details_pressed_night"));
        // The comment content background appears as base, "_normal" and "_pressed", three separate
        // keys. The comment-write background, icon and input background that follow have no state
        // variants. Each of those maps only its single day id to its single night id.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_content_bg_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_vertical_line"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_vertical_line_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_video_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_video_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_video_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_video_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_icon"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_icon_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_input_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_comment_write_input_bg_night"));
        // List-page comment background, crop mark, pull-to-refresh flip image, detail titlebar
        // background and detail loading drawable are paired here. Every value is the key's name
        // plus "_night", for example "jrtt_crop_mark" paired with "jrtt_crop_mark_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_commentbg_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_commentbg_listpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_crop_mark"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_crop_mark_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_default_ptr_flip"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_default_ptr_flip_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_bg_titlebar"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_bg_titlebar_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_loading"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_loading_night"));
        // Dig-down and dig-up video icons come in normal and pressed forms, four puts in all.
        // Because the pressed state is a separate key, switching just the normal drawable of a
        // button leaves its pressed drawable in day form unless the caller also looks up the
        // pressed id.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digdown_video_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digdown_video_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digdown_video_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digdown_video_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digup_video_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digup_video_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digup_video_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_digup_video_pressed_night"));
        // The dislike dialog background and two selector drawables are paired as whole resources.
        // The table swaps the selector id for its night selector id and does not reach into the
        // states inside it.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_dialog_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_dialog_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_item_selector"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_item_selector_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_title_btn_background_selector"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislike_title_btn_background_selector_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislikeicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_dislikeicon_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_doubleline_comment"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_doubleline_comment_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_down_commentlistbg_comment"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_down_commentlistbg_comment_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_download_progress_bar_horizontal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_download_progress_bar_horizontal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_bury_icon"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_bury_icon_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_comment_btn"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_comment_btn_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_digg_icon"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_digg_icon_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_favor_icon"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_favor_icon_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_repost_btn"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_essay_image_list_repost_btn_night"));
        // Favorite icon, feed card action and title backgrounds and the feed user drawable are
        // paired next. The gif move drawables after them come in normal and pressed forms. Like
        // every other line, each resolves both names freshly through ResourceHelper.getInstance()
        // and does not reuse an earlier result.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_favoriteicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_favoriteicon_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_card_action_btn_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_card_action_btn_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_card_title_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_card_title_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_user"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_feed_user_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_gif_move_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_gif_move_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_gif_move_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_gif_move_textpage_pressed_night"));
        // The "good_jokebar" and "love_jokebar" drawables include "_selected_normal".
        // "love_jokebar" also has "_selected_pressed", which "good_jokebar" lacks. So the night
        // form of "jrtt_good_jokebar_textpage_selected_pressed" is not in the table, while
        // "jrtt_love_jokebar_textpage_selected_pressed" maps to its "_night" twin.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_selected_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_good_jokebar_textpage_selected_normal_night"));
        // Several icon and background drawables are paired here: a hot icon, a city icon, an icon
        // named "jagicon", an ad info layout background and an essay comment background. The
        // "jrtt_ic_city_native" name is used exactly as given, and its value is
        // "jrtt_ic_city_native_night".
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_hoticon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_hoticon_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_city_native"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_city_native_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_jagicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_jagicon_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_large_image_ad_info_layout_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_large_image_ad_info_layout_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_list_essay_comment_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_list_essay_comment_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_selected_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_selected_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_selected_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_love_jokebar_textpage_selected_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_loveicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_loveicon_textpage_night"));
        // Comment list and topbar backgrounds, the list-page news background and a pop icon
        // follow. "middle" and "up" topbar variants appear on different lines as separate keys, so
        // a caller has to look up whichever one its view actually uses.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_middle_commentlistbg_comment"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_middle_commentlistbg_comment_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_middle_topbar_comment"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_middle_topbar_comment_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_newsbg_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_newsbg_listpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_popicon_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_popicon_listpage_night"));
        // Two progress drawables are paired independently: "jrtt_ptr_progress" and
        // "jrtt_ptr_progress_raw". Their names share a prefix, but the map resolves each to its
        // own id, so switching one does not switch the other.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ptr_progress"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ptr_progress_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ptr_progress_raw"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ptr_progress_raw_night"));
        // Recommend, red theme and refresh-close drawables, then repost video icons in normal and
        // pressed forms, are paired here. The "review_jokebar" pair and the review icon after them
        // follow the same "_night" suffix rule.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_recommenticon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_recommenticon_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_red_theme_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_red_theme_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_refresh_close"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_refresh_close_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_repost_video_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_repost_video_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_repost_video_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_repost_video_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_review_jokebar_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_review_jokebar_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_review_jokebar_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_review_jokebar_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_reviewicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_reviewicon_textpage_night"));
        // Search drawables for the discover entry and the search bar icon are paired next,
        // followed by "share_jokebar" in normal and pressed forms. Any of these keys can be looked
        // up once the fill has passed this point, even by another thread, because each put becomes
        // visible to ConcurrentHashMap readers as soon as it completes.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_search_discover_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_search_discover_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_searchicon_searchbar"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_searchicon_searchbar_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_share_jokebar_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_share_jokebar_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_share_jokebar_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_share_jokebar_textpage_pressed_night"));
        // The image holder placeholder, three "ss_comment_digg" drawables (highlight, base,
        // normal) and the text-field background are paired. These drawables share their names with
        // colors above, such as "jrtt_ss_comment_digg_text", only in part. They are looked up
        // under "drawable", so they resolve separately from the color entries.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_simple_image_holder_listpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_simple_image_holder_listpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg_highlight"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg_highlight_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_comment_digg_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_textfield_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ss_textfield_bg_night"));
        // Stop-gif and undertone-review drawables each come in normal and pressed forms, four puts
        // in all. The up topbar and review icon drawables follow as single-form entries with no
        // state variants.
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_gif_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_gif_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_gif_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_stop_gif_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_undertone_review_textpage_normal"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_undertone_review_textpage_normal_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_undertone_review_textpage_pressed"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_undertone_review_textpage_pressed_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_up_topbar_comment"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_up_topbar_comment_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_vicon_review_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_vicon_review_textpage_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_bury"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_bury_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_count"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_count_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_dig"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_dig_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_repost"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_cover_comm_repost_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_time_length_bg"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_video_time_length_bg_night"));
        dayToNightIds.put(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_videoicon_textpage"), ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_videoicon_textpage_night"));
    }

    /**
     * Returns the field itself, not a copy, so every caller shares one live table. If a caller
     * adds or removes entries, every other reader sees the change. Reading the map before
     * fillNightModeMap has run gives an empty map, and its get returns null for any id. During a
     * fill, a reader gets whatever subset has been put so far.
     */
    public static ConcurrentHashMap<Integer, Integer> getDayToNightIds() {
        // The reference returned here is the single static map created when the class was loaded.
        // Repeated calls return the same object, so callers can keep the reference and still see
        // entries added by a later fill.
        return dayToNightIds;
    }
}
