/*
 * Builds one process-wide table that maps Android resource ids of day-theme colors and drawables
 * to the ids of their night-theme counterparts. fillDayNightMap resolves each pair by resource
 * type and name through the ResourceHelper singleton and stores it in a static ConcurrentHashMap.
 * getDayToNightIds hands that same map object to callers. The map is empty when the class loads
 * and holds entries only after fillDayNightMap has run, so the fill has to come before any lookup
 * that expects a night id. Nothing here removes entries, and a second fill puts the same pairs
 * again over the existing ones.
 */
package com.ss.android.sdk.minusscreen;

import android.annotation.SuppressLint;

import com.ss.android.common.util.ResourceHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no instance state: the field and both methods are static, so every caller in the process
 * shares the one map. Instances of this class add nothing.
 */
public class NightModeResources{

    /**
     * The lint suppression silences the Android check that suggests SparseArray for maps with
     * Integer keys; a ConcurrentHashMap is kept so threads can read while another thread writes.
     * The 718 passed to the constructor is only a sizing hint, and it is larger than the 522 puts
     * made by fillDayNightMap. Keys and values are boxed Integer ids, and ConcurrentHashMap does
     * not accept a null key or value.
     */
    @SuppressLint("UseSparseArrays")
    private static final ConcurrentHashMap<Integer, Integer> dayToNightIds = new ConcurrentHashMap<>(718);

    /**
     * Returns the field itself, not a copy, so any put or remove a caller makes on the result
     * changes the map seen by every other caller. Before fillDayNightMap runs, the result is the
     * empty map, and get on any day id returns null. A caller reads a night id with get(dayId) and
     * must handle a null result for ids with no entry.
     */
    public static ConcurrentHashMap<Integer, Integer> getDayToNightIds() {
        return dayToNightIds;
    }

