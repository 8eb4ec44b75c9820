/*
 * Removes events from the device calendar through the calendar content provider. Calendars are
 * matched by exact display name, and events by a substring of their title.
 */
package com.mobile.cloudcubic.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * 系统日历里的提醒日程
 */
public class CalendarSchedule {

    /**
     * 删除名为 calendarName 的日历中标题含任一标签的日程
     */
    public void deleteCalendarEvent(Context context, String calendarName, String[] tags) {
        ContentResolver resolver = context.getContentResolver();
        // Several calendars can share one display name, and the loop deletes from each of them.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?", new String[]{calendarName}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String calendarId = cursor.getString(0);
                for (String tag : tags) {
                    // Runs one delete per tag. The % on both sides matches the tag anywhere in the
                    // title, and a % or _ inside a tag also acts as a wildcard.
                    resolver.delete(CalendarContract.Events.CONTENT_URI,
                            CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " LIKE ?",
                            new String[]{calendarId, "%" + tag + "%"});
                }
            }
        } finally {
            // The cursor is closed even if a delete throws.
            cursor.close();
        }
    }
}
