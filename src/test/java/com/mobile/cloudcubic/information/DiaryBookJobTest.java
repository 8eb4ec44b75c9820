/*
 * Drives the diary journey of the information tab with Robolectric: from the feed header to the
 * diary-book list, into one book, then to the write screen, checking what each screen passes on
 * and what is posted. Each step builds the next activity from the intent the previous one started,
 * so the screens must be visited in this order. The second test opens the book screen straight
 * from a hand-built intent, deletes one entry and checks that the reload does not leave duplicate
 * rows.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/**
 * B06: 资讯页“装修日记”列出日记簿, 打开一本, 在其中写一篇日记并发布
 */
public class DiaryBookJobTest extends AppTestBase {

    @Test
    public void opensADiaryBookAndWritesADiary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_news).performClick();
        idleFor(300);
        ListView feed = main.findViewById(R.id.could_diary_mainlist);
        // Position 0 of the feed adapter is the header row that holds the shortcut buttons, so it
        // is built with a null convert view just to reach its click target.
        View head = feed.getAdapter().getView(0, null, feed);
        head.findViewById(R.id.info_diary).performClick();
        Intent open = nextStarted(main, DecorationDiary.class);
        assertNotNull(open);

        DecorationDiary diaries = Robolectric.buildActivity(DecorationDiary.class, open).setup().get();
        ListView books = diaries.findViewById(R.id.rows_list);
        // The book list is filled asynchronously, so the test waits for exactly one row before
        // reading its text or clicking it.
        idleUntil(() -> books.getAdapter().getCount() == 1);
        assertTrue(text(diaries).contains("阳光花园装修日记"));
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        Intent bookIntent = nextStarted(diaries, MyDiaryDetailsActivity.class);
        // The book screen reads its id from a Bundle stored under "data", not from a plain string
        // extra; the same id must later reach the addDiary post.
        assertEquals("55", bookIntent.getBundleExtra("data").getString("id"));

        MyDiaryDetailsActivity book = Robolectric.buildActivity(MyDiaryDetailsActivity.class, bookIntent).setup().get();
        book.findViewById(R.id.all_operation_btn).performClick();
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, nextStarted(book, WriteDiaryActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.diary_type_edit)).setText("泥工阶段");
        ((EditText) write.findViewById(R.id.diary_content_edit)).setText("今天贴完了卫生间墙砖。");
        // Only the id and the content are asserted on the post; the stage text typed above is
        // filled so the form can be submitted.
        write.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/users/diaryhandler.ashx", "addDiary") != null);
        StubServer.Call post = server.lastPost("/mobileHandle/users/diaryhandler.ashx", "addDiary");
        assertEquals("55", post.params.get("id"));
        assertEquals("今天贴完了卫生间墙砖。", post.params.get("diaryContent"));
    }

    @Test
    public void deletingADiaryShowsEachRemainingEntryOnce() {
        // The delete action is answered with status 200, so the screen treats the delete as
        // successful and reloads.
        server.answer("/mobileHandle/users/diaryhandler.ashx", "deletediary", "{\"status\":200,\"msg\":\"删除成功\"}");
        Bundle data = new Bundle();
        data.putString("id", "55");
        Intent open = new Intent().putExtra("data", data);
        MyDiaryDetailsActivity book = Robolectric.buildActivity(MyDiaryDetailsActivity.class, open).setup().get();
        LinearLayout container = book.findViewById(R.id.container);
        // Two rows are expected from the initial load before any delete button is looked for.
        idleUntil(() -> container.getChildCount() == 2);
        View delete = null;
        // Every row carries a delete view, but only some show it; the loop keeps the last visible
        // one, and the test relies on at least one row having it visible.
        for (int i = 0; i < container.getChildCount(); i++) {
            View d = container.getChildAt(i).findViewById(R.id.delete_click);
            if (d.getVisibility() == View.VISIBLE) {
                delete = d;
            }
        }
        delete.performClick();
        // The delete goes through a confirmation dialog, so nothing is sent until its confirm
        // button is pressed.
        clickInDialog("确认");
        // A count of two getProjectDetail calls means the first load plus one reload after the
        // delete.
        idleUntil(() -> server.calls().stream().filter(c -> "getProjectDetail".equalsIgnoreCase(c.action)).count() == 2);
        idleFor(300);
        // The reload must replace the rows rather than add to them: two old rows plus two reloaded
        // rows would give four children instead of two.
        assertEquals(2, container.getChildCount());
    }
}