    // Maps each day-theme resource id, looked up by type and name, to its "_night" counterpart.
    public static void fillDayNightMap() {


        // In each statement, Java evaluates the put arguments left to right, so the day id is
        // resolved before its night id, and then put stores the pair. For example, the color named
        // jrtt_accent_color becomes the key, and the color named jrtt_accent_color_night becomes
        // its value, so get on the first id yields the second. If a lookup throws, the method
        // stops at that statement, and every pair put before it stays in the map.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_accent_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_accent_color_night"));

        // Each put is a separate atomic step on the concurrent map. A thread reading while the
        // fill is still running can see some pairs but not others, and it gets null for a day id
        // whose statement has not yet run.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_action_comment_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_action_comment_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_action_comment_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_action_comment_text_night"));

        // The statements run in name order within each resource type, but that order has no effect
        // on the result, since a map keeps no order. A new pair can go anywhere in the method, as
        // long as it comes before any duplicate key it is meant to replace.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_activity_bg_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_activity_bg_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ad_action_btn_begin_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ad_action_btn_begin_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_anim_increase_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_anim_increase_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_action_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_action_text_night"));

        // The normal and pressed versions of a name and their stroke variants are separate keys.
        // Looking up one of them says nothing about the others, so each one a caller may hold
        // needs its own statement.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_normal_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_normal_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_normal_stroke"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_normal_stroke_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_pressed_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_pressed_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_pressed_stroke"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_button_pressed_stroke_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_desc"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_desc_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_download_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_download_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_hot_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_appad_v18_hot_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_article_detail_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_article_detail_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_article_video_cover_txt_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_article_video_cover_txt_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_border"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_border_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_center"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_center_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_end"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_end_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_start"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_highlight_start_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_center"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_center_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_end"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_end_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_start"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_option_normal_start_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_relate_video"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_relate_video_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_update_user_name_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_bg_update_user_name_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_browser_fragment_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_browser_fragment_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_btn_common_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_btn_common_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_btn_publish_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_btn_publish_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_edit_background"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_edit_background_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_hint_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_hint_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_dark_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_dark_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_highlight_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_category_tab_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_bottom_hint"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_bottom_hint_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_repost_label"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_repost_label_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_text_hint"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_text_hint_night"));

        // This name sits after its own _text_hint variant because of the name ordering. Both are
        // independent keys, and neither entry depends on the other.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_dlg_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_line"), ResourceHelper.getInstance().getResourceId("color", "jrtt_comment_line_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_default_desc"), ResourceHelper.getInstance().getResourceId("color", "jrtt_default_desc_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_default_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_default_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_default_window_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_default_window_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_count_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_count_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_desc_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_desc_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_write_comment_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_action_write_comment_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_activity_forum_entrance_textview_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_activity_forum_entrance_textview_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_banner_desc"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_banner_desc_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_banner_title"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_banner_title_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_label_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_label_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_textlink_title"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_ad_textlink_title_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_label_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_label_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_bg_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_stroke"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_stroke_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_cancel_btn_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_cancel_btn_stroke"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_cancel_btn_stroke_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_item_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_item_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_seekbar_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_seekbar_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_seekbar_progress"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_more_title_seekbar_progress_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_tag"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_tag_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_bar_back"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_bar_back_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_bar_url"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_bar_url_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_title_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_transform_loading"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_transform_loading_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_transform_mask"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detail_transform_mask_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_detailactivity_comment_delete_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_detailactivity_comment_delete_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_dialog_listpage_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_dialog_listpage_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_discover_titlebar_old_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_discover_titlebar_old_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_bg_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_bg_pressed_night"));

        // A name ending in _selector is resolved with type color like the plain colors above it.
        // The map stores only the id pair and does not look at what the resource contains.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_item_text_selector"), ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_item_text_selector_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_line_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_dislike_line_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_drawer_right_logout_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_drawer_right_logout_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_empty_comment_hint"), ResourceHelper.getInstance().getResourceId("color", "jrtt_empty_comment_hint_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_content"), ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_content_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn"), ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_essay_image_list_btn_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_bottom_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_bottom_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_button_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_button_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_footer_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_footer_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_user_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_card_user_text_night"));

        // This entry and the _normal entry that follows are two different keys with two different
        // night values. A caller holding the id of one gets no result for the other from this
        // entry.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_comment_username_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_comment_username_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_comment_username_text_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_comment_username_text_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_hint_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_hint_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_hint_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_hint_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_des"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_des_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_layout_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_layout_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_refresh"), ResourceHelper.getInstance().getResourceId("color", "jrtt_feed_last_read_refresh_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_god_comment_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_god_comment_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_god_comment_username"), ResourceHelper.getInstance().getResourceId("color", "jrtt_god_comment_username_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_hotword_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_hotword_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_image_loading_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_image_loading_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_item_secondary_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_item_secondary_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_item_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_item_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_item_title_disabled"), ResourceHelper.getInstance().getResourceId("color", "jrtt_item_title_disabled_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_item_title_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_item_title_normal_night"));

        // Each label background in this run is a separate pair keyed by its own id. Adding another
        // label color means adding its own statement, because nothing here builds entries from a
        // shared prefix.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_difang"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_difang_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_duanzi"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_duanzi_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_gif"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_gif_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_manhua"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_manhua_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_meitu"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_meitu_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_tuiguang"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_tuiguang_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_yaowen"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_yaowen_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_zhuanti"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_bg_zhuanti_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_label_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_label_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_large_image_video_duration_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_large_image_video_duration_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_light_accent_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_light_accent_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_city_category_hint_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_city_category_hint_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_city_category_tip_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_city_category_tip_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_foot_loading"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_foot_loading_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_footer_more_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_footer_more_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_footer_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_footer_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_item_essay_content"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_item_essay_content_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_item_search_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_item_search_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_notify_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_notify_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_list_section_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_list_section_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_no_result_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_no_result_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_view_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_view_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_view_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_notify_view_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_pull_list_head_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_pull_list_head_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_pull_load_view_panel_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_pull_load_view_panel_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_activity_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_activity_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_btn_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_btn_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_contact"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_contact_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_edit_hint_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_edit_hint_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_edit_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_edit_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_report_item_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_report_item_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_cancel_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_cancel_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_keyword_highlight"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_keyword_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_list_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_list_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text_hint"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text_hint_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text_layout_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text_layout_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_tip_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_tip_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_search_tip_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_search_tip_text_night"));

        // The highlight, plain and normal text colors each get their own mapping here. A view that
        // switches among them must look up whichever id it currently holds.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text_highlight"), ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_setting_option_text_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_sofa_view_hint"), ResourceHelper.getInstance().getResourceId("color", "jrtt_sofa_view_hint_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_content"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_content_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_highlight"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_from"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_from_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_nickname"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_nickname_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section_footer_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section_footer_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_time"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_time_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_triple_section_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_window_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_window_bg_night"));

        // In this numbered series, 1 to 4 have _selected entries, only 1 has a _disable entry, and
        // 5 to 14 have only a base and a _press entry, for 33 pairs in all. A variant name that is
        // not listed has no key, so get on its id returns null.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian10"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian10_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian10_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian10_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian11"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian11_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian11_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian11_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian12"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian12_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian12_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian12_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian13"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian13_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian13_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian13_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian14"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian14_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian14_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian14_press_night"));

        // The _disable entry comes before the base name 1 because of the name ordering. That
        // position is unrelated to the numbers 10 to 14 listed above, and all of these are
        // independent keys.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_disable"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_disable_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian1_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian2_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian3_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian4_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian5"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian5_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian5_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian5_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian6"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian6_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian6_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian6_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian7"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian7_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian7_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian7_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian8"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian8_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian8_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian8_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian9"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian9_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian9_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinmian9_press_night"));

        // This series has 18 pairs. Numbers 1 to 5 each have base, _press and _selected entries, 1
        // also has _disable, and 6 has only a base and a _press entry.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_disable"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_disable_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian1_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian2_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian3_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian4_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian5_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian6"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian6_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian6_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinxian6_press_night"));

        // This series has 24 pairs. Numbers 1 and 2 have _disable, base, _press and _selected
        // entries, 3 and 4 have base, _press and _selected, and 5 to 9 have only base and _press.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_disable"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_disable_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi1_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_disable"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_disable_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi2_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi3_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4_selected"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi4_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi5"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi5_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi5_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi5_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi6"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi6_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi6_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi6_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi7"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi7_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi7_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi7_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi8"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi8_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi8_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi8_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi9"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi9_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi9_press"), ResourceHelper.getInstance().getResourceId("color", "jrtt_ssxinzi9_press_night"));

        // The bar, button and text colors are separate keys, and the button background keeps its
        // normal and pressed states as two pairs. A state that needs swapping at night must appear
        // here to get a night id.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_bar_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_bar_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_btn_bg_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_btn_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_btn_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_btn_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_subscribe_category_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_bg_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_clear_history_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_item_bg_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_item_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_item_bg_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_item_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_suggestion_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_title_text_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_title_text_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_toolbar_bg"), ResourceHelper.getInstance().getResourceId("color", "jrtt_toolbar_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_toolbar_separator"), ResourceHelper.getInstance().getResourceId("color", "jrtt_toolbar_separator_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_top_category_bar_background"), ResourceHelper.getInstance().getResourceId("color", "jrtt_top_category_bar_background_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_hint_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_hint_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text_normal"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text_pressed"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_dialog_text_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_more_text_selector"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_more_text_selector_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_comment_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_content_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_content_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_update_divider"), ResourceHelper.getInstance().getResourceId("color", "jrtt_update_divider_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_video_comments_info"), ResourceHelper.getInstance().getResourceId("color", "jrtt_video_comments_info_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_video_player_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_video_player_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_video_time_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_video_time_color_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_view_bg_color"), ResourceHelper.getInstance().getResourceId("color", "jrtt_view_bg_color_night"));

        // This is the last color pair; together with the statements above, the method makes 262
        // color puts. From the next statement on, both lookups in each put use type drawable.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("color", "jrtt_write_comment_hint_text"), ResourceHelper.getInstance().getResourceId("color", "jrtt_write_comment_hint_text_night"));

        // Drawable pairs go into the same map as the colors, keyed only by the integer id. If a
        // color lookup and a drawable lookup produced equal ids, they would share one entry, and
        // the pair put later, here in the drawable run, would win.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ad_action_btn_begin_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ad_action_btn_begin_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ad_download_progress_bar_horizontal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ad_download_progress_bar_horizontal_night"));

        // Normal and pressed images are mapped one by one. A caller swapping an image for night
        // mode has to hold the exact id it set and look that id up.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_add_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_add_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_add_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_add_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_addred_channel_titlbar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_addred_channel_titlbar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_addred_channel_titlbar_press"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_addred_channel_titlbar_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_appadv18_action_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_appadv18_action_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_appointment_ad_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_appointment_ad_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_all_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_all_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_all_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_all_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_channel"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_channel_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_down_popup_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_down_popup_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_theme_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_theme_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_up_popup_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_arrow_up_popup_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_back_discover_pressed_night"));

        // Each state of this series, normal, pressed and selected, is its own key. A missing state
        // name would leave get returning null for that state's id.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_selected"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bad_jokebar_textpage_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_base_discover_new_input"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_base_discover_new_input_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_base_discover_old_input"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_base_discover_old_input_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar_dark"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar_dark_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_category_bar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_date"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_date_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_detail_action"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_detail_action_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_info_tag"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_info_tag_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_notify"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_notify_night"));

        // The option background drawables come in highlight, plain and normal forms for the
        // center, left and right positions, and each form is a separate pair. This mirrors the
        // separate bg_option color pairs, but neither set is derived from the other.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center_highlight"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_center_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left_highlight"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_left_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right_highlight"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_option_right_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_search_bar_fake"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_search_bar_fake_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_subchannel_text"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_subchannel_text_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_titlebar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_titlebar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_big_loadpic_empty_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_big_loadpic_empty_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_big_loadpic_full_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_big_loadpic_full_listpage_night"));

        // The plain name and its _normal and _pressed names are mapped separately. Looking up the
        // plain id returns only the plain night id, so its parts get their own entries.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_detail_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_back_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_common_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_detail_title_bar_back"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_detail_title_bar_back_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_detail_title_settings"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_detail_title_settings_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_more_title_detail_pressed_night"));

        // Each of these button drawables is a single pair. A name with no night counterpart in
        // this list simply has no key here.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_play_gif"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_play_gif_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_publish"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_publish_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_stop"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_btn_stop_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_callicon_ad_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_callicon_ad_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_card_user_placeholder_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_card_user_placeholder_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_channel_discover"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_channel_discover_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_clip_progress_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_clip_progress_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_all_webpage_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_all_webpage_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_discover_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_title_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_title_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_title_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_close_title_details_pressed_night"));

        // The comment drawables below include a plain name with _normal and _pressed parts, and
        // each of the three is a separate key. The same holds for every plain, normal and pressed
        // trio in this section.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_content_bg_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_digg_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_digg_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_vertical_line"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_vertical_line_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_video_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_video_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_video_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_video_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_input_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_comment_write_input_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commentbg_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commentbg_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commenticon_comment_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commenticon_comment_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commenticon_comment_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_commenticon_comment_details_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_crop_mark"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_crop_mark_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_default_ptr_flip"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_default_ptr_flip_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_activity_forum_entrance_textview"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_activity_forum_entrance_textview_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_ad_banner_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_ad_banner_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_bg_titlebar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_bg_titlebar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_custom_seek_bar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_custom_seek_bar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_info_like_bkg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_info_like_bkg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_info_section_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_info_section_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_loading"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_loading_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_more_cancel_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_more_cancel_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_title_bar_clip"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_title_bar_clip_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_title_bar_progress"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_title_bar_progress_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_titlebar_edit_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_titlebar_edit_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_transform_mask"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_detail_transform_mask_night"));

        // The dig-up and dig-down video icons each have normal and pressed pairs. These four are
        // distinct keys even though they differ only in direction and state.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digdown_video_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digdown_video_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digdown_video_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digdown_video_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digup_video_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digup_video_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digup_video_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digup_video_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digupicon_comment_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digupicon_comment_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digupicon_comment_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_digupicon_comment_details_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_dialog_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_dialog_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_item_selector"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_item_selector_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_line"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_line_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_title_btn_background_selector"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislike_title_btn_background_selector_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislikeicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_dislikeicon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_doubleline_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_doubleline_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_down_commentlistbg_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_down_commentlistbg_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_download_progress_bar_horizontal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_download_progress_bar_horizontal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_detail_entry_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_detail_entry_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_discover"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_discover_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_bury_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_bury_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_comment_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_comment_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_digg_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_digg_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_favor_icon"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_favor_icon_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_repost_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_essay_image_list_repost_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_favoriteicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_favoriteicon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_card_action_btn_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_card_action_btn_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_card_title_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_card_title_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_user"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_feed_user_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_gif_move_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_gif_move_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_gif_move_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_gif_move_textpage_pressed_night"));

        // The selected state of this series is the name ending in _selected_normal. That full
        // name, not a shorter _selected form, is what gets resolved, so a caller holding the id of
        // any other name finds no entry from this statement.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_selected_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_good_jokebar_textpage_selected_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hot_word_item"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hot_word_item_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hoticon_textpage_ad"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hoticon_textpage_ad_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hoticon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_hoticon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_comment_pressed_night"));

        // The favor icon has a plain name, its normal and pressed parts, and an _on form in normal
        // and pressed states. All of them are separate pairs, so toggling the on state needs a
        // lookup of the new id.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_on_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_on_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_on_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_on_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_favor_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_report"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_report_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_repost_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_action_write_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_bright_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_bright_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_category_expand"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_category_expand_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_city_native"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_city_native_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_close_history_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_font_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_font_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip_dark"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip_dark_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_new_category_tip_night"));

        // Even a name that already contains night gets the suffix added at its end. The key is the
        // id of jrtt_ic_night_detail, and the value is the id of jrtt_ic_night_detail_night.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_night_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_night_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_no_result"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_no_result_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_subscibe_search_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage_failed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage_failed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage_loading"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage_loading_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_image_holder_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_jagicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_jagicon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_large_image_ad_info_layout_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_large_image_ad_info_layout_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_leftbackbutton_titlebar_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_leftbackbutton_titlebar_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_leftbackbutton_titlebar_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_leftbackbutton_titlebar_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_likeicon_actionbar_details"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_likeicon_actionbar_details_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_likeicon_actionbar_details_press"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_likeicon_actionbar_details_press_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_list_essay_comment_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_list_essay_comment_bg_night"));

        // The listpage_more icons repeat one plan: a plain name, normal and pressed parts, and for
        // bad and good a selected part. Each name in the plan is resolved and stored as its own
        // key.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_selected"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_bad_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_close_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_delete_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_selected"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_good_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_listpage_more_review_pressed_night"));

        // The love series has normal, pressed, selected_normal and selected_pressed pairs. These
        // four states are independent keys, like the states in the good and bad series.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_selected_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_selected_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_selected_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_love_jokebar_textpage_selected_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_loveicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_loveicon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_commentlistbg_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_commentlistbg_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_topbar_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_topbar_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_newsbg_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_newsbg_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_pgc_discover"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_pgc_discover_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_popicon_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_popicon_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_profile_follow_vyellow"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_profile_follow_vyellow_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ptr_progress"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ptr_progress_night"));

        // The _raw name is its own pair, separate from the ptr_progress pair put just before it.
        // Lookups of either id do not fall back to the other.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ptr_progress_raw"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ptr_progress_raw_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_pyqicon_actionbar_details"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_pyqicon_actionbar_details_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_selected"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_selected_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_read_title_details_selected_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_recommenticon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_recommenticon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_red_theme_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_red_theme_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_refresh_close"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_refresh_close_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_edit_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_edit_bg_night"));

        // The report option has a plain name with _normal and _selected parts, each mapped by its
        // own statement. A selected-state change needs a fresh lookup of the id in use.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option_selected"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_option_selected_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_tool_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_tool_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_tool_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_report_tool_details_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_repost_video_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_repost_video_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_repost_video_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_repost_video_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_review_jokebar_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_review_jokebar_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_review_jokebar_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_review_jokebar_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_reviewicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_reviewicon_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_search_discover_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_search_discover_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_search_leftback_btn"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_search_leftback_btn_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_searchicon_searchbar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_searchicon_searchbar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_shadow_addolder_titlebar"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_shadow_addolder_titlebar_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_share_jokebar_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_share_jokebar_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_share_jokebar_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_share_jokebar_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_show_title_details_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_show_title_details_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_show_title_details_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_show_title_details_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_simple_image_holder_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_simple_image_holder_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage_failed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage_failed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage_loading"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage_loading_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_image_holder_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_loadpic_empty_listpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_small_loadpic_empty_listpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_sofa_layout_text_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_sofa_layout_text_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_soft_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_soft_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_soft_details"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_soft_details_night"));

        // The digg drawables cover highlight, plain and normal forms, each mapped separately. They
        // mirror the color pairs with similar names, but these use type drawable, so they are
        // different ids.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_highlight"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_highlight_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_section_footer_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_section_footer_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_textfield_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_textfield_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_stop_gif_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_stop_gif_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_stop_gif_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_stop_gif_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_suggestion_clear_history_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_suggestion_clear_history_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_suggestion_item_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_suggestion_item_bg_night"));

        // The _cancel name sits before its base name because of the name ordering. Order does not
        // matter here, since the two keys are different.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_titlebar_refresh_detail_cancel"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_titlebar_refresh_detail_cancel_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_titlebar_refresh_detail"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_titlebar_refresh_detail_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_toutiaoicon_loading_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_toutiaoicon_loading_textpage_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_undertone_review_textpage_normal"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_undertone_review_textpage_normal_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_undertone_review_textpage_pressed"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_undertone_review_textpage_pressed_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_up_topbar_comment"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_up_topbar_comment_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_vicon_review_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_vicon_review_textpage_night"));

        // The video cover bury, count, dig and repost icons are four independent pairs. A view
        // showing all four needs four lookups.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_bury"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_bury_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_count"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_count_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_dig"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_dig_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_repost"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_cover_comm_repost_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_discover"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_discover_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_time_length_bg"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_video_time_length_bg_night"));

        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_videoicon_textpage"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_videoicon_textpage_night"));

        // This is the last pair; the method has made 260 drawable puts and 522 puts in all, with
        // fewer entries only if some lookups returned equal keys. The method returns nothing and
        // clears nothing, so calling it again overwrites each key with whatever the lookups return
        // at that time.
        dayToNightIds.put(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_weixinicon_actionbar_details"), ResourceHelper.getInstance().getResourceId("drawable", "jrtt_weixinicon_actionbar_details_night"));

    }
}
