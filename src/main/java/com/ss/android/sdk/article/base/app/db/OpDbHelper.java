/*
 * Queues item state changes, user action records and impressions onto a dedicated background
 * thread and writes them to SQLite there. Each public post method builds ContentValues tagged with
 * an "ss_op_key" op code and sends it as message 10, or sends a list as message 11. handleMessage
 * unpacks the message, opens the database lazily through the subclass's openDatabase, and
 * dispatches under the object lock. saveFavorList and updateImpressions write inside a transaction
 * and hold the same lock, so they never interleave with queued writes. Subclasses supply the
 * database, an ItemTable per item type, and full row values for inserts.
 */
package com.ss.android.sdk.article.base.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.model.ImpressionItem;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.ActionEvent;

import java.util.List;

public abstract class OpDbHelper implements UiHandler.Callback
{
  /**
   * Bound to asyncThread's looper, so every queued write runs one at a time, in the order it was
   * sent.
   */
  private final Handler asyncHandler;
  protected final HandlerThread asyncThread;
  /**
   * Volatile so a value set on another thread is seen by ensureDbOpen on the async thread; once
   * true, ensureDbOpen refuses and no further writes happen.
   */
  protected volatile boolean closed = false;
  protected final Context context;
  /**
   * Null until ensureDbOpen first gets a database from openDatabase.
   */
  protected SQLiteDatabase db;

  /**
   * The thread is started before the handler is built because getLooper needs a running thread.
   */
  protected OpDbHelper(Context paramContext)
  {
    this.context = paramContext;
    this.asyncThread = new HandlerThread("DBHelper-AsyncOp");
    this.asyncThread.start();
    this.asyncHandler = new UiHandler(this.asyncThread.getLooper(), this);
  }

  /**
   * SQLite has no boolean type, so flags are stored as 1 or 0.
   */
  public static int toInt(boolean paramBoolean)
  {
    return paramBoolean ? 1 : 0;
  }

