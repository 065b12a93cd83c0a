/*
 * Looks up the home city of a phone number in a SQLite location database obtained from
 * DatabaseManager, and picks the query by the number's length: 11-digit mobiles use their first
 * seven digits, 11- or 12-digit landlines use their area code, and 5-digit short numbers are
 * matched whole. There are two entry paths. getCityOfNumber normalizes the number and returns a
 * plain string with the carrier name appended. lookupPlace goes through CityPlaceCache and returns
 * a CityPlaceBean that keeps place and operator apart. Whichever path runs first opens the
 * database field lazily, and every later query shares it; while it stays null, each query yields
 * "未知城市". fillCallLogPlaces, fillContactPlaces and applyPlace run lookupPlace over lists of beans.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.calls.CityPlaceCache;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.CityPlaceBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.DatabaseManager;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;

import java.util.ArrayList;

/**
 * 手机号、电话片区号 归属地查询工具类
 */
public class CityLocator {

  /**
   * Null until openDatabase finds a file; each top-level lookup checks it again, so a later call
   * can still open it.
   */
  private SQLiteDatabase database;

  /**
   * Returns "" for an empty or null input rather than the fallback; any other input that matches
   * no length branch or no row comes back as "未知城市".
   */
  public String getCityOfNumber(String normalized, boolean carrier) {
    String place = "";
    if (!TextUtils.isEmpty(normalized)) {
      if (database == null) {
        openDatabase();
      }
      // The length checks below use the normalized form, so the branch taken depends on what
      // normalizePhoneNumber strips.
      normalized = CallDialManager.getInstance().normalizePhoneNumber(normalized);
      int numLength = normalized.length();
      // An 11-digit number is split by isMobilePhone into a mobile-prefix lookup or an area-code
      // lookup; lengths other than 5, 11 and 12 skip every query.
      if(numLength == 11) {
          if(PhoneNumberHelper.isMobilePhone(normalized)) {
              //移动电话查询
              place = lookupMobileCity(normalized);
              // The carrier is appended only to a real city, so neither an empty result nor the
              // fallback gets a carrier name.
              if(carrier && !TextUtils.isEmpty(place) && !TextUtils.equals(place, "未知城市")) {
                  //附加运营商信息
                  String carrierName = PhoneNumberHelper.getCarrierName(normalized);
                  place += carrierName;
              }
          } else {   //片区电话
              place = lookupAreaCity(normalized);
          }
      } else if (numLength==5) {
          //短号查询
          place = lookupShortCity(normalized);
      } else if (numLength == 12) {
        place = lookupAreaCity(normalized);
      }
      if (TextUtils.isEmpty(place)) {
        place = "未知城市";
      }
    }
    return place;
  }

  /**
   * Maps a mobile to a city through its first seven digits, e.g. 13812345678 uses 1381234. No row,
   * or a caught exception such as substring on a shorter number, leaves "", which the caller turns
   * into the fallback.
   */
  private String lookupMobileCity(String normalized) {
    String city = "";
    if (database == null) {
      return "未知城市";
    }
    Cursor cursor = null;
    try {
      String prefix = normalized.substring(0, 7);
      String sql = "select c.city from phonenumberwithcity p left join citywithnumber c on p.city=c.uid where p.uid="+prefix;
      cursor = database.rawQuery(sql, null);
      if (cursor != null) {
          if (cursor.moveToNext()) {
              // Only the first row is read; any further matches for the prefix are ignored.
              city = cursor.getString(cursor.getColumnIndex("city"));
          }
      } else {
        city = "未知城市";
      }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        CommonUtils.closeCursor(cursor);
    }
    return city;
  }

  /**
   * Resolves a landline from characters 1 to 3, skipping the leading digit: 01012345678 tries zone
   * 101, and if no row matches, lookupZoneCity tries 10.
   */
  private String lookupAreaCity(String normalized) {
    String city = "";
    if (database == null) {
      return "未知城市";
    }
    Cursor cursor = null;
    try {
        String cityZone = normalized.substring(1, 4);
        // A hyphen inside the three characters is dropped, so "10-" becomes zone 10.
        if (cityZone.contains("-")) {
            cityZone = cityZone.replace("-", "");
        }
        String sql = "select city from citywithnumber t where t.zone=" + cityZone;
        cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            // Only an empty result triggers the two-digit retry; this cursor stays open until the
            // finally block runs after the retry returns.
            if (cursor.getCount() < 1) {
                city = lookupZoneCity(normalized);
            } else {
                if (cursor.moveToNext()) {
                    city = cursor.getString(cursor.getColumnIndex("city"));
                }
            }
        } else {
            city = "未知城市";
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        CommonUtils.closeCursor(cursor);
    }
    return city;
  }

