/*
 * Presents an article's comments in a list view in one of three arrangements chosen by
 * CommentSectionType: a flat list of recent comments, a hot section and a recent section each
 * under a header, or friend, hot and recent sections where the friend and hot sections may end in
 * a load-more footer row. Every position query (count, view type, enabled, item) goes through
 * cached section bounds that updateSectionBounds computes once and notifyDataSetChanged
 * recomputes, so callers must notify after changing lists or has-more flags. getView sends headers
 * and footers to their own builders and binds comment rows with text, digg count, theme colors,
 * avatar and impression tracking. Digg and bury taps change the comment locally and start a
 * CommentActionTask when the network is up. Lifecycle callbacks pause, resume and destroy an
 * avatar loader the adapter created, stop row animations and save the impression recorder.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.TimeFormatter;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.impression.ImpressionHolder;
import com.ss.android.sdk.article.base.app.impression.ImpressionListAdapter;
import com.ss.android.sdk.article.base.app.impression.ImpressionManager;
import com.ss.android.sdk.article.base.app.impression.ImpressionRecorder;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.ui.ActionAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycled rows keep their holder in the view tag; each holder's night flag records the theme last
 * applied, so theme work runs again only when the night mode has changed.
 */
public class CommentAdapter extends ImpressionListAdapter implements LifecycleCallback {
   /**
    * Key of the impression recorder: getDataSource looks the recorder up under it, and onDestroy
    * saves the recorder back only when the key is non-empty.
    */
   protected String key;
   public boolean showFooter;
   /**
    * Recent total for the dual-layout recent header, which shows the larger of this value and the
    * recent list's size; with 50 here and 20 loaded, the header shows 50.
    */
   int sectionCount;
   /**
    * Passed unchanged to every CommentActionTask that handleDigg starts.
    */
   SpipeItem digg;
   protected CommentAdapter.LoadMoreListener loadMoreListener;
   /**
    * Triple-layout footer state: hasMore decides whether a section has a footer row at all, and
    * loading switches that footer's text to the loading message.
    */
   boolean friendLoading = false;
   boolean hotLoading = false;
   boolean friendHasMore = false;
   boolean hotHasMore = false;
   /**
    * Last load error per section, shown once: 12 selects the no-network text, any other positive
    * value the unknown-error text, and getSectionFooterView resets it to 0 after drawing it.
    */
   int friendError = 0;
   int hotError = 0;
   /**
    * The list setters replace null with an empty list, so size and isEmpty can be called here
    * without checks.
    */
   protected List<UrlItem> recentComments = new ArrayList<>();
   protected List<UrlItem> friendComments = new ArrayList<>();
   protected List<UrlItem> hotComments = new ArrayList<>();
   /**
    * Triple-layout bounds as adapter positions: friendSectionEnd is the first position after the
    * friend section and its footer, which is where the hot header sits; hotSectionEnd is the
    * recent header's position and equals friendSectionEnd when the hot list is empty.
    */
   int friendSectionEnd = 0;
   int hotSectionEnd = 0;
   /**
    * True while the cached bounds match the lists; notifyDataSetChanged sets it to false so that
    * updateSectionBounds recomputes them once.
    */
   boolean sectionsDirty = false;
   protected boolean hasHeader = false;
   /**
    * Fixed at construction; getCount, getItemViewType, getCommentAt and getView all branch on it.
    */
   final CommentSectionType mode;
   final boolean roundAvatar;
   public Context context;
   CommentViewCallbacks activity;
   protected ArticleConfig articleConfig;
   LayoutInflater inflater;
   /**
    * Laid over avatars in night mode by applyCommentTheme and removed again in day mode.
    */
   protected final ColorFilter nightColorFilter;
   protected final CommentAdapter.CommentClickListener clickListener;
   TimeFormatter timeFormatter;
   final ArticleImageStorage imageHelper;
   /**
    * Handed only to an avatar loader this adapter creates, and cancelled in onDestroy.
    */
   final CancelChecker cancelChecker;
   protected final AvatarLoader avatarLoader;
   /**
    * True only when the constructor built the avatar loader; only then do onStop, onResume and
    * onDestroy pause, resume or destroy it, since a supplied loader belongs to the caller.
    */
   final boolean ownsAvatarLoader;
   /**
    * Day and night color pairs; applyCommentTheme picks one of each pair from the holder's night
    * flag.
    */
   final int nicknameColor;
   final int timeColor;
   final ColorStateList diggTextColor;
   final int diggAnimColor;
   final int contentColor;
   final int nicknameNightColor;
   final int timeNightColor;
   final ColorStateList diggTextNightColor;
   final int diggAnimNightColor;
   final int contentNightColor;
   /**
    * Takes the digg count as its only argument, both on binding and after a successful digg.
    */
   protected final String diggFormat;
   /**
    * sectionFormat receives the recent total and sectionTopFormat the hot list size, each as its
    * only argument.
    */
   final String sectionFormat;
   final String sectionTopFormat;
   final int sectionColor;
   final int sectionNightColor;
   /**
    * When false, the last hot comment in the dual layout is drawn without a divider.
    */
   final boolean showLastHotDivider;
   /**
    * Set by bindListView; only stopDiggAnimAll reads it, so without it pausing stops no
    * animations.
    */
   ListView listView;


   @Override
   public Object getItem(int position) {
      // Row objects come from getCommentAt, so the position is first mapped through the section
      // layout.
      return this.getCommentAt(position);
   }