  /**
   * Swallows close errors so cleanup code cannot hide an earlier exception.
   */
  protected static void closeCursor(Cursor paramCursor)
  {
    try
    {
      if ((paramCursor != null) && (!paramCursor.isClosed()))
        paramCursor.close();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Ends a transaction only if one is open; ending without setTransactionSuccessful rolls the
   * transaction back.
   */
  protected static void closeCursorAndEndTransaction(Cursor paramCursor, SQLiteDatabase paramSQLiteDatabase)
  {
    closeCursor(paramCursor);
    if (paramSQLiteDatabase == null)
      return;
    try
    {
      if (paramSQLiteDatabase.inTransaction())
        paramSQLiteDatabase.endTransaction();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * While db is null, each call retries openDatabase, so a failed open is tried again on the next
   * op. A db that exists but is no longer open is not reopened, and the method returns false.
   */
  protected boolean ensureDbOpen()
  {
    boolean bool = false;
    if (!this.closed)
    {
      if (this.db == null)
        this.db = openDatabase(this.context);
      if ((this.db != null) && (this.db.isOpen()))
        bool = true;
      else
        Logger.w("SSDBHelper", "db not establish and open");
    }
    return bool;
  }

  // Runs on the async thread; paramInt is the "ss_op_key" the values were posted with.
  protected void applyItemAction(int paramInt, ContentValues paramContentValues)
  {
    // handleMessage only passes values holding the op key plus at least one field, so this guard
    // matters for direct calls.
    if ((paramContentValues == null) || (paramContentValues.size() == 0))
      return;
    // ops 4 and 6 delete a stored action instead of recording it
    boolean bool = false;
    // Op 1 updates columns of an item table. Ops 3 and 4 upsert or delete rows of item_action
    // (integer action codes) in the code after the switch. Ops 5 and 6 do the same on
    // item_action_v3 (string actions). Any other op is ignored.
    switch (paramInt)
    {
    case 1:
    {
      Long localLong1 = paramContentValues.getAsLong("item_id");
      if ((localLong1 == null) || (localLong1.longValue() <= 0L))
        return;
      // A missing group_item_id is matched as 0.
      Long localLong2 = Long.valueOf(0L);
      if (paramContentValues.containsKey("group_item_id"))
        localLong2 = paramContentValues.getAsLong("group_item_id");
      Integer localInteger = paramContentValues.getAsInteger("op_item_type");
      if (localInteger == null)
        return;
      // An item type that cannot be mapped back from its stored integer drops the op.
      ArticleCallback localArticleCallback = ArticleCallback.fromValue(localInteger);
      if (localArticleCallback == null)
        return;
      ItemTable<?> localItemTable = getItemTable(localArticleCallback);
      if (localItemTable == null)
        return;
      String[] arrayOfString;
      String str1;
      // Tagged tables key rows by tag as well, so an empty tag drops the op.
      if (localItemTable.hasTag())
      {
        String str2 = paramContentValues.getAsString("tag");
        if (StringUtils.isEmpty(str2))
          return;
        arrayOfString = new String[] { str2, String.valueOf(localLong1), String.valueOf(localLong2) };
        str1 = "tag =? AND item_id =? AND group_item_id =?";
      }
      else
      {
        arrayOfString = new String[] { String.valueOf(localLong1), String.valueOf(localLong2) };
        str1 = "item_id =? AND group_item_id =?";
      }
      // Key fields are removed so that only column updates remain. For example, {op_item_type,
      // item_id, group_item_id, tag, user_dislike} writes only user_dislike. Only an update is
      // issued, so a missing row is never created here.
      paramContentValues.remove("op_item_type");
      paramContentValues.remove("item_id");
      paramContentValues.remove("group_item_id");
      paramContentValues.remove("tag");
      if (paramContentValues.size() > 0)
      {
        String str3 = getTableNameFor(localArticleCallback);
        if (!StringUtils.isEmpty(str3))
          this.db.update(str3, paramContentValues, str1, arrayOfString);
      }
      return;
    }
    case 3:
      break;
    case 4:
      bool = true;
      break;
    // Case 6 falls into case 5 with bool set, so both ops share the same checks and differ only in
    // deleting versus upserting.
    case 6:
      bool = true;
    case 5:
    {
      // When the table does not exist, the op is skipped silently.
      if (!isTableExists("item_action_v3"))
        return;
      String str3 = paramContentValues.getAsString("action");
      if (StringUtils.isEmpty(str3))
        return;
      Long localLong5 = paramContentValues.getAsLong("group_id");
      if ((localLong5 == null) || (localLong5.longValue() <= 0L))
        return;
      // item_id and aggr_type default to 0 when absent; target_type and timestamp below must be
      // positive.
      Long localLong4 = Long.valueOf(0L);
      Integer localInteger3 = Integer.valueOf(0);
      if (paramContentValues.containsKey("item_id"))
        localLong4 = paramContentValues.getAsLong("item_id");
      if (paramContentValues.containsKey("aggr_type"))
        localInteger3 = paramContentValues.getAsInteger("aggr_type");
      Integer localInteger2 = paramContentValues.getAsInteger("target_type");
      if ((localInteger2 == null) || (localInteger2.intValue() <= 0))
        return;
      Long localLong6 = paramContentValues.getAsLong("timestamp");
      if ((localLong6 == null) || (localLong6.longValue() <= 0L))
        return;
      // A null extra_data is stored as an empty string on this path.
      String str4 = paramContentValues.getAsString("extra_data");
      if (str4 == null)
        str4 = "";
      if (bool)
      {
        // The match includes the exact timestamp, so only the record written with that timestamp
        // is removed.
        String[] arrayOfString2 = new String[5];
        arrayOfString2[0] = String.valueOf(localLong5);
        arrayOfString2[1] = String.valueOf(localLong4);
        arrayOfString2[2] = String.valueOf(localInteger2);
        arrayOfString2[3] = str3;
        arrayOfString2[4] = String.valueOf(localLong6);
        this.db.delete("item_action_v3", "group_id=? AND item_id=? AND target_type=? AND action=? AND timestamp=?", arrayOfString2);
        return;
      }
      // Upsert: first refresh timestamp and extra_data on the row with the same group, item,
      // action and target. A second "dislike" on the same group therefore only moves its
      // timestamp. If no row matched, the key columns are added back and a full row is inserted.
      String[] arrayOfString1 = new String[4];
      arrayOfString1[0] = String.valueOf(localLong5);
      arrayOfString1[1] = String.valueOf(localLong4);
      arrayOfString1[2] = str3;
      arrayOfString1[3] = String.valueOf(localInteger2);
      paramContentValues.clear();
      paramContentValues.put("timestamp", localLong6);
      paramContentValues.put("extra_data", str4);
      if (this.db.update("item_action_v3", paramContentValues, "group_id=? AND item_id=? AND action=? AND target_type=?", arrayOfString1) > 0)
        return;
      paramContentValues.put("group_id", localLong5);
      paramContentValues.put("item_id", localLong4);
      paramContentValues.put("aggr_type", localInteger3);
      paramContentValues.put("action", str3);
      paramContentValues.put("target_type", localInteger2);
      this.db.insert("item_action_v3", null, paramContentValues);
      return;
    }
    default:
      return;
    }
    // Ops 3 and 4 land here: item_action rows are keyed by item_id, group_item_id and an integer
    // action code.
    Long localLong2 = paramContentValues.getAsLong("item_id");
    if ((localLong2 == null) || (localLong2.longValue() <= 0L))
      return;
    Long localLong1 = Long.valueOf(0L);
    Integer localInteger4 = Integer.valueOf(0);
    if (paramContentValues.containsKey("group_item_id"))
      localLong1 = paramContentValues.getAsLong("group_item_id");
    if (paramContentValues.containsKey("aggr_type"))
      localInteger4 = paramContentValues.getAsInteger("aggr_type");
    Integer localInteger5 = paramContentValues.getAsInteger("action");
    if ((localInteger5 == null) || (localInteger5.intValue() <= 0))
      return;
    Long localLong7 = paramContentValues.getAsLong("timestamp");
    if ((localLong7 == null) || (localLong7.longValue() <= 0L))
      return;
    // As with item_action_v3, the delete needs the exact timestamp that was stored.
    if (bool)
    {
      String[] arrayOfString4 = new String[4];
      arrayOfString4[0] = String.valueOf(localLong2);
      arrayOfString4[1] = String.valueOf(localLong1);
      arrayOfString4[2] = String.valueOf(localInteger5);
      arrayOfString4[3] = String.valueOf(localLong7);
      this.db.delete("item_action", "item_id=? AND group_item_id=? AND action=? AND timestamp=?", arrayOfString4);
      return;
    }
    // Same update-then-insert as item_action_v3, but without extra_data.
    String[] arrayOfString3 = new String[3];
    arrayOfString3[0] = String.valueOf(localLong2);
    arrayOfString3[1] = String.valueOf(localLong1);
    arrayOfString3[2] = String.valueOf(localInteger5);
    paramContentValues.clear();
    paramContentValues.put("timestamp", localLong7);
    if (this.db.update("item_action", paramContentValues, "item_id=? AND group_item_id=? AND action=?", arrayOfString3) > 0)
      return;
    paramContentValues.put("item_id", localLong2);
    paramContentValues.put("group_item_id", localLong1);
    paramContentValues.put("aggr_type", localInteger4);
    paramContentValues.put("action", localInteger5);
    this.db.insert("item_action", null, paramContentValues);
  }

  /**
   * Builds the full row saveFavorList inserts when an item has no row yet.
   */
  protected abstract ContentValues articleValues(SpipeItem paramArticleItem, boolean paramBoolean);

  /**
   * A null result means the item type is not stored; callers then drop the op.
   */
  protected abstract ItemTable<?> getItemTable(ArticleCallback paramArticleCallback);

  /**
   * Returns null for a null type or a type with no table; applyItemAction then skips its update.
   */
  protected String getTableNameFor(ArticleCallback paramArticleCallback)
  {
    String str = null;
    if (paramArticleCallback != null)
    {
      ItemTable<?> localItemTable = getItemTable(paramArticleCallback);
      if (localItemTable != null)
        str = localItemTable.getTableName();
    }
    return str;
  }

  // what 10: ContentValues carrying an "ss_op_key"; what 11: other op with arg1 as op code
  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 10)
    {
      ContentValues localContentValues = null;
      try
      {
        if (paramMessage.obj instanceof ContentValues)
          localContentValues = (ContentValues)paramMessage.obj;
        // The message needs the op key plus at least one field to write.
        if ((localContentValues != null) && (localContentValues.size() >= 2) && (localContentValues.containsKey("ss_op_key")))
        {
          int i = localContentValues.getAsInteger("ss_op_key");
          // The key is removed so it is never written as a column.
          localContentValues.remove("ss_op_key");
          // The object lock keeps this write from interleaving with saveFavorList or
          // updateImpressions running on other threads against the same db.
          synchronized (this)
          {
            if (ensureDbOpen())
              applyItemAction(i, localContentValues);
          }
        }
        else
        {
          Logger.w("SSDBHelper", "op action invalid: " + (localContentValues == null ? "null" : localContentValues.toString()));
        }
      }
      catch (Exception localException)
      {
        // Exceptions are logged and swallowed so that one bad op does not stop the handler thread
        // from processing later messages.
        Logger.w("SSDBHelper", "op action exception: " + localException);
      }
    }
    else if ((paramMessage.what == 11) && (paramMessage.obj != null))
    {
      try
      {
        handleOtherOp(paramMessage.arg1, paramMessage.obj);
      }
      catch (Exception localException)
      {
        Logger.w("SSDBHelper", "other op action exception: " + localException);
      }
    }
  }

  /**
   * Code 10 calls updateImpressions with both flags set, so each impression replaces any rows with
   * the same key, list type and session. Subclasses can override this method to handle other
   * codes.
   */
  protected void handleOtherOp(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    case 10:
      if (paramObject instanceof List)
        updateImpressions((List)paramObject, true, true);
      break;
    default:
      Logger.w("SSDBHelper", "unkown other op_code " + paramInt);
      break;
    }
  }

  /**
   * Called lazily by ensureDbOpen, on the async thread or on the thread of a synchronized caller.
   */
  protected abstract SQLiteDatabase openDatabase(Context paramContext);

  /**
   * Queues op 5, an upsert into item_action_v3. The event's item must be non-null because its
   * fields are read directly.
   */
  public void postActionEvent(ActionEvent paramActionEvent)
  {
    if (paramActionEvent == null)
      return;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("ss_op_key", Integer.valueOf(5));
    localContentValues.put("group_id", Long.valueOf(paramActionEvent.item.groupId));
    localContentValues.put("item_id", Long.valueOf(paramActionEvent.item.mItemId));
    localContentValues.put("aggr_type", Integer.valueOf(paramActionEvent.item.aggrType));
    localContentValues.put("action", paramActionEvent.action);
    localContentValues.put("timestamp", Long.valueOf(paramActionEvent.timestamp));
    localContentValues.put("target_type", Integer.valueOf(paramActionEvent.targetType));
    localContentValues.put("extra_data", paramActionEvent.extraData);
    postContentValues(localContentValues);
  }

  /**
   * Queues op 6, which deletes the item_action_v3 row matching these fields and the exact
   * timestamp; extra_data is not needed for a delete.
   */
  public void postAggrActionEvent(ActionEvent paramActionEvent)
  {
    if (paramActionEvent == null)
      return;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("ss_op_key", Integer.valueOf(6));
    localContentValues.put("group_id", Long.valueOf(paramActionEvent.item.groupId));
    localContentValues.put("item_id", Long.valueOf(paramActionEvent.item.mItemId));
    localContentValues.put("aggr_type", Integer.valueOf(paramActionEvent.item.aggrType));
    localContentValues.put("target_type", Integer.valueOf(paramActionEvent.targetType));
    localContentValues.put("action", paramActionEvent.action);
    localContentValues.put("timestamp", Long.valueOf(paramActionEvent.timestamp));
    postContentValues(localContentValues);
  }

  /**
   * The item state is queued before the event, and the async thread applies writes in send order.
   */
  public void postActionEventAndItem(ActionEvent paramActionEvent, SpipeItem paramArticleItem)
  {
    if (paramActionEvent == null)
      return;
    if (paramArticleItem != null)
      handleActionEvent(paramActionEvent, paramArticleItem);
    postActionEvent(paramActionEvent);
  }

  private void handleActionEvent(ActionEvent paramActionEvent, SpipeItem paramArticleItem)
  {
    if ((paramActionEvent == null) || (paramArticleItem == null))
      return;
    // Only target type 1 with action "dislike" changes item state (code 9); every other event is
    // only recorded.
    switch (paramActionEvent.targetType)
    {
    case 1:
    {
      int i = -1;
      if ("dislike".equals(paramActionEvent.action))
        i = 9;
      if (i > 0)
        applyItemState(i, paramActionEvent.timestamp, paramArticleItem);
      break;
    }
    default:
      break;
    }
  }

  /**
   * The item's groupId is written as item_id and its mItemId as group_item_id, the same mapping op
   * 1 uses to find the row. Values are boxed into ContentValues now, so later changes to the item
   * do not alter the queued write.
   */
  private void applyItemState(int paramInt, long paramLong, SpipeItem paramArticleItem)
  {
    if (paramArticleItem == null)
      return;
    ItemTable<?> localItemTable = getItemTable(paramArticleItem.itemType);
    if (localItemTable == null)
      return;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("ss_op_key", Integer.valueOf(1));
    localContentValues.put("op_item_type", Integer.valueOf(paramArticleItem.itemType.getValue()));
    localContentValues.put("item_id", Long.valueOf(paramArticleItem.groupId));
    localContentValues.put("group_item_id", Long.valueOf(paramArticleItem.mItemId));
    localContentValues.put("tag", paramArticleItem.mTag);
    // stored times are in seconds
    long l = paramLong / 1000L;
    switch (paramInt)
    {
    case 1:
    case 2:
      localContentValues.put("user_digg", Integer.valueOf(toInt(paramArticleItem.userDigg)));
      localContentValues.put("user_bury", Integer.valueOf(toInt(paramArticleItem.userBury)));
      localContentValues.put("digg_count", Integer.valueOf(paramArticleItem.diggCount));
      localContentValues.put("bury_count", Integer.valueOf(paramArticleItem.buryCount));
      break;
    case 4:
    case 5:
      // Codes 4 and 5 also set the item's userRepinTime to the seconds value; for example, 5000 ms
      // becomes 5.
      paramArticleItem.userRepinTime = l;
      localContentValues.put("user_repin", Integer.valueOf(toInt(paramArticleItem.userRepin)));
      localContentValues.put("user_repin_time", Long.valueOf(paramArticleItem.userRepinTime));
      localContentValues.put("repin_count", Integer.valueOf(paramArticleItem.repinCount));
      break;
    case 9:
    case 10:
      // For tables without a dislike column, codes 9 and 10 write nothing.
      if (!localItemTable.hasDislike())
        return;
      localContentValues.put("user_dislike", Integer.valueOf(toInt(paramArticleItem.userDislike)));
      break;
    default:
      return;
    }
    postContentValues(localContentValues);
  }

  /**
   * Ownership of the values passes to the async thread, where applyItemAction removes and clears
   * fields, so callers must not reuse them.
   */
  protected void postContentValues(ContentValues paramContentValues)
  {
    if (paramContentValues == null)
      return;
    Message localMessage = this.asyncHandler.obtainMessage(10, paramContentValues);
    this.asyncHandler.sendMessage(localMessage);
  }

  /**
   * The item must be non-null because its fields are read after applyItemState. The op 3 record is
   * queued even when applyItemState wrote nothing, and it stores the raw millisecond timestamp
   * rather than seconds.
   */
  public void postItemAction(int paramInt, long paramLong, SpipeItem paramArticleItem)
  {
    applyItemState(paramInt, paramLong, paramArticleItem);
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("ss_op_key", Integer.valueOf(3));
    localContentValues.put("op_item_type", Integer.valueOf(paramArticleItem.itemType.getValue()));
    localContentValues.put("item_id", Long.valueOf(paramArticleItem.groupId));
    localContentValues.put("group_item_id", Long.valueOf(paramArticleItem.mItemId));
    localContentValues.put("aggr_type", Integer.valueOf(paramArticleItem.aggrType));
    localContentValues.put("action", Integer.valueOf(paramInt));
    localContentValues.put("timestamp", Long.valueOf(paramLong));
    postContentValues(localContentValues);
  }

  /**
   * For codes 1, 2, 4, 5, 9 and 10 with the flag set, the item's counts are refreshed via op 1,
   * without the user flags. A positive paramLong also queues op 4, which deletes the item_action
   * row carrying that exact timestamp.
   */
  public void postItemActions(int paramInt, long paramLong, SpipeItem paramArticleItem, boolean paramBoolean)
  {
    if ((paramArticleItem == null) || (getItemTable(paramArticleItem.itemType) == null))
      return;
    switch (paramInt)
    {
    case 1:
    case 2:
    case 4:
    case 5:
    case 9:
    case 10:
      break;
    default:
      paramBoolean = false;
      break;
    }
    if (paramBoolean)
    {
      ContentValues localContentValues3 = new ContentValues();
      localContentValues3.put("ss_op_key", Integer.valueOf(1));
      localContentValues3.put("op_item_type", Integer.valueOf(paramArticleItem.itemType.getValue()));
      localContentValues3.put("item_id", Long.valueOf(paramArticleItem.groupId));
      localContentValues3.put("group_item_id", Long.valueOf(paramArticleItem.mItemId));
      localContentValues3.put("tag", paramArticleItem.mTag);
      localContentValues3.put("digg_count", Integer.valueOf(paramArticleItem.diggCount));
      localContentValues3.put("bury_count", Integer.valueOf(paramArticleItem.buryCount));
      localContentValues3.put("comment_count", Integer.valueOf(paramArticleItem.mCommentCount));
      localContentValues3.put("repin_count", Integer.valueOf(paramArticleItem.repinCount));
      postContentValues(localContentValues3);
    }
    if (paramLong > 0L)
    {
      ContentValues localContentValues2 = new ContentValues();
      localContentValues2.put("ss_op_key", Integer.valueOf(4));
      localContentValues2.put("op_item_type", Integer.valueOf(paramArticleItem.itemType.getValue()));
      localContentValues2.put("item_id", Long.valueOf(paramArticleItem.groupId));
      localContentValues2.put("group_item_id", Long.valueOf(paramArticleItem.mItemId));
      localContentValues2.put("aggr_type", Integer.valueOf(paramArticleItem.aggrType));
      localContentValues2.put("action", Integer.valueOf(paramInt));
      localContentValues2.put("timestamp", Long.valueOf(paramLong));
      postContentValues(localContentValues2);
    }
  }

  /**
   * The op code travels in arg1 and the object in obj; a null object is dropped.
   */
  protected void postOtherOp(int paramInt, Object paramObject)
  {
    if (paramObject == null)
      return;
    Message localMessage = this.asyncHandler.obtainMessage(11, paramInt, 0, paramObject);
    this.asyncHandler.sendMessage(localMessage);
  }

  // Marks every item as repinned and returns how many were not repinned before.
  public synchronized <T extends SpipeItem> int saveFavorList(ItemTable<T> paramItemTable, List<T> paramList)
  {
    int i = 0;
    // Returns 0 without touching the database when the list is empty or the database cannot be
    // opened.
    if ((paramList == null) || (paramList.isEmpty()))
      return i;
    if (!ensureDbOpen())
      return i;
    try
    {
      this.db.beginTransaction();
      // The dislike column is queried only when the table has it, since it is read at index 2.
      String[] arrayOfString = { "user_repin", "user_repin_time" };
      if (paramItemTable.hasDislike())
        arrayOfString = new String[] { "user_repin", "user_repin_time", "user_dislike" };
      boolean hasTag = paramItemTable.hasTag();
      String str1 = paramItemTable.getTableName();
      String str2;
      String[] arrayOfString1;
      int j;
      // with a tag column the id arguments start after the tag
      if (hasTag)
      {
        str2 = "tag =? AND item_id =? AND group_item_id =?";
        // The placeholder arrays are reused, and each iteration overwrites them.
        arrayOfString1 = new String[] { "", "0", "0" };
        j = 1;
      }
      else
      {
        str2 = "item_id =? AND group_item_id =?";
        arrayOfString1 = new String[] { "0", "0" };
        j = 0;
      }
      for (T localArticleItem : paramList)
      {
        localArticleItem.userRepin = true;
        if (hasTag)
          arrayOfString1[0] = localArticleItem.mTag;
        arrayOfString1[j] = String.valueOf(localArticleItem.groupId);
        arrayOfString1[(j + 1)] = String.valueOf(localArticleItem.mItemId);
        // A limit of 1 returns at most one row per key.
        Cursor localCursor = this.db.query(str1, arrayOfString, str2, arrayOfString1, null, null, null, "1");
        boolean found = false;
        boolean needsUpdate = false;
        boolean newlyRepinned = true;
        // For each row: stored not repinned with a later time than the item's leaves the row
        // untouched and uncounted. Stored repinned with a later time makes the item adopt the
        // stored time. Otherwise the row is rewritten. Only rows that were not repinned count. For
        // example, stored (0, 50) with item time 100 is rewritten and counted, while stored (1,
        // 200) gives the item time 200 and is not counted.
        if (localCursor.moveToNext())
        {
          boolean repinned = localCursor.getInt(0) > 0;
          long l = localCursor.getLong(1);
          // The row's dislike flag is copied onto the item.
          if (paramItemTable.hasDislike())
            localArticleItem.userDislike = (localCursor.getInt(2) > 0);
          needsUpdate = true;
          if ((!repinned) && (l > localArticleItem.userRepinTime))
          {
            needsUpdate = false;
            newlyRepinned = false;
          }
          else if ((repinned) && (l > localArticleItem.userRepinTime))
          {
            localArticleItem.userRepinTime = l;
          }
          if (repinned)
            newlyRepinned = false;
          found = true;
        }
        localCursor.close();
        if (newlyRepinned)
          i++;
        if (found)
        {
          if (needsUpdate)
          {
            ContentValues localContentValues1 = new ContentValues();
            localContentValues1.put("user_repin", Boolean.valueOf(localArticleItem.userRepin));
            localContentValues1.put("user_repin_time", Long.valueOf(localArticleItem.userRepinTime));
            this.db.update(str1, localContentValues1, str2, arrayOfString1);
          }
        }
        else
        {
          // An item with no row counts as newly repinned and is inserted in full.
          ContentValues localContentValues2 = articleValues(localArticleItem, false);
          if (localContentValues2 != null)
            this.db.insert(str1, null, localContentValues2);
        }
      }
      // Any exception skips this line, so endTransaction rolls back every row. The count and
      // changes to the item objects remain and are still returned.
      this.db.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.w("SSDBHelper", "insert favorlist: " + localException);
    }
    finally
    {
      this.db.endTransaction();
    }
    return i;
  }

  public void saveImpressions(List<ImpressionItem> paramList)
  {
    if ((paramList == null) || (paramList.isEmpty()))
      return;
    postOtherOp(10, paramList);
  }

  // paramBoolean1 inserts the impressions, paramBoolean2 deletes the old rows first.
  // An item without a key or without impressions drops the whole transaction.
  public synchronized void updateImpressions(List<ImpressionItem> paramList, boolean paramBoolean1, boolean paramBoolean2)
  {
    // With neither flag set there is nothing to do.
    if ((paramList == null) || (paramList.isEmpty()) || ((!paramBoolean1) && (!paramBoolean2)))
      return;
    try
    {
      // With db still null this returns without opening anything, so an earlier op must have
      // opened the database. The transaction starts only after these checks, so the early returns
      // never reach endTransaction.
      if ((this.db == null) || (!ensureDbOpen()) || (!isTableExists("impression")))
        return;
      this.db.beginTransaction();
    }
    catch (Exception localException)
    {
      Logger.w("SSDBHelper", "updateImpressionData exception: " + localException);
      return;
    }
    try
    {
      // The three delete arguments are reused for each item.
      String[] arrayOfString1 = { "", "", "" };
      for (ImpressionItem localImpressionItem : paramList)
      {
        String str1 = localImpressionItem.keyName;
        int j = localImpressionItem.listType;
        long l = localImpressionItem.sessionId;
        if (StringUtils.isEmpty(str1))
          return;
        if ((localImpressionItem.impressions == null) || (localImpressionItem.impressions.length() <= 0))
          return;
        String str2 = localImpressionItem.impressions.toString();
        // Deleting before inserting leaves one fresh row per key, list type and session.
        if (paramBoolean2)
        {
          arrayOfString1[0] = str1;
          arrayOfString1[1] = String.valueOf(j);
          arrayOfString1[2] = String.valueOf(l);
          this.db.delete("impression", "key_name=? AND list_type=? AND session_id=?", arrayOfString1);
        }
        if (paramBoolean1)
        {
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("key_name", str1);
          localContentValues.put("list_type", Integer.valueOf(j));
          localContentValues.put("impression", str2);
          localContentValues.put("session_id", Long.valueOf(l));
          this.db.insert("impression", null, localContentValues);
        }
      }
      this.db.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.w("SSDBHelper", "updateImpressionData exception: " + localException);
    }
    finally
    {
      if (this.db != null)
      {
        try
        {
          this.db.endTransaction();
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  /**
   * Counts matching entries in sqlite_master. Returns false for an empty name, a missing table or
   * any query error. It uses db directly, so callers must have opened it.
   */
  protected boolean isTableExists(String paramString)
  {
    if (StringUtils.isEmpty(paramString))
      return false;
    Cursor localCursor = null;
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = paramString;
      localCursor = this.db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", arrayOfString);
      int i = localCursor.moveToNext() ? localCursor.getInt(0) : 0;
      // The cursor is set to null after closing so the finally block does not close it again.
      localCursor.close();
      localCursor = null;
      return i > 0;
    }
    catch (Exception localException)
    {
      Logger.w("SSDBHelper", "isTableExists exception: " + localException);
      return false;
    }
    finally
    {
      if (localCursor != null)
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  /**
   * Describes one item table: its name, its columns, how a cursor row maps to an item, and whether
   * it has tag and user_dislike columns. Those two flags decide the WHERE clauses and the dislike
   * reads and writes above.
   */
  public static abstract interface ItemTable<T extends SpipeItem>
  {
    public abstract T fromCursor(Cursor paramCursor);

    public abstract String[] getColumns();

    public abstract String getTableName();

    public abstract boolean hasDislike();

    /**
     * True makes tag part of every row key, ahead of item_id and group_item_id.
     */
    public abstract boolean hasTag();
  }
}