  /**
   * Second attempt for two-digit area codes, reading characters 1 and 2 only.
   */
  private String lookupZoneCity(String normalized) {
    String city = "";
    if (database == null) {
        return "未知城市";
    }
    Cursor cursor = null;
    try {
      String cityZone = normalized.substring(1, 3);
      String sql = "select city from citywithnumber t where t.zone=" + cityZone;
      cursor = database.rawQuery(sql, null);
      if (cursor != null) {
        if (cursor.moveToNext()) {
            city = cursor.getString(cursor.getColumnIndex("city"));
        }
       } else {
         city = "未知城市";
      }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        CommonUtils.closeCursor(cursor);
    }
    return city;
  }

  /**
   * A short number is matched whole against the same uid column that the mobile query uses for
   * seven-digit prefixes.
   */
  private String lookupShortCity(String normalized) {
    String city = "";
    if (database == null) {
        return "未知城市";
    }
    Cursor cursor = null;
      try {
          String sql = "select c.city from phonenumberwithcity p left join citywithnumber c on p.city=c.uid where p.uid=" + normalized;
          cursor = database.rawQuery(sql, null);
          if (cursor != null) {
          if (cursor.moveToNext()) {
              city = cursor.getString(cursor.getColumnIndex("city"));
          }
        } else {
            city = "未知城市";
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
      CommonUtils.closeCursor(cursor);
    }
    return city;
  }

  /**
   * Prefers the second database file and falls back to the first; if the manager is null or has
   * neither file, database stays null and the next lookup tries again.
   */
  public void openDatabase() {
      DatabaseManager databaseManager = DatabaseManager.getManager();
      if(databaseManager != null) {
          if(databaseManager.hasDatabase("location_Numbercity_citynumber2.db")) {
              database = databaseManager.getDatabase("location_Numbercity_citynumber2.db");
          } else if(databaseManager.hasDatabase("location_Numbercity_citynumber.db")) {
              database = databaseManager.getDatabase("location_Numbercity_citynumber.db");
          }
      }
  }

  /**
   * 填充通话记录列表中的电话号码归属地
   * @param callLogList 通话记录数据
   */
  public void fillCallLogPlaces(ArrayList<CallLogBean> callLogList) {
    if(callLogList == null || callLogList.size() == 0) {
        return;
    }

    for (CallLogBean callLogBean : callLogList) {
        String place = callLogBean.getPlace();
        // Beans that already hold a real place are skipped, so only empty or fallback places cost
        // a lookup.
        if(!TextUtils.isEmpty(place) && !TextUtils.equals("未知城市", place)) {
            continue;
        }

        // The stored number is passed without normalization, so the cache key and the length
        // branch see it as stored.
        CityPlaceBean resolved = lookupPlace(null, callLogBean.getNumber(), true);
        if (resolved != null) {
            String operator = resolved.getOperator();
            if (TextUtils.isEmpty(operator)) {
                callLogBean.setPlace(resolved.getPlace());
            } else {
                callLogBean.setPlace(resolved.getPlace() + operator);
            }

            // Grouped child entries copy the parent's final string, carrier included, instead of
            // being looked up one by one.
            ArrayList<CallLogBean> groupedCallLogs = callLogBean.getCallLog();
            if(groupedCallLogs != null && groupedCallLogs.size() > 0) {
                for (CallLogBean bean : groupedCallLogs) {
                    bean.setPlace(callLogBean.getPlace());
                }
            }
        }
    }
      CommonUtils.closeCursor(null);
  }

  /**
   * Adds one place per stored number to each contact; each number is normalized first, and the
   * operator is not appended, unlike the call-log path.
   */
  public void fillContactPlaces(ArrayList<ContactBean> contactBeans) {
      if(contactBeans == null || contactBeans.size() == 0) {
          return;
      }

      for (ContactBean contactBean : contactBeans) {
          ArrayList<String> phoneNumList = contactBean.getPhoneNumList();
          if(phoneNumList != null && phoneNumList.size() > 0) {
              for (String s : phoneNumList) {
                  String normalizedNumber = CallDialManager.getInstance().normalizePhoneNumber(s);
                  CityPlaceBean resolved = lookupPlace(null, normalizedNumber, true);
                  if (resolved != null) {
                      contactBean.addPlaceList(resolved.getPlace());
                  }
              }
          }
      }
      CommonUtils.closeCursor(null);
  }

  /**
   * Single-bean form of the call-log fill: it skips an empty number, overwrites any existing place
   * and leaves grouped entries untouched.
   */
  public static void applyPlace(CallLogBean bean, CityLocator lookup) {
      String number = bean.getNumber();
      if(TextUtils.isEmpty(number)) return;
      CityPlaceBean resolved = lookup.lookupPlace(null, number, true);
      if (resolved != null) {
          String operator = resolved.getOperator();
          if (TextUtils.isEmpty(operator)) {
              bean.setPlace(resolved.getPlace());
          } else {
              bean.setPlace(resolved.getPlace() + operator);
          }
      }
  }

  /**
   * Returns null only for an empty number; otherwise it returns the cached bean, or on a miss
   * resolves a new one and hands it to CityPlaceCache under the number exactly as given.
   */
  public CityPlaceBean lookupPlace(Cursor c, String number, boolean carrier) {
      if(TextUtils.isEmpty(number)) return null;

      CityPlaceBean cityPlaceBean = CityPlaceCache.getInstance().getPlace(number);
      if(cityPlaceBean == null) {
          cityPlaceBean = resolvePlace(c, number, carrier);
          CityPlaceCache.getInstance().cachePlace(number, cityPlaceBean);
      }

      return cityPlaceBean;
  }

  /**
   * Uses the same length dispatch as getCityOfNumber but does not normalize, and it stores the
   * carrier in operator instead of appending it. The bean returned is never null, and the place
   * set on it is never empty.
   */
  private CityPlaceBean resolvePlace(Cursor c, String number, boolean carrier) {

      String place = "";
      String operator = "";

      if (database == null) {
          openDatabase();
      }

      if (number.length() == 11) {
          if(PhoneNumberHelper.isMobilePhone(number)) {
              place = queryMobileCity(c, number);
              if(carrier && !TextUtils.isEmpty(place) && !TextUtils.equals(place, "未知城市")) {
                  operator = PhoneNumberHelper.getCarrierName(number);
              }
          } else {
              place = queryAreaCity(c, number);
          }
      } else if (number.length() == 5) {
          place = queryShortCity(c, number);
      } else if (number.length() == 12) {
          place = queryAreaCity(c, number);
      }

      if (TextUtils.isEmpty(place)) {
          place = "未知城市";
      }

      CityPlaceBean bean = new CityPlaceBean();
      bean.setNumber(number);
      bean.setPlace(place);
      bean.setOperator(operator);

      return bean;
  }

    /**
     * Mobile query for the bean path, with the same seven-digit prefix and first-row rule as
     * lookupMobileCity.
     */
    private String queryMobileCity(Cursor c, String number) {
        String city = "";
        if (database == null) {
            city = "未知城市";
        } else {
            Cursor cursor = null;
            try {
                String prefix = number.substring(0, 7);
                String sql = "select c.city from phonenumberwithcity p left join citywithnumber c on p.city=c.uid where p.uid=" + prefix;
                cursor = database.rawQuery(sql, null);
                if (cursor == null) {
                    city = "未知城市";
                } else {
                     if (cursor.moveToNext()) {
                          city = cursor.getString(cursor.getColumnIndex("city"));
                     }
                }
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
      return city;
    }

    /**
     * Area-code query for the bean path: three characters after the first with hyphens dropped,
     * then the two-character retry in queryZoneCity when no row matches.
     */
    private String queryAreaCity(Cursor cursor, String number) {
        String city = "";
        if (database == null) {
            city = "未知城市";
        } else {
            cursor = null;
            try {
                String cityZone = number.substring(1, 4);
                if (cityZone.contains("-")) {
                    cityZone = cityZone.replace("-", "");
                }
                String sql = "select city from citywithnumber t where t.zone=" + cityZone;
                cursor = database.rawQuery(sql, null);
                if (cursor == null) {
                    city = "未知城市";
                } else {
                    if (cursor.getCount() < 1) {
                        // queryZoneCity assigns to its own copy of the parameter, so this cursor
                        // is still the one closed by the finally below.
                        city = queryZoneCity(cursor, number);
                    } else {
                        if (cursor.moveToNext()) {
                            city = cursor.getString(cursor.getColumnIndex("city"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
      return city;
    }

    private String queryZoneCity(Cursor cursor, String number) {
        String city = "";
        if (database == null) {
            city = "未知城市";
        } else {
            cursor = null;
            try {
              String cityZone = number.substring(1, 3);
              String sql = "select city from citywithnumber t where t.zone=" + cityZone;
              cursor = database.rawQuery(sql, null);
              if (cursor == null) {
                  city = "未知城市";
              } else {
                    if (cursor.moveToNext()) {
                        city = cursor.getString(cursor.getColumnIndex("city"));
                    }
              }

            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              CommonUtils.closeCursor(cursor);
            }
        }
      return city;
    }

    /**
     * Short-number query for the bean path, matching the whole five-digit number as the uid.
     */
    private String queryShortCity(Cursor cursor, String number) {
        String city = "";
        if (database == null) {
            city = "未知城市";
        } else {
            cursor = null;
            try {
              String sql = "select c.city from phonenumberwithcity p left join citywithnumber c on p.city=c.uid where p.uid=" + number;
              cursor = database.rawQuery(sql, null);
              if (cursor == null) {
                  city = "未知城市";
              } else {
                  if (cursor.moveToNext()) {
                      city = cursor.getString(cursor.getColumnIndex("city"));
                  }
              }
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              CommonUtils.closeCursor(cursor);
            }
        }
      return city;
    }

}