   public CommentAdapter(Context context, AvatarLoader avatarLoader, CommentSectionType mode, boolean roundAvatar, CommentAdapter.CommentClickListener clickListener) {
      this.mode = mode;
      this.roundAvatar = roundAvatar;
      this.context = context;
      // A context that implements CommentViewCallbacks shows hints with an icon; any other context
      // falls back to a plain toast in showHint.
      if(this.context instanceof CommentViewCallbacks) {
         this.activity = (CommentViewCallbacks)this.context;
      } else {
         this.activity = null;
      }

      this.articleConfig = ArticleConfig.getInstance();
      this.inflater = LayoutInflater.from(context);
      this.nightColorFilter = ArticleConfig.getNightColorFilter();
      this.clickListener = clickListener;
      this.timeFormatter = new TimeFormatter(context);
      this.imageHelper = new ArticleImageStorage(context);
      Resources resources = context.getResources();
      // Avatar edge in pixels, used only when this adapter builds its own loader.
      int avatarSize = resources.getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "jrtt_ss_new_avatar_size"));
      this.cancelChecker = new CancelChecker();
      // A supplied loader is shared, so this adapter never pauses, resumes or destroys it.
      if(avatarLoader != null) {
         this.avatarLoader = avatarLoader;
         this.ownsAvatarLoader = false;
      } else {
         this.ownsAvatarLoader = true;
         // getAvatarLayout is overridable and called here, so an override runs before a subclass's
         // own fields are set.
         int placeholder = this.getAvatarLayout();
         int avatarRadius = resources.getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "jrtt_ss_new_avatar_radius"));
         // The loader shares cancelChecker, which lets onDestroy cancel its pending work.
         this.avatarLoader = new AvatarLoader(placeholder, this.cancelChecker, this.imageHelper, avatarSize, false, avatarRadius, this.roundAvatar);
      }

      this.nicknameColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_nickname"));
      this.timeColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_time"));
      this.diggTextColor = resources.getColorStateList(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text"));
      this.diggAnimColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_anim_increase_text"));
      this.contentColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_content"));
      this.nicknameNightColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_nickname_night"));
      this.timeNightColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_time_night"));
      this.diggTextNightColor = resources.getColorStateList(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_digg_text_night"));
      this.diggAnimNightColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_anim_increase_text_night"));
      this.contentNightColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_content_night"));
      this.diggFormat = resources.getString(ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_digg_fmt"));
      this.sectionFormat = resources.getString(ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_fmt"));
      this.sectionTopFormat = resources.getString(ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_top_fmt"));
      this.sectionColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section"));
      this.sectionNightColor = resources.getColor(ResourceHelper.getInstance().getResourceId("color", "jrtt_ss_comment_section_night"));
      this.showLastHotDivider = resources.getBoolean(ResourceHelper.getInstance().getResourceId("bool", "jrtt_comment_adapter2_show_last_hot_cell_divider"));
   }

   public CommentAdapter(Context context, AvatarLoader avatarLoader, CommentSectionType mode) {
      // Defaults to round avatars and no click listener.
      this(context, avatarLoader, mode, true);
   }

   public CommentAdapter(Context context, AvatarLoader avatarLoader, CommentSectionType mode, boolean roundAvatar) {
      this(context, avatarLoader, mode, roundAvatar, null);
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setDigg(SpipeItem digg) {
      this.digg = digg;
   }

   /**
    * Only the avatar loader is switched here; row colors follow ArticleConfig's night mode each
    * time a row is bound.
    */
   public void setTheme(boolean night) {
      if(this.avatarLoader != null) {
         this.avatarLoader.setNightMode(night);
      }
   }

   public void setRecentComments(List<UrlItem> comments) {
      if(comments == null) {
         this.recentComments = new ArrayList<>();
      } else {
         this.recentComments = comments;
      }
   }

   /**
    * Stored as sectionCount for the dual-layout recent header, not as a list size.
    */
   public void setRecentCount(int count) {
      this.sectionCount = count;
   }

   public void setHotComments(List<UrlItem> comments) {
      if(comments == null) {
         this.hotComments = new ArrayList<>();
      } else {
         this.hotComments = comments;
      }
   }

   public void setFriendComments(List<UrlItem> comments) {
      if(comments == null) {
         this.friendComments = new ArrayList<>();
      } else {
         this.friendComments = comments;
      }
   }

   /**
    * Checks all three lists whatever the mode, so a flat-mode adapter with only hot comments still
    * counts as non-empty.
    */
   public boolean hasNoComments() {
      return this.recentComments.isEmpty() && this.friendComments.isEmpty() && this.hotComments.isEmpty();
   }

   public void setLoadMoreListener(CommentAdapter.LoadMoreListener listener) {
      this.loadMoreListener = listener;
   }

   /**
    * A null state resets the adapter to an empty CommentData. Index 0 of state.sectionLoading is
    * read as the friend section and index 1 as the hot section. Stored errors are cleared because
    * a restored state has no pending footer message.
    */
   public void setState(CommentData state) {
      if(state == null) {
         state = new CommentData(0L);
      }

      this.friendComments = state.friendList.comments;
      this.hotComments = state.hotList.comments;
      this.recentComments = state.normalList.comments;
      this.friendHasMore = state.friendList.hasMore;
      this.friendLoading = state.sectionLoading[0];
      this.hotHasMore = state.hotList.hasMore;
      this.hotLoading = state.sectionLoading[1];
      this.friendError = 0;
      this.hotError = 0;
   }

   /**
    * Errors are kept only for a section that is not loading, since a loading footer shows the
    * loading text; friendLoading true with friendError 12 stores 0.
    */
   public void setSectionState(boolean friendHasMore, boolean friendLoading, int friendError, boolean hotHasMore, boolean hotLoading, int hotError) {
      this.friendHasMore = friendHasMore;
      this.friendLoading = friendLoading;
      this.hotHasMore = hotHasMore;
      this.hotLoading = hotLoading;
      this.friendError = friendLoading ? 0 : friendError;
      this.hotError = !hotLoading ? hotError : 0;
   }

   @Override
   public int getCount() {
      int count = 0;
      if(this.mode == CommentSectionType.TRIPLE_SECTION) {
         if(!this.friendComments.isEmpty()) {
            // One header row plus the comments, and one footer row when the friend section can
            // load more.
            count = 0 + (this.friendComments.size() + 1);
            if(this.friendHasMore) {
               count++;
            }
         }

         if(!this.hotComments.isEmpty()) {
            count += this.hotComments.size() + 1;
            if(this.hotHasMore) {
               count++;
            }
         }

         // The recent section never has a footer, only its header.
         if(!this.recentComments.isEmpty()) {
            count += this.recentComments.size() + 1;
         }
      } else if(this.mode == CommentSectionType.DUAL_SECTION) {
         if(!this.hotComments.isEmpty()) {
            count = 0 + (this.hotComments.size() + 1);
         }

         if(!this.recentComments.isEmpty()) {
            count += this.recentComments.size() + 1;
         }
      } else {
         // The flat layout has no header rows at all.
         count = this.recentComments.size();
      }

      return count;
   }

   @Override
   public int getViewTypeCount() {
      // ListView needs every value from getItemViewType below this count: the triple layout uses 0
      // to 2, the dual layout 0 and 1, the flat layout 0.
      return this.mode == CommentSectionType.TRIPLE_SECTION ? 3
            : this.mode == CommentSectionType.DUAL_SECTION ? 2 : 1;
   }

   protected void updateSectionBounds() {
      // Runs only in the triple layout and only while the cache is stale. With the example from
      // getCount: friendSectionEnd = 3+1+1 = 5 and hotSectionEnd = 5+2+1 = 8.
      if(!this.sectionsDirty && this.mode == CommentSectionType.TRIPLE_SECTION) {
         this.friendSectionEnd = this.friendComments.isEmpty() ? 0 : this.friendComments.size() + 1;
         if(this.friendSectionEnd > 0 && this.friendHasMore) {
            this.friendSectionEnd++;
         }

         this.hotSectionEnd = this.hotComments.isEmpty() ? this.friendSectionEnd : this.friendSectionEnd + this.hotComments.size() + 1;
         if(this.hotSectionEnd > this.friendSectionEnd && this.hotHasMore) {
            this.hotSectionEnd++;
         }

         this.sectionsDirty = true;
      }
   }

   // 0: comment row, 1: section header, 2: section footer
   @Override
   public int getItemViewType(int position) {
      // Starts as a header, so any position the branches below do not reclassify is a header row.
      int viewType = 1;
      if(this.mode == CommentSectionType.TRIPLE_SECTION) {
         this.updateSectionBounds();
         // Position 0 is always the first section's header.
         if(position > 0) {
            // At hotSectionEnd sits the recent header; every later position is a recent comment.
            // In the example, 8 is the header and 9 to 12 are comments.
            if(position >= this.hotSectionEnd) {
               if(position != this.hotSectionEnd) {
                  viewType = 0;
               }
            } else if(position < this.friendSectionEnd) {
               // Inside the friend section the last row is the footer only when hasMore is set; in
               // the example, 4 is the footer and 1 to 3 are comments.
               viewType = position == this.friendSectionEnd - 1 && this.friendHasMore ? 2 : 0;
            } else if(position != this.friendSectionEnd) {
               viewType = position == this.hotSectionEnd - 1 && this.hotHasMore ? 2 : 0;
            }
         }
      } else if(this.mode == CommentSectionType.DUAL_SECTION) {
         int hotSectionSize;
         if(this.hotComments.isEmpty()) {
            hotSectionSize = 0;
         } else {
            hotSectionSize = this.hotComments.size() + 1;
         }

         // Dual layout: with 2 hot comments the hot section covers positions 0 to 2, so 3 is the
         // recent header; with no hot comments only position 0 is a header.
         if(hotSectionSize > 0 && position >= hotSectionSize) {
            if(position != hotSectionSize) {
               viewType = 0;
            }
         } else if(position != 0) {
            viewType = 0;
         }
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public boolean areAllItemsEnabled() {
      // Sectioned layouts contain header and footer rows, so not every row can be enabled.
      return this.mode == CommentSectionType.NORMAL;
   }

   @Override
   public boolean isEnabled(int position) {
      boolean enabled = true;
      if(this.mode != CommentSectionType.NORMAL) {
         this.updateSectionBounds();
         // Headers and footers are disabled as list items; the footer still reacts through its own
         // text click listener.
         if(this.getItemViewType(position) != 0) {
            enabled = false;
         }
      }

      return enabled;
   }

   /**
    * Maps a position to its comment, or null for header and footer rows the bounds identify.
    */
   public UrlItem getCommentAt(int position) {
      UrlItem comment = null;
      if(position >= 0) {
         if(this.mode == CommentSectionType.TRIPLE_SECTION) {
            this.updateSectionBounds();
            // The recent header has no comment.
            if(position == this.hotSectionEnd) {
               return comment;
            }

            if(position <= this.hotSectionEnd) {
               // Friend rows start after the header, hence position - 1; the footer's index equals
               // the list size and gives null.
               if(position < this.friendSectionEnd) {
                  int index = position - 1;
                  if(index < this.friendComments.size()) {
                     comment = this.friendComments.get(index);
                  }

                  return comment;
               }

               // Index relative to the hot header at friendSectionEnd; the header itself gives -1
               // and falls through to null. In the example, position 6 yields hot index 0.
               int index = position - (this.friendSectionEnd + 1);
               if(index >= 0 && index < this.hotComments.size()) {
                  comment = this.hotComments.get(index);
               }

               return comment;
            }

            // Skip everything up to and including the recent header: position 9 becomes recent
            // index 0.
            position -= this.hotSectionEnd + 1;
         } else if(this.mode == CommentSectionType.DUAL_SECTION) {
            int hotSectionSize;
            if(this.hotComments.isEmpty()) {
               hotSectionSize = 0;
            } else {
               hotSectionSize = this.hotComments.size() + 1;
            }

            // Position 0 and the recent header have no comment.
            if(position == 0 || position == hotSectionSize) {
               return comment;
            }

            if(position < hotSectionSize) {
               int index = position - 1;
               if(index < this.hotComments.size()) {
                  comment = this.hotComments.get(index);
               }

               return comment;
            }

            // Skip the hot section and the recent header; with 2 hot comments, position 4 becomes
            // recent index 0, and with none, position 1 does.
            if(position >= hotSectionSize) {
               hotSectionSize++;
               position -= hotSectionSize;
            }
         }

         // Positions past the recent list give null rather than an exception.
         if(position < this.recentComments.size()) {
            comment = this.recentComments.get(position);
         }
      }

      return comment;
   }

   @Override
   public long getItemId(int position) {
      // Ids are positions, so a row's id changes whenever rows above it are added or removed.
      return (long)position;
   }

   @Override
   public void notifyDataSetChanged() {
      // The flag must be cleared and the bounds rebuilt before the list is told to refresh,
      // because the list calls getCount and getItemViewType again right away.
      this.sectionsDirty = false;
      this.updateSectionBounds();
      super.notifyDataSetChanged();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      boolean showDivider = true;
      // The bounds are made current before any position is classified.
      this.updateSectionBounds();
      if(this.mode == CommentSectionType.TRIPLE_SECTION) {
         int viewType = this.getItemViewType(position);
         if(viewType == 1) {
            convertView = this.getSectionView(position, convertView, parent);
            return convertView;
         }

         if(viewType == 2) {
            convertView = this.getSectionFooterView(position, convertView, parent);
            return convertView;
         }
      } else if(this.mode == CommentSectionType.DUAL_SECTION && this.getItemViewType(position) == 1) {
         convertView = this.getSectionHeaderView(position, convertView, parent);
         return convertView;
      }

      CommentAdapter.CommentHolder holder;
      // A new row gets its holder and listeners once; recycled rows reuse them, and the listeners
      // read the holder's current comment when clicked.
      if(convertView == null) {
         convertView = this.inflater.inflate(this.getCommentLayout(), parent, false);
         holder = new CommentAdapter.CommentHolder();
         holder.view = convertView;
         holder.divider = convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_divider"));
         holder.avatar = (ImageView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_ss_avatar"));
         holder.userName = (TextView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_ss_user"));
         holder.verifiedMark = convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_mark_v"));
         holder.commentTime = (TextView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_comment_time"));
         holder.userContainer = convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_user_container"));
         holder.diggLayout = convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_digg_layout"));
         holder.diggCount = (TextView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_digg_count"));
         holder.contentText = (TextView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_ss_content"));
         // Long presses on the text go to a CommentLongClickListener bound to this adapter.
         holder.contentText.setOnLongClickListener(new CommentLongClickListener(this));
         holder.diggAnim = (ActionAnimView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_digg_anim"));
         holder.popIcon = (ImageView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_popicon"));
         if(holder.diggLayout != null) {
            holder.diggLayout.setOnClickListener(holder.diggLayoutClickListener);
         }

         if(holder.popIcon != null) {
            holder.popIcon.setOnClickListener(holder.contentClickListener);
         }

         holder.avatar.setOnClickListener(holder.avatarClickListener);
         holder.userName.setOnClickListener(holder.nameClickListener);
         holder.userContainer.setOnClickListener(holder.nameClickListener);
         // The content text receives the content click listener only when this boolean resource is
         // set.
         if(this.context.getResources().getBoolean(ResourceHelper.getInstance().getResourceId("bool", "jrtt_comment_adapter2_register_content_click_event"))) {
            holder.contentText.setOnClickListener(holder.contentClickListener);
         }

         convertView.setTag(holder);
      } else {
         holder = (CommentAdapter.CommentHolder)convertView.getTag();
      }

      UrlItem comment = this.getCommentAt(position);
      // Stored on the holder so that click listeners and updateCommentView can find the row's
      // comment later.
      holder.comment = comment;
      holder.position = position;
      if(comment == null) {
         Logger.w("CommentAdapter", "exception item is null");
      }

      if(comment != null) {
         holder.userName.setText(comment.userName);
      }

      if(comment.verified) {
         holder.verifiedMark.setVisibility(0);
      } else {
         holder.verifiedMark.setVisibility(4);
      }

      // createTime is held in seconds; the formatter receives milliseconds.
      holder.commentTime.setText(this.timeFormatter.format(comment.createTime * 1000L));
      holder.diggCount.setText(String.format(this.diggFormat, Integer.valueOf(comment.diggCount)));
      // The digg icon sits left or right of the count as ArticleConfig decides.
      if(this.articleConfig.isDiggIconLeft()) {
         holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg"), 0, 0, 0);
      } else {
         holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg"), 0);
      }

      // A comment the user has already dugg shows its count disabled.
      holder.diggCount.setEnabled(!comment.userDigg);
      holder.contentText.setText(comment.text);
      // Theme colors are applied on every bind when themes are supported, not only when the night
      // mode has changed.
      if(this.articleConfig.isThemeSupported()) {
         holder.night = this.articleConfig.isNightMode();
         this.applyCommentTheme(holder);
      }

      // Dual layout: the last row gets the bottom background and no divider, and the last hot row
      // drops its divider unless showLastHotDivider is set. With 2 hot and 3 recent comments there
      // are 7 rows, so position 2 is the last hot row and position 6 the last row.
      if(this.mode == CommentSectionType.DUAL_SECTION) {
         int hotSectionSize = this.hotComments.isEmpty() ? 0 : this.hotComments.size() + 1;
         int count = this.getCount();
         boolean night = holder.night;
         boolean isLast = position + 1 == count;
         if(isLast || position + 1 == hotSectionSize && !this.showLastHotDivider) {
            showDivider = false;
         }

         int background = isLast
               ? night ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_down_commentlistbg_comment_night")
               : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_down_commentlistbg_comment")
               : night ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_commentlistbg_comment_night")
               : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_commentlistbg_comment");
         UIUtils.setViewBackground(holder.view, background);
         if(holder.divider != null) {
            holder.divider.setVisibility(showDivider ? 0 : 8);
         }
      }

      String avatarUrl = comment.avatarUrl;
      // The avatar is loaded only when a loader exists and the comment has a URL.
      if(this.avatarLoader != null) {
         this.loadAvatar(this.avatarLoader, avatarUrl, holder.avatar);
      }

      // The impression key is the comment id as a string.
      holder.setImpression(20, String.valueOf(comment.id));
      // Subclasses can veto impression recording per row before onCommentBound runs.
      if(this.onCommentBoundCheck(position, holder)) {
         this.bindImpression(holder);
      }

      this.onCommentBound(position, convertView, holder);
      return convertView;
   }

   protected void loadAvatar(AvatarLoader loader, String url, ImageView view) {
      // Empty URLs or a missing view skip loading and leave the image view as it was.
      if(loader != null && !TextUtils.isEmpty(url) && view != null) {
         loader.display(view, url);
      }
   }

   /**
    * Empty hooks that subclasses override to adjust a row after it has been bound.
    */
   protected void onCommentBound(int position, View view, CommentAdapter.CommentHolder holder) {}

   protected void onSectionHeaderBound(int position, View view, CommentAdapter.SectionHeaderHolder holder) {}

   protected void onSectionBound(int position, View view, CommentAdapter.SectionHolder holder) {}

   /**
    * Builds a triple-layout header, reusing convertView only when its tag is a SectionHolder.
    */
   protected View getSectionView(int position, View convertView, ViewGroup parent) {
      View sectionView = null;
      CommentAdapter.SectionHolder holder;
      if(convertView != null) {
         Object tag = convertView.getTag();
         if(tag instanceof CommentAdapter.SectionHolder) {
            holder = (CommentAdapter.SectionHolder)tag;
            sectionView = convertView;
         } else {
            holder = null;
         }
      } else {
         holder = null;
         sectionView = convertView;
      }

      if(sectionView == null) {
         sectionView = this.inflater.inflate(this.getTripleSectionLayout(), parent, false);
         holder = new CommentAdapter.SectionHolder();
         holder.sectionText = (TextView)sectionView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_section_text"));
         holder.sectionAvatar = (ImageView)sectionView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_ss_avatar"));
         sectionView.setTag(holder);
      }

      int titleRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_recent");
      // The hot check comes first, so with no friend comments position 0 (equal to
      // friendSectionEnd) is titled hot; any header that is neither hot nor friend is titled
      // recent.
      if(position == this.friendSectionEnd && !this.hotComments.isEmpty()) {
         titleRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_hot");
      } else if(position == 0 && !this.friendComments.isEmpty()) {
         titleRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_friend");
      }

      holder.sectionText.setText(titleRes);
      boolean night = this.articleConfig.isNightMode();
      // A holder starts in day mode, so applySectionTheme runs on a fresh holder only when the
      // list is in night mode.
      if(holder.night != night) {
         holder.night = night;
         this.applySectionTheme(holder);
      }

      this.onSectionBound(position, sectionView, holder);
      return sectionView;
   }

   /**
    * Builds a dual-layout header: the hot header at position 0 when there are hot comments,
    * otherwise the recent header.
    */
   protected View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
      CommentAdapter.SectionHeaderHolder holder;
      if(convertView == null) {
         convertView = this.inflater.inflate(this.getSectionLayout(), parent, false);
         holder = new CommentAdapter.SectionHeaderHolder();
         holder.sectionView = convertView;
         holder.sectionText = (TextView)convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_section_text"));
         convertView.setTag(holder);
      } else {
         holder = (CommentAdapter.SectionHeaderHolder)convertView.getTag();
      }

      String format;
      int size;
      // The hot header shows the hot list size; the recent header shows the larger of sectionCount
      // and the recent list size.
      if(!this.hotComments.isEmpty() && position == 0) {
         format = this.sectionTopFormat;
         size = this.hotComments.size();
      } else {
         format = this.sectionFormat;
         size = this.sectionCount;
         if(size < this.recentComments.size()) {
            size = this.recentComments.size();
         }
      }

      holder.sectionText.setText(String.format(format, Integer.valueOf(size)));
      boolean night = this.articleConfig.isNightMode();
      // The text color is set only when the night flag differs from the holder's, so a fresh
      // day-mode holder keeps its layout color.
      if(holder.night != night) {
         holder.night = night;
         holder.sectionText.setTextColor(night ? this.sectionNightColor : this.sectionColor);
      }

      int background;
      int textBackground;
      // The first header gets the top background and text background 1; later headers get the
      // middle ones.
      if(position == 0) {
         background = night ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_up_topbar_comment_night")
               : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_up_topbar_comment");
         textBackground = ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_comment_section_text1");
      } else {
         background = night ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_topbar_comment_night")
               : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_middle_topbar_comment");
         textBackground = ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_comment_section_text2");
      }

      // Without hot comments, the text background is always variant 2, even at position 0.
      int sectionTextBackground = this.hotComments.size() == 0 ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_bg_comment_section_text2") : textBackground;
      UIUtils.setViewBackground(holder.sectionView, background);
      UIUtils.setViewBackground(holder.sectionText, sectionTextBackground);
      this.onSectionHeaderBound(position, convertView, holder);
      return convertView;
   }

   /**
    * Builds a triple-layout load-more footer, reusing convertView only when its tag is a
    * SectionFooterHolder.
    */
   protected View getSectionFooterView(int position, View convertView, ViewGroup parent) {
      View footerView = null;
      CommentAdapter.SectionFooterHolder holder;
      if(convertView != null) {
         Object tag = convertView.getTag();
         if(tag instanceof CommentAdapter.SectionFooterHolder) {
            holder = (CommentAdapter.SectionFooterHolder)tag;
            footerView = convertView;
         } else {
            holder = null;
         }
      } else {
         holder = null;
         footerView = convertView;
      }

      if(footerView == null) {
         footerView = this.inflater.inflate(this.getFooterLayout(), parent, false);
         holder = new CommentAdapter.SectionFooterHolder();
         holder.view = footerView;
         holder.footerText = (TextView)footerView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_text"));
         holder.footerText.setOnClickListener(holder.footerClickListener);
         holder.divider = footerView.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_divider"));
         footerView.setTag(holder);
      }

      // Only the two positions just before friendSectionEnd and hotSectionEnd can be footers;
      // debug builds throw when the matching hasMore flag is false or the position fits neither.
      if(position == this.friendSectionEnd - 1) {
         if(Logger.debug() && !this.friendHasMore) {
            throw new IllegalStateException("getSectionFooter while friend section has_more is false " + position);
         }

         int textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_more_friend");
         // Loading text takes precedence; otherwise an error is shown once, and the next bind
         // shows the load-more text again.
         if(this.friendLoading) {
            textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_loading");
         } else {
            if(this.friendError == 12) {
               textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_error_no_network");
            } else if(this.friendError > 0) {
               textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_error_unknown");
            }

            this.friendError = 0;
         }

         holder.footerText.setText(textRes);
         // Kept on the holder for the footer's click listener.
         holder.position = position;
      } else if(position == this.hotSectionEnd - 1) {
         if(Logger.debug() && !this.hotHasMore) {
            throw new IllegalStateException("getSectionFooter while hot section has_more is false " + position);
         }

         int textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_more_hot");
         if(this.hotLoading) {
            textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_loading");
         } else {
            if(this.hotError == 12) {
               textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_error_no_network");
            } else if(this.hotError > 0) {
               textRes = ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_section_error_unknown");
            }

            this.hotError = 0;
         }

         holder.footerText.setText(textRes);
         holder.position = position;
      } else if(Logger.debug()) {
         throw new IllegalStateException("getSectionFooter while position is invalid: " + position);
      }

      boolean night = this.articleConfig.isNightMode();
      // Only runs the overridable theme hook when the night mode has changed since this holder was
      // last themed.
      if(holder.night != night) {
         holder.night = night;
         this.applySectionFooterTheme(holder);
      }

      return footerView;
   }

   /**
    * Colors every text from the holder's night flag and picks the matching digg drawable for the
    * count.
    */
   protected void applyCommentTheme(CommentAdapter.CommentHolder holder) {
      boolean night = holder.night;
      holder.userName.setTextColor(night ? this.nicknameNightColor : this.nicknameColor);
      holder.commentTime.setTextColor(night ? this.timeNightColor : this.timeColor);
      holder.diggCount.setTextColor(night ? this.diggTextNightColor : this.diggTextColor);
      int diggDrawable;
      if(night) {
         diggDrawable = ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg_night");
      } else {
         diggDrawable = ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_comment_digg");
      }

      if(holder.diggAnim != null) {
         holder.diggAnim.setTextColor(night ? this.diggAnimNightColor : this.diggAnimColor);
      }

      holder.contentText.setTextColor(night ? this.contentNightColor : this.contentColor);
      // Avatar-digg subclasses show the drawable as the count's background; others place it beside
      // the count, and neither happens when the row has no digg layout.
      if(this.isAvatarDigg() && holder.diggLayout != null) {
         UIUtils.setViewBackground(holder.diggCount, diggDrawable);
      } else if(holder.diggLayout != null) {
         if(this.articleConfig.isDiggIconLeft()) {
            holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(diggDrawable, 0, 0, 0);
         } else {
            holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, diggDrawable, 0);
         }
      }

      if(holder.divider != null) {
         holder.divider.setBackgroundResource(night
               ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_doubleline_comment_night")
               : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_doubleline_comment"));
      }

      // Passing null removes the night filter in day mode.
      holder.avatar.setColorFilter(night ? this.nightColorFilter : null);
   }

   protected void applySectionTheme(CommentAdapter.SectionHolder holder) {}

   protected void applySectionFooterTheme(CommentAdapter.SectionFooterHolder holder) {}

   protected void reportClick(CommentAdapter.CommentHolder holder, boolean avatarClicked) {
      // Nothing is logged without a holder, without a bound comment, or when click events are
      // disabled in ArticleConfig.
      if(holder != null && holder.comment != null && this.articleConfig.isClickEventEnabled()) {
         String label = avatarClicked ? "click_avatar" : "click_name";
         EventLogger.onEvent(this.context, "comment", label);
      }
   }

   @Override
   public void onDestroy() {
      if(this.cancelChecker != null) {
         this.cancelChecker.cancel();
      }

      if(this.ownsAvatarLoader) {
         this.avatarLoader.destroy();
      }

      if(this.impressionRecorder != null && !StringUtils.isEmpty(this.key)) {
         ImpressionManager.getInstance().saveRecorder(this.impressionRecorder, this.key);
      }
   }

   @Override
   public void onStop() {
      // A shared loader is left running; its owner handles it.
      if(this.ownsAvatarLoader) {
         this.avatarLoader.pause();
      }
   }

   @Override
   public void onPause() {
      // Running digg animations are stopped before the adapter is marked inactive.
      this.stopDiggAnimAll();
      this.active = false;
   }

   @Override
   public void onResume() {
      // Impressions resume only when there are recent comments; friend or hot comments alone do
      // not resume them.
      if(this.ownsAvatarLoader) {
         this.avatarLoader.resume();
      }

      this.active = true;
      if(!this.recentComments.isEmpty()) {
         this.resumeImpressions();
      }
   }

   public int getCommentLayout() {
      // The layout getters are override points; getView and the header and footer builders inflate
      // whatever they return.
      return ResourceHelper.getInstance().getResourceId("layout", "jrtt_ss_new_comment_row");
   }

   public int getAvatarLayout() {
      // Returns the placeholder drawable handed to an avatar loader the constructor creates.
      return this.roundAvatar ? ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_avatar_rounded")
            : ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ss_avatar_rounded");
   }

   public int getSectionLayout() {
      return ResourceHelper.getInstance().getResourceId("layout", "jrtt_ss_comment_section");
   }

   public int getTripleSectionLayout() {
      return ResourceHelper.getInstance().getResourceId("layout", "jrtt_ss_comment_triple_section");
   }

   public int getFooterLayout() {
      return ResourceHelper.getInstance().getResourceId("layout", "jrtt_ss_comment_section_footer");
   }

   protected boolean isAvatarDigg() {
      // Subclasses return true to draw the digg drawable as the count's background in
      // applyCommentTheme.
      return false;
   }

   public void updateCommentView(UrlItem comment, ListView listView) {
      // Searches the visible rows for the holder whose comment is the same object, compared by
      // reference; if none matches, holder is the last comment row seen, which updateDigg detects
      // and answers by refreshing the whole list.
      if(listView != null) {
         int childCount = listView.getChildCount();
         CommentAdapter.CommentHolder holder = null;

         for(int i = 0; i < childCount; i++) {
            Object tag = listView.getChildAt(i).getTag();
            if(tag instanceof CommentAdapter.CommentHolder) {
               holder = (CommentAdapter.CommentHolder)tag;
               if(holder.comment == comment) {
                  break;
               }
            }
         }

         if(holder != null) {
            this.updateDigg(comment, holder);
         }
      }
   }

   private void showHint(int iconRes, int textRes) {
      // With a CommentViewCallbacks context the icon is shown too; the plain toast shows only the
      // text.
      if(this.activity != null) {
         this.activity.showToastRes(iconRes, textRes);
      } else {
         ToastUtils.showToast(this.context, textRes);
      }
   }

   public boolean handleDigg(UrlItem comment, boolean isDigg) {
      // Returns true only when the action was applied: a logged-in user's own comment, or one
      // already dugg or buried, only shows a hint and returns false.
      boolean handled = false;
      SpipeData spipeData = SpipeData.getInstance();
      if(spipeData.isLogin() && spipeData.getUserId() == comment.userId) {
         this.showHint(0, ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_hint_digg_self_comment"));
      } else if(comment.userDigg) {
         this.showHint(0, ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_hint_digg"));
         EventLogger.onEvent(this.context, "comment", "already_digg");
      } else if(comment.userBury) {
         this.showHint(0, ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_hint_bury"));
         EventLogger.onEvent(this.context, "comment", "already_bury");
      } else {
         String action;
         if(isDigg) {
            action = "digg";
            // The change is applied locally first: a comment with 5 diggs shows 6 and is marked
            // dugg even if no request is sent.
            comment.userDigg = true;
            comment.diggCount++;
            EventLogger.onEvent(this.context, "comment", "digg_button");
         } else {
            action = "bury";
            comment.userBury = true;
            comment.buryCount++;
            this.showHint(ResourceHelper.getInstance().getResourceId("drawable", "jrtt_ic_toast_bury"),
                  ResourceHelper.getInstance().getResourceId("string", "jrtt_ss_comment_bury_ok"));
            EventLogger.onEvent(this.context, "comment", "bury_button");
         }

         // Without network the local change stays but no CommentActionTask is started; the method
         // still returns true.
         if(NetworkUtils.isNetworkAvailable(this.context)) {
            new CommentActionTask(this.context, null, action, comment, this.digg).start();
         }

         handled = true;
      }

      return handled;
   }

   protected void updateDigg(UrlItem comment, CommentAdapter.CommentHolder holder) {
      // Marks a user interaction in ArticleConfig, then applies a digg when the holder still shows
      // this comment and otherwise refreshes the list.
      if(comment != null && holder != null) {
         this.articleConfig.onUserInteraction(this.context, true);
         if(holder != null && holder.comment == comment) {
            if(this.handleDigg(comment, true)) {
               // After a successful digg the count is disabled and redrawn with the new number.
               holder.diggCount.setEnabled(!comment.userDigg);
               holder.diggCount.setText(String.format(this.diggFormat, Integer.valueOf(comment.diggCount)));
               if(this.articleConfig.isDiggAnimEnabled() && holder.diggAnim != null) {
                  // stopDiggAnim runs performAnim on the row's animation view, so the animation
                  // plays only when ArticleConfig enables it.
                  this.stopDiggAnim(holder);
               }
            }
         } else {
            this.notifyDataSetChanged();
         }
      }
   }

   /**
    * The list this adapter fills; its rows are the ones stopDiggAnimAll reaches.
    */
   public void bindListView(ListView listView) {
      this.listView = listView;
   }

   /**
    * Without network images the avatars come from the cache only.
    */
   public void setAllowNetworkImage(boolean allow) {
      if(this.avatarLoader != null) {
         this.avatarLoader.setEnabled(allow);
      }
   }

   /**
    * Stops the digg animation of every row on screen.
    */
   protected void stopDiggAnimAll() {
      if(this.listView != null) {
         // Only rows currently attached to the list are reached.
         for(int i = 0; i < this.listView.getChildCount(); i++) {
            Object tag = this.listView.getChildAt(i).getTag();
            if(tag instanceof CommentAdapter.CommentHolder && ((CommentAdapter.CommentHolder)tag).diggAnim != null) {
               ((CommentAdapter.CommentHolder)tag).diggAnim.clearAnimation();
            }
         }
      }
   }

   /**
    * Whether a bound comment row records its impression; every row does unless a subclass says no.
    */
   protected boolean onCommentBoundCheck(int position, CommentAdapter.CommentHolder holder) {
      return true;
   }

   protected void stopDiggAnim(CommentAdapter.CommentHolder holder) {
      // Does nothing for a row without an animation view.
      if(holder != null && holder.diggAnim != null) {
         holder.diggAnim.performAnim();
      }
   }

   void notifyFooterClick(View view, int position) {
      // Loads more only for a footer position whose section has hasMore set and only when a
      // listener is registered; true means the friend section and false the hot section.
      if((position == this.friendSectionEnd - 1 && this.friendHasMore || position == this.hotSectionEnd - 1 && this.hotHasMore) && this.loadMoreListener != null) {
         this.loadMoreListener.onLoadMore(position == this.friendSectionEnd - 1);
      }
   }

   public int getFriendSectionEnd() {
      // Both getters return the cached triple-layout bounds, which are current only after
      // updateSectionBounds has run.
      return this.friendSectionEnd;
   }

   public int getHotSectionEnd() {
      return this.hotSectionEnd;
   }

   /** The adapter position of the first comment row: after a section header when the list has sections. */
   public int getCommentOffset() {
      return this.mode != CommentSectionType.NORMAL && !this.hasNoComments() ? 1 : 0;
   }

   @Override
   public ImpressionRecorder getDataSource() {
      // Fetched once from ImpressionManager under key and then kept in the inherited field that
      // onDestroy saves.
      if(this.impressionRecorder == null) {
         this.impressionRecorder = ImpressionManager.getInstance().getRecorder(2, this.key);
      }

      return this.impressionRecorder;
   }

   public void setShowFooter(boolean showFooter) {
      this.showFooter = showFooter;
   }

   /**
    * An inner class, so its footer listener is created per holder with a reference to that holder.
    */
   public class SectionFooterHolder {

      public View view;
      public TextView footerText;
      public View divider;
      public boolean night = false;
      /**
       * Stays -1 until getSectionFooterView binds the footer to a footer position.
       */
      public int position = -1;
      public View.OnClickListener footerClickListener = new FooterClickListener(this);


      protected SectionFooterHolder() {}
   }

   /**
    * Used for triple-layout headers; the night flag lets getSectionView skip theming when the mode
    * is unchanged.
    */
   public static class SectionHolder {

      public TextView sectionText;
      public ImageView sectionAvatar;
      public boolean night = false;
   }

   /**
    * Used for dual-layout headers; sectionView receives the top or middle background.
    */
   protected static class SectionHeaderHolder {

      public TextView sectionText;
      public View sectionView;
      public boolean night = false;
   }

   /**
    * Carries the views of one comment row together with the comment and position last bound to it.
    */
   public class CommentHolder extends ImpressionHolder {

      public TextView diggCount;
      public View view;
      public View divider;
      public View verifiedMark;
      public View userContainer;
      public TextView commentTime;
      public View diggLayout;
      public ImageView avatar;
      public TextView userName;
      public ActionAnimView diggAnim;
      public TextView contentText;
      public TextView extraView;
      public ImageView popIcon;
      public TextView extraText;
      public TextView extraLabel;
      public UrlItem comment;
      public int position;
      /**
       * Set from ArticleConfig on each bind and read by applyCommentTheme.
       */
      public boolean night = false;
      /**
       * Each listener is created with this holder, so a click acts on whatever comment the row
       * currently shows.
       */
      public final View.OnClickListener avatarClickListener = new AvatarClickListener(this);
      public final View.OnClickListener nameClickListener = new UserClickListener(this);
      public final View.OnClickListener diggLayoutClickListener = new DiggClickListener(this);
      public final View.OnClickListener contentClickListener = new ContentClickListener(this);


      protected CommentHolder() {}
   }

   /**
    * Receives the comment, the clicked view and the row position; the constructor stores it as
    * clickListener.
    */
   public interface CommentClickListener {

      void onCommentClick(UrlItem comment, View view, int position);
   }

   public interface LoadMoreListener {

      /**
       * friendSection is true for the friend footer and false for the hot footer.
       */
      void onLoadMore(boolean friendSection);
   }
}
